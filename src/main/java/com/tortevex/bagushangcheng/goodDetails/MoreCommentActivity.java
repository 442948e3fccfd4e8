/*
 * Shows a product's reviews in a five-page swipe view under a row of five tabs: all, good, medium,
 * bad and picture reviews. The product id comes from the launching intent and is passed to each
 * page fragment when the adapter first builds it. The five count labels are passed along too, so
 * any page can write the totals. Tab clicks move the pager, and a page change re-highlights the
 * matching tab and asks that page's fragment to reload from its first page. changeView is where a
 * tab gets marked as selected, always after resetTabs clears them all.
 */
package com.tortevex.bagushangcheng.goodDetails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

/**
 * 更多评论页面
 */
public class MoreCommentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tab indices, used as the pager position, the changeView case and the fragments array slot;
     * the review filter each page requests is chosen separately in getItem, not by these values.
     */
    public static final int ALL = 0;//全部
    public static final int GOOD = 1;//好评
    public static final int MEDIUM = 2;//中评
    public static final int BAD = 3;//差评
    public static final int SHOW = 4;//秀图


    private TitleLayout mTitleLayout;
    /**
     * Count labels, handed to every page fragment through setNum; whichever fragment's request
     * finishes last writes all five.
     */
    private TextView mAllNum;//全部评论数量
    private TextView mGoodNum;//好评数量
    private TextView mMediumNum;//中评数量
    private TextView mBadNum;//差评数量
    private TextView mShowNum;//秀图数量

    /**
     * Tab containers that receive the clicks; the count and label text views only show the
     * selected state.
     */
    private LinearLayout mLlAll;
    private LinearLayout mLlGood;
    private LinearLayout mLlMedium;
    private LinearLayout mLlBad;
    private LinearLayout mLlShow;


    private TextView mTvAll;//全部
    private TextView mTvGood;//好评
    private TextView mTvMedium;//中评
    private TextView mTvBad;//差评
    private TextView mTvShow;//秀图


    /**
     * One fragment per page, filled lazily by getItem and reused afterwards; a null slot means
     * that page has not been built yet.
     */
    private MoreCommentFragment[] fragments = new MoreCommentFragment[5];
    private ViewPager mViewPager;
    /**
     * Product id read from the intent extra "goodId", 0 when the extra is missing, and passed to
     * each fragment as it is built.
     */
    private long goodId;

    // --------------------------------------初始化---------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages are set up only in getItem (setType, setNum), so pages the fragment manager saved
        // are not restored; the adapter builds them anew.
        super.onCreate(null);
        setContentView(R.layout.activity_more_comment);
        initView();
        initData();
    }


    /**
     * 初始化控件
     */
    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("更多评价");
        // Read before the adapter is set, because getItem copies goodId into each new fragment.
        goodId = getIntent().getLongExtra("goodId", 0);
        AppLog.debug("goodId", "" + goodId);

        mTitleLayout.getRightView().setVisibility(View.GONE);
        mAllNum = (TextView) findViewById(R.id.tv_comment_all);
        mGoodNum = (TextView) findViewById(R.id.tv_comment_good);
        mMediumNum = (TextView) findViewById(R.id.tv_comment_medium);
        mBadNum = (TextView) findViewById(R.id.tv_comment_bad);
        mShowNum = (TextView) findViewById(R.id.tv_comment_show);

        mTvAll = (TextView) findViewById(R.id.tv_all);
        mTvGood = (TextView) findViewById(R.id.tv_good);
        mTvMedium = (TextView) findViewById(R.id.tv_medium);
        mTvBad = (TextView) findViewById(R.id.tv_bad);
        mTvShow = (TextView) findViewById(R.id.tv_show);

        mLlAll = (LinearLayout) findViewById(R.id.ll_all);
        mLlAll.setOnClickListener(this);
        mLlGood = (LinearLayout) findViewById(R.id.ll_good);
        mLlGood.setOnClickListener(this);
        mLlMedium = (LinearLayout) findViewById(R.id.ll_medium);
        mLlMedium.setOnClickListener(this);
        mLlBad = (LinearLayout) findViewById(R.id.ll_bad);
        mLlBad.setOnClickListener(this);
        mLlShow = (LinearLayout) findViewById(R.id.ll_show);
        mLlShow.setOnClickListener(this);

        mViewPager = (ViewPager) findViewById(R.id.vp_comment_viewpager);
        // With five pages, a limit of four keeps every page within range, so all five fragments
        // are built early and each sends its own request from onActivityCreated.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Fires when the user swipes to a page or when a tab click moves the pager to a
            // different page.
            @Override
            public void onPageSelected(int arg0) {
                resetTabs();
                changeView(arg0);
                // Entries are null only until getItem has built that page. Every page index from 0
                // to 4 gets the same call, which reloads the fragment's list from page 1.
                if(fragments[arg0] != null){
                    if(arg0 == 0){
                        fragments[arg0].initView();
                    }
                    if(arg0 == 1){
                        fragments[arg0].initView();
                    }
                    if(arg0 == 2){
                        fragments[arg0].initView();
                    }
                    if(arg0 == 3){
                        fragments[arg0].initView();
                    }
                    if(arg0 == 4){
                        fragments[arg0].initView();
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        // Simulates a tap on the first tab so it starts highlighted with the pager on page 0.
        mLlAll.performClick();
    }
        
    /**
     * 初始化数据
     */
    private void initData() {
    }

    // --------------------------------------逻辑处理-------------------------------------

    @Override
    public void onClick(View v) {
        // Each case both moves the pager and marks the tab; when the page actually changes,
        // setCurrentItem also fires onPageSelected, which reloads that page's list.
        switch (v.getId()) {
            case R.id.ll_all:
                mViewPager.setCurrentItem(ALL);
                changeView(ALL);
                break;
            case R.id.ll_good:
                mViewPager.setCurrentItem(GOOD);
                changeView(GOOD);
                break;
            case R.id.ll_medium:
                mViewPager.setCurrentItem(MEDIUM);
                changeView(MEDIUM);
                break;
            case R.id.ll_bad:
                mViewPager.setCurrentItem(BAD);
                changeView(BAD);
                break;
            case R.id.ll_show:
                mViewPager.setCurrentItem(SHOW);
                changeView(SHOW);
                break;
            default:
                break;
        }

    }

    /**
     * 修改界面
     *
     * @param position
     */
    private void changeView(int position) {
        // Clearing every tab first means a valid position leaves exactly one count and one label
        // selected; an unknown position leaves none selected.
        resetTabs();
        switch (position) {
            case ALL:
                mAllNum.setSelected(true);
                mTvAll.setSelected(true);
                mViewPager.setCurrentItem(ALL);
                break;
            case GOOD:
                mGoodNum.setSelected(true);
                mTvGood.setSelected(true);
                mViewPager.setCurrentItem(GOOD);
                break;
            case MEDIUM:
                mMediumNum.setSelected(true);
                mTvMedium.setSelected(true);
                mViewPager.setCurrentItem(MEDIUM);
                break;
            case BAD:
                mBadNum.setSelected(true);
                mTvBad.setSelected(true);
                mViewPager.setCurrentItem(BAD);
                break;
            case SHOW:
                mShowNum.setSelected(true);
                mTvShow.setSelected(true);
                mViewPager.setCurrentItem(SHOW);
                break;
            default:
                break;
        }
    }

    /**
     * 复位控件
     */
    private void resetTabs() {
        mAllNum.setSelected(false);
        mGoodNum.setSelected(false);
        mMediumNum.setSelected(false);
        mBadNum.setSelected(false);
        mShowNum.setSelected(false);
        mTvAll.setSelected(false);
        mTvGood.setSelected(false);
        mTvMedium.setSelected(false);
        mTvBad.setSelected(false);
        mTvShow.setSelected(false);
    }

    /**
     * Supplies the five pages, building each fragment on first request and storing it in fragments
     * so onPageSelected can reach it.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // Page index and filter type differ: pages 0 to 4 get types 0, 2, 3, 4 and 1. For
            // example page 1, the good tab, gets type 2, which setType turns into score "3", and
            // page 4, the picture tab, gets type 1, which sets isShare "1".
            switch (index) {
                case 0:
                    // setType and setNum run here, before the fragment is attached, because its
                    // onActivityCreated sends the first request with the type fields and the
                    // response callback writes to the count labels.
                    if (fragments[0] == null) {
                        fragments[0] = new MoreCommentFragment();
                        fragments[0].setType(0,goodId);
                        fragments[0].setNum(mAllNum,mGoodNum,mMediumNum,mBadNum,mShowNum);
                    }
                    break;
                case 1:
                    if (fragments[1] == null) {
                        fragments[1] = new MoreCommentFragment();
                        fragments[1].setType(2,goodId);
                        fragments[1].setNum(mAllNum,mGoodNum,mMediumNum,mBadNum,mShowNum);
                    }
                    break;
                case 2:
                    if (fragments[2] == null) {
                        fragments[2] = new MoreCommentFragment();
                        fragments[2].setType(3,goodId);
                        fragments[2].setNum(mAllNum,mGoodNum,mMediumNum,mBadNum,mShowNum);
                    }
                    break;
                case 3:
                    if (fragments[3] == null) {
                        fragments[3] = new MoreCommentFragment();
                        fragments[3].setType(4,goodId);
                        fragments[3].setNum(mAllNum,mGoodNum,mMediumNum,mBadNum,mShowNum);
                    }
                    break;
                case 4:
                    if (fragments[4] == null) {//秀图
                        fragments[4] = new MoreCommentFragment();
                        fragments[4].setType(1,goodId);
                        fragments[4].setNum(mAllNum,mGoodNum,mMediumNum,mBadNum,mShowNum);
                    }
                    break;
            }
            return fragments[index];
        }

        @Override
        public int getCount() {
            // Always five, the length of the fixed array, so getItem is only asked for indices 0
            // to 4.
            return fragments.length;
        }
    }


}
