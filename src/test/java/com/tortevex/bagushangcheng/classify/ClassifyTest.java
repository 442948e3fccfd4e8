/*
 * Checks the category tab of MainActivity and SecondClassifyActivity against the stub server's
 * data, reading rows through the Screens helpers. digital() opens first-level category 6 (数码),
 * whose two goods, 智能手机 and 蓝牙耳机, are sorted by price, filtered and paged. Every path calls
 * StandIn.server() before an activity starts, so the activity's first requests already go to the
 * stub. One test adds nine goods and wraps the list handler, and both are undone in a finally
 * block.
 */
package com.tortevex.bagushangcheng.classify;

import static com.tortevex.bagushangcheng.home.Screens.shown;
import static com.tortevex.bagushangcheng.home.Screens.rows;
import static com.tortevex.bagushangcheng.home.Screens.visiblePage;
import static com.tortevex.bagushangcheng.home.Screens.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;
import com.tortevex.bagushangcheng.home.Screens;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ClassifyTest {

    /**
     * Points the app at the stub before the activity is built; otherwise its first list request
     * would miss the server.
     */
    private static SecondClassifyActivity digital() throws Exception {
        StandIn.server();
        Bundle extras = new Bundle();
        extras.putLong("firstId", 6);
        extras.putString("title", "数码");
        return Screens.open(SecondClassifyActivity.class, extras);
    }

    private static AdapterView<?> goods(SecondClassifyActivity activity) {
        return shown(activity, R.id.ptrgv_second_classify);
    }

    @Test
    public void theTabListsCategoriesAndABrandOpensItsGoods() throws Exception {
        StandIn.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_classify).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AdapterView<?> firsts = (AdapterView<?>) main.findViewById(R.id.lv_classify_classify);
        AdapterView<?> brands = (AdapterView<?>) main.findViewById(R.id.gv_classify_right);
        waitRows(brands, R.id.tv_classify_item, Arrays.asList("男装", "女装"));
        // The tab lists eight first-level categories from the server data, and 数码 is picked from
        // them by its text, not by a fixed row.
        assertEquals(8, rows(firsts, R.id.tv_classify_listview).size());
        Screens.tapRow(firsts, rows(firsts, R.id.tv_classify_listview).indexOf("数码"));
        waitRows(brands, R.id.tv_classify_item, Arrays.asList("手机", "耳机"));
        Screens.tapRow(brands, 1);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(SecondClassifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getLongExtra("firstId", 0));
        // Brand row 1 (耳机) carries second-level id 602, which together with the first-level id 6
        // selects the goods of the next screen.
        assertEquals(602, next.getLongExtra("secondId", 0));
        assertEquals("耳机", next.getStringExtra("title"));
    }

    @Test
    public void categoryGoodsSortFilterAndOpen() throws Exception {
        SecondClassifyActivity activity = digital();
        waitRows(goods(activity), R.id.tv_good_name, Arrays.asList("智能手机", "蓝牙耳机"));
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(goods(activity), R.id.tv_good_name, Arrays.asList("蓝牙耳机", "智能手机"));
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(goods(activity), R.id.tv_good_name, Arrays.asList("智能手机", "蓝牙耳机"));

        activity.findViewById(R.id.tvFilter).performClick();
        Dialog filter = Screens.dialog();
        AdapterView<?> brands = (AdapterView<?>) filter.findViewById(R.id.nsgv_classify);
        // The filter's brand grid lists 全部 first, then the brands of the category.
        StandIn.waitFor(() -> rows(brands, R.id.tvSpecName).equals(Arrays.asList("全部", "手机", "耳机")));
        ((ListAdapter) brands.getAdapter()).getView(1, null, brands).findViewById(R.id.tvSpecName).performClick();
        // With brand 手机 picked and a low price of 1000, only 智能手机 is left.
        Screens.type(filter, R.id.et_low, "1000");
        filter.findViewById(R.id.tv_confirm).performClick();
        waitRows(goods(activity), R.id.tv_good_name, Arrays.asList("智能手机"));

        Screens.tapRow(goods(activity), 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(11, details.getLongExtra("goodId", 0));

        // The same Dialog reference is typed into again, which works only while reopening the
        // filter shows that same dialog. A low price of 5000 matches no good.
        activity.findViewById(R.id.tvFilter).performClick();
        Screens.type(filter, R.id.et_low, "5000");
        filter.findViewById(R.id.tv_confirm).performClick();
        // The empty layout is looked up in the page that is currently visible, so the check reads
        // the page that was just filtered.
        View page = visiblePage(activity);
        StandIn.waitFor(() -> page.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void categoryGoodsSortAndFilterAfterTheScreenIsRecreated() throws Exception {
        StandIn.server();
        Intent intent = new Intent().putExtra("firstId", 6L).putExtra("title", "数码");
        ActivityController<SecondClassifyActivity> controller = Robolectric.buildActivity(SecondClassifyActivity.class, intent).setup();
        // recreate() tears the activity down and builds a new instance, which controller.get()
        // returns. The sort and filter taps then have to work on handlers set up by the new
        // instance.
        controller.recreate();
        SecondClassifyActivity activity = controller.get();
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(goods(activity), R.id.tv_good_name, Arrays.asList("蓝牙耳机", "智能手机"));
        activity.findViewById(R.id.tvFilter).performClick();
        Dialog filter = Screens.dialog();
        Screens.type(filter, R.id.et_low, "1000");
        filter.findViewById(R.id.tv_confirm).performClick();
        waitRows(goods(activity), R.id.tv_good_name, Arrays.asList("智能手机"));
    }

    @Test
    public void categoryGoodsPageByPullingUp() throws Exception {
        // The live goods table: the nine copies inserted into it are removed again in the finally
        // block so that later tests see the original data.
        JsonArray table = StandIn.server().table("goods");
        List<JsonObject> added = new ArrayList<>();
        // The category's two goods plus nine copies give eleven. The first page shows ten rows and
        // the second page one row, and that last row is the last copy, 耳机8.
        for (int i = 0; i < 9; i++) {
            JsonObject good = StandIn.server().find("goods", 12).deepCopy();
            good.addProperty("goodName", "耳机" + i);
            added.add(StandIn.server().insert("goods", good));
        }
        String path = "/mobile/buyer/view/good/good-list-data";
        List<String> asked = new CopyOnWriteArrayList<>();
        boolean[] failing = {false};
        StubServer.Handler[] list = new StubServer.Handler[1];
        // list[0] holds the handler that route replaced. The wrapper reads it at call time, logs
        // each request's sort and page number, and then either fails or hands the request on.
        list[0] = StandIn.server().route(path, r -> {
            asked.add(r.get("sort", "") + " " + r.get("pageNum", ""));
            return failing[0] ? StubServer.fail(0, "系统繁忙") : list[0].handle(r);
        });
        try {
            SecondClassifyActivity activity = digital();
            StandIn.waitFor(() -> rows(goods(activity), R.id.tv_good_name).size() == 10);
            // a pull up that fails asks for the same page again on the next pull
            failing[0] = true;
            asked.clear();
            Screens.pull(visiblePage(activity).findViewById(R.id.ptrgv_second_classify), false);
            // Exactly one request is made for the failed pull; the next pull asks again, and only
            // then does row eleven appear.
            StandIn.waitFor(() -> asked.size() == 1);
            failing[0] = false;
            Screens.pull(visiblePage(activity).findViewById(R.id.ptrgv_second_classify), false);
            StandIn.waitFor(() -> rows(goods(activity), R.id.tv_good_name).size() == 11);
            assertEquals("耳机8", rows(goods(activity), R.id.tv_good_name).get(10));

            // the price page pulled to its second page, then sorted the other way, starts again at page 1
            activity.findViewById(R.id.rlPrice).performClick();
            StandIn.waitFor(() -> rows(goods(activity), R.id.tv_good_name).size() == 10);
            Screens.pull(visiblePage(activity).findViewById(R.id.ptrgv_second_classify), false);
            StandIn.waitFor(() -> rows(goods(activity), R.id.tv_good_name).size() == 11);
            asked.clear();
            activity.findViewById(R.id.rlPrice).performClick();
            // The reversed sort sends two requests, and both ask for page 1 with priceDown, so
            // neither carries on from the second page that was loaded before.
            StandIn.waitFor(() -> asked.size() == 2);
            assertEquals(Arrays.asList("priceDown 1", "priceDown 1"), asked);
            assertEquals(10, rows(goods(activity), R.id.tv_good_name).size());
            assertEquals("智能手机", rows(goods(activity), R.id.tv_good_name).get(0));
        } finally {
            StandIn.server().route(path, list[0]);
            added.forEach(table::remove);
        }
    }
}
