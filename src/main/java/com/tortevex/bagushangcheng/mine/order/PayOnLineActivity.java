/*
 * Lets a buyer pay an order partly with points and the rest through Alipay, WeChat Pay or
 * UnionPay. On start it reads the order number and point scale from the intent and loads the
 * order's payment info, then the member's point balances; only after both arrive does updateView
 * set the visible sections and the point cap. Typing points recomputes the amount due. The pay
 * button validates, submits the points part with the hashed payment password, and on success
 * routes the remainder to the chosen channel, or finishes as a points-only payment when nothing
 * remains. Channel results return through mHandler, through onActivityResult or, for WeChat,
 * through a preference flag checked in onResume.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tortevex.bagushangcheng.BGSHCHApplication;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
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
import com.tortevex.bagushangcheng.goodDetails.model.OnlineOrderDetailModel;
import com.tortevex.bagushangcheng.goodDetails.model.PayWxModel;
import com.tortevex.bagushangcheng.home.HomeApi;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.ChangePasswordActivity;
import com.tortevex.bagushangcheng.mine.apiwrap.CollectiAddMoreApi;
import com.tortevex.bagushangcheng.mine.model.MemberScoreModel;
import com.tortevex.bagushangcheng.vendors.alipay.Result;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 在线支付
 * 
 */
