/*
 * Lets the user type text and style its font, text color and shadow color in a panel that takes
 * the place of the soft keyboard, then passes the resulting TextEntity to the host activity. A
 * global-layout listener measures the keyboard height and sizes the tab panel, font list and color
 * grids to it. switchTab hides the keyboard and records the chosen tab, and the next layout pass
 * shows that tab's panel. onHiddenChanged attaches or detaches the listener and resets the
 * measured state each time the fragment is shown.
 */
package com.obvora.textsonphoto;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.analytics.tracking.android.EasyTracker;
import com.obvora.textsonphoto.adapter.ColorAdapter;
import com.obvora.textsonphoto.adapter.ShadowColorAdapter;
import com.obvora.textsonphoto.adapter.TextTypeFaceAdapter;
import com.obvora.textsonphoto.base.Config;
import com.obvora.textsonphoto.base.Constant;
import com.obvora.textsonphoto.entity.TextEntity;
import com.obvora.textsonphoto.utils.TypeFaceUtils;
import com.lorritia.common.KeyBoardUtils;
import com.lorritia.common.log.LogUtil;

public class FragmentAddText extends Fragment implements View.OnClickListener, View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener {

	private final static String logTag = FragmentAddText.class.getSimpleName();

	/**
	 * Soft keyboard height in pixels, as last measured by onGlobalLayout; 0 means it has not been
	 * measured since the fragment was last shown, and while it is 0 switchTab does nothing.
	 */
	private int keyboardHeight = 0;

	private ImageView shuffleButton;
	private ImageView keyboardTab, fontTab, colorTab, shadowTab;
	private View decorView;
	private View tabPanel;
	private ListView fontList;
	private GridView colorGrid;
	private GridView shadowColorGrid;
	private RelativeLayout contentLayout;
	private ImageView doneButton;

	private ColorAdapter colorAdapter;
	private ShadowColorAdapter shadowColorAdapter;
	private TextTypeFaceAdapter fontAdapter;

	// 0: keyboard, 1: font, 2: color, 3: shadow
	private int currentTab = 0;

	private TextEntity textEntity;

	private EditMode editMode = EditMode.ADD_MODE;

	private FragmentAddTextListener listener;
	/**
	 * Set to true each time the fragment is shown and to false once onGlobalLayout sees the same
	 * keyboard height twice; only after that can dismissing the keyboard on the keyboard tab close
	 * the fragment.
	 */
	private boolean layoutStable = true;

	EditText editText;

	/**
	 * Whether the fragment was visible at its last onStop; it is read when the keyboard is found
	 * hidden on the keyboard tab and is cleared each time the fragment is shown.
	 */
	boolean wasVisible = false;

	/**
	 * Every call site in this class passes exactly one true flag, which selects the keyboard tab
	 * or one of the three panel tabs.
	 */
	private void switchTab(boolean isShowKeyboard, boolean isShowFont, boolean isShowColor, boolean isShowShadowColor) {
        // Does nothing until a keyboard height is known, because the panels take that height, and
        // within 200 ms of the previous switch, so a double tap cannot toggle twice.
        if (keyboardHeight == 0 || (System.currentTimeMillis() - lastToggleTime < 200)) {
            return;
        }
		lastToggleTime = System.currentTimeMillis();
		setTabSelected(isShowKeyboard, isShowFont, isShowColor, isShowShadowColor);

		if (isShowKeyboard) {
			currentTab = 0;
			editText.requestFocus();
            KeyBoardUtils.showInputMethod(Constant.context, editText);
		} else {
            KeyBoardUtils.hideInputMethod(Constant.context, decorView);
			tabPanel.setVisibility(View.VISIBLE);
		}

		if (isShowFont) {
			// Coming from the keyboard tab, the keyboard is still on screen, so the list is left
			// for onGlobalLayout to show once the keyboard has gone; between panel tabs no such
			// layout pass follows, so the list is shown here.
			if (currentTab != 0) {
				fontList.getLayoutParams().height = keyboardHeight;
				fontList.setVisibility(View.VISIBLE);
			}
			currentTab = 1;
		} else {
			fontList.setVisibility(View.INVISIBLE);
		}

		if (isShowColor) {
			if (currentTab != 0) {
				colorGrid.getLayoutParams().height = keyboardHeight;
				colorGrid.setVisibility(View.VISIBLE);
			}
			currentTab = 2;
		} else {
			colorGrid.setVisibility(View.INVISIBLE);
		}

		if (isShowShadowColor) {
			if (currentTab != 0) {
				shadowColorGrid.getLayoutParams().height = keyboardHeight;
				shadowColorGrid.setVisibility(View.VISIBLE);
			}
			currentTab = 3;
		} else {
			shadowColorGrid.setVisibility(View.INVISIBLE);
		}
	}

