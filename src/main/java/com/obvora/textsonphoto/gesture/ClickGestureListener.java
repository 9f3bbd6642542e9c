package com.obvora.textsonphoto.gesture;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.obvora.textsonphoto.widget.CustomTextView;

/**
 * Turns a tap on the text view into its click and a drag into a move of the view with the finger.
 */
public class ClickGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final CustomTextView view;
	private float downTranslationX;
	private float downTranslationY;

	public ClickGestureListener(CustomTextView view) {
		this.view = view;
	}

	/**
	 * Centre of the view in its parent, given on each layout; the drag follows raw screen
	 * coordinates, so it needs no centre.
	 */
	public void setCenterPoint(Point centerPoint) {
	}

	@Override
	public boolean onDown(MotionEvent e) {
		downTranslationX = view.getTranslationX();
		downTranslationY = view.getTranslationY();
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return view.performClick();
	}

	/**
	 * Raw screen coordinates, so the view's own move, scale and rotation do not bend the drag.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		view.setTranslationX(downTranslationX + e2.getRawX() - e1.getRawX());
		view.setTranslationY(downTranslationY + e2.getRawY() - e1.getRawY());
		return true;
	}
}
