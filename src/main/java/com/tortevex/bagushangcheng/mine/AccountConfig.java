/*
 * Keeps the signed-in member's login flag, profile fields and point balances in shared preferences
 * under fixed string keys, read and written only through static methods, so the preference store
 * is the single shared state and a value written by one caller is what any later getter returns.
 * Login code sets the flag with setLoginState and fills the keys with one of the saveLoginData
 * overloads. logoutWithClearUserInfo clears the flag and overwrites the profile and point keys it
 * lists with empty strings or zero. checkIsOutTime looks at a raw server response to tell whether
 * the session has expired.
 */
package com.tortevex.bagushangcheng.mine;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.tortevex.bagushangcheng.general.utils.AppLog;
import com.tortevex.bagushangcheng.general.utils.HttpUtils_2;
import com.tortevex.bagushangcheng.general.utils.SharedPreferencesUtil;
import com.tortevex.bagushangcheng.mine.model.MemberModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户账号保存信息，删除信息信息配置类<br>
 * 包括是否登陆，注销登录
 */
public class AccountConfig {
    protected static final String TAG = "AccountConfig";

    /**
     * 获取是否登陆
     *
     * @return
     */
    public static boolean isLogin() {
        AppLog.debug(TAG,"登录状态:" + SharedPreferencesUtil.getBoolean("is_login", false));
        // Returns false when the key has never been written, so a fresh install counts as logged
        // out until setLoginState(true) runs.
        return SharedPreferencesUtil.getBoolean("is_login", false);
    }

    /**
     * 保存登录状态
     *
     * @param islogin
     */
    public static void setLoginState(boolean islogin) {
        AppLog.debug(TAG,"保存登录状态");
        SharedPreferencesUtil.saveBoolean("is_login", islogin);
    }


    /**
     * Writes the given profile values straight to their keys with no null checks; unlike the
     * MemberModel overload it stores country and the birthday string as passed, and touches no
     * point, pay-password, auth-state or two_code keys.
     */
    public static void saveLoginData(long id, String account, String phoneNum, String name,
            String nickname, int gendar, String area, String address, String avatarUrl,
            String province, String city, String country, String birthday) {
        SharedPreferencesUtil.saveLong("member_id", id);
        SharedPreferencesUtil.saveString("account_phone", phoneNum);
        SharedPreferencesUtil.saveString("account_name", name);
        SharedPreferencesUtil.saveString("nick_name", nickname);
        SharedPreferencesUtil.saveInt("account_sex", gendar);
        SharedPreferencesUtil.saveString("account_area", area);
        SharedPreferencesUtil.saveString("account_address", address);
        SharedPreferencesUtil.saveString("account_avatar_url", avatarUrl);
        SharedPreferencesUtil.saveString("account_province", province);
        SharedPreferencesUtil.saveString("account_city", city);
        SharedPreferencesUtil.saveString("account_country", country);
        SharedPreferencesUtil.saveString("account_birthday", birthday);
    }

