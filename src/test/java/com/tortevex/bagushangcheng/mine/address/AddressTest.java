/*
 * Drives the address book. AddressActivity lists the member's addresses and starts
 * AddAddressActivity for a result, with request code 104, both to add and to edit. The form
 * finishes with result 204 after a successful save. That result has to be handed back to the list
 * by hand before it reloads. The tests cover adding with the area picker, each validation message,
 * editing in place, moving the default mark, deleting down to the empty view, and deleting after a
 * second page has loaded.
 */
package com.tortevex.bagushangcheng.mine.address;

import static com.tortevex.bagushangcheng.mine.MineLists.add;
import static com.tortevex.bagushangcheng.mine.MineLists.list;
import static com.tortevex.bagushangcheng.mine.MineLists.row;
import static com.tortevex.bagushangcheng.mine.MineLists.rows;
import static com.tortevex.bagushangcheng.mine.MineLists.shown;
import static com.tortevex.bagushangcheng.mine.MineLists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.mine.MineLists;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * HOME is seeded as the default address (isDefault 1) and WORK as a non-default one, and the
     * two differ only in receiver, phone, city, district and detail.
     */
    private static final String HOME = "{receiveName:'赵敏',phoneNo:'13500135000',province:'广东省',provinceId:'1',"
            + "city:'广州市',cityId:'11',country:'天河区',countryId:'111',detailAddr:'花城大道1号',isDefault:1}";
    private static final String WORK = "{receiveName:'钱进',phoneNo:'13500135001',province:'广东省',provinceId:'1',"
            + "city:'深圳市',cityId:'12',country:'南山区',countryId:'121',detailAddr:'科技园8号',isDefault:0}";

    private long member;

    @Before
    public void logIn() throws Exception {
        member = MineLists.login();
    }

    /**
     * Opens the list with the given intent, which may be null, and waits for the expected row
     * count. When zero rows are expected it also waits for ll_empty, since a count of zero already
     * holds before the first load has finished.
     */
    private AddressActivity open(Intent intent, int rows) throws Exception {
        AddressActivity activity = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        ListView list = list(activity, R.id.ptrlv_address);
        StandIn.waitFor(() -> rows(list) == rows && (rows > 0 || shown(activity, R.id.ll_empty)));
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks save and expects the given string resource as the latest toast at once, with no wait.
     * This is how the validation refusals are checked.
     */
    private static void save(Activity form, int message) {
        form.findViewById(R.id.btn_add_address_save).performClick();
        assertEquals(form.getString(message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAddressWithAreaPickedLevelByLevel() throws Exception {
        AddressActivity addresses = open(null, 0);
        addresses.findViewById(R.id.btn_add_new_address).performClick();
        ShadowActivity.IntentForResult next = shadowOf(addresses).getNextStartedActivityForResult();
        // 104 is the request code the list uses when it starts the form, and it is the same one
        // later passed back with the result.
        assertEquals(104, next.requestCode);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, next.intent).setup().get();
        type(form, R.id.et_add_address_name, "王芳");
        type(form, R.id.et_add_address_phone, "13600136000");
        form.findViewById(R.id.ll_add_address).performClick();
        // The ll_add_address click opens the area picker. The text returned by pickFirstArea must
        // then be exactly what the form shows as the chosen area.
        String area = MineLists.pickFirstArea();
        assertEquals(area, text(form, R.id.tv_add_address_address));
        type(form, R.id.et_add_address_detail, "人民路1号");
        ((CheckBox) form.findViewById(R.id.cb_add_address)).setChecked(true);
        form.findViewById(R.id.btn_add_address_save).performClick();
        StandIn.waitFor(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // 204 is the result code the form sets after saving, and the list reacts to it once the
        // result is delivered.
        assertEquals(204, shadowOf(form).getResultCode());

        shadowOf(addresses).receiveResult(next.intent, 204, null);
        ListView list = list(addresses, R.id.ptrlv_address);
        StandIn.waitFor(() -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("王芳", text(row, R.id.tv_address_buyer_name));
        assertEquals("13600136000", text(row, R.id.tv_address_phone));
        // The row's address is the area text followed directly by the detail, with no separator.
        assertEquals(area + "人民路1号", text(row, R.id.tv_address_address));
        assertTrue(((CheckBox) row.findViewById(R.id.cb_address)).isChecked());
        assertFalse(shown(addresses, R.id.ll_empty));
    }

    @Test
    public void formRefusesEachMissingFieldAndEditSaves() throws Exception {
        // A form opened with only the type extra and no address behaves as an add form with every
        // field empty.
        Intent blank = new Intent().putExtra("type", AddressActivity.TYPE);
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, blank).setup().get();
        // The fields are checked in order on each save, with the name first, then the phone (a
        // 7-digit number is refused), then the region, and each save reports only the first
        // failing field.
        save(form, R.string.input_real_name);
        type(form, R.id.et_add_address_name, "王芳");
        type(form, R.id.et_add_address_phone, "1360013");
        save(form, R.string.input_right_tel);
        type(form, R.id.et_add_address_phone, "13600136000");
        save(form, R.string.input_select_region);

        add("addresses", member, HOME);
        AddressActivity addresses = open(null, 1);
        row(list(addresses, R.id.ptrlv_address), 0).findViewById(R.id.tv_address_edit).performClick();
        ShadowActivity.IntentForResult next = shadowOf(addresses).getNextStartedActivityForResult();
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class, next.intent).setup().get();
        assertEquals("广东省广州市天河区", text(edit, R.id.tv_add_address_address));
        // Clearing the detail of an existing address leads to the detail-address message, since
        // the name, phone and region are already filled.
        type(edit, R.id.et_add_address_detail, "");
        save(edit, R.string.input_detel_address);
        type(edit, R.id.et_add_address_detail, "花城大道2号");
        edit.findViewById(R.id.btn_add_address_save).performClick();
        StandIn.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        shadowOf(addresses).receiveResult(next.intent, 204, null);
        ListView list = list(addresses, R.id.ptrlv_address);
        // Waits on the changed suffix rather than on the row count, because the count stays 1
        // across the reload; the count is then checked to show that the edit replaced the address
        // rather than adding one.
        StandIn.waitFor(() -> text(row(list, 0), R.id.tv_address_address).endsWith("2号"));
        assertEquals(1, rows(list));
        assertEquals("广东省广州市天河区花城大道2号", text(row(list, 0), R.id.tv_address_address));
    }

    @Test
    public void newDefaultReplacesTheOldOne() throws Exception {
        add("addresses", member, HOME);
        add("addresses", member, WORK);
        AddressActivity addresses = open(null, 2);
        ListView list = list(addresses, R.id.ptrlv_address);
        ((CheckBox) row(list, 1).findViewById(R.id.cb_address)).performClick();
        StandIn.waitFor(() -> "钱进".equals(text(row(list, 0), R.id.tv_address_buyer_name)));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(((CheckBox) row(list, 0).findViewById(R.id.cb_address)).isChecked());
        assertEquals("赵敏", text(row(list, 1), R.id.tv_address_buyer_name));
        assertFalse(((CheckBox) row(list, 1).findViewById(R.id.cb_address)).isChecked());
    }

    @Test
    public void deleteDownToTheEmptyView() throws Exception {
        add("addresses", member, HOME);
        add("addresses", member, WORK);
        AddressActivity addresses = open(null, 2);
        ListView list = list(addresses, R.id.ptrlv_address);
        // left is the number of rows expected after each delete, 1 and then 0, and every delete
        // has to be confirmed through the dialog's sure button.
        for (int left = 1; left >= 0; left--) {
            row(list, 0).findViewById(R.id.tv_address_delete).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
            // Copies left into a final local so the lambda can capture it.
            final int rows = left;
            StandIn.waitFor(() -> rows(list) == rows);
            assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        }
        assertTrue(shown(addresses, R.id.ll_empty));
        assertFalse(shown(addresses, R.id.ptrlv_address));
    }

    @Test
    public void deleteAfterPagingListsTheAddressesLeftOnce() throws Exception {
        // Twelve non-default addresses whose receivers differ by the suffix 0 to 11.
        for (int i = 0; i < 12; i++) {
            add("addresses", member, WORK.replace("钱进", "钱进" + i));
        }
        AddressActivity addresses = open(null, 10);
        ListView list = list(addresses, R.id.ptrlv_address);
        // Loads the second page, taking the list from 10 to 12 rows.
        addresses.onPullUpToRefresh(null);
        StandIn.waitFor(() -> rows(list) == 12);
        row(list, 0).findViewById(R.id.tv_address_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        // Eleven addresses remain stored, yet 10 rows are expected, so after a delete the list
        // reloads only the first page of ten instead of keeping the earlier rows as well.
        StandIn.waitFor(() -> rows(list) == 10);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
