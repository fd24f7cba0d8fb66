/*
 * Binds a list of HouseInfo records to list rows using the view-holder pattern: getView inflates
 * the row layout only when no recycled view is supplied, caches its child views in a ListItemView
 * stored as the row's tag, and reads that holder back on recycled rows. Each call then fills the
 * cached views from the record at that position, turning numeric codes into labels and drawables,
 * and loads the thumbnail through BitmapManager. Tapping the thumbnail opens HouseInfoDetail with
 * the record's id. The list given to the constructor is held by reference, so the adapter always
 * reads its current contents.
 */
package com.nortarix.android.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortarix.android.app.R;
import com.nortarix.android.app.common.BitmapManager;
import com.nortarix.android.app.common.StringUtils;
import com.nortarix.android.app.ui.HouseInfoDetail;
import com.ixtalor.biz.model.HouseInfo;

import java.util.List;

import org.apache.commons.httpclient.util.DateUtil;

public class ListViewHouseInfoAdapter extends BaseAdapter {

	private Context context;
	private List<HouseInfo> listItems;
	private LayoutInflater listContainer;
	private int itemViewResource;
	private BitmapManager bmpManager;

	/**
	 * Holds the child views found once per inflated row so recycled rows skip the findViewById
	 * lookups.
	 */
	static class ListItemView { 
		public ImageView face;
		public TextView title;
		public TextView author;
		public TextView date;
		public TextView count;
		public ImageView flag;
		
		public ImageView info_stype;
		
		public ImageView stylehire;
		public TextView huxin;
		public TextView mianji;
		public TextView zhuangxiu;
		public TextView price;

	}

	public ListViewHouseInfoAdapter(Context context, List<HouseInfo> data,
			int resource) {
		this.context = context;
		this.listContainer = LayoutInflater.from(context);
		this.itemViewResource = resource;
		this.listItems = data;
		// The widget_dface_loading bitmap is decoded once per adapter and handed to the
		// BitmapManager shared by all rows.
		this.bmpManager = new BitmapManager(BitmapFactory.decodeResource(
				context.getResources(), R.drawable.widget_dface_loading));		
	}

