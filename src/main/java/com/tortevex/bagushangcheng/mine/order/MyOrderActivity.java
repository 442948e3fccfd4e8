/*
 * Shows the user's orders in four swipeable tabs. Each tab is its own MyOrderFragment, told which
 * order status to load by a "status" argument from 1 to 4. onCreate runs initView before initData,
 * and that order matters because initData uses the widgets initView finds. The pager adapter keeps
 * the four fragment references in activity fields and fills them whenever it creates or is handed
 * back a fragment. The page-change listener uses those fields to reload the selected tab from its
 * first page. A cancel-order dialog built from the cancel_reason array is created once and handed
 * out through getDialog.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.dialog.CancelOrderDialog;
import com.tortevex.bagushangcheng.general.utils.SizeUtils;
import com.tortevex.bagushangcheng.general.widget.PagerSlidingTabStrip;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

    private TitleLayout mTitleLayout;

    private PagerSlidingTabStrip mPagerSlidingTabStrip;
    private ViewPager mViewPager;
    /**
     * Filled by MyViewPagerAdapter in getItem and instantiateItem, and null until the pager has
     * built that tab; positions 0 to 3 map to these fields in the order declared.
     */
    private MyOrderFragment allFragment,stayPayFragment,staySendFragment,stayReceiveFragment;

    /**
     * Tab title resources in tab order; their count (4) is the adapter's page count, so a new tab
     * here also needs a case in getItem, instantiateItem and onPageSelected.
     */
    private int[] tab_text = {R.string.all,R.string.stay_pay,R.string.stay_send,R.string.stay_receive};
    private String reason;
    private CancelOrderDialog dialog;
    private List<String> reasonList=new ArrayList<>();
    private String[] strReason;

    private int type=0;
    public static final String TYPE="type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        initView();
        initData();
    }

    private void initView(){
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.my_order));
        mTitleLayout.getRightView().setVisibility(View.GONE);

        mPagerSlidingTabStrip= (PagerSlidingTabStrip) findViewById(R.id.psts_order_tabs);
        mViewPager= (ViewPager) findViewById(R.id.vp_order);
        // Keeps two pages on each side of the current one: from tab 0, tabs 0 to 2 stay
        // instantiated, and from tab 1 or 2 all four do.
        mViewPager.setOffscreenPageLimit(2);
    }
    private void initData(){
        mPagerSlidingTabStrip.setTextSize(SizeUtils.sp2px(this,14));
        mPagerSlidingTabStrip.setTextColorResource(R.color.text_black);
        // The adapter works on the activity's support FragmentManager, which owns the tab
        // fragments and can return existing ones instead of asking getItem again.
        mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        mPagerSlidingTabStrip.setViewPager(mViewPager);

        mPagerSlidingTabStrip.setCallBack(new PagerSlidingTabStrip.PagerSlidingTabStripCallBack() {
            @Override
            public void getSelectPosition(int selectedPosition) {
            }
        });

        mPagerSlidingTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Selecting a tab reloads that tab from page 1 through updateOrderList, so going
                // back to a tab shows fresh data; for example, selecting position 2 refreshes the
                // status-3 list.
                if (position == 0) {
                    allFragment.updateOrderList();
                }
                else if (position == 1){
                    stayPayFragment.updateOrderList();
                }
                else if (position == 2){
                    staySendFragment.updateOrderList();
                }
                else if (position == 3){
                    stayReceiveFragment.updateOrderList();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        strReason=getResources().getStringArray(R.array.cancel_reason);
        // Arrays.asList gives a fixed-size list backed by strReason, so the dialog's list cannot
        // grow or shrink.
        reasonList= Arrays.asList(strReason);
        dialog=new CancelOrderDialog(this, reasonList, new CancelOrderDialog.CancelOrderCallBack() {
            @Override
            public void getReason(String reason) {
            }
        });
    }

    /**
     * Keeps one MyOrderFragment per tab; FragmentPagerAdapter calls getItem only when its
     * FragmentManager holds no fragment for that position.
     */
    private class MyViewPagerAdapter extends FragmentPagerAdapter {

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            // A new Bundle is made on every call but attached only when a fragment is first
            // created; status is position plus one, so position 0 gives 1 and position 3 gives 4,
            // the index values requestOrderList sends.
            Bundle b = new Bundle();
            switch (position) {
                case 0:
                    if (allFragment == null) {
                        allFragment  = new MyOrderFragment();
                        b.putInt("status",1);
                        allFragment.setArguments(b);
                        fragment = allFragment;
                    } else {
                        fragment = allFragment;
                    }
                    break;
                case 1:
                    if (stayPayFragment == null) {
                        stayPayFragment  = new MyOrderFragment();
                        b.putInt("status",2);
                        stayPayFragment.setArguments(b);
                        fragment = stayPayFragment;
                    } else {
                        fragment = stayPayFragment;
                    }
                    break;
                case 2:
                    if (staySendFragment == null) {
                        staySendFragment = new MyOrderFragment();
                        b.putInt("status",3);
                        staySendFragment.setArguments(b);
                        fragment = staySendFragment;
                    } else {
                        fragment = staySendFragment;
                    }
                    break;
                case 3:
                    if (stayReceiveFragment == null) {
                        stayReceiveFragment  = new MyOrderFragment();
                        b.putInt("status",4);
                        stayReceiveFragment.setArguments(b);
                        fragment = stayReceiveFragment;
                    } else {
                        fragment = stayReceiveFragment;
                    }
                    break;
                default:
                    fragment = new MyOrderFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns either the fragment from getItem or one the
            // FragmentManager already holds, for which getItem is never called; storing it keeps
            // the fields pointing at the fragments on screen, which onPageSelected relies on.
            MyOrderFragment fragment = (MyOrderFragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    allFragment = fragment;
                    break;
                case 1:
                    stayPayFragment = fragment;
                    break;
                case 2:
                    staySendFragment = fragment;
                    break;
                case 3:
                    stayReceiveFragment = fragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tab_text.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getResources().getString(tab_text[position]);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the view with id back is handled; any other id falls through and does nothing.
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
        }
    }



    /**
     * Returns the one dialog made in initData, or null if called before initData has run.
     */
    public CancelOrderDialog getDialog(){
        return dialog;
    }
}
