package com.tortevex.bagushangcheng.mine;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.stubserver.StubServer;

import org.robolectric.shadows.ShadowDialog;

/** For the tests of the member's lists: a fresh member logged in, rows put in the stand-in, rows of a list read and tapped. */
public class MineLists {

    /** A new member in the stand-in (with these extra fields, lenient JSON), logged in; its id. */
    public static long login(String fields) throws Exception {
        StubServer server = StandIn.server();
        JsonObject member = JsonParser.parseString(fields).getAsJsonObject();
        member.addProperty("nickName", "测试会员");
        // Locking the server keeps the size read and the insert together, so the phone built from
        // the table size stays unique. A size of 5 gives 13710000005.
        synchronized (server) {
            member.addProperty("phoneNo", "137" + (10000000 + server.table("members").size()));
            server.insert("members", member);
        }
        // The id is read from the object itself after the insert, which gives it its id.
        long id = member.get("id").getAsLong();
        AccountConfig.saveLoginData(id, "", member.get("phoneNo").getAsString(), "测试会员", "测试会员", 0,
                "", "", "", "", "", "", "");
        AccountConfig.setLoginState(true);
        return id;
    }

    public static long login() throws Exception {
        return login("{}");
    }

    /** Adds a row (lenient JSON) of that member to a table of the stand-in. */
    public static JsonObject add(String table, long memberId, String fields) throws Exception {
        StubServer server = StandIn.server();
        JsonObject row = JsonParser.parseString(fields).getAsJsonObject();
        // memberId is set after parsing, so it overrides any memberId in fields.
        row.addProperty("memberId", memberId);
        synchronized (server) {
            return server.insert(table, row);
        }
    }

    public static ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
    }

    public static int rows(ListView list) {
        // The count includes header rows, which are subtracted here. The result is 0 before any
        // adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    /** Row i of the list (without the header), bound as the adapter binds it. */
    public static View row(ListView list, int i) {
        // i counts data rows. The adapter's position adds the header rows.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** The index of the first row whose view id shows that text, or -1. */
    public static int find(ListView list, int id, String text) {
        for (int i = 0; i < rows(list); i++) {
            if (text.equals(text(row(list, i), id))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps row i of the list. */
    public static void tap(ListView list, int i) {
        int position = i + list.getHeaderViewsCount();
        // The item id is the adapter's own for that position.
        list.performItemClick(row(list, i), position, list.getAdapter().getItemId(position));
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** In the area dialogs open, picks the first entry of each level until they close; the names picked. */
    public static String pickFirstArea() throws Exception {
        StringBuilder names = new StringBuilder();
        // Each pick either loads the next level into a dialog or closes it. The loop ends once the
        // latest dialog has closed.
        while (true) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            ListView areas = (ListView) dialog.findViewById(R.id.nslv_address);
            // The wait ends on either outcome: entries have loaded, or the dialog is gone.
            StandIn.waitFor(() -> !dialog.isShowing() || areas.getAdapter() != null);
            if (!dialog.isShowing()) {
                return names.toString();
            }
            View first = areas.getAdapter().getView(0, null, areas);
            names.append(text(first, R.id.tv_area));
            areas.performItemClick(first, 0, 0);
        }
    }
}
