// Stand-in for Google Analytics' Tracker: sends nothing; it logs each event.
package com.google.analytics.tracking.android;

import android.util.Log;

public final class Tracker {

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(EasyTracker.TAG, "sendEvent " + category + " " + action + " " + label + " " + value);
	}
}
