/*
 * Feeds a list view with at most eight area rows, each entry a string of display text and id
 * joined by an underscore. Every row gets a freshly inflated layout whose two text views receive
 * the text and the id.
 */
package com.nortarix.android.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nortarix.android.app.R;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {

	/**
	 * Replaced in the constructor, so this empty list is never the one used.
	 */
	private List<String> areas = new ArrayList<String>(0);
	private Context mContext;
	private LayoutInflater listContainer;// 视图容器

	public AreaAdapter(Context c,
			List<String> areaList) {
		mContext = c;
		listContainer = LayoutInflater.from(mContext); // 创建视图容器并设置上下文
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if (areaList == null) {
			areas = new ArrayList<String>(0);
		} else {
			areas = areaList;
		}
		
	}

	private Resources getResources() {
		return null;
	}

	// 最多显示8项
	public int getCount() {
		// A list of 12 areas shows only its first 8; a list of 5 shows all 5.
		return areas.size() < 8 ? areas.size() : 8;
	}

	/**
	 * Returns the position itself, not the area string.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	

	// 每项格式为 "显示文字_id"
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = listContainer.inflate(R.layout.area_listview, null);
		TextView tv = (TextView) view.findViewById(R.id.f8fm_fufy_listview);
		TextView tvid = (TextView) view.findViewById(R.id.f8fm_fufy_listviewgetid);
		// Splits at the first underscore: "East_12" gives id "12" and text "East". An entry with
		// no underscore makes indexOf return -1, and the substring(0, -1) on the next line throws.
		String id = areas.get(position).substring(areas.get(position).indexOf("_")+1);
		String text = areas.get(position).substring(0,areas.get(position).indexOf("_"));
		// 25 raw pixels, which do not scale with density.
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 25);
		tvid.setText(id);
		tv.setText(text);
		return view;
	}

}
