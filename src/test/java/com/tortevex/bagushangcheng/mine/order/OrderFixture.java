/*
 * Builds the rows that checkout and order tests start from and holds the screen helpers those
 * tests share. login inserts a member and stores it as the logged-in account. address, cart and
 * order take that member row, copy fields from a good already in the goods table, and insert their
 * rows through server(). Tests read and change the returned JsonObjects as the server's rows, and
 * order adds orderNo and commitTime only after its insert. open, shown, next and the dialog
 * helpers wrap Robolectric so tests can tap views and follow the screens that get started.
 */
package com.tortevex.bagushangcheng.mine.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.utils.MD5;
import com.tortevex.bagushangcheng.mine.AccountConfig;
import com.tortevex.bagushangcheng.mine.ChangePasswordActivity;
import com.tortevex.bagushangcheng.mine.Members;
import com.tortevex.bagushangcheng.mine.model.MemberModel;
import com.tortevex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Rows the checkout and order tests need, made fresh in the stand-in for each test, and a few screen helpers. */
public class OrderFixture {
    /**
     * The plain-text pay password: login stores its MD5, and the tests and setPayPassword type it.
     */
    public static final String PAY_PASSWORD = "123456";

    public static StubServer server() throws IOException {
        return StandIn.server();
    }

    /** A new member with that many points in every pot, identity verified, pay password set, logged in. */
    public static JsonObject login(double points) throws IOException {
        JsonObject member = new JsonObject();
        // Phone numbers stay distinct by counting the members already in the table: with none the
        // number is 13710000000, with three it is 13710000003.
        member.addProperty("phoneNo", "137" + (10000000 + server().table("members").size()));
        member.addProperty("nickName", "测试会员");
        member.addProperty("paymentPassword", MD5.getMD5ofStr(PAY_PASSWORD));
        for (String pot : new String[]{"points", "totalPoints", "countPoints", "scanCodePoints", "consumerCardPoints",
                "integralPoints", "moneyPoints"}) {
            member.addProperty(pot, points);
        }
        member.addProperty("state", 2);
        server().insert("members", member);
        JsonObject answer = new JsonObject();
        // Wrapped under content so that Gson maps it onto MemberModel. Saving it and setting the
        // login state make the app treat this member as the current account.
        answer.add("content", member);
        AccountConfig.saveLoginData(new Gson().fromJson(answer, MemberModel.class));
        AccountConfig.setLoginState(true);
        return member;
    }

    public static long id(JsonObject row) {
        return row.get("id").getAsLong();
    }

    public static double num(JsonObject row, String key) {
        return row.get(key).getAsDouble();
    }

    public static String str(JsonObject row, String key) {
        return row.get(key).getAsString();
    }

    /**
     * Every address has the same phone and street; only the receiver name and isDefault (1 or 0)
     * vary.
     */
    public static JsonObject address(JsonObject member, String name, boolean isDefault) throws IOException {
        JsonObject row = new JsonObject();
        row.addProperty("memberId", id(member));
        row.addProperty("receiveName", name);
        row.addProperty("phoneNo", "13912345678");
        row.addProperty("province", "广东省");
        row.addProperty("city", "广州市");
        row.addProperty("country", "天河区");
        row.addProperty("detailAddr", "天河路1号");
        row.addProperty("isDefault", isDefault ? 1 : 0);
        return server().insert("addresses", row);
    }

    /** A cart line of a catalogue good; a good that can be bought is 普通 with isLose 1. */
    public static JsonObject cart(JsonObject member, long goodId, int num, boolean valid) throws IOException {
        // The good must already be in the goods table. Its merchant, warehouse, name, picture and
        // charName fields are copied as they stand, and its price and stock go under goodPrice0
        // and store0.
        JsonObject good = server().find("goods", goodId);
        JsonObject row = new JsonObject();
        row.addProperty("memberId", id(member));
        row.addProperty("goodId", goodId);
        for (String key : new String[]{"merchantId", "merchantName", "wareHouseNo", "goodName", "goodMainPics", "charName"}) {
            row.add(key, good.get(key));
        }
        row.add("goodPrice0", good.get("goodPrice"));
        row.add("store0", good.get("store"));
        row.addProperty("cartSpec", "");
        row.addProperty("cartGoodNum", num);
        row.addProperty("isLose", valid ? 1 : 0);
        return server().insert("carts", row);
    }

