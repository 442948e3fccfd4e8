package com.tortevex.bagushangcheng.general.widget.pullToRefresh.internal;

import android.view.View;

/**
 * Split in two so the wrapper's setEmptyView can reach the wrapped list through
 * setEmptyViewInternal without calling itself.
 */
public interface EmptyViewMethodAccessor {

    /**
     * Calls upto {ListView#setEmptyView(android.view.View)}.
     *
     * @param emptyView - Empty View to be used
     */
    public void setEmptyViewInternal(View emptyView);

    /**
     * Should call PullToRefreshBase.setEmptyView() which will then
     * automatically call through to setEmptyViewInternal().
     *
     * @param emptyView - Empty View to be used
     */
    public void setEmptyView(View emptyView);

}
