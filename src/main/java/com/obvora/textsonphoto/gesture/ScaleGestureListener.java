/*
 * Applies each pinch step to the text view's scale.
 */
package com.obvora.textsonphoto.gesture;

import android.view.ScaleGestureDetector;

import com.obvora.textsonphoto.widget.CustomTextView;

/**
 * A pinch scales the text view by the pinch's factor.
 */
public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	private final CustomTextView view;

	public ScaleGestureListener(CustomTextView view) {
		this.view = view;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		// The factor multiplies the current X scale, so steps compound: 1.0 then factors 1.2 and
		// 1.5 give 1.8. Y is set to the same value, which keeps the proportions.
		float scale = view.getScaleX() * detector.getScaleFactor();
		view.setScaleX(scale);
		view.setScaleY(scale);
		return true;
	}
}
