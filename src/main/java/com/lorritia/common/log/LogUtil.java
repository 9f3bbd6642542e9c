package com.lorritia.common.log;

import android.util.Log;

public class LogUtil {

	private static LogUtil$Mode currentMode = LogUtil$Mode.DEBUG;

	public static void setCurrentMode(LogUtil$Mode mode) {
		currentMode = mode;
	}

	public static void i(String tag, String msg) {
		if (currentMode == LogUtil$Mode.DEBUG) {
			Log.i(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
