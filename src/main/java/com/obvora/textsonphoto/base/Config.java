/*
 * Holds mutable app-wide defaults: log mode, cache and share file names, initial text and shadow
 * colors, typefaces and a keyboard height threshold.
 */
package com.obvora.textsonphoto.base;

import android.graphics.Color;

import com.lorritia.common.log.LogUtil;

public class Config {
	public static LogUtil.Mode CURRENT_MODE = LogUtil.Mode.PUBLISH;
	
	public static String CACHE_FILE_DIR = "TextOnPhoto";
	public static String CACHE_CAMERA_OUT_FILE_NAME = "TextOnPhoto.png";
	public static String SHARE_FILE_NAME = "ShareTextOnPhoto.png";
	
	/**
	 * Position 5 of Constant.COLORS is {0,0,0}, so the default text color is opaque black.
	 */
	public static int DEFAULT_TEXT_COLOR = Constant.getColorFromPostion(5);
	public static int DEFAULT_TEXT_SHADOW_COLOR = Color.TRANSPARENT;
	
	/**
	 * This marker makes TypeFaceUtils return Typeface.DEFAULT.
	 */
	public static String DEFAULT_TEXT_TYPEFACE_NAME = Constant.SYSTEM_DEFAULT;
	public static String DEFAULT_ACTION_BAR_TITLE_TYPEFACE_NAME = "lobster.TTF";

	public static int MIN_KEYBOARD_HEIGHT = 150;

}
