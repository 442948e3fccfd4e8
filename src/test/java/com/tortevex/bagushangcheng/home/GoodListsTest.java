/*
 * Tests three product-list screens: goods bought with points, consume-card goods and recommended
 * goods. The tests open each screen with the data of StandIn.server(), click the sort tabs and the
 * filter dialog, then wait for the row names in the expected order. Paging is checked by pulling
 * the grid up, and the tests that page also check that changing the tab or the price direction
 * starts again from the first page. Goods added for paging are removed in finally. The last test
 * rebuilds the recommended screen first, to show that sorting and filtering still work after the
 * activity is recreated.
 */
package com.tortevex.bagushangcheng.home;

import static com.tortevex.bagushangcheng.home.Screens.shown;
import static com.tortevex.bagushangcheng.home.Screens.visiblePage;
import static com.tortevex.bagushangcheng.home.Screens.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.home.consumecard.ConsumeCardZoneActivity;
import com.tortevex.bagushangcheng.home.recommend.RecommendGoodActivity;
import com.tortevex.bagushangcheng.home.scoreexchange.ScoreExchangeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The score-exchange, consume-card and recommended lists: sort tabs, filters, paging, empty view. */
@RunWith(RobolectricTestRunner.class)
public class GoodListsTest {

    /**
     * The score screen keeps one grid per tab, so the grid is looked up on every call rather than
     * held.
     */
    private static AdapterView<?> scores(ScoreExchangeActivity activity) {
        return Screens.shown(activity, R.id.ptrgv_second_classify);
    }

    @Test
    public void scoreGoodsSortByPriceBothWaysAndFilterByPoints() throws Exception {
        StandIn.server();
        ScoreExchangeActivity activity = Screens.open(ScoreExchangeActivity.class, null);
        waitRows(scores(activity), R.id.tv_score_name, Arrays.asList("不锈钢保温杯", "晴雨两用伞", "电热水壶"));
        assertEquals("50.00积分", Screens.rows(scores(activity), R.id.tv_score_amount).get(0));

        // The first price tap sorts ascending and the second flips it to descending, as the two
        // expected orders show.
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(scores(activity), R.id.tv_score_name, Arrays.asList("晴雨两用伞", "不锈钢保温杯", "电热水壶"));
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(scores(activity), R.id.tv_score_name, Arrays.asList("电热水壶", "不锈钢保温杯", "晴雨两用伞"));

        activity.findViewById(R.id.tvFilter).performClick();
        Dialog filter = Screens.dialog();
        // A points range of 40 to 100 keeps two of the three seeded goods, still in descending
        // price order.
        Screens.type(filter, R.id.et_begin, "40");
        Screens.type(filter, R.id.et_over, "100");
        filter.findViewById(R.id.tv_confirm).performClick();
        waitRows(scores(activity), R.id.tv_score_name, Arrays.asList("电热水壶", "不锈钢保温杯"));

        activity.findViewById(R.id.tvFilter).performClick();
        // The dialog from the previous filter is reused, and a range of 1000 to 2000 matches
        // nothing.
        Screens.type(filter, R.id.et_begin, "1000");
        Screens.type(filter, R.id.et_over, "2000");
        filter.findViewById(R.id.tv_confirm).performClick();
        View page = visiblePage(activity);
        StandIn.waitFor(() -> page.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        // When the result is empty, the grid is hidden as well as the empty view shown, not merely
        // left without rows.
        assertEquals(View.GONE, page.findViewById(R.id.ptrgv_second_classify).getVisibility());
    }

    @Test
    public void scoreGoodsPageByPullingUp() throws Exception {
        JsonArray goods = StandIn.server().table("goods");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Ten copies of good 18, each named with its index, so the last one inserted can be
            // found by name.
            JsonObject good = StandIn.server().find("goods", 18).deepCopy();
            good.addProperty("goodName", "兑换礼品" + i);
            added.add(StandIn.server().insert("goods", good));
        }
        try {
            ScoreExchangeActivity activity = Screens.open(ScoreExchangeActivity.class, null);
            // 3 seeded goods plus 10 inserted makes 13, of which a first page shows 10.
            StandIn.waitFor(() -> Screens.rows(scores(activity), R.id.tv_score_name).size() == 10);
            Screens.pull(visiblePage(activity).findViewById(R.id.ptrgv_second_classify), false);
            StandIn.waitFor(() -> Screens.rows(scores(activity), R.id.tv_score_name).size() == 13);
            // The copies sort after the seeded goods, so index 12, the last of 13, is the last
            // copy inserted.
            assertEquals("兑换礼品9", Screens.rows(scores(activity), R.id.tv_score_name).get(12));

            // Back on the paged tab, or the price order flipped after paging: the list starts again at page 1.
            activity.findViewById(R.id.tvNewest).performClick();
            // Leaving the default tab and coming back must reload from page 1, so 10 rows show
            // again rather than 13.
            activity.findViewById(R.id.tvDefault).performClick();
            StandIn.waitFor(() -> Screens.rows(scores(activity), R.id.tv_score_name).size() == 10);
            activity.findViewById(R.id.rlPrice).performClick();
            StandIn.waitFor(() -> Screens.rows(scores(activity), R.id.tv_score_name).size() == 10);
            Screens.pull(visiblePage(activity).findViewById(R.id.ptrgv_second_classify), false);
            StandIn.waitFor(() -> Screens.rows(scores(activity), R.id.tv_score_name).size() == 13);
            // Flipping the price order after paging also restarts at page 1, and descending order
            // puts that seeded good first.
            activity.findViewById(R.id.rlPrice).performClick();
            StandIn.waitFor(() -> Screens.rows(scores(activity), R.id.tv_score_name).size() == 10);
            assertEquals("电热水壶", Screens.rows(scores(activity), R.id.tv_score_name).get(0));
        } finally {
            // Removes only the inserted copies from the table, even if a wait fails.
            added.forEach(goods::remove);
        }
    }

