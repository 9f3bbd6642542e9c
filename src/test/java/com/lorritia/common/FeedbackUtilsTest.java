/*
 * Checks, under Robolectric, the feedback text FeedbackUtils builds and the mail intent it starts.
 */
package com.lorritia.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedbackUtilsTest {

	@Test
	public void feedBackStringHasTheAppsIdAndVersions() {
		// The expected lines are ID, device model, app version, build version and system version,
		// each ended by CRLF.
		assertEquals("ID: com.obvora.textsonphoto\r\nDevice: " + Build.MODEL
				+ "\r\nApp version: 1.0\r\nBuild version: 1\r\nSystem version: Android "
				+ Build.VERSION.RELEASE + "\r\n",
				FeedbackUtils.getFeedBackString(Robolectric.setupActivity(Activity.class)));
	}

	@Test
	public void feedBackMailsTheBodyBetweenSeparatorsOrAnswersFalse() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// With activity checking on and no mail handler registered yet, feedBack is expected to
		// answer false.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertFalse(FeedbackUtils.feedBack(activity, "a@b.c", "Subj", "Body\r\n"));
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:a@b.c"));
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "mail";
		info.activityInfo.name = "Mail";
		// Registers a mailto handler. The intent sent must then match it by filterEquals, that is,
		// the same action and data.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(mail, info);
		assertTrue(FeedbackUtils.feedBack(activity, "a@b.c", "Subj", "Body\r\n"));
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertTrue(sent.filterEquals(mail));
		assertEquals("Subj", sent.getStringExtra(Intent.EXTRA_SUBJECT));
		// The body is expected after four CRLFs, between two dashed separator lines.
		assertEquals("\r\n\r\n\r\n\r\n --------------------- \r\nBody\r\n--------------------- \r\n",
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
