/*
 * Shows one order, found by the "orderNo" extra of the launching Intent, and offers the actions
 * that fit its status. getNetData requests the details on create and again on every resume. On
 * success it refills the shared item list, then initStatus turns the status text into a numeric
 * code, updateView lays out the views for that code and setAdapter binds the items. The click
 * handlers read the same code to choose between paying, opening the comment screen, cancelling
 * with a reason or confirming receipt. Each successful cancel or confirm reloads the details, so
 * the layout follows the new status.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.CancelOrderDialog;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.CountDownUtil;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.general.utils.MyAppUtil;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.countdown.CountdownView;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;
import com.tortevex.bagushangcheng.mine.adapter.OrderDetailsAdapter;
import com.tortevex.bagushangcheng.mine.model.OrderDetailModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Item records of the loaded order. The same list object is handed to the adapter and read by
	 * the item click handler, so reloads clear and refill it in place rather than replacing it.
	 */
	private List<OnlineOrderDetailModel.RecordInfo> mList;
	private NoScrollListView noScrollListView;

	private TitleLayout mTitleLayout;
	private TextView mReceiveAddress;
	private TextView mReceiveName;
	private TextView mReceivePhone;
	private TextView mOrderSend;
	private TextView mOrderPay;
	private TextView mOrderNo;
	private TextView mOrderBuy;
	private OrderApi mOrderApi;
	/**
	 * Taken from the "orderNo" Intent extra and stays null if the extra is absent. Every request
	 * uses it, and it is passed on to the logistics, payment and comment screens.
	 */
	private String orderNo;
	private TextView tvCheckLogistics;
	private List<String> reasonList = new ArrayList<String>();
	private String[] strReason;
	/**
	 * Formats amounts with exactly two decimals; for example 12.5 becomes "12.50" and 3 becomes
	 * "3.00".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private OrderDetailModel.OrderInfo orderInfo;
	/**
	 * Set by initStatus from the status text. updateView, setAdapter, initCountDown and both click
	 * handlers branch on it, so it must be set before any of them runs for a loaded order.
	 */
	private int status;
	private TextView tvOrderStatus;
	private TextView tvOrderClose;
	private TextView tvOrderCloseReason;
	private TextView tvPrevious;
	private TextView tvEnd;
	private LinearLayout llStatus;
	private LinearLayout llBottom;
	private LinearLayout llPayTime;
	private LinearLayout llOrderSend;
	private CountdownView countdownView;
	private TextView tvOrderConfirm;
	private TextView tvOrderCancel;
	private TextView tvOrderSuccess;
	private TextView tvWareHouseNo;
	private TextView tvMessage;
	private TextView tvFreight;
	private TextView tvRealPay;
	private CancelOrderDialog dialog;
	private String reason;
	/**
	 * Obtained through CountDownUtil.getInstance in initView and released in onDestroy.
	 */
	private CountDownUtil countDown;
	private OrderDetailsAdapter adapter;
	private GeneralDialog confirmReceiveDialog;
	private static final String TAG = "OrderDetailsActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		// initView must come first: initData starts the detail request, and its success path
		// writes to the views looked up there.
		initView();
		initData();
	}

	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle(getString(R.string.order_details));
		mTitleLayout.getRightView().setVisibility(View.GONE);
		noScrollListView = (NoScrollListView) findViewById(R.id.nslv_order_details);
		noScrollListView.setFocusable(false);
		tvOrderStatus = (TextView) findViewById(R.id.tv_order_detatils_status);
		tvOrderClose = (TextView) findViewById(R.id.tv_order_close);
		tvOrderCloseReason = (TextView) findViewById(R.id.tv_order_reason);
		tvPrevious = (TextView) findViewById(R.id.tv_text_previous);
		tvEnd = (TextView) findViewById(R.id.tv_text_end);
		llStatus = (LinearLayout) findViewById(R.id.ll_order_details);
		llBottom = (LinearLayout) findViewById(R.id.ll_order_details_bottom);
		llPayTime = (LinearLayout) findViewById(R.id.ll_order_pay_time);
		llOrderSend = (LinearLayout) findViewById(R.id.ll_order_send_time);
		countdownView = (CountdownView) findViewById(R.id.cv_Time);
		tvOrderConfirm = (TextView) findViewById(R.id.tv_order_confirm);
		tvOrderConfirm.setOnClickListener(this);
		tvOrderCancel = (TextView) findViewById(R.id.tv_order_cancel);
		tvOrderCancel.setOnClickListener(this);
		tvCheckLogistics = (TextView) findViewById(R.id.tv_check_logistics);
		tvCheckLogistics.setOnClickListener(this);
		tvOrderSuccess = (TextView) findViewById(R.id.tv_order_success);
		tvWareHouseNo = (TextView) findViewById(R.id.tv_order_warehouse_num);
		mReceiveName = (TextView) findViewById(R.id.tv_name);
		mReceivePhone = (TextView) findViewById(R.id.tv_phone);
		mReceiveAddress = (TextView) findViewById(R.id.tv_address);
		tvMessage = (TextView) findViewById(R.id.tv_message);
		tvFreight = (TextView) findViewById(R.id.tv_order_freight);
		tvRealPay = (TextView) findViewById(R.id.tv_order_all_money);
		mOrderNo = (TextView) findViewById(R.id.tv_order_number);
		mOrderBuy = (TextView) findViewById(R.id.tv_order_time);
		mOrderPay = (TextView) findViewById(R.id.tv_order_pay_time);
		mOrderSend = (TextView) findViewById(R.id.tv_order_send_time);
		countDown = CountDownUtil.getInstance();

	}

	private void initData() {
		mOrderApi = new OrderApi();
		mList = new ArrayList<OnlineOrderDetailModel.RecordInfo>();
		Intent intent = getIntent();
		orderNo = intent.getStringExtra("orderNo");
		Log.i(TAG, "orderNo>> " + orderNo);
		// Arrays.asList returns a fixed-size list backed by the array, so adding or removing
		// reasons through reasonList would throw.
		strReason = getResources().getStringArray(R.array.cancel_reason);
		reasonList = Arrays.asList(strReason);
		dialog = new CancelOrderDialog(this, reasonList,
				new CancelOrderDialog.CancelOrderCallBack() {

					@Override
					public void getReason(String reasonText) {
						reason = reasonText;
						// The chosen reason is kept in the field and then sent straight to the
						// cancel request; no confirmation step follows.
						cancelOrder(reason);
					}
				});
		// This is the first detail request. onResume issues another one, so on first open the
		// details load twice and the second success takes the notifyDataSetChanged path in
		// setAdapter.
		getNetData();

		noScrollListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Bundle bundle = new Bundle();

						// position indexes mList directly, which matches the adapter rows because
						// both use the same list. The "from" value is derived from the record's
						// charName by MyAppUtil.goodFrom.
						bundle.putInt("from", MyAppUtil
								.goodFrom(mList.get(position).charName));
						bundle.putLong("goodId", mList.get(position).goodId);
						CommonUtils.toIntent(OrderDetailsActivity.this,
								GoodDetailsActivity.class, bundle, -1);
					}
				});
	}

	private void getNetData() {
		mOrderApi.requestOrderDetail(this, orderNo, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {

				// The list is cleared before the new records are added, so rows from an earlier
				// load never stay behind.
				mList.clear();
				OrderDetailModel orderDetailModel = (OrderDetailModel) object;

				orderInfo = orderDetailModel.content;
				mList.addAll(orderDetailModel.content.recordList);
				// With an empty record list, status, views and adapter keep what the previous load
				// set, although orderInfo has already been replaced.
				if (!mList.isEmpty()) {
					initStatus();
					updateView();
					setAdapter();
				}
			}

			// A network error or failure leaves the screen unchanged and shows no message.
			@Override
			public void onNetworkError() {

			}

			@Override
			public void onFailure(int code, String msg, Object object) {

			}
		});
	}

	private void setAdapter() {
		// The adapter is built once, with the orderInfo of the first successful load. Later loads
		// only notify it, and setStatus runs after every load so the adapter also receives the
		// current code.
		if (adapter == null) {
			adapter = new OrderDetailsAdapter(this, mList,
					R.layout.item_order_details_nslv, orderInfo);
			noScrollListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		adapter.setStatus(status);
	}

	// Maps the order status text to the internal status code
	private void initStatus() {
		// The constant is written first in each equals call, so a null orderStatus matches no
		// branch. Text that matches no branch leaves status at its previous value, which is 0
		// before any load.
		if ("待付款".equals(orderInfo.orderStatus)) {
			status = 2;
		} else if ("待发货".equals(orderInfo.orderStatus)) {
			status = 3;
		} else if ("待收货".equals(orderInfo.orderStatus)) {
			status = 4;
		} else if ("已关闭".equals(orderInfo.orderStatus)) {
			// A closed order becomes 11 when isAfterSale is 1 and 7 otherwise; the received and
			// completed texts both map to 10.
			if (orderInfo.isAfterSale == 1) {
				status = 11;
			} else {
				status = 7;
			}
		} else if ("已收货".equals(orderInfo.orderStatus)) {
			status = 10;
		} else if ("已完成".equals(orderInfo.orderStatus)) {
			status = 10;
		}
		AppLog.redLog(TAG, "status>>" + status);

	}

	private void updateView() {
		tvOrderStatus.setText(orderInfo.orderStatus);
		mReceiveName.setText(orderInfo.receiveName);
		mReceivePhone.setText(orderInfo.phoneNo);
		// country is skipped when null or empty. The other parts are concatenated directly, so a
		// null province, city or detailAddr appears as "null".
		mReceiveAddress.setText(orderInfo.province + orderInfo.city
				+ (TextUtils.isEmpty(orderInfo.country) ? "" : orderInfo.country)
				+ orderInfo.detailAddr);
		tvMessage.setText(TextUtils.isEmpty(orderInfo.leaveWord) ? "无" : orderInfo.leaveWord);
		// For example, a freight of 8 shows as "¥8.00".
		tvFreight.setText("¥" + new DecimalFormat("0.00").format(orderInfo.freight));
		mOrderNo.setText(orderNo);

		mOrderBuy.setText(DateFormatUtils.formatWithYMDHms(orderInfo.commitTime));
		tvWareHouseNo.setText(orderInfo.wareHouseNo);

		// Every optional view is hidden first so each status branch only has to show its own
		// views, and the pay and send time rows are shown for the branches that hide them. A
		// reload with a new status then leaves none of these views as the previous layout set them.
		hideView();
		if (status == 2) {
			llStatus.setVisibility(View.VISIBLE);
			tvOrderStatus.setVisibility(View.VISIBLE);
			tvPrevious.setVisibility(View.VISIBLE);
			tvPrevious.setText(R.string.please_you);
			tvEnd.setVisibility(View.VISIBLE);
			tvEnd.setText("");
			// Status 2 runs a countdown from orderInfo.time and shows both the pay and cancel
			// buttons. The pay and send time rows, which hideView made visible, are hidden again
			// further down.
			initCountDown(orderInfo.time);
			tvOrderConfirm.setVisibility(View.VISIBLE);
			// Adds 30 dp of horizontal and 5 dp of vertical padding, converted to pixels for the
			// device density.
			tvOrderConfirm.setPadding(
					CommonUtils.convertDipToPx(OrderDetailsActivity.this, 30.0),
					CommonUtils.convertDipToPx(OrderDetailsActivity.this, 5.0),
					CommonUtils.convertDipToPx(OrderDetailsActivity.this, 30.0),
					CommonUtils.convertDipToPx(OrderDetailsActivity.this, 5.0));
			tvOrderCancel.setVisibility(View.VISIBLE);

			llBottom.setVisibility(View.VISIBLE);
			llPayTime.setVisibility(View.GONE);
			llOrderSend.setVisibility(View.GONE);
			// For orderChar 4 or 5, every branch builds the paid line from freight and pointsNum
			// instead of totalAmount.
			if (orderInfo.orderChar == 4 || orderInfo.orderChar == 5) {
				tvRealPay.setText(MyAppUtil.getPriceAndScore(orderInfo.freight,
						orderInfo.pointsNum));
			} else {
				// Only status 2 and status 7 show totalAmount alone, for example 59.9 becomes
				// "¥59.90". Statuses 3, 4, 10 and 11 pass totalAmount minus dikouMoney, for
				// example 100 - 20 = 80, together with dikouPoints.
				tvRealPay.setText("¥"
						+ decimalFormat.format(orderInfo.totalAmount));
			}
		} else if (status == 3) {
			llStatus.setVisibility(View.VISIBLE);
			tvOrderStatus.setVisibility(View.VISIBLE);
			tvPrevious.setVisibility(View.VISIBLE);
			tvPrevious.setText("马上就要发货咯，请您耐心等待，谢谢！");
			llBottom.setVisibility(View.GONE);
			llOrderSend.setVisibility(View.GONE);
			mOrderPay.setText(DateFormatUtils
					.formatWithYMDHms(orderInfo.payTime));
			if (orderInfo.orderChar == 4 || orderInfo.orderChar == 5) {
				tvRealPay.setText(MyAppUtil.getPriceAndScore(orderInfo.freight,
						orderInfo.pointsNum));
			} else {
				tvRealPay.setText(MyAppUtil.getPriceAndScore(orderInfo.totalAmount-orderInfo.dikouMoney, orderInfo.dikouPoints));
			}
		} else if (status == 4) {
			llStatus.setVisibility(View.VISIBLE);
			tvOrderStatus.setVisibility(View.VISIBLE);
			tvPrevious.setVisibility(View.VISIBLE);
			tvPrevious.setText("还剩");
			tvEnd.setVisibility(View.VISIBLE);
			tvEnd.setText("自动确认");
			tvCheckLogistics.setVisibility(View.VISIBLE);

			llBottom.setVisibility(View.VISIBLE);
			tvOrderCancel.setVisibility(View.VISIBLE);
			// dealCancelClick branches on status, so in status 4 this relabelled button confirms
			// receipt instead of cancelling.
			tvOrderCancel.setText("确认收货");
			// Status 4 runs a countdown like status 2, with its own prefix and suffix set in
			// initCountDown.
			initCountDown(orderInfo.time);
			if (orderInfo.orderChar == 4 || orderInfo.orderChar == 5) {
				tvRealPay.setText(MyAppUtil.getPriceAndScore(orderInfo.freight,
						orderInfo.pointsNum));
			} else {
				tvRealPay.setText(MyAppUtil.getPriceAndScore(orderInfo.totalAmount-orderInfo.dikouMoney, orderInfo.dikouPoints));
			}
			mOrderPay.setText(DateFormatUtils.formatWithYMDHms(orderInfo.payTime));
			mOrderSend.setText(DateFormatUtils.formatWithYMDHms(orderInfo.deliveryTime));
		} else if (status == 7) {
			// The close reason is wrapped in parentheses; a null closeReason shows as "(null)".
			tvOrderClose.setVisibility(View.VISIBLE);
			tvOrderCloseReason.setVisibility(View.VISIBLE);
			llOrderSend.setVisibility(View.GONE);
			llPayTime.setVisibility(View.GONE);
			tvOrderCloseReason.setText(new StringBuilder().append("(")
					.append(orderInfo.closeReason).append(")").toString());

			llBottom.setBackgroundColor(ContextCompat.getColor(this,R.color.bg_gray_light));
			if (orderInfo.orderChar == 4 || orderInfo.orderChar == 5) {
				tvRealPay.setText(MyAppUtil.getPriceAndScore(orderInfo.freight,
						orderInfo.pointsNum));
			} else {
				tvRealPay.setText("¥"
						+ decimalFormat.format(orderInfo.totalAmount));
			}
		} else if (status == 10) {
			// Status 10 shows logistics and the success label. The confirm button leads to
			// CommentActivity through dealConfirmClick and is labelled for a first comment when
			// isAppraise is 0.
			tvCheckLogistics.setVisibility(View.VISIBLE);
			tvOrderSuccess.setVisibility(View.VISIBLE);
			llBottom.setVisibility(View.VISIBLE);
			tvOrderConfirm.setVisibility(View.VISIBLE);
			if (orderInfo.isAppraise == 0) {
				tvOrderConfirm.setText("评价");
			} else if (orderInfo.isAppraise == 1) {
				tvOrderConfirm.setVisibility(View.GONE);

				tvOrderConfirm.setText("修改评价");
				tvOrderConfirm.setTextColor(ContextCompat.getColor(this,R.color.text_gray));
				tvOrderConfirm.setBackgroundResource(R.drawable.selector_order_cancel);
			}
			mOrderPay.setText(DateFormatUtils
					.formatWithYMDHms(orderInfo.payTime));
			mOrderSend.setText(DateFormatUtils
					.formatWithYMDHms(orderInfo.deliveryTime));
			if (orderInfo.orderChar == 4 || orderInfo.orderChar == 5) {
				tvRealPay.setText(MyAppUtil.getPriceAndScore(orderInfo.freight,
						orderInfo.pointsNum));
			} else {
				tvRealPay.setText(MyAppUtil.getPriceAndScore(orderInfo.totalAmount-orderInfo.dikouMoney, orderInfo.dikouPoints));
			}
		} else if (status == 11) {
			// A closed order with isAfterSale 1 gets the closed layout of status 7 but uses the
			// discounted amount for the paid line; the values are logged first.
			if (orderInfo.isAfterSale == 1) {
				tvOrderClose.setVisibility(View.VISIBLE);
				tvOrderCloseReason.setVisibility(View.VISIBLE);
				llOrderSend.setVisibility(View.GONE);
				llPayTime.setVisibility(View.GONE);
				tvOrderCloseReason.setText("(" + orderInfo.closeReason + ")");

				llBottom.setBackgroundColor(ContextCompat.getColor(this,R.color.bg_gray_light));
				if (orderInfo.orderChar == 4 || orderInfo.orderChar == 5) {
					tvRealPay.setText(MyAppUtil.getPriceAndScore(
							orderInfo.freight, orderInfo.pointsNum));
				} else {
					AppLog.redLog(TAG,"orderInfo.totalAmount>>"+orderInfo.totalAmount+"#orderInfo.dikouMoney>>"+orderInfo.dikouMoney
							+"#orderInfo.dikouPoints>>"+orderInfo.dikouPoints);
					tvRealPay.setText(MyAppUtil.getPriceAndScore(
							orderInfo.totalAmount-orderInfo.dikouMoney, orderInfo.dikouPoints));
				}
			}
		}
	}

	/**
	 * Resets the optional views to a base state: all status views and buttons hidden, pay and send
	 * time rows shown. updateView calls it before applying one status layout.
	 */
	private void hideView() {
		llStatus.setVisibility(View.GONE);
		tvOrderStatus.setVisibility(View.GONE);
		tvOrderClose.setVisibility(View.GONE);
		tvOrderCloseReason.setVisibility(View.GONE);
		tvPrevious.setVisibility(View.GONE);
		tvEnd.setVisibility(View.GONE);
		countdownView.setVisibility(View.GONE);
		tvOrderConfirm.setVisibility(View.GONE);
		tvOrderCancel.setVisibility(View.GONE);
		llBottom.setVisibility(View.GONE);
		tvCheckLogistics.setVisibility(View.GONE);
		tvOrderSuccess.setVisibility(View.GONE);
		llPayTime.setVisibility(View.VISIBLE);
		llOrderSend.setVisibility(View.VISIBLE);
	}

	private void initCountDown(long time) {

		// tvPrevious is passed as the view the countdown writes into, and orderInfo.time as the
		// starting value. The listener callbacks do nothing.
		countDown.startCountingDown(tvPrevious, time,
				new CountDownUtil.OnCountDownListener() {

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}
				});
		// The prefix and suffix texts are chosen from status after the countdown starts, so status
		// must already be set. Codes other than 2 and 4 get no text pair.
		if (status == 2) {
			countDown.setCountDownText("请您在", "内完成支付 ，逾期订单将自动取消");
		} else if (status == 4) {
			countDown.setCountDownText("还剩", "自动确认");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume lets the screen show the server's current state after
		// returning from the payment, comment or logistics screens.
		getNetData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the countdown callbacks registered in initCountDown when the activity is
		// destroyed.
		if (countDown != null)
			countDown.removeCallBack();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check_logistics:
			Bundle bundle = new Bundle();
			// The logistics screen receives only the order number and looks up the rest itself.
			bundle.putString("orderNo", orderNo);
			CommonUtils.toIntent(this, CheckLogisticsActivity.class, bundle, -1);
			break;
		case R.id.tv_order_cancel:
			dealCancelClick();
			break;
		case R.id.tv_order_confirm:
			dealConfirmClick();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * Opens PayOnLineActivity for status 2 and CommentActivity for status 10. For any other code
	 * this button does nothing.
	 */
	private void dealConfirmClick() {
		Log.i(TAG, "status##" + status);
		if (status == 2) {
			// 去付款
			Bundle bundle = new Bundle();
			bundle.putString("orderNo", orderNo);
			CommonUtils.toIntent(OrderDetailsActivity.this,
					PayOnLineActivity.class, bundle, -1);
		} else if (status == 10) {
			Log.i(TAG, "ORDER_SUCCESS");
			// 评价
			Bundle bundle = new Bundle();
			bundle.putString("orderNo", orderNo);
			AppLog.debug("", "orderNo:"+orderNo);
			CommonUtils.toIntent(OrderDetailsActivity.this, CommentActivity.class, bundle, -1);
		}
	}

	private void dealCancelClick() {
		// Status 2 shows the reason dialog built in initData. Its callback sends the cancel
		// request.
		if (status == 2) {
			// 取消订单
			dialog.showDialog();
		} else if (status == 4) {
			// 确认收货
			confirmReceiveDialog = new GeneralDialog();
			confirmReceiveDialog.showDialog(OrderDetailsActivity.this,
					getResources().getString(R.string.receive_tips));
			confirmReceiveDialog.setTitleVisible(View.GONE);
			confirmReceiveDialog.sure(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					confirmOrder(orderNo);

					confirmReceiveDialog.dismiss();
				}
			});

		}
	}

	/**
	 * On success the server message is toasted and the details are reloaded, which moves the
	 * layout to the new status. On failure only the message is toasted, and a network error is
	 * silent.
	 */
	protected void cancelOrder(String reason) {
		mOrderApi.requestCancelOrder(this, orderNo, reason,
				new BaseApi.RequestCallBack() {

					@Override
					public void onSuccess(int code, String msg, Object object) {
						ToastUtil.toastShow(OrderDetailsActivity.this, msg);
						getNetData();
					}

					@Override
					public void onNetworkError() {

					}

					@Override
					public void onFailure(int code, String msg, Object object) {
						ToastUtil.toastShow(OrderDetailsActivity.this, msg);
					}
				});
	}

	/**
	 * Follows the same pattern as cancelOrder: the message is toasted on success or failure, and
	 * the details are reloaded only on success.
	 */
	private void confirmOrder(String orderNo) {
		mOrderApi.requestConfirmOrder(this, orderNo, new BaseApi.RequestCallBack() {

			@Override
			public void onSuccess(int code, String msg, Object object) {
				ToastUtil.toastShow(OrderDetailsActivity.this, msg);
				getNetData();
			}

			@Override
			public void onNetworkError() {

			}

			@Override
			public void onFailure(int code, String msg, Object object) {
				ToastUtil.toastShow(OrderDetailsActivity.this, msg);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
