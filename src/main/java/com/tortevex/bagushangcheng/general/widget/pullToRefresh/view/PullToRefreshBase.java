/*
 * A vertical container that stacks a header LoadingLayout, the scrollable view made by the
 * subclass and a footer LoadingLayout, and turns a pull past either end into a refresh.
 * onInterceptTouchEvent takes over a vertical drag once it passes the touch slop and the subclass
 * reports the view is at the matching edge; onTouchEvent then grows the header or footer to half
 * the finger's travel, and a release past the content height holds it open and calls the listener.
 * The state stays refreshing, and new pulls are refused, until onRefreshComplete collapses both
 * ends. Children added through addView go into the scrollable view, which must therefore be a
 * ViewGroup.
 */
package com.tortevex.bagushangcheng.general.widget.pullToRefresh.view;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tortevex.bagushangcheng.general.widget.pullToRefresh.internal.LoadingLayout;

/**
 * 下拉刷新/上拉加载的外壳：上面是头部，中间是可刷新的View（列表、网格、ScrollView），下面是底部。
 * 可刷新的View到顶时往下拉调用onPullDownToRefresh，到底时往上拉调用onPullUpToRefresh，
 * 数据回来后调用onRefreshComplete收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** 只能下拉刷新 */
        PULL_DOWN_TO_REFRESH,
        /** 只能上拉加载 */
        PULL_UP_TO_REFRESH,
        /** 两者都可以 */
        BOTH;

        boolean canPullDown() {
            return this == PULL_DOWN_TO_REFRESH || this == BOTH;
        }

        boolean canPullUp() {
            return this == PULL_UP_TO_REFRESH || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The finger travels this many pixels for each pixel the header or footer grows.
     */
    private static final float FRICTION = 2.0f;
    /**
     * While dragging the state moves between PULL_TO_REFRESH and RELEASE_TO_REFRESH; release in
     * the second gives REFRESHING, and a short release or onRefreshComplete returns to RESET.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL_TO_REFRESH = 1;
    private static final int STATE_RELEASE_TO_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    /**
     * Package-private, so subclasses in this package such as the adapter-view base read it
     * directly.
     */
    T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
    private int mState = STATE_RESET;
    private boolean mIsBeingDragged;
    /** 正在进行的是否为下拉（否则为上拉） */
    private boolean mPullingDown;
    /**
     * Y at ACTION_DOWN; the pull distance is always measured from here, so it includes the touch
     * slop.
     */
    private float mInitialY;
    private float mLastY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Called while this constructor runs, so a subclass's own field initializers have not run
        // yet at that point.
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderLayout = new LoadingLayout(context, true);
        mFooterLayout = new LoadingLayout(context, false);
        // super.addView is needed because this class's addView sends children into the refreshable
        // view. Header and footer start at height 0, and the middle view takes all the remaining
        // height through its weight of 1.
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 创建可刷新的View，xml里写在外壳上的属性也交给它
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 可刷新的View是否已到顶，可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 可刷新的View是否已到底，可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    /**
     * xml里写在外壳里的子View（如PullToRefreshScrollView的内容）加到可刷新的View里
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    /**
     * 刷新结束，收起头部或底部
     */
    public void onRefreshComplete() {
        // Does nothing while idle or mid-drag, so only an open refresh is collapsed.
        if (mState == STATE_REFRESHING) {
            reset();
        }
    }

    /**
     * 同时设置头部和底部的文字、图标、字体
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        // Each call returns a new forwarder that applies every setting to both the header and the
        // footer.
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                mHeaderLayout.setPullLabel(pullLabel);
                mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                mHeaderLayout.setReleaseLabel(releaseLabel);
                mFooterLayout.setReleaseLabel(releaseLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                mHeaderLayout.setRefreshingLabel(refreshingLabel);
                mFooterLayout.setRefreshingLabel(refreshingLabel);
            }

            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mHeaderLayout.setLastUpdatedLabel(label);
                mFooterLayout.setLastUpdatedLabel(label);
            }

            @Override
            public void setLoadingDrawable(Drawable drawable) {
                mHeaderLayout.setLoadingDrawable(drawable);
                mFooterLayout.setLoadingDrawable(drawable);
            }

            @Override
            public void setTextTypeface(Typeface tf) {
                mHeaderLayout.setTextTypeface(tf);
                mFooterLayout.setTextTypeface(tf);
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Up or cancel ends any drag and is never intercepted, so the child still gets its own
        // release.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        if (action == MotionEvent.ACTION_DOWN) {
            mInitialY = mLastY = event.getY();
            mIsBeingDragged = false;
        } else if (action == MotionEvent.ACTION_MOVE && !mIsBeingDragged && mState != STATE_REFRESHING) {
            float dy = event.getY() - mInitialY;
            // Direction is judged only past the slop: with a 24 px slop, a 30 px downward move at
            // the top starts a pull-down. A move that the mode or the edge doesn't allow leaves
            // the gesture with the child, and later moves are checked again.
            if (Math.abs(dy) > mTouchSlop) {
                if (dy > 0 && mMode.canPullDown() && isReadyForPullStart()) {
                    mPullingDown = true;
                    mIsBeingDragged = true;
                } else if (dy < 0 && mMode.canPullUp() && isReadyForPullEnd()) {
                    mPullingDown = false;
                    mIsBeingDragged = true;
                }
                mLastY = event.getY();
            }
        }
        // Returning true takes the rest of the gesture from the child, so later moves arrive in
        // onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    mLastY = event.getY();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A release past the threshold starts the refresh; a shorter pull collapses
                    // back to 0 at once.
                    if (mState == STATE_RELEASE_TO_REFRESH) {
                        setRefreshing();
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullEvent() {
        LoadingLayout layout = mPullingDown ? mHeaderLayout : mFooterLayout;
        // Positive in the pull direction; moving back past the start point gives a negative value,
        // which is clamped to 0.
        float distance = mPullingDown ? mLastY - mInitialY : mInitialY - mLastY;
        // At density 3 the threshold is 180 px: a 300 px pull gives 150 px and the pull label, and
        // a 400 px pull gives 200 px and the release label.
        int size = Math.round(Math.max(distance, 0) / FRICTION);
        setLayoutSize(layout, size);
        if (size >= layout.getContentSize()) {
            mState = STATE_RELEASE_TO_REFRESH;
            layout.releaseToRefresh();
        } else {
            mState = STATE_PULL_TO_REFRESH;
            layout.pullToRefresh();
        }
    }

    private void setRefreshing() {
        mState = STATE_REFRESHING;
        LoadingLayout layout = mPullingDown ? mHeaderLayout : mFooterLayout;
        layout.refreshing();
        // Holds the header or footer open at exactly its content height while refreshing.
        setLayoutSize(layout, layout.getContentSize());
        // If both listener kinds are set, only OnRefreshListener is called.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mPullingDown) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    private void reset() {
        mState = STATE_RESET;
        mHeaderLayout.reset();
        // Both ends are cleared, whichever one was pulled.
        mFooterLayout.reset();
        setLayoutSize(mHeaderLayout, 0);
        setLayoutSize(mFooterLayout, 0);
    }

    private void setLayoutSize(View layout, int height) {
        ViewGroup.LayoutParams lp = layout.getLayoutParams();
        // Skips setLayoutParams when the height is unchanged, so move events that don't change the
        // size cause no layout request.
        if (lp.height != height) {
            lp.height = height;
            layout.setLayoutParams(lp);
        }
    }
}
