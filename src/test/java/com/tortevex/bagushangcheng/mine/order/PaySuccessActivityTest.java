/*
 * Checks the screen shown after a payment. With type 0 it counts down and returns home by itself,
 * and the back key followed by teardown stops that countdown. Its buttons open the order list,
 * home or, with type 1, the report list. Each test opens the screen with only the type extra and
 * follows the screen it starts.
 */
package com.tortevex.bagushangcheng.mine.order;

import static com.tortevex.bagushangcheng.mine.order.OrderFixture.next;
import static com.tortevex.bagushangcheng.mine.order.OrderFixture.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.mine.MyReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaySuccessActivityTest {

    private static PaySuccessActivity open(int type) {
        return OrderFixture.open(PaySuccessActivity.class, new Intent().putExtra("type", type));
    }

    @Test
    public void afterAnOrderPaymentTheCountdownGoesBackHome() throws Exception {
        PaySuccessActivity a = open(0);
        // The label reaching 3s shows that the countdown runs. next then waits until MainActivity
        // has been started with home 1, and the screen must be finishing.
        StandIn.waitFor(() -> shown(a, R.id.tv_go_home).equals("返回首页(3s)"));
        assertEquals(MainActivity.class.getName(), next(a));
        assertEquals(1, shadowOf(a).getNextStartedActivity().getIntExtra("home", 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void leavingWithTheBackKeyStopsTheCountdown() throws Exception {
        ActivityController<PaySuccessActivity> controller = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class).putExtra("type", 0)).setup();
        PaySuccessActivity a = controller.get();
        // After back and a full teardown, the test waits 5.5 s, longer than the 3s the label
        // counts from, and no screen may have been started.
        a.onBackPressed();
        controller.pause().stop().destroy();
        long end = System.currentTimeMillis() + 5500;
        StandIn.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void theButtonsOpenTheOrdersHomeOrTheReports() throws Exception {
        PaySuccessActivity a = open(0);
        a.findViewById(R.id.tv_check_order).performClick();
        assertEquals(MyOrderActivity.class.getName(), next(a));
        // A second screen is opened because the first one's started intent is still queued after
        // next has peeked at it.
        PaySuccessActivity b = open(0);
        b.findViewById(R.id.tv_go_home).performClick();
        assertEquals(MainActivity.class.getName(), next(b));

        // Type 1 hides the home button and relabels the order button 查看报单, which opens
        // MyReportActivity.
        PaySuccessActivity scan = open(1);
        assertEquals(View.GONE, scan.findViewById(R.id.tv_go_home).getVisibility());
        assertEquals("查看报单", shown(scan, R.id.tv_check_order));
        scan.findViewById(R.id.tv_check_order).performClick();
        assertEquals(MyReportActivity.class.getName(), next(scan));
    }
}
