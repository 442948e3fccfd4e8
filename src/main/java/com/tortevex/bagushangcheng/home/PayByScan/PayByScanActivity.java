/*
 * Screen for paying a scanned merchant. It loads the merchant and member data for the merchant id
 * in the intent and lets the user split a total between points, an offline amount and an online
 * amount, then checks the split and submits it through HomeApi. If the submit succeeds with no
 * online amount, it goes straight to PaySuccessActivity. Otherwise it asks the server for payment
 * parameters and starts the PayTask, PayReq or UPPayAssistEx flow chosen by three mutually
 * exclusive check boxes, with results arriving on mHandler or in onActivityResult. member and
 * declarationrNo must be loaded by getMerchantInfo before submitting, and payType is set during
 * submit and read again by the payment requests.
 */
package com.tortevex.bagushangcheng.home.PayByScan;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tortevex.bagushangcheng.BGSHCHApplication;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi.RequestCallBack;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.MD5;
import com.tortevex.bagushangcheng.general.utils.SharedPreferencesUtil;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.general.widget.gridpasswordview.GridPasswordView;
import com.tortevex.bagushangcheng.goodDetails.model.FreightModel;
import com.tortevex.bagushangcheng.goodDetails.model.PayWxModel;
import com.tortevex.bagushangcheng.goodDetails.model.PayWxModel.PayWxContent;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.home.model.PayByScanModel;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.ChangePasswordActivity;
import com.tortevex.bagushangcheng.mine.IdAuth.AuthInfoActivity;
import com.tortevex.bagushangcheng.mine.IdAuth.IDAuthActivity;
import com.tortevex.bagushangcheng.mine.model.MemberModel.Member;
import com.tortevex.bagushangcheng.mine.order.PaySuccessActivity;
import com.tortevex.bagushangcheng.vendors.alipay.Result;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.umeng.socialize.utils.Log;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

public class PayByScanActivity extends BaseActivity implements OnClickListener {
	private HomeApi mHomeApi;
	private static final String TAG = "PayByScanActivity";

	/**
	 * Money value of points as a percentage: the submit check counts each point as PERCENT/100 of
	 * a money unit, so 100 points cover 80.
	 */
	private static final int PERCENT = 80;
	/**
	 * When a result with this request code comes back RESULT_OK, this screen passes RESULT_OK to
	 * its caller and finishes.
	 */
	public static final int REFRESH_CODE = 2;
	private TextView mCompany, mBill, mMyScore, mObtainScore, mWXSendScore, mZFBSendScore, mYLSendScore;
	private EditText mGoodInfo, mMoney, mRealPayScore, mPayOnlineMoney;

	private EditText mRealPayMoney;

	private Button mPayNow;

	private TitleLayout mTitleLayout;
	private String score = "0";
	/**
	 * Filled from the merchant-info response; it is sent with the submit and payment requests and
	 * passed to PaySuccessActivity as orderNo.
	 */
	private String declarationrNo;
	private CheckBox mCbZFB, mCbWX, mCbYL;
	// 服务商ID
	private long merchantId;
	private double totalAmount;
	private boolean isAuth;
	private TextView mAuthRightNow, mAllMoney;
	private Member member;
	private LinearLayout mLlAuth;
	private GridPasswordView gpv;
	private LinearLayout ll_pay_password;
	private TextView mSetPassword;
	/**认证状态*/
	private static final int AUTHING = 1;
	private static final int AUTH_SUCCESS = 2;
	private static final int AUTH_FAIL = 3;