	public int getCount() {
		// listItems must be non-null; an empty list yields zero rows.
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ListItemView listItemView = null;

		// A null convertView means there is no row to recycle, so the layout is inflated and the
		// holder built and attached as its tag.
		if (convertView == null) {
			convertView = listContainer.inflate(this.itemViewResource, null);

			listItemView = new ListItemView();
			
			listItemView.face = (ImageView) convertView.findViewById(R.id.houseinfo_listitem_housepicture);
			listItemView.title = (TextView) convertView.findViewById(R.id.houseinfo_listitem_title);
			listItemView.author = (TextView) convertView.findViewById(R.id.houseinfo_listitem_author);
			listItemView.count = (TextView) convertView.findViewById(R.id.houseinfo_listitem_commentCount);
			listItemView.date = (TextView) convertView.findViewById(R.id.houseinfo_listitem_date);
			listItemView.flag = (ImageView) convertView.findViewById(R.id.houseinfo_listitem_flag);
						
			listItemView.info_stype = (ImageView) convertView.findViewById(R.id.houseinfo_listitem_style);

			listItemView.stylehire = (ImageView) convertView.findViewById(R.id.houseinfo_listitem_stylehire);
			listItemView.huxin = (TextView) convertView.findViewById(R.id.houseinfo_huxin);
			listItemView.mianji = (TextView) convertView.findViewById(R.id.houseinfo_mianji);
			listItemView.zhuangxiu = (TextView) convertView.findViewById(R.id.houseinfo_zhuangxiu);
			listItemView.price = (TextView)convertView.findViewById(R.id.houseinfo_price);
			
			
			// 设置控件集到convertView
			convertView.setTag(listItemView);
		} else {
			// Recycled rows always carry the holder set when they were first inflated, so the cast
			// holds.
			listItemView = (ListItemView) convertView.getTag();
		}

		HouseInfo houseinfo = listItems.get(position);
		// 设置文字和图片
		String zhuangxiu = "";
		// A null code is replaced by 0 before the switch, since switching on a null Integer would
		// throw; 0 then falls to the default label.
		Integer house_zhuangxiu =houseinfo.getHouse_zhuangxiu();
		if(house_zhuangxiu==null)
			house_zhuangxiu =0;
		// Codes 1 to 6 each pick a fixed label; any other value, for example 0 or 7, gets the
		// default label.
		switch(house_zhuangxiu){
		case 1:
			zhuangxiu="毛坯";
			break;
		case 2:
			zhuangxiu="简装";
			break;
		case 3:
			zhuangxiu="中装";
			break;
		case 4:
			zhuangxiu="精装";
			break;
		case 5:
			zhuangxiu="高装";
			break;
		case 6:
			zhuangxiu="豪装";
			break;
		default:
			zhuangxiu="未知";
			break;
		}
		
		// A null thumbnail becomes "" so endsWith cannot throw; an empty URL or one ending in
		// portrait.gif shows the static widget_dface image, and any other URL goes to loadBitmap
		// along with the image_loading bitmap.
		String faceURL = houseinfo.getThumbPic() == null?"":houseinfo.getThumbPic();
		if (faceURL.endsWith("portrait.gif") || StringUtils.isEmpty(faceURL)) {
			listItemView.face.setImageResource(R.drawable.widget_dface);
		} else {
			bmpManager.loadBitmap(faceURL, listItemView.face, BitmapFactory.decodeResource(context.getResources(), R.drawable.image_loading));
		}
		// A new listener is attached on every bind so a recycled row opens the record it now
		// shows, not the one it showed before.
		listItemView.face.setOnClickListener(new myfaceClickListener(houseinfo.getId()));
		listItemView.face.setTag(houseinfo);

		// With both names present the title is joined by a dash, e.g. "A" and "B" give "A-B"; if
		// either is null, xiaoqu_nickname is shown instead.
		if(houseinfo.getXiaoquname()!=null && houseinfo.getHouse_address()!=null)
		listItemView.title.setText(houseinfo.getXiaoquname()+"-"+houseinfo.getHouse_address());
		else
	 	listItemView.title.setText(houseinfo.getXiaoqu_nickname());
	
		listItemView.huxin.setText(houseinfo.getHouse_huxin_fang()+"房"+houseinfo.getHouse_huxin_ting()+"厅");
		listItemView.mianji.setText(houseinfo.getHouse_mianji()+"平米");
		listItemView.zhuangxiu.setText(zhuangxiu);
		
		
		// Info type 0 shows the total price with the 万 suffix; every other type shows house_zujing
		// with the 元/月 suffix; a zero in either case shows 面议 instead. The (int) cast drops any
		// fractional part, so 1500.7 would show as 1500.
		if(houseinfo.getInfo_type()==0){
			if(houseinfo.getHouse_totalprice()==0)
				listItemView.price.setText("面议");
			else
				listItemView.price.setText(houseinfo.getHouse_totalprice()+"万");
		}
		else{
			if(houseinfo.getHouse_zujing()==0)
				listItemView.price.setText("面议");
			else
				listItemView.price.setText((int) houseinfo.getHouse_zujing()+"元/月");
		}
		
		listItemView.title.setTag(houseinfo);
		listItemView.author.setText(houseinfo.getInsert_user_name());
		// The insert time is first formatted with the pattern yyyy-MM-dd HH:mm:ss, and that string
		// is what friendly_time receives.
		listItemView.date.setText(StringUtils.friendly_time(DateUtil.formatDate(houseinfo.getInsert_time(), "yyyy-MM-dd HH:mm:ss")));
		// A null flow count is shown as "0" rather than the text "null".
		if (houseinfo.getFlownum() != null) {
			listItemView.count.setText(houseinfo.getFlownum() + "");
		} else {
			listItemView.count.setText("0");
		}
		// Type 0 gets the sell background; every other type gets the hire background.
		if(houseinfo.getInfo_type()==0)
			listItemView.info_stype.setBackgroundResource(R.drawable.houseinfo_sell_house);
		else
			listItemView.info_stype.setBackgroundResource(R.drawable.houseinfo_hire_house);
		// States 0 to 10, 16 and 32 each map to the drawable of the same number; any other state,
		// e.g. 11, falls to s33.
		switch (houseinfo.getInfo_state()) {
		case 0:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s0)); break;
		case 1:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s1)); break;
		case 2:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s2)); break;
		case 3:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s3)); break;
		case 4:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s4)); break;
		case 5:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s5)); break;
		case 6:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s6)); break;
		case 7:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s7)); break;
		case 8:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s8)); break;
		case 9:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s9)); break;
		case 10:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s10)); break;
		case 16:listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s16)); break;
		case 32:
			listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s32)); 
			break;
			default:
				listItemView.stylehire.setBackgroundDrawable(convertView.getContext().getResources().getDrawable(R.drawable.s33)); break;
		}
		return convertView;
	}
	
	private View.OnClickListener faceClickListener = new View.OnClickListener() {
		public void onClick(View v) {
		}
	};
	
	/**
	 * Captures the record id at bind time and, on click, starts HouseInfoDetail from the clicked
	 * view's own context with that id in the "houseinfo_id" extra.
	 */
	private class myfaceClickListener implements View.OnClickListener{
		private int houseinfo_id;
		public myfaceClickListener(int houseinfo_id)
		{
			this.houseinfo_id = houseinfo_id;
		}
		@Override
		public void onClick(View v) {
			Intent it = new Intent(v.getContext(),HouseInfoDetail.class);
			it.putExtra("houseinfo_id", houseinfo_id);
			v.getContext().startActivity(it);
		}
		
	}

}
