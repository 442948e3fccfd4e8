/*
 * Checks the two pay screens, PayOnLineActivity and PayOnLineScoreActivity, against orders and
 * members made by OrderFixture. Each test opens a screen on an order number, waits for its loads,
 * types points and the pay password through enter, and taps pay. It then checks the toast, the
 * next started screen, and the orderStatus and points the server left on the fixture's own row
 * objects. Handlers swapped with route are put back in finally blocks. ShadowToast.reset clears an
 * earlier toast before a wait that looks for the same text again.
 */
package com.tortevex.bagushangcheng.mine.order;

import static com.tortevex.bagushangcheng.mine.order.OrderFixture.PAY_PASSWORD;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.login;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.next;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.num;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.open;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.order;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.orderNo;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.setPayPassword;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.shown;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.utils.SharedPreferencesUtil;
import com.tortevex.bagushangcheng.general.widget.gridpasswordview.GridPasswordView;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.ChangePasswordActivity;
import com.tortevex.stubserver.StubServer;
import com.unionpay.uppay.PayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayOnLineActivityTest {

    /** The pay screen as the order list opens it (order number only) or, with a goodType, as order confirm does. */
    private static <T extends Activity> T pay(Class<T> screen, JsonObject order, int goodType) throws Exception {
        // Waits until the available-points line contains 积分, the sign that the member's points
        // have been read.
        T a = open(screen, orderNo(order).putExtra("goodType", goodType));
        StandIn.waitFor(() -> shown(a, R.id.tv_all_score).contains("积分"));
        return a;
    }

    /**
     * A null argument leaves that field as it was, so a later call keeps the points or password
     * typed by an earlier one. Pay is tapped every time.
     */
    private static void enter(Activity a, String points, String password) {
        if (points != null) {
            ((EditText) a.findViewById(R.id.et_real_score)).setText(points);
        }
        if (password != null) {
            ((GridPasswordView) a.findViewById(R.id.gpv_pay_password)).setPassword(password);
        }
        a.findViewById(R.id.tv_pay_now).performClick();
    }

    @Test
    public void pointsWithThePayPasswordSettleTheOrderAndOpenPaySuccess() throws Exception {
        JsonObject member = login(1000);
        JsonObject order = order(member, "待付款", 3, 1, 1, 0);
        PayOnLineActivity a = pay(PayOnLineActivity.class, order, 5);
        assertEquals("应付金额：￥199.00", shown(a, R.id.tv_pay_money));
        assertEquals("当前账号可用1000.0积分", shown(a, R.id.tv_all_score));
        ((EditText) a.findViewById(R.id.et_real_score)).setText(".");
        assertEquals("应付金额：￥199.00", shown(a, R.id.tv_pay_money));

        // 248.75 points cover the whole 199.00 at 100 points per 80 of money (199 × 100 / 80 =
        // 248.75). The member's 1000 drop to 751.25, and the order moves to 待发货 with dikouPoints
        // 248.75.
        enter(a, "248.75", PAY_PASSWORD);
        assertEquals("应付金额：￥0.00", shown(a, R.id.tv_pay_money));
        assertEquals(PaySuccessActivity.class.getName(), next(a));
        assertEquals("待发货", str(order, "orderStatus"));
        assertEquals(248.75, num(order, "dikouPoints"), 0.001);
        assertEquals(751.25, num(member, "totalPoints"), 0.001);
    }

    @Test
    public void aWrongPayPasswordOrTooManyPointsAreRefused() throws Exception {
        JsonObject member = login(100);
        JsonObject order = order(member, "待付款", 3, 1, 1, 0);
        PayOnLineActivity a = pay(PayOnLineActivity.class, order, 5);
        // Points without a password are refused at once with a toast.
        enter(a, "50", null);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // The points field still holds 50 from the call above. A wrong password gives no toast to
        // wait for, so the test waits a fixed 1.5 s. It then checks that nothing was started and
        // that neither the order nor the points changed.
        enter(a, null, "654321");
        long end = System.currentTimeMillis() + 1500;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("待付款", str(order, "orderStatus"));
        assertEquals(100, num(member, "totalPoints"), 0.001);

        // 150 is more than the member's 100 points. The password field still holds the wrong one,
        // but the points check gives its own toast.
        enter(a, "150", null);
        assertEquals("您的可用积分不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anOrderPaidAlreadyIsRefusedOnEachPayScreenWherePointsAndPayThenDoNothing() throws Exception {
        // The order is already 待发货 and the screen is opened without goodType. The screen reports
        // the order as missing or paid, and a later tap on pay starts nothing.
        JsonObject order = order(login(100), "待发货", 3, 1, 1, 0);
        PayOnLineActivity a = open(PayOnLineActivity.class, orderNo(order));
        StandIn.waitFor(() -> "订单不存在或已支付".equals(ShadowToast.getTextOfLatestToast()));
        enter(a, "50", PAY_PASSWORD);
        assertNull(shadowOf(a).getNextStartedActivity());

        // Cleared so the wait on the score screen cannot be met by the pay screen's toast.
        ShadowToast.reset();
        PayOnLineScoreActivity score = open(PayOnLineScoreActivity.class, orderNo(order).putExtra("goodType", 0));
        StandIn.waitFor(() -> "订单不存在或已支付".equals(ShadowToast.getTextOfLatestToast()));
        enter(score, null, PAY_PASSWORD);
        assertNull(shadowOf(score).getNextStartedActivity());
    }

    @Test
    public void whenThePointsCannotBeReadThePasswordCanBeSetAndTheOrderPaidByMoney() throws Exception {
        JsonObject order = order(login(100), "待付款", 3, 1, 1, 0);
        String path = "/mobile/buyer/after/member/MemberById";
        // route returns the handler it replaces. The member lookup fails while the screen loads,
        // and the finally block puts the normal handler back for the rest of the test.
        StubServer.Handler points = OrderFixture.server().route(path, r -> StubServer.fail(0, "查询失败"));
        PayOnLineActivity a = open(PayOnLineActivity.class, orderNo(order));
        try {
            // Even without points the screen shows the 199.00 amount, which marks the end of the
            // load.
            StandIn.waitFor(() -> shown(a, R.id.tv_pay_money).equals("应付金额：￥199.00"));
        } finally {
            OrderFixture.server().route(path, points);
        }
        a.findViewById(R.id.tv_set_password).performClick();
        setPayPassword(a);
        // With neither points nor a password, pay takes the money path, and the test waits for the
        // 支付取消 toast.
        enter(a, null, null);
        StandIn.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutAPayPasswordEachPayScreenSetsOneAndThenShowsItsRow() throws Exception {
        JsonObject member = login(100);
        // Clearing the stored pay password makes the screen hide its password row.
        AccountConfig.setAccountPaymentPassword("");
        PayOnLineActivity a = pay(PayOnLineActivity.class, order(member, "待付款", 3, 1, 1, 0), 5);
        assertEquals(View.GONE, a.findViewById(R.id.rl_payment_password).getVisibility());

        a.findViewById(R.id.tv_set_password).performClick();
        Intent next = shadowOf(a).peekNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), next.getComponent().getClassName());
        // The set-password screen is opened with type 2. Peeking leaves the intent for
        // setPayPassword to take.
        assertEquals(2, next.getIntExtra("type", 0));
        setPayPassword(a);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_payment_password).getVisibility());

        AccountConfig.setAccountPaymentPassword("");
        // Good 18 as a points order (orderChar 4) opens the score screen with goodType 0. After
        // the second clear, that screen hides its password row too.
        PayOnLineScoreActivity score = pay(PayOnLineScoreActivity.class, order(member, "待付款", 18, 1, 4, 0), 0);
        assertEquals(View.GONE, score.findViewById(R.id.rl_payment_password).getVisibility());
        score.findViewById(R.id.tv_set_password).performClick();
        setPayPassword(score);
        assertEquals(View.VISIBLE, score.findViewById(R.id.rl_payment_password).getVisibility());
    }

    @Test
    public void alipayUnionPayAndWeChatStandInsLeaveTheOrderUnpaid() throws Exception {
        JsonObject order = order(login(0), "待付款", 3, 1, 1, 0);
        PayOnLineActivity a = pay(PayOnLineActivity.class, order, 5);
        // The first tap on cb_zhifubao unchecks it and leaves no pay method chosen. The second tap
        // checks it again, and paying then ends in 支付取消 with the order still unpaid.
        a.findViewById(R.id.cb_zhifubao).performClick();
        enter(a, null, null);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.cb_zhifubao).performClick();
        enter(a, null, null);
        StandIn.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("待付款", str(order, "orderStatus"));

        ShadowToast.reset();
        // cb_yinlian starts the UnionPay PayActivity. Building that activity and handing its
        // result back gives the 支付取消 toast.
        a.findViewById(R.id.cb_yinlian).performClick();
        enter(a, null, null);
        assertEquals(PayActivity.class.getName(), next(a));
        Intent unionPay = shadowOf(a).getNextStartedActivity();
        PayActivity plugin = Robolectric.buildActivity(PayActivity.class, unionPay).setup().get();
        shadowOf(a).receiveResult(unionPay, shadowOf(plugin).getResultCode(), shadowOf(plugin).getResultIntent());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.cb_weixin).performClick();
        enter(a, null, null);
        // cb_weixin only sets the is_wxpay preference: the screen stays open, starts nothing, and
        // the order stays 待付款.
        StandIn.waitFor(() -> SharedPreferencesUtil.getBoolean("is_wxpay", false));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("待付款", str(order, "orderStatus"));
    }

    @Test
    public void aPointsOrderIsPaidInPointsOnTheScoreScreen() throws Exception {
        JsonObject member = login(100);
        // On a points order with freight 8, the cb_zhifubao tap leaves the score screen with no
        // pay method, and pay is refused even with the password.
        PayOnLineScoreActivity withFreight = pay(PayOnLineScoreActivity.class, order(member, "待付款", 18, 1, 4, 8), 0);
        withFreight.findViewById(R.id.cb_zhifubao).performClick();
        enter(withFreight, null, PAY_PASSWORD);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());

        JsonObject order = order(member, "待付款", 18, 1, 4, 0);
        PayOnLineScoreActivity a = pay(PayOnLineScoreActivity.class, order, 0);
        // Good 18 at price 24 needs 24 × 100 / 80 = 30 points. With no freight, the payment is
        // points only.
        assertEquals("实付积分：30.00积分", shown(a, R.id.tv_pay_score));
        enter(a, null, null);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // With the password, the 30 points come off the member's 100, leaving 70, and the order
        // becomes 待发货.
        enter(a, null, PAY_PASSWORD);
        assertEquals(PaySuccessActivity.class.getName(), next(a));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("待发货", str(order, "orderStatus"));
        assertEquals(70, num(member, "totalPoints"), 0.001);
    }
}
