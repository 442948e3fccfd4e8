/*
 * Wraps a ListView as the refreshable child and routes empty-view calls the same way as the grid
 * version. setEmptyView goes to the outer widget, and setEmptyViewInternal goes to ListView
 * itself.
 */
package com.tortevex.bagushangcheng.general.widget.pullToRefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tortevex.bagushangcheng.general.widget.pullToRefresh.internal.EmptyViewMethodAccessor;

/**
 * 可下拉刷新的ListView。列表带一个空的头部行，所以点击的position比数据下标大1
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new InternalListView(context, attrs);
        listView.setId(android.R.id.list);
        // The header is an empty, unselectable FrameLayout that takes position 0. A tap on the
        // first data row therefore reports position 1, so the data index is position - 1.
        listView.addHeaderView(new FrameLayout(context), null, false);
        // Without this, a divider would be drawn below the invisible header.
        listView.setHeaderDividersEnabled(false);
        return listView;
    }

    class InternalListView extends ListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
