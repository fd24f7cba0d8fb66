/*
 * Plain stand-in for the ad window service (an ad service, not rebuilt here): it starts and shows
 * nothing.
 */
package com.garrolor.aidujar;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FxService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
