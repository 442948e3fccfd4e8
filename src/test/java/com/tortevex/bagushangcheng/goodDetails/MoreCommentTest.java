/*
 * Checks the comment list screen opened from a good's details. It covers the counts and filtering
 * per tab, keeping state through recreation, and paging by pulling up, including a page that
 * fails. Rows are compared by their comment text, and the test waits for them because the loads
 * finish asynchronously. The paging test adds rows and wraps the list route, and it undoes both in
 * finally.
 */
package com.tortevex.bagushangcheng.goodDetails;

import static com.tortevex.bagushangcheng.home.Screens.shown;
import static com.tortevex.bagushangcheng.home.Screens.rows;
import static com.tortevex.bagushangcheng.home.Screens.text;
import static com.tortevex.bagushangcheng.home.Screens.visiblePage;
import static com.tortevex.bagushangcheng.home.Screens.waitRows;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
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

@RunWith(RobolectricTestRunner.class)
public class MoreCommentTest {

    /**
     * Each check reads its rows from the list that Screens.shown finds under this id.
     */
    private static AdapterView<?> comments(MoreCommentActivity activity) {
        return Screens.shown(activity, R.id.ptrlv_more_comment);
    }

    @Test
    public void tabsSortCommentsByScoreAndPictures() throws Exception {
        GoodDetailsActivity good = GoodDetailsTest.details(5, 1);
        good.findViewById(R.id.rl_comment).performClick();
        MoreCommentActivity activity = Screens.follow(good, MoreCommentActivity.class);
        // The all tab lists good 1's four comments. The counts are all 4, good 2, medium 1, bad 1
        // and with pictures 2, and good, medium and bad add up to all.
        waitRows(comments(activity), R.id.tv_comment_content, Arrays.asList("线头很多，不满意。", "一般，洗了一次有点缩水。",
                "颜色和图片一样，物流很快。", "面料舒服，做工不错，尺码标准。"));
        assertEquals(Arrays.asList("（4）", "（2）", "（1）", "（1）", "（2）"), Arrays.asList(text(activity, R.id.tv_comment_all),
                text(activity, R.id.tv_comment_good), text(activity, R.id.tv_comment_medium),
                text(activity, R.id.tv_comment_bad), text(activity, R.id.tv_comment_show)));
        // Each tab reloads the list with only its own comments: two good, one bad and two with
        // pictures.
        activity.findViewById(R.id.ll_good).performClick();
        waitRows(comments(activity), R.id.tv_comment_content, Arrays.asList("颜色和图片一样，物流很快。", "面料舒服，做工不错，尺码标准。"));
        activity.findViewById(R.id.ll_bad).performClick();
        waitRows(comments(activity), R.id.tv_comment_content, Arrays.asList("线头很多，不满意。"));
        activity.findViewById(R.id.ll_show).performClick();
        waitRows(comments(activity), R.id.tv_comment_content, Arrays.asList("线头很多，不满意。", "面料舒服，做工不错，尺码标准。"));
    }

    @Test
    public void commentsShowAfterTheScreenIsRecreated() throws Exception {
        // Called first only for its effect, before the screen starts loading.
        StandIn.server();
        // Built straight from an intent carrying goodId 1, then recreated as on a configuration
        // change; the new instance must still load and count good 1's comments.
        ActivityController<MoreCommentActivity> controller = Robolectric.buildActivity(MoreCommentActivity.class,
                new Intent().putExtra("goodId", 1L)).setup();
        controller.recreate();
        MoreCommentActivity activity = controller.get();
        activity.findViewById(R.id.ll_bad).performClick();
        waitRows(comments(activity), R.id.tv_comment_content, Arrays.asList("线头很多，不满意。"));
        assertEquals("（4）", text(activity, R.id.tv_comment_all));
    }

    @Test
    public void commentsPageByPullingUp() throws Exception {
        JsonArray table = StandIn.server().table("goodAppraises");
        List<JsonObject> added = new ArrayList<>();
        // Ten copies of comment 5, each with its own content, give good 3 eleven comments in all,
        // so the first page shows 10 and the next pull brings the 11th.
        for (int i = 0; i < 10; i++) {
            JsonObject comment = StandIn.server().find("goodAppraises", 5).deepCopy();
            comment.addProperty("content", "评价" + i);
            comment.addProperty("createdTime", "2024-04-0" + (i % 9 + 1) + " 10:00:00");
            added.add(StandIn.server().insert("goodAppraises", comment));
        }
        String path = "/mobile/buyer/view/good/goodAppraise-all";
        boolean[] failing = {false};
        StubServer.Handler[] list = new StubServer.Handler[1];
        // After failing is set, the wrapper fails just one request and clears the flag so the test
        // can wait on it; every other request goes to the handler it replaced.
        list[0] = StandIn.server().route(path, r -> {
            if (failing[0]) {
                failing[0] = false;
                return StubServer.fail(0, "系统繁忙");
            }
            return list[0].handle(r);
        });
        try {
            GoodDetailsActivity good = GoodDetailsTest.details(5, 3);
            good.findViewById(R.id.rl_comment).performClick();
            MoreCommentActivity activity = Screens.follow(good, MoreCommentActivity.class);
            StandIn.waitFor(() -> rows(comments(activity), R.id.tv_comment_content).size() == 10);
            // a pull up that fails asks for the same page again on the next pull
            failing[0] = true;
            Screens.pull(visiblePage(activity).findViewById(R.id.ptrlv_more_comment), false);
            // Waits until the failing request has been served before pulling again.
            StandIn.waitFor(() -> !failing[0]);
            Screens.pull(visiblePage(activity).findViewById(R.id.ptrlv_more_comment), false);
            // The second pull must bring the 11th comment, so the failed page was not counted as
            // loaded.
            StandIn.waitFor(() -> rows(comments(activity), R.id.tv_comment_content).size() == 11);

            // another tab and back: the list starts again at page 1, with no comment twice
            activity.findViewById(R.id.ll_good).performClick();
            activity.findViewById(R.id.ll_all).performClick();
            // A count of 11 or 21 would mean the old rows were kept alongside the reloaded page.
            StandIn.waitFor(() -> rows(comments(activity), R.id.tv_comment_content).size() == 10);
        } finally {
            // Restores the list route and removes the ten rows from the table taken before they
            // were added.
            StandIn.server().route(path, list[0]);
            added.forEach(table::remove);
        }
    }
}
