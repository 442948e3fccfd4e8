/*
 * Shows group-buy goods in a four-page ViewPager of GroupBuyFragment instances and keeps a row of
 * tab views in step with the visible page. Each page gets its own sortType argument when its
 * fragment is first created. Tab clicks move the pager, and page changes clear every tab and then
 * mark the tab for the new position. Each page's fragment reloads the first time that page is
 * selected. The price tab flips the current fragment between sort types PRICE and 4, and the
 * filter dialog pushes a price range and goods type into every fragment before reloading the
 * current one.
 */
package com.tortevex.bagushangcheng.home.groupbuy;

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

/**
 * 团购
 */

public class GroupBuyActivity extends BaseActivity implements View.OnClickListener {

    private TitleLayout mTitleLayout;
    private TextView tvDefault;
    private TextView tvNewest;
    private TextView tvVolume;
    private TextView tvPrice;
    private TextView tvFilter;
    private RelativeLayout rlPrice;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mFragmentPagerAdapter;

    /**
     * Position last reported by onPageSelected and 0 before any page change. The price-tab click
     * and the filter callback use it to pick which fragment in fragments[] to reload.
     */
    private int currentPosition;//当前界面

    //综合排序
    public static final int DEFAULT = 0;
    //最新排序
    public static final int NEWEST = 1;
    //销量排序
    public static final int VOLUME = 2;
    //价格排序
    public static final int PRICE = 3;

    /**
     * Holds one slot per page, and getCount returns this length, so the pager always has four
     * pages. getItem fills empty slots and instantiateItem overwrites them with the instance the
     * pager actually uses.
     */
    private GroupBuyFragment[] fragments = new GroupBuyFragment[4];

    private ImageView ivAsc;
    private ImageView ivDesc;

    /**
     * There is one flag per page position. onPageSelected calls updateData only while a page's
     * flag is true and then clears it, so returning to a page later keeps the data it already
     * loaded.
     */
    private boolean isFirstDefault = true;
    private boolean isFirstLastest = true;
    private boolean isFirstSales = true;
    private boolean isFirstPrice = true;
    /**
     * Copied into the "isAsc" argument of each fragment created in getItem. Each price-tab click
     * flips it, and changeTabView reads it to choose which arrow to highlight.
     */
    private boolean isAsc = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData, because initData installs the adapter and page
        // listener on mViewPager and the listener updates the tab views that initView looks up.
        setContentView(R.layout.activity_group_buy);
        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("团购");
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

        // Page 0 is shown first without a page change, so its tab is marked here rather than by
        // onPageSelected.
        tvDefault.setSelected(true);

        mViewPager = (ViewPager) findViewById(R.id.vp_brand_viewpager);
        // A limit of 3 on each side of the current page covers all four pages, so the pager
        // retains every page once it has been created.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void initData() {
        // The anonymous adapter reads and writes the activity's fragments array. That lets click
        // handlers and the filter callback reach the same fragment instances the pager shows.
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                // A fresh bundle is built on every call, but it is attached only when the slot is
                // empty. An existing fragment keeps the arguments it was first given, including
                // the isAsc value from that moment.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAsc", isAsc);
                // Maps each position to the sortType its fragment starts with: 0 gets NEWEST (1),
                // 1 gets VOLUME (2), 2 gets 5 and 3 gets PRICE (3).
                switch (position) {
                    case 0:
                        if (fragments[0] == null) {
                            fragments[0] = new GroupBuyFragment();
                            bundle.putInt("sortType", NEWEST);
                            fragments[0].setArguments(bundle);
                        }
                        break;
                    case 1:
                        if (fragments[1] == null) {
                            fragments[1] = new GroupBuyFragment();
                            bundle.putInt("sortType", VOLUME);
                            fragments[1].setArguments(bundle);
                        }
                        break;
                    case 2:
                        if (fragments[2] == null) {
                            fragments[2] = new GroupBuyFragment();
                            bundle.putInt("sortType", 5);
                            fragments[2].setArguments(bundle);
                        }
                        break;
                    case 3:
                        if (fragments[3] == null) {
                            fragments[3] = new GroupBuyFragment();
                            bundle.putInt("sortType", PRICE);
                            fragments[3].setArguments(bundle);
                        }
                        break;
                }
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super.instantiateItem returns a fragment already held by the FragmentManager for
                // this position without calling getItem. Storing the result keeps
                // fragments[position] pointing at the instance on screen.
                fragments[position] = (GroupBuyFragment) super.instantiateItem(container, position);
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
                // Recorded before the reload checks so that later clicks and filter results target
                // this page.
                currentPosition = position;
                // Clear-then-select: changeTabView only ever sets selections to true, so it
                // depends on this reset.
                restTabBtn();
                changeTabView(position);
                // The slot can still be null if the page has not been instantiated yet. In that
                // case no reload happens and the first-time flag stays set.
                if (fragments[position] != null) {
                    if (isFirstDefault && position == 0) {
                        fragments[position].updateData();
                        isFirstDefault = false;
                    }
                    if (isFirstLastest && position == 1) {
                        fragments[position].updateData();
                        isFirstLastest = false;
                    }
                    if (isFirstSales && position == 2) {
                        fragments[position].updateData();
                        isFirstSales = false;
                    }
                    if (isFirstPrice && position == 3) {
                        fragments[position].updateData();
                        isFirstPrice = false;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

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
                // The arrow follows the current isAsc. For example, after one price click has
                // flipped isAsc to false, this marks the descending arrow.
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
     * Clears all four tabs and both price arrows so exactly one tab can then be marked.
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
        switch (v.getId()) {
            case R.id.tvDefault:
                restTabBtn();
                tvDefault.setSelected(true);
                // If this changes the page, onPageSelected repeats the reset-and-select and may
                // run that page's first-time reload.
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
                restTabBtn();
                mViewPager.setCurrentItem(3);
                tvPrice.setSelected(true);
                // Trace from the start: isAsc is true, so the first click highlights the up arrow,
                // sets sort type PRICE and flips isAsc to false. The second click highlights the
                // down arrow, sets 4 and flips isAsc back to true.
                if (isAsc) {
                    ivAsc.setSelected(true);
                    ivDesc.setSelected(false);
                    fragments[currentPosition].setSortType(PRICE);
                    isAsc = false;
                } else {
                    ivAsc.setSelected(false);
                    ivDesc.setSelected(true);
                    fragments[currentPosition].setSortType(4);//价格降序
                    isAsc = true;
                }
                // updateData resets the fragment to page 1 and issues a request with the sort type
                // just set.
                fragments[currentPosition].updateData();
                break;

            case R.id.tvFilter:
                //筛选
                filter();
                break;
        }
    }

    /**
     * Created on the first filter click and reused after that, so the dialog object persists
     * between openings.
     */
    public FilterDialog filterDialog;

    private void filter() {
        if (filterDialog == null) {
            filterDialog = new FilterDialog(this, 0, 0L);
        }
        filterDialog.showDialog();
        // The callback is set again on every open, replacing the previous one.
        filterDialog.setCallBack(new FilterDialog.FilterDialogCallBack() {
            @Override
            public void handle(String minPrice, String maxPrice, long goodTypeId) {
                // Every page receives the same filter values and a page reset. Only the visible
                // page reloads now; the others use the new values on their next request.
                for (int i = 0; i < fragments.length; i++) {
                    fragments[i].setData(minPrice, maxPrice, goodTypeId);
                }
                fragments[currentPosition].updateData();
            }
        });
    }
}
