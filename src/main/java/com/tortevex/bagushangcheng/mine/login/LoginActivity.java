/*
 * Logs a member in with a phone number and password. login checks the two fields in order, hashes
 * the password and calls AccountApi. On success it saves the member data and login flag and
 * returns RESULT_CODE_LOGIN to whoever started the screen; failures only show a toast and keep the
 * screen open. The register and forgot-password links just open their screens.
 */
package com.tortevex.bagushangcheng.mine.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.general.base.BaseActivity;
import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.marco.SystemConstant;
import com.tortevex.bagushangcheng.general.utils.CommonUtils;
import com.tortevex.bagushangcheng.general.utils.MD5;
import com.tortevex.bagushangcheng.general.utils.StringUtils;
import com.tortevex.bagushangcheng.general.utils.ToastUtil;
import com.tortevex.bagushangcheng.general.widget.TitleLayout;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.apiwrap.AccountApi;
import com.tortevex.bagushangcheng.mine.model.MemberModel;

/**
 * 登录：手机号和密码，密码以MD5提交；成功后保存会员信息和登录状态并返回
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhone, mPassword;
    private AccountApi mAccountApi = new AccountApi();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.title);
        titleLayout.setTitle("登录");
        titleLayout.getRightView().setVisibility(View.GONE);
        mPhone = (EditText) findViewById(R.id.et_phone);
        mPassword = (EditText) findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forgot_password).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_register:
                CommonUtils.toIntent(this, RegisterActivity.class, -1);
                break;
            case R.id.tv_forgot_password:
                CommonUtils.toIntent(this, ForgotPasswordActivity.class, -1);
                break;
        }
    }

    private void login() {
        String phone = mPhone.getText().toString().trim();
        // Both fields are trimmed, so spaces around the password are dropped before hashing: " abc
        // " and "abc" send the same hash.
        String password = mPassword.getText().toString().trim();
        // Only the first missing field is reported, checking the phone before the password.
        if (StringUtils.isEmpty(phone)) {
            ToastUtil.toastShow(this, "请输入手机号");
        } else if (StringUtils.isEmpty(password)) {
            ToastUtil.toastShow(this, getString(R.string.input_pwd));
        } else {
            // Only the MD5 of the password is sent, never the typed text.
            mAccountApi.login(this, phone, MD5.getMD5ofStr(password), new BaseApi.RequestCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    // data is cast to MemberModel. The member and login flag are saved before
                    // setResult and finish, so the caller can read them when it gets the result.
                    AccountConfig.saveLoginData((MemberModel) data);
                    AccountConfig.setLoginState(true);
                    setResult(SystemConstant.RESULT_CODE_LOGIN);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg, Object data) {
                    // The server's msg is shown as it is.
                    ToastUtil.toastShow(LoginActivity.this, msg);
                }

                @Override
                public void onNetworkError() {
                    ToastUtil.toastShow(LoginActivity.this, R.string.net_error);
                }
            });
        }
    }
}
