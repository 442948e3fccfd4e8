/*
 * Wraps the account requests: login, SMS code, registration, password reset, payment password,
 * avatar change and third-party binding. Each method fills RequestParams from its arguments and
 * posts once with the model class the reply is read into. The string constants are values for the
 * "type" field; registration and password reset send theirs, while the payment-password call sends
 * its own literal. The class holds no fields of its own, and results come back only through the
 * callback.
 */
package com.tortevex.bagushangcheng.mine.apiwrap;

import android.content.Context;

import com.tortevex.bagushangcheng.general.base.BaseApi;
import com.tortevex.bagushangcheng.general.base.BaseEntity;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.model.MemberModel;
import com.tortevex.bagushangcheng.mine.model.VertifyCodeMode;
import com.loopj.android.http.RequestParams;

public class AccountApi extends BaseApi {

    /**
     * Values for the "type" field; requestRgister sends MEMBER_REGISTER and
     * requestForgetPasswordAndModify sends MEMBER_FORGET_PASSWORD.
     */
    public static final String MEMBER_REGISTER = "MEMBER_REGISTER";   		//注册
    public static final String MEMBER_FORGET_PASSWORD = "MEMBER_FORGET_PASSWORD"; //忘记密码
    public static final String MEMBER_PWD_PAY_UPDATE = "MEMBER_PWD_PAY_UPDATE";    //修改/设置支付密码
    public static final String MEMBER_THIRD_BIND = "MEMBER_THIRD_BIND";		//绑定帐号

    /**
     * The account goes out as phoneNo with the password; the reply is parsed as MemberModel.
     */
    public void login(Context context, String account, String password, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("phoneNo", account);
        params.put("password", password);
        post(context, "/mobile/buyer/view/member/login", params, 1, callBack, MemberModel.class);
    }

    /**
     * type is passed through as given, so the caller chooses which flow the code is requested for.
     */
    public void requestCode(Context context, String type, String telPhone, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("telPhone", telPhone);
        params.put("type", type);
        post(context, "/mobile/buyer/view/codesend/send", params, 1, callBack, VertifyCodeMode.class);
    }

    /**
     * The same memberPassword is sent as both password and newPassword, and type is fixed to
     * MEMBER_REGISTER.
     */
    public void requestRgister(Context context, String account, String memberPassword, String recommendNumber, String code, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("phoneNo", account);
        params.put("code", code);
        params.put("password", memberPassword);
        params.put("newPassword", memberPassword);
        params.put("recommendNumber", recommendNumber);
        params.put("type", MEMBER_REGISTER);
        post(context, "/mobile/buyer/view/member/submit", params, 1, callBack, BaseEntity.class);
    }

    /**
     * password and newPassword are sent as given, with the fixed MEMBER_FORGET_PASSWORD type.
     */
    public void requestForgetPasswordAndModify(Context context, String phoneNo, String password, String newPassword, String code, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("phoneNo", phoneNo);
        params.put("password", password);
        params.put("newPassword", newPassword);
        params.put("code", code);
        params.put("type", MEMBER_FORGET_PASSWORD);
        post(context, "/mobile/buyer/view/member/setpwd", params, 1, callBack, BaseEntity.class);
    }

    /**
     * memberId is read from AccountConfig and concatenated into a string; the type literal is not
     * one of the constants above.
     */
    public void requestUpdatePayPwd(Context context, String phoneNo, String paymentPassword,String code, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("phoneNo", phoneNo);
        params.put("paymentPassword", paymentPassword);
        params.put("code", code);
        params.put("type", "MEMBER_UPDATE_PAYMENT_PASSWORD");
        params.put("memberId", "" + AccountConfig.getAccountId());
        post(context, "/mobile/buyer/after/member/updatePaymentPassWord", params, 1, callBack, BaseEntity.class);
    }


    /**
     * The member id goes out as "id", with avatarUrl as the only other field.
     */
    public void requestModifyAvatarUrl(Context context, long memberId, String avatarUrl, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("id", memberId);
        params.put("avatarUrl", avatarUrl);
        post(context, "/mobile/buyer/after/member/updateMemberById", params, 1, callBack, BaseEntity.class);
    }

    /**
     * 判断第三方是否绑定手机号
     *
     * @param context
     * @param uniqueNo 第三方平台唯一标识          str
     * @param type     平台标识 number
     * @param callBack
     */
    public void requestThridPartyIsBind(Context context, String uniqueNo, int type, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("uniqueNo", uniqueNo);
        params.put("type", type);
        // The reply is parsed as MemberModel, the same class as login.
        post(context, "/mobile/buyer/view/member/isbindthird", params, 1, callBack, MemberModel.class);
    }

    /**
     * Every binding field is sent as given; type here is the numeric platform value also used by
     * requestThridPartyIsBind, not one of the string constants.
     */
    public void requestBindThridParty(Context context, String phoneNo, String password, int type, String uniqueNo, String code, String smsType,
                                      String recommendNumber, RequestCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("phoneNo", phoneNo); //str 手机号
        params.put("password", password);// str 密码
        params.put("type", type);// number 平台标识
        params.put("uniqueNo", uniqueNo);// str 第三平台唯一标识
        params.put("code", code);// str 验证码

        params.put("smsType", smsType);// str 短信类型
        params.put("recommendNumber", recommendNumber);// 推荐码

        post(context, "/mobile/buyer/view/member/bindthird", params, 1, callBack, MemberModel.class);
    }
}
