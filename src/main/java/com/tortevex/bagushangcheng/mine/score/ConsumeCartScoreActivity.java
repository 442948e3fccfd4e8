/*
 * Shows the consumer-card points balance passed in the launching intent, above a tabbed pager of
 * three ScoreFragment point lists. onCreate runs initView, which reads the intent extra and
 * formats it with StringUtils.save2. It then runs initData, which loads the tab titles and
 * attaches the pager adapter. The adapter builds each tab's fragment the first time it is asked
 * for, giving every one pointsType 3 plus a type filter of -1, 1 or 0 for positions ALL, TOTAL and
 * OUTLAY.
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
 * 消费卡积分
 *
 */
public class ConsumeCartScoreActivity extends BaseActivity {
    /**
     * Tab labels from R.array.score_tabs; the adapter also takes the tab count from its length.
     */
    private String[] title;
    private TitleLayout mTitleLayout;
    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    /**
     * Each stays null until getItem first asks for its position; later calls return that same
     * instance.
     */
    private ScoreFragment allFragment, totalFragment, outlayFragment;
    /**
     * Pager positions matched in getItem's switch.
     */
    public static final int ALL = 0, TOTAL = 1, OUTLAY = 2;
    private TextView tv_score;
    private String consumerCardPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_cart_score);
        initView();
        initData();
    }

    private void initView() {
        // Must be present and a numeric string, because it goes straight into Double.parseDouble,
        // which throws on null or non-numeric text.
        consumerCardPoints = getIntent().getStringExtra("consumerCardPoints");
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.consume_cart_score));
        mTitleLayout.getRightView().setVisibility(View.GONE);
        //viewPager以及tab
        mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.psts_score_consume);
        mViewPager = (ViewPager) findViewById(R.id.vp_score_consume);
        //设置tab的字体，颜色，大小
        mPagerSlidingTabStrip.setTextSize(SizeUtils.sp2px(this, 14));
        mPagerSlidingTabStrip.setTextColorResource(R.color.text_gray);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_score.setText(StringUtils.save2(Double.parseDouble(consumerCardPoints)));
    }

    private void initData() {
        title = getResources().getStringArray(R.array.score_tabs);
        // title must be loaded first, since getCount and getPageTitle read it as soon as the pager
        // queries the adapter.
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
            // Same points category for all three tabs; only "type" differs between them.
            bundle.putInt("pointsType", 3);
            switch (position) {
                case ALL:
                    // The bundle is attached only when the fragment is new; on later calls this
                    // fresh bundle is dropped and the cached fragment keeps its first arguments.
                    if (allFragment == null) {
                        allFragment = new ScoreFragment();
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
            // Positions other than ALL, TOTAL and OUTLAY match no case, so null is returned for
            // them.
            return fragment;
        }

        @Override
        public int getCount() {
            // The tab count follows the string array, while getItem's switch covers positions 0 to
            // 2.
            return title.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }
    }
}
