/*
 * Supplies a list of colour swatches from Constant.COLORS. Each swatch is drawn as a rounded
 * bitmap, and the selected one gets a square background and a visible backdrop image. The
 * selection is a static index, so every ColorAdapter instance shares it, and random() moves it
 * before returning the colour at the new index.
 */
package com.obvora.textsonphoto.adapter;

import android.content.Context;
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

public class ColorAdapter extends BaseAdapter {
  /**
   * Shared by all instances and starting at index 5, so a new adapter highlights whatever swatch
   * any other instance last selected.
   */
  private static int currentPosition = 5;
  private LayoutInflater inflater;
  /**
   * Read once from R.dimen.color_radius and passed as both size arguments to
   * getRoundedCornerBitmap for every swatch.
   */
  private int colorRadius;
  public enum AdapterType {
    COLOR, BG_COLOR
  }

  private AdapterType type;

  public ColorAdapter(Context context, AdapterType type) {
    inflater = LayoutInflater.from(context);
    this.type = type;
    colorRadius = (int) context.getResources().getDimension(R.dimen.color_radius);
  }

  /**
   * Depends on Constant.context being set before this runs; the type defaults to COLOR.
   */
  public ColorAdapter() {
    this(Constant.context, AdapterType.COLOR);
  }

  /**
   * Selects a random colour and returns it.
   */
  public int random() {
    // nextInt(getCount()) yields 0 to length-1: with 12 colours it picks from 0 to 11. An empty
    // COLORS array makes nextInt throw.
    int position = new Random().nextInt(getCount());
    setCurrentPosition(position);
    return Constant.getColorFromPostion(position);
  }

  @Override
  public int getCount() {
    return Constant.COLORS.length;
  }

  @Override
  public Object getItem(int position) {
    return Constant.getColorFromPostion(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder;
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = inflater.inflate(R.layout.item_color, null);
      viewHolder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
      viewHolder.bgImageView = (ImageView) convertView.findViewById(R.id.bg_imageView);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    // Each COLORS entry is an int array handed whole to BitmapUtils to build the swatch bitmap.
    final int[] color = Constant.COLORS[position];
    viewHolder.imageView
        .setImageBitmap(BitmapUtils.getRoundedCornerBitmap(colorRadius, colorRadius, color));
    // A recycled row may still carry the selected look, so the background and backdrop are reset
    // before the check below reapplies them.
    viewHolder.imageView.setBackgroundColor(Color.TRANSPARENT);
    viewHolder.bgImageView.setVisibility(View.INVISIBLE);
    if (position == currentPosition) {
      viewHolder.imageView.setBackgroundResource(R.drawable.square);
      viewHolder.bgImageView.setVisibility(View.VISIBLE);
    }
    if (type == AdapterType.COLOR) {

    }
    return convertView;
  }

  private static class ViewHolder {
    public ImageView imageView;
    public ImageView bgImageView;
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  /**
   * Writes the static field, so every instance sees the change, but a list shows the new highlight
   * only when getView runs again.
   */
  public void setCurrentPosition(int currentPosition) {
    ColorAdapter.currentPosition = currentPosition;
  }
}
