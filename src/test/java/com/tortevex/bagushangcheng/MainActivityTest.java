/*
 * Runs MainActivity under Robolectric against the StubServer returned by StandIn.server(), whose
 * db each test can edit. start builds a fully set-up activity, shown finds the single visible
 * fragment, and tab clicks a tab and drains the main looper before looking. The update tests add a
 * release to the db, start the app and wait for the prompt dialog. They then check whether the
 * dialog can be dismissed or leads to an installer intent.
 */
package com.tortevex.bagushangcheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.cart.CartFragment;
import com.tortevex.bagushangcheng.classify.ClassifyFragment;
import com.tortevex.bagushangcheng.home.HomeFragment;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.MineFragment;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() throws Exception {
        StandIn.server();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static Fragment shown(MainActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Hidden fragments stay in the manager, so visibility rather than presence picks the
            // current tab; a second visible fragment fails the test.
            if (fragment != null && !fragment.isHidden()) {
                assertEquals("one fragment shows", null, shown);
                shown = fragment;
            }
        }
        return shown;
    }

    private static Fragment tab(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Fragment transactions from the click are posted to the main looper, and idling it runs
        // them before the check.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(activity);
    }

    @Test
    public void startsOnHomeAndEachTabShowsItsFragment() throws Exception {
        // The login state is set before start so that the activity starts with a logged-in
        // account.
        AccountConfig.setLoginState(true);
        MainActivity activity = start();
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.tv_home).isSelected());
        assertTrue(tab(activity, R.id.tv_classify) instanceof ClassifyFragment);
        assertTrue(tab(activity, R.id.tv_cart) instanceof CartFragment);
        assertTrue(tab(activity, R.id.tv_mine) instanceof MineFragment);
        assertTrue(activity.findViewById(R.id.tv_mine).isSelected());
        assertFalse(activity.findViewById(R.id.tv_home).isSelected());
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() throws Exception {
        MainActivity activity = start();
        // Both presses come at once, well inside the two-second window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    private Dialog updatePrompt(int force) throws Exception {
        StubServer server = StandIn.server();
        JsonObject release = new JsonObject();
        // The release entry carries a version, an apk url and a force flag; the tests below set
        // force to 1 or 0.
        release.addProperty("version", 99);
        release.addProperty("url", "files/app-1.apk");
        release.addProperty("force", force);
        server.db.getAsJsonArray("releases").add(release);
        try {
            start();
            // The prompt comes from an asynchronous check, so the test polls until a dialog
            // exists.
            StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != null);
            return ShadowDialog.getLatestDialog();
        } finally {
            // Removed in finally so that the release does not stay in the db after this call, even
            // when waiting fails.
            server.db.getAsJsonArray("releases").remove(release);
        }
    }

    @Test
    public void forcedUpdateCannotBeDismissed() throws Exception {
        Dialog dialog = updatePrompt(1);
        // With force 1, the dialog must still show after a back press.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void optionalUpdateCanBeDismissed() throws Exception {
        Dialog dialog = updatePrompt(0);
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theUpdateTheStartOffersIsDownloadedForTheInstaller() throws Exception {
        // FileProvider keeps the data directory of the first test that used it; each test has its own.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        // Pressing the confirm button of the optional prompt starts the download, and the test
        // then waits for a started activity.
        updatePrompt(0).findViewById(R.id.tv_dialog_sure).performClick();
        StandIn.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install intent must be ACTION_VIEW with the APK MIME type.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
