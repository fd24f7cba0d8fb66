package com.nortarix.android.app.common;

import java.io.File;

/**
 * File name helpers for paths and addresses.
 */
public class FileUtils {

	/** The extension after the last dot, without it; "" when there is none. */
	public static String getFileFormat(String fileName) {
		if (StringUtils.isEmpty(fileName)) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		// A dot before the last slash belongs to a directory: "a/b.c/d" gives "", "photo.jpg"
		// gives "jpg", and a name ending in a dot gives "".
		return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1);
	}

	/** The last part of a path, after the last slash. */
	public static String getFileName(String filePath) {
		if (StringUtils.isEmpty(filePath)) {
			return "";
		}
		// Uses the platform separator; with none found the whole path comes back.
		return filePath.substring(filePath.lastIndexOf(File.separator) + 1);
	}

	/** The file name of an address or path, without a query. */
	public static String getPathName(String address) {
		if (StringUtils.isEmpty(address)) {
			return "";
		}
		// The query is cut first, so a slash inside it is not taken: "x/a.jpg?s=1/2" gives
		// "a.jpg".
		int query = address.indexOf('?');
		String path = query < 0 ? address : address.substring(0, query);
		return path.substring(path.lastIndexOf('/') + 1);
	}

	public static boolean checkFileExists(String path) {
		return !StringUtils.isEmpty(path) && new File(path).exists();
	}
}
