/*
 * Lists the font files named in R.array.ttf_string_array and draws each row's label in that font,
 * loaded from assets; row 0 stands for the system default font instead. Rows alternate black and
 * dark teal, and the selected row turns red. The selection is a static index shared by every
 * instance. random(), setCurrentPosition and setCurrentTypeFaceName change it, and
 * getCurrentTypeFaceName returns the array entry at it.
 */
package com.obvora.textsonphoto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obvora.textsonphoto.R;
import com.obvora.textsonphoto.base.Constant;

import java.util.Random;

public class TextTypeFaceAdapter extends BaseAdapter {

	private String[] listTTF;
	private AssetManager mgr;
	/**
	 * Static, so all instances share one selection, starting at row 0.
	 */
	private static int currentPosition = 0;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call and used only within that call.
	 */
	private Typeface typeface;

	public TextTypeFaceAdapter(Context context) {
		listTTF = context.getResources().getStringArray(R.array.ttf_string_array);
		mgr = context.getAssets();
		inflater = LayoutInflater.from(context);
	}

	public TextTypeFaceAdapter() {
		this(Constant.context);
	}

	/**
	 * Selects a random font and returns its name.
	 */
	public String random() {
		// Any index from 0 to getCount()-1 may be chosen, including 0; for that index the raw
		// listTTF[0] is returned, not the system default label.
		setCurrentPosition(new Random().nextInt(getCount()));
		return getCurrentTypeFaceName();
	}

	@Override
	public int getCount() {
		return listTTF.length;
	}

	@Override
	public Object getItem(int index) {
		return listTTF[index];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		String name;
		// Row 0 ignores listTTF[0] and uses Typeface.DEFAULT without loading an asset.
		if (position == 0) {
			typeface = Typeface.DEFAULT;
			// trailing dot lets the label be cut like a file name
			name = "system_default.";
		} else {
			name = listTTF[position];
			// A new Typeface is created from the asset on every bind, including binds of recycled
			// rows.
			typeface = Typeface.createFromAsset(mgr, name);
		}
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = inflater.inflate(R.layout.item_listl, null);
			viewHolder.textView = (TextView) view;
			viewHolder.textView.setTextSize(28);
			viewHolder.textView.setTextColor(Color.WHITE);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The label is the name before its first dot, lowercased: "Roboto.ttf" gives "roboto" and
		// "system_default." gives "system_default".
		viewHolder.textView.setText(name.toLowerCase().substring(0, name.indexOf(".")));
		viewHolder.textView.setTypeface(typeface);
		// The background is set on every bind, which clears a red highlight left on a recycled
		// view before the selection check runs.
		if (position % 2 == 0) {
			viewHolder.textView.setBackgroundColor(Color.BLACK);
		} else {
			viewHolder.textView.setBackgroundColor(Color.rgb(7, 47, 48));
		}
		if (currentPosition == position) {
			// view and viewHolder.textView are the same object, so this red replaces the
			// alternating colour set above.
			view.setBackgroundColor(Color.RED);
		}
		return view;
	}

	private static class ViewHolder {
		public TextView textView;
	}

	public String getCurrentTypeFaceName() {
		return listTTF[currentPosition];
	}

	public void setCurrentPosition(int currentPosition) {
		TextTypeFaceAdapter.currentPosition = currentPosition;
	}

	/**
	 * The match ignores case, and the first matching index wins. A name that matches nothing
	 * leaves the selection unchanged.
	 */
	public void setCurrentTypeFaceName(String typeFaceName) {
		for (int i = 0; i < listTTF.length; i++) {
			if (typeFaceName.equalsIgnoreCase(listTTF[i])) {
				setCurrentPosition(i);
				break;
			}
		}
	}
}
