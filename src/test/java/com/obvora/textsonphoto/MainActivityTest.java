/*
 * Exercises MainActivity under Robolectric: its start-up background, the toolbar that auto-hides
 * and toggles on a tap, the Photo panels, the picker's error toasts, ad display and analytics
 * logging. The static helpers find buttons by their visible text, hand results back for the
 * activity's pending requests, and wait on progress dialogs. The ad and analytics tests read only
 * the log lines that the InterstitialAd, EasyTracker and Tracker classes write.
 */
package com.obvora.textsonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnAHomeBackgroundWithTheToolbarThatATapHides() {
		// The background must come from a resource named bg_home_ followed by exactly one digit.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView background = activity.findViewById(R.id.imageview_bg);
		int resId = shadowOf(background.getDrawable()).getCreatedFromResId();
		assertTrue(activity.getResources().getResourceEntryName(resId).matches("bg_home_\\d"));
		View toolbar = activity.findViewById(R.id.relativelayout_gongjulan);
		assertTrue(toolbar.isShown());
		// A click on the content root toggles the toolbar, here from shown to hidden.
		activity.findViewById(android.R.id.content).performClick();
		assertFalse(toolbar.isShown());
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * Clicks the first view in the window whose text matches the label, and fails with an index
	 * error if none matches.
	 */
	static void tap(Activity a, String label) {
		ArrayList<View> v = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(v, label, View.FIND_VIEWS_WITH_TEXT);
		v.get(0).performClick();
	}

	static void photo(Activity a, String from) {
		tap(a, "Photo");
		tap(a, from);
	}

	static void pick(Activity a, int result, Intent data) {
		// Takes the activity's next pending request for a result off the queue and delivers the
		// given code and data for it.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, result, data);
	}

	/**
	 * Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time so posted
	 * results can close the dialog. A dialog must already have been shown.
	 */
	static void done() throws InterruptedException {
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog().isShowing(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	static void toast(Activity a, int id) {
		ShadowLooper.idleMainLooper();
		assertEquals(a.getString(id), ShadowToast.getTextOfLatestToast());
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).isShown();
	}

	@Test
	public void toolbarHidesAfterSixSecondsAndPanelsCloseEachOther() {
		MainActivity a = start();
		// 5900 ms keeps the toolbar up and 100 ms more hides it, so the timeout is exactly 6000
		// ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5900));
		assertTrue(shown(a, R.id.relativelayout_gongjulan));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertFalse(shown(a, R.id.relativelayout_gongjulan));
		a.findViewById(android.R.id.content).performClick();
		assertTrue(shown(a, R.id.relativelayout_gongjulan));
		// Photo opens the takephoto panel, and Share then swaps it for the save and share panel.
		// Photo swaps them back.
		tap(a, "Photo");
		tap(a, "Share");
		assertTrue(shown(a, R.id.linearlayout_savaSharePhoto));
		assertFalse(shown(a, R.id.linearlayout_takephoto));
		tap(a, "Photo");
		assertFalse(shown(a, R.id.linearlayout_savaSharePhoto));
		assertTrue(shown(a, R.id.linearlayout_takephoto));
	}

	@Test
	public void pickerToastsWhatIsMissingOrUnsavedAndACancelKeepsTheBackground() throws Exception {
		MainActivity a = start();
		// Without the camera feature, the toast reports no camera.
		photo(a, "Camera");
		toast(a, R.string.msg_no_camera);
		// With the feature present but no app resolving the intent, the toast changes to no camera
		// app.
		shadowOf(a.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		photo(a, "Camera");
		toast(a, R.string.msg_no_camera_app);
		photo(a, "Album");
		toast(a, R.string.msg_no_album_app);
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"),
				ShadowResolveInfo.newResolveInfo("Album", "album"));
		ImageView bg = a.findViewById(R.id.imageview_bg);
		Object before = bg.getDrawable();
		photo(a, "Album");
		pick(a, Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper();
		assertEquals(before, bg.getDrawable());
		// Creates a directory at the path of the saved PNG, so the save after the next pick is
		// expected to fail.
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TextOnPhoto/TextOnPhoto.png").mkdirs();
		photo(a, "Album");
		// The URI points to a file in the cache directory that the test never creates.
		pick(a, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(a.getCacheDir(), "x.jpg"))));
		done();
		toast(a, R.string.msg_save_image_error);
		assertEquals(before, bg.getDrawable());
	}

	@Test
	public void theStartAdShowsWhenLoadedAndTheAppAdOnlyOnceLoaded() {
		SimpleApplication app = (SimpleApplication) RuntimeEnvironment.getApplication();
		app.showInterstitialAd();
		// No show entries are logged before any ad has loaded.
		assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
		start();
		app.showInterstitialAd();
		// After the activity has started, one app call yields two show entries, checked by their
		// order in the log.
		assertEquals("show YOUR_AD_UNIT_ID", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
		assertEquals("show ca-app-pub-0000000000000000/0000000000", ShadowLog.getLogsForTag("InterstitialAd").get(1).msg);
	}

	@Test
	public void buttonsAndActivityStartAndStopAreReported() {
		// The controller is kept so that the test can stop the activity after setup.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		tap(c.get(), "Photo");
		c.stop();
		String logs = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
			logs += item.msg + ";";
		}
		// The sendEvent value is null, so it prints as the word null.
		assertEquals("activityStart MainActivity;sendEvent ui_action btn_press changeBackground null;activityStop MainActivity;", logs);
	}
}