	private void setTabSelected(boolean isShowKeyboard, boolean isShowFont, boolean isShowColor, boolean isShowShadowColor) {
		keyboardTab.setSelected(isShowKeyboard);
		fontTab.setSelected(isShowFont);
		colorTab.setSelected(isShowColor);
		shadowTab.setSelected(isShowShadowColor);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any host activity that does not implement FragmentAddTextListener makes attach fail with
		// IllegalArgumentException.
		if (activity instanceof FragmentAddTextListener) {
			listener = (FragmentAddTextListener) activity;
		} else {
			throw new IllegalArgumentException("Activity must be implement FragmentAddTextListener!");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_tab_done:
			LogUtil.i(logTag, "btn_tab_done");
			textEntity.text = editText.getEditableText().toString();
			switch (editMode) {
			case ADD_MODE:
				// Adding with empty text only closes the fragment, without creating a text view;
				// update mode sends the entity back even when the text is empty.
				if (TextUtils.isEmpty(textEntity.text)) {
					getActivity().onBackPressed();
					return;
				} else {
					listener.addCustomTextView(textEntity);
					getActivity().onBackPressed();
				}
				break;
			case UPDATE_MODE:
				listener.updateCustomTextView(textEntity);
				getActivity().onBackPressed();
				break;
			}
			break;
		case R.id.btn_tab_text_color:
			LogUtil.i(logTag, "btn_tab_text_color");
			switchTab(false, false, true, false);
			EasyTracker.getTracker().sendEvent("ui_action", "new_btn_press", "FontColor", null);
			break;
		case R.id.btn_tab_text_font:
			LogUtil.i(logTag, "btn_tab_text_font");
			switchTab(false, true, false, false);
			EasyTracker.getTracker().sendEvent("ui_action", "new_btn_press", "ChooseFont", null);
			break;
		case R.id.btn_tab_keyboard:
			LogUtil.i(logTag, "btn_tab_keyboard");
			switchTab(true, false, false, false);
			break;
		case R.id.btn_tab_text_shadow:
			LogUtil.i(logTag, "btn_tab_text_shadow");
			switchTab(false, false, false, true);
			EasyTracker.getTracker().sendEvent("ui_action", "new_btn_press", "EraseShadowColor", null);
			break;
		case R.id.btn_shuffle:
			// Picks a random text color, shadow color and font from the three adapters and applies
			// them to the preview edit text.
			textEntity.textColor = colorAdapter.random();
			textEntity.textShadowColor = shadowColorAdapter.random();
			textEntity.typeFaceName = fontAdapter.random();
			editText.setTextColor(textEntity.textColor);
			editText.setShadowLayer(Constant.SHADOW_RADIUS, Constant.SHADOW_DX, Constant.SHADOW_DY, textEntity.textShadowColor);
			editText.setTypeface(TypeFaceUtils.getTypeFace(textEntity.typeFaceName));
			break;
		}
	}

