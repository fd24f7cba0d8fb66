package com.nortarix.android.app.common;

import java.util.Locale;

/**
 * The kind of a file by its extension.
 */
public class MediaUtils {

	/**
	 * Matched against the lower-cased extension, so "JPG" counts as a photo.
	 */
	private static final String[] PHOTO = { "jpg", "jpeg", "png", "gif", "bmp", "webp" };

	/** "photo" for a picture's extension, otherwise "file". */
	public static String getContentType(String ext) {
		// Locale.ROOT keeps the lowering the same under every device language; null becomes "",
		// which matches nothing and gives "file".
		String e = ext == null ? "" : ext.toLowerCase(Locale.ROOT);
		for (String p : PHOTO) {
			if (p.equals(e)) {
				return "photo";
			}
		}
		return "file";
	}
}
