/*
 * Hosts a four-page ViewPager of FlashSaleFragment lists with sort tabs, a price tab that switches
 * between two directions, and a filter dialog. The adapter creates each page's fragment lazily
 * with its own sortType argument and keeps it in the fragments array. Tab clicks, the page
 * listener and the filter callback all use that array to reach the fragment they control. Clicking
 * a tab moves the pager, and the page listener then syncs the tab highlights and triggers a
 * one-time reload per page. The filter dialog pushes price and category limits into every fragment
 * before reloading the current one.
 */
package com.tortevex.bagushangcheng.home.flashsale;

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

public class FlashSaleActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sort codes passed to the fragments as their sortType argument; the price tab also sends the
     * literal 4 for its other direction, and page 2 uses the literal 5.
     */
    public static final int DEFAULT = 0;//默认
    public static final int NEWEST = 1;//最新
    public static final int VOLUME = 2;//销量
    public static final int PRICE = 3;//价格

    private TitleLayout mTitleLayout;
    private TextView tvDefault;
    private TextView tvNewest;
    private TextView tvVolume;
    private TextView tvPrice;
    private TextView tvFilter;
    private RelativeLayout rlPrice;
    private ImageView ivDesc;
    private ImageView ivAsc;

    private ViewPager mViewPager;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    /**
     * One slot per pager page, indexed by page position; a slot stays null until the adapter
     * creates or restores that page.
     */
    private FlashSaleFragment[] fragments = new FlashSaleFragment[4];

    public FilterDialog filterDialog;

    /**
     * Index of the page last reported by onPageSelected; it starts at 0, matching the page shown
     * first.
     */
    private int currentPosition;

    /**
     * One flag per page, so selecting a page calls updateData only the first time that page is
     * selected.
     */
    private boolean isFirstDefault = true;//默认排序第一次点击
    private boolean isFirstLastest = true;//最新排序第一次点击
    private boolean isFirstSales = true;//销量排序第一次点击
    private boolean isFirstPrice = true;//价格排序第一次点击
    /**
     * Holds the direction the next price-tab click will request; it is flipped after each click.
     */
    private boolean isAsc = true;//价格排序--升序还是降序

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_sale);

        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle("秒杀");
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

        //默认排序默认被选中
        tvDefault.setSelected(true);
        mViewPager = (ViewPager) findViewById(R.id.vp_brand_viewpager);
        // With four pages, a limit of 3 keeps every page's fragment attached once created, so
        // their lists survive swiping.
        mViewPager.setOffscreenPageLimit(3);//设置最大缓存页面为3
    }

    private void initData() {
        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                // The page count follows the array length, so there are exactly four pages.
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                Bundle bundle = new Bundle();
                // isAsc is read at creation time, so a fragment gets whatever direction is current
                // when the pager first builds it.
                bundle.putBoolean("isAsc", isAsc);
                // Page 0 gets NEWEST, page 1 gets VOLUME, page 2 gets the literal 5 and page 3
                // gets PRICE. Each fragment is built only once, and its arguments are set before
                // it is attached.
                switch (position) {
                    //第一个页面--默认排序--综合排序，就是默认排序
                    case 0:
                        if (fragments[0] == null) {
                            fragments[0] = new FlashSaleFragment();
                            bundle.putInt("sortType", NEWEST);
                            fragments[0].setArguments(bundle);
                        }
                        break;
                    //第二个页面--最新排序
                    case 1:
                        if (fragments[1] == null) {
                            fragments[1] = new FlashSaleFragment();
                            bundle.putInt("sortType", VOLUME);
                            fragments[1].setArguments(bundle);
                        }
                        break;
                    //第三个页面--销量排序
                    case 2:
                        if (fragments[2] == null) {
                            fragments[2] = new FlashSaleFragment();
                            bundle.putInt("sortType", 5);
                            fragments[2].setArguments(bundle);
                        }
                        break;
                    //第四个页面--价格排序
                    case 3:
                        if (fragments[3] == null) {
                            fragments[3] = new FlashSaleFragment();
                            bundle.putInt("sortType", PRICE);
                            fragments[3].setArguments(bundle);
                        }
                        break;
                }
                // Returns the cached slot, so repeated calls for the same position give the same
                // instance.
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The base adapter returns a fragment the FragmentManager already holds if there
                // is one, and calls getItem only otherwise. Storing its result keeps the array
                // pointing at the fragment actually shown, for example after the system restores
                // the activity.
                fragments[position] = (FlashSaleFragment) super.instantiateItem(container, position);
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
                currentPosition = position;
                // All highlights are cleared first so that only the selected page's tab ends up
                // selected.
                restTabBtn();
                changeTabView(position);
                // A page not yet created has a null slot, so no reload is attempted for it.
                if (fragments[position] != null) {//如果某一碎片被选中，
                    if (isFirstDefault && position == 0) {//如果是第一次选中，该碎片就发起网络请求，非第一次选中，就不再发起网络请求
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
                // The arrow shown follows the current isAsc value.
                if (isAsc) {//当前是升序排列，就显示升序的小三角图标
                    ivAsc.setSelected(true);
                    ivDesc.setSelected(false);
                } else {//当前是降序排列，就显示降序的小三角图标
                    ivAsc.setSelected(false);
                    ivDesc.setSelected(true);
                }
                break;
        }
    }

    //重置排序标签和升降序图标的选中状态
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
                // Changing the current item makes the pager call onPageSelected when the page
                // actually changes, which also updates currentPosition and the tab highlights.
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
                //默认是升序，倒叙是降序，每点击一次，来回切换一次
                //        viewPager显示对应的碎片，切换碎片对应的参数
                mViewPager.setCurrentItem(3);
                tvPrice.setSelected(true);
                // Trace: with isAsc true the up arrow is lit, PRICE is sent and isAsc becomes
                // false. The next click lights the down arrow, sends 4 and sets isAsc back to
                // true.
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

    /**
     * 筛选
     */
    private void filter() {
        // The dialog is created once and reused, so it keeps its state between openings; the
        // callback is set again each time it is opened.
        if (filterDialog == null) {
            filterDialog = new FilterDialog(FlashSaleActivity.this, 0, 0L);
        }
        filterDialog.showDialog();
        filterDialog.setCallBack(new FilterDialog.FilterDialogCallBack() {

            @Override
            public void handle(String minPrice, String maxPrice, long goodTypeId) {
                // 给对应的碎片页面再次赋值页码和筛选条件
                for (int i = 0; i < fragments.length; i++) {
                    fragments[i].setData(minPrice, maxPrice, goodTypeId);
                }
                fragments[currentPosition].updateData();
            }
        });
    }
}
