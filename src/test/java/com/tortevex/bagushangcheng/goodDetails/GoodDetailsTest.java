/*
 * Checks the good details screen on Robolectric against the StandIn.server() tables. It covers how
 * each kind of good shows its price or points, stock, group counts and status, as well as the
 * parameter and spec dialogs, buying, adding to the cart and collecting. details() opens a screen
 * and waits for it to load, chooseSpec() ticks spec values and started() takes and checks the next
 * screen launched. Tests that change a route or a row on the server undo the change in finally.
 * Tests that act as a member read the server's tables to see what was stored.
 */
package com.tortevex.bagushangcheng.goodDetails;

import static com.tortevex.bagushangcheng.home.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.cart.mode.CartGoodListInfo;
import com.tortevex.bagushangcheng.cart.mode.CartShopInfo;
import com.tortevex.bagushangcheng.home.Screens;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.MyCollectActivity;
import com.tortevex.bagushangcheng.mine.login.LoginActivity;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoodDetailsTest {

    /** The details of a good of kind from (0 score, 1 consume card, 2 flash sale, 3 group buy, 5 common), loaded. */
    static GoodDetailsActivity details(int from, long goodId) throws Exception {
        // Called first only for its effect; the returned server is not used here.
        StandIn.server();
        Bundle extras = new Bundle();
        extras.putInt("from", from);
        extras.putLong("goodId", goodId);
        GoodDetailsActivity activity = Screens.open(GoodDetailsActivity.class, extras);
        // The name text is polled until it is non-empty, which marks the details as having
        // arrived.
        StandIn.waitFor(() -> text(activity, R.id.tv_good_detail_good_name).length() > 0);
        return activity;
    }

    /** Ticks value i of spec group g in the spec dialog. */
    private static void chooseSpec(Dialog dialog, int g, int i) {
        // Row views come from each adapter's getView, not from the lists' children: group g's row
        // holds the grid of values, and the spec name inside value i gets the click.
        AdapterView<?> groups = (AdapterView<?>) dialog.findViewById(R.id.lv);
        AdapterView<?> values = (AdapterView<?>) ((ListAdapter) groups.getAdapter()).getView(g, null, groups)
                .findViewById(R.id.nsgv);
        ((ListAdapter) values.getAdapter()).getView(i, null, values).findViewById(R.id.tvSpecName).performClick();
    }

    /**
     * Takes the next launched intent off Robolectric's queue, checks that it targets screen and
     * returns it for checks on its extras; if nothing was launched the intent is null and
     * getComponent throws.
     */
    private static Intent started(GoodDetailsActivity activity, Class<?> screen) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachKindShowsItsPriceOrPointsStockAndCountdown() throws Exception {
        GoodDetailsActivity common = details(5, 1);
        // Good 1 as a common good shows price 89.00, stock 5, a count of four comments with one
        // comment shown, and two children in the detail layout.
        assertEquals("男士纯棉衬衫", text(common, R.id.tv_good_detail_good_name));
        assertEquals("¥89.00", text(common, R.id.tv_good_detail_good_money));
        assertEquals("库存 5", text(common, R.id.tv_good_detail_storage_num));
        assertEquals("商品评价(4)", text(common, R.id.tv_good_detail_comment_num));
        assertEquals("线头很多，不满意。", text(common, R.id.tv_comment_content));
        assertEquals(2, ((LinearLayout) common.findViewById(R.id.ll_good_detail)).getChildCount());

        // Kinds 0 and 1 show points in place of a price, and goods 17 and 22 both cost 50.00
        // points.
        assertEquals("50.00积分", text(details(0, 17), R.id.tv_good_detail_good_score));
        assertEquals("50.00积分", text(details(1, 22), R.id.tv_good_detail_good_score));

        // Flash sale 1 shows its sale price beside the original 159.00 and counts down to its end.
        GoodDetailsActivity flash = details(2, 1);
        assertEquals("¥99.00", text(flash, R.id.tv_good_detail_good_money));
        assertEquals("原价格：159.00元", text(flash, R.id.tv_good_detail_good_money_original));
        assertEquals("距结束", text(flash, R.id.tv_good_detail_status));
        assertEquals("库存 20", text(flash, R.id.tv_good_detail_storage_num));

        GoodDetailsActivity group = details(3, 1);
        assertEquals("5人可成团", text(group, R.id.tv_group_buy));
        assertEquals("3人已参团", text(group, R.id.tv_group_already));
        assertEquals("距结束", text(group, R.id.tv_good_detail_status));
        // Group buy 2 has not started, so its status counts to the start and buy1 is refused with
        // a toast.
        GoodDetailsActivity later = details(3, 2);
        assertEquals("距开始", text(later, R.id.tv_good_detail_status));
        later.findViewById(R.id.tv_good_detail_buy1).performClick();
        assertEquals("活动还未开始", ShadowToast.getTextOfLatestToast());

        // a good without pictures still shows its page
        JsonObject bare = StandIn.server().find("goods", 5).deepCopy();
        bare.addProperty("goodMainPics", "");
        StandIn.server().insert("goods", bare);
        try {
            assertEquals("每日坚果礼盒", text(details(5, bare.get("id").getAsLong()), R.id.tv_good_detail_good_name));
        } finally {
            StandIn.server().table("goods").remove(bare);
        }
    }

    @Test
    public void anEndedFlashSaleOrGroupBuyLoadsItsPageOnce() throws Exception {
        // Routing a path returns the handler it replaces. The wrapper counts each info request and
        // passes it on, and the one-slot arrays let the lambdas reach values set later.
        String[] infoPaths = {"/mobile/view/buyer/goodseckill/goodseckill-info", "/mobile/view/buyer/goodGroup/goodGroup-info"};
        for (int kind = 0; kind < 2; kind++) {
            String path = infoPaths[kind];
            int[] loads = {0};
            StubServer.Handler[] info = {null};
            info[0] = StandIn.server().route(path, r -> {
                loads[0]++;
                return info[0].handle(r);
            });
            try {
                // For kind 2 or 3, detail id 3 has already ended, so the status reads as ended.
                GoodDetailsActivity ended = details(2 + kind, 3);
                assertEquals("已结束", text(ended, R.id.tv_good_detail_status));
                // Two seconds of main-looper time let any countdown tick or finish. The page must
                // still have been fetched just once, with no reload when the time runs out.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
                StandIn.waitFor(() -> true);
                assertEquals(1, loads[0]);
            } finally {
                StandIn.server().route(path, info[0]);
            }
        }
    }

    @Test
    public void parametersAndCommentPicturesOpen() throws Exception {
        GoodDetailsActivity activity = details(5, 1);
        // The parameter dialog lists name and value rows; its first row pairs the product-name
        // label with the good's name.
        activity.findViewById(R.id.tv_good_detail_parameter).performClick();
        AdapterView<?> params = (AdapterView<?>) Screens.dialog().findViewById(R.id.lv);
        assertEquals("品名", Screens.rows(params, R.id.tv_params_name).get(0));
        assertEquals("男士纯棉衬衫", Screens.rows(params, R.id.tv_params_value).get(0));

        // Tapping the first comment's picture row launches the image viewer activity with that
        // picture's path under picStrs.
        Screens.tapRow((AdapterView<?>) activity.findViewById(R.id.nsgv_comment), 0);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.connect.avatar.ImageActivity", viewer.getComponent().getClassName());
        assertEquals("images/appraise/4-1.jpg", viewer.getStringExtra("picStrs"));
    }

    @Test
    public void specDecidesPriceAndStockAndQuantityStaysWithinStock() throws Exception {
        Screens.logIn("选规格");
        GoodDetailsActivity activity = details(5, 1);
        activity.findViewById(R.id.tv_add_to_cart).performClick();
        Dialog dialog = Screens.dialog();
        // Before any spec is picked, the dialog shows the good's whole stock, 5.
        assertEquals("库存：5", Screens.text(dialog, R.id.tvStock));
        // Value 1 of group 0 with value 0 of group 1 costs 99.00 and has stock 1. The dialog
        // writes its price with the full-width yuan sign, unlike the detail page.
        chooseSpec(dialog, 0, 1);
        chooseSpec(dialog, 1, 0);
        TextView price = (TextView) dialog.findViewById(R.id.tvPrice);
        StandIn.waitFor(() -> "￥99.00".equals(price.getText().toString()));
        assertEquals("库存：1", Screens.text(dialog, R.id.tvStock));
        TextView number = (TextView) dialog.findViewById(R.id.etCartChildNum);
        // Typing 5 against stock 1 is clamped to 1, and plus cannot pass it.
        number.setText("5");
        assertEquals("1", number.getText().toString());
        dialog.findViewById(R.id.btnCarChildAdd).performClick();
        assertEquals("1", number.getText().toString());

        // The other pair of values has stock 0, so the quantity drops to 0 and confirming is
        // refused with a toast.
        chooseSpec(dialog, 0, 0);
        chooseSpec(dialog, 1, 1);
        StandIn.waitFor(() -> "库存：0".equals(Screens.text(dialog, R.id.tvStock)));
        assertEquals("0", number.getText().toString());
        dialog.findViewById(R.id.btnSure).performClick();
        assertEquals("购买数量要大于1", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void groupBuyQuantityStaysWithinTheLimitAndGoesToOrderConfirm() throws Exception {
        Screens.logIn("团购人");
        GoodDetailsActivity activity = details(3, 1);
        // On a group buy, buy1 opens the quantity dialog; typing 5 is clamped to the limit of 2,
        // and plus stays at 2.
        activity.findViewById(R.id.tv_good_detail_buy1).performClick();
        Dialog dialog = Screens.dialog();
        TextView number = (TextView) dialog.findViewById(R.id.etCartChildNum);
        number.setText("5");
        assertEquals("2", number.getText().toString());
        dialog.findViewById(R.id.btnCarChildAdd).performClick();
        assertEquals("2", number.getText().toString());
        dialog.findViewById(R.id.btnSure).performClick();
        // Order confirm gets goodtype 3, the limit and one line for good 16, because group buy
        // detail id 1 and its good id differ.
        Intent confirm = started(activity, OrderConfirmActivity.class);
        assertEquals(3, confirm.getIntExtra("goodtype", 0));
        assertEquals(2, confirm.getIntExtra("limitBuyNum", 0));
        CartGoodListInfo line = ((List<CartShopInfo>) confirm.getSerializableExtra("goodInfo")).get(0).cartGoodsList.get(0);
        assertEquals(16, line.goodId);
        assertEquals(2, line.cartGoodNum);
    }

    @Test
    public void buyNowOpensOrderConfirmWithTheGoodSpecAndQuantity() throws Exception {
        Screens.logIn("买家");
        // buy2 on common good 3 buys at once. Value 1 of group 0 has stock 4, and plus raises the
        // quantity from 1 to 2.
        GoodDetailsActivity activity = details(5, 3);
        activity.findViewById(R.id.tv_good_detail_buy2).performClick();
        Dialog dialog = Screens.dialog();
        chooseSpec(dialog, 0, 1);
        StandIn.waitFor(() -> "库存：4".equals(Screens.text(dialog, R.id.tvStock)));
        dialog.findViewById(R.id.btnCarChildAdd).performClick();
        dialog.findViewById(R.id.btnSure).performClick();
        Intent confirm = started(activity, OrderConfirmActivity.class);
        assertEquals(5, confirm.getIntExtra("goodtype", 0));
        CartGoodListInfo line = ((List<CartShopInfo>) confirm.getSerializableExtra("goodInfo")).get(0).cartGoodsList.get(0);
        assertEquals(3, line.goodId);
        assertEquals("41", line.cartSpec);
        assertEquals(2, line.cartGoodNum);
    }

    @Test
    public void addingToTheCartAsksForLoginFirst() throws Exception {
        // While logged out, confirming the dialog must launch the login screen.
        AccountConfig.setLoginState(false);
        GoodDetailsActivity activity = details(5, 12);
        activity.findViewById(R.id.tv_add_to_cart).performClick();
        Screens.dialog().findViewById(R.id.btnSure).performClick();
        started(activity, LoginActivity.class);

        // After logging in, the same screen is used again. Any toast marks the server's reply; the
        // carts table must then hold a row for this member and good 12, and the toast text serves
        // as the failure message.
        long memberId = Screens.logIn("加购人");
        activity.findViewById(R.id.tv_add_to_cart).performClick();
        Screens.dialog().findViewById(R.id.btnSure).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        boolean inCart = false;
        for (JsonElement row : StandIn.server().table("carts")) {
            inCart |= row.getAsJsonObject().get("memberId").getAsLong() == memberId
                    && row.getAsJsonObject().get("goodId").getAsLong() == 12;
        }
        assertTrue(ShadowToast.getTextOfLatestToast(), inCart);
    }

    @Test
    public void collectAndUncollectEveryKind() throws Exception {
        AccountConfig.setLoginState(false);
        GoodDetailsActivity guest = details(5, 5);
        // A guest's tap launches login and leaves the box unchecked.
        guest.findViewById(R.id.cb_collect).performClick();
        started(guest, LoginActivity.class);
        assertFalse(((CheckBox) guest.findViewById(R.id.cb_collect)).isChecked());

        long memberId = Screens.logIn("收藏家");
        // Each row holds the kind, the detail id and the good id the collect row stores; flash
        // sale 1 and group buy 1 stand for goods 12 and 16.
        long[][] kinds = {{5, 5, 5}, {2, 1, 12}, {3, 1, 16}};
        for (long[] kind : kinds) {
            GoodDetailsActivity activity = details((int) kind[0], kind[1]);
            activity.findViewById(R.id.cb_collect).performClick();
            // Waits until the collects table holds the row; only then must the box be checked.
            StandIn.waitFor(() -> collected(memberId, kind[2]) != null);
            assertTrue(((CheckBox) activity.findViewById(R.id.cb_collect)).isChecked());
            // For the common good, the collect list must show good 5's name, and after
            // uncollecting it must show its empty view.
            if (kind[0] == 5) {
                MyCollectActivity list = Screens.open(MyCollectActivity.class, null);
                Screens.waitRows(Screens.list(list.getWindow().getDecorView(), R.id.ptrlv_my_collect), R.id.tv_Name,
                        Collections.singletonList("每日坚果礼盒"));
            }
            activity.findViewById(R.id.cb_collect).performClick();
            // Uncollecting is awaited through its success toast, and then the row must be gone
            // from the table.
            StandIn.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(collected(memberId, kind[2]));
            if (kind[0] == 5) {
                MyCollectActivity list = Screens.open(MyCollectActivity.class, null);
                StandIn.waitFor(() -> list.findViewById(R.id.ll_my_collect_empty).getVisibility() == View.VISIBLE);
            }
            // Clearing toasts stops the next kind's wait from matching this kind's toast.
            ShadowToast.reset();
        }
    }

    /**
     * Scans the collects table and returns the first row with both ids, or null when there is
     * none.
     */
    private static JsonElement collected(long memberId, long goodId) throws Exception {
        for (JsonElement row : StandIn.server().table("collects")) {
            if (row.getAsJsonObject().get("memberId").getAsLong() == memberId
                    && row.getAsJsonObject().get("goodId").getAsLong() == goodId) {
                return row;
            }
        }
        return null;
    }
}
