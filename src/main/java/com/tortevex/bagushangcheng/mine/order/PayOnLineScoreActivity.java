/*
 * Runs the payment screen for an order paid partly or wholly in points. On creation it reads the
 * order number, good type and points scale from the launching intent. It then loads the order's
 * payment info, computes the points due and refreshes the member's balances before showing auth,
 * password and balance state. Tapping pay first settles the points part with the hashed payment
 * password. Only after that succeeds does it start the freight payment through Alipay, UnionPay or
 * WeChat, or finish at once when nothing is left in cash. Third-party results come back through
 * mHandler, onActivityResult, or the is_wxpay preference checked in onResume; each success path
 * opens PaySuccessActivity.
 */
package com.tortevex.bagushangcheng.mine.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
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
import com.tortevex.bagushangcheng.general.utils.MyAppUtil;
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

import java.util.List;

/**
 * 在线积分订单支付页面
 */
public class PayOnLineScoreActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PayOnLineActivity";

    /****************
     * 发起支付宝支付
     ****************/
    private static final int SDK_PAY_FLAG = 2;// 支付宝支付
    public static final int REFRESH_CODE = 2;

    /****************
     * 支付类型
     ****************/
    private static final int ZFB = 1;
    /**
     * Together with ZFB these are the payType codes sent to requestOrderPayExecute and
     * requestOrderPayWX. The value 0, which has no constant, marks an all-points payment with no
     * third-party leg.
     */
    private static final int YL = 2;
    private static final int WX = 3;
    private TextView tvMoney, tvScore, mStatus, mUsablePoints, mAuth, tvPayNow, tvSetPassword;

    private RelativeLayout mRlPaymentPassword;
    private EditText mEtRealPayScore;
    private GridPasswordView mPaymentPassword;
    private LinearLayout mLlThirdPay;

    private TitleLayout mTitleLayout;
    private CheckBox cbZFB, cbYL, cbWX;
    /**
     * Points due for the goods part of the order, set in getNetData's success callback and sent as
     * pointPay by selectPayType.
     */
    private double scorePay;
    private double totalMoney;
    /**
     * Mapped from goodType in initData: types 0 and 1 give 0, types 2, 3 and 5 give 1, and any
     * other type leaves the field default of 0. In this class it is only logged.
     */
    public int payStyle;
    /**
     * Static, so the value lives at class level and is replaced by whichever instance last ran
     * initData (orderNo) or loaded the order (subOrderNo).
     */
    public static String orderNo;
    public static String subOrderNo;
    /**
     * goodType selects which balance is shown and checked (1 is the consumer card balance, 0 the
     * total balance). scale is the divisor in the points formula.
     */
    private int goodType, scale;

    // 当前使用的支付渠道
    private int payType;
    /**
     * Created in initData before getNetData runs; every order request in this class goes through
     * it.
     */
    private HomeApi mHomeApi;
    private CollectiAddMoreApi myCollectApi = new CollectiAddMoreApi();

    private List<OnlineOrderDetailModel.OrderInfo> orderList;
    private OnlineOrderDetailModel.OrderInfo parentOrder;
    /**
     * Request codes checked in onActivityResult. A RESULT_OK under PAY_CODE or PaySuccess closes
     * this screen with RESULT_OK.
     */
    private static final int PAY_CODE = 2;
    int PaySuccess = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes mStatus and the network
        // callbacks it starts write the other views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_on_line_score);
        initView();
        initData();
    }


    /**
     * Kept distinct from SDK_PAY_FLAG so mHandler can tell a UnionPay transaction number from an
     * Alipay result string.
     */
    private static final int HANDLER_PAY = 100001;

    private void initView() {
        mTitleLayout = (TitleLayout) findViewById(R.id.title);
        mTitleLayout.setTitle(getString(R.string.pay_on_line));
        mTitleLayout.getRightView().setVisibility(View.GONE);

        tvPayNow = (TextView) findViewById(R.id.tv_pay_now);
        tvPayNow.setOnClickListener(this);
        tvSetPassword = (TextView) findViewById(R.id.tv_set_password);
        tvSetPassword.setOnClickListener(this);
        tvMoney = (TextView) findViewById(R.id.tv_pay_money);
        tvScore = (TextView) findViewById(R.id.tv_pay_score);
        mStatus = (TextView) findViewById(R.id.tv_submit_status);
        mAuth = (TextView) findViewById(R.id.tv_id_not_auth);
        mUsablePoints = (TextView) findViewById(R.id.tv_all_score);
        mRlPaymentPassword = (RelativeLayout) findViewById(R.id.rl_payment_password);
        mPaymentPassword = (GridPasswordView) findViewById(R.id.gpv_pay_password);
        mLlThirdPay = (LinearLayout) findViewById(R.id.ll_third_pay);
        mEtRealPayScore = (EditText) findViewById(R.id.et_real_score);
        // Wires the three payment checkboxes; this needs cbZFB, cbWX and cbYL, which are all found
        // inside initPayType.
        initPayType();
    }

    /**
     * 初始化支付方式
     */
    private void initPayType() {
        // Each listener unchecks the other two only when its own box becomes checked. At most one
        // box stays checked, but the user can still uncheck all three; selectPayType catches that
        // case when freight is due.
        cbZFB = (CheckBox) findViewById(R.id.cb_zhifubao);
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
        // Alipay is preselected, so a user who changes nothing pays the freight through Alipay.
        cbZFB.setChecked(true);
    }

    /**
     * 初始化控件、接收参数
     */
    @SuppressWarnings("deprecation")
    private void initData() {
        // Missing extras fall back to a money of 0, a goodType of 5 and a scale of 80.
        Intent intent = getIntent();
        orderNo = intent.getStringExtra("orderNo");
        totalMoney = intent.getDoubleExtra("money", 0);// 商品总钱数（含运费）
        // 0普通商品 1月消费卡商品 2兑换商品 3优惠券商品 4线下查验积分订单 ,5集采会商品
        goodType = intent.getIntExtra("goodType", 5);
        // With the default of 80, each cash unit of goods costs 100 / 80 = 1.25 points.
        scale = intent.getIntExtra("scale", 80);

        // The intent extra is read a second time here with the same default, so it matches
        // goodType.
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
        // An empty order number only changes the status text; getNetData still runs with it below.
        if (TextUtils.isEmpty(orderNo)) {
            mStatus.setText("提交订单失败！");
        }
        mHomeApi = new HomeApi();
        // 微信支付结果跳转
        SharedPreferencesUtil.saveBoolean("is_wxpay", false);
        // is_wxpay is cleared above before onResume first runs, so a flag left over from an
        // earlier WeChat payment cannot jump this screen straight to the success page. The chain
        // then continues: order info first, then member points, then updateView.
        getNetData();
    }

    /**
     * Reads the balances and account flags cached in AccountConfig, so it must follow
     * requestMemberScore or a return from the set-password screen. When auth state is not 2, only
     * the auth notice is shown and the password row and set-password link keep their layout
     * visibility.
     */
    private void updateView() {
        // 如果没有认证成功
        if (AccountConfig.getAccountAuthState() != 2) {
            mAuth.setVisibility(View.VISIBLE);
        } else {
            mAuth.setVisibility(View.GONE);
            // 如果没有设置支付密码
            if (TextUtils.isEmpty(AccountConfig.getAccountPaymentPassword())) {
                mRlPaymentPassword.setVisibility(View.GONE);
                tvSetPassword.setVisibility(View.VISIBLE);
            } else {
                mRlPaymentPassword.setVisibility(View.VISIBLE);
                tvSetPassword.setVisibility(View.GONE);
            }
        }

        AppLog.blackLog("PayOnLineActivity", "mUsablePoints>>" + AccountConfig.getAccountIntegralPoint());
        // Consumer-card goods (type 1) show the consumer card balance; every other type shows the
        // total balance, matching the checks in PayByScore.
        if (goodType == 1) {
            mUsablePoints.setText(Html
                    .fromHtml("当前账号消费卡可用<font color=\"#F73B2B\">" + AccountConfig.getAccountConsumerCardPoint() + "</font>积分"));
        } else {
            mUsablePoints.setText(
                    Html.fromHtml("当前账号可用<font color=\"#F73B2B\">" + AccountConfig.getAccountTotalPoint() + "</font>积分"));
        }
        MyAppUtil.isOnlyScorePay(goodType);
    }

    /**
     * Until this succeeds parentOrder stays null, and selectPayType ignores pay taps. Network
     * errors leave the screen unchanged; server failures show the returned info as a toast.
     */
    private void getNetData() {
        mHomeApi.requestOrderPayInfo(getApplicationContext(), orderNo, new BaseApi.RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, String info, Object result) {
                AppLog.debug("", "11111111111");
                OnlineOrderDetailModel onlineOrderDetailModel = (OnlineOrderDetailModel) result;
                parentOrder = onlineOrderDetailModel.content.parentOrder;
                orderList = onlineOrderDetailModel.content.orderList;
                // subOrderNo is later passed to PaySuccessActivity. For the formula below,
                // totalAmount 120, freight 20 and scale 80 give (120 - 20) × 100 / 80 = 125
                // points, while the freight stays a cash amount.
                subOrderNo = parentOrder.subOrderNo;
                // 实付积分 =（总金额 - 运费）× 100 / 比例
                scorePay = ((parentOrder.totalAmount - parentOrder.freight) * 100/ scale);
                // The cash amount shown is the freight alone, because the goods part is covered by
                // points.
                tvMoney.setText("应付金额：￥" + StringUtils.save2(parentOrder.freight));
                tvScore.setText(Html
                        .fromHtml("实付积分：<font color=\"#F73B2B\">" + StringUtils.save2(scorePay) + "积分</font>"));
                String buyWay = parentOrder.country;
                if (TextUtils.isEmpty(buyWay)) {
                }

                // Balances are refreshed only after the order loads, so updateView shows fresh
                // points next to this order's price.
                requestMemberScore();
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onFailure(int statusCode, String info, Object result) {
                ToastUtil.toastShow(PayOnLineScoreActivity.this, info);
            }
        });
    }

    /**
     * 个人中心获取账户积分
     */
    private void requestMemberScore() {
        // Copies every balance field from the response into AccountConfig and then redraws. On
        // failure the cached values and views stay as they were.
        myCollectApi.requestMemberScore(this, new BaseApi.RequestCallBack() {
            @SuppressWarnings("deprecation")
            @Override
            public void onSuccess(int statusCode, String info, Object result) {
                MemberScoreModel memberScoreModel = (MemberScoreModel) result;
                MemberScoreModel.MemberScoreContent content = memberScoreModel.content;
                AccountConfig.setWaitSendPoint(content.moneyPoints);
                AccountConfig.setAccountIntegralPoint(content.integralPoints);
                AccountConfig.setAccountTotalPoint(content.totalPoints);
                AccountConfig.setScanCodePoint(content.scanCodePoints);
                AccountConfig.setConsumerCardPoint(content.consumerCardPoints);
                AccountConfig.setAccountPoint(content.points);
                AccountConfig.setCountPoint(content.countPoints);
                updateView();
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onFailure(int statusCode, String info, Object result) {
            }
        });
    }

    @Override
    protected void onResume() {
        // Set true just before the WeChat request is sent. The first resume after leaving for
        // WeChat clears it and treats the payment as finished, opening PaySuccessActivity and
        // closing this screen.
        if (SharedPreferencesUtil.getBoolean("is_wxpay", false)) {
            SharedPreferencesUtil.saveBoolean("is_wxpay", false);
            AppLog.blackLog(TAG, "onResume");
            Intent intent = new Intent(this, PaySuccessActivity.class);
            startActivity(intent);
            finish();

        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_set_password:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("type", ChangePasswordActivity.SET_PAY_PASSWORD);
                // Started with REQUEST_COMMON; when the password screen returns RESULT_COMMON,
                // onActivityResult calls updateView to show the password row.
                CommonUtils.toIntent(this, ChangePasswordActivity.class, bundle1, SystemConstant.REQUEST_COMMON);
                break;
            case R.id.tv_pay_now:// 点击去支付按钮
                selectPayType();
                break;
        }
    }

    /**
     * The cash part is the order freight and the points part is scorePay. Nothing is charged here;
     * PayByScore runs only after both checks pass.
     */
    private void selectPayType() {
        if (parentOrder == null) {
            return;
        }
        double freight;
        final double realTotalPay;
        freight = parentOrder.freight;
        realTotalPay = parentOrder.totalAmount;
        String mPayPassword = mPaymentPassword.getPassWord();
        AppLog.blackLog(TAG, "******payStyle****" + payStyle);
        // The password is checked first. A payment method is required only when freight is
        // positive, so an all-points order passes with no box checked.
        if (TextUtils.isEmpty(mPayPassword)) {//判断支付密码
            ToastUtil.toastShow(this, "请输入密码");
        } else if (freight > 0 && !cbZFB.isChecked() && !cbWX.isChecked() && !cbYL.isChecked()) {
            ToastUtil.toastShow(this, "请选择支付方式");
        } else {
            // realPay is the freight at two decimals. pointPay comes from double concatenation, so
            // 125 points is sent as "125.0".
            String realPay = StringUtils.save2(freight);
            PayByScore(realPay, scorePay + "");
        }
    }

    /**
     * Boxes are tested in the order Alipay, WeChat, UnionPay. Alipay and UnionPay share
     * getPayMoney and differ only by payType; WeChat has its own request. If no box is checked,
     * payType keeps its previous value and nothing is sent.
     */
    private void whichThirdPay(String realPay) {
        AppLog.blackLog("PayOnLineActivity", "payType>>" + payType);
        // 0 积分兑换 1 支付宝 2 银联 3微信
        if (cbZFB.isChecked()) { // 使用支付宝支付
            payType = ZFB;
            getPayMoney(realPay);
        } else if (cbWX.isChecked()) { // 使用微信支付
            payType = WX;
            getWxPayMoney(realPay);
        } else if (cbYL.isChecked()) { // 使用银联支付
            payType = YL;
            getPayMoney(realPay);
        }
        AppLog.blackLog("PayOnLineActivity", "payType>whichThirdPay>" + payType);
    }

    /**
     * Only types 1 and 0 are checked against a balance here; other good types go straight to the
     * server, which decides.
     */
    private void PayByScore(final String realPay, final String pointPay) {
        if (goodType == 1 && Double.parseDouble(pointPay) > Double
                .parseDouble(AccountConfig.getAccountConsumerCardPoint())) {// 月消费卡商品
            ToastUtil.toastShow(this, "您的消费卡可用积分不足");
        } else if (goodType == 0 && Double.parseDouble(pointPay) > Double
                .parseDouble(AccountConfig.getAccountTotalPoint())) {
            ToastUtil.toastShow(this, "您的可用积分不足");
        } else {
            AppLog.blackLog(TAG, "payType>PayByScore>" + payType + ">>goodType>>" + goodType);
            // The payment password is sent as an MD5 hash. The third-party leg starts only after
            // this points request succeeds; failures and network errors end the flow silently.
            mHomeApi.requestOrderPayByScore(this, orderNo, realPay, pointPay,
                    MD5.getMD5ofStr(mPaymentPassword.getPassWord()), new BaseApi.RequestCallBack() {
                        @Override
                        public void onSuccess(int statusCode, String info, Object result) {// 做积分支付，回调为支付方式
                            // 自动选择支付方式
                            if (Double.parseDouble(realPay) > 0) {
                                // For example, a realPay of "20.00" routes to the checked
                                // third-party channel, while "0.00" completes the order as
                                // all-points.
                                whichThirdPay(realPay);
                            } else {// 全积分
                                // payType 0 makes getPayMoney's success callback go straight to
                                // the success screen instead of a payment SDK.
                                payType = 0;
                                getPayMoney(realPay);
                            }
                        }

                        @Override
                        public void onNetworkError() {

                        }

                        @Override
                        public void onFailure(int statusCode, String info, Object result) {
                        }
                    });
        }
    }

    /**
     * 进行支付宝银联支付对话
     **/
    void getPayMoney(final String payMoney) {
        // payType must be set before this call, because the same value is sent to the server and
        // then chooses the branch in the success callback.
        AppLog.blackLog("PayOnLineActivity", "payType>getPayMoney>" + payType);
        mHomeApi.requestOrderPayExecute(getApplicationContext(), orderNo, payType, payMoney, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int statusCode, String info, Object result) {
                // The response content is read as an Alipay order string for ZFB and as a UnionPay
                // transaction number for YL.
                if (payType == ZFB) {
                    // 支付宝支付
                    FreightModel freightResult = (FreightModel) result;
                    alipayCall(freightResult.content);
                } else if (payType == YL) {
                    // 银联支付
                    FreightModel freightResult = (FreightModel) result;

                    // UnionPay is started from mHandler under HANDLER_PAY rather than inline; its
                    // result returns through onActivityResult.
                    Message msg = new Message();
                    msg.what = HANDLER_PAY;
                    msg.obj = freightResult.content;
                    mHandler.sendMessage(msg);
                } else if (payType == 0) {
                    ToastUtil.toastShow(PayOnLineScoreActivity.this, "支付成功");
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    // Opened with REQUEST_COMMON and type 0, and this screen finishes right after.
                    CommonUtils.toIntent(PayOnLineScoreActivity.this, PaySuccessActivity.class, bundle, SystemConstant.REQUEST_COMMON);
                    finish();
                }

            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onFailure(int statusCode, String info, Object result) {

            }

        });
    }

    /**
     * 支付宝支付
     */
    private void alipayCall(final String alipaData) {
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. Its raw
        // result string is posted to mHandler under SDK_PAY_FLAG to be handled on the main thread.
        AppLog.redLog("CashDeskActivity", "支付宝参数： " + alipaData);
        try {
            // 在子线程中调起支付宝，结果通过 mHandler 回传
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(PayOnLineScoreActivity.this);
                    String result = alipay.pay(alipaData);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(PayOnLineScoreActivity.this, "remote_call_failed", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 微信支付（支付结果在onResume中处理）
     */
    void getWxPayMoney(final String payMoney) {
        // Builds a PayReq from the server's prepay fields and hands it to the shared WeChat API in
        // the application. No result callback comes back here; completion is inferred in onResume
        // from is_wxpay.
        mHomeApi.requestOrderPayWX(getApplicationContext(), orderNo, payType, payMoney, new BaseApi.RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, String info, Object result) {
                AppLog.blackLog("PayOnLineActivity", "requestOrderPayWX>>onSuccess");
                PayWxModel payWxModel = (PayWxModel) result;
                PayWxModel.PayWxContent content = payWxModel.content;
                PayReq request = new PayReq();
                request.appId = content.appid;
                request.partnerId = content.partnerid;
                request.prepayId = content.prepayid;
                request.nonceStr = content.noncestr;
                request.timeStamp = content.timestamp;
                // The package value is a fixed literal, not taken from the server response.
                request.packageValue = "Sign=WXPay";
                request.sign = content.sign;
                request.extData = "app data"; // optional

                // Both flags are written before sendReq so they are already stored when the app
                // leaves for WeChat and onResume later reads is_wxpay.
                SharedPreferencesUtil.saveBoolean("is_wxpay", true);
                // 购买商品成功检测积分记录
                SharedPreferencesUtil.saveBoolean("is_buy", true);
                BGSHCHApplication.getInstance().msgApi.sendReq(request);
            }

            @Override
            public void onNetworkError() {

            }

            @Override
            public void onFailure(int statusCode, String info, Object result) {

            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message's obj is parsed as an Alipay result, including the UnionPay
            // transaction number; only the SDK_PAY_FLAG branch reads resultStatus.
            Result resultObj = new Result((String) msg.obj);
            AppLog.blackLog("PayOnLineActivity", "result>>" + resultObj);
            String rs = resultObj.resultStatus;

            switch (msg.what) {
                case HANDLER_PAY :
                    String tn = (String) msg.obj;
                    // Hands the transaction number and the pay_union_mode string to the UnionPay
                    // plugin, which reports back through onActivityResult with a pay_result extra.
                    UPPayAssistEx.startPayByJAR(PayOnLineScoreActivity.this, PayActivity.class, null, null, tn,
                            getString(R.string.pay_union_mode));
                    break;
                case SDK_PAY_FLAG: {
                    // Status "9000" is the only one that leads to the success screen, which
                    // receives the order and sub-order numbers.
                    if (TextUtils.equals(rs, "9000")) {
                        // 提交数据进度条
                        ProgressDialog mProgressDialog = new ProgressDialog(PayOnLineScoreActivity.this);
                        mProgressDialog.setCanceledOnTouchOutside(false);
                        mProgressDialog.setCancelable(false);
                        mProgressDialog.setMessage("正在提交数据...");
                        mProgressDialog.show();
                        AppLog.redLog("CashDeskActivity", "支付成功");
                        Intent intent = new Intent(PayOnLineScoreActivity.this, PaySuccessActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("subOrderNo", subOrderNo);
                        // finish is called before startActivityForResult, so this screen is
                        // already closing when the success page starts.
                        finish();
                        startActivityForResult(intent, PaySuccess);
                    } else {
                        // Status "8000" shows a result-pending toast; any other status is reported
                        // as cancelled and the user stays on this screen.
                        if (TextUtils.equals(rs, "8000")) {
                            ToastUtil.toastShow(PayOnLineScoreActivity.this, "支付结果确认中");
                        } else {
                            ToastUtil.toastShow(PayOnLineScoreActivity.this, "支付取消");
                        }
                    }
                    break;
                }
                default :
                    break;
            }
        }
    };

    /**
     * 银联支付及页面返回回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The blocks below are not exclusive: a request that finishes the screen still falls
        // through to the REQUEST_COMMON and pay_result checks.
        super.onActivityResult(requestCode, resultCode, data);
        AppLog.redLog("onActivityResult", "data" + data);
        if (requestCode == PAY_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == PaySuccess && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        // Used by the set-password flow started from onClick, which changes the cached payment
        // password that updateView reads.
        if (requestCode == SystemConstant.REQUEST_COMMON
                && resultCode == SystemConstant.RESULT_COMMON) {
            updateView();
        }
        // The pay_result parsing below runs for any returned data that carries extras, not only
        // UnionPay results.
        if (data == null) {
            return;
        }
        String str;
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
        String result = data.getExtras().getString("pay_result");

        // The plugin's result is compared without regard to case: "success" opens the success
        // page, while "fail" and "cancel" only show a toast.
        if (result.equalsIgnoreCase("success")) {
            str = "支付成功！";
            ToastUtil.toastShow(this, str);
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("orderNo", orderNo);
            intent.putExtra("subOrderNo", subOrderNo);
            finish();
            startActivityForResult(intent, PaySuccess);

        } else if (result.equalsIgnoreCase("fail")) {
            str = "支付失败";
            ToastUtil.toastShow(this, str);
        } else if (result.equalsIgnoreCase("cancel")) {
            str = "支付取消";
            ToastUtil.toastShow(this, str);
        }
    }
}
