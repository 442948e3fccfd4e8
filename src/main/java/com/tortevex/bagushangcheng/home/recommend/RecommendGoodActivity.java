/*
 * Hosts four RecommendGoodFragment pages in a ViewPager, one per sort order (default, newest,
 * volume, price), switched by a row of tabs. The adapter builds each fragment with a sortType and
 * records it in fragments, and both onPageSelected and the tab clicks read that array to refresh
 * the shown page. restTabBtn clears tab highlighting before a tab is selected. The price tab flips
 * between ascending and descending on each click. The filter dialog pushes its price range and
 * type to every page and then reloads only the current one.
 */
package com.tortevex.bagushangcheng.home.recommend;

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
 * 功能描述：推荐商品
 */

public class RecommendGoodActivity extends BaseActivity implements View.OnClickListener{
    private TitleLayout mTitleLayout;
    private ViewPager mViewPager;
    private TextView tvDefault,tvNewest,tvVolume,tvFilter,tvPrice;
    private RelativeLayout rlPrice;
    private ImageView ivAsc,ivDesc;

    public FilterDialog filterDialog;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * Indexed by page position and filled by getItem or instantiateItem, so an entry is null until
     * the adapter has built that page.
     */
    private RecommendGoodFragment[] fragments = new RecommendGoodFragment[4];
    /**
     * Last page reported by onPageSelected; it starts at 0, which matches page 0 being shown
     * first.
     */
    private int currentPosition;
    /**
     * One flag per page: onPageSelected refreshes a page's fragment only the first time that page
     * is selected.
     */
    private boolean isFirstDefault = true;
    private boolean isFirstLastest = true;
    private boolean isFirstSales = true;
    private boolean isFirstPrice = true;

    /**
     * Page positions of the four tabs; getItem turns them into the fragments' sortType codes.
     */
    public static final int DEFAULT = 0;
    public static final int NEWEST = 1;
    public static final int VOLUME = 2;
    public static final int PRICE = 3;

    /**
     * Holds the order the next price-tab click will apply, and it is flipped right after each use.
     */
    private boolean isAsc = true;   //true 升，false降

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_good);
        // initView must run first, because initData sets the adapter on mViewPager, which initView
        // looks up.
        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("推荐商品");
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
        // Page 0 shows first, so its tab starts highlighted without waiting for onPageSelected.
        tvDefault.setSelected(true);

        mViewPager = (ViewPager) findViewById(R.id.vp_brand_viewpager);
        // A limit of 3 keeps the other three pages alive around any page, so with four pages every
        // built fragment stays created and keeps its loaded list.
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
                // The bundle is attached only when the slot is empty; isAsc is read at creation
                // time, so later flips don't reach fragments already made.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAsc",isAsc);
                switch (position) {
                    case 0:
                        if (fragments[0] == null) {
                            fragments[0]= new RecommendGoodFragment();
                            // sortType codes differ from the positions: 0 gives 1 (default), 1
                            // gives 2 (newest), 2 gives VOLUME + 3 = 5 (volume), and 3 gives 3
                            // (price ascending), matching the codes RecommendGoodFragment lists.
                            bundle.putInt("sortType",DEFAULT + 1);
                            fragments[0].setArguments(bundle);
                        }
                        break;
                    case 1:
                        if (fragments[1] == null) {
                            fragments[1] = new RecommendGoodFragment();
                            bundle.putInt("sortType",NEWEST + 1);
                            fragments[1].setArguments(bundle);
                        }
                        break;
                    case 2:
                        if (fragments[2] == null) {
                            fragments[2] = new RecommendGoodFragment();
                            bundle.putInt("sortType",VOLUME + 3);
                            fragments[2].setArguments(bundle);
                        }
                        break;
                    case 3:
                        if (fragments[3] == null) {
                            fragments[3] = new RecommendGoodFragment();
                            bundle.putInt("sortType",PRICE);
                            fragments[3].setArguments(bundle);
                        }
                        break;
                }
                // Returns the cached fragment, so each array slot is built only once.
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter can return a fragment the FragmentManager already holds
                // instead of calling getItem, for example after the activity is recreated; storing
                // it keeps fragments pointing at the page actually shown.
                fragments[position] = (RecommendGoodFragment) super.instantiateItem(container, position);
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
                // currentPosition is set first because onClick and filter use it to pick the
                // fragment to refresh.
                currentPosition = position;
                restTabBtn();
                changeTabView(position);
                // If the fragment isn't built yet, nothing runs and its flag stays true, so the
                // refresh is tried again on a later selection.
                if(fragments[position] != null){
                    // After this one first-selection refresh, a page reloads only through
                    // pull-to-refresh, sorting or filtering.
                    if(isFirstDefault && position == 0){
                        fragments[position].updateData();
                        isFirstDefault = false;
                    }
                    if(isFirstLastest && position == 1){
                        fragments[position].updateData();
                        isFirstLastest = false;
                    }
                    if(isFirstSales && position == 2){
                        fragments[position].updateData();
                        isFirstSales = false;
                    }
                    if(isFirstPrice && position == 3){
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

    /**
     * Highlights the tab for a page, and for the price page also lights the arrow that matches
     * isAsc; callers clear all tabs first with restTabBtn.
     */
    private void changeTabView(int position) {
        switch (position){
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
                if(isAsc){
                    ivAsc.setSelected(true);
                    ivDesc.setSelected(false);
                }else {
                    ivAsc.setSelected(false);
                    ivDesc.setSelected(true);
                }
                break;
        }
    }

    /**
     * Clears the selected state of all four tabs and both price arrows.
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
        switch (v.getId()){
            case R.id.tvDefault:
                restTabBtn();
                tvDefault.setSelected(true);
                // setCurrentItem also fires onPageSelected when the page changes, which repeats
                // the highlighting and may trigger the first-selection refresh.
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
                // Moving to page 3 first lets onPageSelected set currentPosition to 3, so the sort
                // below goes to the price fragment; tapping again while already on page 3 leaves
                // it at 3.
                mViewPager.setCurrentItem(3);
                tvPrice.setSelected(true);
                // Example: the first tap, with isAsc true, lights ivAsc, applies code 3 (DEFAULT +
                // 3, price ascending) and leaves isAsc false; the next tap lights ivDesc, applies
                // code 4 and sets isAsc back to true.
                if(isAsc){
                    ivAsc.setSelected(true);
                    ivDesc.setSelected(false);
                    fragments[currentPosition].setSortType(DEFAULT + 3);
                    isAsc = false;
                }else {
                    ivAsc.setSelected(false);
                    ivDesc.setSelected(true);
                    fragments[currentPosition].setSortType(DEFAULT + 4);
                    isAsc = true;
                }
                fragments[currentPosition].updateData();
                break;
            case R.id.tvFilter:
                filter();
                break;
        }
    }

    //筛选
    private void filter(){
        // The dialog is built once and reused on later taps.
        if(filterDialog == null){
            filterDialog = new FilterDialog(this,0,0L);
        }
        filterDialog.showDialog();
        filterDialog.setCallBack(new FilterDialog.FilterDialogCallBack() {
            @Override
            public void handle(String minPrice, String maxPrice, long goodTypeId) {
                // All four pages get the same filter and have their pageNum reset to 1. setData
                // doesn't fetch, so only the current page reloads now, and the others show the new
                // filter on their next refresh.
                for (int i = 0; i < fragments.length; i++) {
                    fragments[i].setData(minPrice,maxPrice,goodTypeId);
                }
                fragments[currentPosition].updateData();
            }
        });
    }
}
