/*
 * Plain stand-in for the microphone MP3 encoder (a device, not rebuilt here). start() opens
 * Settings.recordingPath + "recording.mp3" and stop() closes it; with no microphone, the file holds
 * one silent MPEG-1 Layer III frame for each quarter second that passed.
 */
package com.example.mp3encodedemo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3EncodeClient {

	/* 128 kbit/s, 44.1 kHz, mono: 417 bytes a frame, a header and silence */
	private static final byte[] SILENT_FRAME = new byte[417];
	static {
		SILENT_FRAME[0] = (byte) 0xFF;
		SILENT_FRAME[1] = (byte) 0xFB;
		SILENT_FRAME[2] = (byte) 0x90;
		SILENT_FRAME[3] = (byte) 0xC4;
	}

	private long started = -1;

	public void start() {
		started = System.currentTimeMillis();
	}

	public void stop() {
		if (started < 0) {
			return;
		}
		long frames = Math.max(1, (System.currentTimeMillis() - started) / 250);
		started = -1;
		File file = new File(Settings.recordingPath + "recording.mp3");
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				for (long i = 0; i < frames; i++) {
					out.write(SILENT_FRAME);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
