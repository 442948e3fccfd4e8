/*
 * Checks the prize list screen. The first test seeds a default address and three prizes whose
 * status codes lead to different row actions, then looks each row up by its name. For the prize
 * still lacking an address, tapping the row starts AddressActivity for a result. Choosing the only
 * address finishes that picker with RESULT_OK, and the result is handed back to MyPrizeActivity so
 * the row reloads with the receiver and address. A second test checks that with no prizes the
 * empty view replaces the list.
 */
package com.tortevex.bagushangcheng.mine;

import static com.tortevex.bagushangcheng.mine.MineLists.add;
import static com.tortevex.bagushangcheng.mine.MineLists.find;
import static com.tortevex.bagushangcheng.mine.MineLists.list;
import static com.tortevex.bagushangcheng.mine.MineLists.row;
import static com.tortevex.bagushangcheng.mine.MineLists.rows;
import static com.tortevex.bagushangcheng.mine.MineLists.shown;
import static com.tortevex.bagushangcheng.mine.MineLists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.mine.address.AddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyPrizeTest {

    /**
     * Seeds a prize whose photo path is built from its name and whose time is the current clock.
     * The address argument is spliced in as raw JSON fields. The returned object also gets a
     * prizeRecordId set to the stored id, the same value the picker intent is checked against.
     */
    private static JsonObject prize(long member, String name, String kind, int status, String address) throws Exception {
        JsonObject prize = add("prizes", member, "{content:'" + name + "',prizeTypeNamePt:'" + kind + "',photo:'images/prize/"
                + name + ".png',time:" + System.currentTimeMillis() + ",status:" + status + "," + address + "}");
        prize.add("prizeRecordId", prize.get("id"));
        return prize;
    }

    @Test
    public void prizeNeedingAnAddressGetsTheOneChosen() throws Exception {
        long member = MineLists.login();
        add("addresses", member, "{receiveName:'赵敏',phoneNo:'13500135000',province:'浙江省',provinceId:'3',city:'杭州市',"
                + "cityId:'31',country:'西湖区',countryId:'311',detailAddr:'文三路5号',isDefault:1}");
        // The status 1 prize with a blank receiver is the one whose tap opens the address picker.
        // The status 3 prize already carries an address, and the status 4 points prize shows no
        // action area.
        JsonObject kettle = prize(member, "电热水壶", "实体", 1, "receiveName:''");
        prize(member, "保温杯", "实体", 3, "receiveName:'赵敏',phoneNo:'13500135000',detailAddr:'浙江省杭州市西湖区文三路5号'");
        prize(member, "50积分", "积分", 4, "receiveName:''");

        MyPrizeActivity prizes = Robolectric.setupActivity(MyPrizeActivity.class);
        ListView list = list(prizes, R.id.ptrlv_my_prize);
        StandIn.waitFor(() -> rows(list) == 3);
        // Rows are found by prize name rather than by position, so the order in which the three
        // are listed does not matter.
        View points = row(list, find(list, R.id.tv_prize_name, "50积分"));
        assertEquals(View.GONE, points.findViewById(R.id.ll_prize).getVisibility());
        View cup = row(list, find(list, R.id.tv_prize_name, "保温杯"));
        assertEquals("查看地址", text(cup, R.id.tv_prize_status));
        // For a prize that already has an address, the tap expands rl_prize in place to show that
        // address instead of starting an activity.
        cup.findViewById(R.id.ll_prize).performClick();
        assertEquals(View.VISIBLE, cup.findViewById(R.id.rl_prize).getVisibility());
        assertEquals("浙江省杭州市西湖区文三路5号", text(cup, R.id.tv_prize_address));

        View row = row(list, find(list, R.id.tv_prize_name, "电热水壶"));
        assertEquals("收货地址", text(row, R.id.tv_prize_status));
        row.findViewById(R.id.ll_prize).performClick();
        ShadowActivity.IntentForResult next = shadowOf(prizes).getNextStartedActivityForResult();
        assertEquals(AddressActivity.class.getName(), next.intent.getComponent().getClassName());
        // The picker receives the kettle's record id as prizeRecordId, so the address chosen there
        // is tied to that prize.
        assertEquals(kettle.get("id").getAsLong(), next.intent.getLongExtra("prizeRecordId", 0));
        // The picker is built from the very intent the prize screen started, so it runs in its
        // choose-for-a-prize mode.
        AddressActivity addresses = Robolectric.buildActivity(AddressActivity.class, next.intent).setup().get();
        ListView choices = list(addresses, R.id.ptrlv_address);
        StandIn.waitFor(() -> rows(choices) == 1);
        MineLists.tap(choices, 0);
        StandIn.waitFor(addresses::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());

        // Robolectric does not pass the picker's result between activities on its own, so it is
        // delivered to the prize screen by hand, which then reloads the row and switches its label
        // to the change-address text.
        shadowOf(prizes).receiveResult(next.intent, Activity.RESULT_OK, null);
        StandIn.waitFor(() -> "修改地址".equals(text(row(list, find(list, R.id.tv_prize_name, "电热水壶")), R.id.tv_prize_status)));
        View kettleRow = row(list, find(list, R.id.tv_prize_name, "电热水壶"));
        assertEquals("赵敏", text(kettleRow, R.id.tv_prize_buyer_name));
        assertEquals("浙江省杭州市西湖区文三路5号", text(kettleRow, R.id.tv_prize_address));
    }

    @Test
    public void noPrizesShowsTheEmptyView() throws Exception {
        MineLists.login();
        MyPrizeActivity prizes = Robolectric.setupActivity(MyPrizeActivity.class);
        // With no prizes the empty layout is shown and the list is hidden.
        StandIn.waitFor(() -> shown(prizes, R.id.ll_empty));
        assertTrue(!shown(prizes, R.id.ptrlv_my_prize));
    }
}
