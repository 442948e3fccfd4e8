/*
 * Drives the flash sale and group buy list screens against StandIn.server(), reading rows through
 * the Screens helpers. Tests that change a table insert copies of seed rows and take them out
 * again in finally blocks, so later tests see the seed unchanged. Countdown changes are forced by
 * real sleeps for the wall clock plus idling the main looper for posted work. The tests also cover
 * sorting, tapping rows into the detail screen, paging after a failed pull-up, and the sold-out
 * mark on a recycled row.
 */
package com.tortevex.bagushangcheng.home;

import static com.tortevex.bagushangcheng.home.Screens.list;
import static com.tortevex.bagushangcheng.home.Screens.shown;
import static com.tortevex.bagushangcheng.home.Screens.rows;
import static com.tortevex.bagushangcheng.home.Screens.visiblePage;
import static com.tortevex.bagushangcheng.home.Screens.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.home.flashsale.FlashSaleActivity;
import com.tortevex.bagushangcheng.home.groupbuy.GroupBuyActivity;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Flash sales and group buys: rows with their countdowns, the list reloading when one ends. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest {

    @Test
    public void flashSalesCountDownAndTheListReloadsWhenOneEnds() throws Exception {
        // A copy of seed sale 2 starting 1.5 s from now, so it changes from not started to running
        // while the test waits.
        JsonObject sale = StandIn.server().find("goodSeckills", 2).deepCopy();
        sale.addProperty("beginTime", System.currentTimeMillis() + 1500);
        StandIn.server().insert("goodSeckills", sale);
        try {
            FlashSaleActivity activity = Screens.open(FlashSaleActivity.class, null);
            AdapterView<?> shown = shown(activity, R.id.ptrgv_second_classify);
            // The three seed sales plus the inserted copy, which keeps the copied row's name and
            // comes last.
            waitRows(shown, R.id.tv_score_name, Arrays.asList("蓝牙耳机", "每日坚果礼盒", "补水面膜10片", "每日坚果礼盒"));
            assertEquals(Arrays.asList("距结束", "距开始", "已结束", "距开始"), rows(shown, R.id.tv_1));
            assertEquals("¥99.00", rows(shown, R.id.tv_present_price).get(0));

            // The real sleep passes the 1.5 s beginTime on the wall clock, and idling the looper 2
            // s runs delayed main-thread work so the countdown can redraw.
            Thread.sleep(1600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Only the fourth row, the inserted sale, changes its label; the others keep theirs.
            waitRows(shown, R.id.tv_1, Arrays.asList("距结束", "距开始", "已结束", "距结束"));

            // tapRow skips any header row; the started intent must carry from 2 and the inserted
            // row's id as goodId.
            Screens.tapRow(shown, 3);
            Intent details = shadowOf(activity).getNextStartedActivity();
            assertEquals(2, details.getIntExtra("from", -1));
            assertEquals(sale.get("id").getAsLong(), details.getLongExtra("goodId", 0));
        } finally {
            StandIn.server().table("goodSeckills").remove(sale);
        }
    }

    @Test
    public void groupBuysShowTheirStateAndSortByGroupPrice() throws Exception {
        // The result is unused; the call makes sure the server is up before the screen's first
        // request.
        StandIn.server();
        GroupBuyActivity activity = Screens.open(GroupBuyActivity.class, null);
        AdapterView<?> shown = shown(activity, R.id.ptrgv_second_classify);
        waitRows(shown, R.id.tv_score_name, Arrays.asList("干红葡萄酒", "纯棉四件套", "进口巧克力"));
        assertEquals(Arrays.asList("距结束", "距开始", "已结束"), rows(shown, R.id.tv_1));
        // Tapping the price header reorders the rows by group price: 25.00, 98.00 and then 199.00.
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(shown(activity, R.id.ptrgv_second_classify), R.id.tv_present_price,
                Arrays.asList("¥25.00", "¥98.00", "¥199.00"));
        // Row 1 after sorting is the 98.00 group, which must open with goodId 1 and from 3.
        Screens.tapRow(shown(activity, R.id.ptrgv_second_classify), 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, details.getIntExtra("from", -1));
        assertEquals(1, details.getLongExtra("goodId", 0));
    }

    @Test
    public void groupBuysPageOnAfterAFailedPullUpAndReloadFromPageOneWhenOneStarts() throws Exception {
        String path = "/mobile/view/buyer/goodGroup/goodGroup-list";
        JsonArray groups = StandIn.server().table("goodGroups");
        List<JsonObject> added = new ArrayList<>();
        // Ten copies: the first from seed row 2 starting a minute from now, the rest from row 1.
        // With the three seed rows there are 13, which the waits below expect to show as 10 and
        // then 13 after a second page.
        for (int i = 0; i < 10; i++) {
            JsonObject group = StandIn.server().find("goodGroups", i == 0 ? 2 : 1).deepCopy();
            if (i == 0) {
                group.addProperty("beginTimeStr", System.currentTimeMillis() + 60000);
            }
            added.add(StandIn.server().insert("goodGroups", group));
        }
        try {
            GroupBuyActivity activity = Screens.open(GroupBuyActivity.class, null);
            AdapterView<?> shown = shown(activity, R.id.ptrgv_second_classify);
            StandIn.waitFor(() -> rows(shown, R.id.tv_score_name).size() == 10);
            // route returns the handler it replaces; the finally puts it back, so a failing answer
            // is served only for the first pull-up.
            StubServer.Handler list = StandIn.server().route(path, r -> StubServer.fail(0, "系统繁忙"));
            try {
                Screens.pull(visiblePage(activity).findViewById(R.id.ptrgv_second_classify), false);
                StandIn.waitFor(() -> true);
            } finally {
                StandIn.server().route(path, list);
            }
            // After the failed pull-up, the next one must still load the second page, bringing all
            // 13 rows.
            Screens.pull(visiblePage(activity).findViewById(R.id.ptrgv_second_classify), false);
            StandIn.waitFor(() -> rows(shown, R.id.tv_score_name).size() == 13);

            // Idling 61 s passes the first copy's one-minute start, and the list must reload from
            // page one, back to 10 rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            StandIn.waitFor(() -> rows(shown, R.id.tv_score_name).size() == 10);
        } finally {
            // Takes every inserted row out of the table again, even when an assertion failed.
            added.forEach(groups::remove);
        }
    }

    @Test
    public void aRecycledRowShowsTheSoldOutMarkOnlyForGoodsWithoutStock() throws Exception {
        StandIn.server();
        // The same check runs for both screens, which share the list id and the sold-out view
        // tv_null.
        for (Class<? extends android.support.v4.app.FragmentActivity> screen
                : Arrays.asList(FlashSaleActivity.class, GroupBuyActivity.class)) {
            AdapterView<?> shown = shown(Screens.open(screen, null), R.id.ptrgv_second_classify);
            StandIn.waitFor(() -> rows(shown, R.id.tv_score_number).contains("库存：0件"));
            int soldOut = rows(shown, R.id.tv_score_number).indexOf("库存：0件");
            // Unwrapped so that positions passed to getView count data rows only, matching the
            // index found in rows.
            android.widget.ListAdapter adapter =
                    ((android.widget.HeaderViewListAdapter) shown.getAdapter()).getWrappedAdapter();
            // Binding with a null convertView gives a fresh row, which must show the mark for the
            // zero-stock good.
            android.view.View row = adapter.getView(soldOut, null, shown);
            assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.tv_null).getVisibility());
            // Rebinding that same view to another row (row 1 when the sold-out row is first, else
            // row 0) must hide the mark again, so the adapter has to reset it on recycled views.
            row = adapter.getView(soldOut == 0 ? 1 : 0, row, shown);
            assertEquals(android.view.View.GONE, row.findViewById(R.id.tv_null).getVisibility());
        }
    }
}
