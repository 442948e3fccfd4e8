/*
 * Robolectric tests of the message list screen. Each test logs a member in through MineLists,
 * seeds the server's notices table and opens MyMessageActivity. The first test checks row labels,
 * unread dots and dates, then what tapping each kind of row starts. The second makes one page
 * request fail and checks that the next pull-up still fetches the rest. Rows are located by their
 * content text with find, so the order the rows arrive in does not affect the checks.
 */
package com.tortevex.bagushangcheng.mine.message;

import static com.tortevex.bagushangcheng.mine.MineLists.add;
import static com.tortevex.bagushangcheng.mine.MineLists.find;
import static com.tortevex.bagushangcheng.mine.MineLists.list;
import static com.tortevex.bagushangcheng.mine.MineLists.row;
import static com.tortevex.bagushangcheng.mine.MineLists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.mine.MineLists;
import com.tortevex.bagushangcheng.mine.order.OrderDetailsActivity;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    @Test
    public void announcementOpensItsTextAndOrderNoticeItsOrder() throws Exception {
        long member = MineLists.login();
        long time = System.currentTimeMillis();
        // Type 1 rows carry the system label, and isRead 0 keeps the dot visible. The type 2 row
        // below is already read and carries the order number in noticeId.
        add("notices", member, "{noticeType:1,noticeId:0,content:'实名认证已通过',createdTime:" + time + ",isRead:0}");
        add("notices", member, "{noticeType:2,noticeId:20240605000003,content:'订单已发货',createdTime:" + time + ",isRead:1}");
        JsonObject notice = add("notices", 0, "{noticeType:0,title:'积分规则调整',content:'积分兑换比例调整为八十比一。',createdTime:"
                + time + ",isRead:0}");
        // add returns the stored row with its assigned id. Copying that id into noticeId gives the
        // announcement the same key under both names.
        notice.add("noticeId", notice.get("id"));

        MyMessageActivity messages = Robolectric.setupActivity(MyMessageActivity.class);
        ListView list = list(messages, R.id.ptrlv_my_message);
        // Waits until the order notice is listed before looking up all three rows by text. Each
        // index found is used both to draw a row and to tap it.
        StandIn.waitFor(() -> find(list, R.id.tv_message_content, "订单已发货") >= 0);
        int system = find(list, R.id.tv_message_content, "实名认证已通过");
        int order = find(list, R.id.tv_message_content, "订单已发货");
        int announcement = find(list, R.id.tv_message_content, "积分兑换比例调整为八十比一。");
        assertEquals("系统通知", text(row(list, system), R.id.tv_message_item_name));
        assertEquals(View.VISIBLE, row(list, system).findViewById(R.id.iv_message_item_dot).getVisibility());
        assertEquals("订单通知", text(row(list, order), R.id.tv_message_item_name));
        assertEquals(View.GONE, row(list, order).findViewById(R.id.iv_message_item_dot).getVisibility());
        assertEquals("最新公告", text(row(list, announcement), R.id.tv_message_item_name));
        assertEquals(DateFormatUtils.formatWithYMD(time), text(row(list, announcement), R.id.tv_message_item_time));

        MineLists.tap(list, system);
        // Tapping a system notice starts no activity.
        assertNull(shadowOf(messages).getNextStartedActivity());
        MineLists.tap(list, order);
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The order number arrives as a string extra, although noticeId was stored as a number.
        assertEquals("20240605000003", next.getStringExtra("orderNo"));

        MineLists.tap(list, announcement);
        next = shadowOf(messages).getNextStartedActivity();
        // The started intent is fed into a freshly built NewNoticeActivity. Its text appears only
        // after the wait, and its time includes hours and minutes, unlike the list's date.
        NewNoticeActivity detail = Robolectric.buildActivity(NewNoticeActivity.class, next).setup().get();
        StandIn.waitFor(() -> text(detail, R.id.tv_contents).equals("积分兑换比例调整为八十比一。"));
        assertEquals(DateFormatUtils.formatWithYMDHm(time), text(detail, R.id.tv_createdTime));
    }

    @Test
    public void aPullUpThatFailsIsAskedAgain() throws Exception {
        long member = MineLists.login();
        long time = System.currentTimeMillis();
        // Twelve read notices one minute apart, with i = 11 the oldest. The first page holds ten,
        // which leaves 通知10 and 通知11 for the next page.
        for (int i = 0; i < 12; i++) {
            add("notices", member, "{noticeType:1,noticeId:0,content:'通知" + i + "',createdTime:" + (time - i * 60000) + ",isRead:1}");
        }
        MyMessageActivity messages = Robolectric.setupActivity(MyMessageActivity.class);
        ListView list = list(messages, R.id.ptrlv_my_message);
        StandIn.waitFor(() -> MineLists.rows(list) == 10);
        String path = "/mobile/buyer/after/notice/notice-list";
        // route returns the handler it replaced, which is kept so it can be put back before the
        // second pull-up.
        StubServer.Handler notices = StandIn.server().route(path, r -> StubServer.fail(0, "系统繁忙"));
        messages.onPullUpToRefresh(null);
        // The always-true condition still passes through StandIn.waitFor, so the failed answer is
        // handled before the route is restored.
        StandIn.waitFor(() -> true);
        StandIn.server().route(path, notices);
        messages.onPullUpToRefresh(null);
        // 通知11 is only on the second page. Finding it shows that the page whose request failed was
        // asked for again and not skipped.
        StandIn.waitFor(() -> find(list, R.id.tv_message_content, "通知11") >= 0);
    }
}
