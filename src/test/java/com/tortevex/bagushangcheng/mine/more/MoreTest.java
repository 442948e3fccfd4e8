/*
 * Robolectric tests of the settings screen and the screens it opens: the version label and about
 * page, the feedback form's field checks, the update check against the server's releases table,
 * and logout as seen from the main screen's mine tab. Each test builds the next activity from the
 * intent the previous screen started. click idles the main looper so work posted by the click has
 * run before the assertions. Server-side effects are checked by reading the server's tables, not
 * only the UI.
 */
package com.tortevex.bagushangcheng.mine.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.utils.AppHelper;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.Members;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MoreTest {

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls because the toast follows a server answer and may not exist yet. Only an exact text
     * match counts, so an earlier toast with other text does not end the wait.
     */
    private static void waitForToast(String text) throws Exception {
        StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Looks the view up in the dialog's own layout; the cast fails if the id does not belong to a
     * TextView.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheVersionAndAboutUs() throws Exception {
        StandIn.server();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(AppHelper.getVersionName(more), ((TextView) more.findViewById(R.id.tv_version)).getText().toString());
        // This test logs nobody in, and the logout button is expected to be GONE.
        assertEquals(View.GONE, more.findViewById(R.id.btn_more_logout).getVisibility());
        click(more, R.id.tv_about_us);
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), next.getComponent().getClassName());
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next).setup().get();
        String url = shadowOf((WebView) about.findViewById(R.id.wv_gooddetail)).getLastLoadedUrl();
        // The about page address is BASE_URL plus a fixed path. StandIn.page reads that address to
        // check the page's heading text.
        assertEquals(ApiConfig.BASE_URL + "/wx/buyer/view/document/about-us", url);
        assertTrue(StandIn.page(url).contains("关于我们"));
    }

    @Test
    public void feedbackIsCheckedThenSent() throws Exception {
        // register returns the stored member. Its phoneNo is later typed into the form, and its id
        // is matched against the feedback row.
        JsonObject member = Members.register("abc123", "");
        Members.logIn(member, "abc123");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.tv_suggestion_feedback);
        SuggestionFeedbackActivity feedback = Robolectric.buildActivity(SuggestionFeedbackActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        // The submit button has the id btn_add_new_address. Each click with a field missing stops
        // at that field's toast, in the order type, description, phone.
        click(feedback, R.id.btn_add_new_address);
        assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
        ((RadioButton) feedback.findViewById(R.id.rb_fault)).setChecked(true);
        click(feedback, R.id.btn_add_new_address);
        assertEquals("请填写反馈描述", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("扫码支付后积分没有到账");
        click(feedback, R.id.btn_add_new_address);
        assertEquals("请填写手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_suggestion_phone)).setText(member.get("phoneNo").getAsString());
        click(feedback, R.id.btn_add_new_address);
        // Only the fourth click, with all three fields filled, finishes the activity, so the
        // thanks toast is read after the wait.
        StandIn.waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JsonObject sent = null;
        // The last feedbacks row with this member's id is kept. If none exists, sent stays null
        // and the next line throws.
        for (JsonElement e : StandIn.server().table("feedbacks")) {
            if (e.getAsJsonObject().get("memberId").getAsLong() == member.get("id").getAsLong()) {
                sent = e.getAsJsonObject();
            }
        }
        // Choosing the fault radio button is stored as feedback type 3.
        assertEquals(3, sent.get("feedBackTypeId").getAsInt());
        assertEquals("扫码支付后积分没有到账", sent.get("feedbackContent").getAsString());
        assertEquals(member.get("phoneNo").getAsString(), sent.get("tel").getAsString());
    }

    @Test
    public void updateCheckSaysLatestOrPromptsAndDownloads() throws Exception {
        // FileProvider keeps the data directory of the first test that used it; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        StubServer server = StandIn.server();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more, R.id.ll_version_update);
        // Before any release is added, the check answers with the latest-version toast.
        waitForToast("已经是最新版本");

        JsonObject release = new JsonObject();
        // A release one version code above the installed one makes the check prompt, and force 0
        // gives the ordinary prompt.
        release.addProperty("version", AppHelper.getVersionCode(more) + 1);
        release.addProperty("url", "files/app-1.apk");
        release.addProperty("force", 0);
        server.db.getAsJsonArray("releases").add(release);
        // The finally block removes the added release even when an assertion fails, leaving the
        // releases table as it was.
        try {
            click(more, R.id.ll_version_update);
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("检查到新版本，是否马上更新？", dialogText(prompt, R.id.tv_dialog_message));
            prompt.findViewById(R.id.tv_dialog_sure).performClick();
            // The install intent is looked for among the application's started activities, not
            // MoreActivity's.
            StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
            Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            // ACTION_VIEW with the APK MIME type is the standard intent for handing a package to
            // the installer.
            assertEquals("application/vnd.android.package-archive", install.getType());

            // The same JsonObject already sits in the table, so setting force to 1 changes the
            // next answer without adding it again.
            release.addProperty("force", 1);
            click(more, R.id.ll_version_update);
            // The wait must skip the first prompt, which getLatestDialog can still return, and any
            // dialog that has no tv_dialog_message view.
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != prompt
                    && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_message) != null);
            Dialog forced = ShadowDialog.getLatestDialog();
            assertEquals("更新后才能使用", dialogText(forced, R.id.tv_dialog_message));
            forced.findViewById(R.id.tv_dialog_cancel).performClick();
            // Cancelling a forced update finishes the settings screen.
            assertTrue(more.isFinishing());
        } finally {
            server.db.getAsJsonArray("releases").remove(release);
        }
    }

    @Test
    public void logoutReturnsTheMineTabToLoggedOut() throws Exception {
        JsonObject member = Members.register("abc123", "");
        Members.logIn(member, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_mine);
        assertEquals(member.get("phoneNo").getAsString(), ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
        click(main, R.id.ll_more);
        // MainActivity opens settings for a result. The saved intent both builds MoreActivity and
        // is used to hand the result back.
        ShadowActivity.IntentForResult toMore = shadowOf(main).getNextStartedActivityForResult();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class, toMore.intent).setup().get();
        click(more, R.id.btn_more_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // Confirming the logout dialog clears the login state and finishes the screen before main
        // receives the result.
        assertTrue(more.isFinishing());
        assertFalse(AccountConfig.isLogin());
        // The result code set by more is delivered to main by hand, and main then redraws the mine
        // tab as logged out.
        shadowOf(main).receiveResult(toMore.intent, shadowOf(more).getResultCode(), null);
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_login)).getText().toString());
    }
}
