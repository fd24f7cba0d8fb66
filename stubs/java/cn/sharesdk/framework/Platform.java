/*
 * Plain stand-in for a ShareSDK platform (a sign-in and share service, not rebuilt here). No
 * account can be reached, so an action reports an error to its listener.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class Platform {

	public static final int ACTION_FOLLOWING_USER = 6;

	/** The content of a share; the app names the type only. */
	public static class ShareParams {
	}

	private final String name;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void followFriend(String account) {
		if (listener != null) {
			listener.onError(this, ACTION_FOLLOWING_USER,
					new IllegalStateException(name + " is not available in this build"));
		}
	}
}
