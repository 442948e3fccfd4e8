/*
 * A plain LinearLayout with only the XML constructor and no behaviour of its own.
 */
package com.tortevex.bagushangcheng.general.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 退款/退货详情的布局容器
 */
public class OrderReturnLayout extends LinearLayout {

    public OrderReturnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
