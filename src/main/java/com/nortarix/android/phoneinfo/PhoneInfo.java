package com.nortarix.android.phoneinfo;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * What the phone itself knows of its SIM.
 */
public class PhoneInfo {

	private final TelephonyManager telephonyManager;

	public PhoneInfo(Context context) {
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/** The SIM's line number, or null when it is unknown or may not be read. */
	public String getNativePhoneNumber() {
		// getLine1Number throws SecurityException without the phone permission; both that and an
		// empty number give null, so callers check for null only.
		try {
			String number = telephonyManager.getLine1Number();
			return number == null || number.length() == 0 ? null : number;
		} catch (SecurityException e) {
			return null;
		}
	}
}
