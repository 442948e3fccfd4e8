/*
 * Checks the order confirmation screen as the cart or a detail page opens it, with OrderFixture
 * setting up the member, addresses and cart rows on the server. confirm() builds one shop with one
 * good in the extras. submit() presses the action, checks which pay screen follows and returns the
 * order the server stored under the launched orderNo. The tests cover the total with freight,
 * points totals, a missing address, a failed freight call and a switch of address.
 */
package com.tortevex.bagushangcheng.goodDetails;

import static com.tortevex.bagushangcheng.mine.order.OrderFixture.address;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.cart;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.id;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.login;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.next;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.open;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.orderByNo;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.server;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.shown;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.str;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.cart.mode.CartGoodListInfo;
import com.tortevex.bagushangcheng.cart.mode.CartShopInfo;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.mine.address.AddressActivity;
import com.tortevex.bagushangcheng.mine.order.PayOnLineActivity;
import com.tortevex.bagushangcheng.mine.order.PayOnLineScoreActivity;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmActivityTest {

    /** The screen as the cart (from 1) or a detail page (from 0) opens it: one shop, one good. */
    private static OrderConfirmActivity confirm(int from, int goodType, JsonObject cartRow, long goodId, int num) throws Exception {
        JsonObject good = server().find("goods", goodId);
        ArrayList<CartGoodListInfo> goods = new ArrayList<>();
        // The line carries the cart row id when there is a row and 0 when buying straight from a
        // detail page; its name, price, picture and stock come from the server's good row.
        goods.add(new CartGoodListInfo("", num, goodId, true, cartRow == null ? 0 : id(cartRow), str(good, "goodName"),
                good.get("goodPrice").getAsDouble(), str(good, "goodMainPics"), good.get("store").getAsInt()));
        ArrayList<CartShopInfo> shops = new ArrayList<>();
        shops.add(new CartShopInfo(good.get("merchantId").getAsLong(), goods, str(good, "merchantName"), true, "", "", ""));
        // totalStore is the good's whole stock, taken from the same row.
        return open(OrderConfirmActivity.class, new Intent().putExtra("from", from).putExtra("goodtype", goodType)
                .putExtra("totalStore", good.get("store").getAsInt()).putExtra("goodInfo", shops));
    }

    private static View shop(OrderConfirmActivity a) {
        // The order list's first child is the single shop row; it is null until the list lays out
        // its rows.
        return ((ListView) a.findViewById(R.id.nslv_order_comfirm)).getChildAt(0);
    }

    private static JsonObject submit(OrderConfirmActivity a, Class<?> payScreen) throws Exception {
        a.findViewById(R.id.tv_good_detail_action).performClick();
        assertEquals(payScreen.getName(), next(a));
        // The order is looked up by the orderNo extra of the launched pay screen's intent.
        return orderByNo(shadowOf(a).getNextStartedActivity().getStringExtra("orderNo"));
    }

    @Test
    public void cartGoodsWithTheDefaultAddressAndANoteBecomeAnOrderToPay() throws Exception {
        JsonObject member = login(0);
        address(member, "王芳", true);
        JsonObject row = cart(member, 1, 2, true);
        OrderConfirmActivity a = confirm(1, 5, row, 1, 2);
        // Two of good 1 at 89.00 plus 8.00 freight make 186.00.
        StandIn.waitFor(() -> shown(a, R.id.tv_real_money).equals("实付款：¥186.00"));
        assertEquals("王芳", shown(a, R.id.tv_name));
        assertEquals("¥8.00", text(shop(a), R.id.tv_freight));

        ((EditText) shop(a).findViewById(R.id.et_leave_msg)).setText("下午送货");
        JsonObject order = submit(a, PayOnLineActivity.class);
        assertEquals("待付款", str(order, "orderStatus"));
        assertEquals("下午送货", str(order, "leaveWord"));
        assertEquals(186.0, order.get("totalAmount").getAsDouble(), 0.001);
        // Submitting from the cart deletes the cart row that the line came from.
        assertNull(server().find("carts", id(row)));
    }

    @Test
    public void aScoreGoodBoughtNowTotalsInPointsFollowsItsQuantityAndPaysOnTheScoreScreen() throws Exception {
        address(login(0), "王芳", true);
        OrderConfirmActivity a = confirm(0, 0, null, 17, 1);
        // Good 17 at 50.00 points is totalled in points, not money.
        StandIn.waitFor(() -> shown(a, R.id.tv_real_money).equals("实付积分：50.00积分"));
        ((ListView) shop(a).findViewById(R.id.nslv_order_goods)).getChildAt(0).findViewById(R.id.widget_number_plus).performClick();
        StandIn.waitFor(() -> shown(a, R.id.tv_real_money).equals("实付积分：100.00积分"));

        JsonObject order = submit(a, PayOnLineScoreActivity.class);
        assertEquals(2, order.getAsJsonArray("recordList").get(0).getAsJsonObject().get("num").getAsInt());
        // The stored record keeps the quantity 2, and orderChar is 4 for this order.
        assertEquals(4, order.get("orderChar").getAsInt());
    }

    @Test
    public void withoutAnAddressTheScreenAsksForOneAndRefusesToSubmit() throws Exception {
        // The member is logged in but has no address saved.
        login(0);
        OrderConfirmActivity a = confirm(0, 5, null, 3, 1);
        StandIn.waitFor(() -> a.findViewById(R.id.tv_no_address).getVisibility() == View.VISIBLE);
        assertEquals("您还没有设置地址，马上去设置", shown(a, R.id.tv_no_address));

        // Submitting without an address only shows a toast; no screen is launched.
        a.findViewById(R.id.tv_good_detail_action).performClick();
        assertEquals("请先添加收货地址", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void aFreightThatFailsStillListsTheGoodsAndSubmits() throws Exception {
        address(login(0), "王芳", true);
        String path = "/mobile/buyer/view/good/get-freight";
        // Every freight request fails with a message while the test runs, and the handler it
        // replaced is put back in finally.
        StubServer.Handler freight = server().route(path, r -> StubServer.fail(0, "运费计算失败"));
        try {
            OrderConfirmActivity a = confirm(0, 5, null, 3, 1);
            // The shop row shows that the goods are still listed after the failed freight call,
            // and the server's message is toasted.
            StandIn.waitFor(() -> shop(a) != null);
            assertEquals("运费计算失败", ShadowToast.getTextOfLatestToast());
            assertEquals("待付款", str(submit(a, PayOnLineActivity.class), "orderStatus"));
        } finally {
            server().route(path, freight);
        }
    }

    @Test
    public void anAddressPickedFromTheListIsShownAndOrderedTo() throws Exception {
        JsonObject member = login(0);
        address(member, "王芳", true);
        address(member, "赵强", false);
        OrderConfirmActivity a = confirm(0, 5, null, 3, 1);
        StandIn.waitFor(() -> shown(a, R.id.tv_name).equals("王芳"));

        a.findViewById(R.id.rl_address).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, pick).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.ptrlv_address)).getRefreshableView();
        // getRefreshableView gives the ListView inside the pull-to-refresh view; a count above 2
        // means both addresses have loaded beside the header.
        StandIn.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        // the default address is row 1 (after the list's header), the other one row 2
        rows.performItemClick(null, 2, 2);
        // Hands the address screen's result code and intent back to the order screen, as Android
        // would once that screen finishes.
        shadowOf(a).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("赵强", shown(a, R.id.tv_name));

        // The total is worked out again for the new address before submitting, and the order is
        // stored with the picked receiver.
        StandIn.waitFor(() -> shown(a, R.id.tv_real_money).equals("实付款：¥199.00"));
        assertEquals("赵强", str(submit(a, PayOnLineActivity.class), "receiveName"));
    }
}
