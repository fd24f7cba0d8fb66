/*
 * Stand-in for the microphone encoder's settings (a device library, not rebuilt here): the folder on
 * external storage where recordings go, with a trailing slash.
 */
package com.example.mp3encodedemo;

import android.os.Environment;

public class Settings {

	public static String recordingPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/f8fm/";
}
