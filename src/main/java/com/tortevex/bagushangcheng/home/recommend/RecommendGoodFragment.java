/*
 * Shows one sorted, filtered, paged list of recommended goods in a pull-to-refresh grid. Each
 * fetch goes through HomeApi with the current pageNum, page size, sortType, price range and type
 * id. The shared callback replaces the list for page 1 and appends to it for later pages. Pulling
 * down restarts from page 1, pulling up asks for the next page, and a failed fetch steps pageNum
 * back. The hosting activity drives sorting and filtering through setSortType, setData and
 * updateData, and tapping an item opens its details.
 */
package com.tortevex.bagushangcheng.home.recommend;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragment2;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshGridView;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.home.adapter.RecommendGoodListAdapter;
import com.tortevex.bagushangcheng.home.model.RecommendGoodListModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：推荐商品Fragment
 */

public class RecommendGoodFragment extends BaseFragment2 implements
        PullToRefreshBase.OnRefreshListener2<GridView>,AdapterView.OnItemClickListener {
    private static final String TAG = "RecommendGoodFragment";
    private View view;
    private PullToRefreshGridView ptrgv;
    private RecommendGoodListAdapter mAdapter;
    /**
     * The adapter keeps this same list object, so the list is only cleared and added to, never
     * reassigned.
     */
    private List<RecommendGoodListModel.RecommendGoodListInfo> goodInfoList = new ArrayList<>();
    /**
     * Number of items asked for per request.
     */
    private int mPageSize = 10;
    private int mSortType;       //排序方式  1:默认、2:最新、5:销量、3:价格升、4:价格降
    /**
     * 1-based page of the next fetch; a value of 1 means the reply replaces the list.
     */
    private int pageNum = 1;
    private HomeApi homeApi;
    private String mKeywords;
    private long goodTypeId;
    private String minPrice;
    private String maxPrice;
    private boolean isAsc = true;
    /**
     * Set once the view exists, so loadData won't fetch before ptrgv is ready.
     */
    private boolean isPrepare;
    private LinearLayout layout_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused, so setup and the first load happen once per
        // fragment instance even if the view is requested again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_recommend_good, container, false);
            initView();
            initData();
            // isPrepare must be set before loadData, whose guard also needs the inherited
            // isVisible flag.
            isPrepare = true;
            loadData();
        }
        return view;
    }

    private void initView() {
        ptrgv = (PullToRefreshGridView) view.findViewById(R.id.ptrgv_recommend_good);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        ptrgv.setOnRefreshListener(this);
        // BOTH enables pull-down refresh and pull-up loading, which feed onPullDownToRefresh and
        // onPullUpToRefresh.
        ptrgv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrgv.setOnItemClickListener(this);
    }

    /**
     * Makes loadData fetch at most once; later loads come from refresh, sort and filter calls.
     */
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
        // Arguments come from the activity's getItem, and sortType falls back to 0 if it is
        // absent.
        mSortType = bundle.getInt("sortType",0);
        isAsc = bundle.getBoolean("isAsc",true);
    }

    //更新
    public void updateData(){
        // Restarts from page 1 with the current sort and filter, so the reply replaces the list.
        pageNum = 1;
        getNetData();
    }

    //设置排序方式
    public void setSortType(int sortType){
        // pageNum is reset, so the new order is fetched from its first page and replaces the list.
        mSortType = sortType;
        pageNum = 1;
        getNetData();
    }

    //设置筛选条件
    public void setData(String minPrice, String maxPrice, long goodTypeId){
        // Stores the filter only and makes no request, so callers follow up with updateData.
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.goodTypeId = goodTypeId;
        pageNum = 1;
    }

    private void getNetData() {
        // minPrice and maxPrice stay null and goodTypeId stays 0 until setData is called, and they
        // are passed on as they are.
        homeApi.requestRecommendGoodList(getActivity(), mRequestCallBack,
                pageNum,mPageSize,mSortType,minPrice,maxPrice,goodTypeId);
    }

    private BaseApi.RequestCallBack mRequestCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int code, String msg, Object object) {
            // The spinner is stopped first in all three callbacks, whether or not the reply has
            // items.
            ptrgv.onRefreshComplete();
            RecommendGoodListModel model = (RecommendGoodListModel) object;
            // pageNum still holds the page just requested, so a page-1 reply (first load,
            // pull-down, sort or filter) replaces the list, while later pages append.
            if(pageNum == 1){
                goodInfoList.clear();
            }
            // recommendGoodlist must be non-null here, since addAll throws on null; an empty list
            // leaves the grid unchanged.
            goodInfoList.addAll(model.content.recommendGoodlist);
            // The empty view shows only when the whole accumulated list is empty, so an empty
            // later page keeps the grid visible.
            if(goodInfoList.size() == 0){
                ptrgv.setVisibility(View.GONE);
                layout_empty.setVisibility(View.VISIBLE);
            }else {
                ptrgv.setVisibility(View.VISIBLE);
                layout_empty.setVisibility(View.GONE);
            }
            setAdapter();
        }

        @Override
        public void onNetworkError() {
            // Failures stop the spinner and roll back the pageNum of a failed pull-up, so that page
            // is asked for again.
            ptrgv.onRefreshComplete();
            if (pageNum > 1) pageNum--;
        }

        @Override
        public void onFailure(int code, String msg, Object object) {
            ptrgv.onRefreshComplete();
            // Example: pulling up from page 2 sets pageNum to 3, and if that fails it returns to
            // 2, while a failed page-1 load stays at 1.
            if (pageNum > 1) pageNum--;
        }
    };

    private void setAdapter() {
        // The adapter is created once with goodInfoList, and later replies only notify it, relying
        // on the shared list.
        if (mAdapter == null) {
            mAdapter = new RecommendGoodListAdapter(getActivity(), goodInfoList,R.layout.item_recommend_good2);
            ptrgv.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // "from" tells GoodDetailsActivity the kind of good.
        bundle.putInt("from", SystemConstant.COMMON_GOOD);
        // position indexes goodInfoList directly, the same list the adapter draws from.
        bundle.putLong("goodId",goodInfoList.get(position).id);
        CommonUtils.toIntent(getActivity(),GoodDetailsActivity.class,bundle,-1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        pageNum = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // pageNum moves ahead before the request is sent.
        pageNum ++;
        getNetData();
    }
}
