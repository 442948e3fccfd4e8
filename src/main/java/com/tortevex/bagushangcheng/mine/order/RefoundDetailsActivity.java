/*
 * Shows one refund request, identified by the "recordId" extra, loaded from the server through
 * OrderApi and laid out by its returned status. getNetData fills the track list and the amount,
 * reason and explanation fields, then updateViewByStatus picks the texts and buttons. While the
 * request is pending (status 0), a countdown runs and reloads the data when it ends. The revoke
 * button asks for confirmation, sends the cancel request and reloads again, so each change on the
 * server is shown by a fresh getNetData.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.CountDownUtil;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.NoScrollListView;
import com.tortevex.bagushangcheng.general.widget.OrderReturnLayout;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;
import com.tortevex.bagushangcheng.mine.adapter.RefoundDetailsAdapter;
import com.tortevex.bagushangcheng.mine.model.OrderApplyGoodModel;
import com.tortevex.bagushangcheng.mine.model.ReturnDetailRecordModel;

import java.util.ArrayList;
import java.util.List;

public class RefoundDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleLayout mTitleLayout;
	/**
	 * mRefoundStatus, mIfSalerAgree and mIfSalerSend are found by the same ids as refoundApply,
	 * ifSellerAgree and ifSellerSend, so each pair writes to one view.
	 */
	private TextView refoundModify, refoundRevocation, refoundApply,
			ifSellerAgree, ifSellerSend,
			mRefoundType, mRefoundMoney, mRefoundReason, mRefoundExplain,
			mSaleNo, mRefoundStatus, mIfSalerAgree, mIfSalerSend;

	private CountDownUtil countDown;
	private LinearLayout refoundTime;
	private TextView tvCountDown;
	private GeneralDialog dialog;
	private NoScrollListView listView;
	private RefoundDetailsAdapter adapter;
	private List<String> list;
	private static final String TAG = "RefoundDetailsActivity";
	/**
	 * updateViewByStatus handles 0, 1, 2, 3 and 5; this field is set only from the server
	 * response.
	 */
	private int status;// 2:卖家拒绝申请，3:售后已撤销，0:申请中，1:售后成功
	private int afterSaleType;// 2:申请退款
	private long recordId;
	private OrderApi mOderApi;
	private List<ReturnDetailRecordModel.TrackInfo> mList;
	private OrderReturnLayout orl;
	private long merchantId;
	private String nickName;
	OrderApplyGoodModel.OrderRecordInfo orderRecordInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_refound_details);
		initView();
		initData();

	}

	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle("退款详情");
		mTitleLayout.getRightView().setVisibility(View.GONE);
		refoundModify = (TextView) findViewById(R.id.tv_refound_modify);
		refoundModify.setOnClickListener(this);
		refoundRevocation = (TextView) findViewById(R.id.tv_refound_revocation);
		refoundRevocation.setOnClickListener(this);

		refoundApply = (TextView) findViewById(R.id.tv_refound_apply);
		ifSellerAgree = (TextView) findViewById(R.id.tv_if_seller_agree);
		ifSellerSend = (TextView) findViewById(R.id.tv_if_seller_send);
		refoundTime = (LinearLayout) findViewById(R.id.ll_refound_details);
		tvCountDown = (TextView) findViewById(R.id.tv_count_down);
		mRefoundType = (TextView) findViewById(R.id.tv_refound_type);
		mRefoundMoney = (TextView) findViewById(R.id.tv_refound_money);
		mRefoundReason = (TextView) findViewById(R.id.tv_refound_reason);
		mRefoundExplain = (TextView) findViewById(R.id.tv_refound_explain);
		mSaleNo = (TextView) findViewById(R.id.tv_after_sale);

		mRefoundStatus = (TextView) findViewById(R.id.tv_refound_apply);
		mIfSalerAgree = (TextView) findViewById(R.id.tv_if_seller_agree);
		mIfSalerSend = (TextView) findViewById(R.id.tv_if_seller_send);

		listView = (NoScrollListView) findViewById(R.id.nslv_refound);
	}

	private void initData() {
		// 退货申请记录id
		Intent intent = getIntent();
		// Falls back to the field's current value, 0 on first creation, when the extra is missing.
		recordId = intent.getLongExtra("recordId", recordId);
		afterSaleType = intent.getIntExtra("afterSaleType", 2);
		list = new ArrayList<String>();
		list.add("s");
		list.add("s");

		mList = new ArrayList<ReturnDetailRecordModel.TrackInfo>();

		// The api and mList must exist before getNetData, because its callback clears and refills
		// mList.
		mOderApi = new OrderApi();
		getNetData();

	}

	private void getNetData() {
		mOderApi.requestApplyMoneyDetail(RefoundDetailsActivity.this,
				recordId, new BaseApi.RequestCallBack() {

					@Override
					public void onSuccess(int code, String msg, Object object) {
						// The cast relies on the request returning a ReturnDetailRecordModel;
						// content, trackList, approve and orderRecord are read without null
						// checks.
						ReturnDetailRecordModel model = (ReturnDetailRecordModel) object;
						// Cleared and refilled in place rather than replaced, because the adapter
						// holds this same list; on reloads setAdapter only notifies it.
						mList.clear();
						mList.addAll(model.content.trackList);
						OnlineOrderDetailModel.ApproveInfo approveInfo = model.content.approve;
						orderRecordInfo = model.content.orderRecord;
						merchantId = orderRecordInfo.merchantId;

						mRefoundType.setText("申请退款");
						// The refund is totalAmount minus dikouMoney passed through
						// StringUtils.save2, then "元," and the dikouPoints count. For example, a
						// total of 100 with dikouMoney 20 gives save2(80) followed by the points.
						mRefoundMoney.setText(StringUtils
								.save2(orderRecordInfo.totalAmount
										- orderRecordInfo.dikouMoney)
								+ "元,"
								+ orderRecordInfo.dikouPoints + "积分");
						mRefoundReason.setText(approveInfo.reasonContent);
						// Both null and empty introductions show "无".
						if (TextUtils.isEmpty(approveInfo.introduction)) {
							mRefoundExplain.setText("无");
						} else {
							mRefoundExplain.setText("" + approveInfo.introduction);
						}
						mSaleNo.setText(approveInfo.afterSaleNo);
						status = approveInfo.status;
						String rejectReason = model.content.approve.noPassReason;
						String noPassExplain = model.content.approve.noPassExplain;
						if (TextUtils.isEmpty(rejectReason) && TextUtils.isEmpty(model.content.approve.rejectReason)) {
						}

						setAdapter();

						// model.content.time is used only when the status is 0, to start the
						// countdown.
						updateViewByStatus(model.content.time);

					}

					@Override
					public void onNetworkError() {
					}

					@Override
					public void onFailure(int code, String msg, Object object) {
					}
				});
	}

	/**
	 * The first call builds the adapter on mList; later calls, after a countdown end or a revoke,
	 * only refresh it.
	 */
	private void setAdapter() {
		if (adapter == null) {
			adapter = new RefoundDetailsAdapter(this, mList,
					R.layout.layout_order_return);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Any status not listed, 4 for example, leaves the views as they were.
	 */
	protected void updateViewByStatus(long time) {
		AppLog.blackLog(TAG, "time>>" + time);
		switch (status) {
		case 0:// 未处理
			mRefoundStatus.setText("请等待卖家处理");
			mIfSalerAgree.setText("如果卖家同意，系统将退款给您。");
			mIfSalerSend
					.setText("如果卖家发货，本次申请将关闭，如果还有问题，您可以再次发起申请");
			// INVISIBLE hides the modify button but keeps its space, unlike GONE in the closed
			// states.
			refoundModify.setVisibility(View.INVISIBLE);
			refoundRevocation.setVisibility(View.VISIBLE);
			refoundRevocation.setText("撤销申请");
			refoundModify.setText("修改申请");

			// When it finishes, getNetData reloads; if the status is still 0, this case runs again
			// and starts a new countdown from the new time.
			countDown = CountDownUtil.getInstance();
			countDown.setCountDownText("如果卖家在", "内逾期未处理，退货申请将自动达成，请按系统给出的地址寄回。");
			countDown.startCountingDown(tvCountDown, Math.round(time),
					new CountDownUtil.OnCountDownListener() {
						@Override
						public void onStart() {

						}

						@Override
						public void onFinish() {
							getNetData();
						}
					});
			break;
		case 1:// 退款成功
			mRefoundStatus.setText("退款成功");
			mIfSalerAgree.setVisibility(View.GONE);
			mTitleLayout.setTitle("退款详情");
			// In the success state, the line that otherwise holds the seller-send note shows the
			// refunded amount, computed as in getNetData.
			mIfSalerSend.setText("退款金额："
					+ StringUtils.save2(orderRecordInfo.totalAmount
							- orderRecordInfo.dikouMoney) + "元,"
					+ orderRecordInfo.dikouPoints + "积分");
			tvCountDown.setText("已成功退款到您的账号，请注意查收。");
			refoundModify.setVisibility(View.GONE);
			refoundRevocation.setVisibility(View.GONE);

			break;
		case 2:// 卖家拒绝售后申请
			mRefoundStatus.setText("卖家拒绝退货申请");
			mTitleLayout.setTitle("退货申请失败");
			// A rejected request keeps the revoke button visible.
			refoundModify.setVisibility(View.INVISIBLE);
			refoundRevocation.setVisibility(View.VISIBLE);
			break;
		case 3:// 售后已撤销
			mTitleLayout.setTitle("退款详情");
			mRefoundStatus.setText("退款申请已撤销");
			ifSellerAgree.setText("买家已撤销本次退款申请");
			ifSellerSend.setVisibility(View.GONE);
			refoundTime.setVisibility(View.GONE);

			refoundRevocation.setVisibility(View.GONE);
			refoundModify.setVisibility(View.GONE);
			break;

		case 5:// 退货退款成功
			mRefoundStatus.setText("退货退款成功");
			refoundModify.setVisibility(View.GONE);
			refoundRevocation.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	/**
	 * Uses the application context for the request and its toasts. On success the views switch to
	 * the revoked state at once, then getNetData reloads, and status 3 sets the same views again.
	 * A failure shows the server message; a network error shows nothing.
	 */
	private void cancelApplyMoney() {
		mOderApi.requestCancelApplyMoney(getApplicationContext(), recordId,
				new BaseApi.RequestCallBack() {

					@Override
					public void onSuccess(int code, String msg, Object object) {
						ToastUtil.toastShow(getApplicationContext(), msg);
						refoundApply.setText("退款申请已撤销");
						ifSellerAgree.setText("买家已撤销本次退款申请");
						ifSellerSend.setVisibility(View.GONE);
						refoundTime.setVisibility(View.GONE);

						refoundRevocation.setVisibility(View.GONE);
						refoundModify.setVisibility(View.GONE);
						getNetData();

					}

					@Override
					public void onNetworkError() {

					}

					@Override
					public void onFailure(int code, String msg, Object object) {
						ToastUtil.toastShow(getApplicationContext(), msg);

					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// countDown is set only when a status-0 response arrived, so it can still be null here.
		if (countDown != null) {
			this.countDown.removeCallBack();
			countDown = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refound_modify:
			// Opens ApplyRefoundActivity without extras and keeps this screen open.
			CommonUtils.toIntent(this, ApplyRefoundActivity.class, -1);
			break;
		case R.id.tv_refound_revocation:
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog is built once and reused; sure is called on every show, and confirming sends the
	 * cancel request before dismissing.
	 */
	private void showDialog() {
		if (dialog == null) {
			dialog = new GeneralDialog();
			dialog.showDialog(this, "你确定要撤销申请吗？");
		} else {
			dialog.showDialog(this, "你确定要撤销申请吗？");
		}

		dialog.setTitleVisible(View.GONE);
		dialog.sure(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancelApplyMoney();
				dialog.dismiss();
			}
		});
	}
}
