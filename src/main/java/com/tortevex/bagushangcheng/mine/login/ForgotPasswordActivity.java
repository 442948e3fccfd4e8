/*
 * Resets a forgotten password by phone in two server round trips. The user first requests a
 * verification code for a valid phone number, then submits the phone, the code and a new password.
 * onClick dispatches the four tappable views. getAuthCode checks the number before getCode calls
 * the server and starts a countdown on the get-code button. modifyPassword validates the fields in
 * order, hashes the password with MD5 and sends it, and forgotPasswordCallBack closes the screen
 * on success. isVisible tracks whether the password field shows plain text.
 */
package com.tortevex.bagushangcheng.mine.login;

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
import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.MD5;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.TimeUtil;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.mine.apiwrap.AccountApi;
import com.tortevex.bagushangcheng.mine.model.VertifyCodeMode;

/**
 * 
 * 忘记密码
 */
public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "ForgotPasswordActivity";

    private ImageView mBack;
    private TextView mEdit;
    private TextView mTitle;
    private EditText mPhoneNum;
    private EditText mSecurityCode;
    private EditText mNewPassword;
    private ImageView mVisible;
    private TextView mConfirm;
    private TextView mGetCode;
    
    private AccountApi mAccountApi;
    /**
     * Created only after a response with a non-empty code, so it can still be null when a failure
     * arrives.
     */
    private TimeUtil helper;
    /**
     * Holds the content of the code response, and is used here only to test for emptiness before
     * starting the countdown.
     */
    private String authCode;
    /**
     * False means the password is masked. Flipped by setPasswordVisible.
     */
    private boolean isVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_forgot_password);
	
	initView();
	initData();
    }
    
    private void initView(){
	mBack = (ImageView) findViewById(R.id.back);
	mBack.setOnClickListener(this);
	mEdit = (TextView) findViewById(R.id.tv_cart_edit);
	mEdit.setVisibility(View.GONE);
	mTitle = (TextView) findViewById(R.id.tv_title);
	mTitle.setText("找回密码");
	mPhoneNum = (EditText) findViewById(R.id.et_forgot_phone);
	mSecurityCode = (EditText) findViewById(R.id.et_security_code);
	mNewPassword = (EditText) findViewById(R.id.et__new_password);
	mVisible = (ImageView) findViewById(R.id.iv_visible);
	mVisible.setOnClickListener(this);
	mConfirm = (TextView) findViewById(R.id.tv_confirm);
	mConfirm.setOnClickListener(this);
	mGetCode = (TextView) findViewById(R.id.tv_forgot_get_code);
	mGetCode.setOnClickListener(this);
    }
    
    private void initData(){
	mAccountApi = new AccountApi();
    }
    
    private void getAuthCode() {
	String phongNum = mPhoneNum.getText().toString().trim();
	// An invalid number only shows a toast, and no request is sent.
	if (!StringUtils.isPhone(phongNum)) {
	    ToastUtil.toastShow(this, "请输入正确的手机号");
	} else {
	    getCode(phongNum);
	}
    }

    private void getCode(String telPhone) {
	// The fixed string is sent along with the phone number on every code request made from this
	// screen.
	mAccountApi.requestCode(this, "MEMBER_FORGET_PASSWORD",
		telPhone, new BaseApi.RequestCallBack() {

		    @Override
		    public void onSuccess(int code, String msg, Object object) {
			VertifyCodeMode codeMode = (VertifyCodeMode) object;
			authCode = codeMode.content;
			if (!TextUtils.isEmpty(authCode)) {

			    // The countdown starts only when the response carried a code, so an empty content
			    // leaves the button usable at once.
			    helper = new TimeUtil(mGetCode, 60, 1);
			    helper.start();
			}
			// the verification code itself is not logged
			AppLog.greenLog(TAG, "---> code " + (TextUtils.isEmpty(authCode) ? "" : "received"));
			ToastUtil.toastShow(ForgotPasswordActivity.this, msg);

		    }

		    @Override
		    public void onNetworkError() {

		    }

		    @Override
		    public void onFailure(int code, String msg, Object object) {
			ToastUtil.toastShow(ForgotPasswordActivity.this, msg);
			// Any running countdown is cancelled, and the button's clickability and label are
			// restored so the user can ask again.
			if (helper != null) {
			    helper.cancel();
			}
			mGetCode.setClickable(true);
			mGetCode.setText(R.string.get_code);
		    }
		});
    }

    private void modifyPassword() {
	String phone = mPhoneNum.getText().toString().trim();
	String code = mSecurityCode.getText().toString().trim();
	String newPassword = mNewPassword.getText().toString().trim();
	// Checks run in this order: phone, code present, password present, allowed characters via
	// isNum_En, then length 6 to 20. The first failure shows a toast and stops. For example,
	// "abc12" passes the character check but fails on length 5.
	if(!TextUtils.isEmpty(phone) && StringUtils.isPhone(phone)){
	    if(TextUtils.isEmpty(code)){
		ToastUtil.toastShow(this, getString(R.string.input_code));
	    }else if(TextUtils.isEmpty(newPassword)){
		ToastUtil.toastShow(this, getString(R.string.input_pwd));
	    }else if(!CommonUtils.isNum_En(newPassword)){
		ToastUtil.toastShow(this, "请输入6-20位数字、字母组合的密码");
	    }else if(newPassword.length()<6||newPassword.length()>20){
		ToastUtil.toastShow(this, "请输入6-20位数字、字母组合的密码");
	    }else{
		// The single hash is passed as both the new password and its confirmation, because the
		// screen has only one password field.
		newPassword =MD5.getMD5ofStr(newPassword);
		mAccountApi.requestForgetPasswordAndModify(this, phone, newPassword, newPassword, code, forgotPasswordCallBack);
	    }
	}else{
	    ToastUtil.toastShow(this, getString(R.string.input_right_tel));
	}
    }
    
    private BaseApi.RequestCallBack forgotPasswordCallBack = new BaseApi.RequestCallBack(){

	@Override
	public void onSuccess(int code, String msg, Object object) {
	    ToastUtil.toastShow(ForgotPasswordActivity.this, msg);
	    // On success the screen closes after showing the server message.
	    finish();
	}

	@Override
	public void onNetworkError() {
	    
	}

	@Override
	public void onFailure(int code, String msg, Object object) {
	    ToastUtil.toastShow(ForgotPasswordActivity.this, msg);
	}};
    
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
	    modifyPassword();
	    break;
	// With no break here, back falls into default, which does nothing more.
	case R.id.back:
	    finish();
	default:
	    break;
	}
    }
    
    private void setPasswordVisible(){
	if(isVisible){
	    mVisible.setImageResource(R.drawable.ic_invisible);
	    // Switching between the password and visible-password variations masks or reveals the
	    // text. The icon and the flag change together so the next tap reverses the state.
	    mNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
	    isVisible = false;
	}else{
	    mVisible.setImageResource(R.drawable.ic_visible);
	    mNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD|InputType.TYPE_CLASS_TEXT);
	    isVisible = true;
	}
    }
}
