/*
 * Shows a return-goods request with a fixed countdown. On create, a five-day countdown starts in
 * the count-down view, framed by two string resources, and its end only shows a toast. Both modify
 * buttons open ApplyReturnGoodActivity. Both revoke buttons open a confirmation dialog whose
 * confirm only rewrites the on-screen status, with no request sent from here.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.dialog.GeneralDialog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.CountDownUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;

import java.util.concurrent.TimeUnit;

public class ReturnGoodDetailsActivity extends BaseActivity implements
		View.OnClickListener {
	private TitleLayout mTitleLayout;
	private TextView refoundModify, refoundRevocation, refoundApply,
			refoundModify1, refoundRevocation1, ifSellerAgree, ifSellerSend;

	private CountDownUtil countDown;
	private TextView tvCountDown;
	private GeneralDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_return_good_details);
		initView();
		initData();
		
	}

	private void initView() {
		mTitleLayout=(TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle("退货详情");
		mTitleLayout.getRightView().setVisibility(View.GONE);
		refoundModify = (TextView) findViewById(R.id.tv_refound_modify);
		refoundModify.setOnClickListener(this);
		refoundRevocation = (TextView) findViewById(R.id.tv_refound_revocation);
		refoundRevocation.setOnClickListener(this);
		
		refoundModify1 = (TextView) findViewById(R.id.tv_refound_modify1);
		refoundModify1.setOnClickListener(this);
		refoundRevocation1 = (TextView) findViewById(R.id.tv_refound_revocation1);
		refoundRevocation1.setOnClickListener(this);

		refoundApply = (TextView) findViewById(R.id.tv_refound_apply);
		ifSellerAgree = (TextView) findViewById(R.id.tv_if_seller_agree);
		ifSellerSend = (TextView) findViewById(R.id.tv_if_seller_send);
		tvCountDown = (TextView) findViewById(R.id.tv_count_down);

		// Fetched here because initData uses it straight after; running initData first would meet
		// a null field.
		countDown = CountDownUtil.getInstance();
	}

	private void initData() {
		countDown.setCountDownText(getResources().getString(R.string.if_seller_undeal_good_1),
				getResources().getString(R.string.if_seller_undeal_good_2));
		countDown.startCountingDown(tvCountDown,
				TimeUnit.DAYS.toSeconds(5), new CountDownUtil.OnCountDownListener() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						Toast.makeText(ReturnGoodDetailsActivity.this,
								"finish", Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing the callback ties the countdown to this screen's life; nulling it makes a
		// repeated call do nothing.
		if (countDown != null) {
			this.countDown.removeCallBack();
			countDown = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refound_modify:
			CommonUtils.toIntent(this, ApplyReturnGoodActivity.class, -1);
			break;
		case R.id.tv_refound_revocation:
			showDialog();
			break;

		case R.id.tv_refound_modify1:
			CommonUtils.toIntent(this, ApplyReturnGoodActivity.class, -1);
			break;
		case R.id.tv_refound_revocation1:
			showDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * The dialog is built once and reused, with sure called on every show.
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
				refoundApply.setText("退货申请关闭");
				ifSellerAgree.setText("买家已撤销本次退货申请");
				ifSellerSend.setVisibility(View.GONE);
				// Only the view is hidden here; the countdown object is left until onDestroy
				// removes its callback.
				tvCountDown.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
	}

}
