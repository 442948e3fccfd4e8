/*
 * Confirms a finished payment and sends the user on to another screen. The intent's "type" extra
 * picks the mode. For 0, a one-second timer counts down on the go-home button and then opens the
 * main screen. For 1, the go-home button is hidden and the other button leads to the report list
 * instead of the order list. Either button cancels the timer, opens its screen and finishes this
 * one, so a tap and the countdown never both navigate.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.SharedPreferencesUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.MyReportActivity;

import java.util.Timer;
import java.util.TimerTask;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG="PaySuccessActivity";
	private TitleLayout mTitleLayout;
	private TextView mCheckOrder,mGoHome;
	private int type;// 订单类型 0为在线支付，1为选择报单
	
	
	/**
	 * Created with the activity, so its thread exists for every type, but the task below is
	 * scheduled on it only when type is 0.
	 */
	Timer timer = new Timer();// 计时器
	private int recLen = 5; // 倒计时
	TimerTask task = new TimerTask() {
		public void run() {
			// Timer ticks run on the timer's own thread, so the text change and the navigation are
			// posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					recLen--;
					mGoHome.setText("返回首页" + "(" + recLen + "s)");
					// recLen starts at 5, so the fifth tick, five seconds after scheduling, shows
					// "(0s)". It then stops the timer and opens the main screen with "home" set to
					// 1.
					if (recLen == 0) {
						timer.cancel();
						Bundle bundle=new Bundle();
						bundle.putInt("home", 1);
						CommonUtils.toIntent(PaySuccessActivity.this, MainActivity.class, bundle,-1);
						finish();
					}
				}
			});
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		initView();
		initData();
	}
	
	private void initView() {
		mTitleLayout=(TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle(getString(R.string.pay_success_title));
		mTitleLayout.getRightView().setVisibility(View.GONE);
		
		mCheckOrder=(TextView) findViewById(R.id.tv_check_order);
		mCheckOrder.setOnClickListener(this);
		mGoHome=(TextView) findViewById(R.id.tv_go_home);
		mGoHome.setOnClickListener(this);
	}
	
	private void initData() {
		// A missing extra counts as 0, the countdown mode. A value other than 0 or 1 gets neither
		// the countdown nor the relabelled button.
		type=getIntent().getIntExtra("type", 0);
		AppLog.blackLog(TAG, "type>>"+type);
		if(type==0){
			timer.schedule(task, 1000, 1000); // 等待时间一秒，停顿时间一秒
		}else if(type==1){
			mGoHome.setVisibility(View.GONE);
			mCheckOrder.setText("查看报单");
		}
		//恢复未微信支付状态
		SharedPreferencesUtil.saveBoolean("is_wxpay", false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_check_order://查看订单
			timer.cancel();
			if(type==0){
				CommonUtils.toIntent(PaySuccessActivity.this, MyOrderActivity.class,-1);
			}else if(type==1){
				CommonUtils.toIntent(PaySuccessActivity.this, MyReportActivity.class,-1);
			}
			finish();
			break;
		case R.id.tv_go_home://返回首页
			timer.cancel();
			CommonUtils.toIntent(PaySuccessActivity.this, MainActivity.class,-1);
			finish();
			break;

		default:
			break;
		}	
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer's thread runs from creation, for type 1 too; it ends with the screen, so no
		// tick opens the home page after the user has left with the back key.
		timer.cancel();
	}
}
