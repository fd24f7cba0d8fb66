/*
 * Plain stand-in for the ShareSDK sign-in and share service, which is not rebuilt here: it hands
 * out platforms by name so that the app's code runs.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	private static Context context;

	public static void initSDK(Context ctx, String appKey) {
		context = ctx.getApplicationContext();
	}

	public static Platform getPlatform(String name) {
		return new Platform(context, name);
	}
}
