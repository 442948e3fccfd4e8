/*
 * Tests the alliance-merchant list screen under Robolectric against the tables of
 * StandIn.server(). They check that area and category filters, name search, paging and the details
 * screen show the expected merchants. Each test acts through clicks, row taps and pulls from the
 * Screens helpers, then waits with StandIn.waitFor or waitRows because the list fills only after a
 * load completes. Tests that insert areas or merchants remove those rows in finally, so other
 * tests find only the seeded data. The filter dialog is fetched once and reused after later taps
 * on the filter button, so the screen is expected to show that same dialog again.
 */
package com.tortevex.bagushangcheng.home;

import static com.tortevex.bagushangcheng.home.Screens.list;
import static com.tortevex.bagushangcheng.home.Screens.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.home.alliance.AllianceMerchantActivity;
import com.tortevex.bagushangcheng.home.alliance.AllianceMerchantDetailsActivity;
import com.tortevex.bagushangcheng.home.alliance.SearchMerchantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AllianceMerchantTest {

    /**
     * Opens the screen and returns only after the five seeded merchants are listed in this order,
     * so callers start from a loaded first page.
     */
    private AllianceMerchantActivity merchants() throws Exception {
        StandIn.server();
        AllianceMerchantActivity activity = Screens.open(AllianceMerchantActivity.class, null);
        waitRows(list(activity.getWindow().getDecorView(), R.id.ptrlv_alliance_merchant), R.id.tv_merchant_name,
                Arrays.asList("老城记粤菜馆", "星光影城", "海岸咖啡", "洁丽洗衣", "悦动健身"));
        return activity;
    }

    /** Taps the row named name in the latest dialog's list, once its areas have come. */
    private static void pickArea(String name) throws Exception {
        AdapterView<?> areas = Screens.dialog().findViewById(R.id.nslv_filter);
        // Each tap in the area list loads the next level, so the row is looked for only once the
        // new rows contain it; indexOf would return -1 if the tap came too early.
        StandIn.waitFor(() -> Screens.rows(areas, R.id.tv_area).contains(name));
        Screens.tapRow(areas, Screens.rows(areas, R.id.tv_area).indexOf(name));
    }

    @Test
    public void areaAndCategoryFiltersNarrowTheMerchants() throws Exception {
        AllianceMerchantActivity activity = merchants();
        activity.findViewById(R.id.tv_search_filter).performClick();
        Dialog filter = Screens.dialog();
        filter.findViewById(R.id.ll_filter_area).performClick();
        // Province, city, then district: each pick replaces the list with the children of the row
        // picked, and the label joins all three names.
        pickArea("广东省");
        pickArea("深圳市");
        pickArea("南山区");
        StandIn.waitFor(() -> "广东省深圳市南山区".equals(
                Screens.text(filter, R.id.tv_filter_area)));
        filter.findViewById(R.id.tv_sure).performClick();
        AdapterView<?> shown = list(activity.getWindow().getDecorView(), R.id.ptrlv_alliance_merchant);
        // Only one seeded merchant lies in the district picked, so the list shrinks to that single
        // row.
        waitRows(shown, R.id.tv_merchant_name, Arrays.asList("海岸咖啡"));

        // The filter button shows the same dialog again, still holding the area picked, so the
        // category picked next narrows within that district.
        activity.findViewById(R.id.tv_search_filter).performClick();
        filter.findViewById(R.id.ll_filter_classify).performClick();
        // The category list opens in a second dialog, so the test waits until the latest dialog is
        // no longer the filter.
        StandIn.waitFor(() -> Screens.dialog() != filter);
        Screens.tapRow(Screens.dialog().findViewById(R.id.lv), 2);
        assertEquals("休闲娱乐", Screens.text(filter, R.id.tv_filter_classify));
        filter.findViewById(R.id.tv_sure).performClick();
        // No seeded merchant matches both that district and the third category, so the empty
        // layout shows instead of rows.
        StandIn.waitFor(() -> activity.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchByNameThenOpenTheMerchant() throws Exception {
        AllianceMerchantActivity activity = merchants();
        activity.findViewById(R.id.tv_search_content).performClick();
        // The request is captured before follow takes it, because receiveResult below needs that
        // same intent to route the answer back.
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        SearchMerchantActivity search = Screens.follow(activity, SearchMerchantActivity.class);
        ((TextView) search.findViewById(R.id.et_search_content)).setText("影城");
        search.findViewById(R.id.tv_search_search).performClick();
        // Robolectric does not carry a finished activity's result back by itself; this hands the
        // search screen's result intent to the list, which then reloads.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        AdapterView<?> shown = list(activity.getWindow().getDecorView(), R.id.ptrlv_alliance_merchant);
        waitRows(shown, R.id.tv_merchant_name, Arrays.asList("星光影城"));

        Screens.tapRow(shown, 0);
        AllianceMerchantDetailsActivity details = Screens.follow(activity, AllianceMerchantDetailsActivity.class);
        StandIn.waitFor(() -> "星光影城".equals(Screens.text(details, R.id.tv_merchant_name)));
        assertEquals("广东省广州市越秀区北京路120号", Screens.text(details, R.id.tv_merchant_address));
        assertEquals("商家电话：020-83330002", Screens.text(details, R.id.tv_merchant_phone));
        // The seeded merchant opened here fills the detail layout with two children.
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.ll_merchant_detail)).getChildCount());
    }

    @Test
    public void pagingThenSearchOrFilterLoadsTheFirstPageAgain() throws Exception {
        // The merchants inserted here are kept so finally can remove exactly those rows.
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            JsonObject merchant = StandIn.server().find("merchants", 4).deepCopy();
            merchant.addProperty("merchantName", "联盟商户" + i);
            // Even i gets range id 3 and odd i gets 2, so a later category filter can pick out
            // half of them: 0, 2, 4, 6, 8 and 10.
            merchant.addProperty("merchatRangeId", i % 2 == 0 ? 3 : 2);
            added.add(StandIn.server().insert("merchants", merchant));
        }
        try {
            AllianceMerchantActivity activity = Screens.open(AllianceMerchantActivity.class, null);
            View pull = activity.findViewById(R.id.ptrlv_alliance_merchant);
            AdapterView<?> shown = list(activity.getWindow().getDecorView(), R.id.ptrlv_alliance_merchant);
            // 5 seeded plus 12 inserted makes 17 merchants, and the first page holds 10 of them.
            StandIn.waitFor(() -> Screens.rows(shown, R.id.tv_merchant_name).size() == 10);
            // The network drops during a pull-up; the next pull asks for that page again.
            ApiConfig.BASE_URL = "http://127.0.0.1:1";
            // This pull-up fails; the page counter must not advance, or the retry would skip rows.
            Screens.pull(pull, false);
            StandIn.waitFor(() -> true);
            // StandIn.server() is called again before the retry, and the retried pull is then
            // expected to load the remaining page.
            StandIn.server();
            Screens.pull(pull, false);
            // 10 from the first page plus the 7 left of 17 makes 17, so no page was skipped or
            // repeated.
            StandIn.waitFor(() -> Screens.rows(shown, R.id.tv_merchant_name).size() == 17);

            activity.findViewById(R.id.tv_search_content).performClick();
            Intent asked = shadowOf(activity).peekNextStartedActivity();
            SearchMerchantActivity search = Screens.follow(activity, SearchMerchantActivity.class);
            ((TextView) search.findViewById(R.id.et_search_content)).setText("商户");
            search.findViewById(R.id.tv_search_search).performClick();
            shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
            // A new search drops the pages loaded before: of the 12 merchants whose names hold the
            // search text, only the first 10 show, starting again from the first inserted.
            StandIn.waitFor(() -> Screens.rows(shown, R.id.tv_merchant_name).size() == 10);
            assertEquals("联盟商户0", Screens.rows(shown, R.id.tv_merchant_name).get(0));
            Screens.pull(pull, false);
            // One pull-up brings the other 2 of the 12.
            StandIn.waitFor(() -> Screens.rows(shown, R.id.tv_merchant_name).size() == 12);

            activity.findViewById(R.id.tv_search_filter).performClick();
            Dialog filter = Screens.dialog();
            filter.findViewById(R.id.ll_filter_classify).performClick();
            StandIn.waitFor(() -> Screens.dialog() != filter);
            // The fourth category row is expected to match range id 3, which leaves the six
            // even-numbered merchants and again starts from the first page.
            Screens.tapRow(Screens.dialog().findViewById(R.id.lv), 3);
            filter.findViewById(R.id.tv_sure).performClick();
            waitRows(shown, R.id.tv_merchant_name, Arrays.asList("联盟商户0", "联盟商户2", "联盟商户4", "联盟商户6",
                    "联盟商户8", "联盟商户10"));
        } finally {
            // Runs even if a wait or assertion fails, so the inserted merchants never linger in
            // the table.
            added.forEach(StandIn.server().table("merchants")::remove);
        }
    }

    @Test
    public void anotherProvinceOrClearReplacesTheEarlierArea() throws Exception {
        // A province without cities, so that picking it selects the province alone.
        JsonObject province = StandIn.server().insert("areas", new JsonObject());
        // The ids are copied from the id that insert gave the row, and parent ids of 0 place the
        // new area at the top level beside the other provinces.
        province.addProperty("areaId", province.get("id").getAsLong());
        province.addProperty("areaEntityId", province.get("id").getAsLong());
        province.addProperty("parentId", 0);
        province.addProperty("upId", 0);
        province.addProperty("name", "上海市");
        // A copy of merchant 1, moved to the new province and given a blank picture URL, so it is
        // found only by that area and opens a details screen without pictures.
        JsonObject merchant = StandIn.server().find("merchants", 1).deepCopy();
        merchant.addProperty("merchantName", "外滩茶室");
        merchant.addProperty("province", "上海市");
        merchant.addProperty("city", "上海市");
        merchant.addProperty("country", "黄浦区");
        merchant.addProperty("shopPictrueUrl", "");
        StandIn.server().insert("merchants", merchant);
        try {
            AllianceMerchantActivity activity = Screens.open(AllianceMerchantActivity.class, null);
            AdapterView<?> shown = list(activity.getWindow().getDecorView(), R.id.ptrlv_alliance_merchant);
            activity.findViewById(R.id.tv_search_filter).performClick();
            Dialog filter = Screens.dialog();
            filter.findViewById(R.id.ll_filter_area).performClick();
            pickArea("广东省");
            pickArea("深圳市");
            pickArea("南山区");
            StandIn.waitFor(() -> "广东省深圳市南山区".equals(Screens.text(filter, R.id.tv_filter_area)));
            filter.findViewById(R.id.tv_sure).performClick();
            waitRows(shown, R.id.tv_merchant_name, Arrays.asList("海岸咖啡"));

            activity.findViewById(R.id.tv_search_filter).performClick();
            filter.findViewById(R.id.ll_filter_area).performClick();
            // With no cities under it, picking the province ends the area choice and the label
            // shows its name alone, replacing the three-level label set before.
            pickArea("上海市");
            StandIn.waitFor(() -> "上海市".equals(Screens.text(filter, R.id.tv_filter_area)));
            filter.findViewById(R.id.tv_sure).performClick();
            waitRows(shown, R.id.tv_merchant_name, Arrays.asList("外滩茶室"));

            activity.findViewById(R.id.tv_search_filter).performClick();
            filter.findViewById(R.id.ll_filter_classify).performClick();
            StandIn.waitFor(() -> Screens.dialog() != filter);
            // A category is picked first so that the clear button can be seen to reset it together
            // with the area.
            Screens.tapRow(Screens.dialog().findViewById(R.id.lv), 1);
            filter.findViewById(R.id.btn_clear).performClick();
            filter.findViewById(R.id.tv_sure).performClick();
            // Clearing both filters brings back all five seeded merchants and, last, the one
            // inserted above.
            waitRows(shown, R.id.tv_merchant_name,
                    Arrays.asList("老城记粤菜馆", "星光影城", "海岸咖啡", "洁丽洗衣", "悦动健身", "外滩茶室"));

            Screens.tapRow(shown, 5);
            AllianceMerchantDetailsActivity details = Screens.follow(activity, AllianceMerchantDetailsActivity.class);
            StandIn.waitFor(() -> "外滩茶室".equals(Screens.text(details, R.id.tv_merchant_name)));
            // The blank picture URL leaves the detail layout with no children.
            assertEquals(0, ((LinearLayout) details.findViewById(R.id.ll_merchant_detail)).getChildCount());
        } finally {
            // The area and merchant rows added above are removed whatever the outcome.
            StandIn.server().table("merchants").remove(merchant);
            StandIn.server().table("areas").remove(province);
        }
    }
}
