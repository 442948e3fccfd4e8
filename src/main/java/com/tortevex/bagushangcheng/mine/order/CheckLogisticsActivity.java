/*
 * Shows the delivery details of one order. It reads the order number from the "orderNo" intent
 * extra and asks OrderApi for the delivery data. On success it fills the courier company, waybill
 * number and merchant number text views, and binds two no-scroll lists: the order's records and
 * the courier tracking entries. initView must run before initData, because the response callback
 * writes to the views it looks up.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;
import com.tortevex.bagushangcheng.mine.adapter.CheckLogisticsAdapter;
import com.tortevex.bagushangcheng.mine.adapter.LogisticsAdapter;
import com.tortevex.bagushangcheng.mine.model.OrderModel;
import com.tortevex.bagushangcheng.mine.model.WuliuInfoModel;

import java.util.ArrayList;
import java.util.List;

public class CheckLogisticsActivity extends BaseActivity implements View.OnClickListener{

    private TitleLayout mTitleLayout;
    /**
     * nslvOrder lists the order's records and nslvLogistics lists the courier tracking entries.
     */
    private NoScrollListView nslvOrder,nslvLogistics;
    private List<OrderModel.OrderInfo> orderInfoList;
    private CheckLogisticsAdapter adapter;
    private LogisticsAdapter logisticsAdapter;
    private TextView warehouseNum,logisticsCompany,logisticsNum,tv_logistics_warehouse_num;
    private String orderNo;
    private WuliuInfoModel infoModel;
    /**
     * Both lists are replaced by the response's own lists in the success callback, and the
     * adapters are built on those references.
     */
    public List<WuliuInfoModel.KuaiDiDataInfo> kuaiDiDataList;
    public List<OnlineOrderDetailModel.RecordInfo> recordList;
    private OrderApi orderApi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since every findViewById call depends on it.
        setContentView(R.layout.activity_check_logistics);
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mTitleLayout=(TitleLayout)findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.check_logistics));
        mTitleLayout.getRightView().setVisibility(View.GONE);
        warehouseNum=(TextView)findViewById(R.id.tv_order_warehouse_num);
        nslvOrder=(NoScrollListView)findViewById(R.id.nslv_logistics_order);
        nslvLogistics=(NoScrollListView)findViewById(R.id.nslv_logistics);
        logisticsCompany=(TextView)findViewById(R.id.tv_logistics_company);
        logisticsNum=(TextView)findViewById(R.id.tv_logistics_number);
        tv_logistics_warehouse_num=(TextView)findViewById(R.id.tv_logistics_warehouse_num);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // If the extra is missing, orderNo is null and is still sent to the request as it is.
        orderNo=getIntent().getStringExtra("orderNo");
        AppLog.debug("","orderNo:"+orderNo);
        kuaiDiDataList=new ArrayList<WuliuInfoModel.KuaiDiDataInfo>();
        recordList=new ArrayList<OnlineOrderDetailModel.RecordInfo>();
        orderApi=new OrderApi();
        getNetData();

        infoModel=new WuliuInfoModel();
        kuaiDiDataList=new ArrayList<WuliuInfoModel.KuaiDiDataInfo>();

    }

    /**
     * Sends one delivery request per screen, started from initData. All view updates happen only
     * in the success callback.
     */
    private void getNetData() {
        orderApi.requestOrderDelivery(this, orderNo, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                AppLog.debug("","111111111111");
                    WuliuInfoModel wuliuInfoModel = (WuliuInfoModel) object;
                    // Takes the response's lists as they are, not copies of them, so the adapters
                    // built in setAdapter show exactly these objects.
                    kuaiDiDataList = wuliuInfoModel.content.kuaiDiDataList;
                    recordList = wuliuInfoModel.content.order.recordList;
                    logisticsCompany.setText(wuliuInfoModel.content.company.companyName);
                    logisticsNum.setText(wuliuInfoModel.content.order.waybillNo);
                    tv_logistics_warehouse_num.setText(wuliuInfoModel.content.order.merchantNumber);
                    // Only a null courier list hides the order list. An empty but non-null list
                    // leaves it visible.
                    if (kuaiDiDataList == null) {
                        AppLog.debug("","222222");
                        nslvOrder.setVisibility(View.GONE);
                    } else {
                        AppLog.debug("","333333");
                        nslvOrder.setVisibility(View.VISIBLE);
                    }
                setAdapter();
            }

            // Failure and network errors are ignored, so the text views and lists keep their
            // initial empty state.
            @Override
            public void onFailure(int code, String msg, Object object) {

            }

            @Override
            public void onNetworkError() {

            }
        });
    }

    /**
     * On the first call, each adapter is created and attached with the current list fields. On
     * later calls, the existing adapters are only notified, so they keep the lists they were first
     * given.
     */
    private void setAdapter() {
        if(adapter==null){
            adapter=new CheckLogisticsAdapter(CheckLogisticsActivity.this,recordList,R.layout.item_order_details_nslv);
            nslvOrder.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        if(logisticsAdapter==null){
            logisticsAdapter=new LogisticsAdapter(CheckLogisticsActivity.this,kuaiDiDataList,R.layout.view_wuliu_item2);
            nslvLogistics.setAdapter(logisticsAdapter);
        }else{
            logisticsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The activity is declared as a click listener, but its handler does nothing for any view.
     */
    @Override
    public void onClick(View v) {

    }
}
