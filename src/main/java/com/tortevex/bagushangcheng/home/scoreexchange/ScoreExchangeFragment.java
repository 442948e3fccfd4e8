/*
 * Shows one sorted, filterable page of exchange goods in a pull-to-refresh list, fetched from
 * HomeApi ten items per request. onCreateView builds the view once and reads the sort code from
 * the arguments, and loadData makes the first request only when the view is ready, the fragment is
 * visible and nothing has loaded yet. Every request goes through getNetData with the current
 * pageNum, sort code and filter, and the shared callback replaces the list when pageNum is 1 and
 * appends otherwise. The host activity drives the fragment through updateData, setSortType and
 * setData, the last of which only stores the filter until the next request.
 */
package com.tortevex.bagushangcheng.home.scoreexchange;

import android.os.Bundle;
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
import com.tortevex.bagushangcheng.home.adapter.ScoreExchangeAdapter;
import com.tortevex.bagushangcheng.home.model.ScoreExchangeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分兑换 Fragment
 */
public class ScoreExchangeFragment extends BaseFragment2 implements
        PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

    private static final String TAG = "ScoreExchangeFragment";
    /**
     * Cached root view; when the fragment's view is rebuilt it is returned as is, so setup and the
     * first load run once per instance.
     */
    private View view;
    private PullToRefreshListView ptrgv;
    private ScoreExchangeAdapter adapter;
    private LinearLayout layout_empty;

    /**
     * Filter values from setData; they stay null and 0 until the filter dialog is used and are
     * sent unchanged with each request.
     */
    private String minPrice;
    private String maxPrice;
    private long goodTypeId;
    private String mKeywords;
    private int mSortType;
    private List<ScoreExchangeModel.ScoreExchangeInfo> goodInfoList = new ArrayList<>();    // 商品列表
    private int mPageSize = 10; // 每页条数
    /**
     * 1-based page to request; page 1 makes the callback replace goodInfoList instead of adding to
     * it.
     */
    private int pageNum = 1;

    private boolean isPrepare;
    private boolean isAsc = true;
    /**
     * Cleared by the first loadData request so later loadData calls make no request.
     */
    private boolean isFirst = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_score_exchange, container, false);
            initView();
            initData();
            // isPrepare is set only after initView and initData, because getNetData needs homeApi
            // and the list view in place.
            isPrepare = true;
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

    @Override
    protected void loadData() {
        if (isPrepare && isVisible && isFirst) {
            isFirst = false;
            getNetData();
        }
    }

    private HomeApi homeApi;

    private void initData() {
        homeApi = new HomeApi();

        Bundle bundle = getArguments();
        // Expects the arguments bundle that the activity's adapter sets, holding sortType and
        // isAsc.
        mSortType = bundle.getInt("sortType", 0);
        isAsc = bundle.getBoolean("isAsc", true);
    }

    public void updateData() {
        pageNum = 1;
        getNetData();
    }

    /**
     * Swaps the sort code and requests page 1 at once; the activity passes 3 or 4 here for the
     * price page.
     */
    public void setSortType(int sortType) {
        this.mSortType = sortType;
        pageNum = 1;
        getNetData();
    }

    /**
     * Resets pageNum without a request, so the new filter applies from the next updateData or
     * pull.
     */
    public void setData(String minPrice, String maxPrice, long goodTypeId) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.goodTypeId = goodTypeId;
        pageNum = 1;
    }

    private void getNetData() {
        homeApi.requestIntegralGoodList(getActivity(), mRequestCallBack, pageNum, mPageSize, mSortType, minPrice, maxPrice, goodTypeId);
    }

    private BaseApi.RequestCallBack mRequestCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int code, String msg, Object object) {
            ptrgv.onRefreshComplete();
            ScoreExchangeModel scoreExchangeModel = (ScoreExchangeModel) object;
            // Page 1 clears old rows; later pages append. Example: a 10-item page 1 then a 4-item
            // page 2 leaves 14 rows.
            if (pageNum == 1) {
                goodInfoList.clear();
            }
            goodInfoList.addAll(scoreExchangeModel.content);

            // Checks the accumulated list, so an empty later page leaves the earlier rows showing
            // and only an empty first page shows the empty layout.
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
            // Both failure paths stop the refresh indicator and roll pageNum back the same way,
            // never below 1.
            ptrgv.onRefreshComplete();
            if (pageNum > 1) pageNum--;
        }

        @Override
        public void onFailure(int code, String msg, Object object) {
            ptrgv.onRefreshComplete();
            if (pageNum > 1) pageNum--;
        }
    };

    private void setAdapter() {
        // The adapter is built once over goodInfoList itself, so later loads only change that list
        // and notify.
        if (adapter == null) {
            adapter = new ScoreExchangeAdapter(getActivity(), goodInfoList, R.layout.item_score_exchange);
            ptrgv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down restarts at page 1, so the callback clears the list before adding the new
        // rows.
        pageNum = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum goes up before the request and back down if it fails, so a failed pull-up asks
        // for that page again next time.
        pageNum++;
        getNetData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        bundle.putInt("from", SystemConstant.SCORE_EXCHANGE);
        // Position 0 is treated as a header row, so list position 1 maps to goodInfoList index 0.
        bundle.putLong("goodId", goodInfoList.get(position - 1).id);
        CommonUtils.toIntent(getActivity(), GoodDetailsActivity.class, bundle, -1);
    }
}
