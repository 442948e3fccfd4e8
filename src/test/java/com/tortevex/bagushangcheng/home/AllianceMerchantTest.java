package com.tortevex.bagushangcheng.home;

import static com.tortevex.bagushangcheng.home.Screens.list;
import static com.tortevex.bagushangcheng.home.Screens.waitRows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.home.alliance.AllianceMerchantActivity;
import com.tortevex.bagushangcheng.home.alliance.AllianceMerchantDetailsActivity;
import com.tortevex.bagushangcheng.home.alliance.SearchMerchantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AllianceMerchantTest {

    private AllianceMerchantActivity merchants() throws Exception {
        StandIn.server();
        AllianceMerchantActivity activity = Screens.open(AllianceMerchantActivity.class, null);
        waitRows(list(activity.getWindow().getDecorView(), R.id.ptrlv_alliance_merchant), R.id.tv_merchant_name,
                Arrays.asList("老城记粤菜馆", "星光影城", "海岸咖啡", "洁丽洗衣", "悦动健身"));
        return activity;
    }

    /** Taps the row named name in the latest dialog's list, once its areas have come. */
    private static void pickArea(String name) throws Exception {
        AdapterView<?> areas = Screens.dialog().findViewById(R.id.nslv_filter);
        StandIn.waitFor(() -> Screens.rows(areas, R.id.tv_area).contains(name));
        Screens.tapRow(areas, Screens.rows(areas, R.id.tv_area).indexOf(name));
    }

    @Test
    public void areaAndCategoryFiltersNarrowTheMerchants() throws Exception {
        AllianceMerchantActivity activity = merchants();
        activity.findViewById(R.id.tv_search_filter).performClick();
        Dialog filter = Screens.dialog();
        filter.findViewById(R.id.ll_filter_area).performClick();
        pickArea("广东省");
        pickArea("深圳市");
        pickArea("南山区");
        StandIn.waitFor(() -> "广东省深圳市南山区".equals(
                Screens.text(filter, R.id.tv_filter_area)));
        filter.findViewById(R.id.tv_sure).performClick();
        AdapterView<?> shown = list(activity.getWindow().getDecorView(), R.id.ptrlv_alliance_merchant);
        waitRows(shown, R.id.tv_merchant_name, Arrays.asList("海岸咖啡"));

        activity.findViewById(R.id.tv_search_filter).performClick();
        filter.findViewById(R.id.ll_filter_classify).performClick();
        StandIn.waitFor(() -> Screens.dialog() != filter);
        Screens.tapRow(Screens.dialog().findViewById(R.id.lv), 2);
        assertEquals("休闲娱乐", Screens.text(filter, R.id.tv_filter_classify));
        filter.findViewById(R.id.tv_sure).performClick();
        StandIn.waitFor(() -> activity.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void searchByNameThenOpenTheMerchant() throws Exception {
        AllianceMerchantActivity activity = merchants();
        activity.findViewById(R.id.tv_search_content).performClick();
        Intent asked = shadowOf(activity).peekNextStartedActivity();
        SearchMerchantActivity search = Screens.follow(activity, SearchMerchantActivity.class);
        ((TextView) search.findViewById(R.id.et_search_content)).setText("影城");
        search.findViewById(R.id.tv_search_search).performClick();
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        AdapterView<?> shown = list(activity.getWindow().getDecorView(), R.id.ptrlv_alliance_merchant);
        waitRows(shown, R.id.tv_merchant_name, Arrays.asList("星光影城"));

        Screens.tapRow(shown, 0);
        AllianceMerchantDetailsActivity details = Screens.follow(activity, AllianceMerchantDetailsActivity.class);
        StandIn.waitFor(() -> "星光影城".equals(Screens.text(details, R.id.tv_merchant_name)));
        assertEquals("广东省广州市越秀区北京路120号", Screens.text(details, R.id.tv_merchant_address));
        assertEquals("商家电话：020-83330002", Screens.text(details, R.id.tv_merchant_phone));
        assertEquals(2, ((LinearLayout) details.findViewById(R.id.ll_merchant_detail)).getChildCount());
    }
}
