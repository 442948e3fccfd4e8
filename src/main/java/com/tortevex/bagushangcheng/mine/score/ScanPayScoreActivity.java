/*
 * Shows the scan-code payment points balance from the launching intent, above a tabbed pager of
 * three ScoreFragment lists. onCreate calls initView, which parses and formats the extra, and then
 * initData, which loads the tab titles and sets the adapter. It follows ConsumeCartScoreActivity
 * step for step. The differences are the layout and view ids, the "scanCodePoints" extra and the
 * pointsType of 1 sent with every tab's request. Each tab's fragment is created on first request
 * and filtered by type -1, 1 or 0.
 */
package com.tortevex.bagushangcheng.mine.score;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.utils.SizeUtils;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.widget.PagerSlidingTabStrip;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

/**
 * 扫码付款积分
 */
public class ScanPayScoreActivity extends BaseActivity {
    /**
     * Tab labels from R.array.score_tabs, which is also the source of the page count.
     */
    private String[] title;
    private TitleLayout mTitleLayout;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    /**
     * Created lazily in getItem and kept, so each position maps to one instance for the life of
     * this activity object.
     */
    private ScoreFragment allFragment, totalFragment, outlayFragment;
    public static final int ALL = 0, TOTAL = 1, OUTLAY = 2;
    private TextView tv_score;
    private String scanCodePoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_pay_score);
        initView();
        initData();
    }

    private void initView() {
        // Set by MyScoreActivity; must be a numeric string, or parseDouble at the end of initView
        // throws.
        scanCodePoints = getIntent().getStringExtra("scanCodePoints");
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.scan_pay_score));
        mTitleLayout.getRightView().setVisibility(View.GONE);
        //viewPager以及tab
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_score_scan);
        mViewPager = (ViewPager) findViewById(R.id.vp_score_scan);
        //设置tab的字体，颜色，大小
        mPagerSlidingTabStrip.setTextSize(SizeUtils.sp2px(this, 14));
        mPagerSlidingTabStrip.setTextColorResource(R.color.text_gray);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_score.setText(StringUtils.save2(Double.parseDouble(scanCodePoints)));
    }

    private void initData() {
        // Loaded before the adapter is set, because getCount and getPageTitle dereference title.
        title = getResources().getStringArray(R.array.score_tabs);
        mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setCallBack(new PagerSlidingTabStrip.PagerSlidingTabStripCallBack() {
            @Override
            public void getSelectPosition(int position) {
            }
        });

    }

    private class MyViewPagerAdapter extends FragmentPagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            // pointsType 1 selects this screen's point category and is the same for all tabs.
            bundle.putInt("pointsType", 1);
            switch (position) {
                case ALL:
                    // A new fragment gets the bundle with its type; a cached one keeps its
                    // original arguments, and this call's bundle goes unused.
                    if (allFragment == null) {
                        allFragment = new ScoreFragment();
                        // type -1 for ALL, 1 for TOTAL and 0 for OUTLAY; ScoreFragment passes it
                        // on to requestScoreList.
                        bundle.putInt("type", -1);
                        allFragment.setArguments(bundle);
                    }
                    fragment = allFragment;
                    break;
                case TOTAL:
                    if (totalFragment == null) {
                        totalFragment = new ScoreFragment();
                        bundle.putInt("type", 1);
                        totalFragment.setArguments(bundle);
                    }
                    fragment = totalFragment;
                    break;
                case OUTLAY:
                    if (outlayFragment == null) {
                        outlayFragment = new ScoreFragment();
                        bundle.putInt("type", 0);
                        outlayFragment.setArguments(bundle);
                    }
                    fragment = outlayFragment;
                    break;
            }
            // A position with no matching case leaves fragment null.
            return fragment;
        }

        @Override
        public int getCount() {
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
