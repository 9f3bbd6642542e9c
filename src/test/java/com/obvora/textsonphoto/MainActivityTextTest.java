/*
 * Covers adding, editing, deleting and moving text on MainActivity's frame. Each addition
 * round-trips through AddTextActivity: main starts it for a result, the test builds it from the
 * captured intent, fills it, presses done and feeds the result back to main. Added texts are
 * CustomTextView children of the frame, and the edit and delete icons are ImageView children found
 * by drawable resource. Touches are built as raw multi-pointer MotionEvents and dispatched
 * straight to the text view, bypassing its parents.
 */
package com.obvora.textsonphoto;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvora.textsonphoto.widget.CustomTextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTextTest {
	/**
	 * The colour the tests expect from palette position 24.
	 */
	private static final int PALE_GREEN = Color.rgb(228, 255, 204);
	private MainActivity main;
	private FrameLayout frame;
	private AddTextActivity add;

	@Before
	public void start() {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs tasks posted during setup before the frame is looked up.
		ShadowLooper.idleMainLooper();
		frame = main.findViewById(R.id.framlayout_main);
	}

	private EditText openAdd(IntentForResult request) {
		add = Robolectric.buildActivity(AddTextActivity.class, request.intent).setup().get();
		ShadowLooper.idleMainLooper();
		return add.findViewById(R.id.editText);
	}

	private void done(IntentForResult request) {
		add.findViewById(R.id.text_done).performClick();
		assertTrue(add.isFinishing());
		// Delivers AddTextActivity's result code and intent to main, keyed by the original
		// request.
		shadowOf(main).receiveResult(request.intent, shadowOf(add).getResultCode(),
				shadowOf(add).getResultIntent());
		ShadowLooper.idleMainLooper();
	}

	private CustomTextView addText(String text, int font, int colour) {
		main.onClickAddText(null);
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		openAdd(request).setText(text);
		ListView fonts = add.findViewById(R.id.listview);
		// The list item at position 1 is expected to apply lobster.TTF, and position 0 is used as
		// the alternative font.
		fonts.performItemClick(fonts.getChildAt(font), font, font);
		add.findViewById(R.id.text_color).performClick();
		((AdapterView<?>) add.findViewById(R.id.gridview)).performItemClick(null, colour, colour);
		done(request);
		List<CustomTextView> texts = texts();
		// Returns the newest text, which is the last CustomTextView in child order.
		return texts.get(texts.size() - 1);
	}

	private List<CustomTextView> texts() {
		List<CustomTextView> texts = new ArrayList<>();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof CustomTextView) {
				texts.add((CustomTextView) frame.getChildAt(i));
			}
		}
		return texts;
	}

	private ImageView icon(int resId) {
		for (int i = 0; i < frame.getChildCount(); i++) {
			View v = frame.getChildAt(i);
			if (v instanceof ImageView && shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == resId) {
				return (ImageView) v;
			}
		}
		return null;
	}

	/**
	 * Reads xy as x,y pairs, one pair per pointer, with ids 0 to n−1. An odd trailing value is
	 * ignored because n rounds down. Times, metaState, buttonState, device, edge flags, source and
	 * flags are all 0, and precision is 1.
	 */
	private static void touch(View v, int action, float... xy) {
		int n = xy.length / 2;
		PointerProperties[] props = new PointerProperties[n];
		PointerCoords[] coords = new PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new PointerProperties();
			props[i].id = i;
			props[i].toolType = TOOL_TYPE_FINGER;
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		v.dispatchTouchEvent(obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/**
	 * Down and up at the same point, so the pair counts as a tap, not a drag.
	 */
	private static void tap(View v) {
		touch(v, ACTION_DOWN, 5, 5);
		touch(v, ACTION_UP, 5, 5);
	}

	@Test
	public void addedTextsGetTheirTextFontAndColourCentredInTheFrame() {
		CustomTextView first = addText("Hi", 1, 24);
		assertEquals("Hi", first.getText().toString());
		assertEquals(Typeface.createFromAsset(main.getAssets(), "lobster.TTF"), first.getTypeface());
		assertEquals(PALE_GREEN, first.getCurrentTextColor());
		assertTrue(first.getWidth() > 0);
		// The text is centred in the frame. For example, a frame 480 wide and a text 100 wide give
		// a translation of (480 − 100) / 2 = 190.
		assertEquals((frame.getWidth() - first.getWidth()) / 2f, first.getTranslationX(), 0.01);
		assertEquals((frame.getHeight() - first.getHeight()) / 2f, first.getTranslationY(), 0.01);
		addText("Yo", 0, 0);
		assertEquals(2, texts().size());
	}

	@Test
	public void blankTextClosesTheScreenAndAddsNothing() {
		main.onClickAddText(null);
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		openAdd(request).setText("  ");
		done(request);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(add).getResultCode());
		assertTrue(texts().isEmpty());
	}

	@Test
	public void aTapShowsTheIconsBesideTheTextInsideTheFrameAndAScreenTapHidesThem() {
		CustomTextView text = addText("Hi", 1, 24);
		ImageView edit = icon(R.drawable.img_edit), delete = icon(R.drawable.img_delete);
		assertEquals(View.INVISIBLE, edit.getVisibility());
		tap(text);
		assertEquals(View.VISIBLE, edit.getVisibility());
		assertEquals(View.VISIBLE, delete.getVisibility());
		float x = text.getTranslationX();
		// The delete icon's right edge meets the text's left edge, and the edit icon starts at the
		// text's right edge. Each is checked within 1 px.
		assertEquals(x, delete.getTranslationX() + delete.getWidth(), 1);
		assertEquals(x + text.getWidth(), edit.getTranslationX(), 1);
		float middle = text.getTranslationY() + text.getHeight() / 2f;
		assertEquals(middle, edit.getTranslationY() + edit.getHeight() / 2f, 1);
		// Moving the text to x 0 would put delete at −width. The next tap must clamp it to 0 so it
		// stays inside the frame.
		text.setTranslationX(0);
		tap(text);
		assertEquals(0, delete.getTranslationX(), 0);
		// A tap on the screen's content root hides both icons again.
		main.findViewById(android.R.id.content).performClick();
		assertEquals(View.INVISIBLE, edit.getVisibility());
		assertEquals(View.INVISIBLE, delete.getVisibility());
	}

	@Test
	public void editReopensTheTextFilledAndDoneUpdatesThatView() {
		CustomTextView text = addText("Hi", 1, 24);
		addText("Yo", 0, 0);
		tap(text);
		icon(R.drawable.img_edit).performClick();
		IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		EditText edit = openAdd(request);
		assertEquals("Hi", edit.getText().toString());
		assertEquals(PALE_GREEN, edit.getCurrentTextColor());
		assertEquals(Typeface.createFromAsset(main.getAssets(), "lobster.TTF"), edit.getTypeface());
		edit.setText("Ho");
		// Done updates the tapped view in place, so the count stays at 2 and only its text
		// changes.
		done(request);
		assertEquals(2, texts().size());
		assertEquals("Ho", text.getText().toString());
		assertEquals(PALE_GREEN, text.getCurrentTextColor());
	}

	@Test
	public void theDeleteIconRemovesTheSelectedText() {
		CustomTextView kept = addText("Hi", 1, 24);
		// Tapping the newest text selects it, so delete removes that text and leaves the first.
		tap(addText("Yo", 0, 0));
		icon(R.drawable.img_delete).performClick();
		assertEquals(List.of(kept), texts());
		assertEquals(View.INVISIBLE, icon(R.drawable.img_delete).getVisibility());
	}

	@Test
	public void aDragMovesTheTextWithTheFingerAndHidesTheIcons() {
		CustomTextView text = addText("Hi", 1, 24);
		tap(text);
		float x = text.getTranslationX(), y = text.getTranslationY();
		// Moving the finger from (10,10) to (60,40) must shift the text by 50 and 30.
		touch(text, ACTION_DOWN, 10, 10);
		touch(text, ACTION_MOVE, 60, 40);
		touch(text, ACTION_UP, 60, 40);
		assertEquals(x + 50, text.getTranslationX(), 0.01);
		assertEquals(y + 30, text.getTranslationY(), 0.01);
		assertEquals(View.INVISIBLE, icon(R.drawable.img_edit).getVisibility());
	}

	@Test
	public void twoFingersScaleByThePinchAndRotateByTheAngleTurned() {
		CustomTextView text = addText("Hi", 1, 24);
		touch(text, ACTION_DOWN, 0, 0);
		// OR-ing 0x100 sets the pointer index to 1, so the second pointer is the one going down,
		// 200 px to the right of the first.
		touch(text, ACTION_POINTER_DOWN | 0x100, 0, 0, 200, 0);
		// The second finger swings to straight below the first, turning the line between the
		// fingers by 90 degrees. It then slides from 300 to 600 px away, and the asserts expect a
		// scale of 2, which is 600 over 300.
		touch(text, ACTION_MOVE, 0, 0, 0, 300);
		touch(text, ACTION_MOVE, 0, 0, 0, 600);
		assertEquals(90, text.getRotation(), 0.01);
		assertEquals(2, text.getScaleX(), 0.01);
		assertEquals(2, text.getScaleY(), 0.01);
	}
}
