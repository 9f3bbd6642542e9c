package com.obvora.textsonphoto.widget;

import android.view.View;

/**
 * Callbacks for drag progress: onMove on each MOVE past 20 px, onMoveDone on finger up.
 */
public interface CustomTextView$CustomTextViewListener {
    void onMove(View view);
    void onMoveDone(View view);
}