    @Test
    public void consumeCardGoodsUseTheirOwnSortCodes() throws Exception {
        StandIn.server();
        ConsumeCardZoneActivity activity = Screens.open(ConsumeCardZoneActivity.class, null);
        waitRows(shown(activity, R.id.ptrgv_second_classify), R.id.tv_score_name,
                Arrays.asList("粮油礼包", "电影兑换券", "洗车服务卡"));
        // Each tap on this screen is expected to produce the order below, different from the score
        // screen's for the same kind of tap.
        activity.findViewById(R.id.tvVolume).performClick();
        waitRows(shown(activity, R.id.ptrgv_second_classify), R.id.tv_score_name,
                Arrays.asList("电影兑换券", "粮油礼包", "洗车服务卡"));
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(shown(activity, R.id.ptrgv_second_classify), R.id.tv_score_name,
                Arrays.asList("电影兑换券", "洗车服务卡", "粮油礼包"));
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(shown(activity, R.id.ptrgv_second_classify), R.id.tv_score_name,
                Arrays.asList("粮油礼包", "洗车服务卡", "电影兑换券"));
        Screens.tapRow(shown(activity, R.id.ptrgv_second_classify), 0);
        // Tapping the first row opens details with from set to 1 and the id of that good, 21.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, details.getIntExtra("from", -1));
        assertEquals(21, details.getLongExtra("goodId", 0));
    }

    @Test
    public void recommendedGoodsSortAndFilterByCategory() throws Exception {
        StandIn.server();
        RecommendGoodActivity activity = Screens.open(RecommendGoodActivity.class, null);
        // One tap on price gives the ascending order of the six recommended goods.
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(shown(activity, R.id.ptrgv_recommend_good), R.id.tv_good_name,
                Arrays.asList("酒店洗护套装", "每日坚果礼盒", "男士纯棉衬衫", "轻便跑步鞋", "浓香型白酒", "智能手机"));

        activity.findViewById(R.id.tvFilter).performClick();
        Dialog filter = Screens.dialog();
        AdapterView<?> categories = filter.findViewById(R.id.nsgv_classify);
        // The categories arrive by a separate load, so the rows are read only after the grid has
        // an adapter.
        StandIn.waitFor(() -> categories.getAdapter() != null);
        int digital = Screens.rows(categories, R.id.tvSpecName).indexOf("数码");
        ((CheckBox) ((android.widget.ListAdapter) categories.getAdapter()).getView(digital, null, categories)
                .findViewById(R.id.tvSpecName)).performClick();
        filter.findViewById(R.id.tv_confirm).performClick();
        // Only one recommended good belongs to that category.
        waitRows(shown(activity, R.id.ptrgv_recommend_good), R.id.tv_good_name, Arrays.asList("智能手机"));
    }

    @Test
    public void recommendedGoodsSortAndFilterAfterTheScreenIsRecreated() throws Exception {
        StandIn.server();
        ActivityController<RecommendGoodActivity> controller = Robolectric.buildActivity(RecommendGoodActivity.class).setup();
        // Recreating tears the activity down and builds it again, so clicks below reach listeners
        // set up by the new instance.
        controller.recreate();
        RecommendGoodActivity activity = controller.get();
        activity.findViewById(R.id.rlPrice).performClick();
        waitRows(shown(activity, R.id.ptrgv_recommend_good), R.id.tv_good_name,
                Arrays.asList("酒店洗护套装", "每日坚果礼盒", "男士纯棉衬衫", "轻便跑步鞋", "浓香型白酒", "智能手机"));
        activity.findViewById(R.id.tvFilter).performClick();
        Dialog filter = Screens.dialog();
        // A price range of 50 to 200 keeps the middle three of the six goods, in ascending order.
        Screens.type(filter, R.id.et_low, "50");
        Screens.type(filter, R.id.et_hight, "200");
        filter.findViewById(R.id.tv_confirm).performClick();
        waitRows(shown(activity, R.id.ptrgv_recommend_good), R.id.tv_good_name,
                Arrays.asList("每日坚果礼盒", "男士纯棉衬衫", "轻便跑步鞋"));
    }
}
