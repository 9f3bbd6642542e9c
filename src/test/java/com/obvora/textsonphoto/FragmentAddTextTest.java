/*
 * Drives FragmentAddText inside a small host activity under Robolectric. The tests type text, pick
 * font, colour and shadow from the fragment's lists, press done or shuffle, and switch tabs. The
 * Keyboard shadow shrinks the visible display frame by 300 pixels while the soft input is shown,
 * so the frame's height changes as the keyboard comes and goes.
 */
package com.obvora.textsonphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.obvora.textsonphoto.base.Constant;
import com.obvora.textsonphoto.entity.TextEntity;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FragmentAddTextTest.Keyboard.class, instrumentedPackages = "com.obvora.textsonphoto.FragmentAddText")
public class FragmentAddTextTest {

	@Implements(ViewGroup.class)
	public static class Keyboard extends ShadowViewGroup {
		/**
		 * Reports a frame 300 pixels shorter whenever the input method shadow says the soft input
		 * is visible.
		 */
		@Override
		protected void getWindowVisibleDisplayFrame(Rect r) {
			super.getWindowVisibleDisplayFrame(r);
			if (keyboardShown()) r.bottom -= 300;
		}
	}

	/**
	 * Hosts the fragment and records what it hands back through the listener, so tests can read
	 * the added and updated entities.
	 */
	public static class Host extends Activity implements FragmentAddText.FragmentAddTextListener {
		FragmentAddText f = new FragmentAddText();
		TextEntity added, updated;

		@Override
		protected void onCreate(Bundle b) {
			super.onCreate(b);
			getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		}

		@Override
		protected void onPostCreate(Bundle b) {
			super.onPostCreate(b);
			// Hides the fragment right after creation; show() later reveals it on the back stack.
			getFragmentManager().beginTransaction().hide(f).commitNow();
		}

		@Override
		public void onBackPressed() {
			// Back pops the fragment's back-stack entry first and finishes the activity only when
			// nothing was popped.
			if (!getFragmentManager().popBackStackImmediate()) super.onBackPressed();
		}

		public void addCustomTextView(TextEntity t) { added = t; }
		public void updateCustomTextView(TextEntity t) { updated = t; }
	}

	private Host h;

