/*
 * Tests the pay screen opened by scanning a merchant's code, where a bill may be split into
 * points, an online part and cash. Each test logs in a member with a given points balance, opens
 * the screen for a merchant code, fills the form through submit() and reads the toast it leaves.
 * Results are checked on the member row and on the declaration tables of the server, looked up by
 * the bill number shown on the screen. The tests cover a payment made all in points, an online
 * part that is cancelled, the form's validation order, the fields that show and hide, setting a
 * pay password and a merchant that does not load.
 */
package com.tortevex.bagushangcheng.home.PayByScan;

import static com.tortevex.bagushangcheng.mine.order.OrderFixture.PAY_PASSWORD;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.login;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.next;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.num;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.open;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.server;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.setPayPassword;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.shown;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.widget.gridpasswordview.GridPasswordView;
import com.tortevex.bagushangcheng.mine.order.PaySuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayByScanActivityTest {
    /**
     * The member row from login, read after paying to see the balance change.
     */
    private JsonObject member;
    private PayByScanActivity a;

    /** The pay screen as a scan of merchant 1's code opens it (ScanActivityTest shows the scan). */
    private void scanMerchant(double points) throws Exception {
        // Logs in with the given balance before the screen opens, since the screen reads the
        // member when it loads.
        member = login(points);
        scanMerchant();
    }

    private void scanMerchant() throws Exception {
        a = open(PayByScanActivity.class, new Intent().putExtra("code", "1"));
        // The merchant name shows once the merchant has loaded, and only then can the form be
        // submitted.
        StandIn.waitFor(() -> shown(a, R.id.tv_pay_merchant_name).equals("老城记粤菜馆"));
    }

    /**
     * Fills the five fields in the order goods, amount, points, online, cash, and empty strings
     * leave a field blank; it returns the latest toast, which may come from an earlier action if
     * this click shows none.
     */
    private String submit(String goods, String amount, String points, String online, String cash) {
        int[] fields = {R.id.et_pay_good_info, R.id.et_pay_consume_money, R.id.et_pay_real_pay_score,
                R.id.et_pay_pay_oline, R.id.et_pay_real_pay_money};
        String[] values = {goods, amount, points, online, cash};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(values[i]);
        }
        a.findViewById(R.id.btn_pay_now).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Finds the row with the given bill number in the named table, or returns null when no row has
     * it.
     */
    private static JsonObject declaration(String table, String no) throws Exception {
        for (JsonElement e : server().table(table)) {
            if (no.equals(str(e.getAsJsonObject(), "declarationrNo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aDeclarationAllInPointsSettlesAndOpensPaySuccess() throws Exception {
        scanMerchant(500);
        String bill = shown(a, R.id.tv_pay_baodan_num);
        // The points figure shown equals the 500 the member was given.
        assertEquals("500.00", shown(a, R.id.tv_pay_obtain_score));
        ((GridPasswordView) a.findViewById(R.id.gpv_pay_password)).setPassword(PAY_PASSWORD);

        submit("午餐", "80", "100", "", "");
        assertEquals(PaySuccessActivity.class.getName(), next(a));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("type", 0));
        // The balance falls from 500 by the 100 points entered to 400, and the declaration stores
        // the goods text under the bill number.
        assertEquals(400, num(member, "scanCodePoints"), 0.001);
        assertEquals("午餐", str(declaration("declarations", bill), "goodInfo"));
    }

    @Test
    public void anOnlinePartGoesToAlipayWhichLeavesTheDeclarationUnpaid() throws Exception {
        scanMerchant(0);
        String bill = shown(a, R.id.tv_pay_baodan_num);
        // Without a pay method chosen, an online part is refused before anything is sent.
        assertEquals("请选择支付方式和金额", submit("晚餐", "50", "", "50", ""));

        a.findViewById(R.id.cb_zhifubao).performClick();
        submit("晚餐", "50", "", "50", "");
        StandIn.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // The cancelled payment leaves the bill among the pending declarations with its online
        // part, and no settled declaration.
        assertEquals("50.00", str(declaration("pendingDeclarations", bill), "onlinePay"));
        assertNull(declaration("declarations", bill));
    }

    @Test
    public void theFormRefusesWhatDoesNotAddUp() throws Exception {
        scanMerchant(50);
        // 0.1 + 0.2 adds up to 0.3 (though not exactly in doubles): only the pay method is missing.
        assertEquals("请选择支付方式和金额", submit("午餐", "0.3", "", "0.1", "0.2"));
        // An empty goods field is refused before the amount is checked.
        assertEquals("请输入商品信息", submit("", "80", "100", "", ""));
        // An amount of 0 counts as no amount.
        assertEquals("请输入总金额", submit("午餐", "0", "", "", ""));
        // 30 + 30 = 60 does not equal 80, so the parts are refused.
        assertEquals("支付金额要等于消费金额", submit("午餐", "80", "", "30", "30"));
        ((GridPasswordView) a.findViewById(R.id.gpv_pay_password)).setPassword(PAY_PASSWORD);
        // The password is set so that the balance check is reached: 100 points asked against 50
        // held.
        assertEquals("您的扫码付积分不足", submit("午餐", "80", "100", "", ""));
        // No check opened any other screen.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void thePointsFieldShowsThePasswordRowAndTheCashLabelTogglesTheCashField() throws Exception {
        scanMerchant(50);
        ((EditText) a.findViewById(R.id.et_pay_real_pay_score)).setText("0");
        assertEquals(View.GONE, a.findViewById(R.id.gpv_pay_password).getVisibility());
        ((EditText) a.findViewById(R.id.et_pay_real_pay_score)).setText("10");
        assertEquals(View.VISIBLE, a.findViewById(R.id.gpv_pay_password).getVisibility());

        // Each tap on the cash label flips the cash field, hidden and then shown again.
        a.findViewById(R.id.tv_all_money_scan).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.et_pay_real_pay_money).getVisibility());
        a.findViewById(R.id.tv_all_money_scan).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.et_pay_real_pay_money).getVisibility());
    }

    @Test
    public void withoutAPayPasswordTheScreenSetsOneAndThenShowsThePasswordRow() throws Exception {
        member = login(50);
        // A blank pay password makes the screen offer to set one instead of showing the password
        // row.
        member.addProperty("paymentPassword", "");
        scanMerchant();
        assertEquals(View.GONE, a.findViewById(R.id.ll_pay_password).getVisibility());

        a.findViewById(R.id.et_pay_set_password).performClick();
        // Once a password is set, the password row shows and the entry for setting one hides.
        setPayPassword(a);
        StandIn.waitFor(() -> a.findViewById(R.id.ll_pay_password).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.et_pay_set_password).getVisibility());
    }

    @Test
    public void aMerchantThatDoesNotLoadLeavesAFormThatRefusesToPay() throws Exception {
        login(50);
        // Merchant code 99 does not load, so the screen shows a toast and leaves the merchant
        // unset.
        a = open(PayByScanActivity.class, new Intent().putExtra("code", "99"));
        StandIn.waitFor(() -> "商户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Submitting without a merchant is refused, even with a complete form.
        assertEquals("未获取到商户信息", submit("午餐", "80", "100", "", ""));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