    /** An order of one good in that state, sent to 天河路1号; orderChar 4 makes it a points order. */
    public static JsonObject order(JsonObject member, String status, long goodId, int num, int orderChar, double freight) throws IOException {
        JsonObject good = server().find("goods", goodId);
        // All money follows from the good's price. For good 3 at 199 with num 1 and freight 0,
        // both the record's and the order's totalAmount are 199.
        double price = num(good, "goodPrice");
        JsonObject record = new JsonObject();
        // Record ids start at 100000 and step with the number of orders already in the table.
        record.addProperty("recordId", 100000 + server().table("orders").size());
        record.addProperty("goodId", goodId);
        record.add("goodName", good.get("goodName"));
        record.add("mainPic", good.get("goodMainPics"));
        record.add("charName", good.get("charName"));
        record.addProperty("spec", "");
        record.addProperty("num", num);
        record.addProperty("unitPrice", price);
        record.addProperty("totalAmount", price * num);
        JsonObject order = new JsonObject();
        order.add("recordList", new JsonArray());
        order.getAsJsonArray("recordList").add(record);
        order.addProperty("memberId", id(member));
        order.add("merchantId", good.get("merchantId"));
        order.add("merchantNumber", good.get("wareHouseNo"));
        order.addProperty("orderStatus", status);
        order.addProperty("orderChar", orderChar);
        order.addProperty("freight", freight);
        order.addProperty("totalAmount", price * num + freight);
        // Only points orders carry points: price × num × 100 / 80, so a good priced 24 gives 30
        // points. Every other order gets 0.
        order.addProperty("pointsNum", orderChar == 4 ? price * num * 100 / 80 : 0);
        order.addProperty("receiveName", "王芳");
        order.addProperty("province", "广东省");
        order.addProperty("city", "广州市");
        order.addProperty("country", "天河区");
        order.addProperty("detailAddr", "天河路1号");
        long now = System.currentTimeMillis();
        // Every status except 待付款 and 已关闭 counts as paid and gets a pay time 3,000,000 ms (50
        // minutes) back.
        if (!status.matches("待付款|已关闭")) {
            order.addProperty("payTime", now - 3000000);
        }
        // Shipped statuses also get a delivery time 2,000,000 ms back, a waybill number built from
        // the current time, company 1 and one tracking line.
        if (status.matches("待收货|已收货|已完成")) {
            order.addProperty("deliveryTime", now - 2000000);
            order.addProperty("waybillNo", "SF" + now);
            order.addProperty("wuliuCompanyId", 1);
            JsonObject line = new JsonObject();
            line.addProperty("context", "【广州市】快件已到达天河营业点");
            order.add("kuaiDiDataList", new JsonArray());
            order.getAsJsonArray("kuaiDiDataList").add(line);
        }
        // Inserting before orderNo is added lets the number use the id the insert put on this
        // object: T, then the millisecond time, then the id.
        server().insert("orders", order);
        order.addProperty("orderNo", "T" + now + id(order));
        // later orders are newer
        order.addProperty("commitTime", now - 3600000 + id(order));
        return order;
    }

    /** The order (the first one of a submit's number). */
    public static JsonObject orderByNo(String orderNo) throws IOException {
        // Rows are checked in table order, and the first whose orderNo or parentOrderNo equals the
        // number wins. Returns null when none matches.
        for (JsonElement e : server().table("orders")) {
            JsonObject row = e.getAsJsonObject();
            if (orderNo.equals(str(row, "orderNo")) || row.has("parentOrderNo") && orderNo.equals(str(row, "parentOrderNo"))) {
                return row;
            }
        }
        return null;
    }

    /** Opens a screen with these extras. */
    public static <T extends Activity> T open(Class<T> screen, Intent extras) {
        // setClass turns the given extras into the launch intent. setup runs the screen through
        // create, start and resume before it is returned.
        return Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The screen's order number extra. */
    public static Intent orderNo(JsonObject order) {
        return new Intent().putExtra("orderNo", str(order, "orderNo"));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches the whole window from the decor view, so any id in the activity's layout is found.
     */
    public static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The class of the next screen the activity started, once it has started one. */
    public static String next(Activity a) throws Exception {
        // peekNextStartedActivity leaves the intent queued, so a test can still take it with
        // getNextStartedActivity after this returns.
        StandIn.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).peekNextStartedActivity().getComponent().getClassName();
    }

    /** Sets PAY_PASSWORD on the screen the pay screen opened (设置支付密码) and hands its answer back. */
    public static void setPayPassword(Activity payScreen) throws Exception {
        // Takes the pay screen's next started intent, which must be the one the set-password tap
        // started, and builds ChangePasswordActivity from it.
        Intent next = shadowOf(payScreen).getNextStartedActivity();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, next).setup().get();
        change.findViewById(R.id.tv_forgot_get_code).performClick();
        String phone = AccountConfig.getAccountPhone();
        // The code request answers asynchronously. The code is read back through Members for this
        // account's phone and the MEMBER_PWD_PAY_UPDATE purpose once it exists.
        StandIn.waitFor(() -> Members.code(phone, "MEMBER_PWD_PAY_UPDATE") != null);
        ((EditText) change.findViewById(R.id.et_security_code)).setText(Members.code(phone, "MEMBER_PWD_PAY_UPDATE"));
        ((EditText) change.findViewById(R.id.et_new_password)).setText(PAY_PASSWORD);
        change.findViewById(R.id.tv_confirm).performClick();
        // The change screen's result code and data are final only once it is finishing. They are
        // then handed to the pay screen as the result of that same intent.
        StandIn.waitFor(change::isFinishing);
        shadowOf(payScreen).receiveResult(next, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
    }

    /** Taps the dialog's sure button (GeneralDialog). */
    public static void sureInDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
    }

    /** Picks a reason in the latest CancelOrderDialog and confirms it. */
    public static void pickReason(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.lv_reason);
        // Position and id are both the given index, as the list's item click listener receives
        // them.
        list.performItemClick(null, position, position);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }
}
