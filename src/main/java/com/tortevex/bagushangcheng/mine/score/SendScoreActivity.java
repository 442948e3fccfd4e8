/*
 * Shows the balance passed in the "moneyPoints" intent extra above three swipeable tabs of
 * ScoreFragment lists: all, incoming and outgoing, titled from the score_tabs array. onCreate runs
 * initView, which reads the extra and binds the views, then initData, which loads the titles and
 * attaches the pager adapter and tab strip. initData needs the views found by initView, so that
 * order is required. The adapter creates each tab's fragment once, caches it in a field, and gives
 * it a "pointsType" of OUTLAY plus a "type" filter.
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
 * 可发放积分
 */
public class SendScoreActivity extends BaseActivity{

    /**
     * Tab positions matched in the adapter's switch; OUTLAY is also the "pointsType" sent to every
     * fragment here.
     */
    public static final int   ALL           = 0;      //全部
    public static final int   TOTAL         = 1;      //入账
    public static final int   OUTLAY        = 2;      //出账


    private TitleLayout        mTitleLayout;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager          mViewPager;

    /**
     * Kept per tab so getItem returns the same instance if the pager asks for a position again.
     */
    private ScoreFragment allFragment;                     //全部
    private ScoreFragment totalFragment;                   //入账
    private ScoreFragment outlayFragment;                  //出账

    private String[] title;

    private String moneyPoints;

    private TextView tv_score;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_send_score);
        initView();
        initData();
    }

    private void initView() {
        // Must be a numeric string: a missing extra makes Double.parseDouble throw
        // NullPointerException and non-numeric text throws NumberFormatException, both during
        // onCreate.
        moneyPoints = getIntent().getStringExtra("moneyPoints");

        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.send_score));
        mTitleLayout.getRightView().setVisibility(View.GONE);

        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_score_send);
        mViewPager = (ViewPager) findViewById(R.id.vp_score_send);
        mPagerSlidingTabStrip.setTextSize(SizeUtils.sp2px(this, 14));
        mPagerSlidingTabStrip.setTextColorResource(R.color.text_gray);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_score.setText(StringUtils.save2(Double.parseDouble(moneyPoints)));
    }

    private void initData() {
        // Loaded before setAdapter because the ViewPager calls getCount, which reads title.length,
        // as soon as an adapter is attached.
        title = getResources().getStringArray(R.array.score_tabs);
        mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(mViewPager);
        mPagerSlidingTabStrip.setCallBack(new PagerSlidingTabStrip.PagerSlidingTabStripCallBack() {
            @Override
            public void getSelectPosition(int selectedPosition) {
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
            // A new bundle is built on every call, but it is attached only when the fragment is
            // first created, so a tab's arguments never change afterwards.
            Bundle bundle = new Bundle();
            bundle.putInt("pointsType", OUTLAY);
            switch (position) {
                case ALL:
                    if (null == allFragment) {
                        allFragment = new ScoreFragment();
                        // "type" is the list filter and does not equal the position: -1 for all, 1
                        // for the incoming tab (position 1), 0 for the outgoing tab (position 2).
                        bundle.putInt("type", -1);
                        allFragment.setArguments(bundle);
                    }
                    fragment = allFragment;
                    break;

                case TOTAL:
                    if (null == totalFragment) {
                        totalFragment = new ScoreFragment();
                        bundle.putInt("type", 1);
                        totalFragment.setArguments(bundle);
                    }
                    fragment = totalFragment;
                    break;
                case OUTLAY:
                    if (null == outlayFragment) {
                        outlayFragment = new ScoreFragment();
                        bundle.putInt("type", 0);
                        outlayFragment.setArguments(bundle);
                    }
                    fragment = outlayFragment;
                    break;


            }

            // A position past OUTLAY matches no case and returns null, so the tab count taken from
            // score_tabs has to stay at three.
            return fragment;
        }

        @Override
        public int getCount() {
            // The number of tabs follows the resource array, not the three position constants.
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }

}
