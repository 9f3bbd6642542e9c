package com.obvora.textsonphoto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnAHomeBackgroundWithTheToolbarThatATapHides() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView background = activity.findViewById(R.id.imageview_bg);
		int resId = shadowOf(background.getDrawable()).getCreatedFromResId();
		assertTrue(activity.getResources().getResourceEntryName(resId).matches("bg_home_\\d"));
		View toolbar = activity.findViewById(R.id.relativelayout_gongjulan);
		assertTrue(toolbar.isShown());
		activity.findViewById(android.R.id.content).performClick();
		assertFalse(toolbar.isShown());
	}
}
