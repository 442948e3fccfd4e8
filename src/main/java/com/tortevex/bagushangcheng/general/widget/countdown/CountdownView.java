/*
 * Text view showing remaining time as hh:mm:ss, driven by a Runnable on a main-thread Handler.
 * start fixes an end moment on the elapsed-realtime clock, and each tick recomputes the time left
 * from it rather than counting down, so late ticks don't drift. Ticks stop while the view is
 * detached and resume when it is attached again.
 */
package com.tortevex.bagushangcheng.general.widget.countdown;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：显示剩余的时:分:秒，到0时回调OnCountdownEndListener
 */
public class CountdownView extends TextView {

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnCountdownEndListener mListener;
    /** 结束的时刻（SystemClock.elapsedRealtime），0表示没有在倒计时 */
    private long mEndTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mEndTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mEndTime = 0;
                showTime(0);
                if (mListener != null) {
                    mListener.onEnd(CountdownView.this);
                }
                return;
            }
            showTime(left);
            // Waits until the next whole-second boundary: 2500 ms left gives 500, and at exactly
            // 2000 left the remainder 0 becomes a full 1000.
            long delay = left % 1000;
            mHandler.postDelayed(this, delay == 0 ? 1000 : delay);
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始倒计时，millis为剩余毫秒数（小于等于0时只显示0，不回调）；结束的回调总是在之后发出，
     * 所以start之后再设置的监听也能收到
     */
    public void start(long millis) {
        mHandler.removeCallbacks(mTick);
        mEndTime = millis > 0 ? SystemClock.elapsedRealtime() + millis : 0;
        showTime(Math.max(millis, 0));
        if (millis > 0) {
            mHandler.post(mTick);
        }
    }

    public void setOnCountdownEndListener(OnCountdownEndListener listener) {
        mListener = listener;
    }

    private void showTime(long millis) {
        // Rounds up, so 1500 ms shows 00:00:02 and the display reaches zero only at the end.
        long seconds = (millis + 999) / 1000;
        setText(String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mEndTime > 0) {
            // Removing first keeps a second copy of the tick from being queued.
            mHandler.removeCallbacks(mTick);
            mHandler.post(mTick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }
}
