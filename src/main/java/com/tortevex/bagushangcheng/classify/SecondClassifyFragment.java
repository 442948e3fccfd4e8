/*
 * Shows the goods for one sort order in a pull-to-refresh grid and loads them page by page through
 * ClassifyApi. Arguments from the activity fix the category ids and the starting sort key, and the
 * activity later changes the sort key or filter through setSortType and setData and asks for
 * reloads through updateData. Every request goes through getNetData, whose callback clears the
 * list when pageNum is 1, appends the page, switches between the grid and the empty view and
 * refreshes the adapter. Pull down reloads page 1 and pull up asks for the next page.
 */
package com.tortevex.bagushangcheng.classify;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.classify.adapter.SecondClassifyAdapter;
import com.tortevex.bagushangcheng.classify.model.SecondClassifyModel;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseFragment2;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshGridView;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类Fragment
 *
 */
@SuppressLint("NewApi")
public class SecondClassifyFragment extends BaseFragment2
    implements PullToRefreshBase.OnRefreshListener2<GridView>, AdapterView.OnItemClickListener {

  private View view;
  private PullToRefreshGridView ptrgv;
  private LinearLayout mEmptyView;
  private ClassifyApi mClassifyApi;
  private SecondClassifyAdapter adapter;
  /**
   * Set once the view and fields exist, so loadData cannot request data before the grid is built.
   */
  private boolean isPrepare;
  /**
   * 1-based page index; a value of 1 makes the next success replace the list instead of appending
   * to it.
   */
  private int pageNum = 1;
  /**
   * Empty strings until a filter is applied through setData.
   */
  private String minPrice = "", maxPrice = "";
  private int mPageSize = 10;
  private boolean isAsc = true;
  private boolean isFirst = true;
  /**
   * setData can replace secondId with a brand id when the activity has no second-level category.
   */
  private long firstId, secondId;//一级分类id,二级分类id
  private String mSortType;

  private List<SecondClassifyModel.SecondClassifyGoodInfo> goodInfoList =
      new ArrayList<>();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The inflated view is kept and returned on later calls, so setup and the first automatic load
    // run once per fragment instance.
    if (view == null) {
      view = inflater.inflate(R.layout.fragment_second_classify, container, false);
      initView();
      initData();
      isPrepare = true;
      loadData();
    }

    return view;
  }

  @Override protected void loadData() {
    // isVisible comes from the base class, and both flags must hold; isFirst then limits this path
    // to a single automatic load.
    if (!isPrepare || !isVisible) {
      return;
    }
    if (isFirst) {
      isFirst = false;
      getNetData();
    }
  }

  /**
   * 初始化布局
   */
  private void initView() {
    ptrgv = (PullToRefreshGridView) view.findViewById(R.id.ptrgv_second_classify);
    ptrgv.setOnRefreshListener(this);
    ptrgv.setMode(PullToRefreshBase.Mode.BOTH);
    ptrgv.setOnItemClickListener(this);
    mEmptyView = (LinearLayout) view.findViewById(R.id.layout_empty);
  }

  /**
   * 初始化数据
   */
  private void initData() {
    mClassifyApi = new ClassifyApi();
    // Arguments must be set before the view is created, and a missing sortType falls back to
    // createdTime.
    Bundle bundle = getArguments();
    firstId = bundle.getLong("firstId");
    secondId = bundle.getLong("secondId");
    mSortType = bundle.getString("sortType", "createdTime");
  }

  /**
   * 设置适配器
   */
  private void setAdapter() {
    // The adapter wraps goodInfoList itself, so later loads only need notifyDataSetChanged.
    if (adapter == null) {
      adapter = new SecondClassifyAdapter(getActivity(), goodInfoList,
          R.layout.item_second_classify);
      ptrgv.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
  }

  public void updateData() {
    pageNum = 1;
    getNetData();
  }

  public void setSortType(String sortType) {
    mSortType = sortType + "";
    pageNum = 1;
    getNetData();
  }

  /**
   * Resets paging but does not fetch; the caller decides when to call updateData.
   */
  public void setData(String minPrice, String maxPrice, long secondId) {
    this.minPrice = minPrice;
    this.maxPrice = maxPrice;
    this.secondId = secondId;
    pageNum = 1;
  }

  /**
   * 获取网络数据
   */
  private void getNetData() {
    mClassifyApi.getClassifyGoodList(getActivity(), pageNum, mPageSize, secondId, mSortType,
        firstId, minPrice, maxPrice, new BaseApi.RequestCallBack() {
          @Override public void onSuccess(int code, String msg, Object object) {
            ptrgv.onRefreshComplete();
            SecondClassifyModel model = (SecondClassifyModel) object;
            // Page 1 replaces the list and later pages append to it; with 10 per page, one load
            // plus two pull-ups yields up to 30 items.
            if (pageNum == 1) {
              goodInfoList.clear();
            }
            goodInfoList.addAll(model.content.goodList);
            // The empty view shows only when the whole list is empty, not merely the page that
            // just arrived.
            if (goodInfoList.size() == 0) {
              mEmptyView.setVisibility(View.VISIBLE);
              ptrgv.setVisibility(View.GONE);
            } else {
              mEmptyView.setVisibility(View.GONE);
              ptrgv.setVisibility(View.VISIBLE);
            }
            setAdapter();
          }

          @Override public void onFailure(int errorCode, String failureMsg, Object object) {
            ptrgv.onRefreshComplete();
            if (pageNum > 1) pageNum--;
          }

          @Override public void onNetworkError() {
            ptrgv.onRefreshComplete();
            if (pageNum > 1) pageNum--;
          }
        });
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Bundle bundle = new Bundle();
    bundle.putInt("from", SystemConstant.COMMON_GOOD);
    // The grid position indexes goodInfoList directly, so the list and the adapter must hold the
    // same items in the same order.
    bundle.putLong("goodId",goodInfoList.get(position).id);
    CommonUtils.toIntent(getActivity(), GoodDetailsActivity.class, bundle, -1);
  }

  @Override public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
    pageNum = 1;
    getNetData();
  }

  @Override public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
    // A failed request rolls the page number back, so the next pull up asks for that page again.
    pageNum++;
    getNetData();
  }


}
