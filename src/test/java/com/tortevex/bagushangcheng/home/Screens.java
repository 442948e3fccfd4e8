/*
 * Holds the shared steps of the home and search screen tests. It logs a fresh member in and opens
 * screens through Robolectric, either directly or by following the intent an activity started. It
 * finds the list on the visible ViewPager page and reads each row's text by binding the adapter's
 * views. It also taps rows, drags pull-to-refresh views with synthetic touch events and reads
 * dialogs. Reads of list rows return whatever is bound now, so callers poll them with waitRows or
 * StandIn.waitFor until the screen's network answers have landed.
 */
package com.tortevex.bagushangcheng.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshAdapterViewBase;
import com.tortevex.bagushangcheng.mine.AccountConfig;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the catalogue's tests do on the screens: log in, read lists, pull, open dialogs and screens. */
public class Screens {

    /** A fresh member (shaped like the seed's first one), logged in. */
    public static long logIn(String nickName) throws Exception {
        // A copy of seed member 1, so the new row has every field the app reads; only the fields
        // set below differ.
        JsonObject member = StandIn.server().find("members", 1).deepCopy();
        // 13900000000 plus the low eight decimal digits of System.nanoTime(); for a nanoTime of
        // 123456789012 that gives 13956789012, so repeated calls get different phone numbers.
        String phone = String.valueOf(13900000000L + System.nanoTime() % 100000000);
        member.addProperty("nickName", nickName);
        member.addProperty("phoneNo", phone);
        member.addProperty("recommendNumber", phone);
        member.addProperty("promoterId", 0);
        member.addProperty("totalPoints", 500);
        // insert returns the stored row, which carries the id the server assigned.
        long id = StandIn.server().insert("members", member).get("id").getAsLong();
        // Writes the login data on the device directly, so the app behaves as logged in without
        // going through the login request.
        AccountConfig.saveLoginData(id, phone, phone, nickName, nickName, 0, "", "", "", "", "", "", "");
        AccountConfig.setLoginState(true);
        return id;
    }

    /**
     * Builds the screen with an intent carrying the extras, when given; setup runs it through
     * create, start and resume and makes it visible.
     */
    public static <T extends Activity> T open(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen the activity started last. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity consumes the intent, so a second follow needs another start; no
        // start, or a start of another class, fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("not started: " + screen.getSimpleName() + ", but " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The page of the ViewPager the user sees. */
    public static View visiblePage(FragmentActivity activity) {
        // getFragments can hold null entries, which are skipped; the first fragment marked visible
        // that has a view wins.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getUserVisibleHint() && fragment.getView() != null) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no visible page");
    }

    /** The list id on the page the user sees. */
    public static AdapterView<?> shown(FragmentActivity activity, int id) {
        return list(visiblePage(activity), id);
    }

    public static AdapterView<?> list(View root, int id) {
        View view = root.findViewById(id);
        // The id may name the list itself or its pull-to-refresh wrapper, which is unwrapped to
        // the list inside.
        return view instanceof AdapterView ? (AdapterView<?>) view
                : (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView();
    }

    /** The text each row shows in its view textId. */
    public static List<String> rows(AdapterView<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        // Headers are dropped by reading the wrapped adapter, so index 0 is the first data row.
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // With no adapter yet the result is an empty list, so callers can poll before the first
        // load.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is bound afresh with a null convertView, so the text comes from the
            // adapter's data and not from views on screen.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Taps row i (after any header row). */
    public static void tapRow(AdapterView<?> list, int i) {
        // Positions count header rows: with one header, tapRow(list, 0) clicks position 1; the
        // click passes a null view and the position as id.
        int position = i;
        if (list.getAdapter() instanceof HeaderViewListAdapter) {
            position += ((HeaderViewListAdapter) list.getAdapter()).getHeadersCount();
        }
        list.performItemClick(null, position, position);
    }

    /** Waits until rows shows the wanted texts. */
    public static void waitRows(AdapterView<?> list, int textId, List<String> wanted) throws Exception {
        // Passes only when the texts match in content and order.
        StandIn.waitFor(() -> rows(list, textId).equals(wanted));
    }

    /** Drags a pull-to-refresh view down or (scrolled to its end) up, as a finger would. */
    public static void pull(View view, boolean down) {
        // A pull-up only refreshes at the end of the list, so the last row is selected first and
        // 100 ms of looper time lets the list settle there.
        if (!down && view instanceof PullToRefreshAdapterViewBase) {
            AdapterView<?> list = (AdapterView<?>) ((PullToRefreshAdapterViewBase<?>) view).getRefreshableView();
            list.setSelection(list.getAdapter().getCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Down drags from 10% to 90% of the height and up does the reverse; for a 500 px view,
        // down goes 50 to 450 in five moves of 80 px, 10 ms apart.
        float from = view.getHeight() * (down ? 0.1f : 0.9f);
        float to = view.getHeight() * (down ? 0.9f : 0.1f);
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, from, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, MotionEvent.ACTION_MOVE, 50,
                    from + (to - from) * i / 5, 0));
        }
        // The release lands at the end point, 60 ms after the press, at the same x of 50.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 60, MotionEvent.ACTION_UP, 50, to, 0));
        // Runs the work the release posted, such as starting the refresh request.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog dialog() {
        // The dialog shown last, which is the one the preceding click opened.
        return ShadowDialog.getLatestDialog();
    }

    public static void type(Dialog dialog, int id, String text) {
        ((TextView) dialog.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
