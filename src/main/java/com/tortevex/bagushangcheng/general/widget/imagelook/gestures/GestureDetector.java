package com.tortevex.bagushangcheng.general.widget.imagelook.gestures;

import android.view.MotionEvent;

/**
 * Interface definition for a callback to be invoked when a gesture-related event occurs.
 *
 */
public interface GestureDetector {
    /**
     * True while a scale gesture is in progress, which is reported through onScale.
     */
    boolean isScaling();

    boolean onTouchEvent(MotionEvent ev);

    void setOnGestureListener(OnGestureListener listener);

}
