/*
 * Lets the user type a text and pick its color and typeface, either starting fresh or editing a
 * TextEntity passed in under the DATA extra, and returns the result to the caller. onCreate binds
 * the views, then init reads the extra and calls initial to preview the text and store the chosen
 * color position and typeface name in the two adapters, which from then on hold the current
 * choice. Taps in the font list and the color grid update the EditText preview at once. textDone
 * later reads both adapters to build the returned TextEntity together with the UPDATE flag.
 */
package com.obvora.textsonphoto;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.analytics.tracking.android.EasyTracker;
import com.obvora.textsonphoto.adapter.ColorAdapter;
import com.obvora.textsonphoto.adapter.TextTypeFaceAdapter;
import com.obvora.textsonphoto.entity.TextEntity;
import com.obvora.textsonphoto.base.Constant;
import com.lorritia.common.PhoneUtils;

public class AddTextActivity extends Activity {
	/**
	 * Extra key used both to receive the entity to edit and to return the finished one.
	 */
	public final static String DATA = "data";
	public final static String UPDATE = "update";
	/**
	 * Typeface name meaning the platform default font; any other name is loaded from the assets as
	 * a file path.
	 */
	public static String SYSTEM_DEFAULT = "system_default";
	private ImageView imgViewFont, imgViewColor;
	private EditText editText;
	private GridView gridView;
	private ListView listView;
	private ColorAdapter colorAdapter;
	private TextTypeFaceAdapter typeFaceAdapter;
	private AssetManager aManager;
	private TextEntity textEntity;
	/**
	 * True only when an entity arrived in the intent; it is returned under UPDATE so the caller
	 * can tell an edit from a new text.
	 */
	private boolean isUpdate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_text_layout);

		findView();
		init();
		// Only the font list gets its adapter and listener here; the color grid is wired later, in
		// showTextColor.
		initalListView();
	}

	private void findView() {
		editText = (EditText) findViewById(R.id.editText);
		gridView = (GridView) findViewById(R.id.gridview);
		listView = (ListView) findViewById(R.id.listview);
		imgViewFont = (ImageView) findViewById(R.id.text_font);
		imgViewColor = (ImageView) findViewById(R.id.text_color);
	}

	private void init() {
		aManager = getAssets();
		typeFaceAdapter = new TextTypeFaceAdapter(this);
		colorAdapter = new ColorAdapter(this, ColorAdapter.AdapterType.COLOR);
		//判断是否为编辑状态
		textEntity = getIntent().getParcelableExtra(DATA);

		editText.setTextSize(Constant.TEXT_BIG_SIZE);
		if (textEntity != null) {
			//如果是编辑状态，获取传递过来的数据，并显示出来
			initial(textEntity.getText(), textEntity.getColorPosition(),
					textEntity.getTypeFaceName());
			isUpdate = true;
		} else {
			//默认初始化
			initial("", colorAdapter.getCurrentPosition(), typeFaceAdapter
					.getCurrentTypeFaceName());
			isUpdate = false;
		}
	}

	private void initial(String text, int colorPosition, String typeFaceName) {
		editText.setText(text);
		// Puts the cursor after the last character, so text must not be null since its length is
		// read.
		editText.setSelection(text.length());
		editText.clearFocus();
		// Each COLORS row holds red, green and blue components, so colorPosition must be a valid
		// row index; for example, position 2 reads COLORS[2][0], COLORS[2][1] and COLORS[2][2].
		editText.setTextColor(Color.rgb(
				Constant.COLORS[colorPosition][0],
				Constant.COLORS[colorPosition][1],
				Constant.COLORS[colorPosition][2]));
		if (SYSTEM_DEFAULT.equals(typeFaceName)) {
			editText.setTypeface(Typeface.DEFAULT);
		} else {
			editText.setTypeface(Typeface.createFromAsset(aManager, typeFaceName));
		}
		//初始化适配器里记录的数据
		colorAdapter.setCurrentPosition(colorPosition);
		typeFaceAdapter.setCurrentTypeFaceName(typeFaceName);
	}

	private void initialColorGridView() {
		// Runs on every switch to the color tab, setting the adapter and listener again each time.
		gridView.setAdapter(colorAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				colorAdapter.setCurrentPosition(position);
				colorAdapter.notifyDataSetChanged();

				int[] c = Constant.COLORS[position];
				editText.setTextColor(Color.rgb(c[0], c[1], c[2]));
			}
		});
	}

	private void initalListView() {
		listView.setAdapter(typeFaceAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				typeFaceAdapter.setCurrentPosition(position);
				typeFaceAdapter.notifyDataSetChanged();

				view.setBackgroundColor(Color.RED);
				String ttfString = typeFaceAdapter.getCurrentTypeFaceName();
				// Unlike the check in initial, this match ignores case.
				if (SYSTEM_DEFAULT.equalsIgnoreCase(ttfString)) {
					editText.setTypeface(Typeface.DEFAULT);
				} else {
					editText.setTypeface(Typeface.createFromAsset(aManager,
							ttfString));
				}
			}
		});
	}

	public void onClickImageView(View view) {
		// Hides the keyboard and resets both icons to their normal images, then highlights only
		// the tapped one; the done button highlights nothing.
		PhoneUtils.hideInputMethod(this, editText);
		recoverBgOfView();
		switch (view.getId()) {
		case R.id.text_font:
			imgViewFont.setImageResource(R.drawable.img_typeface_hl);
			showTextFont();
			break;
		case R.id.text_color:
			imgViewColor.setImageResource(R.drawable.img_text_color_hl);
			showTextColor();
			break;
		case R.id.text_done:
			textDone();
			break;
		default:
			break;
		}
	}

	private void showTextColor() {
		listView.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);
		initialColorGridView();
	}

	private void showTextFont() {
		listView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
	}

	private void recoverBgOfView() {
		imgViewFont.setImageResource(R.drawable.img_typeface);
		imgViewColor.setImageResource(R.drawable.img_text_color);
	}

	private void textDone() {
		Intent intent = new Intent();
		String text = editText.getText().toString().trim();
		// Blank or whitespace-only text leaves through the default back handling, so no OK result
		// carrying an entity is set.
		if(text == null || text.length() <=0) {
			super.onBackPressed();
			return;
		}
		int colorPosition = colorAdapter.getCurrentPosition();
		String typeFaceName = typeFaceAdapter.getCurrentTypeFaceName();
		// The entity is built from the adapters' current choices, so changes made in the list and
		// grid carry over even when editing a text that was passed in.
		TextEntity textEntity = new TextEntity(text, colorPosition, typeFaceName);
		intent.putExtra(DATA, textEntity);
		intent.putExtra(UPDATE, isUpdate);
		setResult(RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Report the activity start to Analytics
		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		EasyTracker.getInstance().activityStop(this);
	}
}
