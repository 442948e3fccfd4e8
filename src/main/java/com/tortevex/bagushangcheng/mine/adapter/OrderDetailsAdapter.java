/*
 * Binds each goods record of an order into a list row showing name, price, spec, quantity, a
 * thumbnail and one status text view that also serves as a button. The order's orderChar decides
 * whether the price is shown in points or yuan. The button text comes from updateView, using the
 * record's after-sale fields or else the order status given to setStatus. Tapping the button goes
 * to dealButtonClick, which opens a refund screen with a bundle, but only for statuses 3 and 11.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.AsyncImageLoader;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;
import com.tortevex.bagushangcheng.mine.model.OrderDetailModel;
import com.tortevex.bagushangcheng.mine.order.ApplyRefoundActivity;
import com.tortevex.bagushangcheng.mine.order.RefoundDetailsActivity;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailsAdapter extends CommonAdapter<OnlineOrderDetailModel.RecordInfo> {
    private static final String TAG = "OrderDetailsAdapter";
    /**
     * Holds the status view of the row most recently bound in convert; updateView writes refund
     * text into it, so convert must assign it before calling updateView.
     */
    private TextView refoundStatus;
    private OrderDetailModel.OrderInfo orderInfo;
    /**
     * Order status from setStatus; it stays 0 until then, and with 0 updateView's non-after-sale
     * branch changes nothing and dealButtonClick does nothing.
     */
    private int status;
    /**
     * Kept so dealButtonClick can pass the number of goods records in the order.
     */
    private List<OnlineOrderDetailModel.RecordInfo> mList;

    public OrderDetailsAdapter(Context context, List<OnlineOrderDetailModel.RecordInfo> mList, int layoutId, OrderDetailModel.OrderInfo orderInfo) {
        super(context, mList, layoutId);
        // Reads mList.size(), so the list must not be null.
        AppLog.blackLog(TAG, "mList.size()>>" + mList.size());
        this.orderInfo = orderInfo;
        this.mList = mList;
    }


    public void setStatus(int status) {
        this.status = status;
        AppLog.blackLog(TAG, "status>>" + status);
        // Rebinds the visible rows so their button text and click handling follow the new status.
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder helper, final OnlineOrderDetailModel.RecordInfo item, int position) {
        // Always two decimals and at least one integer digit, e.g. 0.5 becomes "0.50".
        DecimalFormat df = new DecimalFormat("0.00");
        AppLog.blackLog(TAG, "item.goodName>>" + item.goodName);

        helper.setText(R.id.tv_order_name, item.goodName);
        refoundStatus = (TextView) helper.getView(R.id.tv_order_child_status);

        //积分商城积分兑换显示积分
        if (orderInfo.orderChar == 4 || orderInfo.orderChar == 5) {
            // Price in points is unitPrice × 100 / 80; for example, a unitPrice of 8.0 gives 10.0,
            // shown as "10.00积分".
            helper.setText(R.id.tv_order_price, df.format(item.unitPrice * 100.0 / 80.0) + "积分");
        } else {
            helper.setText(R.id.tv_order_price, "¥" + df.format(item.unitPrice));
        }
        helper.setText(R.id.tv_order_standard, item.spec);
        helper.setText(R.id.tv_order_num, "×" + item.num);
        AsyncImageLoader.setAsynDownloadImages(((ImageView) helper.getView(R.id.siv_order_child)), ApiConfig.getImageUrl(item.mainPic, 250, 250));
        TextView tvButton = (TextView) helper.getView(R.id.tv_order_child_status);
        // Runs after refoundStatus is set above, because the after-sale branch writes through that
        // field.
        updateView(helper, item);
        // The listener is set again on every bind so that a recycled row acts on its current item,
        // not the one it showed before.
        tvButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dealButtonClick(item);
            }
        });
    }

    /**
     * 更具订单状态改变显示
     *
     * @param helper
     * @param item
     */
    private void updateView(ViewHolder helper, OnlineOrderDetailModel.RecordInfo item) {
        AppLog.redLog(TAG, "item.isAfterSale>>" + item.isAfterSale);
        // After-sale records take their text from approve.status; all other records take theirs
        // from the order status.
        if (item.isAfterSale == 1) {
            AppLog.redLog(TAG, "item.afterSaleType>>" + item.afterSaleType);
            if (item.afterSaleType == 1) {//售后类型：1 售后申请 2 退款申请
                if (item.approve == null) {

                }
            } else if (item.afterSaleType == 2) {
                if (item.approve == null) {
                } else {
                    AppLog.redLog(TAG, "item.approve.status>>" + item.approve.status);
                    // A status outside 0 to 3 leaves the text as it was.
                    switch (item.approve.status) {//0 = 待处理 1 = 已退款, 2 = 已关闭 , 3 = 用户已撤销
                        case 0:
                            refoundStatus.setText("退款申请中");
                            AppLog.redLog(TAG, "refoundStatus.setText(退款申请中)");
                            break;
                        case 1:
                            refoundStatus.setText("退款成功");
                            AppLog.redLog(TAG, "refoundStatus.setText(退款成功)");
                            break;
                        case 2:
                            refoundStatus.setText("退款关闭");
                            AppLog.redLog(TAG, "refoundStatus.setText(退款关闭)");
                            break;
                        case 3:
                            refoundStatus.setText("退款申请已撤销");
                            AppLog.redLog(TAG, "refoundStatus.setText(退款申请已撤销)");
                            break;
                    }
                }
            }
        } else {
            // Statuses 2, 4 and 7 hide the button, 3 shows "申请退款", and 10 shows it with empty
            // text; any other status leaves the view as it is.
            if (status == 2 || status == 4 || status == 7) {
                helper.setVisible(R.id.tv_order_child_status, false);
            } else if (status == 3) {//待评论
                helper.setText(R.id.tv_order_child_status, "申请退款");
            } else if (status == 10) {//待收货不显示按钮
                Log.i(TAG, "status>> " + status);
                helper.setVisible(R.id.tv_order_child_status, true);
                helper.setText(R.id.tv_order_child_status, "");
            }
        }
    }


    /**
     * 处理按钮的点击相应
     *
     * @param item
     */
    protected void dealButtonClick(OnlineOrderDetailModel.RecordInfo item) {
        // Clicks under any other status do nothing.
        if (status == 3 || status == 11) {
            Bundle bundle = new Bundle();
            bundle.putLong("recordId", item.recordId);
            bundle.putInt("type", 0);//主订单传0 子订单传1
            bundle.putDouble("freight", orderInfo.freight);
            // The number of goods records in this order, e.g. 3 for an order with three goods
            // lines.
            bundle.putInt("goodAmount", mList.size());
            AppLog.blackLog(TAG, "recordId>>" + item.recordId);
            // A record with an after-sale type of 2 opens the refund details screen with -1 as the
            // last toIntent argument; any other record opens the refund application with
            // SystemConstant.REQUEST_COMMON.
            if (item.afterSaleType == 2) {
                CommonUtils.toIntent(mContext, RefoundDetailsActivity.class, bundle, -1);
            } else {
                CommonUtils.toIntent(mContext, ApplyRefoundActivity.class, bundle, SystemConstant.REQUEST_COMMON);
            }
        }
    }
}
