/*
 * Turns raw touch events into scale, drag and fling calls on an OnGestureListener. Every event
 * goes first to a platform ScaleGestureDetector that reports pinch factors, then the action switch
 * follows the pointer at index 0 for drags and a VelocityTracker for flings. A drag starts once
 * that pointer moves past the touch slop and is not reported while a pinch is in progress; the
 * tracker lives from DOWN until UP or CANCEL.
 */
package com.tortevex.bagushangcheng.general.widget.imagelook.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 识别双指缩放、单指拖动和快速滑动，交给OnGestureListener
 */
public class ScaleDragDetector implements GestureDetector {

    private final ScaleGestureDetector mScaleDetector;
    private final float mTouchSlop;
    private final float mMinimumVelocity;
    private OnGestureListener mListener;
    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;
    private float mLastTouchX;
    private float mLastTouchY;

    public ScaleDragDetector(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scaleFactor = detector.getScaleFactor();
                // Skips unusable factors, and leaves the scale step unconsumed when no listener is
                // set.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor) || mListener == null) {
                    return false;
                }
                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean isScaling() {
        return mScaleDetector.isInProgress();
    }

    @Override
    public void setOnGestureListener(OnGestureListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mScaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh tracker per gesture; it is recycled and cleared on UP or CANCEL, which
                // is why later uses check for null.
                mVelocityTracker = VelocityTracker.obtain();
                mVelocityTracker.addMovement(ev);
                mLastTouchX = ev.getX();
                mLastTouchY = ev.getY();
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Re-anchors to pointer 0 when another finger lands, so the next move starts from
                // a zero delta.
                mLastTouchX = ev.getX(0);
                mLastTouchY = ev.getY(0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 抬起的是第一根手指时，改用剩下的那根的位置
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                mLastTouchX = ev.getX(index);
                mLastTouchY = ev.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX(0);
                float y = ev.getY(0);
                float dx = x - mLastTouchX;
                float dy = y - mLastTouchY;
                if (!mIsDragging) {
                    // Once past the slop, dragging stays on until the next DOWN.
                    mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                }
                if (mIsDragging) {
                    if (!isScaling() && mListener != null) {
                        mListener.onDrag(dx, dy);
                    }
                    // The anchor moves even while scaling, so a drag after a pinch starts from the
                    // current spot instead of jumping.
                    mLastTouchX = x;
                    mLastTouchY = y;
                }
                if (mVelocityTracker != null) {
                    mVelocityTracker.addMovement(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging && mVelocityTracker != null && mListener != null) {
                    mVelocityTracker.addMovement(ev);
                    // Units of 1000 give velocity in pixels per second, the unit of the scaled
                    // minimum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000);
                    float vX = mVelocityTracker.getXVelocity();
                    float vY = mVelocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
                        // The velocities are passed with their signs flipped.
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                if (mVelocityTracker != null) {
                    mVelocityTracker.recycle();
                    mVelocityTracker = null;
                }
                break;
        }
        return true;
    }
}
