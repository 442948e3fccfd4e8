/*
 * Covers the search screens: a hot word opening results for itself, sorting and price filtering of
 * results, and the empty view when nothing matches. Each test starts the server through
 * StandIn.server() before opening a screen, and then polls the visible page's list with waitRows
 * until the expected names appear in order. Dialogs and followed screens are reached through the
 * Screens helpers.
 */
package com.tortevex.bagushangcheng.home.search;

import static com.tortevex.bagushangcheng.home.Screens.shown;
import static com.tortevex.bagushangcheng.home.Screens.visiblePage;
import static com.tortevex.bagushangcheng.home.Screens.waitRows;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.home.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Opens the results screen straight away, with keywords in the extras as the search screen
     * would pass them.
     */
    private static SearchResultActivity results(String keywords) throws Exception {
        StandIn.server();
        Bundle extras = new Bundle();
        extras.putString("keywords", keywords);
        return Screens.open(SearchResultActivity.class, extras);
    }

    @Test
    public void aHotWordSearchesForItself() throws Exception {
        StandIn.server();
        SearchActivity search = Screens.open(SearchActivity.class, null);
        ViewGroup words = (ViewGroup) search.findViewById(R.id.fl_search);
        // The hot words load from the server; the test waits for all six before reading the sixth
        // at index 5.
        StandIn.waitFor(() -> words.getChildCount() == 6);
        assertEquals("耳机", ((TextView) words.getChildAt(5)).getText().toString());
        words.getChildAt(5).performClick();
        // Tapping a word must start SearchResultActivity, which shows the word in its search box
        // and lists the only match.
        SearchResultActivity results = Screens.follow(search, SearchResultActivity.class);
        assertEquals("耳机", Screens.text(results, R.id.et_search_content));
        waitRows(shown(results, R.id.ptrgv_second_classify), R.id.tv_good_name, Arrays.asList("蓝牙耳机"));
    }

    @Test
    public void resultsSortByPriceBothWaysAndFilterByPrice() throws Exception {
        SearchResultActivity results = results("酒");
        waitRows(shown(results, R.id.ptrgv_second_classify), R.id.tv_good_name,
                Arrays.asList("酒店洗护套装", "浓香型白酒", "干红葡萄酒"));
        // The first tap on the price header gives one order and the second tap reverses it.
        results.findViewById(R.id.tvPrice).performClick();
        waitRows(shown(results, R.id.ptrgv_second_classify), R.id.tv_good_name,
                Arrays.asList("酒店洗护套装", "干红葡萄酒", "浓香型白酒"));
        results.findViewById(R.id.tvPrice).performClick();
        waitRows(shown(results, R.id.ptrgv_second_classify), R.id.tv_good_name,
                Arrays.asList("浓香型白酒", "干红葡萄酒", "酒店洗护套装"));

        // A range of 100 to 200 typed into the filter dialog must leave a single match.
        results.findViewById(R.id.tvFilter).performClick();
        Dialog filter = Screens.dialog();
        Screens.type(filter, R.id.et_low, "100");
        Screens.type(filter, R.id.et_hight, "200");
        filter.findViewById(R.id.tv_confirm).performClick();
        waitRows(shown(results, R.id.ptrgv_second_classify), R.id.tv_good_name, Arrays.asList("干红葡萄酒"));
    }

    @Test
    public void noHitShowsTheEmptyView() throws Exception {
        SearchResultActivity results = results("没有这种商品");
        View page = visiblePage(results);
        // With no hits the empty layout shows and the list itself is hidden.
        StandIn.waitFor(() -> page.findViewById(R.id.layout_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.ptrgv_second_classify).getVisibility());
    }
}
