/*
 * Info messages reach the Android log only while the shared static mode is DEBUG, which is the
 * starting mode. Errors are logged in every mode.
 */
package com.lorritia.common.log;

import android.util.Log;

public class LogUtil {

	/**
	 * DEBUG logs everything; PUBLISH logs errors only.
	 */
	public enum Mode {
		DEBUG, PUBLISH
	}

	private static Mode currentMode = Mode.DEBUG;

	public static void setCurrentMode(Mode mode) {
		currentMode = mode;
	}

	public static void i(String tag, String msg) {
		if (currentMode == Mode.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
