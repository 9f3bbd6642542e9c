/*
 * Feeds a palette grid with one swatch per entry of Constant.COLORS, except that position 0 is
 * drawn and returned as transparent instead of its table color. getView draws each swatch as a
 * rounded bitmap of itemSize and gives the cell at currentPosition a highlight background.
 * setCurrentPosition and random both move that highlight and call notifyDataSetChanged so the grid
 * redraws.
 */
package com.obvora.textsonphoto.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obvora.textsonphoto.R;
import com.obvora.textsonphoto.base.Constant;
import com.lorritia.common.BitmapUtils;

import java.util.Random;

public class ShadowColorAdapter extends BaseAdapter {

	/**
	 * Index of the highlighted cell; it starts at 5, the {0,0,0} entry at the end of the greys
	 * row.
	 */
	private int currentPosition = 5;
	private LayoutInflater inflater;
	private int itemSize;

	public ShadowColorAdapter() {
		inflater = LayoutInflater.from(Constant.context);
		// Swatch edge length in pixels; getDimension returns a float, and the cast drops the
		// fraction.
		itemSize = (int) Constant.context.getResources().getDimension(
				R.dimen.color_picker_item_view_size);
	}

	@Override
	public int getCount() {
		return Constant.COLORS.length;
	}

	@Override
	public Object getItem(int position) {
		// The first cell's white table entry is swapped for Color.TRANSPARENT, so picking it
		// yields a color with zero alpha.
		if (position == 0) {
			return Color.TRANSPARENT;
		}
		return Constant.getColorFromPostion(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.color_picker_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (position == 0) {
			holder.imageView
					.setImageResource(R.drawable.color_picker_transparent_nor);
		} else {
			holder.imageView.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(
					itemSize, itemSize,
					Constant.getColorFromPostion(position)));
		}

		// The else branch is needed because a recycled convertView may still carry the highlight
		// from another position.
		if (position == currentPosition) {
			holder.imageView.setBackgroundResource(R.drawable.color_picker_action_bg);
		} else {
			holder.imageView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		}
		
		return convertView;
	}

	/**
	 * Picks an index from 0 to getCount() - 1, highlights it, and returns its color through
	 * getItem, so index 0 gives transparent.
	 */
	public int random() {
		Random random = new Random(System.nanoTime());
		int randomPosition = random.nextInt(getCount());
		setCurrentPosition(randomPosition);
		// getItem returns an autoboxed Integer, which is unboxed here.
		return (Integer) getItem(randomPosition);
	}
	
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView imageView;

		ViewHolder(View view) {
			imageView = (ImageView) view.findViewById(R.id.colorPickerItemImageView);
		}
	}

}
