/*
 * Shows a paged, pull-to-refresh list of consume-card goods fetched through HomeApi, and opens the
 * goods detail screen when an item is tapped. onCreateView builds the view once, and loadData
 * sends the first request only when setup is done, the fragment is visible and nothing has been
 * loaded yet. Every request goes through getNetData with the current page, sort type and price and
 * category filters. The shared callback then either replaces the list for page 1 or appends to it.
 * Callers change filters with setData or setSortType and reload with updateData.
 */
package com.tortevex.bagushangcheng.home.consumecard;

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
import com.tortevex.bagushangcheng.home.adapter.ConsumeCardAdapter;
import com.tortevex.bagushangcheng.home.model.ConsumeCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费卡专享
 */
public class ConsumeCardZoneFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
    private static final String TAG = "ConsumeCardZoneFragment";

    private PullToRefreshListView ptrgv;
    private LinearLayout layout_empty;

    private ConsumeCardAdapter adapter;
    private List<ConsumeCardModel.ConsumeCardInfo> goodInfoList = new ArrayList<>();
    private int mPageSize = 10; //每页显示数量
    private int pageNum = 1;//当前页码
    private String mKeywords;//关键词
    private int mSortType;//筛选项
    private String minPrice;//最低价格
    private String maxPrice;//最高价格
    private long goodTypeId;//商品分类ID
    private HomeApi homeApi;
    private boolean isAsc = true;//价格排序--升序true还是降序false

    private View view;

    private boolean isPrepare;//首次进入该页面碎片的onCreateView是否结束
    private boolean isFirst = true;//是否是第一次显示该页面碎片

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a later onCreateView returns the same view
        // without running setup or the first load again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_consume_card_zone, container, false);
            initView();
            initData();
            // isPrepare is set before loadData so that the readiness check there can pass on this
            // first call.
            isPrepare = true;
            loadData();
        }
        return view;
    }

    private void initView() {
        ptrgv = (PullToRefreshListView) view.findViewById(R.id.ptrgv_second_classify);//listView
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);//没有商品时显示该界面
        ptrgv.setOnRefreshListener(this);
        // Mode BOTH turns on both callbacks: pull-down reloads page 1 and pull-up asks for the
        // next page.
        ptrgv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrgv.setOnItemClickListener(this);
    }

    @Override
    protected void loadData() {
        // All three flags must hold. isFirst is cleared before the request, so this path sends at
        // most one request over the fragment's life and later calls do nothing.
        if (isPrepare && isVisible && isFirst) {
            isFirst = false;
            getNetData();
        }
    }

    private void initData() {
        //获取上个页面传过来的参数：商品筛选项sortType，价格排序方式isAsc
        homeApi = new HomeApi();
        // getArguments must be non-null here, otherwise the getInt call throws; a missing sortType
        // falls back to 0.
        Bundle bundle = getArguments();
        mSortType = bundle.getInt("sortType", 0);
        isAsc = bundle.getBoolean("isAsc", true);
    }

    public void updateData() {
        pageNum = 1;
        getNetData();
    }

    public void setSortType(int type) {
        mSortType = type;
        pageNum = 1;
        getNetData();
    }

    /**
     * Only stores the filters and resets the page to 1. No request is sent, so a caller must
     * follow with updateData or another method that sends a request before the filters take
     * effect.
     */
    public void setData(String min, String max, long goodTypeId) {
        minPrice = min;
        maxPrice = max;
        this.goodTypeId = goodTypeId;
        pageNum = 1;
    }

    /**
     * 分页获取商品列表
     */
    private void getNetData() {
        //获取某商品分类下的商品列表
        homeApi.requestConsumptionGoodList(getActivity(), mRequestCallBack, pageNum, mPageSize, mSortType, minPrice, maxPrice, goodTypeId);
    }

    private BaseApi.RequestCallBack mRequestCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int requestId, String desc, Object data) {
            // The refresh indicator is stopped first in each of the three callbacks, so success,
            // failure and network error all end the pull gesture.
            ptrgv.onRefreshComplete();
            ConsumeCardModel model = (ConsumeCardModel) data;
            // Page 1 replaces the list and later pages append to it; e.g. with 10 items loaded and
            // pageNum 2, a 10-item reply gives 20 rows.
            if (pageNum == 1)
                goodInfoList.clear();
            goodInfoList.addAll(model.content.consumptionGoodList);
            // The empty view depends on the whole accumulated list, not on this page, so an empty
            // later page keeps the earlier rows visible.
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
            // Undoes the increment made by onPullUpToRefresh so the next pull-up asks for the same
            // page again; page 1 is never lowered.
            if (pageNum > 1) pageNum--;
        }

        @Override
        public void onFailure(int requestId, String desc, Object data) {
            ptrgv.onRefreshComplete();
            if (pageNum > 1) pageNum--;
        }
    };

    private void setAdapter() {
        // The adapter is built once around goodInfoList itself, so later updates only change that
        // list and call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new ConsumeCardAdapter(getActivity(), goodInfoList, R.layout.item_score_exchange);
            ptrgv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //点击某商品后将该商品的id传入商品详情页面中
        Bundle bundle = new Bundle();
        bundle.putInt("from", SystemConstant.CONSUME_CARD);
        // The list index is position minus one, so a click reported at position 1 opens the first
        // element of goodInfoList.
        bundle.putLong("goodId", goodInfoList.get(position - 1).goodId);
        CommonUtils.toIntent(getActivity(), GoodDetailsActivity.class, bundle, -1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request, and it is rolled back if the request
        // fails.
        pageNum++;
        getNetData();
    }
}
