/*
 * Drives the sign-up screen: initView wires the layout's views, initData creates the AccountApi,
 * and every click goes through onClick. Getting a code checks the phone number, asks the account
 * API for a MEMBER_REGISTER code and, when the reply carries a non-empty code, starts a TimeUtil
 * on the get-code button. Registering runs a chain of form checks and, only if all pass, sends the
 * phone, the MD5 of the password, the referrer number and the code, closing the screen on success.
 * The TimeUtil kept in helper is shared between the code callback and onDestroy, which cancels it.
 */
package com.tortevex.bagushangcheng.mine.login;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.MD5;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.TimeUtil;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.mine.apiwrap.AccountApi;
import com.tortevex.bagushangcheng.mine.model.VertifyCodeMode;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";
    private ImageView mBack;
    private TextView mTitle, mEdit;

    private EditText mPhoneNum, mPassword, mSecurityCode, mRecommendPhoneNum;
    private TextView mRegister, mGetCode;
    private TextView mAgreement;
    private CheckBox mCbAgree;
    private ImageView mVisible;
    /**
     * Tracks whether the password field currently shows plain text; it starts false, so the first
     * tap on the eye icon switches to the visible input type.
     */
    private boolean isVisible = false;

    private AccountApi mAccountApi;
    private TimeUtil helper;
    /**
     * Holds the content of the last successful code reply; here it only decides whether the
     * countdown starts and feeds the log line.
     */
    private String authCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        initData();

    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mBack.setOnClickListener(this);
        mEdit = (TextView) findViewById(R.id.tv_cart_edit);
        mEdit.setVisibility(View.GONE);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText(R.string.register);

        mPhoneNum = (EditText) findViewById(R.id.et_register_phone);
        mSecurityCode = (EditText) findViewById(R.id.et_security_code);
        mPassword = (EditText) findViewById(R.id.et_register_password);

        mRecommendPhoneNum = (EditText) findViewById(R.id.et_register_recommend_phone);
        mRegister = (TextView) findViewById(R.id.tv_register);
        mRegister.setOnClickListener(this);
        mGetCode = (TextView) findViewById(R.id.tv_register_get_code);
        mGetCode.setOnClickListener(this);

        mAgreement = (TextView) findViewById(R.id.tv_register_agreement);
        mAgreement.setOnClickListener(this);
        mCbAgree = (CheckBox) findViewById(R.id.cb_register_agree);
        // The agreement box starts checked, so register() passes its first check unless the user
        // clears it.
        mCbAgree.setChecked(true);
        mVisible = (ImageView) findViewById(R.id.iv_seeable);
        mVisible.setOnClickListener(this);


    }

    private void initData() {
        mAccountApi = new AccountApi();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_register:
                register();
                break;
            case R.id.tv_register_get_code:
                getAuthCode();
                break;
            case R.id.iv_seeable:
                setPasswordVisible();
                break;
            case R.id.tv_register_agreement:
                CommonUtils.toIntent(this, AgreementActivity.class, -1);
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * Each tap swaps both the icon and the input type, then flips isVisible, so consecutive taps
     * alternate between masked and plain text.
     */
    private void setPasswordVisible() {
        if (isVisible) {
            mVisible.setImageResource(R.drawable.ic_invisible);
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isVisible = false;
        } else {
            mVisible.setImageResource(R.drawable.ic_visible);
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            isVisible = true;
        }
    }

    private void getAuthCode() {

        String phongNum = mPhoneNum.getText().toString().trim();
        if (!StringUtils.isPhone(phongNum)) {
            ToastUtil.toastShow(this, "请输入正确的手机号");
        } else {
            getCode(phongNum);
        }

    }

    /**
     * Asks for a code under the purpose key MEMBER_REGISTER for the given number; the result
     * arrives in the anonymous callback below.
     */
    private void getCode(String telPhone) {

        mAccountApi.requestCode(this, "MEMBER_REGISTER", telPhone, new BaseApi.RequestCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object object) {

                VertifyCodeMode codeMode = (VertifyCodeMode) object;
                authCode = codeMode.content;
                // The countdown starts only when the reply carried a code; with null or empty
                // content the button is left alone, though the server message is still shown.
                if (!TextUtils.isEmpty(authCode)) {
                    // helper keeps the latest TimeUtil, built on the get-code button with 60 and
                    // 1, so that onFailure and onDestroy can cancel it.
                    helper = new TimeUtil(mGetCode, 60, 1);
                    helper.start();
                }
                AppLog.greenLog(TAG, "---> code " + ((authCode != null) ? authCode : ""));
                ToastUtil.toastShow(RegisterActivity.this, msg);
            }

            @Override
            public void onNetworkError() {
            }

            @Override
            public void onFailure(int code, String msg, Object object) {

                ToastUtil.toastShow(RegisterActivity.this, msg);
                // helper stays null until a code reply with content has succeeded, hence the
                // check.
                if (helper != null) {
                    helper.cancel();
                }
                // Restores the button's clickability and its original text here, so the user can
                // ask for another code after a failure.
                mGetCode.setClickable(true);
                mGetCode.setText(R.string.get_code);
            }
        });

    }

    /**
     * The checks run in a fixed order and the first failing one shows its toast and stops; for
     * example, with the agreement unchecked, that toast appears even when the phone field is
     * empty. All four fields are trimmed first.
     */
    private void register() {
        String phone = mPhoneNum.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        String code = mSecurityCode.getText().toString().trim();
        String recommendNumber = mRecommendPhoneNum.getText().toString().trim();

        if (!mCbAgree.isChecked()) {
            ToastUtil.toastShow(this, R.string.agree_register_agreement);
        } else if (!StringUtils.isTel(phone)) {
            ToastUtil.toastShow(this, getString(R.string.input_right_tel));
        } else if (StringUtils.isEmpty(code)) {
            ToastUtil.toastShow(this, getString(R.string.input_code));
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.toastShow(this, getString(R.string.input_pwd));
        } else if (!CommonUtils.isNum_En(password)) {
            ToastUtil.toastShow(this, "请输入6-20位数字、字母组合的密码");
        } else if (password.length() < 6 || password.length() > 20) {
                ToastUtil.toastShow(this, "请输入6-20位数字、字母组合的密码");
        } else if (!TextUtils.isEmpty(recommendNumber) && !StringUtils.isPhone(recommendNumber)) {
                ToastUtil.toastShow(this, "请输入11位正确的推荐人手机号码 ");
        } else {
            // Only the MD5 digest of the trimmed password is sent, not the typed text.
            password = MD5.getMD5ofStr(password);
            mAccountApi.requestRgister(this, phone, password, recommendNumber,
                    code, registerCallBack);
        }

    }

    /**
     * One callback for registration: success simply closes the screen, and failure shows the
     * server's message and leaves the form as it was.
     */
    private BaseApi.RequestCallBack registerCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int code, String msg, Object object) {
            AppLog.greenLog(TAG, "---->register success");
            RegisterActivity.this.finish();
        }

        @Override
        public void onNetworkError() {

        }

        @Override
        public void onFailure(int code, String msg, Object object) {

            ToastUtil.toastShow(RegisterActivity.this, msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
       // Cancels the TimeUtil started by a code reply when the screen is destroyed; helper is null
       // if no code reply with content arrived.
       if(helper != null) {
           helper.cancel();
       }
    }
}
