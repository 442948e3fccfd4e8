/*
 * Shows a ViewPager of caller-supplied ImageViews, with one dot per ADInfo. setData wires the
 * adapter, dots and click listener and picks the start page. onPageSelected keeps mCurrentPosition
 * and the highlighted dot in step, and onPageScrollStateChanged jumps silently off the duplicate
 * end pages. The handler made in onCreateView drives the timed advance, so setData, setWheel and
 * setTime need the view to exist.
 */
package com.tortevex.bagushangcheng.general.widget.AdCycle;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tortevex.bagushangcheng.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告轮播Fragment。循环时传入的views比infos前后各多一张（最后一张放最前，第一张放最后），
 * 滑到两头的这两张时跳回对应的真实页；轮播时每隔time毫秒翻到下一页。
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    public interface ImageCycleViewListener {
        /**
         * @param position ViewPager里的页码（循环时比infos的下标大1）
         */
        void onImageClick(ADInfo info, int position, View imageView);
    }

    private static final int WHEEL = 100;

    private final List<ImageView> mViews = new ArrayList<ImageView>();
    private List<ADInfo> mInfos = new ArrayList<ADInfo>();
    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private ImageCycleViewListener mListener;
    private CycleViewPagerHandler mHandler;
    private boolean mIsCycle;
    private boolean mIsWheel;
    /**
     * True only while the user drags, so a timer step that arrives then is skipped instead of
     * fighting the finger.
     */
    private boolean mIsScrolling;
    private int mTime = 5000;
    /**
     * Page index in the ViewPager, not in mInfos; infoIndex converts it.
     */
    private int mCurrentPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.widget_cycle_view_pager, container, false);
        mViewPager = (ViewPager) view.findViewById(R.id.widget_cycle_pager);
        mIndicatorLayout = (LinearLayout) view.findViewById(R.id.widget_cycle_indicator);
        mViewPager.addOnPageChangeListener(this);
        mHandler = new CycleViewPagerHandler(getActivity()) {
            @Override
            public void handleMessage(Message msg) {
                // Each step reposts itself, so one message keeps the loop going. With no views the
                // chain ends until setWheel starts it again.
                if (msg.what == WHEEL && mViews.size() > 0) {
                    if (!mIsScrolling) {
                        mViewPager.setCurrentItem(mCurrentPosition + 1, true);
                    }
                    sendEmptyMessageDelayed(WHEEL, mTime);
                }
            }
        };
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops pending steps so the handler no longer moves the pager after its view is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * 是否循环，在setData之前调用
     */
    public void setCycle(boolean cycle) {
        mIsCycle = cycle;
    }

    public boolean isCycle() {
        return mIsCycle;
    }

    public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
        mListener = listener;
        mInfos = list;
        mViews.clear();
        mViews.addAll(views);
        mIndicatorLayout.removeAllViews();
        // 8 dp in pixels, such as 16 px at density 2; each dot has that size, with half of it as
        // margin on both sides.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        // One dot per info, not per view, so the two duplicate pages add no dots.
        for (int i = 0; i < mInfos.size(); i++) {
            ImageView indicator = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = size / 2;
            mIndicatorLayout.addView(indicator, lp);
        }
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the current page at click time, so a tapped duplicate page reports the
                // info it shows.
                mListener.onImageClick(mInfos.get(infoIndex(mCurrentPosition)), mCurrentPosition, v);
            }
        };
        for (ImageView view : mViews) {
            view.setOnClickListener(clickListener);
        }
        mViewPager.setAdapter(new ViewPagerAdapter());
        // With cycling and more than one view, page 1 is the first real slide, because page 0 is
        // the copy of the last.
        mCurrentPosition = mIsCycle && mViews.size() > 1 ? 1 : 0;
        mViewPager.setCurrentItem(mCurrentPosition, false);
        setIndicator(infoIndex(mCurrentPosition));
    }

    /**
     * 是否自动轮播
     */
    public void setWheel(boolean wheel) {
        mIsWheel = wheel;
        // Clearing pending steps first keeps a single timer chain, so repeated calls do not speed
        // up the carousel.
        mHandler.removeMessages(WHEEL);
        if (wheel) {
            mHandler.sendEmptyMessageDelayed(WHEEL, mTime);
        }
    }

    /**
     * 轮播间隔（毫秒）
     */
    public void setTime(int time) {
        mTime = time;
        setWheel(mIsWheel);
    }

    /**
     * 圆点指示器居中显示
     */
    public void setIndicatorCenter() {
        // The cast assumes the indicator's parent is a FrameLayout.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mIndicatorLayout.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicatorLayout.setLayoutParams(lp);
    }

    /**
     * ViewPager页码对应的infos下标
     */
    private int infoIndex(int position) {
        // Without cycling, the page is the info index clamped to the last info; with empty infos
        // this gives 0.
        if (!mIsCycle || mViews.size() <= 1 || mInfos.isEmpty()) {
            return Math.min(position, Math.max(mInfos.size() - 1, 0));
        }
        // With infos A, B, C and views C, A, B, C, A: page 0 gives 2 (C), page 4 gives 0 (A) and
        // page 2 gives 1 (B).
        if (position == 0) {
            return mInfos.size() - 1;
        }
        if (position == mViews.size() - 1) {
            return 0;
        }
        return position - 1;
    }

    private void setIndicator(int selected) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            ((ImageView) mIndicatorLayout.getChildAt(i)).setImageResource(i == selected
                    ? R.drawable.widget_cycle_dot_selected : R.drawable.widget_cycle_dot_normal);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        setIndicator(infoIndex(position));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Settling after release also clears the flag, so only an active drag pauses the timer.
        mIsScrolling = state == ViewPager.SCROLL_STATE_DRAGGING;
        // When motion stops on a duplicate page, this jumps without animation to the real page
        // with the same image: with five views, page 0 goes to 3 and page 4 goes to 1.
        if (state == ViewPager.SCROLL_STATE_IDLE && mIsCycle && mViews.size() > 2) {
            if (mCurrentPosition == 0) {
                mViewPager.setCurrentItem(mViews.size() - 2, false);
            } else if (mCurrentPosition == mViews.size() - 1) {
                mViewPager.setCurrentItem(1, false);
            }
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = mViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
