/*
 * Tests the home page of MainActivity: the category tiles and the recommended grid come from the
 * index loaded from StandIn.server(). Each test starts from home(), which waits until the grid has
 * an adapter, then checks what the tiles and rows show and which screen or intent a tap starts.
 * Other tests cover pulling down to reload, the service-call dialog and the lottery page opened
 * for the member who is logged in.
 */
package com.tortevex.bagushangcheng.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.classify.SecondClassifyActivity;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;
import com.tortevex.bagushangcheng.mine.MyPrizeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private MainActivity home() throws Exception {
        StandIn.server();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_home_recommend);
        // The grid gets its adapter when the index load completes, so reaching here means the
        // tiles have their names.
        StandIn.waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    @Test
    public void indexFillsTheTilesAndTheGridWhichOpenTheirScreens() throws Exception {
        MainActivity activity = home();
        assertEquals("酒店用品", Screens.text(activity, R.id.tv_home_hotel));
        assertEquals("个护", Screens.text(activity, R.id.tv_home_sex));
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_home_recommend);
        assertTrue(Screens.rows(grid, R.id.tv_good_name).contains("男士纯棉衬衫"));

        activity.findViewById(R.id.ll_home_food).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondClassifyActivity.class.getName(), next.getComponent().getClassName());
        // The food tile passes its category id, 3, and its own name as the screen title.
        assertEquals(3, next.getLongExtra("firstId", 0));
        assertEquals("食品", next.getStringExtra("title"));

        Screens.tapRow(grid, Screens.rows(grid, R.id.tv_good_name).indexOf("男士纯棉衬衫"));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), next.getComponent().getClassName());
        // A grid row opens details for good 1 with from set to 5.
        assertEquals(1, next.getLongExtra("goodId", 0));
        assertEquals(5, next.getIntExtra("from", 0));
    }

    @Test
    public void pullingDownLoadsTheIndexAgain() throws Exception {
        MainActivity activity = home();
        // find returns the stored row, so renaming it changes what the next index load sends back.
        JsonObject wine = StandIn.server().find("goodTypes", 8);
        wine.addProperty("name", "名酒");
        try {
            Screens.pull(activity.findViewById(R.id.ptrsv), true);
            StandIn.waitFor(() -> "名酒".equals(Screens.text(activity, R.id.tv_home_wine)));
        } finally {
            // Restored in finally so that the row goes back to its seeded name whatever happens.
            wine.addProperty("name", "酒水");
        }
    }

    @Test
    public void serviceCallDialsTheNumberShown() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.iv_home_services).performClick();
        assertEquals("是否拨打4000000000",
                ((TextView) Screens.dialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        // Confirming dials the number shown in the message, as a tel: URI.
        Screens.dialog().findViewById(R.id.tv_dialog_sure).performClick();
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void lotteryShowsTheMembersPageAndPrizes() throws Exception {
        // logIn returns the id of the member created, which the lottery URL must end with.
        long memberId = Screens.logIn("抽奖人");
        MainActivity activity = home();
        activity.findViewById(R.id.iv_integral_draw).performClick();
        SweepstakeActivity lottery = Screens.follow(activity, SweepstakeActivity.class);
        String url = shadowOf((WebView) lottery.findViewById(R.id.wv_gooddetail)).getLastLoadedUrl();
        // The page URL is the base URL, the lottery path and the member id joined with nothing
        // between them.
        assertEquals(ApiConfig.BASE_URL + ApiConfig.SWEEPSTAKE_URL + memberId, url);
        lottery.findViewById(R.id.iv_my_prize).performClick();
        assertEquals(MyPrizeActivity.class.getName(),
                shadowOf(lottery).getNextStartedActivity().getComponent().getClassName());
    }
}
