/*
 * The header or footer of a pull-to-refresh view: a frame whose height the container changes as
 * the user pulls, holding an icon, a progress spinner, a main label and an optional sub-label. The
 * container drives it through pullToRefresh, releaseToRefresh, refreshing and reset; each sets the
 * main label from the stored strings, and the last two also swap the icon and the spinner. The
 * label setters only store text, which appears at the next of those calls.
 */
package com.tortevex.bagushangcheng.general.widget.pullToRefresh.internal;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.ILoadingLayout;

/**
 * 下拉刷新的头部（上拉加载的底部）：显示提示文字，刷新时显示进度圈。
 * 高度由PullToRefreshBase随拉动的距离设置，内容贴着靠近列表的一边。
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    /** 内容的高度（dp），拉过这个距离松手即刷新 */
    private static final int CONTENT_HEIGHT_DP = 60;

    private final ImageView mImage;
    private final ProgressBar mProgress;
    private final TextView mText;
    private final TextView mSubText;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;

    public LoadingLayout(Context context, boolean header) {
        super(context);
        // Inflated into this frame; the content is then pinned to the bottom in a header and to
        // the top in a footer, so it stays next to the list while the frame grows from a height of
        // 0.
        LayoutInflater.from(context).inflate(R.layout.widget_pull_to_refresh_loading, this);
        ((LayoutParams) getChildAt(0).getLayoutParams()).gravity = header ? Gravity.BOTTOM : Gravity.TOP;
        mImage = (ImageView) findViewById(R.id.widget_ptr_image);
        mProgress = (ProgressBar) findViewById(R.id.widget_ptr_progress);
        mText = (TextView) findViewById(R.id.widget_ptr_text);
        mSubText = (TextView) findViewById(R.id.widget_ptr_sub_text);
        mPullLabel = header ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = header ? "松开立即刷新" : "松开立即加载";
        mRefreshingLabel = header ? "正在刷新..." : "正在加载...";
        // Starts in the idle look: pull label shown, spinner hidden.
        reset();
    }

    public int getContentSize() {
        // Converts 60 dp to pixels, rounded: 180 px at density 3, 90 px at density 1.5. The
        // container uses it both as the release threshold and as the height held while refreshing.
        return (int) (CONTENT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void pullToRefresh() {
        mText.setText(mPullLabel);
    }

    public void releaseToRefresh() {
        mText.setText(mReleaseLabel);
    }

    public void refreshing() {
        mText.setText(mRefreshingLabel);
        mImage.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    public void reset() {
        mText.setText(mPullLabel);
        mProgress.setVisibility(View.GONE);
        // The icon shows only if setLoadingDrawable has given it a drawable.
        mImage.setVisibility(mImage.getDrawable() == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubText.setText(label);
        // An empty or null label hides the sub-label row entirely.
        mSubText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        mImage.setImageDrawable(drawable);
        mImage.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        mText.setTypeface(tf);
        mSubText.setTypeface(tf);
    }
}
