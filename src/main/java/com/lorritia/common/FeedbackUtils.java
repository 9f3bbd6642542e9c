/*
 * Builds a plain-text report of the package name, device model, app version name and code, and
 * Android release, and opens an email compose screen with a caller-given subject and body. The
 * output of getFeedBackString ends in a line break, so it fits as the body passed to feedBack.
 */
package com.lorritia.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class FeedbackUtils {

	public static String getFeedBackString(Context context) {
		String ID = "";
		String Device = "";
		String AppVersion = "";
		String BuildVersion = "";
		String SystemVersion = "";
		// getPackageName runs before getPackageInfo, so if NameNotFoundException is thrown, ID is
		// filled but the other four values stay empty, and the labelled lines are still returned.
		try {
			PackageManager manager = context.getPackageManager();
			ID = context.getPackageName();
			PackageInfo info = manager.getPackageInfo(ID, 0);
			Device = android.os.Build.MODEL;
			AppVersion = info.versionName;
			BuildVersion = info.versionCode + "";
			SystemVersion = "Android " + android.os.Build.VERSION.RELEASE;
		} catch (PackageManager.NameNotFoundException e) {

		}
		// Each of the five labelled lines ends in CRLF, e.g. "ID: pkg\r\nDevice: model\r\n…".
		return String.format("%s\r\n%s\r\n%s\r\n%s\r\n%s\r\n",
				"ID: " + ID, "Device: " + Device,
				"App version: " + AppVersion,
				"Build version: " + BuildVersion,
				"System version: " + SystemVersion);
	}

	public static final String TO_EMAIL = "support@feedback.example";

	public static boolean feedBack(Context context, String emailTo,
			String subject, String body) {
		boolean flag = false;
		String url = "mailto:" + emailTo;
		Uri uri = Uri.parse(url);
		// ACTION_SENDTO with a mailto URI is handled only by apps that accept mailto links.
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		StringBuilder sb = new StringBuilder();
		// The four blank lines leave room to type above the dashed block. No break is added after
		// body, so the closing dashes start a new line only if body ends in one.
		sb.append("\r\n\r\n\r\n\r\n --------------------- \r\n");
		sb.append(body);
		sb.append("--------------------- \r\n");
		it.putExtra(Intent.EXTRA_SUBJECT, subject);
		it.putExtra(Intent.EXTRA_TEXT, sb.toString());
		Log.i("feedBack", "body:" + sb.toString());
		// Returns true once startActivity returns. It returns false when no installed app handles
		// the intent.
		try {
			context.startActivity(it);
			flag = true;
		} catch (android.content.ActivityNotFoundException e) {
		}
		return flag;
	}

}
