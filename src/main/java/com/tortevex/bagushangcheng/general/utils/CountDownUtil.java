/*
 * Drives a once-per-second countdown of whole seconds shown in a TextView. getInstance hands out
 * one lazily built shared instance. startCountingDown stores the view and listener and posts
 * rTimerCountDown. That runnable decrements remaining, shows it through secToTime in red HTML font
 * between the front and back text, and reposts itself until remaining reaches 0; it then shows the
 * over text and calls onFinish. removeCallBack stops the ticks and drops the shared instance. The
 * text setters take effect from the next tick on.
 */
package com.tortevex.bagushangcheng.general.utils;

import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public class CountDownUtil {

	private static final String TAG = "CountDown";
	
	private TextView tv_count_down;
	
	/**
	 * Created along with the instance, so it is bound to the Looper of the thread that first calls
	 * getInstance, and every tick runs on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Seconds left. A value of 0 means idle, which is the only state in which startCountingDown
	 * accepts a new run.
	 */
	private long remaining = 0;
	
	private OnCountDownListener listener;
	
	private String frontText = "", backText = "", overText = "";

	private CountDownUtil() {
		
	}
	
	private static CountDownUtil instance;
	
	/**
	 * Splits seconds into day, hour, minute and second fields. For example, 3725 gives minute 62,
	 * then hour 1, minute 2 and second 5, so "01时02分05秒"; 90061 gives "1天01时01分01秒". The day count
	 * is not zero-padded.
	 */
	private String secToTime(long time) {
		String retStr;
		long day, hour, minute, second;
		if (time < 60) {    // 倒计时小于一分钟
			retStr = unitFormat(time) + "秒";
		}
		else {
			minute = time / 60;
			if (minute < 60) {  // 倒计时小于一小时
				second = time % 60;
				retStr = unitFormat(minute) + "分" + unitFormat(second) + "秒";
			}
			else {
				hour = minute / 60;
				if (hour < 24) { // 倒计时小于一天
					minute = minute % 60;
					second = time - hour * 3600 - minute * 60;
					retStr = unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(second) + "秒";
				}
				else {
					day = hour / 24;
					hour = hour % 24;
					minute = minute - 24 * day * 60 - hour * 60;
					second = time - 24 * day * 3600 - hour * 3600 - minute * 60;
					retStr = day + "天" + unitFormat(hour) + "时" + unitFormat(minute) + "分" + unitFormat(second) + "秒";
				}
			}
		}
		return retStr;
	}
	
	private String unitFormat(long i) {
		// Pads 0–9 to two digits; 10 and above, and negative values, are printed as they are.
		return i >= 0 && i < 10 ? "0" + Long.toString(i) : "" + i;
	}
	
	public static CountDownUtil getInstance() {
		if (null == instance) {
			instance = new CountDownUtil();
		}
		return instance;
	}
	
	/** 开始倒计时 */
	public void startCountingDown(TextView tv_count_down, long duration, OnCountDownListener listener) {
		// A call made while a countdown is running is ignored, so the earlier view, listener and
		// time stay in place.
		if (0 == remaining) {
			this.tv_count_down = tv_count_down;
			// With no time left the over text shows at once: nothing runs down, so remaining stays 0
			// for later starts and no end is reported.
			if (duration <= 0) {
				tv_count_down.setText(overText);
				return;
			}
			remaining = duration;
			this.listener = listener;
			// Any pending tick is cleared before posting, so only one chain of ticks runs. The
			// first tick runs at once and already decrements: a duration of 3 shows 02, then 01 a
			// second later, and finishes one second after that, about 2 s after the start.
			handler.removeCallbacks(rTimerCountDown);
			handler.post(rTimerCountDown);
			if (null != listener) {
				listener.onStart();
			}
		}
	}
	
	// 给倒计时文字添加前缀和后缀
	public void setCountDownText(String frontText, String backText) {
		this.frontText = frontText;
		this.backText = backText;
	}
	
	// 设置倒计时完成时要显示的文字
	public void setCountDownOverText(String overText) {
		this.overText = overText;
	}
	
	// 完成时要移除该任务
	public void removeCallBack() {
		handler.removeCallbacks(rTimerCountDown);
		// This only clears the static reference. The next getInstance builds a new instance with
		// remaining 0, while this object keeps whatever count it had.
		instance = null;
	}

	private Runnable rTimerCountDown = new Runnable() {
		@Override
		public void run() {
			remaining--;
			if (remaining <= 0) {
				handler.removeCallbacks(this);
				tv_count_down.setText(overText);
				if (null != listener) {
					listener.onFinish();		
				}
			}
			else {
				if (null != tv_count_down) {
					// frontText and backText are parsed as HTML, so any markup in them is rendered
					// rather than shown as text.
					tv_count_down.setText(Html.fromHtml(frontText + "<font color='#ff0000'>" +
								secToTime(remaining) + "</font>" + backText));
				}
				else {
					Log.e(TAG, "TextView不能为null，显示不了了");
				}
				handler.postDelayed(this, TimeUnit.SECONDS.toMillis(1));
				
			}
		}
	};
	
	public interface OnCountDownListener {
		public void onStart();
		public void onFinish();
	}
}
