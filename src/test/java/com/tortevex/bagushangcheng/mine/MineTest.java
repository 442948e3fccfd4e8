/*
 * Covers the mine tab for members registered fresh through Members, which posts to the server's
 * own code, register and login paths. Members.register returns the live member row from the
 * server's table, so a test can change fields on it and see the app fetch the new values, and can
 * read back what the app saved, such as password hashes and file URLs. Screens started for a
 * result are built by hand from the recorded intent, and their results are handed back with
 * receiveResult. Polling with StandIn.waitFor covers answers that arrive off the main thread.
 */
package com.tortevex.bagushangcheng.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.utils.MD5;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.mine.IdAuth.AuthInfoActivity;
import com.tortevex.bagushangcheng.mine.IdAuth.IDAuthActivity;
import com.tortevex.bagushangcheng.mine.invite.InviteFriendActivity;
import com.tortevex.bagushangcheng.mine.login.LoginActivity;
import com.tortevex.bagushangcheng.mine.model.FriendInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling after the click runs the work it posted before the test goes on.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(String text) throws Exception {
        // Polls until the latest toast has exactly this text.
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Width of the bitmap an ImageView shows, or -1. */
    private static int bitmapWidth(ImageView view) {
        Drawable drawable = view.getDrawable();
        // Returns -1 while the view shows no BitmapDrawable, so width checks keep waiting.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
    }

    /** A logged-in fresh member on the mine tab. */
    private static MainActivity mineTab(JsonObject member) throws Exception {
        // Logs in with abc123, the password every test here registers its member with.
        Members.logIn(member, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_mine);
        return main;
    }

    /** Taps a row of the bottom sheet that is showing (tv_take_photo above, tv_from_photo below). */
    private static void sheetRow(int id) {
        // The sheet is the latest dialog; its rows change meaning per caller.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(id).performClick();
    }

    @Test
    public void mineTabShowsFiguresAfterLoginAndOnEveryVisit() throws Exception {
        JsonObject member = Members.register("abc123", "");
        // The row is the server's live object, so these figures are what the mine tab will be
        // served.
        member.addProperty("countPoints", 300);
        member.addProperty("totalPoints", 250);
        member.addProperty("integralPoints", 180);
        member.addProperty("moneyPoints", 20);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_mine);
        assertEquals("登录/注册", text(main, R.id.tv_login));
        click(main, R.id.tv_login);
        // Robolectric does not run started activities, so the login screen is built from the
        // recorded intent and its result is handed back to main.
        ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin.intent).setup().get();
        type(login, R.id.et_phone, member.get("phoneNo").getAsString());
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        StandIn.waitFor(login::isFinishing);
        shadowOf(main).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);

        // Points show with two decimals (300 as 300.00), while integralPoints shows as the bare
        // 180.
        StandIn.waitFor(() -> "300.00".equals(text(main, R.id.tv_all_score)));
        assertEquals(member.get("phoneNo").getAsString(), text(main, R.id.tv_login));
        assertEquals("250.00", text(main, R.id.tv_valid_score));
        assertEquals("180", text(main, R.id.tv_dot_score));
        assertEquals("20.00", text(main, R.id.tv_wait_score));

        // The row is changed after the first load; switching away and back to the mine tab must
        // fetch the figures again.
        member.addProperty("moneyPoints", 45);
        click(main, R.id.tv_home);
        click(main, R.id.tv_mine);
        StandIn.waitFor(() -> "45.00".equals(text(main, R.id.tv_wait_score)));
    }

    @Test
    public void accountSafetyChangesTheLoginPassword() throws Exception {
        JsonObject member = Members.register("abc123", "");
        String phone = member.get("phoneNo").getAsString();
        MainActivity main = mineTab(member);
        click(main, R.id.ll_account_safe);
        // The upper sheet row leads to ChangePasswordActivity with type 0.
        sheetRow(R.id.tv_take_photo);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(0, next.getIntExtra("type", -1));
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        type(change, R.id.et_phone, phone);
        click(change, R.id.tv_forgot_get_code);
        waitForToast("验证码已发送");
        // The code is read from the server's codes table under the MEMBER_FORGET_PASSWORD purpose.
        type(change, R.id.et_security_code, Members.code(phone, "MEMBER_FORGET_PASSWORD"));
        type(change, R.id.et_new_password, "new456");
        click(change, R.id.tv_confirm);
        StandIn.waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the MD5 of the new password on the live row.
        assertEquals(MD5.getMD5ofStr("new456"), member.get("password").getAsString());
    }

    @Test
    public void payPasswordIsSetWhenThereIsNone() throws Exception {
        JsonObject member = Members.register("abc123", "");
        String phone = member.get("phoneNo").getAsString();
        MainActivity main = mineTab(member);
        click(main, R.id.ll_account_safe);
        // With no pay password yet, the lower sheet row offers to set one, and it starts the
        // screen with type 2.
        assertEquals("设置交易密码", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_from_photo)).getText());
        sheetRow(R.id.tv_from_photo);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("type", -1));
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        // The phone field is filled in from the logged-in account.
        assertEquals(phone, text(change, R.id.et_phone));
        click(change, R.id.tv_forgot_get_code);
        waitForToast("验证码已发送");
        type(change, R.id.et_security_code, Members.code(phone, "MEMBER_PWD_PAY_UPDATE"));
        // Five digits must be refused with a toast, and six digits accepted.
        type(change, R.id.et_new_password, "65432");
        click(change, R.id.tv_confirm);
        assertEquals("请输入6位数字的密码", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_new_password, "654321");
        click(change, R.id.tv_confirm);
        StandIn.waitFor(change::isFinishing);
        // A success leaves the screen with result code 204.
        assertEquals(204, shadowOf(change).getResultCode());
        assertEquals(MD5.getMD5ofStr("654321"), member.get("paymentPassword").getAsString());
        // The device keeps only that a pay password is set, not its MD5, which pays.
        assertFalse(AccountConfig.getAccountPaymentPassword().isEmpty());
        assertFalse(change.getSharedPreferences("bagushangcheng", 0).getAll().containsValue(MD5.getMD5ofStr("654321")));
    }

    @Test
    public void avatarIsCroppedUploadedAndShown() throws Exception {
        JsonObject member = Members.register("abc123", "");
        MainActivity main = mineTab(member);
        ImageView avatar = (ImageView) main.findViewById(R.id.civ_head);
        click(main, R.id.civ_head);
        sheetRow(R.id.tv_from_photo);
        // Choosing the gallery starts ACTION_PICK; returning a content Uri must start the camera
        // crop action next.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));

        waitForToast("头像修改成功");
        // The avatar URL the server stored must equal the one saved on the device, and the
        // server's files map, keyed by "/" plus the URL, must hold the upload.
        String url = member.get("avatarUrl").getAsString();
        assertEquals(url, AccountConfig.getAccountAvatarUrl());
        assertTrue(StandIn.server().files.containsKey("/" + url));
        StandIn.waitFor(() -> bitmapWidth(avatar) > 48);
    }

    /**
     * NATIVE graphics makes Bitmap.compress and getPixels produce real bytes, which the PNG
     * written here and the decoding in myCode need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void identityIsSubmittedThenShownByState() throws Exception {
        JsonObject member = Members.register("abc123", "");
        MainActivity main = mineTab(member);
        click(main, R.id.ll_identity_authentication);
        // The choice of screen depends on a server answer, so the test polls with peek before
        // taking the intent.
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(IDAuthActivity.class.getName(), next.getComponent().getClassName());
        IDAuthActivity auth = Robolectric.buildActivity(IDAuthActivity.class, next).setup().get();

        // The front is a real PNG file in the cache dir, picked as a file Uri.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(80, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(photo.toPath(), png.toByteArray());
        // The back is a picked document: a content Uri with no file path behind it.
        Uri document = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        shadowOf(auth.getContentResolver()).registerInputStream(document, new ByteArrayInputStream(png.toByteArray()));
        Uri[] picked = {Uri.fromFile(photo), document};
        // For each slot the gallery is picked and the Uri returned, then the test waits until the
        // slot's drawable differs from the one it had just after the result.
        for (int slot : new int[]{R.id.iv_auth_add_front, R.id.iv_auth_add_back}) {
            click(auth, slot);
            sheetRow(R.id.tv_from_photo);
            ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
            shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(picked[slot == R.id.iv_auth_add_front ? 0 : 1]));
            Drawable before = ((ImageView) auth.findViewById(slot)).getDrawable();
            StandIn.waitFor(() -> ((ImageView) auth.findViewById(slot)).getDrawable() != before);
        }
        // A Latin real name is refused with a toast; the Chinese name is then accepted.
        type(auth, R.id.et_real_name, "Li Na");
        type(auth, R.id.et_ID, "440106199203041234");
        click(auth, R.id.btn_auth_confirm);
        assertEquals("真实姓名要为中文", ShadowToast.getTextOfLatestToast());
        type(auth, R.id.et_real_name, "李娜");
        click(auth, R.id.btn_auth_confirm);
        StandIn.waitFor(auth::isFinishing);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // headUrlNe names a file that must have been uploaded to the server.
        assertTrue(StandIn.server().files.containsKey("/" + member.get("headUrlNe").getAsString()));

        // Clearing the recorded starts makes the peek below see only the start from the second
        // tap.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.ll_identity_authentication);
        StandIn.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        next = shadowOf(main).getNextStartedActivity();
        // After a submission the same entry opens AuthInfoActivity instead of the form.
        assertEquals(AuthInfoActivity.class.getName(), next.getComponent().getClassName());
        AuthInfoActivity info = Robolectric.buildActivity(AuthInfoActivity.class, next).setup().get();
        StandIn.waitFor(() -> "李娜".equals(text(info, R.id.tv_auth_real_name)));
        assertEquals("状态：审核中", text(info, R.id.tv_auth_status));

        // Setting state 3 and a reason on the live row, then building a new info screen from the
        // same intent, must show the reason and a retry button.
        member.addProperty("state", 3);
        member.addProperty("errorReason", "照片不清晰");
        AuthInfoActivity rejected = Robolectric.buildActivity(AuthInfoActivity.class, next).setup().get();
        StandIn.waitFor(() -> "失败原因：照片不清晰".equals(text(rejected, R.id.tv_auth_describe)));
        assertEquals("重新认证", text(rejected, R.id.btn_auth_info_confirm));
    }

    /** The text of the QR code that 我的二维码 shows the member. */
    private static String myCode(JsonObject member) throws Exception {
        // Opens the code screen, waits for its 200 px bitmap and decodes it with ZXing's QR
        // reader.
        MainActivity main = mineTab(member);
        click(main, R.id.ll_my_code);
        MyCodeActivity code = Robolectric.buildActivity(MyCodeActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ImageView view = (ImageView) code.findViewById(R.id.iv_two_code);
        StandIn.waitFor(() -> bitmapWidth(view) == 200);
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // getPixels gives ARGB ints row by row, the layout RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void myCodeIsTheMembersOwnAndInvitedFriendsAreListed() throws Exception {
        JsonObject member = Members.register("abc123", "");
        // The friend registers with the member's recommendNumber as referrer, which links it to
        // the member.
        JsonObject friend = Members.register("abc123", member.get("recommendNumber").getAsString());
        // Each member's code holds that member's own phone number.
        assertEquals(friend.get("phoneNo").getAsString(), myCode(friend));
        assertEquals(member.get("phoneNo").getAsString(), myCode(member));

        MainActivity main = mineTab(member);
        click(main, R.id.tv_my_invite);
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) invite.findViewById(R.id.ptrlv_invite)).getRefreshableView();
        // Waits until the adapter holds more than one item.
        StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        FriendInfoModel.FriendInfo first = null;
        // The loop keeps the last item that is a FriendInfo, skipping items of other types.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof FriendInfoModel.FriendInfo) {
                first = (FriendInfoModel.FriendInfo) list.getAdapter().getItem(i);
            }
        }
        assertEquals(friend.get("phoneNo").getAsString(), first.phone_no);

        // The invite button opens a share dialog, and choosing tv_weixin must close it.
        click(invite, R.id.btn_invite);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.tv_weixin).performClick();
        assertFalse(share.isShowing());
    }
}
