/*
 * Follows a refund from an order's details through the apply form to the refund details screen and
 * back. It also checks the form's amounts and photo uploads and the details screen's countdown.
 * Each test makes a 待发货 order of good 1 through OrderFixture. After the screens act, it reads
 * afterSaleType, isAfterSale and approve from that order's first record, so it relies on the
 * server changing that same record. The third test calls the apply handler directly and wraps the
 * detail handler to count requests, restoring it in a finally block.
 */
package com.tortevex.bagushangcheng.mine.order;

import static com.tortevex.bagushangcheng.mine.order.OrderFixture.login;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.next;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.orderNo;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.shown;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.order;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.pickReason;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.sureInDialog;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.text;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.utils.CountDownUtil;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class RefundTest {

    /**
     * The first row of the goods list, or null before the list has been filled.
     */
    private static View good(Activity details) {
        return ((ListView) details.findViewById(R.id.nslv_order_details)).getChildAt(0);
    }

    @Test
    public void aRefundAppliedBeforeShippingIsFollowedAndRevokedAndTheGoodReturnsToItsState() throws Exception {
        // Good 1, one of it, freight 8: the form offers 97.00, so the price is 89, and a refund of
        // an order's only good includes the freight.
        JsonObject order = order(login(0), "待发货", 1, 1, 1, 8);
        JsonObject record = order.getAsJsonArray("recordList").get(0).getAsJsonObject();
        // Built through a controller so the details screen can be paused and resumed to reload the
        // good's status later.
        ActivityController<OrderDetailsActivity> controller = Robolectric.buildActivity(OrderDetailsActivity.class,
                orderNo(order).setClass(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)).setup();
        OrderDetailsActivity details = controller.get();
        StandIn.waitFor(() -> good(details) != null && text(good(details), R.id.tv_order_child_status).equals("申请退款"));

        good(details).findViewById(R.id.tv_order_child_status).performClick();
        assertEquals(ApplyRefoundActivity.class.getName(), next(details));
        ApplyRefoundActivity form = Robolectric.buildActivity(ApplyRefoundActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> shown(form, R.id.tv_refound_money).equals("97.00元，0.00积分"));
        // Without a reason, confirm is refused with a toast.
        form.findViewById(R.id.tv_refound_confirm).performClick();
        assertEquals("请选择退款原因", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.tv_refound_reason).performClick();
        pickReason(1);
        assertEquals("拍错了/多拍了", shown(form, R.id.tv_refound_reason));
        ((EditText) form.findViewById(R.id.et_refound_explain)).setText("颜色拍错了");
        // One photo is added with CommentActivityTest's helper. After the upload, approve.goodPics
        // holds a path under files/.
        CommentActivityTest.addPhotos(form, (GridView) form.findViewById(R.id.picGridview), 1);
        form.findViewById(R.id.tv_refound_confirm).performClick();
        assertEquals(RefoundDetailsActivity.class.getName(), next(form));
        RefoundDetailsActivity refund = Robolectric.buildActivity(RefoundDetailsActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        StandIn.waitFor(() -> shown(refund, R.id.tv_refound_apply).equals("请等待卖家处理"));
        assertEquals("拍错了/多拍了", shown(refund, R.id.tv_refound_reason));
        assertEquals("颜色拍错了", shown(refund, R.id.tv_refound_explain));
        assertEquals(2, record.get("afterSaleType").getAsInt());
        assertTrue(record.getAsJsonObject("approve").get("goodPics").getAsString().startsWith("files/"));
        // The details screen picks up the new after-sale state only when it reloads on resume.
        controller.pause().resume();
        StandIn.waitFor(() -> text(good(details), R.id.tv_order_child_status).equals("退款申请中"));

        // Revoking needs a yes in the dialog. The progress list then holds the applied entry and
        // the revoked one.
        refund.findViewById(R.id.tv_refound_revocation).performClick();
        sureInDialog();
        StandIn.waitFor(() -> "退款申请已撤销".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.waitFor(() -> shown(refund, R.id.tv_refound_apply).equals("退款申请已撤销"));
        ListView progress = (ListView) refund.findViewById(R.id.nslv_refound);
        assertEquals(2, progress.getAdapter().getCount());
        assertEquals("买家撤销了退款申请", text(progress.getAdapter().getView(1, null, progress), R.id.tv_refound_summarize));
        // Row 0 holds the photo. Reusing its view for row 1, which has none, must clear the photo
        // grid's adapter.
        View withPhoto = progress.getAdapter().getView(0, null, progress);
        View recycled = progress.getAdapter().getView(1, withPhoto, progress);
        assertNull(((GridView) recycled.findViewById(R.id.nsgv_refound_details)).getAdapter());
        // With isAfterSale back at 0, the good offers 申请退款 again after the next reload.
        assertEquals(0, record.get("isAfterSale").getAsInt());
        controller.pause().resume();
        StandIn.waitFor(() -> text(good(details), R.id.tv_order_child_status).equals("申请退款"));
    }

    @Test
    public void aRefundOfOneOfTwoGoodsLeavesOutTheFreightAndSendsOnlyThePhotosKept() throws Exception {
        JsonObject order = order(login(0), "待发货", 1, 1, 1, 8);
        JsonObject record = order.getAsJsonArray("recordList").get(0).getAsJsonObject();
        // as the details of an order of two goods open it for one of them
        Intent extras = new Intent().putExtra("recordId", record.get("recordId").getAsLong()).putExtra("type", 0)
                .putExtra("freight", 8.0).putExtra("goodAmount", 2);
        // With goodAmount 2, the form leaves the freight out. The most on offer is 89.00, the
        // price of good 1, and tv_refound_max names the 8.0 freight that is left out.
        ApplyRefoundActivity form = OrderFixture.open(ApplyRefoundActivity.class, extras);
        StandIn.waitFor(() -> shown(form, R.id.tv_refound_money).startsWith("89.00元"));
        assertEquals("89.00元，0.00积分，不含运费8.0元", shown(form, R.id.tv_refound_max));

        form.findViewById(R.id.tv_refound_reason).performClick();
        pickReason(0);
        // the first of two photos deleted before its upload has answered
        GridView grid = (GridView) form.findViewById(R.id.picGridview);
        int before = server().files.size();
        // Tapping the first grid cell starts the picker. Its answer is fed back with two photo
        // paths, and photo 0 is deleted at once.
        grid.performItemClick(null, 0, 0);
        Intent pick = shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", CommentActivityTest.photos(2)));
        CommentActivityTest.deletePhoto(grid, 0);
        // Waits until the server's file count has grown by three, then another 500 ms before
        // confirming.
        StandIn.waitFor(() -> server().files.size() == before + 3);
        long end = System.currentTimeMillis() + 500;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        form.findViewById(R.id.tv_refound_confirm).performClick();
        StandIn.waitFor(() -> record.has("approve"));
        // Only the photo kept is sent: goodPics is a single path with no comma.
        assertEquals(1, record.getAsJsonObject("approve").get("goodPics").getAsString().split(",").length);
    }

    @Test
    public void aRefundPastTheSellersDeadlineLoadsOnceAndTheNextStillCountsDown() throws Exception {
        // as when the refund screens of earlier tests were closed: their countdown released
        CountDownUtil.getInstance().removeCallBack();
        JsonObject member = login(0);
        String add = "/mobile/buyer/after/order/apply-money-add";
        // Setting a null handler returns the one in place. Putting it straight back keeps the
        // route working while the test holds the handler to call directly.
        StubServer.Handler apply = server().route(add, null);
        server().route(add, apply);
        long[] records = new long[2];
        for (int i = 0; i < 2; i++) {
            records[i] = order(member, "待发货", 1, 1, 1, 8).getAsJsonArray("recordList").get(0).getAsJsonObject()
                    .get("recordId").getAsLong();
            // Each pass makes an order and applies for a refund of its record through the handler,
            // with reason 3 and without any screen.
            StubServer.Request request = new StubServer.Request();
            request.params.put("recordId", String.valueOf(records[i]));
            request.params.put("memberId", String.valueOf(OrderFixture.id(member)));
            request.params.put("reasonId", "3");
            apply.handle(request);
        }
        // the first was applied for four days ago: the seller's three days are over
        JsonArray refunds = server().table("refunds");
        // size() - 2 is the first of the two refunds just added. Moving it 4 × 86400000 ms back
        // makes it four days old.
        refunds.get(refunds.size() - 2).getAsJsonObject().addProperty("createdTime", System.currentTimeMillis() - 4 * 86400000L);

        String detail = "/mobile/buyer/after/order/apply-money-detail";
        AtomicInteger asked = new AtomicInteger();
        StubServer.Handler details = server().route(detail, null);
        // The wrapper counts each detail request and passes it on to the normal handler.
        server().route(detail, r -> {
            asked.incrementAndGet();
            return details.handle(r);
        });
        try {
            RefoundDetailsActivity overdue = OrderFixture.open(RefoundDetailsActivity.class,
                    new Intent().putExtra("recordId", records[0]));
            StandIn.waitFor(() -> shown(overdue, R.id.tv_refound_apply).equals("请等待卖家处理"));
            // The overdue refund still shows 请等待卖家处理, and its details are asked for exactly once.
            assertEquals(1, asked.get());
            RefoundDetailsActivity pending = OrderFixture.open(RefoundDetailsActivity.class,
                    new Intent().putExtra("recordId", records[1]));
            // The second refund is only moments old, so its three days show as 2天23时 and more. The
            // countdown still runs for it after the overdue one.
            StandIn.waitFor(() -> shown(pending, R.id.tv_count_down).startsWith("如果卖家在2天23时"));
        } finally {
            // Puts the normal detail handler back even when an assertion above fails.
            server().route(detail, details);
        }
    }
}
