/*
 * Loads one status-filtered order list page by page into a pull-to-refresh list, or shows an empty
 * layout when nothing is loaded. The status comes from the "status" argument and goes out as index
 * with each requestOrderList call. Every load goes through getNetData and the shared page counter.
 * Pull-down, updateOrderList and updateDataCallback reset the counter to 1, pull-up increments it,
 * and failures roll it back. Results build up in mList, the same list object the OrderAdapter was
 * given, so the rows refresh with just a notify.
 */
package com.tortevex.bagushangcheng.mine.order;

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
import com.tortevex.bagushangcheng.general.marco.InterfaceManager;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshBase;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.mine.adapter.OrderAdapter;
import com.tortevex.bagushangcheng.mine.model.OrderModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyOrderFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener2<ListView>,
        AdapterView.OnItemClickListener,InterfaceManager.UpdateDataCallback{

    private static final String TAG = "MyOrderFragment";


    private View view;
    private PullToRefreshListView ptrlv;
    private LinearLayout layout_empty;

    private OrderApi orderApi;
    private OrderModel orderModel;
    private OrderModel.OrderInfo orderInfo;
    private List<OrderModel.OrderInfo> orderInfoList;
    private List<OrderModel.OrderInfo> mList=new ArrayList<>();
    private OrderAdapter orderAdapter;
    private String[] strReason;

    /**
     * Current page, starting at 1; a successful page 1 replaces mList and later pages are added to
     * it.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Status sent as index; initData replaces it with the "status" argument, or 1 if that key is
     * absent.
     */
    private int index = 1;
    private List<String> reasonList=new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept, so initView and initData, including the first network load,
        // run once per fragment instance; later calls return the same view.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_order, container, false);
            initView();
            initData();
        }
        return view;
    }

    private void initView(){
        ptrlv=(PullToRefreshListView) view.findViewById(R.id.ptrlv_my_order);
        layout_empty = (LinearLayout) view.findViewById(R.id.layout_empty);
        // BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) for the
        // list.
        ptrlv.setMode(PullToRefreshBase.Mode.BOTH);
        ptrlv.setOnRefreshListener(this);
        ptrlv.setOnItemClickListener(this);
    }

    private void initData(){
        orderApi=new OrderApi();
        index = getArguments().getInt("status",1);
        orderModel = new OrderModel();
        orderInfoList=new ArrayList<>();
        getNetData();
    }

    public void updateOrderList(){
            page = 1;
            getNetData();
    }

    private void getNetData(){
        orderApi.requestOrderList(getActivity(), page, pageSize, index,new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                // The refresh indicator is stopped first, in this and in both failure callbacks.
                ptrlv.onRefreshComplete();
                OrderModel orderModel = (OrderModel) object;
                // Page 1 replaces the list and later pages add to it: after pages 1 and 2 with 10
                // orders each, mList holds 20.
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(orderModel.content);

                if (mList.size() == 0){ //没有数据显示空白页面
                    layout_empty.setVisibility(View.VISIBLE);
                    ptrlv.setVisibility(View.GONE);
                }else{
                    layout_empty.setVisibility(View.GONE);
                    ptrlv.setVisibility(View.VISIBLE);
                    setAdapter();
                }
            }

            @Override
            public void onNetworkError() {
                ptrlv.onRefreshComplete();
                // A failed pull-up steps the counter back so the next pull-up asks for the same
                // page: a failed page 3 leaves page at 2, and the next pull-up requests 3 again;
                // page 1 stays and the list keeps its rows.
                if (page > 1) page--;
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ptrlv.onRefreshComplete();
                // When page 1 fails, the old rows are dropped and the adapter is refreshed or
                // created, so no old orders stay on screen.
                if (page == 1) {
                    mList.clear();
                    setAdapter();
                }
                if (page > 1) page--;

                if (mList.size() == 0){
                    layout_empty.setVisibility(View.VISIBLE);
                    ptrlv.setVisibility(View.GONE);
                }else{
                    layout_empty.setVisibility(View.GONE);
                    ptrlv.setVisibility(View.VISIBLE);
                    setAdapter();
                }
            }
        });
    }

    private void setAdapter(){
        // The adapter is built on the first load, whether it succeeds or fails, and is bound to
        // mList itself. It also gets the status, the cancel_reason strings and this fragment as
        // its update callback; later loads only notify it.
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(getActivity(), mList, R.layout.item_order_ptrlv, index);
            ptrlv.setAdapter(orderAdapter);
            strReason = getResources().getStringArray(R.array.cancel_reason);
            reasonList = Arrays.asList(strReason);
            orderAdapter.setReason(reasonList);
            orderAdapter.setUpdateDataCallback(this);
        }else{
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Changes the status for later requests only; the adapter keeps the int it was built with.
     */
    public void setOrderStatus(int status){
        index = status;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        page = 1;
        getNetData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        page++;
        getNetData();
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Registered with the adapter in setAdapter; reloads the list from page 1.
     */
    @Override
    public void updateDataCallback() {
        page = 1;
        getNetData();
    }
}
