package com.lorritia.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Toast;

public class PhoneUtils {

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static boolean hasSystemFeature(Context context, String feature) {
		return context.getPackageManager().hasSystemFeature(feature);
	}

	/**
	 * A chooser is answered for the intent it wraps: the chooser itself always resolves.
	 */
	public static boolean resolveActivity(Context context, Intent intent) {
		if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
			intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		return intent.resolveActivity(context.getPackageManager()) != null;
	}

	public static void hideInputMethod(Activity activity, View view) {
		KeyBoardUtils.hideInputMethod(activity, view);
	}

	/**
	 * Screen width and height in pixels, as x and y.
	 */
	public static Point getScreenWithHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
