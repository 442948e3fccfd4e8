/*
 * Search results screen with four sort tabs over a ViewPager of four SearchResultFragment pages.
 * Each page is created with the keyword from the launching intent and a fixed sort type. A tab
 * click clears every highlight, marks the tapped tab and moves the pager; the page listener then
 * re-highlights the tab, records currentPosition and reloads that page from page 1. The price tab
 * also flips the shared isAsc flag on each tap and pushes the matching sort type into the price
 * page. The filter dialog pushes a price range and id into every page but reloads only the current
 * one.
 */
package com.tortevex.bagushangcheng.home.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.dialog.FilterDialog;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SearchResultActivity";


    /**
     * Sort type values handed to SearchResultFragment through the "sortType" argument. The price
     * page switches between PRICE and 4, and the third page is given the literal 5.
     */
    public static final int NEWEST = 1;
    public static final int VOLUME = 2;
    public static final int PRICE  = 3;
    public static final int DEFAULT  = 0;


    private ImageView mBack;
    private ImageView mClear;
    private EditText mEtSearch;
    private TextView mTvSearch;
    private LinearLayout mSearchBar;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mFragmentPagerAdapter;
    private TextView tvDefault;
    private TextView tvNewest;
    private TextView tvVolume;
    private TextView tvPrice;
    private TextView tvFilter;
    private RelativeLayout rlPrice;
    private ImageView ivDesc;
    private ImageView ivAsc;
    public FilterDialog filterDialog;
    private String mKeywords;



    /**
     * One slot per pager position, kept filled by getItem and instantiateItem; its length matches
     * getCount.
     */
    private SearchResultFragment[] fragments = new SearchResultFragment[4];
    /**
     * Position of the selected page, set in onPageSelected. The price and filter handlers act on
     * the fragment at this index.
     */
    private int currentPosition;
    private boolean isPressed =false;
    /**
     * Decides the order the next price tap applies. It is also copied into the arguments of each
     * page when that page is first created.
     */
    private boolean isAsc = true;


    private boolean isFirstDefault = true;
    private boolean isFirstLastest = true;
    private boolean isFirstSales = true;
    private boolean isFirstPrice = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);

        initView();
        initData();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.iv_back);
        mBack.setOnClickListener(this);

        mClear = (ImageView) findViewById(R.id.iv_search_clear);
        mClear.setVisibility(View.GONE);

        mEtSearch = (EditText) findViewById(R.id.et_search_content);
        // The box is not focusable, so no keyboard opens; a tap reaches onClick and closes this
        // screen instead.
        mEtSearch.setFocusable(false);
        mEtSearch.setEnabled(true);
        mEtSearch.setOnClickListener(this);

        mTvSearch = (TextView) findViewById(R.id.tv_search_search);
        mTvSearch.setVisibility(View.GONE);

        mSearchBar = (LinearLayout) findViewById(R.id.search_bar);
        // The left padding is 5 raw pixels, while the right padding is 30dp converted to pixels
        // for the screen density.
        mSearchBar.setPadding(5, 0, CommonUtils.convertDipToPx(this,30), 0);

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
        tvPrice.setOnClickListener(this);
        tvFilter.setOnClickListener(this);
        rlPrice.setOnClickListener(this);


        mViewPager = (ViewPager) findViewById(R.id.vp_brand_viewpager);
        // With four pages, a limit of 3 keeps every page besides the current one alive, so none is
        // torn down while swiping.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void initData() {
        mKeywords = getIntent().getStringExtra("keywords");
        // A missing or empty keyword shows as an empty box.
        mEtSearch.setText(TextUtils.isEmpty(mKeywords)?"":mKeywords);

        mFragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return 4;
            }

            @Override
            public Fragment getItem(int position) {
                AppLog.blackLog(TAG,"getItem> position"+position);
                Bundle bundle = new Bundle();
                // The page reads its arguments only when it is first created, so later changes to
                // isAsc or the keyword do not reach a page that already exists.
                bundle.putBoolean("isAsc",isAsc);
                bundle.putString("keywords",mKeywords);
                // Positions map to sort types as 0 to NEWEST, 1 to VOLUME, 2 to the literal 5 and
                // 3 to PRICE. A slot that is already filled is returned as is, and this bundle is
                // then discarded.
                switch (position) {
                    case 0:
                        if(fragments[0] == null) {
                            fragments[0] = new SearchResultFragment();
                            bundle.putInt("sortType",NEWEST);
                            AppLog.blackLog(TAG,"getItem2> position"+position);
                            fragments[0].setArguments(bundle);
                        }
                        break;
                    case 1:
                        if(fragments[1] == null) {
                            fragments[1] = new SearchResultFragment();
                            bundle.putInt("sortType",VOLUME);
                            fragments[1].setArguments(bundle);
                        }
                        break;
                    case 2:
                        if(fragments[2] == null) {
                            fragments[2] = new SearchResultFragment();
                            bundle.putInt("sortType",5);
                            fragments[2].setArguments(bundle);
                        }
                        break;
                    case 3:
                        if(fragments[3] == null) {
                            fragments[3] = new SearchResultFragment();
                            bundle.putInt("sortType",PRICE);
                            fragments[3].setArguments(bundle);
                        }
                        break;
                    default:
                        break;
                }

                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The fragment returned here may be one the fragment manager already holds rather
                // than a new one from getItem. Storing it keeps the array pointing at the pages
                // actually shown.
                fragments[position] = (SearchResultFragment) super.instantiateItem(container, position);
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
                restTabBtn();
                changeTabView(position);

                // Reloads the newly selected page from page 1 each time it is selected; a page not
                // yet created is skipped.
                if(fragments[position] != null) {
                    fragments[position].updateData();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvDefault.setSelected(true);
        // performClick runs onClick for tvDefault, so every resume, including the first, returns
        // the pager to page 0.
        tvDefault.performClick();
    }

    private void changeTabView(int position){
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
                // The arrows follow isAsc, which the price tap in onClick flips after setting its
                // own arrows.
                if(isAsc){
                    ivAsc.setSelected(true);
                    ivDesc.setSelected(false);
                }else {
                    ivAsc.setSelected(false);
                    ivDesc.setSelected(true);
                }
                break;
            default:
                break;
        }
    }


    private void restTabBtn(){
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
            case R.id.iv_back:
                finish();
                break;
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
            case R.id.tvPrice:
                restTabBtn();
                // When the page changes, setCurrentItem calls onPageSelected, which sets
                // currentPosition to 3 and reloads the page before the lines below run. If page 3
                // is already shown, currentPosition is already 3.
                mViewPager.setCurrentItem(3);
                tvPrice.setSelected(true);
                // Each tap on the price tab flips between ascending (3) and descending (4) order
                if (isAsc){
                    ivAsc.setSelected(true);
                    ivDesc.setSelected(false);
                    // setSortType fetches page 1 by itself, and updateData below then requests
                    // page 1 again.
                    fragments[currentPosition].setSortType(PRICE);
                    isAsc = false;
                }else {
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
            case R.id.et_search_content:
                // Tapping the read-only search box closes this screen.
                finish();
                break;
            default:
                break;
        }
    }

    private void filter() {
        if(filterDialog == null) {
            // The dialog is built once and reused, while its callback is replaced on every call.
            filterDialog = new FilterDialog(this,0,0);
        }
        filterDialog.showDialog();
        filterDialog.setCallBack(new FilterDialog.FilterDialogCallBack() {
            @Override
            public void handle(String min, String max, long id) {
                // setData stores the range and id and resets each page to page 1 without fetching.
                // Only the current page reloads here; the others reload on their next
                // onPageSelected.
                for (int i = 0 ; i < fragments.length ;i++) {
                    fragments[i].setData(min, max ,id);
                }
                fragments[currentPosition].updateData();
            }
        });
    }


}
