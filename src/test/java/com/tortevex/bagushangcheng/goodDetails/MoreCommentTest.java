package com.tortevex.bagushangcheng.goodDetails;

import static com.tortevex.bagushangcheng.home.Screens.shown;
import static com.tortevex.bagushangcheng.home.Screens.rows;
import static com.tortevex.bagushangcheng.home.Screens.text;
import static com.tortevex.bagushangcheng.home.Screens.visiblePage;
import static com.tortevex.bagushangcheng.home.Screens.waitRows;
import static org.junit.Assert.assertEquals;

import android.widget.AdapterView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreCommentTest {

    private static AdapterView<?> comments(MoreCommentActivity activity) {
        return Screens.shown(activity, R.id.ptrlv_more_comment);
    }

    @Test
    public void tabsSortCommentsByScoreAndPictures() throws Exception {
        GoodDetailsActivity good = GoodDetailsTest.details(5, 1);
        good.findViewById(R.id.rl_comment).performClick();
        MoreCommentActivity activity = Screens.follow(good, MoreCommentActivity.class);
        waitRows(comments(activity), R.id.tv_comment_content, Arrays.asList("线头很多，不满意。", "一般，洗了一次有点缩水。",
                "颜色和图片一样，物流很快。", "面料舒服，做工不错，尺码标准。"));
        assertEquals(Arrays.asList("（4）", "（2）", "（1）", "（1）", "（2）"), Arrays.asList(text(activity, R.id.tv_comment_all),
                text(activity, R.id.tv_comment_good), text(activity, R.id.tv_comment_medium),
                text(activity, R.id.tv_comment_bad), text(activity, R.id.tv_comment_show)));
        activity.findViewById(R.id.ll_good).performClick();
        waitRows(comments(activity), R.id.tv_comment_content, Arrays.asList("颜色和图片一样，物流很快。", "面料舒服，做工不错，尺码标准。"));
        activity.findViewById(R.id.ll_bad).performClick();
        waitRows(comments(activity), R.id.tv_comment_content, Arrays.asList("线头很多，不满意。"));
        activity.findViewById(R.id.ll_show).performClick();
        waitRows(comments(activity), R.id.tv_comment_content, Arrays.asList("线头很多，不满意。", "面料舒服，做工不错，尺码标准。"));
    }

    @Test
    public void commentsPageByPullingUp() throws Exception {
        JsonArray table = StandIn.server().table("goodAppraises");
        List<JsonObject> added = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            JsonObject comment = StandIn.server().find("goodAppraises", 5).deepCopy();
            comment.addProperty("content", "评价" + i);
            comment.addProperty("createdTime", "2024-04-0" + (i % 9 + 1) + " 10:00:00");
            added.add(StandIn.server().insert("goodAppraises", comment));
        }
        try {
            GoodDetailsActivity good = GoodDetailsTest.details(5, 3);
            good.findViewById(R.id.rl_comment).performClick();
            MoreCommentActivity activity = Screens.follow(good, MoreCommentActivity.class);
            StandIn.waitFor(() -> rows(comments(activity), R.id.tv_comment_content).size() == 10);
            Screens.pull(visiblePage(activity).findViewById(R.id.ptrlv_more_comment), false);
            StandIn.waitFor(() -> rows(comments(activity), R.id.tv_comment_content).size() == 11);
        } finally {
            added.forEach(table::remove);
        }
    }
}
