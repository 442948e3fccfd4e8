/*
 * Renders each order as a card with a status label, two action buttons, an inner goods list and
 * totals, and routes taps to payment, cancellation, logistics, receipt confirmation or review.
 * convert binds the header, calls updateView to set the buttons for the order's status text, then
 * setOnClickListener to wire them, and fills a nested NoScrollListView through OrderChildAdapter.
 * Cancel and confirm go through OrderApi and, on success, show the server message and call the
 * update callback so the owner can reload. Buttons are styled and handled by comparing the same
 * status strings in both places, so a status added to one needs adding to the other.
 */
package com.tortevex.bagushangcheng.mine.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.commondAdapter.CommonAdapter;
import com.tortevex.bagushangcheng.general.commondAdapter.ViewHolder;
import com.tortevex.bagushangcheng.general.dialog.CancelOrderDialog;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.marco.InterfaceManager;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.MyAppUtil;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.mine.model.OrderModel;
import com.tortevex.bagushangcheng.mine.order.CheckLogisticsActivity;
import com.tortevex.bagushangcheng.mine.order.CommentActivity;
import com.tortevex.bagushangcheng.mine.order.OrderApi;
import com.tortevex.bagushangcheng.mine.order.OrderDetailsActivity;
import com.tortevex.bagushangcheng.mine.order.PayOnLineActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends CommonAdapter<OrderModel.OrderInfo> {
	private static final String TAG = "OrderAdapter";
	/**
	 * Order status texts as carried on each item; updateView and the click handlers compare
	 * item.orderStatus against these exact strings.
	 */
	private static final String STAY_PAY = "待付款";// 2
	private static final String STAY_SEND = "待发货"; // 3
	private static final String STAY_RECEIVE = "待收货"; // 4
	private static final String ORDER_CLOSE = "已关闭";// 关闭
	private static final String ORDER_SUCCESS = "已收货";// 成功
	private static final String ORDER_FINISH = "已完成";// 完成
	private Context mContext;
	/**
	 * Set by updateView to 2, 3 or 4 for the first three statuses; left as it was for the rest.
	 */
	private int orderStatus;
	private OrderApi mOrderApi;
	/**
	 * Cancellation reasons offered by the cancel dialog; empty until setReason supplies a list.
	 */
	private List<String> reasonList = new ArrayList<>();
	/**
	 * Must be set before any cancel or confirm succeeds, because both success handlers call it
	 * directly.
	 */
	private InterfaceManager.UpdateDataCallback updateDataCallback;
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
	/**
	 * Buttons of the row currently being bound; convert reassigns them before updateView and
	 * setOnClickListener use them, so those two must run inside convert after the reassignment.
	 */
	private TextView tvLeft;
	private TextView tvRight;

	public OrderAdapter(Context context, List<OrderModel.OrderInfo> mDatas, int layoutId, int isLogistics) {
		super(context, mDatas, layoutId);
		mContext = context;
		initData();
	}

	private void initData() {
		mOrderApi = new OrderApi();
	}

	public void setUpdateDataCallback(InterfaceManager.UpdateDataCallback updateDataCallback) {
		this.updateDataCallback = updateDataCallback;
	}

	/**
	 * The list is stored by reference, not copied.
	 */
	public void setReason(List<String> hmList) {
		this.reasonList = hmList;
	}

	@Override
	public void convert(ViewHolder helper, final OrderModel.OrderInfo item, int position) {
		tvLeft = helper.getView(R.id.tv_order_cancel);
		tvRight = helper.getView(R.id.tv_order_confirm);
		helper.setText(R.id.tv_order_warehouse_num, item.merchantNumber);
		// Received and completed orders both show the same success label; equals is called on
		// item.orderStatus, so that field must be non-null.
		if (item.orderStatus.equals(ORDER_SUCCESS) || item.orderStatus.equals(ORDER_FINISH)) {
			helper.setText(R.id.tv_order_status, "交易成功");
		} else {
			helper.setText(R.id.tv_order_status, item.orderStatus);
		}

		updateView(helper, item, position);
		setOnClickListener(item);
		NoScrollListView listView = helper.getView(R.id.nslv_order);
		// A new child adapter is built on every bind, passing orderChar and orderStatus so child
		// rows can format prices and refund labels.
		listView.setAdapter(new OrderChildAdapter(mContext, item.recordList, R.layout.item_order_nslv_child,item.orderChar,item.orderStatus));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
				// Tapping any goods line opens the details of the whole order, keyed by orderNo,
				// whichever line was tapped.
				Bundle bundle = new Bundle();
				bundle.putString("orderNo", item.orderNo);
				AppLog.blackLog(TAG, "orderNo>>" + item.orderNo);
				CommonUtils.toIntent(mContext, OrderDetailsActivity.class, bundle, -1);
			}
		});
	}

	private void setOnClickListener(final OrderModel.OrderInfo item) {
		// Pending-shipment orders get no action here; pending-receipt, received and completed
		// orders all open logistics.
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppLog.blackLog(TAG, "item.orderStatus" + item.orderStatus);
				if (STAY_PAY.equals(item.orderStatus)) {// 取消订单
					cancleOrderDialog(item);
				}else if (STAY_SEND.equals(item.orderStatus)) {
				}else if (STAY_RECEIVE.equals(item.orderStatus) || ORDER_SUCCESS.equals(item.orderStatus)||ORDER_FINISH.equals(item.orderStatus)) {// 查看物流
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", item.orderNo);
					CommonUtils.toIntent(mContext, CheckLogisticsActivity.class, bundle, -1);
				}
			}
		});
		tvRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (STAY_PAY.equals(item.orderStatus)) {// 支付
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", item.orderNo);
					CommonUtils.toIntent(mContext,  PayOnLineActivity.class, bundle, -1);
				} else if (STAY_SEND.equals(item.orderStatus)) {
				
				} else if (STAY_RECEIVE.equals(item.orderStatus)) {// 确认收货
					// Confirmation waits for the user's OK in the dialog before calling the
					// server.
					showDialog(item);
				}else if (ORDER_SUCCESS.equals(item.orderStatus)||ORDER_FINISH.equals(item.orderStatus)) {// 去评价
					Bundle bundle = new Bundle();
					bundle.putString("orderNo", item.orderNo);
					CommonUtils.toIntent(mContext, CommentActivity.class, bundle, -1);
				}else if (ORDER_FINISH.equals(item.orderStatus)) {
				}
			}
		});
	}

	protected void cancleOrderDialog(final OrderModel.OrderInfo item) {
		// The dialog shows reasonList and hands back the chosen reason key, which is sent with the
		// order number to cancel.
		CancelOrderDialog dialog = new CancelOrderDialog(mContext, reasonList, new CancelOrderDialog.CancelOrderCallBack() {

			@Override
			public void getReason(String key) {
				cancelOrder(item, key);
			}
		});
		dialog.showDialog();

	}

	protected void cancelOrder(OrderModel.OrderInfo item, String key) {
		// On failure or network error nothing is shown and the list is not refreshed.
		mOrderApi.requestCancelOrder(mContext, item.orderNo, key, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object obj) {
				ToastUtil.toastShow(mContext, msg);
				updateDataCallback.updateDataCallback();
			}

			@Override
			public void onNetworkError() {

			}

			@Override
			public void onFailure(int code, String msg, Object obj) {

			}
		});

	}

	protected void showDialog(final OrderModel.OrderInfo item) {
		final GeneralDialog dialog = new GeneralDialog();
		// mContext is cast to Activity here, so the adapter must be created with an Activity.
		dialog.showDialog((Activity) mContext, mContext.getResources().getString(R.string.receive_tips));
		dialog.setTitleVisible(View.GONE);
		dialog.sure(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is sent before the dialog closes; the result arrives later through
				// the callback.
				confirmOrder(item.orderNo);
				dialog.dismiss();

			}
		});
	}

	private void confirmOrder(String serial) {

		mOrderApi.requestConfirmOrder(mContext, serial, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object obj) {
				ToastUtil.toastShow(mContext, msg);
				updateDataCallback.updateDataCallback();

			}

			@Override
			public void onNetworkError() {
			}

			@Override
			public void onFailure(int code, String msg, Object obj) {
				// Unlike cancelOrder, a confirm failure shows the server message, while a network
				// error still shows nothing.
				ToastUtil.toastShow(mContext, msg);
			}
		});

	}

	@SuppressLint("ResourceAsColor")
	private void updateView(ViewHolder helper, OrderModel.OrderInfo item, int position) {
		// Visibility and the right button's style are reset first because rows are recycled and
		// earlier binds may have hidden either button or greyed the right one.
		tvLeft.setVisibility(View.VISIBLE);
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setBackgroundResource(R.drawable.orders_btn_purple);
		tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.white));

		// Example: 待收货 leaves both buttons visible, labels them logistics and confirm, and
		// switches the right one to selector_order_cancel with black text.
		if (STAY_PAY.equals(item.orderStatus)) {// 待付款
			orderStatus = 2;
			tvLeft.setText("取消订单");
			tvRight.setText("付款");
		}else if (STAY_SEND.equals(item.orderStatus)) {// 待发货 3
			orderStatus = 3;
			tvLeft.setVisibility(View.INVISIBLE);
			tvRight.setVisibility(View.INVISIBLE);
			tvRight.setPadding(CommonUtils.convertDipToPx(mContext, 25), CommonUtils.convertDipToPx(mContext, 5), CommonUtils.convertDipToPx(mContext, 25),
					CommonUtils.convertDipToPx(mContext, 5));
		} else if (STAY_RECEIVE.equals(item.orderStatus)) {// 待收货
			orderStatus = 4;
			tvLeft.setText("查看物流");
			tvRight.setText("确认收货");
			tvRight.setBackgroundResource(R.drawable.selector_order_cancel);
			tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.text_black));
		} else if (ORDER_CLOSE.equals(item.orderStatus)) {// 已关闭
			tvLeft.setVisibility(View.INVISIBLE);
			tvRight.setVisibility(View.INVISIBLE);
		} else if (ORDER_SUCCESS.equals(item.orderStatus)) {// 已收货
			tvLeft.setText("查看物流");
			tvRight.setText("评价");
			tvRight.setPadding(CommonUtils.convertDipToPx(mContext, 25), CommonUtils.convertDipToPx(mContext, 5), CommonUtils.convertDipToPx(mContext, 25),
					CommonUtils.convertDipToPx(mContext, 5));
		} else if (ORDER_FINISH.equals(item.orderStatus)) {// 已完成
			tvLeft.setVisibility(View.VISIBLE);
			tvLeft.setText("查看物流");
			// For completed orders the review button shows only while isAppraise is 0; any other
			// value removes it with GONE rather than INVISIBLE.
			if (item.isAppraise == 0) {
				tvRight.setVisibility(View.VISIBLE);
				tvRight.setText("评价");
			} else {
				tvRight.setVisibility(View.GONE);
			}
		}
		// Example: two goods lines with quantities 2 and 3 give "共5件商品".
		helper.setText(R.id.tv_order_good_num, "共" + calculate(item) + "件商品");
		// For orderChar 4 or 5 the total shows freight with pointsNum; otherwise totalAmount minus
		// dikouMoney with dikouPoints, so 100 and 20 give 80.
		if(item.orderChar==4||item.orderChar==5){
			helper.setText(R.id.tv_order_good_money,MyAppUtil.getPriceAndScore(item.freight, item.pointsNum));
		}else{
			helper.setText(R.id.tv_order_good_money,MyAppUtil.getPriceAndScore(item.totalAmount-item.dikouMoney, item.dikouPoints));
		}
		
	}

	/**
	 * Sums the quantity of every goods line and returns it as text; an empty list gives "0", and
	 * recordList must be non-null.
	 */
	private String calculate(OrderModel.OrderInfo item) {
		int num = 0;
		for (int i = 0; i < item.recordList.size(); i++) {
			num += item.recordList.get(i).num;
		}
		return num + "";
	}
}