public class PayOnLineActivity extends BaseActivity implements
        View.OnClickListener {
    private static final String TAG = "PayOnLineActivity";
    /**
     * Divisor for the point-to-money rate: money = points × scale / 100, so with scale 80, 100
     * points are worth 80.00.
     */
    private static final double HUNDRED = 100.0;
    /**
     * Request code that, when it returns RESULT_OK, makes onActivityResult pass RESULT_OK up to
     * the caller and close this screen.
     */
    public static final int REFRESH_CODE = 2;
    private TextView tvPayNow;
    private TextView tvSetPassword;
    private TitleLayout mTitleLayout;
    private TextView tvMoney;
    
    private TextView mUsablePoints;
    private EditText mEtRealPayScore;

    private double maxMoney;
    /**
     * Upper bound on points for this order, set in updateView from the goods amount (total minus
     * freight); it stays 0 until both network requests have succeeded.
     */
    private double maxPoints;
    private double minMoney;
    private CollectiAddMoreApi myCollectApi = new CollectiAddMoreApi();
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private TextView mStatus;
    private TextView mAuth;
    private LinearLayout mLlThirdPay;
    private CheckBox cbZFB;
    private CheckBox cbWX;
    private CheckBox cbYL;
    /**
     * Static, so the value is shared by every instance of this activity; set in initData and
     * passed on to PaySuccessActivity.
     */
    public static String orderNo;
    private double totalMoney;
    /**
     * Channel codes stored in payType and sent to the server by getPayMoney and getWxPayMoney; a
     * payType of 0 means the points covered everything.
     */
    private static final int ZFB = 1;
    private static final int YL = 2;
    private static final int WX = 3;
    /**
     * Set by whichThirdPay, or to 0 in PayByScore, before the execute request, and read again
     * inside that request's callback to choose how to launch the channel.
     */
    private int payType;
    
    private HomeApi mHomeApi;
    /**
     * Request code for PaySuccessActivity; onActivityResult treats RESULT_OK for it the same way
     * as REFRESH_CODE.
     */
    int PaySuccess = 7;

    /**
     * What-code for Alipay results; it shares the value 2 with REFRESH_CODE, but one is matched in
     * the handler and the other in onActivityResult, so they don't meet.
     */
    private static final int SDK_PAY_FLAG = 2;
    private int goodType;

    private MemberScoreModel.MemberScoreContent memberScoreInfo;
    private List<OnlineOrderDetailModel.OrderInfo> orderList;
    private OnlineOrderDetailModel.OrderInfo parentOrder;
    
    
    /**
     * Sub-order number copied from parentOrder in getNetData; static like orderNo.
     */
    public static String subOrderNo;
    /**
     * Point-to-money rate in hundredths, taken from the "scale" extra with a default of 80.
     */
    private int scale;
    
    private GridPasswordView mPaymentPassword;
    private RelativeLayout mRlPaymentPassword;
    /**
     * Set to 0 for goodType 0 or 1 and to 1 for 2, 3 or 5; any other goodType leaves the int
     * default 0. updateView uses it to decide whether third-party channels are shown.
     */
    public int payStyle;
    
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Result result = new Result((String) msg.obj);
            AppLog.blackLog(TAG, "result>>" + result);
            String resultStatus = result.resultStatus;
            switch (msg.what) {
            case SDK_PAY_FLAG:
                // Alipay status "9000" is treated as paid: a non-cancelable progress dialog is
                // shown, and the success screen is opened with both order numbers while this
                // activity finishes.
                if (TextUtils.equals(resultStatus, "9000")) {
                    ProgressDialog mProgressDialog = new ProgressDialog(PayOnLineActivity.this);
                    mProgressDialog.setCanceledOnTouchOutside(false);
                    mProgressDialog.setCancelable(false);
                    mProgressDialog.setMessage("正在提交数据...");
                    mProgressDialog.show();
                    AppLog.redLog("CashDeskActivity", "支付成功");
                    Intent intent = new Intent(PayOnLineActivity.this, PaySuccessActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("orderNo",orderNo);
                    intent.putExtra("subOrderNo",subOrderNo);
                    finish();
                    startActivityForResult(intent, PaySuccess);
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    ToastUtil.toastShow(PayOnLineActivity.this, "支付结果确认中");
                    
                } else {
                    ToastUtil.toastShow(PayOnLineActivity.this, "支付取消");
                }
                break;
            case HANDLER_PAY:
                // For HANDLER_PAY, obj holds the UnionPay transaction number returned by the
                // server; the plugin's outcome comes back through onActivityResult as a
                // "pay_result" extra.
                String tn = (String) msg.obj;
                UPPayAssistEx.startPayByJAR(PayOnLineActivity.this, PayActivity.class, null, null,
                        tn, getString(R.string.pay_union_mode));
                break;
            }
        };
    };
    private static final int HANDLER_PAY = 100001;
    /**
     * Points the user typed, kept by the text watcher; 0 when the field is empty or holds only
     * ".".
     */
    private double realPayPoints;
    /**
     * Amount still owed after points; it starts at parentOrder.totalAmount in getNetData and is
     * recomputed on each edit.
     */
    private double realPayMoney;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_on_line);
        // initView must run before initData, because the network callbacks started by initData
        // write to the views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.pay_on_line));
        mTitleLayout.getRightView().setVisibility(View.GONE);
        tvPayNow = (TextView) findViewById(R.id.tv_pay_now);
        tvPayNow.setOnClickListener(this);
        tvSetPassword = (TextView) findViewById(R.id.tv_set_password);
        tvSetPassword.setOnClickListener(this);
        tvMoney = (TextView) findViewById(R.id.tv_pay_money);
        mStatus = (TextView) findViewById(R.id.tv_submit_status);
        mAuth = (TextView) findViewById(R.id.tv_id_not_auth);
        mUsablePoints = (TextView) findViewById(R.id.tv_all_score);

        mRlPaymentPassword = (RelativeLayout) findViewById(R.id.rl_payment_password);
        mPaymentPassword = (GridPasswordView) findViewById(R.id.gpv_pay_password);
        mLlThirdPay = (LinearLayout) findViewById(R.id.ll_third_pay);

        mEtRealPayScore = (EditText) findViewById(R.id.et_real_score);
        mEtRealPayScore.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a lone "." would make Double.parseDouble throw, so both count
                // as 0 points and the full total is restored.
                if (TextUtils.isEmpty(s.toString()) || ".".equals(s.toString())) {
                    realPayPoints = 0;
                    // 清空积分后恢复原应付金额
                    if (parentOrder != null) {
                        realPayMoney = parentOrder.totalAmount;
                        tvMoney.setText("应付金额：￥" + StringUtils.save2(realPayMoney));
                    }
                    return;
                }
                // Before the order info has loaded there is no total to subtract from, so edits
                // are ignored.
                if (parentOrder == null) {
                    return;
                }
                realPayPoints = TextUtils.isEmpty(s.toString())?0:Double.parseDouble(s.toString());
                // Example with totalAmount 50, freight 10, scale 80: maxPoints is 50. Typing 20
                // gives 50 − 20×80/100 = 34.00, while typing 60 shows a toast and resets the field
                // to 50.0.
                if (Double.parseDouble(s.toString()) > maxPoints) {
                    ToastUtil.toastShow(PayOnLineActivity.this, "本商品最多能使用" + maxPoints
                            + "积分");
                    // setText re-enters this watcher synchronously with maxPoints, which computes
                    // the reduced total; control then returns here and overwrites that with
                    // freight, so only freight remains owed.
                    mEtRealPayScore.setText(maxPoints + "");
                    realPayMoney = parentOrder.freight;
                } else {
                    realPayMoney = parentOrder.totalAmount - (realPayPoints*scale)/HUNDRED;
                }
                tvMoney.setText("应付金额：￥" + StringUtils.save2(realPayMoney));
            }
        });
        initPayType();
    }

    private void initPayType() {
        cbZFB = (CheckBox) findViewById(R.id.cb_zhifubao);
        // Each listener unchecks the other two when its own box becomes checked, so at most one
        // channel is selected. Unchecking a box can leave none selected, which selectPayType
        // rejects when money is owed.
        cbZFB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbZFB.isChecked()) {
                    cbWX.setChecked(false);
                    cbYL.setChecked(false);
                }
            }
        });
        cbWX = (CheckBox) findViewById(R.id.cb_weixin);
        cbWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbWX.isChecked()) {
                    cbZFB.setChecked(false);
                    cbYL.setChecked(false);
                }
            }
        });
        cbYL = (CheckBox) findViewById(R.id.cb_yinlian);
        cbYL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbYL.isChecked()) {
                    cbZFB.setChecked(false);
                    cbWX.setChecked(false);
                }
            }
        });
        // Alipay is preselected.
        cbZFB.setChecked(true);
    }

    private void initData() {
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        totalMoney = intent.getDoubleExtra("money", 0);
        // A missing goodType defaults to 5, which the switch below maps to payStyle 1.
        goodType = intent.getIntExtra("goodType", 5);
        scale = intent.getIntExtra("scale", 80);
        switch (intent.getIntExtra("goodType", 5)) {
            case 0:
                payStyle = 0;
                break;
            case 1:
                payStyle = 0;
                break;
            case 2:
                payStyle = 1;
                break;
            case 3:
                payStyle = 1;
                break;
            case 5:
                payStyle = 1;
                break;
            default:
                break;
        }

        // Without an order number the status line reports failure, but getNetData is still called.
        if (TextUtils.isEmpty(orderNo)) {
            mStatus.setText("提交订单失败！");
        }
        mHomeApi = new HomeApi();
        // Clears any WeChat flag left by an earlier payment, so onResume, which runs right after
        // onCreate, doesn't jump to the success screen.
        SharedPreferencesUtil.saveBoolean("is_wxpay", false);
        getNetData();
    }

    private void updateView() {
        // Needs both the order info and the point balances; it is called from requestMemberScore's
        // success callback, which itself runs only after getNetData succeeds.
        if (parentOrder == null || memberScoreInfo == null) {
            return;
        }
        // With payStyle 0 the channels are hidden unless freight is owed, because maxPoints covers
        // only the goods part and freight must be paid with money.
        if (payStyle == 0) {
            mLlThirdPay.setVisibility(View.GONE);
            mRlPaymentPassword.setVisibility(View.VISIBLE);
            if(parentOrder.freight > 0){
                mLlThirdPay.setVisibility(View.VISIBLE);
            }
        } else if (payStyle == 1) {
            mLlThirdPay.setVisibility(View.VISIBLE);
            mRlPaymentPassword.setVisibility(View.VISIBLE);
        }  

        // Any auth state other than 2 shows the notice and leaves the password row as the payStyle
        // block set it. With state 2 the row is shown only if a payment password is stored;
        // otherwise the set-password link is shown instead.
        if (AccountConfig.getAccountAuthState() != 2) {
            mAuth.setVisibility(View.VISIBLE);
        } else {
            mAuth.setVisibility(View.GONE);
            if (TextUtils.isEmpty(AccountConfig.getAccountPaymentPassword())) {
                mRlPaymentPassword.setVisibility(View.GONE);
                tvSetPassword.setVisibility(View.VISIBLE);
            } else {
                mRlPaymentPassword.setVisibility(View.VISIBLE);
                tvSetPassword.setVisibility(View.GONE);
            }
        }
        // The cap is the goods amount × 100 / scale, formatted to two decimals and parsed back to
        // round it; e.g. (120 − 20) × 100 / 80 = 125.00.
        String maxPointTemp  = new DecimalFormat("0.00").format((parentOrder.totalAmount - parentOrder.freight)*HUNDRED/scale);
        maxPoints = Double.parseDouble(maxPointTemp);
        AppLog.blackLog(TAG,"memberScoreInfo.totalPoints>>" + memberScoreInfo.totalPoints);
        // totalPoints is a string, placed inside HTML so the number is drawn in red.
        mUsablePoints.setText(Html.fromHtml("当前账号可用<font color=\"#F73B2B\">" + memberScoreInfo.totalPoints + "</font>积分"));
    }

    private void getNetData() {
        // onSuccess chains into requestMemberScore, so point data is fetched only after the order
        // loads. The failure callbacks only toast and leave parentOrder null, which makes the pay
        // button do nothing.
        mHomeApi.requestOrderPayInfo(getApplicationContext(), orderNo, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                AppLog.debug("", "11111111111");
                OnlineOrderDetailModel model = (OnlineOrderDetailModel) object;
                parentOrder = model.content.parentOrder;
                orderList = model.content.orderList;
                subOrderNo =  parentOrder.subOrderNo;
                // Starts at the full total, matching zero points entered.
                realPayMoney = (parentOrder.totalAmount);
                tvMoney.setText("应付金额：￥" + StringUtils.save2(realPayMoney));
                String country = parentOrder.country;
                if (TextUtils.isEmpty(country)) {
                }
                requestMemberScore();
            }

            @Override
            public void onNetworkError() {
                ToastUtil.toastShow(PayOnLineActivity.this, R.string.net_error);
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
                ToastUtil.toastShow(PayOnLineActivity.this, msg);
            }
        });
    }

    /**
     * 用户积分
     */
    private void requestMemberScore() {
        // Stores the balances in AccountConfig and then calls updateView. Both failure callbacks
        // are empty, so after a failure updateView never runs and maxPoints stays 0.
        myCollectApi.requestMemberScore(this, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {
                MemberScoreModel model = (MemberScoreModel) object;
                memberScoreInfo = model.content;
                // 本地保存
                AccountConfig.setWaitSendPoint(memberScoreInfo.moneyPoints);
                AccountConfig.setAccountIntegralPoint(memberScoreInfo.integralPoints);
                AccountConfig.setAccountTotalPoint(memberScoreInfo.totalPoints);
                AccountConfig.setScanCodePoint(memberScoreInfo.scanCodePoints);
                AccountConfig.setConsumerCardPoint(memberScoreInfo.consumerCardPoints);
                AccountConfig.setAccountPoint(memberScoreInfo.points);
                AccountConfig.setCountPoint(memberScoreInfo.countPoints);
                updateView();
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onFailure(int code, String msg, Object object) {
            }
        });
    }

    @Override
    protected void onResume() {
        // The flag is set just before the WeChat request is sent. Returning here afterwards clears
        // it, opens the success screen without order extras and finishes; no WeChat result is read
        // at this point.
        if (SharedPreferencesUtil.getBoolean("is_wxpay", false)) {
            SharedPreferencesUtil.saveBoolean("is_wxpay", false);
            AppLog.blackLog(TAG, "onResume");
            Intent intent = new Intent(PayOnLineActivity.this, PaySuccessActivity.class);
            startActivity(intent);
            finish();
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_set_password:
            Bundle bundle = new Bundle();
            bundle.putInt("type", ChangePasswordActivity.SET_PAY_PASSWORD);
            // Uses REQUEST_COMMON, so onActivityResult can refresh through updateView when that
            // screen returns RESULT_COMMON.
            CommonUtils.toIntent(this, ChangePasswordActivity.class, bundle, SystemConstant.REQUEST_COMMON);
            break;
        case R.id.tv_pay_now:
            selectPayType();
            break;
        default:
            break;
        }
    }

    private void selectPayType() {
        // Nothing can be paid before getNetData has filled parentOrder.
        if (parentOrder == null) {
            return;
        }
        double totalMoney = parentOrder.totalAmount;
        String password = mPaymentPassword.getPassWord();

        AppLog.blackLog(TAG, "******payStyle****" + payStyle);
        // Checks run in this order and stop at the first failure. Authentication and the password
        // matter only when points are used; then the points are checked against the balance and
        // against maxPoints; finally a channel is required if money is still owed.
        if (realPayPoints > 0 && AccountConfig.getAccountAuthState() != 2) {
            ToastUtil.toastShow(this, "请先身份认证");
            return;
        }

        if (realPayPoints > 0 &&TextUtils.isEmpty(password)) {
            ToastUtil.toastShow(this, "请输入密码");
            return;
        }

        if(memberScoreInfo != null && realPayPoints > Double.parseDouble(memberScoreInfo.totalPoints)){
            ToastUtil.toastShow(this, "您的可用积分不足");
            return;
        }

        if (maxPoints < realPayPoints) {
            ToastUtil.toastShow(this, "最多只能使用 " + StringUtils.save2(maxPoints) + " 积分");
            return;
        }

        if (realPayMoney > 0 && !cbZFB.isChecked() && !cbWX.isChecked() && !cbYL.isChecked()) {
            ToastUtil.toastShow(this, "请选择支付方式");
            return;
        }

        AppLog.blackLog(TAG, "totalMoney>>" + totalMoney + " realPayMoney>>" + realPayMoney + " 积分转换金额："+(realPayPoints*scale)/HUNDRED+ "maxPoints>" + maxPoints
                + "realPayPoints>>" + realPayPoints);
        // Both amounts are sent as two-decimal strings. The points request always goes first, even
        // with 0 points, and the channel is reached only from its success callback.
        PayByScore(StringUtils.save2(realPayMoney),StringUtils.save2(realPayPoints));
    }

    /**
     * 选择哪种第三方支付
     * 
     * @param realPay
     */
    private void whichThirdPay(String realPay) {
        AppLog.blackLog(TAG, "payType>>" + payType);
        // Checked in a fixed order: Alipay, WeChat, UnionPay. initPayType's listeners keep at most
        // one checked.
        if (cbZFB.isChecked()) {
            payType = ZFB;
            getPayMoney(realPay);
        } else if (cbWX.isChecked()) {
            payType = WX;
            getWxPayMoney(realPay);
        } else if (cbYL.isChecked()) {
            payType = YL;
            getPayMoney(realPay);
        }
        AppLog.blackLog(TAG, "payType>whichThirdPay>" + payType);
    }

    /**
     * Sends the order, the remaining amount, the points and the MD5 hash of the entered password.
     * Both failure callbacks are empty, so a rejected request or a network error leaves the screen
     * unchanged with no message.
     */
    private void PayByScore(final String realPay,String pointPay) {
        AppLog.blackLog(TAG, "payType>PayByScore>" + payType + ">>goodType>>" + goodType);
        mHomeApi.requestOrderPayByScore(PayOnLineActivity.this, orderNo, realPay,pointPay,
                MD5.getMD5ofStr(mPaymentPassword.getPassWord()), new BaseApi.RequestCallBack() {

                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                    	// With nothing left to pay, payType 0 tells the execute request that the
                    	// order is settled by points.
                    	if (realPayMoney > 0) {
                    		whichThirdPay(realPay);
                    	    } else {
                    	        payType = 0;
                                getPayMoney(realPay);
                    	    }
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
     * 按当前支付方式提交支付金额
     * @param payMoney
     */
    void getPayMoney(String payMoney) {
        AppLog.blackLog(TAG, "payType>getPayMoney>" + payType);
        // The response content is handled by payType: Alipay gets an order string that is passed
        // to alipayCall, UnionPay gets a transaction number posted to mHandler, and 0 gets a
        // success toast and the success screen.
        mHomeApi.requestOrderPayExecute(getApplicationContext(), orderNo, payType,payMoney,
                new BaseApi.RequestCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                    	if(payType == ZFB){
	                    	 FreightModel model = (FreightModel) object;
	                         alipayCall(model.content);
                    	} else if(payType == YL){
                    		FreightModel model = (FreightModel) object;
	                        Message message = new Message();
	                        message.what = HANDLER_PAY;
	                        message.obj = model.content;
	                        mHandler.sendMessage(message);
                    	} else if (payType == 0) {//积分支付成功
                    	    ToastUtil.toastShow(PayOnLineActivity.this, msg);
                    	    Bundle bundle =  new Bundle();
                            bundle.putInt("type", 0);
                            CommonUtils.toIntent(PayOnLineActivity.this, PaySuccessActivity.class, bundle, SystemConstant.REQUEST_COMMON);
                            PayOnLineActivity.this.finish();
                    	}
                    }

                    @Override
                    public void onNetworkError() {
                    }

                    @Override
                    public void onFailure(int code, String msg, Object object) {
                    }
                });
        
    
    }

    private void alipayCall(final String alipayData) {
        AppLog.redLog("CashDeskActivity", "支付宝参数： " + alipayData);
        try {
            // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and posts
            // its raw result string to mHandler for the main thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {

                    PayTask alipay = new PayTask(PayOnLineActivity.this);
                    // 调用支付接口，获取支付结果
                    String result = alipay.pay(alipayData);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, "remote_call_failed", Toast.LENGTH_SHORT).show();
        }
    }

    void getWxPayMoney(String payMoney) {
        // WeChat uses its own request, whose response carries the signed prepay fields used to
        // build the PayReq.
        mHomeApi.requestOrderPayWX(getApplicationContext(), orderNo, payType, payMoney,
                new BaseApi.RequestCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        AppLog.blackLog(TAG, "requestOrderPayWX>>onSuccess");
                        PayWxModel model = (PayWxModel) object;
                        PayWxModel.PayWxContent content = model.content;
                        PayReq req = new PayReq();
                        req.appId = content.appid;
                        req.partnerId = content.partnerid;
                        req.prepayId = content.prepayid;
                        req.nonceStr = content.noncestr;
                        req.timeStamp = content.timestamp;
                        // "Sign=WXPay" is the fixed package value the WeChat SDK expects for app
                        // payments.
                        req.packageValue = "Sign=WXPay";
                        req.sign = content.sign;
                        req.extData = "app data";
                        // Set before sendReq, so that onResume recognises the return from WeChat.
                        SharedPreferencesUtil.saveBoolean("is_wxpay", true);
                        SharedPreferencesUtil.saveBoolean("is_buy", true);
                        BGSHCHApplication.getInstance().msgApi.sendReq(req);
                    }

                    @Override
                    public void onNetworkError() {
                    }

                    @Override
                    public void onFailure(int code, String msg, Object object) {
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String msg = "";
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.redLog("onActivityResult", "data" + data);
        // RESULT_OK from the success screen or from REFRESH_CODE is passed up to the caller, and
        // this screen closes.
        if (requestCode == REFRESH_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == PaySuccess && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // Returning from setting a payment password re-runs updateView, so the password row and
        // the set-password link reflect the new account state.
        if (requestCode == SystemConstant.REQUEST_COMMON && resultCode == SystemConstant.RESULT_COMMON) {
            updateView();
        }
        if (data == null) {
            return;
        }
        // Any result that carries data is read as the UnionPay plugin's "pay_result": success
        // opens the success screen with both order numbers, while fail and cancel only show a
        // toast.
        final String str = data.getExtras().getString("pay_result");
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
            ToastUtil.toastShow(this, msg);
            Intent intent = new Intent(PayOnLineActivity.this, PaySuccessActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("orderNo",orderNo);
            intent.putExtra("subOrderNo",subOrderNo);
            finish();
            startActivityForResult(intent, PaySuccess);
        } else if (str.equalsIgnoreCase("fail")) {
            msg = "支付失败";
            ToastUtil.toastShow(this, msg);
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "支付取消";
            ToastUtil.toastShow(this, msg);
        }
    }

}
