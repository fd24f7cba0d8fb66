/*
 * Starts FxService ten seconds after GoGoGo runs, through the context GoGoGo stores, and
 * stopWNService stops it through that same stored context.
 */
package com.garrolor.aidujar;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

public class ADAD {
	
	public static String AppID = "YOUR_APP_ID";
	public static String BannerID = "YOUR_BANNER_ID";//广告	
	/**
	 * The message's what is never checked, so any message posted here starts the service.
	 */
	static Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			
				ADAD.startWNService();
		};
	};
	
	public static void GoGoGo(Context context) {
		ADADcontext = context;
			handler.sendEmptyMessageDelayed(0, 10000);
	}
	public static Context ADADcontext;
	/**
	 * Reads ADADcontext, so GoGoGo must have run before this or stopWNService is called.
	 */
	public static void startWNService() {
		Intent intent = new Intent(ADADcontext, FxService.class);
		ADADcontext.startService(intent);
	}
	
	  public static void stopWNService() {
		  Intent intent = new Intent(ADADcontext, FxService.class);
		  ADADcontext.stopService(intent);
	}

}
