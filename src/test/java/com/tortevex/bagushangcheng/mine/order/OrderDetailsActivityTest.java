/*
 * Drives the order details screen against the server's orders table through OrderFixture. Each
 * test inserts an order row in one state, opens the screen on its order number and waits for the
 * status text before it checks money, address, times and the goods list. It then taps the buttons
 * and checks the next started screen or the row's new state. Fields such as closeReason and
 * orderStatus are read from the fixture's own JsonObject after the screen acts, so the tests rely
 * on the server changing that same object.
 */
package com.tortevex.bagushangcheng.mine.order;

import static com.tortevex.bagushangcheng.mine.order.OrderFixture.login;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.next;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.open;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.orderNo;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.shown;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.str;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.order;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.pickReason;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.sureInDialog;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailsActivityTest {

    /**
     * Opens the screen with only the orderNo extra and returns once the status view shows the
     * row's orderStatus, so callers get a loaded screen rather than the bare layout.
     */
    private static OrderDetailsActivity details(JsonObject order) throws Exception {
        OrderDetailsActivity a = open(OrderDetailsActivity.class, orderNo(order));
        StandIn.waitFor(() -> shown(a, R.id.tv_order_detatils_status).equals(str(order, "orderStatus")));
        return a;
    }

    @Test
    public void anUnpaidOrderCanBePaidOrCancelledFromItsDetails() throws Exception {
        // Good 5, two of them, freight 8: the shown total of 127.80 means a unit price of 59.90,
        // as 2 × 59.90 + 8 = 127.80. The address line is the fixture's province, city, district
        // and street joined with no spaces.
        JsonObject order = order(login(0), "待付款", 5, 2, 1, 8);
        OrderDetailsActivity a = details(order);
        assertEquals("¥127.80", shown(a, R.id.tv_order_all_money));
        assertEquals("广东省广州市天河区天河路1号", shown(a, R.id.tv_address));

        // The confirm button of an unpaid order opens PayOnLineActivity. next only peeks, so the
        // getNextStartedActivity that follows still returns that intent and its orderNo extra can
        // be checked.
        a.findViewById(R.id.tv_order_confirm).performClick();
        assertEquals(PayOnLineActivity.class.getName(), next(a));
        assertEquals(str(order, "orderNo"), shadowOf(a).getNextStartedActivity().getStringExtra("orderNo"));

        // Cancelling goes through the reason dialog. Once the server has closed the order, the
        // reason view turns visible and shows entry 0 of the cancel_reason array in parentheses.
        a.findViewById(R.id.tv_order_cancel).performClick();
        pickReason(0);
        StandIn.waitFor(() -> shown(a, R.id.tv_order_detatils_status).equals("已关闭"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_order_reason).getVisibility());
        assertEquals("(" + a.getResources().getStringArray(R.array.cancel_reason)[0] + ")", shown(a, R.id.tv_order_reason));
    }

    @Test
    public void cancellingWithoutTappingAReasonSendsTheHighlightedFirstOne() throws Exception {
        JsonObject order = order(login(0), "待付款", 5, 1, 1, 8);
        OrderDetailsActivity a = details(order);
        // Only confirm is tapped, so the reason sent is the one the dialog starts with. The check
        // reads closeReason from the row the server updated.
        a.findViewById(R.id.tv_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        StandIn.waitFor(() -> shown(a, R.id.tv_order_detatils_status).equals("已关闭"));
        assertEquals(a.getResources().getStringArray(R.array.cancel_reason)[0], str(order, "closeReason"));
    }

    @Test
    public void anOrderPaidElsewhereShowsItsPayTimeWhenTheDetailsResume() throws Exception {
        JsonObject order = order(login(0), "待付款", 5, 1, 1, 8);
        // Built through a controller instead of details() so the test can pause and resume the
        // same activity.
        ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class,
                orderNo(order).setClass(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)).setup();
        OrderDetailsActivity a = controller.get();
        StandIn.waitFor(() -> shown(a, R.id.tv_order_detatils_status).equals("待付款"));
        // The fixture gives a 待付款 row no payTime, and the pay-time row stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_order_pay_time).getVisibility());

        // The row is changed while the screen is paused, so only the reload on resume can make the
        // new status and pay time appear.
        controller.pause();
        order.addProperty("orderStatus", "待发货");
        order.addProperty("payTime", System.currentTimeMillis());
        controller.resume();
        StandIn.waitFor(() -> shown(a, R.id.tv_order_detatils_status).equals("待发货"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_order_pay_time).getVisibility());
        assertEquals(DateFormatUtils.formatWithYMDHms(order.get("payTime").getAsLong()), shown(a, R.id.tv_order_pay_time));
    }

    @Test
    public void aPointsOrderShowsFreightPlusPointsItsTimesAndOpensItsGood() throws Exception {
        // orderChar 4 makes a points order, and the fixture sets pointsNum to price × num × 100 /
        // 80. With good 17 the shown 50.00 points mean a price of 40 (40 × 100 / 80 = 50), shown
        // after the 8.00 freight.
        JsonObject order = order(login(0), "待发货", 17, 1, 4, 8);
        OrderDetailsActivity a = details(order);
        assertEquals("¥8.00+50.00积分", shown(a, R.id.tv_order_all_money));
        assertEquals("¥8.00", shown(a, R.id.tv_order_freight));
        assertEquals(DateFormatUtils.formatWithYMDHms(order.get("commitTime").getAsLong()), shown(a, R.id.tv_order_time));
        assertEquals(DateFormatUtils.formatWithYMDHms(order.get("payTime").getAsLong()), shown(a, R.id.tv_order_pay_time));
        ListView goods = (ListView) a.findViewById(R.id.nslv_order_details);
        assertEquals("不锈钢保温杯", text(goods.getChildAt(0), R.id.tv_order_name));
        assertEquals("50.00积分", text(goods.getChildAt(0), R.id.tv_order_price));

        // A null view with position 0 and id 0 taps the first good, which opens its good page with
        // goodId 17 and from 0.
        goods.performItemClick(null, 0, 0);
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(17, opened.getLongExtra("goodId", 0));
        assertEquals(0, opened.getIntExtra("from", -1));
    }

    @Test
    public void aShippedOrderIsTrackedAndItsReceiptConfirmed() throws Exception {
        // For a 待收货 row the fixture adds a waybill number, wuliuCompanyId 1 and one tracking line,
        // which the logistics screen shows. In this state the cancel button reads 确认收货.
        JsonObject order = order(login(0), "待收货", 3, 1, 1, 0);
        OrderDetailsActivity a = details(order);
        assertEquals("确认收货", shown(a, R.id.tv_order_cancel));

        a.findViewById(R.id.tv_check_logistics).performClick();
        assertEquals(CheckLogisticsActivity.class.getName(), next(a));
        // The logistics screen is built from the very intent the details screen started, so it
        // gets exactly the extras that screen passed.
        CheckLogisticsActivity logistics = Robolectric.buildActivity(CheckLogisticsActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> shown(logistics, R.id.tv_logistics_company).equals("顺丰速运"));
        assertEquals(str(order, "waybillNo"), shown(logistics, R.id.tv_logistics_number));
        View line = ((ListView) logistics.findViewById(R.id.nslv_logistics)).getChildAt(0);
        assertEquals("【广州市】快件已到达天河营业点", text(line, R.id.tvWuliuInfo));

        // Confirming receipt needs a yes in the general dialog. Once the status is 已收货, the
        // confirm button becomes 评价 and opens CommentActivity.
        a.findViewById(R.id.tv_order_cancel).performClick();
        sureInDialog();
        StandIn.waitFor(() -> shown(a, R.id.tv_order_detatils_status).equals("已收货"));
        assertEquals("评价", shown(a, R.id.tv_order_confirm));
        a.findViewById(R.id.tv_order_confirm).performClick();
        assertEquals(CommentActivity.class.getName(), next(a));
    }
}
