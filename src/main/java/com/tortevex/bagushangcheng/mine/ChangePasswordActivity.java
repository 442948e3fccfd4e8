/*
 * Runs one screen that either changes the login password or changes or sets the pay password,
 * chosen by the int "type" extra read in initData. The user asks AccountApi for a verification
 * code, which starts a countdown helper on the get-code button, then enters the code and a new
 * password. Tapping confirm checks the input locally, MD5-hashes the new password and submits it
 * through AccountApi. Both submit paths share changePasswordCallBack, which on success sets
 * RESULT_COMMON and closes the screen. For the two pay-password types the phone field is filled
 * from AccountConfig and locked.
 */
package com.tortevex.bagushangcheng.mine;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.MD5;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.TimeUtil;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.apiwrap.AccountApi;
import com.tortevex.bagushangcheng.mine.model.VertifyCodeMode;

/**
 * 作用：修改登录密码，修改支付密码，设置支付密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "ChangePasswordActivity";
    public static final int CHANGE_LOGIN_PASSWORD = 0;
    public static final int CHANGE_PAY_PASSWORD = 1;
    public static final int SET_PAY_PASSWORD = 2;
    private TitleLayout mTitleLayout;
    private EditText mPhoneNum;
    private EditText mSecurityCode;
    private EditText mNewPassword;
    private TextView mConfirm;
    private TextView mGetCode;
    /**
     * Starts false, matching the password input type, so the first tap on the eye icon reveals the
     * text.
     */
    private boolean isVisible = false;
    /**
     * Held in a field so the failure callback of a later code request can cancel the running
     * countdown.
     */
    private TimeUtil helper;
    private ImageView mVisible;
    private String authCode;
    private AccountApi mAccountApi;
    /**
     * One of the three constants above; it picks the title, the code type requested and which
     * submit method confirm calls.
     */
    private int changeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
        initData();
    }

    private void initView() {
        mTitleLayout= (TitleLayout) findViewById(R.id.title);
        // This title is a placeholder; initData replaces it for the three known types, so only an
        // unknown type keeps it.
        mTitleLayout.setTitle("修改支付密码");
        mTitleLayout.getRightView().setVisibility(View.GONE);
        mPhoneNum = (EditText) findViewById(R.id.et_phone);
        mSecurityCode = (EditText) findViewById(R.id.et_security_code);
        mNewPassword = (EditText) findViewById(R.id.et_new_password);
        mConfirm = (TextView) findViewById(R.id.tv_confirm);
        mConfirm.setOnClickListener(this);
        mGetCode = (TextView) findViewById(R.id.tv_forgot_get_code);
        mGetCode.setOnClickListener(this);
        mVisible = (ImageView) findViewById(R.id.iv_visible);
        mVisible.setOnClickListener(this);
    }

    private void initData() {
        // A missing extra defaults to 0, which is CHANGE_LOGIN_PASSWORD.
        changeType = getIntent().getIntExtra("type", 0);
        if (changeType == CHANGE_LOGIN_PASSWORD) {
            mTitleLayout.setTitle("修改登录密码");
        } else if(changeType == CHANGE_PAY_PASSWORD){
            mTitleLayout.setTitle("修改支付密码");
            mPhoneNum.setText(AccountConfig.getAccountPhone());
            // The phone field can't be edited for pay-password types, so codes go only to the
            // number saved at login.
            mPhoneNum.setFocusable(false);
            mPhoneNum.setFocusableInTouchMode(false);
        }else if(changeType == SET_PAY_PASSWORD){
            mTitleLayout.setTitle("设置支付密码");
            mPhoneNum.setText(AccountConfig.getAccountPhone());
            mPhoneNum.setFocusable(false);
            mPhoneNum.setFocusableInTouchMode(false);
        }
        // Created after the views are set up; getCode and both submit methods use it, so a click
        // can't run before onCreate finishes.
        mAccountApi = new AccountApi();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgot_get_code:
                getAuthCode();
                break;
            case R.id.iv_visible:
                setPasswordVisible();
                break;
            case R.id.tv_confirm:
                // Every type other than CHANGE_LOGIN_PASSWORD, including SET_PAY_PASSWORD, goes
                // through updatePayPwd and its six-digit rule.
                if (changeType == CHANGE_LOGIN_PASSWORD) {
                    modifyPassword();
                } else {
                    updatePayPwd();
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置密码是否可见
     */
    private void setPasswordVisible() {
        if(isVisible){
            mVisible.setImageResource(R.drawable.ic_invisible);
            // Switching back to the password variation hides the text again; isVisible is flipped
            // after each change so the next tap does the opposite.
            mNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            isVisible=false;
        }else{
            mVisible.setImageResource(R.drawable.ic_visible);
            mNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            isVisible=true;
        }
    }

    /**
     * 验证电话号码是否正确，并获取验证码
     */
    private void getAuthCode() {
        String phongNum = mPhoneNum.getText().toString().trim();
        // The phone is checked before any request, so a bad number only shows a toast and sends
        // nothing.
        if (!StringUtils.isPhone(phongNum)) {
            ToastUtil.toastShow(this, "请输入正确的手机号");
        } else {
            getCode(phongNum);
        }
    }

    /**
     * 请求发送验证码到指定手机号
     * @param phongNum
     */
    private void getCode(String phongNum) {
        // The login-password type requests a forget-password code; both pay-password types share
        // the pay-update code type.
        String codeType = "";
        if(changeType == CHANGE_LOGIN_PASSWORD){
            codeType = "MEMBER_FORGET_PASSWORD";
        } else {
            codeType = "MEMBER_PWD_PAY_UPDATE";
        }
        mAccountApi.requestCode(this, codeType, phongNum,
                new BaseApi.RequestCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, Object object) {
                        VertifyCodeMode codeMode = (VertifyCodeMode) object;
                        authCode = codeMode.content;
                        // The countdown starts only when the server returns non-empty code
                        // content; the server message is shown as a toast either way.
                        if (!TextUtils.isEmpty(authCode)) {
                            helper = new TimeUtil(mGetCode, 60, 1);
                            helper.start();
                        }
                        ToastUtil.toastShow(ChangePasswordActivity.this, msg);
                    }

                    @Override
                    public void onNetworkError(){

                    }

                    @Override
                    public void onFailure(int code, String msg, Object object) {
                        ToastUtil.toastShow(ChangePasswordActivity.this, msg);
                        // helper is still null if no countdown has started yet, hence the check;
                        // afterwards the button is made clickable again and its label reset.
                        if (helper != null) {
                            helper.cancel();
                        }
                        mGetCode.setClickable(true);
                        mGetCode.setText(R.string.get_code);
                    }
                });
    }

    /**
     * 判断输入内容是否合理，并修改密码
     */
    private void modifyPassword() {
        String phoneNum = mPhoneNum.getText().toString().trim();
        String securityCode = mSecurityCode.getText().toString().trim();
        String newPassword = mNewPassword.getText().toString().trim();
        // Checks run in order and stop at the first failure, so only one toast is shown per tap.
        if (TextUtils.isEmpty(phoneNum)||!StringUtils.isPhone(phoneNum)) {
            ToastUtil.toastShow(this, getString(R.string.input_right_tel));
        } else if (TextUtils.isEmpty(securityCode)) {
            ToastUtil.toastShow(this, getString(R.string.input_code));
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.toastShow(this, getString(R.string.input_pwd));
        } else if (!CommonUtils.isNum_En(newPassword)) {
            ToastUtil.toastShow(this, "请输入6-20位数字、字母组合的密码");
        } else if (newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtil.toastShow(this, "请输入6-20位数字、字母组合的密码");
        } else {
            // Only the MD5 hash is sent, and the same hash fills both the new-password and
            // confirm-password arguments, since the screen has a single password field.
            newPassword = MD5.getMD5ofStr(newPassword);
            mAccountApi.requestForgetPasswordAndModify(this, phoneNum,
                    newPassword, newPassword,
                    securityCode, changePasswordCallBack);
        }

    }

    /**
     * Shared by both submit paths; it re-reads the password field when the reply arrives rather
     * than using the value that was sent.
     */
    private BaseApi.RequestCallBack changePasswordCallBack = new BaseApi.RequestCallBack() {
        @Override
        public void onSuccess(int code, String msg, Object object) {
            ToastUtil.toastShow(ChangePasswordActivity.this, msg);
            setResult(SystemConstant.RESULT_COMMON);
            // Only the set-pay-password type updates the local flag; since AccountConfig stores
            // just "1" for any non-empty value, the hash passed here is not kept.
            if(changeType == SET_PAY_PASSWORD){
                AccountConfig.setAccountPaymentPassword(MD5.getMD5ofStr(mNewPassword.getText().toString().trim()));
            }
            finish();
        }

        @Override
        public void onFailure(int code, String msg, Object object) {
            ToastUtil.toastShow(ChangePasswordActivity.this, msg);
        }

        @Override
        public void onNetworkError(){

        }
    };

    /**
     * 判断输入内容是否合理，并修改支付密码
     */
    private void updatePayPwd() {
        String phoneNum = mPhoneNum.getText().toString().trim();
        String securityCode = mSecurityCode.getText().toString().trim();
        String newPassword = mNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)||!StringUtils.isPhone(phoneNum)) {
            ToastUtil.toastShow(this, getString(R.string.input_right_tel));
        } else if (TextUtils.isEmpty(securityCode)) {
            ToastUtil.toastShow(this, getString(R.string.input_code));
        } else if (TextUtils.isEmpty(newPassword)) {
            ToastUtil.toastShow(this, getString(R.string.input_pwd));
        } else if (!newPassword.matches("[0-9]+")) {
            ToastUtil.toastShow(this, "请输入6位数字的密码");
        } else if (newPassword.length() != 6) {
            ToastUtil.toastShow(this, "请输入6位数字的密码");
        } else {
            newPassword = MD5.getMD5ofStr(newPassword);
            // The pay-password request sends the hash once, with no separate confirmation
            // argument.
            mAccountApi.requestUpdatePayPwd(this, phoneNum, newPassword,securityCode, changePasswordCallBack);
        }
    }

}
