/*
 * Quantity stepper built from an inflated layout with minus and plus buttons around a number
 * label. Every change goes through setNumber, which clamps, updates the label and notifies the
 * listener; the buttons call it only when a step stays in range.
 */
package com.tortevex.bagushangcheng.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

/**
 * 数量加减控件：数量在1和最大值之间，变化时回调监听
 */
public class NumberView extends LinearLayout implements View.OnClickListener {

    public interface onNumberChangeListener {
        void onNumberChanged(int num);
    }

    /**
     * Starts at 1 and is protected so subclasses can read it.
     */
    protected int mNumber = 1;
    private int mMaxNum = Integer.MAX_VALUE;
    private TextView mNumberText;
    private onNumberChangeListener mListener;

    public NumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_number_view, this);
        mNumberText = (TextView) findViewById(R.id.widget_number_text);
        mNumberText.setText(String.valueOf(mNumber));
        findViewById(R.id.widget_number_minus).setOnClickListener(this);
        findViewById(R.id.widget_number_plus).setOnClickListener(this);
    }

    public void setOnNumberChangeListener(onNumberChangeListener listener) {
        mListener = listener;
    }

    public void setMaxNum(int maxNum) {
        mMaxNum = maxNum;
    }

    /**
     * 设置数量（不超过最大值，不小于1），并回调监听
     */
    public void setNumber(int number) {
        // The lower bound wins: with mMaxNum 0 and number 5, min gives 0 and max lifts it to 1.
        mNumber = Math.max(Math.min(number, mMaxNum), 1);
        mNumberText.setText(String.valueOf(mNumber));
        // The listener fires even when the clamped value equals the old one.
        if (mListener != null) {
            mListener.onNumberChanged(mNumber);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.widget_number_minus) {
            if (mNumber > 1) {
                setNumber(mNumber - 1);
            }
        } else if (mNumber < mMaxNum) {
            setNumber(mNumber + 1);
        }
    }
}
