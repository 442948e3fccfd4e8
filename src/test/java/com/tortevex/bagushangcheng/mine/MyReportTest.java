/*
 * Checks the declarations list. Two records are seeded for the logged-in member before
 * MyReportActivity is set up, because the screen loads during setup. They must appear newest
 * first, with each amount shown exactly as stored, and with no records the empty view must replace
 * the list.
 */
package com.tortevex.bagushangcheng.mine;

import static com.tortevex.bagushangcheng.mine.MineLists.add;
import static com.tortevex.bagushangcheng.mine.MineLists.list;
import static com.tortevex.bagushangcheng.mine.MineLists.row;
import static com.tortevex.bagushangcheng.mine.MineLists.rows;
import static com.tortevex.bagushangcheng.mine.MineLists.shown;
import static com.tortevex.bagushangcheng.mine.MineLists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.utils.DateFormatUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyReportTest {

    @Test
    public void declarationsShowNewestFirstWithTheirAmounts() throws Exception {
        long member = MineLists.login();
        // Amounts are stored as strings, and the assertions expect the same strings back, so no
        // reformatting happens. BD2 has the later commitTime, so it is expected in row 0.
        add("declarations", member, "{declarationrNo:'BD1',goodInfo:'早茶套餐',merchantName:'老城记粤菜馆',totalAmount:'80.00',"
                + "onlinePay:'0.00',cashPay:'0.00',score:'100.00',commitTime:1717209000000}");
        add("declarations", member, "{declarationrNo:'BD2',goodInfo:'洗车',merchantName:'快洁洗车行',totalAmount:'50.00',"
                + "onlinePay:'20.00',cashPay:'10.00',score:'25.00',commitTime:1717300000000}");
        MyReportActivity reports = Robolectric.setupActivity(MyReportActivity.class);
        ListView list = list(reports, R.id.ptrlv_my_report);
        StandIn.waitFor(() -> rows(list) == 2);
        View newest = row(list, 0);
        assertEquals("BD2", text(newest, R.id.tv_report_num));
        // The expected time is produced by the same DateFormatUtils call the row is checked
        // against, so it follows that formatter and the default time zone.
        assertEquals(DateFormatUtils.formatWithYMDHms(1717300000000L), text(newest, R.id.tv_report_time));
        assertEquals("快洁洗车行", text(newest, R.id.tv_report_merchant_name));
        assertEquals("洗车", text(newest, R.id.tv_report_good_info));
        assertEquals("50.00", text(newest, R.id.tv_report_consume_money));
        assertEquals("20.00", text(newest, R.id.tv_report_online_pay));
        // tv_report_real_pay shows the cashPay field and tv_report_online_pay shows onlinePay.
        assertEquals("10.00", text(newest, R.id.tv_report_real_pay));
        assertEquals("25.00", text(newest, R.id.tv_report_score));
        assertEquals("BD1", text(row(list, 1), R.id.tv_report_num));
        assertFalse(shown(reports, R.id.ll_empty));
    }

    @Test
    public void noDeclarationsShowsTheEmptyView() throws Exception {
        MineLists.login();
        MyReportActivity reports = Robolectric.setupActivity(MyReportActivity.class);
        // With no declarations the empty layout appears and the list view is hidden.
        StandIn.waitFor(() -> shown(reports, R.id.ll_empty));
        assertFalse(shown(reports, R.id.ptrlv_my_report));
    }
}
