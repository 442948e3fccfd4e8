/*
 * Tab bar for a ViewPager, held in a horizontal scroll view. setViewPager builds one equal-width
 * TextView per adapter page and hooks a PageListener; from then on page scrolls move the underline
 * drawn in onDraw, and page selections recolour the tabs. The scroll position and offset drive the
 * underline while the selected position drives text colours, so the two can differ mid-swipe.
 * Pager events are passed on to an optional delegate listener, and selections also to the
 * callback.
 */
package com.tortevex.bagushangcheng.general.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

/**
 * 与ViewPager绑定的标签栏：标签文字取自adapter的getPageTitle，选中的标签变色并在下方画指示线
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    public interface PagerSlidingTabStripCallBack {
        void getSelectPosition(int position);
    }

    /**
     * Single child of the scroll view, holding the tabs in adapter order.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mSelectedColor;
    private ViewPager mPager;
    private ViewPager.OnPageChangeListener mDelegatePageListener;
    private PagerSlidingTabStripCallBack mCallBack;
    private int mTextSize;
    private int mTextColor;
    /**
     * Page at the left of the current scroll and the fraction scrolled toward the next one, both
     * from onPageScrolled.
     */
    private int mCurrentPosition;
    private float mCurrentOffset;
    private int mSelectedPosition;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport stretches the container to the strip width, which the weighted tabs then
        // share.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; the underline needs it.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTextColor = ContextCompat.getColor(context, R.color.widget_text_black);
        mSelectedColor = ContextCompat.getColor(context, R.color.widget_tab_selected);
        mIndicatorPaint.setColor(mSelectedColor);
    }

    /**
     * The pager must already have its adapter, since the tab count and titles are read from it
     * here.
     */
    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new PageListener());
        mTabsContainer.removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only moves the pager; the colour change arrives through onPageSelected.
                    mPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same width.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // Both positions start at the pager's page, so the underline and the colour begin on the
        // same tab.
        mCurrentPosition = mSelectedPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mDelegatePageListener = listener;
    }

    public void setCallBack(PagerSlidingTabStripCallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * @param textSizePx 标签文字大小（px）
     */
    public void setTextSize(int textSizePx) {
        mTextSize = textSizePx;
        updateTabStyles();
    }

    public void setTextColorResource(int resId) {
        mTextColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    /**
     * Applies the current size and colours to every tab; the setters call it so changes show at
     * once.
     */
    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            tab.setTextColor(i == mSelectedPosition ? mSelectedColor : mTextColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mTabsContainer.getChildCount() == 0) {
            return;
        }
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        // Blends toward the next tab while a swipe is under way, never past the last tab. Example:
        // offset 0.25, current tab spanning 0 to 100 and next 100 to 200 gives an underline from
        // 25 to 125.
        if (mCurrentOffset > 0f && mCurrentPosition < mTabsContainer.getChildCount() - 1) {
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
            right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
        }
        // Drawn as a strip mIndicatorHeight (2dp) tall along the bottom edge.
        canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mIndicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            // Redraws on every scroll step so the underline follows the finger.
            invalidate();
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mSelectedPosition = position;
            updateTabStyles();
            // The callback runs before the delegate's onPageSelected.
            if (mCallBack != null) {
                mCallBack.getSelectPosition(position);
            }
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mDelegatePageListener != null) {
                mDelegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
