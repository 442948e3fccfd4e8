/*
 * Shows the account's score, parsed from the "totalPoints" intent extra, with the raw
 * "integralPoints" extra as a label, above three swipeable tabs of ScoreFragment lists: all,
 * incoming and outgoing. onCreate calls initView to read both extras and bind the views, then
 * initData to load the score_tabs titles and attach the adapter and tab strip. The adapter depends
 * on the views and titles set up first. It creates each tab's fragment once, caches it, and passes
 * "pointsType" ALL with a per-tab "type" filter, so the same fragment class lists a different set
 * of records than it does from the send-score screen.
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
 * 可用积分
 */
public class UseableScoreActivity extends BaseActivity{

    /**
     * Tab positions matched in the adapter's switch; ALL doubles as the "pointsType" passed to
     * every fragment on this screen.
     */
    public static final int   ALL           = 0;      //全部
    public static final int   TOTAL         = 1;      //入账
    public static final int   OUTLAY        = 2;      //出账


    private TitleLayout        mTitleLayout;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager          mViewPager;

    /**
     * One cached fragment per tab, so repeated getItem calls for a position yield the same object.
     */
    private ScoreFragment allFragment;                     //全部
    private ScoreFragment totalFragment;                   //入账
    private ScoreFragment outlayFragment;                  //出账

    private String[] title;

    /**
     * integralPoints is shown only as text, while totalPoints is parsed into the main figure.
     */
    private String integralPoints;
    private String totalPoints;

    private TextView tv_score;
    private TextView tv_score_explain;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useable_score);
        initView();
        initData();
    }

    private void initView() {
        integralPoints = getIntent().getStringExtra("integralPoints");
        totalPoints = getIntent().getStringExtra("totalPoints");

        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.useable_score));
        mTitleLayout.getRightView().setVisibility(View.GONE);

        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_score_useable);
        mViewPager = (ViewPager) findViewById(R.id.vp_score_useable);
        mPagerSlidingTabStrip.setTextSize(SizeUtils.sp2px(this, 14));
        mPagerSlidingTabStrip.setTextColorResource(R.color.text_gray);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_score_explain = (TextView) findViewById(R.id.tv_score_explain);
        // totalPoints must parse as a double; a missing extra throws NullPointerException and
        // non-numeric text throws NumberFormatException inside onCreate.
        tv_score.setText(StringUtils.save2(Double.parseDouble(totalPoints)));
        // Not parsed, so a missing extra is shown as the text "null" by string concatenation
        // instead of failing.
        tv_score_explain.setText("当前积分点："+integralPoints);
    }

    private void initData() {
        // Set before setAdapter because attaching the adapter makes the ViewPager call getCount,
        // which reads title.length.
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
            // Built on each call but applied only to a newly created fragment, so arguments are
            // fixed after first creation.
            Bundle bundle = new Bundle();
            bundle.putInt("pointsType", ALL);
            switch (position) {
                case ALL:
                    if (null == allFragment) {
                        allFragment = new ScoreFragment();
                        // Filter values differ from positions: -1 for all, 1 for incoming at
                        // position 1, 0 for outgoing at position 2.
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

            // Any position beyond OUTLAY falls through the switch and returns null, so score_tabs
            // must hold exactly three entries.
            return fragment;
        }

        @Override
        public int getCount() {
            // Tab count comes from the string array, not from the constants.
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

    }

}
