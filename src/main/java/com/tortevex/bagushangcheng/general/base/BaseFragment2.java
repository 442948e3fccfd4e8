/*
 * Calls loadData every time a ViewPager page becomes visible, not only the first time, and keeps
 * isVisible in step with the visibility hint.
 */
package com.tortevex.bagushangcheng.general.base;

import android.support.v4.app.Fragment;

/**
 * ViewPager页面的Fragment基类：页面可见时才加载数据
 */
public abstract class BaseFragment2 extends Fragment {

    /** 页面是否对用户可见 */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            loadData();
        }
    }

    /** 加载数据，子类自己判断是否已准备好 */
    protected abstract void loadData();
}
