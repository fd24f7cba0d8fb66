package com.nortarix.android.app.common;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finding picked pictures and making their thumbnails.
 */
public class ImageUtils {

	/** The path of a file: address, or null for any other kind of address. */
	public static String getAbsolutePathFromNoStandardUri(Uri uri) {
		// Only file: addresses carry a path of their own; content: addresses go through
		// getAbsoluteImagePath.
		if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return null;
		}
		return uri.getPath();
	}

	/** The file behind a content: address of the media store, or null. */
	public static String getAbsoluteImagePath(Activity context, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// Reads the first row only; null when the query finds nothing.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(proj[0])) : null;
		} finally {
			cursor.close();
		}
	}

	/** The media store's ready-made thumbnail of kind for the picture named imgName, or null. */
	public static Bitmap loadImgThumbnail(Activity context, String imgName, int kind) {
		String[] proj = { MediaStore.Images.Media._ID };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj,
				MediaStore.Images.Media.DISPLAY_NAME + "=?", new String[] { imgName }, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (!cursor.moveToFirst()) {
				return null;
			}
			return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), cursor.getLong(0), kind, null);
		} finally {
			cursor.close();
		}
	}

	/** The picture at filePath, decoded at a size no smaller than w by h. */
	public static Bitmap loadImgThumbnail(String filePath, int w, int h) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opts);
		opts.inSampleSize = sampleSize(opts, w, h);
		opts.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, opts);
	}

	/** The picture at uri, decoded at a size no smaller than w by h. */
	public static Bitmap safeDecodeStream(Context context, Uri uri, int w, int h) throws FileNotFoundException {
		ContentResolver resolver = context.getContentResolver();
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// The first stream is used up reading the size, so a second one is opened for the real
		// decode.
		decode(resolver.openInputStream(uri), opts);
		opts.inSampleSize = sampleSize(opts, w, h);
		opts.inJustDecodeBounds = false;
		return decode(resolver.openInputStream(uri), opts);
	}

	/** Writes a JPEG of largeImagePath, scaled to fit in w by h, to thumbfilePath. */
	public static void createImageThumbnail(Context context, String largeImagePath, String thumbfilePath, int w,
			int h) throws IOException {
		Bitmap large = loadImgThumbnail(largeImagePath, w, h);
		if (large == null) {
			throw new IOException("not a picture: " + largeImagePath);
		}
		// Never enlarges, since the scale is capped at 1: 1000x750 into 200x200 gives 0.2, so
		// 200x150.
		float scale = Math.min(1f, Math.min(w / (float) large.getWidth(), h / (float) large.getHeight()));
		// Each side keeps at least one pixel, however small the scale.
		Bitmap thumb = Bitmap.createScaledBitmap(large, Math.max(1, Math.round(large.getWidth() * scale)),
				Math.max(1, Math.round(large.getHeight() * scale)), true);
		// The thumbnail's directory is made first; a failure shows up as the FileOutputStream
		// error.
		new File(thumbfilePath).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(thumbfilePath);
		try {
			// JPEG at quality 90; the stream is closed even if compressing throws.
			thumb.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} finally {
			out.close();
		}
	}

	private static int sampleSize(BitmapFactory.Options opts, int w, int h) {
		int size = 1;
		// The largest power of two that keeps both sides at least w by h: 4000x3000 for 500x500
		// gives 4 (1000x750), since 8 would give 500x375. A failed bounds read gives 1.
		while (opts.outWidth / (size * 2) >= w && opts.outHeight / (size * 2) >= h) {
			size *= 2;
		}
		return size;
	}

	private static Bitmap decode(InputStream in, BitmapFactory.Options opts) {
		try {
			return BitmapFactory.decodeStream(in, null, opts);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
