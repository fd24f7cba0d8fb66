/*
 * Feeds a Gallery one center-cropped ImageView per bitmap of the list it was given. It keeps that
 * list itself, not a copy.
 */
package com.nortarix.android.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each bitmap of a list as a square picture of a gallery.
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {

	/**
	 * Width and height of each picture, in pixels.
	 */
	private static final int SIZE = 100;

	private final Context context;
	private final ArrayList<Bitmap> images;

	public ImageAdapter(Context context, ArrayList<Bitmap> images) {
		this.context = context;
		this.images = images;
	}

	public int getCount() {
		return images.size();
	}

	public Object getItem(int position) {
		return images.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled ImageView when the gallery passes one; any other view is replaced by a
		// new one.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		view.setImageBitmap(images.get(position));
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		view.setLayoutParams(new Gallery.LayoutParams(SIZE, SIZE));
		return view;
	}
}
