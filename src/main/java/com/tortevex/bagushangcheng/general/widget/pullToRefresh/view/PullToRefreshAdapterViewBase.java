/*
 * Pull-to-refresh base for list and grid views: it forwards adapter, item-click and empty-view
 * setup to the wrapped AbsListView and answers the base class's edge checks from the list's scroll
 * position.
 */
package com.tortevex.bagushangcheng.general.widget.pullToRefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.tortevex.bagushangcheng.general.widget.pullToRefresh.internal.EmptyViewMethodAccessor;

/**
 * 列表和网格共用的部分：adapter、点击、空数据View都交给里面的AbsListView
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ListAdapter adapter) {
        mRefreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /**
     * The wrapped view must implement EmptyViewMethodAccessor, or this cast throws.
     */
    public void setEmptyView(View emptyView) {
        ((EmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        // A missing or empty adapter counts as being at both ends, so pulling works on an empty
        // list.
        if (mRefreshableView.getAdapter() == null || mRefreshableView.getAdapter().isEmpty()) {
            return true;
        }
        if (mRefreshableView.getFirstVisiblePosition() == 0) {
            View first = mRefreshableView.getChildAt(0);
            // At the top only when the first row is fully in view, its top at or below the top
            // padding.
            return first == null || first.getTop() >= mRefreshableView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        if (mRefreshableView.getAdapter() == null || mRefreshableView.getAdapter().isEmpty()) {
            return true;
        }
        int lastVisible = mRefreshableView.getLastVisiblePosition();
        if (lastVisible >= mRefreshableView.getAdapter().getCount() - 1) {
            // getChildAt counts visible rows only: with rows 10 to 19 on screen, row 19 is child
            // 9.
            View last = mRefreshableView.getChildAt(lastVisible - mRefreshableView.getFirstVisiblePosition());
            // At the bottom only when the last row ends inside the bottom padding.
            return last != null && last.getBottom() <= mRefreshableView.getHeight() - mRefreshableView.getPaddingBottom();
        }
        return false;
    }
}
