/*
 * The home list. onCreate sets the static macid and telephone, builds the head and the list, then
 * starts the first load. load snapshots the catalog and conditions and fetches on a worker thread.
 * It tags the message with the action in arg1 and the catalog in arg2. The main-thread handler
 * merges the rows into data, sets the footer text and dataState, and ends a pull refresh.
 * dataState gates paging: 1 may load more, 2 is loading, 3 is full, 4 is empty.
 */
package com.nortarix.android.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrolor.aidujar.ADAD;
import com.ixtalor.biz.model.HouseInfo;
import com.ixtalor.biz.model.HouseInfoList;
import com.ixtalor.biz.model.QueryCnd;
import com.ixtalor.pager.ExtPager;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.R;
import com.nortarix.android.app.adapter.ListViewHouseInfoAdapter;
import com.nortarix.android.app.common.RequestCode;
import com.nortarix.android.app.common.StringUtils;
import com.nortarix.android.app.common.UIHelper;
import com.nortarix.android.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The home screen: the newest houses for sale (catalog 1) or for rent (6), or a search's result (4
 * or 9), 20 a page, with pull to refresh; and the ways to search, publish, the map and the settings.
 */
public class Main extends BaseActivity {

	/** This device's id and the bound phone, sent with every request. */
	public static String macid;
	/**
	 * Re-read in onResume, so a phone bound or unbound on another screen is picked up on return.
	 */
	public static String telephone;

	private TextView title;
	private Button sell, hire;
	private PullToRefreshListView listView;
	private ListViewHouseInfoAdapter adapter;
	private View footer;
	private TextView footMore;
	private ProgressBar footProgress;
	/**
	 * Owned by the adapter too. It is changed only on the main thread, followed by
	 * notifyDataSetChanged.
	 */
	private final List<HouseInfo> data = new ArrayList<HouseInfo>();
	private int catalog = HouseInfoList.HOUSEINFO_NEW;
	private QueryCnd querycnd;
	/**
	 * Rows received so far for the current catalog. It picks the next page index and is reset on
	 * every non-append reply.
	 */
	private int sumData;
	private int dataState;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		AppContext ac = (AppContext) getApplication();
		// Uses ANDROID_ID when it is present. Otherwise it falls back to an id kept in the app's
		// properties.
		macid = deviceId(ac);
		telephone = ac.getProperty("telephone");
		ADAD.GoGoGo(this);
		initHead();
		initList();
		load(0, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		telephone = ((AppContext) getApplication()).getProperty("telephone");
	}

