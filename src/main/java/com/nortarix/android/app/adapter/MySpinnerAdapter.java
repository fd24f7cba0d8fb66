/*
 * A spinner adapter over a required ID array and an optional parallel display array: getItem
 * returns the ID, while the shown text comes from the display array if one was given and from the
 * ID otherwise, in both cases cut at the first underscore. getView always returns a new horizontal
 * LinearLayout and uses convertView only to decide whether to add the prompt label and styling.
 */
package com.nortarix.android.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MySpinnerAdapter extends ArrayAdapter {
	private Context ctx;
	private String prompt = "选择";
	private Object[] stringIDs;
	private Object[] stringShows;
	
	public MySpinnerAdapter(Context context, int resource,
			int textViewResourceId, Object[] objects) {
		super(context, resource, textViewResourceId, objects);
		ctx = context;
		// Here the same array supplies both the IDs and the shown text; stringShows stays null.
		stringIDs = objects;
	}
	
	public MySpinnerAdapter(Context context, int resource,
			int textViewResourceId, Object[] IDs, Object[] objects) {
		// Only the IDs reach the superclass; the display array must be at least as long as IDs, or
		// getView indexes past its end.
		super(context, resource, textViewResourceId, IDs);
		ctx = context;
		stringShows = objects;
		stringIDs = IDs;
	}

	/**
	 * An empty prompt removes the label and switches the value to centered 14sp text.
	 */
	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	@Override
	public int getCount() {

		return stringIDs.length;
	}

	@Override
	public Object getItem(int position) {

		return stringIDs[position];
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll = new LinearLayout(ctx);
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.CENTER);
		
		// The prompt is added only when there is no recycled view and the prompt is non-empty.
		if (convertView == null && prompt.length() > 0){
			TextView promptView = new TextView(ctx);
			promptView.setText(prompt);
			promptView.setTextSize(16);
			promptView.setGravity(Gravity.LEFT);
			
			ll.addView(promptView);		
		}
		
		TextView tv = new TextView(ctx);
		if(stringShows == null) {
			String na = stringIDs[position].toString();		
			// Only the text before the first underscore is shown, e.g. "North_12" shows "North"
			// and "_x" shows "".
			String tempNames[] = na.split("_");
			na = tempNames[0];
			tv.setText(na);
		} else {
			String na = stringShows[position].toString();
			String tempNames[] = na.split("_");
			na = tempNames[0];	
			tv.setText(na);
		}	
		
		if (convertView == null){
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			if (prompt.length() > 0){
				lp1.rightMargin = 40;
				tv.setLayoutParams(lp1);
				tv.setGravity(Gravity.RIGHT);
				tv.setTextSize(16);
				
				// With a prompt, every position except 0 is drawn in blue.
				if(position != 0)
					tv.setTextColor(Color.BLUE);
			} else{
				tv.setLayoutParams(lp1);
				tv.setGravity(Gravity.CENTER);
				tv.setTextSize(14);
			}			
		}
		ll.addView(tv);
	
		return ll;
	}
}