	// time of the last tab switch, used to ignore rapid taps
	private long lastToggleTime = 0L;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedState) {
		return inflater.inflate(R.layout.fragment_add_text, null);
	}

	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		decorView.getWindowVisibleDisplayFrame(rect);
		// The keyboard height is the part of the window below the visible frame; for example, a
		// 1920 px decor view with a visible frame ending at 1100 gives 820.
		int newKeyboardHeight = decorView.getHeight() - rect.bottom;
		LogUtil.i(logTag, "keyHeight: " + newKeyboardHeight);
		if (newKeyboardHeight > Config.MIN_KEYBOARD_HEIGHT) {
			// A new height above Config.MIN_KEYBOARD_HEIGHT grows the content layout to keyboard
			// plus tab bar, for example 820 plus the tab_panel_height dimension.
			if (keyboardHeight != newKeyboardHeight) {// normal show keyboard
				keyboardHeight = newKeyboardHeight;
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
				p.height = (int) (keyboardHeight + getResources().getDimension(R.dimen.tab_panel_height));
				contentLayout.setLayoutParams(p);
			} else { // keyboard has became stable. Lets turn it back to normal
				// The same height seen on a later pass means the keyboard has settled: every panel
				// gets that height, the tab panel becomes visible and layoutStable is cleared.
				layoutStable = false;
				int oldHeight = keyboardHeight;
				tabPanel.getLayoutParams().height = keyboardHeight;
				fontList.getLayoutParams().height = keyboardHeight;
				colorGrid.getLayoutParams().height = keyboardHeight;
				shadowColorGrid.getLayoutParams().height = keyboardHeight;
				tabPanel.setVisibility(View.VISIBLE);
				contentLayout.getLayoutParams().height = (int) (oldHeight + getResources().getDimension(R.dimen.tab_panel_height));
			}
		} else {// keyboard is hidden. Just hide other panel
			// With no height measured yet, there are no sized panels to hide.
			if (keyboardHeight != 0) {
				fontList.setVisibility(View.INVISIBLE);
				colorGrid.setVisibility(View.INVISIBLE);
				shadowColorGrid.setVisibility(View.INVISIBLE);
				tabPanel.setVisibility(View.INVISIBLE);
			}
			switch (currentTab) {
			case 0:
				// On the keyboard tab with the keyboard gone: if the fragment was visible at its
				// last stop, a ClearPendingRunnable is posted; otherwise, once the keyboard had
				// settled and a back-stack entry exists, the dismissal closes the fragment.
				if (wasVisible) {
					editText.post(new ClearPendingRunnable(this));
				} else if (!layoutStable && getActivity().getFragmentManager().getBackStackEntryCount() > 0) {
					getActivity().onBackPressed();
				}
				break;
			// On a panel tab, switchTab has already hidden the keyboard, so the chosen panel now
			// fills the space it left, at the last measured height.
			case 1:
				fontList.getLayoutParams().height = keyboardHeight;
				fontList.setVisibility(View.VISIBLE);
				break;
			case 2:
				colorGrid.getLayoutParams().height = keyboardHeight;
				colorGrid.setVisibility(View.VISIBLE);
				break;
			case 3:
				shadowColorGrid.getLayoutParams().height = keyboardHeight;
				shadowColorGrid.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		getActivity().invalidateOptionsMenu();
		LogUtil.i(logTag, "onHiddenChanged hidden:" + hidden);
		// Hiding closes the keyboard and detaches the layout listener, so layout passes made while
		// hidden neither resize panels nor press back.
		if (hidden) {
			KeyBoardUtils.hideInputMethod(Constant.context, editText);
			contentLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

			return;
		} else {
			contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
			wasVisible = false;
		}

		// Collapses every panel to GONE with zero height and zeroes keyboardHeight, so the
		// keyboard is measured again before any panel is sized; the keyboard tab is then selected
		// and the keyboard opened.
		tabPanel.setVisibility(View.GONE);
		tabPanel.getLayoutParams().height = 0;

		fontList.setVisibility(View.GONE);
		fontList.getLayoutParams().height = 0;

		colorGrid.setVisibility(View.GONE);
		colorGrid.getLayoutParams().height = 0;

		shadowColorGrid.setVisibility(View.GONE);
		shadowColorGrid.getLayoutParams().height = 0;

		keyboardHeight = 0;
		currentTab = 0;
		layoutStable = true;
		editText.requestFocus();
		KeyBoardUtils.showInputMethod(Constant.context, editText);
		setTabSelected(true, false, false, false);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.list_text_font: {
			fontAdapter.setCurrentPosition(position);
			textEntity.typeFaceName = fontAdapter.getCurrentTypeFaceName();
			editText.setTypeface(TypeFaceUtils.getTypeFace(textEntity.typeFaceName));
		}
			break;
		case R.id.grid_text_color:
			colorAdapter.setCurrentPosition(position);
			textEntity.textColor = (Integer) colorAdapter.getItem(position);
			editText.setTextColor(textEntity.textColor);

			break;
		case R.id.grid_shadow_color: {
			shadowColorAdapter.setCurrentPosition(position);
			textEntity.textShadowColor = (Integer) shadowColorAdapter.getItem(position);
			editText.setShadowLayer(Constant.SHADOW_RADIUS, Constant.SHADOW_DX, Constant.SHADOW_DY, textEntity.textShadowColor);
		}
			break;
		}
	}



	@Override
	public void onStop() {
		editText.clearFocus();
		LogUtil.e(logTag, "onStop:" + isVisible());
		// Records visibility before stopping so that onGlobalLayout can choose between posting
		// ClearPendingRunnable and closing the fragment.
		wasVisible = isVisible();
		super.onStop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Touching the edit text while a panel tab is open brings the keyboard back and consumes
		// the touch; on the keyboard tab the touch goes on to the edit text.
		if (currentTab != 0) {
			switchTab(true, false, false, false);
			return true;
		}
		return false;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		editText = (EditText) view.findViewById(R.id.edt_input);
		doneButton = (ImageView) view.findViewById(R.id.btn_tab_done);
		keyboardTab = (ImageView) view.findViewById(R.id.btn_tab_keyboard);
		colorTab = (ImageView) view.findViewById(R.id.btn_tab_text_color);
		shadowTab = (ImageView) view.findViewById(R.id.btn_tab_text_shadow);
		fontTab = (ImageView) view.findViewById(R.id.btn_tab_text_font);
		shuffleButton = (ImageView) view.findViewById(R.id.btn_shuffle);
		tabPanel = view.findViewById(R.id.tab_panel);

		fontList = (ListView) view.findViewById(R.id.list_text_font);
		colorGrid = (GridView) view.findViewById(R.id.grid_text_color);
		shadowColorGrid = (GridView) view.findViewById(R.id.grid_shadow_color);

		contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);

		decorView = getActivity().getWindow().getDecorView();

		doneButton.setOnClickListener(this);
		keyboardTab.setOnClickListener(this);
		colorTab.setOnClickListener(this);
		shadowTab.setOnClickListener(this);
		fontTab.setOnClickListener(this);
		shuffleButton.setOnClickListener(this);

		// Default entity for add mode: empty text, black text, shadow color 0 and the system
		// default font; setTextEntity replaces it when editing.
		textEntity = new TextEntity("", Color.BLACK, 0, Constant.SYSTEM_DEFAULT);

		colorAdapter = new ColorAdapter();
		shadowColorAdapter = new ShadowColorAdapter();
		fontAdapter = new TextTypeFaceAdapter();
		colorGrid.setAdapter(colorAdapter);
		shadowColorGrid.setAdapter(shadowColorAdapter);
		fontList.setAdapter(fontAdapter);

		colorGrid.setOnItemClickListener(this);
		shadowColorGrid.setOnItemClickListener(this);
		fontList.setOnItemClickListener(this);
		editText.setOnTouchListener(this);
	}

	public void setCurrentEditMode(EditMode editMode) {
		this.editMode = editMode;
	}

	/**
	 * Loads an existing entity into the adapters and the preview; it uses views and adapters
	 * created in onViewCreated, so it must be called after that. A shadow color of 0 selects
	 * position 0 without a lookup.
	 */
	public void setTextEntity(TextEntity textEntity) {
		this.textEntity = textEntity;
		colorAdapter.setCurrentPosition(Constant.getPositionFromColor(textEntity.textColor));
		if (textEntity.textShadowColor == 0) {
			shadowColorAdapter.setCurrentPosition(0);
		} else {
			shadowColorAdapter.setCurrentPosition(Constant.getPositionFromColor(textEntity.textShadowColor));
		}
		fontAdapter.setCurrentTypeFaceName(textEntity.typeFaceName);

		editText.setText(textEntity.text);
		// Puts the cursor after the last character.
		editText.setSelection(textEntity.text.length());
		// update text view
		editText.setTextColor(textEntity.textColor);
		editText.setShadowLayer(Constant.SHADOW_RADIUS, Constant.SHADOW_DX, Constant.SHADOW_DY, textEntity.textShadowColor);
		editText.setTypeface(TypeFaceUtils.getTypeFace(textEntity.typeFaceName));
		
	}

	public enum EditMode {

		ADD_MODE, UPDATE_MODE

	}

	public interface FragmentAddTextListener {

		public void addCustomTextView(TextEntity textEntity);

		public void updateCustomTextView(TextEntity textEntity);

	}

}