	/**
	 * Order: ANDROID_ID, then the stored "deviceid" property, then a new 32-hex-digit random UUID.
	 * The new id is stored so later launches reuse it.
	 */
	private String deviceId(AppContext ac) {
		String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
		if (StringUtils.isEmpty(id)) {
			id = ac.getProperty("deviceid");
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				ac.setProperty("deviceid", id);
			}
		}
		return id;
	}

	private void initHead() {
		title = (TextView) findViewById(R.id.main_head_title);
		sell = (Button) findViewById(R.id.frame_btn_houseinfo_lastest);
		hire = (Button) findViewById(R.id.frame_btn_hirehouseinfo_lastest);
		sell.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchCatalog(HouseInfoList.HOUSEINFO_NEW, null);
			}
		});
		hire.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				switchCatalog(HouseInfoList.HOUSEINFO_HIRENEW, null);
			}
		});
		findViewById(R.id.main_head_search).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Main.this, Search.class);
				// Passes the current conditions, which are null while a newest list is shown.
				intent.putExtra("querycnd", querycnd);
				startActivityForResult(intent, RequestCode.REQUEST_CODE_FOR_SEARCH);
			}
		});
		findViewById(R.id.main_head_pub_houseinfo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Main.this, PublishHouses.class));
			}
		});
		findViewById(R.id.main_head_map).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivityForResult(new Intent(Main.this, TencentMap.class), RequestCode.REQUEST_CODE_FOR_TENCENTMAP);
			}
		});
		findViewById(R.id.main_footbar_setting).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Main.this, Setting.class));
			}
		});
	}

	private void switchCatalog(int newCatalog, QueryCnd cnd) {
		catalog = newCatalog;
		querycnd = cnd;
		// forSale decides which of the two buttons is disabled. The current kind's button is
		// disabled and the other is enabled.
		boolean forSale = catalog == HouseInfoList.HOUSEINFO_NEW || catalog == HouseInfoList.HOUSEINFO_SEARCHRESULT;
		sell.setEnabled(!forSale);
		hire.setEnabled(forSale);
		title.setText(cnd == null ? R.string.frame_title_houseinfo_lastest : R.string.frame_title_houseinfo_searchresult);
		footMore.setText(R.string.load_ing);
		footProgress.setVisibility(View.VISIBLE);
		// Replies still coming for the old catalog are dropped by the handler's arg2 check.
		load(0, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == RequestCode.REQUEST_CODE_FOR_SEARCH && resultCode == RESULT_OK && intent != null) {
			// A reply without a "result" extra is treated as a sale search result.
			int result = intent.getIntExtra("result", HouseInfoList.HOUSEINFO_SEARCHRESULT);
			switchCatalog(result, (QueryCnd) intent.getSerializableExtra("querycnd"));
		}
	}

	private void initList() {
		listView = (PullToRefreshListView) findViewById(R.id.frame_listview_houseinfo);
		footer = getLayoutInflater().inflate(R.layout.listview_footer, null);
		footMore = (TextView) footer.findViewById(R.id.listview_foot_more);
		footProgress = (ProgressBar) footer.findViewById(R.id.listview_foot_progress);
		adapter = new ListViewHouseInfoAdapter(this, data, R.layout.houseinfo_listitem);
		listView.addFooterView(footer);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the pull header that PullToRefreshListView adds itself. The footer
				// row carries no house.
				if (position == 0 || view == footer) {
					return;
				}
				// The row's title view carries its HouseInfo as a tag. A row without one is
				// ignored.
				HouseInfo houseInfo = (HouseInfo) view.findViewById(R.id.houseinfo_listitem_title).getTag();
				if (houseInfo != null) {
					UIHelper.showHouseInfoRedirect(view.getContext(), houseInfo, false);
				}
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Setting this listener takes over the list's scroll events, so they are
				// forwarded. The pull header relies on onScroll for firstItemIndex.
				listView.onScrollStateChanged(view, scrollState);
				// Pages only when dataState is 1. That blocks a second request while one is
				// loading, and any request once the list is full or empty.
				if (data.isEmpty() || dataState != 1) {
					return;
				}
				// The footer is the last visible row, so the user has scrolled to the end.
				if (view.getPositionForView(footer) == view.getLastVisiblePosition()) {
					dataState = 2;
					footMore.setText(R.string.load_ing);
					footProgress.setVisibility(View.VISIBLE);
					// With 40 rows loaded this asks for page index 2, and with 20 rows for index
					// 1.
					load(sumData / 20, 3);
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				listView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			public void onRefresh() {
				load(0, 2);
			}
		});
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// Drops replies for a catalog the user has left since the request started.
				if (msg.arg2 != catalog) {
					return;
				}
				if (msg.what >= 0) {
					HouseInfoList list = (HouseInfoList) msg.obj;
					if (msg.arg1 == 3) {
						// Action 3 appends a page. Actions 1 and 2 replace the list.
						sumData += msg.what;
					} else {
						sumData = msg.what;
						data.clear();
					}
					data.addAll(list.getHouseinfolist());
					// A page with fewer than 20 rows means the end. For example, 7 rows mark the
					// list full and stop paging.
					dataState = msg.what < 20 ? 3 : 1;
					footMore.setText(msg.what < 20 ? R.string.load_full : R.string.load_more);
				} else {
					// After an error dataState goes back to 1, so scrolling to the footer tries
					// again.
					dataState = 1;
					footMore.setText(R.string.load_error);
					((AppException) msg.obj).makeToast(Main.this);
				}
				// Checked after both branches, so an error on an empty list also shows the empty
				// text.
				if (data.isEmpty()) {
					dataState = 4;
					footMore.setText(R.string.load_empty);
				}
				adapter.notifyDataSetChanged();
				footProgress.setVisibility(View.GONE);
				// Only a pull refresh ends the header's refreshing state and jumps back to the
				// top.
				if (msg.arg1 == 2) {
					listView.onRefreshComplete(getString(R.string.pull_to_refresh_update) + new Date().toLocaleString());
					listView.setSelection(0);
				}
			}
		};
	}

	/** Loads page pageIndex of the current catalog; action 1 first load, 2 refresh, 3 next page. */
	private void load(final int pageIndex, final int action) {
		// The catalog and conditions are copied now, so a switch during the request cannot mix the
		// reply with the new catalog.
		final int forCatalog = catalog;
		final QueryCnd cnd = querycnd;
		final AppContext ac = (AppContext) getApplication();
		new Thread() {
			public void run() {
				Message msg = handler.obtainMessage();
				try {
					ExtPager pager = null;
					// Page 0 sends no pager at all, and only later pages set a page number.
					if (pageIndex > 0) {
						pager = new ExtPager();
						pager.setPageNumber(pageIndex);
					}
					// The third argument is false only for the first load (action 1).
					HouseInfoList list = ac.getHouse4SaleList(forCatalog, pager, action != 1, cnd, 1);
					msg.what = list.getHouseInfoCount();
					msg.obj = list;
				} catch (AppException e) {
					msg.what = -1;
					msg.obj = e;
				}
				msg.arg1 = action;
				// The catalog the request was made for, so the handler can drop a reply once the
				// catalog has changed.
				msg.arg2 = forCatalog;
				handler.sendMessage(msg);
			}
		}.start();
	}
}
