/*
 * A TextView showing one TextEntity that the user can drag, rotate and pinch-scale. onTouchEvent
 * reports drags of more than 20 pixels to the listener, rotates the view by the change in angle
 * between two fingers, rescales two-finger events before passing them to the scale detector, and
 * passes every event to the click detector. onLayout keeps the view's center point and gives it to
 * the click listener. setTextEntity copies the entity's text, typeface and colors onto the view.
 */
package com.obvora.textsonphoto.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.TextView;

import com.obvora.textsonphoto.base.Constant;
import com.obvora.textsonphoto.entity.TextEntity;
import com.obvora.textsonphoto.gesture.ClickGestureListener;
import com.obvora.textsonphoto.gesture.ScaleGestureListener;
import com.obvora.textsonphoto.utils.TypeFaceUtils;

public class CustomTextView extends TextView {
	
	private static final String TAG = CustomTextView.class.getSimpleName();
	
	/**
	 * Null until setListener is called; while it is null, drag callbacks are skipped.
	 */
	private CustomTextViewListener listener = null;
	GestureDetector gestureDetector;
	ScaleGestureDetector scaleDetector;
	ClickGestureListener clickListener;
	
	private PointF downPoint;

	private TextEntity textEntity;
	
	/**
	 * Accumulated rotation in degrees, applied through setRotation.
	 */
	private float rotation;
	/**
	 * Finger-line angle at the last POINTER_DOWN or two-finger MOVE.
	 */
	private double startAngle;
	private Point centerPoint;
	
	/**
	 * Reused for each two-finger event instead of allocating a new one.
	 */
	private final Matrix matrix = new Matrix();
	
	public CustomTextView(Context context, TextEntity textEntity) {
		super(context);
		setTextEntity(textEntity);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureListener(this));
		clickListener = new ClickGestureListener(this);
		gestureDetector = new GestureDetector(context, clickListener);
		centerPoint = new Point();
	}

	public Point getCenterPoint() {
		return centerPoint;
	}
	
	public TextEntity getTextEntity() {
		return textEntity;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Center in parent coordinates, e.g. left 100 and right 300 give x 200; the same Point
		// object is passed each time.
		int point_x = (left + right)/2;
		int point_y = (top + bottom)/2;
		centerPoint.set(point_x, point_y);
		clickListener.setCenterPoint(centerPoint);
	}
	
	private static double calculateAngle(MotionEvent event) {
		// Angle from pointer 0 to pointer 1 in degrees, in -180 to 180; pointer 1 directly below
		// pointer 0 gives 90, since y grows downward.
		double x = (event.getX(1) - event.getX(0));
		double y = (event.getY(1) - event.getY(0));
		double radians = Math.atan2(y, x);
		return (radians * 180 / Math.PI);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
        	switch (event.getActionMasked()) {
    		case MotionEvent.ACTION_DOWN:
    			// Raw screen coordinates keep the drag distance independent of the view's own
    			// movement and rotation.
    			downPoint = new PointF(event.getRawX(), event.getRawY());
    			break;
    		case MotionEvent.ACTION_MOVE:
    			if (null != listener) {
    				PointF movePoint = new PointF(event.getRawX(), event.getRawY());
    				float x = downPoint.x - movePoint.x;
    				float y = downPoint.y - movePoint.y;
    				float moveDistance = (float) Math.sqrt((x*x + y*y));
    				// Distance is measured from the down point, not the last move, so once past 20
    				// pixels every later MOVE calls onMove.
    				if( moveDistance > 20f) {
    					listener.onMove(this);
    				}
    			}
				if (event.getPointerCount() == 2) {
					// Only the turn since the last MOVE is added; the baseline moves with it.
					double angle = calculateAngle(event) - startAngle;
					startAngle += angle;
					rotation = (float) (rotation + angle) ;
					setRotation(rotation);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (null != listener) {
					listener.onMoveDone(this);
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// Setting the baseline when the second finger lands keeps the first two-finger
				// MOVE from adding a jump.
				startAngle = calculateAngle(event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			}
        	
	        if (event.getPointerCount() == 2) {
	            // Scale the event around the center of the two fingers before the scale detector sees it
	            float scale = (float)Math.sqrt(getScaleX());
	            float focusX = (event.getX(0) + event.getX(1))/2;
	            float focusY = (event.getY(0) + event.getY(1))/2;
	            matrix.setScale(scale, scale, focusX, focusY);
	            event.transform(matrix);
	            scaleDetector.onTouchEvent(event);
	        }
			
			// Detect click event
			gestureDetector.onTouchEvent(event);
			// Every event is consumed while the view is enabled; when it is disabled, false lets
			// touches reach the views behind it.
			return true;
		} else {
			return false;
		}
	}

	public void setListener(CustomTextViewListener listener) {
		this.listener = listener;
	}
	
	public void setTextEntity(TextEntity textEntity) {
		this.textEntity = textEntity;
		setText(textEntity.text);
		// A fixed size of 38 in sp, since setTextSize(float) uses scaled pixels.
		setTextSize(Constant.TEXT_BIG_SIZE);
		setTypeface(TypeFaceUtils.getTypeFace(textEntity.typeFaceName));
		setTextColor(textEntity.textColor);
		setShadowLayer(Constant.SHADOW_RADIUS, Constant.SHADOW_DX, Constant.SHADOW_DY, textEntity.textShadowColor);
	}

	/**
	 * onMove fires on each MOVE past the threshold, and onMoveDone fires on ACTION_UP.
	 */
	public interface CustomTextViewListener {
		void onMove(View view);
		void onMoveDone(View view);
	}

}
