/*
 * Setters that a pull-to-refresh loading layout exposes for its pull, release, refreshing and
 * last-updated labels, its loading drawable and its text typeface; it declares no getters and no
 * state.
 */
package com.tortevex.bagushangcheng.general.widget.pullToRefresh.view;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {

    public void setPullLabel(CharSequence pullLabel);

    public void setReleaseLabel(CharSequence releaseLabel);

    public void setRefreshingLabel(CharSequence refreshingLabel);

    public void setLastUpdatedLabel(CharSequence label);

    public void setLoadingDrawable(Drawable drawable);

    public void setTextTypeface(Typeface tf);

}
