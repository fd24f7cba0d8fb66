/*
 * Callback for a tap on an image in a web view, giving the image URL.
 */
package com.nortarix.android.app.common;

public interface OnWebViewImageListener {
	public void onImageClick(String bigImageUrl);
}
