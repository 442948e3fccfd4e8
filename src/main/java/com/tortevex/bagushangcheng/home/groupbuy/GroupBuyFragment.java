/*
 * Loads and shows one page-by-page list of group-buy goods for a sort type and optional filters
 * set by the hosting activity. Every load goes through getNetData with the current pageNum, sort
 * type and filter fields. The shared callback replaces the list when pageNum is 1 and appends to
 * it otherwise, and it rolls pageNum back when a request fails. Pull down reloads from page 1,
 * pull up asks for the next page, and a tapped row opens the goods detail screen. The view is
 * inflated once, and the first automatic load waits until loadData sees the fragment both prepared
 * and visible.
 */
package com.tortevex.bagushangcheng.home.groupbuy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragment2;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.home.adapter.GroupBuyAdapter;
import com.tortevex.bagushangcheng.home.model.GroupBuyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购
 */

public class GroupBuyFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private static final String TAG = "GroupBuyFragment";
    /**
     * Kept after the first inflation so that later onCreateView calls return the same view without
     * rebuilding the list or reloading.
     */
    private View view;
    private PullToRefreshListView ptrgv;
    private LinearLayout layout_empty;
    private GroupBuyAdapter adapter;
    /**
     * The adapter is built on this list object. The success callback clears and refills this same
     * object before calling notifyDataSetChanged.
     */
    private List<GroupBuyModel.GroupBuyInfo> goodInfoList = new ArrayList<>();
    private int mPageSize = 10;
    /**
     * One-based page index sent with each request. Every reload path resets it to 1, and pull up
     * increments it.
     */
    private int pageNum = 1;
    private int mSortType;//排序方式

    private String mKeywords;
    private boolean isAsc = true;
    private String minPrice;
    private String maxPrice;
    private long goodTypeId;

    /**
     * Set once the views and arguments are ready. loadData requires it so that no request runs
     * before ptrgv exists.
     */
    private boolean isPrepare;
    private HomeApi homeApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //使用懒加载，仅首次加载网络请求
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_group_buy, container, false);
            initView();
            initData();
            isPrepare = true;
            // This request happens only if isPrepare, isVisible and isFirst all hold. isFirst then
            // stays false, so later loadData calls do nothing.
            loadData();
        }
        return view;
    }

    private void initView() {
        ptrgv = (PullToRefreshListView) view.findViewById(R.id.ptrgv_second_classify);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        ptrgv.setOnRefreshListener(this);
        ptrgv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrgv.setOnItemClickListener(this);
    }

    private boolean isFirst = true;

    @Override
    protected void loadData() {
        if (isPrepare && isVisible && isFirst) {
            isFirst = false;
            getNetData();
        }
    }

    private void initData() {
        homeApi = new HomeApi();
        Bundle bundle = getArguments();
        // getArguments must not be null here. When sortType is absent, DEFAULT is used.
        mSortType = bundle.getInt("sortType", GroupBuyActivity.DEFAULT);
        isAsc = bundle.getBoolean("isAsc", true);
    }

    public void updateData() {
        pageNum = 1;
        getNetData();
    }

    public void setSortType(int sortType) {
        // Switches the sort type and immediately requests page 1 with it.
        mSortType = sortType;
        pageNum = 1;
        getNetData();
    }

    public void setData(String minPrice, String maxPrice, long goodTypeId) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.goodTypeId = goodTypeId;
        // Only stores the filter and resets the page; the caller must trigger a request, as the
        // activity does with updateData on the current page.
        pageNum = 1;
    }

    /**
     * The adapter receives this handler; a message with what == 0 reloads the list from the first
     * page with the current filters.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                pageNum = 1;
                getNetData();
            }
        }
    };


    private void getNetData() {
        // Sends the current page, page size of 10, sort type, price bounds and goods type id. Null
        // price strings are passed as they are if no filter was ever set.
        homeApi.requestGroupGoodList(getActivity(), mRequestCallBack, pageNum, mPageSize, mSortType, minPrice, maxPrice, goodTypeId);
    }

    private BaseApi.RequestCallBack mRequestCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int code, String msg, Object object) {
            // The refresh indicator is stopped first on every outcome, so it does not keep
            // spinning after an error or an empty result.
            ptrgv.onRefreshComplete();
            GroupBuyModel model = (GroupBuyModel) object;
            // Page 1 replaces the list, and later pages append in order. For example, a pageNum of
            // 3 adds its items after those of pages 1 and 2.
            if (pageNum == 1) goodInfoList.clear();
            goodInfoList.addAll(model.content.goodGroupList);
            // The empty layout is shown only when the whole accumulated list is empty, not just
            // the latest page.
            if (goodInfoList.size() == 0) {
                ptrgv.setVisibility(View.GONE);
                layout_empty.setVisibility(View.VISIBLE);
            } else {
                ptrgv.setVisibility(View.VISIBLE);
                layout_empty.setVisibility(View.GONE);
            }
            setAdapter();
        }

        @Override
        public void onNetworkError() {
            ptrgv.onRefreshComplete();
            // Undoes the increment from a pull up so the next pull up asks for the same page
            // again. A failed page-1 request leaves pageNum at 1.
            if (pageNum > 1) pageNum--;
        }

        @Override
        public void onFailure(int code, String msg, Object object) {
            ptrgv.onRefreshComplete();
            if (pageNum > 1) pageNum--;
        }
    };

    private void setAdapter() {
        // The adapter is created on the first successful response and only notified after that.
        if (adapter == null) {
            adapter = new GroupBuyAdapter(getActivity(), goodInfoList, R.layout.item_flash_sale, handler);
            ptrgv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", SystemConstant.GROUP_BUY);
        // The click position is one more than the item's index in goodInfoList. For example,
        // position 1 opens goodInfoList.get(0).
        bundle.putLong("goodId", goodInfoList.get(position - 1).ID);
        CommonUtils.toIntent(getActivity(), GoodDetailsActivity.class, bundle, -1);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resets to the first page, and the success callback then replaces the whole list.
        pageNum = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum advances before the request and is rolled back on failure, so the next pull up
        // asks for that page again.
        pageNum++;
        getNetData();
    }


}
