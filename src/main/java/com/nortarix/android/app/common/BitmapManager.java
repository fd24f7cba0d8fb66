/*
 * Loads pictures for image views. A cache hit is shown at once. Otherwise the loading picture is
 * shown while a pool thread downloads and decodes the image, caches it and posts it back to the
 * main thread. The cache and the view-to-address map are static, so every instance shares them.
 */
package com.nortarix.android.app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows pictures from addresses in image views: the loading picture first, then the downloaded one,
 * fetched off the main thread and kept in memory for the next time.
 */
public class BitmapManager {

	/**
	 * Soft references let the system reclaim bitmaps when memory is short. The map is synchronized
	 * because pool threads write to it.
	 */
	private static final Map<String, SoftReference<Bitmap>> CACHE =
			Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);
	/**
	 * The last address asked for each view; weak keys let views that are no longer used be
	 * collected.
	 */
	private static final Map<ImageView, String> WANTED =
			Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	private final Bitmap defaultBmp;
	private final Handler main = new Handler(Looper.getMainLooper());

	public BitmapManager(Bitmap defaultBmp) {
		this.defaultBmp = defaultBmp;
	}

	public void loadBitmap(String url, ImageView imageView) {
		loadBitmap(url, imageView, defaultBmp);
	}

	public void loadBitmap(final String url, final ImageView imageView, Bitmap loading) {
		// Recorded before the cache check, so that an older download still running for this view
		// will not overwrite it.
		WANTED.put(imageView, url);
		SoftReference<Bitmap> ref = CACHE.get(url);
		Bitmap cached = ref == null ? null : ref.get();
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		imageView.setImageBitmap(loading);
		POOL.execute(new Runnable() {
			public void run() {
				final Bitmap bmp = download(url);
				// A failed download leaves the loading picture in place and caches nothing.
				if (bmp == null) {
					return;
				}
				CACHE.put(url, new SoftReference<Bitmap>(bmp));
				main.post(new Runnable() {
					public void run() {
						// Skips the result if the view has since been given another address, as
						// happens with a reused list row.
						if (url.equals(WANTED.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream in = conn.getInputStream();
				try {
					return BitmapFactory.decodeStream(in);
				} finally {
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
