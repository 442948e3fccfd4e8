/*
 * Title bar inflated from a layout; the back control closes the Activity hosting the view, and
 * callers set the title text and reach the right-hand text view directly.
 */
package com.tortevex.bagushangcheng.general.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

/**
 * 标题栏：左边返回（结束所在的Activity），中间标题，右边文字按钮（id为tv_cart_edit，默认“编辑”）
 */
public class TitleLayout extends RelativeLayout implements View.OnClickListener {

    private TextView mTitle;
    private TextView mRight;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_title_layout, this);
        // A background given in XML is kept; only a bar without one gets the default colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.widget_title_bg);
        }
        mTitle = (TextView) findViewById(R.id.widget_title_text);
        mRight = (TextView) findViewById(R.id.tv_cart_edit);
        findViewById(R.id.back).setOnClickListener(this);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 右边的文字按钮
     */
    public TextView getRightView() {
        return mRight;
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // The view's context may wrap the Activity, for example in a theme wrapper, so base
        // contexts are followed until an Activity or a non-wrapper is reached; without an Activity
        // the click does nothing.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
