/*
 * Holder pairing a share platform's label and icon with its click listener.
 */
package com.nortarix.android.app.share;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 
 * CustomerLogo
 * 
 * 自定义平台图标和平台展示名称
 */
public class CustomerLogo {
	public String label;
	public Bitmap logo;
	public View.OnClickListener listener;
}
