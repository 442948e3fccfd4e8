/*
 * Same stepper as NumberView, adding only a string form of the current count, read from the
 * protected field the parent keeps clamped.
 */
package com.tortevex.bagushangcheng.general.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 立即购买弹窗里的数量加减控件
 */
public class NumberChangeLayout extends NumberView {

    public NumberChangeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getNumberStr() {
        return String.valueOf(mNumber);
    }
}