	/**
	 * 支付方式
	 */
	private CheckBox cbZFB,cbWX,cbYL;
	private static final int ZFB = 1;
	private static final int WX = 2;
	private static final int YL = 3;
	/**
	 * Used both as the member.state value for a member with no identity auth and as the unset
	 * payType; declarationSubmit rejects a payType of 0.
	 */
	private static final int WITHOUT_AUTH=0;
	private static final int ALL_SCORE = 4;
	private static final int ALL_MONEY=5;
	private static final int MONEY_WITH_SCORE=6;
	/**
	 * 1 to 3 come from the checked box, 4 to 6 from getPayType; it keeps its last value between
	 * submits.
	 */
	private int payType = 0;
	private String goodInfo;
	private static final int HANDLER_PAY = 100001;
	private static final int SDK_PAY_FLAG = 2;
	/**
	 * 支付成功页请求码
	 */
	int PaySuccess=7;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			Result result = new Result((String) msg.obj);
			AppLog.blackLog(TAG, "result>>"+result);
			String resultStatus = result.resultStatus;
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					// On "9000" the code shows a non-cancelable dialog and opens
					// PaySuccessActivity with type 1 and the declaration number. On "8000" it only
					// shows a toast, and any other status is reported as cancelled.
					if (TextUtils.equals(resultStatus, "9000")) {
						ProgressDialog mProgressDialog=new ProgressDialog(PayByScanActivity.this);
						mProgressDialog.setCanceledOnTouchOutside(false);
						mProgressDialog.setCancelable(false);
						mProgressDialog.setMessage("正在提交数据...");
						mProgressDialog.show();
						AppLog.redLog("CashDeskActivity", "支付成功");
						Intent intent = new Intent(PayByScanActivity.this, PaySuccessActivity.class);
						intent.putExtra("type", 1);
						intent.putExtra("orderNo", declarationrNo);
						PayByScanActivity.this.finish();
						startActivityForResult(intent,PaySuccess);
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							ToastUtil.toastShow(PayByScanActivity.this, "支付结果确认中");
						} else {
							ToastUtil.toastShow(PayByScanActivity.this, "支付取消");
						}
					}
					break;
				}
				case HANDLER_PAY:
					String tn=(String) msg.obj;
					// tn is the content string from getPayMoney's YL response; the mode comes from
					// a string resource, and the outcome returns through onActivityResult as the
					// pay_result extra.
					UPPayAssistEx.startPayByJAR(PayByScanActivity.this, PayActivity.class, null, null, tn, getString(R.string.pay_union_mode));
					break;
				default:
					break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_by_scan);
		initView();
		initData();
	}

	private void initView() {
		mTitleLayout = (TitleLayout) findViewById(R.id.title);
		mTitleLayout.setTitle(getResources().getString(R.string.pay_by_scan));
		mTitleLayout.getRightView().setVisibility(View.GONE);
		mPayNow = (Button) findViewById(R.id.btn_pay_now);
		mPayNow.setOnClickListener(this);
		mCompany = (TextView) findViewById(R.id.tv_pay_merchant_name);
		mBill = (TextView) findViewById(R.id.tv_pay_baodan_num);
		mGoodInfo = (EditText) findViewById(R.id.et_pay_good_info);

		mMoney = (EditText) findViewById(R.id.et_pay_consume_money);
		mRealPayScore = (EditText) findViewById(R.id.et_pay_real_pay_score);
		// As the point amount changes, the watcher shows or hides the password and auth rows.
		mRealPayScore.addTextChangedListener(new EditChangedListener());
		gpv=(GridPasswordView) findViewById(R.id.gpv_pay_password);
		mSetPassword =  (TextView)findViewById(R.id.et_pay_set_password);
		mSetPassword.setOnClickListener(this);
		mLlAuth = (LinearLayout) findViewById(R.id.ll_pay_auth);
		mPayOnlineMoney = (EditText) findViewById(R.id.et_pay_pay_oline);

		mZFBSendScore = (TextView) findViewById(R.id.tv_present_score_zhifubao);
		mWXSendScore = (TextView) findViewById(R.id.tv_present_score_weixin);
		mYLSendScore = (TextView) findViewById(R.id.tv_present_score_yinlian);
		mCbZFB = (CheckBox) findViewById(R.id.cb_zhifubao);
		mCbWX = (CheckBox) findViewById(R.id.cb_weixin);
		mCbYL = (CheckBox) findViewById(R.id.cb_yinlian);
		mRealPayMoney = (EditText) findViewById(R.id.et_pay_real_pay_money);
		mMyScore = (TextView) findViewById(R.id.tv_pay_all_score);
		mObtainScore = (TextView) findViewById(R.id.tv_pay_obtain_score);
		mAuthRightNow = (TextView) findViewById(R.id.et_pay_auth);
		ll_pay_password =  (LinearLayout)findViewById(R.id.ll_pay_password);
		mAuthRightNow.setOnClickListener(this);
		mAllMoney = (TextView) findViewById(R.id.tv_all_money_scan);
		mAllMoney.setOnClickListener(this);
		// These find the same ids as mCbZFB, mCbWX and mCbYL, so they are the same views. Checking
		// one box unchecks the other two, but unchecking a box can leave none checked.
		cbZFB =  (CheckBox)findViewById(R.id.cb_zhifubao);
		cbZFB.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 支付方式互斥
				if(cbZFB.isChecked()){
					cbWX.setChecked(false);
					cbYL.setChecked(false);
				}
			}
		});
		cbWX = (CheckBox) findViewById(R.id.cb_weixin);
		cbWX.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(cbWX.isChecked()){
					cbZFB.setChecked(false);
					cbYL.setChecked(false);
				}
			}
		});
		cbYL = (CheckBox) findViewById(R.id.cb_yinlian);
		cbYL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(cbYL.isChecked()){
					cbZFB.setChecked(false);
					cbWX.setChecked(false);
				}
			}
		});
	}


	private void initData() {
		mHomeApi = new HomeApi();
		// The "code" extra must be a numeric string; Long.valueOf throws NumberFormatException for
		// null or non-numeric input, which aborts onCreate.
		merchantId = Long.valueOf(getIntent().getStringExtra("code"));
		SharedPreferencesUtil.saveBoolean("is_buy",false);
		getMerchantInfo();
	}

	/**
	 * 获取商户基本信息
	 */
	private void getMerchantInfo() {
		// declarationrNo and member are set before updateView, which reads both. A network error
		// does nothing, so on first load member stays null and declarationSubmit refuses to
		// submit.
		mHomeApi.requestMerchantInfo(this, merchantId, new RequestCallBack() {

			@Override
			public void onSuccess(int status, String msg, Object object) {
				PayByScanModel info = (PayByScanModel) object;
				declarationrNo=info.content.number;
				AppLog.redLog(TAG, "111111     "+declarationrNo);
				member = info.content.member;
				updateView(info);
			}

			@Override
			public void onNetworkError() {

			}

			@Override
			public void onFailure(int status, String msg, Object object) {
				ToastUtil.toastShow(PayByScanActivity.this, msg);
			}
		});
	}

	/**
	 * Copies the member's point balances into AccountConfig and shows the totals. It shows either
	 * the password row or the set-password link, and sets the auth row by member.state.
	 */
	protected void updateView(PayByScanModel info) {
		mCompany.setText(info.content.merchantName);
		mBill.setText(declarationrNo);
		AccountConfig.setScanCodePoint(member.scanCodePoints);
		AccountConfig.setConsumerCardPoint(member.consumerCardPoints);
		AccountConfig.setWaitSendPoint(member.moneyPoints);
		AccountConfig.setAccountIntegralPoint(member.integralPoints);
		// parseDouble throws if the server sends a null or non-numeric point value.
		mMyScore.setText(StringUtils.save2(Double.parseDouble(member.totalPoints)));
		mObtainScore.setText(StringUtils.save2(Double.parseDouble(member.scanCodePoints)));
		Log.e("sssss", "sssss   "+member.state);
		if (TextUtils.isEmpty(member.paymentPassword)) {
			ll_pay_password.setVisibility(View.GONE);
			mSetPassword.setVisibility(View.VISIBLE);
		}else {
			ll_pay_password.setVisibility(View.VISIBLE);
			mSetPassword.setVisibility(View.GONE);
		}
		// State 0 shows the auth row with its layout text, 1 marks it as under review, 2 hides it,
		// and any other value is shown as failed.
		if (member.state == WITHOUT_AUTH) {
			isAuth = false;
			mLlAuth.setVisibility(View.VISIBLE);
		}else if (member.state==AUTHING){
			isAuth = false;
			mLlAuth.setVisibility(View.VISIBLE);
			mAuthRightNow.setText("认证审核中");
		}else if (member.state == AUTH_SUCCESS) {
			isAuth = true;
			mLlAuth.setVisibility(View.GONE);
		}else {
			isAuth = false;
			mLlAuth.setVisibility(View.VISIBLE);
			mAuthRightNow.setText("认证失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// A member with state 0 goes to IDAuthActivity; any other state goes to AuthInfoActivity.
		// REQUEST_COMMON lets onActivityResult reload the member after the user returns.
		case R.id.et_pay_auth:
			Bundle authBundle = new Bundle();
			authBundle.putInt("type", 2);
			if (member.state == WITHOUT_AUTH) {
				CommonUtils.toIntent(this, IDAuthActivity.class, authBundle, SystemConstant.REQUEST_COMMON);
			}else {
				CommonUtils.toIntent(this, AuthInfoActivity.class, authBundle, SystemConstant.REQUEST_COMMON);
			}
			
			break;
		case R.id.et_pay_set_password:
			Bundle bundle = new Bundle();
			bundle.putInt("type", ChangePasswordActivity.SET_PAY_PASSWORD);
			// The same REQUEST_COMMON reload refreshes paymentPassword, which switches the link to
			// the password row.
			CommonUtils.toIntent(this, ChangePasswordActivity.class,bundle,SystemConstant.REQUEST_COMMON);
			break;
		case R.id.tv_all_money_scan:
			// Hiding the field does not clear its text, and declarationSubmit reads it either way.
			if(mRealPayMoney.getVisibility() == View.VISIBLE){
				mRealPayMoney.setVisibility(View.GONE);
			}else {
				mRealPayMoney.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.btn_pay_now:
			declarationSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择方式
	 */
	private void whichThirdPay() {
		// Sets payType and also starts the matching request, testing ZFB, WX, then YL; if no box
		// is checked nothing happens. It runs only after a successful submit with an online amount
		// above 0.
		if (cbZFB.isChecked()){
			payType = ZFB;
			getPayMoney();
		}
		else if(cbWX.isChecked()){
			payType= WX;
			getWxPayMoney();
		}
		else if(cbYL.isChecked()){
			payType= YL;
			getPayMoney();
		}
	}

	/**
	 * 选择方式
	 */
	private void thirdPayType() {
		// Only sets payType; with no box checked payType keeps its earlier value, which on a first
		// submit is 0 and gets rejected.
		if (cbZFB.isChecked())
			payType = ZFB;
		else if(cbWX.isChecked())
			payType= WX;
		else if(cbYL.isChecked())
			payType= YL;
	}

	/**
	 * 获取支付宝或银联支付参数
	 */
	void getPayMoney() {
		// The MD5 of the entered password, or an empty string when none was entered.
		String passwordMd5 = TextUtils.isEmpty(gpv.getPassWord())?"":MD5.getMD5ofStr(gpv.getPassWord());
		AppLog.blackLog(TAG, "payType>getPayMoney>"+payType);
		mPayOnlineMoney.getText().toString().trim();
		AppLog.redLog(TAG, "000000     "+declarationrNo);
		// The response content is an order string for ZFB, passed to alipayCall, or a transaction
		// number for YL, posted as HANDLER_PAY; failures and network errors are ignored silently.
		mHomeApi.requestPayByScanPayExecute(getApplicationContext(), declarationrNo, payType,passwordMd5, new RequestCallBack() {

					@Override
					public void onSuccess(int status, String msg, Object object) {
						FreightModel model = (FreightModel) object;
						if (payType ==ZFB) {
							alipayCall(model.content);
						} else if (payType == YL) {
							// Posting to mHandler makes the UPPayAssistEx launch run on the
							// handler's thread.
							Message message=new Message();
							message.what=HANDLER_PAY;
							message.obj=model.content;
							mHandler.sendMessage(message);
						} 
					}

					@Override
					public void onNetworkError() {

					}

					@Override
					public void onFailure(int status, String msg, Object object) {

					}
				});
	}
	/**
	 * 调起支付宝支付
	 * 
	 * @param alipayData
	 */
	private void alipayCall(final String alipayData) {
		AppLog.redLog("CashDeskActivity", "支付宝参数： "+alipayData);
		// 确认支付
		try {

			// PayTask.pay runs on a new thread, and its result string reaches the UI only as an
			// SDK_PAY_FLAG message to mHandler.
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					PayTask alipay = new PayTask(PayByScanActivity.this);
					String result = alipay.pay(alipayData);

					Message msg = new Message();
					msg.what = SDK_PAY_FLAG;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};

			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();

		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(PayByScanActivity.this,
					"remote_call_failed",
					Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 获取微信支付
	 */
	void getWxPayMoney() {
		String passwordMd5 = TextUtils.isEmpty(gpv.getPassWord())?"":MD5.getMD5ofStr(gpv.getPassWord());
		mHomeApi.requestPayByScanPayWXExecute(getApplicationContext(), declarationrNo, payType, passwordMd5, new RequestCallBack() {
			
			@Override
			public void onSuccess(int status, String msg, Object object) {
				AppLog.debug("", "111111111");
				PayWxModel model = (PayWxModel) object;
				PayWxContent content = model.content;
				// Each server field is copied as is, while packageValue and extData are fixed
				// strings.
				PayReq req = new PayReq();
				req.appId = content.appid;
				req.partnerId = content.partnerid;
				req.prepayId = content.prepayid;
				req.nonceStr = content.noncestr;
				req.timeStamp = content.timestamp;
				req.packageValue = "Sign=WXPay";
				req.sign = content.sign;
				req.extData = "app data"; // optional
				// The flags are written before sendReq and before this activity finishes; this
				// screen never receives the outcome of the request.
				SharedPreferencesUtil.saveBoolean("is_wxpay",true);
				SharedPreferencesUtil.saveBoolean("is_buy",false);
				BGSHCHApplication.getInstance().msgApi.sendReq(req);
				PayByScanActivity.this.finish();
			}
			
			@Override
			public void onNetworkError() {
				
			}
			
			@Override
			public void onFailure(int status, String msg, Object object) {
				
			}
		});
	}

	/**
	 * 判断支付方式
	 * @param payScoreTemp
	 * @param onLinePayMoneyTemp
	 * @param realPayMoneyTemp
	 * @param totalAmount
	 */
	private void getPayType(double payScoreTemp, double onLinePayMoneyTemp,
							double realPayMoneyTemp, double totalAmount){

		// Traces: 0 points, 0 online gives ALL_MONEY. 50 points, 0 online, 10 offline gives
		// MONEY_WITH_SCORE. 50 points, 0 online, 0 offline gives ALL_SCORE. Any non-zero online
		// amount takes the type from the checked box.
		if (payScoreTemp==0){
			if (onLinePayMoneyTemp!=0){
				thirdPayType();
			}else {
				payType = ALL_MONEY;
			}
		}else{
			if (onLinePayMoneyTemp!=0){
				thirdPayType();
			}else if (onLinePayMoneyTemp==0&&realPayMoneyTemp!=0){
				payType=MONEY_WITH_SCORE;
			}else if(onLinePayMoneyTemp==0&&realPayMoneyTemp==0){
				payType=ALL_SCORE;
			}
			if (onLinePayMoneyTemp==0&&realPayMoneyTemp==0){
				payType=ALL_SCORE;
			}
		}
		AppLog.blackLog(TAG,"payScore>>"+payScoreTemp);
	}

	/**
	 * 报单
	 */
	private void declarationSubmit() {
		// Empty fields count as 0, while non-numeric text makes parseDouble throw. payType is
		// worked out first, then the checks below run in order, and the first one to fail shows a
		// toast and stops the submit.
		AppLog.blackLog(TAG,"payType>>"+payType);
		final String payScore = mRealPayScore.getText().toString().trim();
		final String onLinePayMoney = mPayOnlineMoney.getText().toString().trim();
		final String realPayMoney = mRealPayMoney.getText().toString().trim();
		final String allMoney = mMoney.getText().toString().trim();
		final double payScoreTemp = Double.parseDouble(TextUtils.isEmpty(payScore) ? "0" : payScore);
		final double onLinePayMoneyTemp = Double.parseDouble(TextUtils
				.isEmpty(onLinePayMoney) ? "0" : onLinePayMoney);
		final double realPayMoneyTemp = Double.parseDouble(TextUtils
				.isEmpty(realPayMoney) ? "0" : realPayMoney);
		final double totalAmount = Double.parseDouble((TextUtils.isEmpty(allMoney) ? "0" : allMoney));
		goodInfo = mGoodInfo.getText().toString().trim();
		getPayType(payScoreTemp,onLinePayMoneyTemp,realPayMoneyTemp,totalAmount);
		/** 请输入商品信息 */
		if (TextUtils.isEmpty(goodInfo)) {
			ToastUtil.toastShow(PayByScanActivity.this, "请输入商品信息");
		}
		else if (totalAmount<=0) {
			AppLog.blackLog(TAG,"totalAmount <= 0>>"+totalAmount);
			ToastUtil.toastShow(PayByScanActivity.this, "请输入总金额");
		}
		/** 商户信息未加载或加载失败 */
		else if (member == null) {
			ToastUtil.toastShow(PayByScanActivity.this, "未获取到商户信息");
		}
		/** 请设置支付密码 */
		else if (TextUtils.isEmpty(member.paymentPassword)&&payScoreTemp>0) {
			ToastUtil.toastShow(PayByScanActivity.this, "请先设置支付密码");
		}
		else if (member.state!=AUTH_SUCCESS && payScoreTemp>0) {
			ToastUtil.toastShow(PayByScanActivity.this, "请先通过身份认证");
		}
		/** 请输入支付密码 */
		else if (TextUtils.isEmpty(gpv.getPassWord())&&payScoreTemp>0) {
			ToastUtil.toastShow(PayByScanActivity.this, "请输入支付密码");
		}
		/** 支付金额要等于消费金额 */
		else if (Math.abs(totalAmount - (onLinePayMoneyTemp+realPayMoneyTemp
				+payScoreTemp*PERCENT/100)) > 0.001) {
			ToastUtil.toastShow(PayByScanActivity.this, "支付金额要等于消费金额");
		}
		//积分支付不能少于80%
		else if (payType == ALL_SCORE&&totalAmount*100/PERCENT>payScoreTemp) {
			// allMoney is non-empty here because the totalAmount > 0 check has already passed.
			ToastUtil.toastShow(PayByScanActivity.this, "最少需要" + Double.parseDouble(allMoney) * 100 / PERCENT + "积分");
		} else if (payScoreTemp > Double.parseDouble(member.scanCodePoints)) {
			ToastUtil.toastShow(PayByScanActivity.this, "您的扫码付积分不足");
		}else if (payType==WITHOUT_AUTH) {
			ToastUtil.toastShow(PayByScanActivity.this, "请选择支付方式和金额");
		}
		else {
			/*
			 * declarationNo 报单号 goodsName 交易物品 totalPrice 交易总价 useScores 使用积分 payMoney
			 * 现金支付 merchantId 商户id
			 */
			String passwordMd5 = TextUtils.isEmpty(gpv.getPassWord())?"":MD5.getMD5ofStr(gpv.getPassWord());
			// Points are sent as a string and money as doubles, along with the payType just
			// computed and the hashed password.
			mHomeApi.requestDeclarationSubmit(this, declarationrNo, goodInfo,
					totalAmount, payScoreTemp + "", onLinePayMoneyTemp,
					realPayMoneyTemp, merchantId, payType,passwordMd5, new RequestCallBack() {
						

						@Override
						public void onSuccess(int status, String msg, Object object) {
							 // The final amounts were captured before the request. With nothing to
							 // pay online the flow ends here; otherwise the payment request is
							 // started from the current check boxes.
							 if (onLinePayMoneyTemp <= 0) {

								 ToastUtil.toastShow(PayByScanActivity.this, "支付成功");
								 Bundle bundle = new Bundle();
								 bundle.putInt("type", 1);
								 CommonUtils.toIntent(PayByScanActivity.this, PaySuccessActivity.class,bundle, -1);
								 PayByScanActivity.this.finish();
							 }
							 else if(onLinePayMoneyTemp > 0){
								// 发起第三方支付
								 whichThirdPay();
							 }
						}
						
						@Override
						public void onNetworkError() {
							
						}
						
						@Override
						public void onFailure(int status, String msg, Object object) {
						}
					});
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Auth and set-password screens return here, and RESULT_COMMON reloads the member and
		// redraws the screen.
		if (requestCode == SystemConstant.REQUEST_COMMON && resultCode == SystemConstant.RESULT_COMMON) {
			getMerchantInfo();
		}
		AppLog.redLog("onActivityResult", "data"+data);
		// RESULT_OK from REFRESH_CODE or the success page is passed up to the caller, and this
		// screen closes.
		if(requestCode ==REFRESH_CODE && resultCode ==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
		else if (requestCode==PaySuccess && resultCode ==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}

		// UPPayAssistEx returns its outcome in the pay_result extra as success, fail or cancel;
		// success opens PaySuccessActivity like the handler path.
		if( data != null ){
			String resultString = data.getExtras().getString("pay_result") ;
			String msg = "";
			if (resultString.equalsIgnoreCase("success")) {
				msg = "支付成功！";
				ToastUtil.toastShow(PayByScanActivity.this, msg);
				Intent intent = new Intent(PayByScanActivity.this, PaySuccessActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("orderNo", declarationrNo);
				finish();
				startActivityForResult(intent,PaySuccess);
			} else if (resultString.equalsIgnoreCase("fail")) {
				msg = "支付失败";
				finish();
				ToastUtil.toastShow(PayByScanActivity.this, msg);
			} else if (resultString.equalsIgnoreCase("cancel")) {
				msg = "支付取消";
				finish();
				ToastUtil.toastShow(PayByScanActivity.this, msg);
			}
		}
	}

	/**
	 * Watches the point field and switches the password and auth rows by the amount entered and
	 * the loaded member.
	 */
	class EditChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			AppLog.blackLog(TAG,"afterTextChanged>>s>>"+s.toString());
			// Before the member loads there is nothing to show, so the change is ignored.
			if (member == null) {
				return;
			}
			// Clearing the field hides only the auth row and leaves the password rows as they
			// were.
			if (TextUtils.isEmpty(s)){
				mLlAuth.setVisibility(View.GONE);
			}else if(Double.parseDouble(s.toString())>0) {
				if (TextUtils.isEmpty(member.paymentPassword)) {
					gpv.setVisibility(View.GONE);
					AppLog.blackLog(TAG,"afterTextChanged>>1>>");
				}else {
					AppLog.blackLog(TAG,"afterTextChanged>>2>>");
					ll_pay_password.setVisibility(View.GONE);
					gpv.setVisibility(View.VISIBLE);
				}
				if (member.state == WITHOUT_AUTH) {
					AppLog.blackLog(TAG,"afterTextChanged>>3>>");
					isAuth = false;
					mLlAuth.setVisibility(View.VISIBLE);
				}else if (member.state==AUTHING){
					AppLog.blackLog(TAG,"afterTextChanged>>4>>");
					isAuth = false;
					mLlAuth.setVisibility(View.VISIBLE);
					mAuthRightNow.setText("认证审核中");
				}else if (member.state == AUTH_SUCCESS) {
					AppLog.blackLog(TAG,"afterTextChanged>>5>>");
					isAuth = true;
					mLlAuth.setVisibility(View.GONE);
				}else {
					AppLog.blackLog(TAG,"afterTextChanged>>6>>");
					isAuth = false;
					mLlAuth.setVisibility(View.VISIBLE);
					mAuthRightNow.setText("认证失败");
				}
			}else {
				// Zero or a negative amount hides the auth row, the password grid and the
				// set-password link.
				isAuth = false;
				ll_pay_password.setVisibility(View.GONE);
				gpv.setVisibility(View.GONE);
				mLlAuth.setVisibility(View.GONE);
				mSetPassword.setVisibility(View.GONE);
			}
		}
	}
}