    /**
     * 登录完成，保存用户信息
     *
     * @param model 获取登陆接口返回的数据
     */
    @SuppressLint("SimpleDateFormat")
    public static void saveLoginData(MemberModel model) {
        // Nothing is saved when the response has no member content, so the values from any earlier
        // login stay in place.
        MemberModel.Member member = model.getContent();
        if (member != null) {
            AppLog.debug(TAG,"保存登录数据");
            SharedPreferencesUtil.saveLong("member_id", member.id);
            SharedPreferencesUtil.saveString("account_phone", member.phoneNo);
            SharedPreferencesUtil.saveString("account_name", member.realName);
            SharedPreferencesUtil.saveString("nick_name", member.nickName);
            SharedPreferencesUtil.saveInt("account_sex", member.gender);
            SharedPreferencesUtil.saveString("account_area", member.area);
            SharedPreferencesUtil.saveString("account_address", member.address);
            SharedPreferencesUtil.saveString("account_avatar_url", member.avatarUrl);
            SharedPreferencesUtil.saveString("account_province", member.province);
            SharedPreferencesUtil.saveString("account_city", member.city);
            // Point balances are kept as strings exactly as the member model holds them; the
            // account_wait_send_points key is filled from moneyPoints.
            SharedPreferencesUtil.saveString("account_points",member.points);
            SharedPreferencesUtil.saveString("account_scan_code_points",member.scanCodePoints);
            SharedPreferencesUtil.saveString("account_consumer_card_points",member.consumerCardPoints);
            SharedPreferencesUtil.saveString("account_wait_send_points",member.moneyPoints);
            SharedPreferencesUtil.saveString("account_integral_points",member.integralPoints);
            SharedPreferencesUtil.saveString("account_recommend_number",member.recommendNumber);
            // Goes through setAccountPaymentPassword so only a set/not-set flag is written, never
            // the value from the server.
            setAccountPaymentPassword(member.paymentPassword);
            SharedPreferencesUtil.saveInt("auth_state",member.state);
            SharedPreferencesUtil.saveString("two_code",member.twoCode);
            // The birthday is saved after every other field, so a parse failure below loses only
            // the birthday and leaves the rest of the profile written.
            String birthday = member.birthday;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // An empty or null birthday skips the write, so the previously stored birthday is
                // kept rather than cleared.
                if(!TextUtils.isEmpty(birthday))
                {
                    // The server value must match "yyyy-MM-dd HH:mm:ss"; for example "1990-05-12
                    // 08:30:00" is parsed and then reformatted to "1990-05-12", so only the date
                    // part is stored.
                    Date date=sdf.parse(birthday);
                    String strDateFormat="yyyy-MM-dd";
                    sdf=new SimpleDateFormat(strDateFormat);
                    String strDate=sdf.format(date);
                    SharedPreferencesUtil.saveString("account_birthday", strDate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 退出登录，删除保存的用户信息
     */
    public static void logoutWithClearUserInfo() {
        // The flag is cleared first, so isLogin already returns false while the remaining keys are
        // being overwritten.
        setLoginState(false);
        AppLog.debug(TAG,"退出登录清除数据");
        // After logout member_id holds 0, so getAccountId returns 0 here rather than its default
        // of 1, which applies only when the key was never written.
        SharedPreferencesUtil.saveLong("member_id", 0);
        SharedPreferencesUtil.saveString("account_phone", "");
        SharedPreferencesUtil.saveString("account_name", "");
        SharedPreferencesUtil.saveString("nick_name", "");
        SharedPreferencesUtil.saveInt("account_sex", 0);
        SharedPreferencesUtil.saveString("account_area", "");
        SharedPreferencesUtil.saveString("account_address", "");
        SharedPreferencesUtil.saveString("account_avatar_url", "");
        SharedPreferencesUtil.saveString("account_province", "");
        SharedPreferencesUtil.saveString("account_city", "");
        // Point keys and the pay-password flag are cleared through their setters; the empty string
        // stored here is what the point getters then return, not their "0" default.
        setAccountIntegralPoint("");
        setAccountPaymentPassword("");
        setAccountPoint("");
        setAccountTotalPoint("");
        setCountPoint("");
        setScanCodePoint("");
        setConsumerCardPoint("");
        SharedPreferencesUtil.saveString("account_birthday", "");

    }

    /**
     * 获取id
     *
     * @return
     */
    public static long getAccountId() {
        AppLog.debug(TAG,"获取用户id:" + SharedPreferencesUtil.getLong("member_id", 1));
        // The default of 1 is returned only when member_id was never saved; the preference is read
        // twice, once for the log line and once for the result.
        return SharedPreferencesUtil.getLong("member_id", 1);
    }

    public static String getAccountRandom(){
        // Nothing shown in this class writes the "random" key, so this returns whatever other code
        // stored there, or an empty string.
        return SharedPreferencesUtil.getString("random", "");
    }

    /**
     * 获取账号
     *
     * @return
     */
    public static String getAccountName() {
        AppLog.debug(TAG,"获取用户名称:" + SharedPreferencesUtil.getString("account_name", ""));
        return SharedPreferencesUtil.getString("account_name", "");
    }

    public static void setAccountName(String name) {
        AppLog.debug(TAG,"保存用户名称");
        SharedPreferencesUtil.saveString("account_name", name);
    }

    public static String getAccountNickName() {
        AppLog.debug(TAG,"获取用户nickname:" + SharedPreferencesUtil.getString("nick_name", ""));
        return SharedPreferencesUtil.getString("nick_name", "");
    }

    public static void setAccountNickName(String nickName) {
        AppLog.debug(TAG,"保存用户nickname");
        SharedPreferencesUtil.saveString("nick_name", nickName);
    }

    /**
     * 获取会员性别
     *
     * @return
     */
    public static int getAccountGendar() {
        AppLog.debug(TAG,"获取用户性别:" + SharedPreferencesUtil.getInt("account_sex", 0));
        return SharedPreferencesUtil.getInt("account_sex", 0);
    }

    public static void setAccountGendar(int gendar) {
        AppLog.debug(TAG,"保存用户性别");
        SharedPreferencesUtil.saveInt("account_sex", gendar);
    }


    /**
     * 获取会员电话
     *
     * @return
     */
    public static String getAccountPhone() {
        AppLog.debug(TAG," 获取用户电话:" + SharedPreferencesUtil.getString("account_phone", ""));
        return SharedPreferencesUtil.getString("account_phone", "");
    }

    public static void setAccountPhone(String phonenum) {
        AppLog.debug(TAG,"保存用户电话");
        SharedPreferencesUtil.saveString("account_phone", phonenum);
    }

    /**
     * 获取会员地区
     *
     * @return
     */
    public static String getAccountArea() {
        AppLog.debug(TAG,"获取地区:" + SharedPreferencesUtil.getString("account_area", ""));
        return SharedPreferencesUtil.getString("account_area", "");
    }

    public static void setAccountArea(String area) {
        SharedPreferencesUtil.saveString("account_area", area);
    }

    /**
     * 获取会员地址
     *
     * @return
     */
    public static String getAccountAddress() {
        AppLog.debug(TAG,"获取地址:" + SharedPreferencesUtil.getString("account_address", ""));
        return SharedPreferencesUtil.getString("account_address", "");
    }

    public static void setAccountAddress(String address) {
        SharedPreferencesUtil.saveString("account_address", address);
    }

    /**
     * 获取会员头像
     *
     * @return
     */
    public static String getAccountAvatarUrl() {
        AppLog.debug(TAG,"获取会员头像:" + SharedPreferencesUtil.getString("account_avatar_url", ""));
        return SharedPreferencesUtil.getString("account_avatar_url", "");
    }

    public static void setAccountAvatarUrl(String url) {
        SharedPreferencesUtil.saveString("account_avatar_url", url);
    }
    public static String getAccountProvince(){
        AppLog.debug(TAG," 获取会员省份:" + SharedPreferencesUtil.getString("account_province", ""));
        return SharedPreferencesUtil.getString("account_province","");
    }
    public static void setAccountProvince(String province){
        SharedPreferencesUtil.saveString("account_province", province);
    }
    public static String getAccountCity(){
        AppLog.debug(TAG,"获取会员城市:" + SharedPreferencesUtil.getString("account_city", ""));
        return SharedPreferencesUtil.getString("account_city","");
    }
    public static void setAccountCity(String city){
        SharedPreferencesUtil.saveString("account_city", city);
    }
    public static String getAccountCountry(){
        AppLog.debug(TAG,"获取会员Country:" + SharedPreferencesUtil.getString("account_country", ""));
        return SharedPreferencesUtil.getString("account_country","");
    }
    public static void setAccountCountry(String country){
        SharedPreferencesUtil.saveString("account_country", country);
    }

    /**
     * 获取会员生日
     *
     * @return
     */
    public static String getAccountBirthday() {
        AppLog.debug(TAG,"获取会员生日:" + SharedPreferencesUtil.getString("account_birthday", ""));
        return SharedPreferencesUtil.getString("account_birthday", "");
    }

    public static void setAccountBirthday(String birthday) {
        SharedPreferencesUtil.saveString("account_birthday", birthday);
    }

    /**
     * 获取积分
     * @return
     */
    public static String getAccountPoint(){
        AppLog.debug(TAG,"获取积分"  + SharedPreferencesUtil.getString("account_points", "0"));
        // Every point getter falls back to the string "0" when its key is missing, so callers that
        // parse the value get a number on a fresh install.
        return SharedPreferencesUtil.getString("account_points","0");
    }
    public static void setAccountPoint(String point){
        SharedPreferencesUtil.saveString("account_points", point);
    }

    public static String getAccountTotalPoint(){
        AppLog.debug(TAG,"获取积分"  + SharedPreferencesUtil.getString("account_total_points", "0"));
        return SharedPreferencesUtil.getString("account_total_points","0");
    }
    public static void setAccountTotalPoint(String point){
        SharedPreferencesUtil.saveString("account_total_points", point);
    }

    /**
     * 获取扫码积分
     * @return
     */
    public static String getAccountScanCodePoint(){
        return SharedPreferencesUtil.getString("account_scan_code_points","0");
    }
    public static void setScanCodePoint(String point){
        SharedPreferencesUtil.saveString("account_scan_code_points", point);
    }

    /**
     * 获取消费卡积分
     * @return
     */
    public static String getAccountConsumerCardPoint(){
        return SharedPreferencesUtil.getString("account_consumer_card_points","0");
    }
    public static void setConsumerCardPoint(String point){
        SharedPreferencesUtil.saveString("account_consumer_card_points", point);
    }

    /**
     * 获取待发放点数
     * @return
     */
    public static  String getAccountWaitSendPoint(){
        return SharedPreferencesUtil.getString("account_wait_send_points","0");
    }
    public static void setWaitSendPoint(String point){
        SharedPreferencesUtil.saveString("account_wait_send_points", point);
    }

    /**
     * 获取积分点数
     * @return
     */
    public static String getAccountIntegralPoint(){
        return SharedPreferencesUtil.getString("account_integral_points","0");
    }
    public static void setAccountIntegralPoint(String point){
        SharedPreferencesUtil.saveString("account_integral_points", point);
    }

    /**
     * 获取统点
     * @return
     */
    public static String getCountPoint(){
        return SharedPreferencesUtil.getString("account_count_points","0");
    }
    public static void setCountPoint(String point){
        SharedPreferencesUtil.saveString("account_count_points", point);
    }

    /** Keeps only whether a pay password is set: the password, and its MD5 that pays, stay off the device. */
    public static void setAccountPaymentPassword(String password){
        // Any non-empty input, such as a 32-character MD5 string, stores "1"; null or "" stores
        // "", so the value kept never depends on the password itself.
        SharedPreferencesUtil.saveString("payment_password", TextUtils.isEmpty(password) ? "" : "1");
    }

    public static String getAccountPaymentPassword(){
        // Callers can test this for "1" versus "" to learn whether a pay password has been set;
        // the server value is never returned.
        return SharedPreferencesUtil.getString("payment_password","");
    }

    /**
     * Defaults to 0 when no login has stored the member's state.
     */
    public static int getAccountAuthState(){return SharedPreferencesUtil.getInt("auth_state",0);}

    public static void setAccountAuthState(int authState){ SharedPreferencesUtil.saveInt("auth_state", authState);}

    public static String getTwoCode(){return SharedPreferencesUtil.getString("two_code","");}

    /**
     * 判断session是否失效
     * @param content
     * @return
     */
    public static boolean checkIsOutTime(String content) {
        // Starts false, so a response without code 4 counts as a live session.
        boolean result=false;
        JSONObject responsejson = null;
        try {
            // A body that is not valid JSON only prints a trace here, leaving responsejson null
            // for the lookup below.
            responsejson = new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        /** code 4 表示会话已失效 */
        if(HttpUtils_2.getJSONInt(responsejson,"code")==4){
            result=true;
        };
        return result;
    }
}
