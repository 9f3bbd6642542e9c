/*
 * Resolves a typeface name. The SYSTEM_DEFAULT marker, compared case-insensitively, gives
 * Typeface.DEFAULT, and any other name is loaded as an asset font path.
 */
package com.obvora.textsonphoto.utils;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import com.obvora.textsonphoto.base.Constant;

public class TypeFaceUtils {
	
	public static Typeface getTypeFace(String typefaceName) {
		Typeface typeface = null;
		// A null name throws NullPointerException here.
		if (typefaceName.equalsIgnoreCase(Constant.SYSTEM_DEFAULT)) {
			typeface = Typeface.DEFAULT;
		} else {
			AssetManager mgr = Constant.context.getAssets();
			typeface = Typeface.createFromAsset(mgr, typefaceName);
		}
		return typeface;
	}

}
