/*
 * Covers the account flows through their activities: logging in from the cart tab, registering
 * with the agreement tick and an SMS code, and resetting a password before logging in with the new
 * one. Members registers accounts and reads back their stored rows and issued codes, and
 * AccountConfig shows what a login kept. Checks made on the device show their toasts at once and
 * are asserted directly. Replies from the server arrive later, so those toasts and the finishing
 * of each activity are awaited.
 */
package com.tortevex.bagushangcheng.mine.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.utils.MD5;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.Members;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Waits until the latest toast equals text, for messages that only appear once a server reply
     * has arrived.
     */
    static void waitForToast(String text) throws Exception {
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void cartTabAsksForLoginAndOpensAfterIt() throws Exception {
        JsonObject member = Members.register("abc123", "");
        // The hash of 246810 set here is later checked not to be stored in the shared preferences
        // after login.
        member.addProperty("paymentPassword", MD5.getMD5ofStr("246810"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_cart);
        // With nobody logged in, tapping the cart tab starts LoginActivity for a result instead of
        // switching tabs.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        click(login, R.id.btn_login);
        // The empty phone is refused before the empty password, and both refusals happen without a
        // request, so their toasts are asserted at once.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, member.get("phoneNo").getAsString());
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.input_pwd), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_password, "abc124");
        click(login, R.id.btn_login);
        // The wrong-password reply comes from the server, and the login state stays off
        // afterwards.
        waitForToast("密码错误");
        assertFalse(AccountConfig.isLogin());

        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        StandIn.waitFor(login::isFinishing);
        assertTrue(AccountConfig.isLogin());
        assertEquals(member.get("id").getAsLong(), AccountConfig.getAccountId());
        // That a pay password is set is kept; the password's MD5, which pays, is not.
        assertFalse(AccountConfig.getAccountPaymentPassword().isEmpty());
        // Searches every value in the bagushangcheng preferences file for the hash of 246810.
        assertFalse(login.getSharedPreferences("bagushangcheng", 0).getAll().containsValue(MD5.getMD5ofStr("246810")));
        // The login result is handed to the main screen by hand, and with it the cart tab becomes
        // selected.
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        assertTrue(main.findViewById(R.id.tv_cart).isSelected());
    }

    @Test
    public void registerNeedsTheTickAndTheSentCode() throws Exception {
        String phone = Members.newPhone();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        click(register, R.id.tv_register_agreement);
        assertEquals(AgreementActivity.class.getName(),
                shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        type(register, R.id.et_register_phone, phone);
        type(register, R.id.et_register_password, "abc123");
        type(register, R.id.et_register_recommend_phone, "13800138000");
        type(register, R.id.et_security_code, "000000");
        ((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(false);
        click(register, R.id.tv_register);
        assertEquals(register.getString(R.string.agree_register_agreement), ShadowToast.getTextOfLatestToast());
        ((CheckBox) register.findViewById(R.id.cb_register_agree)).setChecked(true);
        click(register, R.id.tv_register);
        // With the agreement ticked, the request is sent, and a code that was never issued is
        // refused by the server.
        waitForToast("验证码错误");

        click(register, R.id.tv_register_get_code);
        waitForToast("验证码已发送");
        // Running the main looper lets the countdown show its first text, after which the get-code
        // button reads the 60-second wait and is no longer clickable.
        shadowOf(Looper.getMainLooper()).idle();
        TextView getCode = (TextView) register.findViewById(R.id.tv_register_get_code);
        assertEquals("60秒后可重发", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // Members.code returns the code issued for this phone under the MEMBER_REGISTER purpose.
        type(register, R.id.et_security_code, Members.code(phone, "MEMBER_REGISTER"));
        click(register, R.id.tv_register);
        StandIn.waitFor(register::isFinishing);
        JsonObject row = Members.row(phone);
        // The stored password is the MD5 of the plain one, and the recommender's phone is resolved
        // to that member's id, which is saved as promoterId.
        assertEquals(MD5.getMD5ofStr("abc123"), row.get("password").getAsString());
        assertEquals(Members.row("13800138000").get("id").getAsLong(), row.get("promoterId").getAsLong());
    }

    @Test
    public void forgotPasswordLeavesOnlyTheNewOne() throws Exception {
        String phone = Members.register("abc123", "").get("phoneNo").getAsString();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot_password);
        Intent toForgot = shadowOf(login).getNextStartedActivity();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, toForgot).setup().get();
        type(forgot, R.id.et_forgot_phone, phone);
        click(forgot, R.id.tv_forgot_get_code);
        waitForToast("验证码已发送");
        // The reset code is looked up under the MEMBER_FORGET_PASSWORD purpose, separate from the
        // registration codes.
        type(forgot, R.id.et_security_code, Members.code(phone, "MEMBER_FORGET_PASSWORD"));
        type(forgot, R.id.et__new_password, "new456");
        click(forgot, R.id.tv_confirm);
        StandIn.waitFor(forgot::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The login activity is still alive under the reset screen and is reused, first to show
        // the old password is refused and then that the new one logs in.
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        type(login, R.id.et_password, "new456");
        click(login, R.id.btn_login);
        StandIn.waitFor(login::isFinishing);
        assertEquals(phone, AccountConfig.getAccountPhone());
    }
}
