/*
 * Runs a send-code countdown on a TextView. start makes the view unclickable and starts a
 * CountDownTimer of max seconds, whose ticks print the seconds left with a suffix. When it
 * finishes, the view becomes clickable again, shows "获取验证码" and notifies the listener. cancel
 * restores the same state but does not notify the listener.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.annotation.SuppressLint;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时重发
 *
 */
@SuppressLint("ResourceAsColor")
public class TimeUtil {
	
	private TextView tv;
	private CountDownTimer countDownTimer;

	public TimeUtil(TextView tvSend, int max, int interval) {
		this.tv = tvSend;
		// Ticks come every interval seconds less 10 ms. The +15 in onTick makes a slightly late
		// tick round up: 59990 ms left gives (59990 + 15) / 1000 = 60, not 59.
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				tv.setText((millisUntilFinished + 15) / 1000 + "秒后可重发");
			}
			
			@Override
			public void onFinish() {
				tv.setClickable(true);;
				tv.setText("获取验证码");
				if(null != listener){
					listener.finish();
				}
			}
		};
	}
	
	public TimeUtil(TextView tvSend, int max, int interval,final String str) {
		this.tv = tvSend;
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Same as the first constructor, except the caller's suffix replaces "秒后可重发".
				tv.setText((millisUntilFinished + 15) / 1000 + str);
			}
			
			@Override
			public void onFinish() {
				tv.setClickable(true);;
				tv.setText("获取验证码");
				if(null != listener){
					listener.finish();
				}
			}
		};
	}

	public void start() {
		tv.setClickable(false);
		countDownTimer.start();
	}
	/**
	 * May stay null; both onFinish bodies check for it before calling.
	 */
	private OnFinishListener listener;
	public void setOnFinishListener(OnFinishListener listener){
		this.listener = listener;
	}
	public interface OnFinishListener{
		void finish();
	}

	public void cancel() {
		countDownTimer.cancel();
		tv.setClickable(true);
		tv.setText("获取验证码");
		
	}
}
