/*
 * Shared static state and lookup tables: the application context, screen size, text and shadow
 * sizes, a 66-entry RGB palette and sample image ids. getColorFromPostion and getColorFromRGB turn
 * a palette index into a packed opaque color. getPositionFromColor goes back from a color to an
 * index by a linear scan.
 */
package com.obvora.textsonphoto.base;

import android.content.Context;
import android.graphics.Color;

import com.obvora.textsonphoto.R;
import com.obvora.textsonphoto.SimpleApplication;

import java.util.Random;

public class Constant {
	
	private static final String TAG = Constant.class.getSimpleName();

	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	
	/**
	 * Read once, when the class first loads, from the application instance at that moment.
	 */
	public static Context context = SimpleApplication.instance();

	public static final int TEXT_SMALL_SIZE = 28;
	public static final int TEXT_BIG_SIZE = 38;
	
	public static final int SHADOW_DX = 5;
	public static final int SHADOW_DY = 5;
	public static final int SHADOW_RADIUS = 10;
	
	public static String SYSTEM_DEFAULT = "system_default";
	
	/*
	 * 66 colors in 11 rows of 6, the first row being greys
	 */
	public static final int[][] COLORS = {
		//greys
		{255,255, 255}, {204,204,204}, {153,153,153}, {102,102,102}, {51,51,51}, {0,0,0},
		//second row
		{224,204,255}, {192,153,255}, {161,102,255}, {129,51,255}, {98,0,255}, {60,2,153}, 
		//third row
		{204,215,255}, {153,175,255}, {102,135,255}, {51,95,255}, {0,55,255}, {2,34,153}, 
		//forth row
		{204,255,255}, {153,255,255}, {102,255,255}, {51,255,255}, {0,255,255}, {2,153,153}, 
		//fifth row
		{228,255,204}, {200,255,153}, {173,255,102}, {146,255,51}, {119,255,0}, {72,153,2},
		//sixth row
		{204,255,211}, {153,255,167}, {102,255,122}, {51,255,78}, {0,255,34}, {2,153,22}, 
		//seventh row
		{255,225,204}, {255,195,153}, {255,165,102}, {255,135,51}, {255,106,0}, {153,65,2},
		//eighth row
		{255,255,204}, {255,255,153}, {255,255,102}, {255,255,51}, {255,255,0}, {153,153,2}, 
		//ninth row
		{255,204,255}, {255,153,255}, {255,102,255}, {255,51,255}, {255,0,255}, {153,2,153}, 
		//tenth row
		{255,204,218}, {255,153,182}, {255,102,145}, {255,51,108}, {255,0,72}, {153,2,44},
		//eleventh row
		{255,204,204}, {255,153,153}, {255,102,102}, {255,51,51}, {255,0,0}, {153,2,2}
	};
	
	/**
	 * There is no bounds check, so a position outside 0 to 65 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int getColorFromPostion(int position) {
		int[] rgb = COLORS[position];
		return getColorFromRGB(rgb);
	}
	
	public static int getColorFromRGB(int[] rgb) {
		// Color.rgb always sets alpha to 255, so for example {255,0,0} becomes 0xFFFF0000.
		return Color.rgb(rgb[0], rgb[1], rgb[2]);
	}
	
	/**
	 * Returns the first matching index, or 0 when nothing matches. Color.TRANSPARENT has zero
	 * alpha, never equals an opaque palette color, and so maps to 0, the same as white.
	 */
	public static int getPositionFromColor(int color) {
		int position = 0;
		for (int i = 0; i < COLORS.length; i++) {
			int[] rgb = COLORS[i];
			int mColor = getColorFromRGB(rgb);
			if (mColor == color) {
				position = i;
				break;
			}
		}
		return position;
	}
	
	private static int[] imageIds = new int[] {
			
			R.drawable.sample_1,
			R.drawable.sample_3,
			R.drawable.sample_4,
			R.drawable.sample_5,
			R.drawable.sample_6,
			R.drawable.sample_7,
			R.drawable.sample_8,
			R.drawable.sample_9,
			R.drawable.sample_10
	};
	
	/**
	 * Seeded from the current millisecond, so two calls within the same millisecond return the
	 * same image.
	 */
	public static int getRandomImageId() {
		Random random = new Random(System.currentTimeMillis());
		int position = random.nextInt(imageIds.length);
		return imageIds[position];
	}	

}
