/*
 * Shows a paged, pull-to-refresh list of house records for one catalog (80, 81 or 82, taken from
 * the curActiveCatalog extra), queried with the select_userid application property. onCreate
 * builds the views, creates the Handler, attaches the adapter over the shared lvMyHouseInfoData
 * list, and loads the first page. Every load runs on a worker thread and posts one Message to
 * lvActiveHandler, which merges the rows and updates the footer text and the paging state.
 * initHouseinfoData must run before any load, because each load receives lvActiveHandler as an
 * argument.
 */
package com.nortarix.android.app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.R;
import com.nortarix.android.app.adapter.ListViewHouseInfoAdapter;
import com.nortarix.android.app.common.UIHelper;
import com.nortarix.android.app.widget.PullToRefreshListView;
import com.ixtalor.biz.model.HouseInfo;
import com.ixtalor.biz.model.HouseInfoList;
import com.ixtalor.biz.model.QueryCnd;
import com.ixtalor.pager.ExtPager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Mylastest extends BaseActivity {
	
	private Button f8fm_mylastest_title; 
	private PullToRefreshListView myReleased;
    private ListViewHouseInfoAdapter lvHouseInfoAdapter;
    private ImageView myreleased_detail_back;
    private ProgressDialog mProgress;
    /**
     * Starts at 0, so no scroll-triggered load happens before the first reply sets it.
     */
    private int curLvDataState;
    /**
     * Count of rows received so far, summed from reply counts and used to compute the next page
     * index.
     */
    private int lvSumData;
    private View lvHouseinfo_footer;
    private TextView lvHouseinfo_foot_more;
    private ProgressBar lvHouseinfo_foot_progress;
    private List<HouseInfo> lvMyHouseInfoData = new ArrayList<HouseInfo>();
    private int curActiveCatalog = 80;
    private Handler lvActiveHandler;
    private AppContext appContext;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.myreleased);
		initView();
		//启动加载
		mProgress = ProgressDialog.show(this, null,"加载中...",true,true);
		initHouseinfoData();
		initHouseinfoView();
		Intent intent = getIntent();
		int type= intent.getIntExtra("curActiveCatalog", 0);
		// Any other extra, including the default 0, keeps catalog 80 and leaves the title as laid
		// out.
		if(type==80){
			curActiveCatalog = 80;
			f8fm_mylastest_title.setText("我发布的");
		}else if(type==82){
			curActiveCatalog = 82;
			f8fm_mylastest_title.setText("历史浏览");
		}else if(type==81){
			curActiveCatalog = 81;
			f8fm_mylastest_title.setText("我的收藏");
		}
		
		// The list is newly created at this point, so this always loads page 0 with action 1.
		if(lvMyHouseInfoData.isEmpty()){
			loadLvHouseinfoData(curActiveCatalog,0,lvActiveHandler,1,getUidQueryCnd());
		}
		
	}

	
	private void initView() {
		
		f8fm_mylastest_title = (Button)findViewById(R.id.f8fm_mylastest_title);
		appContext = (AppContext) getApplication();
		myReleased = (PullToRefreshListView)findViewById(R.id.f8fm_listview_active_release);
		
		myreleased_detail_back = (ImageView) findViewById(R.id.myreleased_detail_back);
		myreleased_detail_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
	
	private void initHouseinfoView() {
		lvHouseinfo_footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
        lvHouseinfo_foot_more = (TextView) lvHouseinfo_footer.findViewById(R.id.listview_foot_more);
        lvHouseinfo_foot_progress = (ProgressBar) lvHouseinfo_footer.findViewById(R.id.listview_foot_progress);
        
        lvHouseInfoAdapter = new ListViewHouseInfoAdapter(this, lvMyHouseInfoData, R.layout.houseinfo_listitem);
        myReleased.addFooterView(lvHouseinfo_footer);// 添加底部视图 必须在setAdapter前
        myReleased.setAdapter(lvHouseInfoAdapter);
        myReleased.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 and the footer carry no record; otherwise the record is read from the
				// tag of the row itself or of its title TextView.
				if(position == 0 || view == lvHouseinfo_footer) return;
				
				HouseInfo houseInfo = null;
				//判断是否是TextView
				if(view instanceof TextView){
					houseInfo = (HouseInfo)view.getTag();
				}else{
					TextView tv = (TextView)view.findViewById(R.id.houseinfo_listitem_title);
					houseInfo = (HouseInfo)tv.getTag();
				}
				if(houseInfo == null) return;
				// Catalog 80 opens the record by id via showHouseInfoPerfect; the other catalogs
				// pass the whole record to showHouseInfoRedirect.
				if(curActiveCatalog ==80){
						UIHelper.showHouseInfoPerfect(Mylastest.this,houseInfo.getId());
				}else{
					UIHelper.showHouseInfoRedirect(view.getContext(),houseInfo, false); 
				}
			}
		});
        
        myReleased.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				myReleased.onScrollStateChanged(view, scrollState);
				
				if(lvMyHouseInfoData.size() == 0) return;
				
				//判断是否滚动到底部
				boolean scrollEnd = false;
				// getPositionForView may throw when the footer is not attached, which is treated
				// as not at the end.
				try {
					if(view.getPositionForView(lvHouseinfo_footer) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {
					scrollEnd = false;
				}
				
				// State 1 means more rows may exist; states 2 (loading), 3 (full) and 4 (empty) stop
				// paging.
				if(scrollEnd && curLvDataState==1)
				{
					// Setting state 2 before the request stops further scroll events from starting
					// a second load until the Handler resets the state.
					curLvDataState = 2;
					myReleased.setTag(2);
					lvHouseinfo_foot_more.setText(R.string.load_ing);
					lvHouseinfo_foot_progress.setVisibility(View.VISIBLE);
					// Pages are taken to hold 20 rows: after 40 rows, pageIndex is 2.
					int pageIndex = lvSumData/20;
					loadLvHouseinfoData(curActiveCatalog,pageIndex,lvActiveHandler,3,getUidQueryCnd());
				}	
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				myReleased.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
        myReleased.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull refresh reloads page 0 with action 2, replacing the list.
				loadLvHouseinfoData(curActiveCatalog,0,lvActiveHandler,2,getUidQueryCnd());
			}
		});	
	}
	
	private void initHouseinfoData() {
		lvActiveHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				//ListView数据 
				if(mProgress!=null)mProgress.dismiss();
				if(msg.what >= 0){
					HouseInfoList actlist = (HouseInfoList)msg.obj;
					
					// arg1 is the action: 1 and 2 replace the list and reset lvSumData to the
					// reply's count; 3 adds the count and appends only records whose id is not yet
					// listed, so a page of 20 with 3 repeats adds 17 rows while lvSumData still
					// grows by 20.
					switch (msg.arg1) {
					case 1:
					case 2:
						lvSumData = msg.what;
						lvMyHouseInfoData.clear();//先清除原有数据
						lvMyHouseInfoData.addAll(actlist.getHouseinfolist());
						break;
					case 3:
						lvSumData += msg.what;
						if(lvMyHouseInfoData.size() > 0){
							for(HouseInfo pageHouse : actlist.getHouseinfolist()){
								boolean listed = false;
								for(HouseInfo listedHouse : lvMyHouseInfoData){
									if(pageHouse.getId().intValue() == listedHouse.getId().intValue()){
										listed = true;
										break;
									}
								}
								if(!listed) lvMyHouseInfoData.add(pageHouse);
							}
						}else{
							lvMyHouseInfoData.addAll(actlist.getHouseinfolist());
						}
						break;
					}
					
					// A reply with fewer than 20 rows marks the list full; 20 or more leaves
					// paging open.
					if(msg.what < 20){
						curLvDataState = 3;
						lvHouseInfoAdapter.notifyDataSetChanged();
						lvHouseinfo_foot_more.setText(R.string.load_full);
					}else if(msg.what >= 20){
						curLvDataState = 1;
						lvHouseInfoAdapter.notifyDataSetChanged();
						lvHouseinfo_foot_more.setText(R.string.load_more);
					}
				}
				else if(msg.what == -1){//有异常--显示加载出错 & 弹出错误消息
					// An error reopens paging so a later scroll retries; only an AppException
					// shows a toast, and other exceptions show just the footer text.
					curLvDataState = 1;
					lvHouseinfo_foot_more.setText(R.string.load_error);
					if(msg.obj instanceof AppException)
						((AppException)msg.obj).makeToast(Mylastest.this);
				}
				// An empty list overrides the state set above, and paging stays blocked because
				// the scroll listener returns early when the list has no rows.
				if(lvMyHouseInfoData.size()==0){
					curLvDataState = 4;
					lvHouseinfo_foot_more.setText(R.string.load_empty);
				}
				lvHouseinfo_foot_progress.setVisibility(View.GONE);
				// Only a pull refresh closes the refresh header and scrolls back to the top.
				if(msg.arg1==2){
					myReleased.onRefreshComplete(getString(R.string.pull_to_refresh_update)+new Date().toLocaleString());
					myReleased.setSelection(0);
				}
			}
			
		};
	}
	
	private void loadLvHouseinfoData(final int catalog,final int pageIndex,final Handler handler,final int action,final QueryCnd querycnd){
		new Thread(){
			public void run() {
				Message msg = new Message();
				// Refresh and paging both pass true; only the first load passes false.
				boolean isRefresh = false;
				if(action == 2 || action == 3)
					isRefresh = true;
				try {
					HouseInfoList list =null;
					// Page 0 sends no pager at all.
					if(pageIndex>0){
						ExtPager ep= new ExtPager();
						ep.setPageNumber(pageIndex);
						list = appContext.getHouse4SaleList(catalog,ep,isRefresh,querycnd,1);
					}else{
						list = appContext.getHouse4SaleList(catalog, null, isRefresh,querycnd,1);
					}
					// what carries the row count, or -1 on any exception; arg1 echoes the action
					// so the Handler knows how to merge.
					msg.what = list.getHouseInfoCount();
					msg.obj = list;
				} catch (AppException e) {
					 e.printStackTrace();
		            msg.what = -1;
		            msg.obj = e;
				}catch (Exception e2) {
					e2.printStackTrace();
		            msg.what = -1;
		            msg.obj = e2;
				}
				msg.arg1 = action;
				handler.sendMessage(msg);
			}
		}.start();
		
	}
	//查询条件加用户ID
	private QueryCnd getUidQueryCnd(){
		QueryCnd q = new QueryCnd();
		String select_userid = ((AppContext)this.getApplication()).getProperty("select_userid");
		// Without a stored user id the query condition is null rather than empty; a non-numeric id
		// throws NumberFormatException here, on the calling thread.
		if(select_userid!=null){
			q.setSelect_userid(Integer.valueOf(select_userid));
		}else{
			q = null;
		}
		return q;
	}
}
