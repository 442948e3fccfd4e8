/*
 * Shows the goods of one category as four ViewPager pages, one SecondClassifyFragment per sort
 * order (default, newest, sales, price), with a tab row above them. Tab taps move the pager, and
 * the page-change listener keeps the tab highlight and currentPosition in step with swipes. Each
 * page is told to reload the first time it is selected. The price tab switches between an
 * ascending and a descending key on each tap, and the filter dialog pushes a price range and an id
 * into every page before reloading the current one. The fragments array is shared by the adapter,
 * the page listener and the click handlers.
 */
package com.tortevex.bagushangcheng.classify;

import android.content.Intent;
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
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

/**
 * 二级分类
 *
 */
public class SecondClassifyActivity extends BaseActivity implements View.OnClickListener {
  
  private static final String TAG = "SecondClassifyActivity";
  /**
   * Read from the launching Intent and defaulting to 0; filter() treats a secondId of 0 as having
   * no second-level category.
   */
  public long firstId, secondId;//一级分类id,二级分类id
  private FragmentPagerAdapter mFragmentPagerAdapter;
  /**
   * Filled lazily by getItem or by instantiateItem and indexed by the DEFAULT..PRICE constants, so
   * its length of 4 is also the page count.
   */
  private SecondClassifyFragment[] fragments = new SecondClassifyFragment[4];
  private ViewPager mViewPager;
  private TitleLayout mTitleLayout;
  private TextView tvDefault, tvNewest, tvVolume, tvPrice, tvFilter;
  private RelativeLayout rlPrice;
  private ImageView ivDesc, ivAsc;
  /**
   * Page indexes, also used as indexes into sort for the first four keys.
   */
  public static final int DEFAULT = 0;
  public static final int NEWEST = 1;
  public static final int VOLUME = 2;
  public static final int PRICE = 3;
  private boolean isPressed = false;

