/*
 * Checks the cart tab of MainActivity against carts seeded on the stub server by OrderFixture. It
 * covers how goods are grouped by shop, how the total follows the ticks, the edit-mode count
 * changes and deletes, a failed list load, and the intent that checkout sends. Each shop row in
 * the shops list holds its own nested ListView of goods, and good(i, j) reads through both levels.
 * @Before always logs in and seeds the four cart rows before the tab opens, so the first list
 * request already sees them.
 */
package com.tortevex.bagushangcheng.cart;

import static com.tortevex.bagushangcheng.mine.order.OrderFixture.cart;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.id;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.login;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.server;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.sureInDialog;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.cart.mode.CartShopInfo;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshScrollView;
import com.tortevex.bagushangcheng.goodDetails.CartActivity;
import com.tortevex.bagushangcheng.goodDetails.OrderConfirmActivity;
import com.tortevex.bagushangcheng.home.Screens;
import com.tortevex.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest {
    private JsonObject shirt, nuts, mask;
    private MainActivity main;
    private View cart;

    /** Two goods of shop BG001, one of BG002, one invalid; then the cart tab. */
    @Before
    public void openCartTab() throws Exception {
        JsonObject member = login(0);
        shirt = cart(member, 1, 2, true);
        nuts = cart(member, 5, 1, true);
        cart(member, 12, 1, true);
        mask = cart(member, 9, 1, false);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_cart).performClick();
        // Waiting for two shop rows is enough, because the invalid good goes to its own list and
        // not into a third shop row.
        StandIn.waitFor(() -> cartView() != null && shops().getChildCount() == 2);
        cart = cartView();
    }

    /**
     * Finds the fragment by type. This gives null until the tab has added the fragment and until
     * that fragment has a view, so the wait above polls it.
     */
    private View cartView() {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CartFragment) {
                return f.getView();
            }
        }
        return null;
    }

    private ListView shops() {
        return (ListView) cartView().findViewById(R.id.ptrlv_cart_valid_good);
    }

    /** The good row j of shop row i, as the list shows it now. */
    private View good(int i, int j) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) shops().getChildAt(i).findViewById(R.id.nslv_cart)).getChildAt(j);
    }

    private void tap(View row, int id) {
        row.findViewById(id).performClick();
    }

    @Test
    public void goodsShowByShopWithInvalidOnesApartAndTheTotalFollowsTheTicks() throws Exception {
        assertEquals("仓库编号：BG001", text(shops().getChildAt(0), R.id.tv_warehourse_num));
        assertEquals("男士纯棉衬衫", text(good(0, 0), R.id.tv_cart_name));
        assertEquals("×2", text(good(0, 0), R.id.tv_cart_num));
        assertEquals(1, ((ListView) cart.findViewById(R.id.ptrlv_cart_invalid_good)).getAdapter().getCount());

        // Shop 0 holds the shirt at 2 × 89.00 = 178.00 and the nuts at 59.90, and shop 1 holds
        // 159.00. Ticking shop 1 gives 178.00 + 159.00 = 337.00, and tick-all gives 337.00 + 59.90
        // = 396.90.
        tap(good(0, 0), R.id.cb_cart_listview);
        assertEquals("￥178.00", text(cart, R.id.tv_all_money));
        tap(shops().getChildAt(1), R.id.cb_cart);
        assertEquals("￥337.00", text(cart, R.id.tv_all_money));
        tap(cart, R.id.cb_cart_all);
        assertEquals("￥396.90", text(cart, R.id.tv_all_money));
        tap(cart, R.id.cb_cart_all);
        assertEquals("￥0.00", text(cart, R.id.tv_all_money));

        // a whole shop ticked, then a good of the other shop: redrawing the shop rows keeps that tick
        tap(shops().getChildAt(0), R.id.cb_cart);
        // The shop 0 tick (237.90) plus the single good of shop 1 (159.00) gives 396.90 only if
        // redrawing kept the shop 0 tick.
        tap(good(1, 0), R.id.cb_cart_listview);
        assertTrue(((CheckBox) good(1, 0).findViewById(R.id.cb_cart_listview)).isChecked());
        assertEquals("￥396.90", text(cart, R.id.tv_all_money));

        // a ticked good's count changed in edit mode counts in the total
        tap(cart, R.id.tv_cart_edit);
        tap(good(0, 1), R.id.widget_number_plus);
        StandIn.waitFor(() -> text(good(0, 1), R.id.tv_cart_num).equals("×2"));
        // Raising the nuts from 1 to 2 adds one more 59.90: 396.90 + 59.90 = 456.80.
        assertEquals("￥456.80", text(cart, R.id.tv_all_money));
    }

    @Test
    public void editModeChangesTheCountAndDeletesTickedAndInvalidGoods() throws Exception {
        // a later page pulled up first; a delete still reloads the list from its first page
        PullToRefreshScrollView list = (PullToRefreshScrollView) cart.findViewById(R.id.ptrsv_cart);
        // Scrolling by the content's height puts the view at its bottom, so the pull that follows
        // loads a later page, not a refresh.
        list.getRefreshableView().scrollTo(0, list.getRefreshableView().getChildAt(0).getHeight());
        Screens.pull(list, false);
        // A condition that is always true still waits until no request is in flight, so the page
        // answer has landed before edit mode opens.
        StandIn.waitFor(() -> true);
        tap(cart, R.id.tv_cart_edit);
        // a count the server refuses is shown as the stored one again
        String path = "/mobile/buyer/view/shoppingCart/changGoodNum";
        // route hands back the handler it replaces, and the finally block puts that handler back
        // so the refusal cannot reach later tests that share this server.
        StubServer.Handler counts = server().route(path, r -> StubServer.fail(0, "库存不足"));
        try {
            tap(good(0, 1), R.id.widget_number_plus);
            StandIn.waitFor(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server().route(path, counts);
        }
        assertEquals("1", text(good(0, 1), R.id.widget_number_text));
        tap(good(0, 1), R.id.widget_number_plus);
        StandIn.waitFor(() -> text(good(0, 1), R.id.tv_cart_num).equals("×2"));
        // The row that the fixture returned is read after the change, so the server must update
        // that same object in place.
        assertEquals(2, nuts.get("cartGoodNum").getAsInt());

        // In edit mode this button deletes the ticked goods, and with none ticked it only shows a
        // toast.
        tap(cart, R.id.tv_account_money);
        assertEquals("请选中您要删除的商品", ShadowToast.getTextOfLatestToast());
        tap(good(0, 0), R.id.cb_cart_listview);
        tap(cart, R.id.tv_account_money);
        sureInDialog();
        // Waits both for the server to drop the shirt's row and for the reload, after which the
        // nuts have moved up to row 0.
        StandIn.waitFor(() -> server().find("carts", id(shirt)) == null && good(0, 0) != null
                && "每日坚果礼盒".equals(text(good(0, 0), R.id.tv_cart_name)));

        tap(cart, R.id.tv_clear_invalid_good);
        StandIn.waitFor(() -> cart.findViewById(R.id.tv_clear_invalid_good).getVisibility() == View.GONE);
        assertNull(server().find("carts", id(mask)));

        // the deleted good is not checked out either
        tap(cart, R.id.tv_cart_edit);
        tap(cart, R.id.tv_account_money);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aCartWhoseListFailedStillTicksAllAndEdits() throws Exception {
        String path = "/mobile/buyer/view/shoppingCart/shoppingCart-list";
        // Set by the handler, so the taps below run only once the failed list answer has come
        // back.
        boolean[] asked = {false};
        StubServer.Handler list = server().route(path, r -> {
            asked[0] = true;
            return StubServer.fail(0, "系统繁忙");
        });
        try {
            CartActivity page = Robolectric.buildActivity(CartActivity.class).setup().get();
            StandIn.waitFor(() -> asked[0]);
            // On a cart whose list never loaded, tick-all and edit must still respond; the label
            // switching to 完成 shows that edit mode was entered.
            tap(page.findViewById(R.id.fragment_cart), R.id.cb_cart_all);
            tap(page.findViewById(R.id.fragment_cart), R.id.tv_cart_edit);
            assertEquals("完成", text(page.findViewById(R.id.fragment_cart), R.id.tv_cart_edit));
        } finally {
            server().route(path, list);
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void checkoutOpensOrderConfirmWithTheTickedGoodsOnly() throws Exception {
        tap(cart, R.id.tv_account_money);
        assertEquals("请选择商品", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        tap(good(0, 1), R.id.cb_cart_listview);
        tap(cart, R.id.tv_account_money);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderConfirmActivity.class.getName(), next.getComponent().getClassName());
        // Only the ticked nuts are sent, so the extra holds one shop with one good, and the cart
        // id ties that good back to the seeded row.
        List<CartShopInfo> shops = (List<CartShopInfo>) next.getSerializableExtra("goodInfo");
        assertEquals(1, shops.size());
        assertEquals(1, shops.get(0).cartGoodsList.size());
        assertEquals(id(nuts), shops.get(0).cartGoodsList.get(0).cartId);
    }
}
