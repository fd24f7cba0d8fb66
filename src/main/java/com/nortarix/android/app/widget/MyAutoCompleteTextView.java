/*
 * AutoCompleteTextView subclass that only forwards its Context to the parent and adds no behaviour
 * of its own.
 */
package com.nortarix.android.app.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

public class MyAutoCompleteTextView extends AutoCompleteTextView
{

	public MyAutoCompleteTextView(Context context)
	{
		super(context);
	}
}