	private static boolean keyboardShown() {
		return shadowOf((InputMethodManager) Constant.context.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible();
	}

	/**
	 * Lets 200 ms of main-looper time pass, so posted and delayed work runs.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
	}

	private FragmentAddText show() {
		h = Robolectric.buildActivity(Host.class).setup().get();
		idle();
		// Shows the fragment in a back-stack transaction and runs it at once, so its view is ready
		// when show() returns.
		h.getFragmentManager().beginTransaction().show(h.f).addToBackStack(null).commit();
		h.getFragmentManager().executePendingTransactions();
		return h.f;
	}

	private View view(int id) {
		return h.f.getView().findViewById(id);
	}

	/**
	 * Simulates a tap on the list or grid item at position, using the position as its id.
	 */
	private void pick(int id, int position) {
		((AdapterView<?>) view(id)).performItemClick(null, position, position);
	}

	@Test
	public void doneAddsTheTypedTextInThePickedFontColourAndShadow() {
		FragmentAddText f = show();
		f.editText.setText("Hi");
		// Font position 1 is expected to be lobster.TTF; colour 10 and shadow 7 are compared
		// through the palette lookup.
		pick(R.id.list_text_font, 1);
		pick(R.id.grid_text_color, 10);
		pick(R.id.grid_shadow_color, 7);
		view(R.id.btn_tab_done).performClick();
		assertEquals("Hi", h.added.text);
		assertEquals("lobster.TTF", h.added.typeFaceName);
		assertEquals(Constant.getColorFromPostion(10), h.added.textColor);
		assertEquals(Constant.getColorFromPostion(7), h.added.textShadowColor);
		// The edit box must already preview the picked colour and shadow.
		assertEquals(h.added.textColor, f.editText.getCurrentTextColor());
		assertEquals(h.added.textShadowColor, f.editText.getShadowColor());
		assertTrue(f.isHidden());
	}

	@Test
	public void emptyTextClosesWithoutAddingAndUpdateModeUpdatesTheGivenText() {
		FragmentAddText f = show();
		// With nothing typed, done must close the fragment without adding anything.
		view(R.id.btn_tab_done).performClick();
		assertNull(h.added);
		assertTrue(f.isHidden());

		f = show();
		TextEntity e = new TextEntity("old", Color.RED, Color.BLUE, "lobster.TTF");
		// In update mode, done must change the given entity in place and pass that same object
		// back, not add a new one.
		f.setCurrentEditMode(FragmentAddText.EditMode.UPDATE_MODE);
		f.setTextEntity(e);
		assertEquals("old", f.editText.getText().toString());
		f.editText.setText("new");
		// Shadow position 0 is expected to mean a transparent shadow.
		pick(R.id.grid_shadow_color, 0);
		view(R.id.btn_tab_done).performClick();
		assertSame(e, h.updated);
		assertEquals("new", e.text);
		assertEquals(Color.TRANSPARENT, e.textShadowColor);
		assertNull(h.added);
		assertTrue(f.isHidden());
	}

	@Test
	public void shufflePicksColourShadowAndFontAtRandom() {
		FragmentAddText f = show();
		TextEntity e = new TextEntity("x", Color.RED, Color.BLUE, "lobster.TTF");
		f.setTextEntity(e);
		Set<Integer> colours = new HashSet<>(), shadows = new HashSet<>();
		Set<String> fonts = new HashSet<>();
		// Runs thirty shuffles. After each one the edit box must match the entity's new colours.
		// Together they must produce more than one colour and shadow, and exactly the two fonts.
		for (int i = 0; i < 30; i++) {
			view(R.id.btn_shuffle).performClick();
			assertEquals(e.textColor, f.editText.getCurrentTextColor());
			assertEquals(e.textShadowColor, f.editText.getShadowColor());
			colours.add(e.textColor);
			shadows.add(e.textShadowColor);
			fonts.add(e.typeFaceName);
		}
		assertTrue(colours.size() > 1 && shadows.size() > 1);
		assertEquals(Set.of(Constant.SYSTEM_DEFAULT, "lobster.TTF"), fonts);
	}

	private void tap(int tab) {
		view(tab).performClick();
		idle();
	}

	private void assertOn(int tab, int panel) {
		assertTrue(view(tab).isSelected());
		for (int p : new int[] {R.id.list_text_font, R.id.grid_text_color, R.id.grid_shadow_color}) {
			assertEquals(p == panel, view(p).isShown());
		}
		// Panel 0 stands for the keyboard tab: no panel is shown and the soft input is visible.
		assertEquals(panel == 0, keyboardShown());
	}

	@Test
	public void tabsSwitchKeyboardFontColourAndShadowOnceTheKeyboardHeightIsKnown() {
		show();
		// A font tap right after showing is expected to leave the keyboard tab selected with no
		// panel shown.
		tap(R.id.btn_tab_text_font);
		assertOn(R.id.btn_tab_keyboard, 0);
		// A font click followed at once by a colour tap is expected to land on the font panel, not
		// the colour one; only the next colour tap switches to colours.
		view(R.id.btn_tab_text_font).performClick();
		tap(R.id.btn_tab_text_color);
		assertOn(R.id.btn_tab_text_font, R.id.list_text_font);
		tap(R.id.btn_tab_text_color);
		assertOn(R.id.btn_tab_text_color, R.id.grid_text_color);
		tap(R.id.btn_tab_text_shadow);
		assertOn(R.id.btn_tab_text_shadow, R.id.grid_shadow_color);
		tap(R.id.btn_tab_keyboard);
		assertOn(R.id.btn_tab_keyboard, 0);
	}
}