  /**
   * Direction the next price-tab tap applies: true sends sort[PRICE], false sends sort[PRICE + 1].
   * Each tap flips it, and changeTabView reads it to light one arrow.
   */
  private boolean isAsc = true;
  // 默认 最新 销量 价格
  private String[] sort = {"createdTime", "updateTime", "saleNum", "priceUp", "priceDown"};
  /**
   * One flag per page, so onPageSelected forces a reload only on that page's first selection.
   */
  private boolean isFirstDefault = true;
  private boolean isFirstLastest = true;
  private boolean isFirstSales = true;
  private boolean isFirstPrice = true;
  /**
   * Last page reported by onPageSelected; the price and filter actions use it to pick the fragment
   * they reload.
   */
  private int currentPosition;
  public FilterDialog filterDialog;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_second_classify);
    initView();
    initData();
  }

  /**
   * 初始化布局
   */
  private void initView() {
    mTitleLayout = (TitleLayout) findViewById(R.id.title);
    mTitleLayout.setTitle("二级分类");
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
    
    tvDefault.setSelected(true);
    
    mViewPager = (ViewPager) findViewById(R.id.vp_brand_viewpager);
    // With four pages, a limit of 3 covers every other page from any position, so all four
    // fragments stay attached instead of being destroyed when off screen.
    mViewPager.setOffscreenPageLimit(3);
  }

  /**
   * 初始化数据
   */
  private void initData() {
    Intent intent = getIntent();
    firstId = intent.getLongExtra("firstId", 0);
    secondId = intent.getLongExtra("secondId", 0);
    mTitleLayout.setTitle(intent.getStringExtra("title"));
    AppLog.blackLog(TAG, "firstId>>" + firstId + " secondId>>" + secondId);
    
    // getItem builds a fragment only when its slot is empty and gives it firstId, secondId and
    // sort[position] as arguments; for example, position 2 gets sortType "saleNum".
    mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public int getCount() {
        return fragments.length;
      }

      @Override
      public Fragment getItem(int position) {

        Bundle bundle = new Bundle();
        bundle.putLong("firstId", firstId);
        bundle.putLong("secondId", secondId);
        switch (position) {
          case 0:
            if (fragments[0] == null) {
              fragments[0] = new SecondClassifyFragment();
              bundle.putString("sortType", sort[position]);
              fragments[0].setArguments(bundle);
            }
            break;
          case 1:
            if (fragments[1] == null) {
              fragments[1] = new SecondClassifyFragment();
              bundle.putString("sortType", sort[position]);
              fragments[1].setArguments(bundle);
            }
            break;
          case 2:
            if (fragments[2] == null) {
              fragments[2] = new SecondClassifyFragment();
              bundle.putString("sortType", sort[position]);
              fragments[2].setArguments(bundle);
            }
            break;
          case 3:
            if (fragments[3] == null) {
              fragments[3] = new SecondClassifyFragment();
              bundle.putString("sortType", sort[position]);
              fragments[3].setArguments(bundle);
            }
            break;
        }
        return fragments[position];
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter can hand back a fragment already held by the FragmentManager
        // without calling getItem, so the slot is overwritten with the instance that is actually
        // shown.
        fragments[position] = (SecondClassifyFragment) super.instantiateItem(container, position);
        return fragments[position];
      }
    };
    mViewPager.setAdapter(mFragmentPagerAdapter);
    // The listener is added after setAdapter, so the initially shown page 0 reports no selection,
    // and its first-visit flag is spent only when the user comes back to it.
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override public void onPageSelected(int position) {
        currentPosition = position;
        // Every tab is cleared first so that only the tab for the new page stays lit after a
        // swipe.
        restTabBtn();
        changeTabView(position);
        // The slot is null while the adapter has not created this page yet; in that case no reload
        // is forced and the flag is kept for a later selection.
        if (fragments[position] != null) {
          if (isFirstDefault && position == DEFAULT) {
            fragments[position].updateData();
            isFirstDefault = false;
          }
          if (isFirstLastest && position == NEWEST) {
            fragments[position].updateData();
            isFirstLastest = false;
          }
          if (isFirstSales && position == VOLUME) {
            fragments[position].updateData();
            isFirstSales = false;
          }
          if (isFirstPrice && position == PRICE) {
            fragments[position].updateData();
            isFirstPrice = false;
          }
        }
      }

      @Override public void onPageScrollStateChanged(int state) {

      }
    });
  }

  /**
   * Lights the tab for position, and for the price page also the arrow that matches isAsc.
   */
  private void changeTabView(int position) {
    switch (position) {
      case DEFAULT:
        tvDefault.setSelected(true);
        break;
      case NEWEST:
        tvNewest.setSelected(true);
        break;
      case VOLUME:
        tvVolume.setSelected(true);
        break;
      case PRICE:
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
   * Unselects all four tab labels and both price arrows.
   */
  private void restTabBtn() {
    tvDefault.setSelected(false);
    tvNewest.setSelected(false);
    tvVolume.setSelected(false);
    tvPrice.setSelected(false);
    ivAsc.setSelected(false);
    ivDesc.setSelected(false);
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tvDefault:
        restTabBtn();
        tvDefault.setSelected(true);
        // When the page changes, setCurrentItem fires onPageSelected, which redoes the
        // highlighting and updates currentPosition.
        mViewPager.setCurrentItem(DEFAULT);
        break;
      case R.id.tvNewest:
        restTabBtn();
        tvNewest.setSelected(true);
        mViewPager.setCurrentItem(NEWEST);
        break;
      case R.id.tvVolume:
        restTabBtn();
        tvVolume.setSelected(true);
        mViewPager.setCurrentItem(VOLUME);
        break;
      case R.id.rlPrice:
        restTabBtn();
        // setCurrentItem runs before the sort change because, when the page changes, it calls
        // onPageSelected synchronously and sets currentPosition to PRICE, which the
        // fragments[currentPosition] calls below depend on.
        mViewPager.setCurrentItem(PRICE);
        tvPrice.setSelected(true);
        if (isAsc) {
          ivAsc.setSelected(true);
          ivDesc.setSelected(false);
          // Example: on the first tap isAsc is true, so ivAsc is lit, "priceUp" is sent and isAsc
          // becomes false; the next tap then sends "priceDown".
          fragments[currentPosition].setSortType(sort[PRICE]);
          isAsc = false;
        } else {
          ivAsc.setSelected(false);
          ivDesc.setSelected(true);
          fragments[currentPosition].setSortType(sort[PRICE + 1]);
          isAsc = true;
        }
        fragments[currentPosition].updateData();
        break;
      case R.id.tvFilter://筛选
        filter();
        break;
    }
  }

  /**
   * 筛选
   */
  private void filter() {
    // The dialog is built once and reused; without a second-level id it is opened with (0,
    // firstId), otherwise with (2, -1).
    if (filterDialog == null) {
      if (secondId == 0) {
        filterDialog = new FilterDialog(SecondClassifyActivity.this, 0, firstId);
      } else {
        filterDialog = new FilterDialog(SecondClassifyActivity.this, 2, -1);
      }
    }
    filterDialog.showDialog();
    filterDialog.setCallBack(new FilterDialog.FilterDialogCallBack() {
      @Override public void handle(String minPrice, String maxPrice, long brandId) {
        // Every page gets the new range so that later requests on any tab use it. Without a
        // second-level id, the chosen brandId goes into the slot the fragment stores as its
        // secondId; otherwise the existing secondId is kept.
        for (int i = 0; i < fragments.length; i++) {
          if (secondId == 0) {
            fragments[i].setData(minPrice, maxPrice, brandId);
          } else {
            fragments[i].setData(minPrice, maxPrice, secondId);
          }
        }
        // setData only resets paging, so only the visible page reloads now, and the other pages
        // apply the filter on their next request.
        fragments[currentPosition].updateData();
      }
    });
  }


}
