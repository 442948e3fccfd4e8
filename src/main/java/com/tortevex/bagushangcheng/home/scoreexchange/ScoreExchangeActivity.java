/*
 * Shows a tab bar above a ViewPager of four ScoreExchangeFragment pages, each built with its own
 * sort code, and keeps the tab highlight, the current page and the price sort direction in step.
 * Tapping a tab or swiping both end in onPageSelected, which records currentPosition, clears every
 * tab, highlights the one for the page and asks that page's fragment to reload from page 1. The
 * fragments array is shared state: the adapter fills it, and the click and filter handlers call
 * its entries directly. The price tab alternates between sort codes 3 and 4 on each tap, and the
 * filter dialog pushes its price range and goods type into all four pages.
 */
package com.tortevex.bagushangcheng.home.scoreexchange;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.dialog.FilterDialog;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

public class ScoreExchangeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Within this class only PRICE is read, where it is both the page-3 sort code and the
     * ascending price sort code.
     */
    public static final int DEFAULT = 0;
    public static final int NEWEST = 1;
    public static final int VOLUME = 2;
    public static final int PRICE = 3;
    /**
     * Index of the page last reported by onPageSelected; it starts at 0, matching the default tab
     * highlighted in initView.
     */
    private int currentPosition;
    private TitleLayout mTitleLayout;
    private TextView tvDefault, tvNewest, tvVolume, tvFilter;
    private RelativeLayout rlPrice;
    private ImageView ivDesc, ivAsc;
    private TextView tvPrice;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    private ViewPager mViewPager;
    public FilterDialog filterDialog;
    /**
     * One slot per page, indexed by page position 0 to 3; getCount returns its length, so the
     * array size fixes the page count.
     */
    private ScoreExchangeFragment[] fragments = new ScoreExchangeFragment[4];

    private boolean isFirstDefault = true;
    private boolean isFirstLastest = true;
    private boolean isFirstSales = true;
    private boolean isFirstPrice = true;

    /**
     * Direction the next price-tab tap will apply: true sends sort code PRICE and lights the up
     * arrow, then flips to false so the following tap sends 4.
     */
    private boolean isAsc = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_exchange);

        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("积分兑换");
        mTitleLayout.getRightView().setVisibility(View.GONE);

        tvDefault = (TextView) findViewById(R.id.tvDefault);
        tvNewest = (TextView) findViewById(R.id.tvNewest);
        tvVolume = (TextView) findViewById(R.id.tvVolume);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvFilter = (TextView) findViewById(R.id.tvFilter);
        rlPrice = (RelativeLayout) findViewById(R.id.rlPrice);
        ivDesc = (ImageView) findViewById(R.id.ivDesc);
        ivAsc = (ImageView) findViewById(R.id.ivAsc);

        tvDefault.setOnClickListener(this);
        tvNewest.setOnClickListener(this);
        tvVolume.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        rlPrice.setOnClickListener(this);

        // Page 0 is shown first and no page change has happened yet, so the default tab is
        // highlighted here by hand.
        tvDefault.setSelected(true);

        mViewPager = (ViewPager) findViewById(R.id.vp_brand_viewpager);
        // A limit of 3 on each side of the current page covers all four pages, so every page's
        // fragment stays attached while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void initData() {
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Every page gets the isAsc value current at creation time; later changes reach
                // the fragments only through setSortType.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAsc", isAsc);
                // Sort codes per page: 0 sends 1, 1 sends 2, 2 sends 5, 3 sends PRICE (3). A
                // fragment already in its slot keeps its first arguments and is returned
                // unchanged.
                switch (position) {
                    case 0:
                        if (fragments[0] == null) {
                            fragments[0] = new ScoreExchangeFragment();
                            bundle.putInt("sortType", 1);
                            fragments[0].setArguments(bundle);
                        }
                        break;
                    case 1:
                        if (fragments[1] == null) {
                            fragments[1] = new ScoreExchangeFragment();
                            bundle.putInt("sortType", 2);
                            fragments[1].setArguments(bundle);
                        }
                        break;
                    case 2:
                        if (fragments[2] == null) {
                            fragments[2] = new ScoreExchangeFragment();
                            bundle.putInt("sortType", 5);
                            fragments[2].setArguments(bundle);
                        }
                        break;
                    case 3:
                        if (fragments[3] == null) {
                            fragments[3] = new ScoreExchangeFragment();
                            bundle.putInt("sortType", PRICE);
                            fragments[3].setArguments(bundle);
                        }
                        break;
                }
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The FragmentManager can return a fragment it already holds without calling
                // getItem, so the slot is overwritten with the instance that really backs the
                // page, which is the one the click and filter handlers then reach.
                fragments[position] = (ScoreExchangeFragment) super.instantiateItem(container, position);
                return fragments[position];
            }
        };
        mViewPager.setAdapter(mFragmentPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reset-then-select leaves exactly one tab highlighted; this runs for swipes and
                // for setCurrentItem calls that change the page.
                currentPosition = position;
                restTabBtn();
                changeTabView(position);
                // Pages whose fragment is not instantiated yet are skipped; updateData restarts at
                // page 1, so a revisited tab reloads with the current sort and filter.
                if (fragments[position] != null) {
                    fragments[position].updateData();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Callers clear all tabs first through restTabBtn. On the price page the arrows follow isAsc
     * as it stands, which after a tap is the direction the next tap will apply.
     */
    private void changeTabView(int position) {
        switch (position) {
            case 0:
                tvDefault.setSelected(true);
                break;
            case 1:
                tvNewest.setSelected(true);
                break;
            case 2:
                tvVolume.setSelected(true);
                break;
            case 3:
                tvPrice.setSelected(true);
                if (isAsc) {
                    ivAsc.setSelected(true);
                    ivDesc.setSelected(false);
                } else {
                    ivAsc.setSelected(false);
                    ivDesc.setSelected(true);
                }
                break;

        }
    }

    /**
     * Clears all four tabs and both price arrows so the following select leaves a single
     * highlight.
     */
    private void restTabBtn() {
        tvDefault.setSelected(false);
        tvNewest.setSelected(false);
        tvVolume.setSelected(false);
        tvPrice.setSelected(false);
        ivAsc.setSelected(false);
        ivDesc.setSelected(false);
    }


    @Override
    public void onClick(View v) {
        // Each tab tap highlights itself and moves the pager; when the page actually changes,
        // onPageSelected repeats the highlight and refreshes that page.
        switch (v.getId()) {
            case R.id.tvDefault:
                restTabBtn();
                tvDefault.setSelected(true);
                mViewPager.setCurrentItem(0);
                break;
            case R.id.tvNewest:
                restTabBtn();
                tvNewest.setSelected(true);
                mViewPager.setCurrentItem(1);
                break;
            case R.id.tvVolume:
                restTabBtn();
                tvVolume.setSelected(true);
                mViewPager.setCurrentItem(2);
                break;
            case R.id.rlPrice:
                // The lines below address fragments[currentPosition] as the price page, relying on
                // setCurrentItem(3) having run onPageSelected and updated currentPosition first.
                restTabBtn();
                mViewPager.setCurrentItem(3);
                tvPrice.setSelected(true);
                // Worked order: the first tap sends sort code 3 and lights the up arrow, then
                // isAsc becomes false; the second sends 4 with the down arrow and sets isAsc back
                // to true.
                if (isAsc) {
                    ivAsc.setSelected(true);
                    ivDesc.setSelected(false);
                    fragments[currentPosition].setSortType(PRICE);
                    isAsc = false;
                } else {
                    ivAsc.setSelected(false);
                    ivDesc.setSelected(true);
                    fragments[currentPosition].setSortType(4);
                    isAsc = true;
                }
                fragments[currentPosition].updateData();
                break;
            case R.id.tvFilter:
                filter();
                break;
        }
    }

    private void filter() {
        // 筛选
        if (filterDialog == null) {
            // Built on first use and reused for later openings.
            filterDialog = new FilterDialog(this, 1, 0L);
        }
        filterDialog.showDialog();
        filterDialog.setCallBack(new FilterDialog.FilterDialogCallBack() {
            @Override
            public void handle(String minPrice, String maxPrice, long goodTypeId) {
                // setData only stores the filter and resets each page to page 1 without a request;
                // only the current page reloads now, and the others pick up the filter when next
                // selected, since onPageSelected calls updateData.
                for (int i = 0; i < fragments.length; i++) {
                    fragments[i].setData(minPrice, maxPrice, goodTypeId);
                }
                fragments[currentPosition].updateData();
            }
        });
    }

}
