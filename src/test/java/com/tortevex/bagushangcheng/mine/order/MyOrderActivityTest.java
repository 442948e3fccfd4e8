/*
 * Robolectric tests of the my-orders screen, a ViewPager of MyOrderFragment tabs whose status
 * argument is the tab index plus one. openMyOrders seeds thirteen orders and opens the screen. It
 * waits for ten rows on the first tab, whose first page shows the three orders added last on top,
 * while three more come with the next page. The helpers find a tab's fragment, unwrap its list
 * adapter and draw single rows. The tests cover row texts and buttons, paging after failed
 * requests, recreation, cancelling, paying and confirming receipt.
 */
package com.tortevex.bagushangcheng.mine.order;

import static com.tortevex.bagushangcheng.mine.order.OrderFixture.login;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.order;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.pickReason;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.sureInDialog;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    private JsonObject unpaid, receiving;
    private MyOrderActivity a;

    @Before
    public void openMyOrders() throws Exception {
        JsonObject member = login(0);
        for (int i = 0; i < 10; i++) {
            order(member, "待发货", 1, 1, 1, 8);
        }
        unpaid = order(member, "待付款", 5, 2, 1, 8);
        receiving = order(member, "待收货", 3, 1, 1, 0);
        order(member, "已完成", 6, 1, 1, 8).addProperty("isAppraise", 1);
        a = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        StandIn.waitFor(() -> rows(0) != null && rows(0).getCount() == 10);
    }

    private MyOrderFragment tab(int index) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // A tab is found by its status argument, not by its place in the fragment list; tab
            // index 0 has status 1.
            if (f instanceof MyOrderFragment && f.getArguments().getInt("status") == index + 1) {
                return (MyOrderFragment) f;
            }
        }
        // Returns null while the pager has not yet created that tab's fragment.
        return null;
    }

    private PullToRefreshListView list(int index) {
        return (PullToRefreshListView) tab(index).getView().findViewById(R.id.ptrlv_my_order);
    }

    /** The orders a tab lists (null before its first answer). */
    private ListAdapter rows(int index) {
        if (tab(index) == null || tab(index).getView() == null) {
            return null;
        }
        ListAdapter adapter = list(index).getRefreshableView().getAdapter();
        // ListView wraps its adapter when it has headers or footers; unwrapping it keeps those out
        // of the row counts.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Row i of a tab as the list draws it. */
    private View row(int index, int i) {
        ListView list = list(index).getRefreshableView();
        // A null convert view makes each call draw a new row View.
        return rows(index).getView(i, null, list);
    }

    private void showTab(int index) throws Exception {
        ((ViewPager) a.findViewById(R.id.vp_order)).setCurrentItem(index);
        // A tab counts as ready once it has an adapter or shows its empty layout.
        StandIn.waitFor(() -> rows(index) != null || tab(index).getView().findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void theTabsListTheOrdersByStateAndEachRowsButtonsFollowIt() throws Exception {
        // Row 0 is the reviewed completed order, row 1 the order awaiting receipt, row 2 the
        // unpaid one and row 3 an awaiting-shipment one, which is the reverse of creation order.
        assertEquals("交易成功", text(row(0, 0), R.id.tv_order_status));
        assertEquals("查看物流", text(row(0, 0), R.id.tv_order_cancel));
        assertEquals(View.GONE, row(0, 0).findViewById(R.id.tv_order_confirm).getVisibility());
        assertEquals("确认收货", text(row(0, 1), R.id.tv_order_confirm));
        assertEquals("取消订单", text(row(0, 2), R.id.tv_order_cancel));
        assertEquals("付款", text(row(0, 2), R.id.tv_order_confirm));
        assertEquals("¥127.80", text(row(0, 2), R.id.tv_order_good_money));
        // The 2 passed when the unpaid order was made shows up here as its count of goods.
        assertEquals("共2件商品", text(row(0, 2), R.id.tv_order_good_num));
        // An awaiting-shipment row keeps its confirm button INVISIBLE, still taking up space,
        // unlike the GONE button of row 0.
        assertEquals(View.INVISIBLE, row(0, 3).findViewById(R.id.tv_order_confirm).getVisibility());
        // the list hands the row of the order to receive back for the unpaid one
        View recycled = rows(0).getView(2, row(0, 1), list(0).getRefreshableView());
        assertEquals("取消订单", text(recycled, R.id.tv_order_cancel));
        assertEquals("付款", text(recycled, R.id.tv_order_confirm));
        // A reused row must reset both texts and the confirm button's white colour, not keep the
        // state of the row it was drawn from.
        assertEquals(ContextCompat.getColor(a, R.color.white), ((TextView) recycled.findViewById(R.id.tv_order_confirm)).getCurrentTextColor());

        // The second page brings the three remaining orders, so 10 plus 3 makes 13.
        tab(0).onPullUpToRefresh(list(0));
        StandIn.waitFor(() -> rows(0).getCount() == 13);

        showTab(1);
        StandIn.waitFor(() -> rows(1).getCount() == 1);
        assertEquals("待付款", text(row(1, 0), R.id.tv_order_status));
        showTab(3);
        StandIn.waitFor(() -> rows(3) != null && rows(3).getCount() == 1);
        assertEquals("待收货", text(row(3, 0), R.id.tv_order_status));
    }

    @Test
    public void afterTheScreenIsRecreatedTheTabsStillLoad() throws Exception {
        ActivityController<MyOrderActivity> controller = Robolectric.buildActivity(MyOrderActivity.class).setup();
        // recreate rebuilds the activity, so a must point to the new instance for tab() to search
        // its fragments.
        controller.recreate();
        a = controller.get();
        showTab(1);
        StandIn.waitFor(() -> rows(1).getCount() == 1);
        assertEquals("待付款", text(row(1, 0), R.id.tv_order_status));
    }

    @Test
    public void aFailedPullUpKeepsTheOrdersShownAndTheNextPullUpAsksForThatPageAgain() throws Exception {
        showTab(1);
        StandIn.waitFor(() -> rows(1).getCount() == 1);
        String path = "/mobile/buyer/after/order/order-list";
        // answered counts the requests on the route and is held in an array so the lambda can
        // change it.
        int[] answered = {0};
        // two refusals, then a server error
        StubServer.Handler orderList = OrderFixture.server().route(path, r -> {
            if (++answered[0] == 3) {
                throw new IllegalStateException("服务器出错");
            }
            return StubServer.fail(0, "没有更多数据");
        });
        try {
            // The refused pull-up on tab 1 leaves its list visible with its one row still shown.
            tab(1).onPullUpToRefresh(list(1));
            StandIn.waitFor(() -> answered[0] == 1);
            assertEquals(View.VISIBLE, list(1).getVisibility());
            assertEquals(1, rows(1).getCount());
            // Two more failing pull-ups on tab 0: the first is refused and the second throws a
            // server error.
            tab(0).onPullUpToRefresh(list(0));
            StandIn.waitFor(() -> answered[0] == 2);
            tab(0).onPullUpToRefresh(list(0));
            StandIn.waitFor(() -> answered[0] == 3);
        } finally {
            OrderFixture.server().route(path, orderList);
        }
        // Still ten rows after the failures. With the handler restored, the next pull-up must
        // bring the three missing orders, which shows the failed page was not skipped.
        assertEquals(10, rows(0).getCount());
        tab(0).onPullUpToRefresh(list(0));
        StandIn.waitFor(() -> rows(0).getCount() == 13);
    }

    @Test
    public void anUnpaidOrderCancelledWithAReasonClosesAndLeavesTheToPayTab() throws Exception {
        showTab(1);
        StandIn.waitFor(() -> rows(1).getCount() == 1);
        row(1, 0).findViewById(R.id.tv_order_cancel).performClick();
        // pickReason(1) chooses the second entry of the cancel_reason array, which the server
        // stores as closeReason.
        pickReason(1);
        StandIn.waitFor(() -> "已关闭".equals(unpaid.get("orderStatus").getAsString()));
        assertEquals(a.getResources().getStringArray(R.array.cancel_reason)[1], unpaid.get("closeReason").getAsString());
        // After the cancel, the to-pay tab has no orders left and shows its empty layout.
        StandIn.waitFor(() -> tab(1).getView().findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void payingAnUnpaidOrderFromTheListOpensThePayScreenForIt() throws Exception {
        // Row 2 on the first tab is the unpaid order, and its confirm button starts the pay screen
        // with that order's number.
        row(0, 2).findViewById(R.id.tv_order_confirm).performClick();
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PayOnLineActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(unpaid.get("orderNo").getAsString(), pay.getStringExtra("orderNo"));
    }

    @Test
    public void confirmingReceiptMovesTheOrderToReceivedWithTheReviewButton() throws Exception {
        // Row 1 is the order awaiting receipt, and sureInDialog confirms the prompt its button
        // opens.
        row(0, 1).findViewById(R.id.tv_order_confirm).performClick();
        sureInDialog();
        StandIn.waitFor(() -> "已收货".equals(receiving.get("orderStatus").getAsString()));
        // Drawn again from the updated list, the row's confirm button becomes the review button
        // and its status the completed-trade text.
        StandIn.waitFor(() -> "评价".equals(text(row(0, 1), R.id.tv_order_confirm)));
        assertEquals("交易成功", text(row(0, 1), R.id.tv_order_status));
    }
}
