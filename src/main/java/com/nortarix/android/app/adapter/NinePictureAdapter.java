/*
 * Adapts a list of strings held by reference for an adapter view, reporting the list's size as the
 * item count.
 */
package com.nortarix.android.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class NinePictureAdapter extends BaseAdapter {

	private Context context;
	private List<String> listItems;

	static class ListItemView {
		public ImageView face;
		public TextView title;
		public TextView author;
		public TextView date;
		public TextView count;
		public ImageView flag;
	}

	public NinePictureAdapter(Context context, List<String> data) {
		this.context = context;
		this.listItems = data;
	}

	public int getCount() {
		// listItems must be non-null; the count follows the list's current size on each call.
		return listItems.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		return null;
	}

}
