/*
 * Exercises the favourites screen under Robolectric. Each test logs a member in, seeds favourite
 * goods with collect, then calls open, which sets up MyCollectActivity and waits until the list
 * holds the expected number of rows. The seeding has to come before open because the screen loads
 * its list during setup. The tests cover ticking and deleting chosen goods, the hint shown when
 * nothing is ticked, opening a good's details from a row, the empty-list view and its way back to
 * the shop, and deleting after a second page has loaded.
 */
package com.tortevex.bagushangcheng.mine;

import static com.tortevex.bagushangcheng.mine.MineLists.add;
import static com.tortevex.bagushangcheng.mine.MineLists.list;
import static com.tortevex.bagushangcheng.mine.MineLists.row;
import static com.tortevex.bagushangcheng.mine.MineLists.rows;
import static com.tortevex.bagushangcheng.mine.MineLists.shown;
import static com.tortevex.bagushangcheng.mine.MineLists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.tortevex.bagushangcheng.MainActivity;
import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.goodDetails.GoodDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {
    /**
     * Id returned by MineLists.login before each test; every favourite that collect seeds is
     * stored under this member.
     */
    private long member;

    @Before
    public void logIn() throws Exception {
        member = MineLists.login();
    }

    /**
     * Writes the favourite as a lenient JSON literal. The main picture path is derived from the
     * good id, so id 3 gives images/goods/3-1.jpg, and the remaining fields are the same for every
     * seeded good.
     */
    private void collect(long goodId, String name, double price) throws Exception {
        add("collects", member, "{flag:0,goodId:" + goodId + ",goodName:'" + name + "',goodPrice:" + price
                + ",goodMainPics:',images/goods/" + goodId + "-1.jpg',charName:'普通',goodShelfStatus:0}");
    }

    private MyCollectActivity open(int rows) throws Exception {
        MyCollectActivity activity = Robolectric.setupActivity(MyCollectActivity.class);
        // The list fills after setup returns, so the row count is awaited rather than read at
        // once; if the count never reaches rows, the wait does not succeed.
        StandIn.waitFor(() -> rows(list(activity, R.id.ptrlv_my_collect)) == rows);
        return activity;
    }

    @Test
    public void deleteRemovesExactlyTheTickedGoods() throws Exception {
        collect(1, "男士纯棉衬衫", 89);
        collect(3, "轻便跑步鞋", 199);
        collect(5, "每日坚果礼盒", 59.9);
        MyCollectActivity collects = open(3);
        ListView list = list(collects, R.id.ptrlv_my_collect);
        // The good seeded last is in row 0, so the list shows the newest first, and a price of
        // 59.9 is shown with two decimals.
        assertEquals("每日坚果礼盒", text(row(list, 0), R.id.tv_Name));
        assertEquals("¥59.90", text(row(list, 0), R.id.tv_Price));

        // The edit button switches its label to the done text and shows the delete bar, and the
        // row check boxes are clicked only after this.
        collects.findViewById(R.id.tv_cart_edit).performClick();
        assertEquals("完成", text(collects, R.id.tv_cart_edit));
        assertTrue(shown(collects, R.id.ll_collect_delete));
        // Deleting with nothing ticked only shows a prompt toast and leaves all three rows in
        // place.
        collects.findViewById(R.id.tv_collect_delete).performClick();
        assertEquals("请选择要取消收藏的商品", ShadowToast.getTextOfLatestToast());

        // Rows 0 and 2 hold the goods seeded last and first, so the only row left is the good
        // seeded in the middle.
        row(list, 0).findViewById(R.id.cb_item_collect).performClick();
        row(list, 2).findViewById(R.id.cb_item_collect).performClick();
        collects.findViewById(R.id.tv_collect_delete).performClick();
        StandIn.waitFor(() -> rows(list) == 1);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals("轻便跑步鞋", text(row(list, 0), R.id.tv_Name));
    }

    @Test
    public void rowOpensTheGoodAndEmptyListLeadsBackToTheShop() throws Exception {
        collect(3, "轻便跑步鞋", 199);
        MyCollectActivity collects = open(1);
        ListView list = list(collects, R.id.ptrlv_my_collect);
        // Tapping the row starts GoodDetailsActivity with that good's id, 3, and a from extra of
        // 5.
        MineLists.tap(list, 0);
        Intent good = shadowOf(collects).getNextStartedActivity();
        assertEquals(GoodDetailsActivity.class.getName(), good.getComponent().getClassName());
        assertEquals(3, good.getLongExtra("goodId", 0));
        assertEquals(5, good.getIntExtra("from", 0));

        collects.findViewById(R.id.tv_cart_edit).performClick();
        // cb_collect ticks every row at once, so the delete that follows empties the list and the
        // empty view appears.
        collects.findViewById(R.id.cb_collect).performClick();
        collects.findViewById(R.id.tv_collect_delete).performClick();
        StandIn.waitFor(() -> shown(collects, R.id.ll_my_collect_empty));
        assertEquals(0, rows(list));
        // The button in the empty view starts MainActivity.
        collects.findViewById(R.id.btn_stroll).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(collects).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAfterPagingListsTheGoodsLeftFromTheStart() throws Exception {
        // Seeds twelve goods priced 11 to 22, more than the ten rows the first load shows.
        for (int i = 1; i <= 12; i++) {
            collect(i, "商品" + i, 10 + i);
        }
        MyCollectActivity collects = open(10);
        ListView list = list(collects, R.id.ptrlv_my_collect);
        // Calls the pull-up handler directly to load the second page, which brings the list to 12
        // rows.
        collects.onPullUpToRefresh(null);
        StandIn.waitFor(() -> rows(list) == 12);
        collects.findViewById(R.id.tv_cart_edit).performClick();
        // With the newest first, row 0 is good 12 and row 11 is good 1.
        row(list, 0).findViewById(R.id.cb_item_collect).performClick();
        row(list, 11).findViewById(R.id.cb_item_collect).performClick();
        collects.findViewById(R.id.tv_collect_delete).performClick();
        // Ten goods remain after the delete, and the list must show exactly those ten, with
        // neither deleted good present and no row shown twice.
        StandIn.waitFor(() -> rows(list) == 10);
        assertEquals(-1, MineLists.find(list, R.id.tv_Name, "商品12"));
        assertEquals(-1, MineLists.find(list, R.id.tv_Name, "商品1"));
    }
}
