/*
 * One page of search results: a pull-to-refresh grid that requests matching goods ten at a time
 * from HomeApi and opens GoodDetailsActivity for a tapped item. The sort type, keyword and isAsc
 * come from the arguments, while the price range and type id arrive later through setData. Every
 * request goes through getNetData and is answered by the single mRequestCallBack, which replaces
 * the list on page 1 and appends on later pages. The first fetch happens once, in loadData, when
 * the view exists and the inherited isVisible flag is set.
 */
package com.tortevex.bagushangcheng.home.search;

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
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshGridView;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.home.adapter.SearchResultAdapter;
import com.tortevex.bagushangcheng.home.model.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener {


    private static final String TAG = "SearchResultFragment";
    private View view;
    private PullToRefreshGridView ptrgv;
    private boolean isPrepare;
    private HomeApi homeApi;
    /**
     * mSaleBrandId and mGoodTypeId are not assigned in this class, so requests carry them as 0.
     * The filter's type id travels separately in goodTypeId.
     */
    private long mSaleBrandId;
    private long mGoodTypeId;


    /**
     * Page size and 1-based page number; on page 1 the next response replaces the list instead of
     * adding to it.
     */
    private int mPageSize = 10;
    private int pageNum = 1;
    private List<SearchResultModel.GoodInfo> goodInfos;
    private SearchResultAdapter adapter;
    private LinearLayout layout_empty;
    private int mSortType;
    private String mKeywords;
    private boolean isAsc = true;
    private boolean isFirst = true;


    private String minPrice;


    private String maxPrice;

    private long goodTypeId;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view hierarchy reuses it, and setup and the
        // first load run only once per instance.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_search_result, container, false);
            initView();
            initData();

            isPrepare = true;
            // loadData fetches only if the inherited isVisible flag is already set; otherwise the
            // first fetch waits for a later loadData call.
            loadData();
        }
        return view;
    }


    private void initView() {
        ptrgv = (PullToRefreshGridView) view.findViewById(R.id.ptrgv_second_classify);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        ptrgv.setOnRefreshListener(this);
        ptrgv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrgv.setOnItemClickListener(this);
    }

    private void initData() {
        homeApi = new HomeApi();
        Bundle bundle = getArguments();

        // Arguments must be set before the view is created, as SearchResultActivity does for each
        // page. A missing sortType falls back to 0.
        mSortType = bundle.getInt("sortType", 0);
        mKeywords = bundle.getString("keywords");
        goodInfos = new ArrayList<>();
        isAsc = bundle.getBoolean("isAsc",true);


    }


    public void updateData(){
        pageNum = 1;
        getNetData();
    }

    public void setSortType(int type) {
        mSortType = type;
        pageNum = 1;
        getNetData();
    }

    /**
     * Stores the filter values for the next request and restarts from page 1 but does not fetch;
     * the activity follows with updateData on the current page.
     */
    public void setData(String minPrice, String maxPrice , long goodTypeId){
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.goodTypeId = goodTypeId;
        this.pageNum = 1;

    }

    private void getNetData() {
        AppLog.redLog(TAG,"getNetData>>mSortType "+mSortType);
        homeApi.requestSearchResult(getActivity(), mRequestCallBack, pageNum, mKeywords+"", mPageSize, mSortType, mSaleBrandId, mGoodTypeId, minPrice, maxPrice, goodTypeId);

    }

    private void setAdapter() {
        if (adapter == null) {
            adapter = new SearchResultAdapter(getActivity(), goodInfos, R.layout.item_second_classify);
            ptrgv.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Bundle bundle = new Bundle();
        bundle.putInt("from", SystemConstant.COMMON_GOOD);
        bundle.putLong("goodId", goodInfos.get(position).id);
        CommonUtils.toIntent(getActivity(), GoodDetailsActivity.class, bundle, -1);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        pageNum = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page number advances before the request and is rolled back on failure, so a retry
        // asks for that page again.
        pageNum++;
        getNetData();
    }

    @Override
    protected void loadData() {
        if (isPrepare && isVisible) {
            // isFirst makes this fetch happen at most once; later reloads go through updateData,
            // setSortType or a pull.
            if(isFirst){
                isFirst = false;
                getNetData();
            }
        }
    }

    private BaseApi.RequestCallBack mRequestCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int code, String msg, Object object) {
            ptrgv.onRefreshComplete();
            SearchResultModel infos = (SearchResultModel) object;
            SearchResultModel.IndexSearchInfo indexSearchInfo = infos.content;
            // Example: after two pages the list holds 20 goods, and page 3 adds its goods to the
            // end. A pull-down resets to page 1, and the list is cleared first.
            if (pageNum == 1) goodInfos.clear();
            goodInfos.addAll(indexSearchInfo.goodList);

            // The empty layout replaces the grid only when the combined list is empty, not when a
            // later page returns nothing.
            if (goodInfos.size() == 0) {
                AppLog.greenLog("xyin", "---> infos empty");
                ptrgv.setVisibility(View.GONE);
                layout_empty.setVisibility(View.VISIBLE);
            } else {
                layout_empty.setVisibility(View.GONE);
                ptrgv.setVisibility(View.VISIBLE);
            }
            setAdapter();
        }

        @Override
        public void onFailure(int code, String msg, Object object) {
            AppLog.greenLog("xyin", "--> load error ");
            ptrgv.onRefreshComplete();
            // A failed load of page 3 leaves pageNum at 2, and page 1 is never lowered.
            if (pageNum > 1) pageNum--;
        }

        @Override
        public void onNetworkError() {
            AppLog.greenLog("xyin", "--> load error");
            ptrgv.onRefreshComplete();
            if (pageNum > 1) pageNum--;
        }
    };

}
