/*
 * Wraps a GridView as the refreshable child of the pull-to-refresh base, which builds it through
 * createRefreshableView. InternalGridView splits empty-view handling in two: the public
 * setEmptyView forwards to the outer widget, and setEmptyViewInternal reaches GridView's own
 * implementation.
 */
package com.tortevex.bagushangcheng.general.widget.pullToRefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.tortevex.bagushangcheng.general.widget.pullToRefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的GridView
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = new InternalGridView(context, attrs);
        // Gives the inner grid the platform list id, so lookups of android.R.id.list find it.
        gridView.setId(android.R.id.list);
        return gridView;
    }

    class InternalGridView extends GridView implements EmptyViewMethodAccessor {

        public InternalGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshGridView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
