/*
 * Drives the member points screens against the StubServer and checks what they show. Each test
 * logs in a member with the FIGURES totals and seeds rows in the pointRecords table. It then opens
 * MyScoreActivity through figures(), follows its clickable rows to the screens they start, and
 * reads ledger lists through tab() and ledger(). Each tab() call switches the pager and waits
 * until that page's fragment has a view, so it must come before ledger() on that page.
 */
package com.tortevex.bagushangcheng.mine.score;

import static com.tortevex.bagushangcheng.mine.MineLists.add;
import static com.tortevex.bagushangcheng.mine.MineLists.row;
import static com.tortevex.bagushangcheng.mine.MineLists.rows;
import static com.tortevex.bagushangcheng.mine.MineLists.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ListView;

import com.tortevex.bagushangcheng.R;
import com.tortevex.bagushangcheng.StandIn;
import com.tortevex.bagushangcheng.general.marco.ApiConfig;
import com.tortevex.bagushangcheng.general.widget.pullToRefresh.view.PullToRefreshListView;
import com.tortevex.bagushangcheng.home.Screens;
import com.tortevex.bagushangcheng.mine.MineLists;
import com.tortevex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {
    /**
     * The member totals given to MineLists.login; the screens must show them with two decimals,
     * e.g. scanCodePoints 30.5 as "30.50" and integralPoints 1.25 inside the explain texts.
     */
    private static final String FIGURES = "{points:500,hiddenPoints:0,totalPoints:500,countPoints:710,integralPoints:1.25,"
            + "moneyPoints:100,scanCodePoints:30.5,consumerCardPoints:80}";

    /**
     * Starts MyScoreActivity and waits until tv_now_score reads "500.00" (points 500 to two
     * decimals), so later checks read loaded figures rather than the layout's defaults.
     */
    private static MyScoreActivity figures() throws Exception {
        MyScoreActivity score = Robolectric.setupActivity(MyScoreActivity.class);
        StandIn.waitFor(() -> "500.00".equals(text(score, R.id.tv_now_score)));
        return score;
    }

    /** Shows the tab at position of the screen's pager; its ledger fragment. */
    private static ScoreFragment tab(FragmentActivity screen, int pager, int position) throws Exception {
        ((ViewPager) screen.findViewById(pager)).setCurrentItem(position);
        // The tag format the support library's FragmentPagerAdapter gives each page fragment:
        // pager view id, then the item position.
        String tag = "android:switcher:" + pager + ":" + position;
        // Both checks are needed because ledger() reads getView(), which is still null for a
        // fragment that is added but whose view is not yet created.
        StandIn.waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(tag) != null
                && screen.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (ScoreFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * The ListView wrapped by the page's pull-to-refresh view; rows() and row() count and read it.
     */
    private static ListView ledger(ScoreFragment fragment) {
        return ((PullToRefreshListView) fragment.getView().findViewById(R.id.ptrlv_score)).getRefreshableView();
    }

    @Test
    public void figuresAndTheUsableLedgerPageByPage() throws Exception {
        long member = MineLists.login(FIGURES);
        long time = System.currentTimeMillis();
        // Twelve records, one minute apart, so record 0 is newest. Type alternates 0,1,0,… and
        // points run 10 to 21, e.g. record 3 is type 1 with 13 points.
        for (int i = 0; i < 12; i++) {
            add("pointRecords", member, "{pointsType:0,type:" + (i % 2) + ",points:" + (10 + i) + ",content:'记录" + i
                    + "',time:" + (time - i * 60000) + "}");
        }
        MyScoreActivity score = figures();
        // The three pot rows show moneyPoints, scanCodePoints and consumerCardPoints to two
        // decimals.
        assertEquals("30.50", text(score, R.id.tv_scan));
        assertEquals("100.00", text(score, R.id.tv_give));
        assertEquals("80.00", text(score, R.id.tv_consume));
        assertEquals("可用积分(当前积分点：1.25)", text(score, R.id.tv_now_score_dot));

        score.findViewById(R.id.rl_useable).performClick();
        Intent next = shadowOf(score).getNextStartedActivity();
        // The intent the click started is replayed into UseableScoreActivity so the second screen
        // gets the same extras.
        UseableScoreActivity usable = Robolectric.buildActivity(UseableScoreActivity.class, next).setup().get();
        assertEquals("500.00", text(usable, R.id.tv_score));
        assertEquals("当前积分点：1.25", text(usable, R.id.tv_score_explain));
        ScoreFragment all = tab(usable, R.id.vp_score_useable, 0);
        // The first page holds 10 of the 12 records.
        StandIn.waitFor(() -> rows(ledger(all)) == 10);
        assertEquals("记录0", text(row(ledger(all), 0), R.id.tv_content));
        // Record 0 is type 0 and shows its 10 points with a minus sign, record 1 is type 1 and
        // shows 11 with a plus sign.
        assertEquals("-10.00", text(row(ledger(all), 0), R.id.tv_score));
        assertEquals("+11.00", text(row(ledger(all), 1), R.id.tv_score));
        // A pull-up that fails is asked again by the next one.
        String path = "/mobile/buyer/after/member/MemberId";
        // route() hands back the handler it replaces, which is kept so the real ledger route can
        // be put back.
        StubServer.Handler ledgerRoute = StandIn.server().route(path, r -> StubServer.fail(0, "系统繁忙"));
        all.onPullUpToRefresh(null);
        StandIn.waitFor(() -> true);
        StandIn.server().route(path, ledgerRoute);
        all.onPullUpToRefresh(null);
        // Reaching exactly 12 rows, with record 11 last, shows the retried pull-up appended only
        // the two missing records.
        StandIn.waitFor(() -> rows(ledger(all)) == 12);
        assertEquals("记录11", text(row(ledger(all), 11), R.id.tv_content));

        // Tab 1 lists the six type-1 records (odd i), all with a plus sign. Tab 2 lists the six
        // type-0 records (even i), all with a minus sign.
        for (int position = 1; position <= 2; position++) {
            ListView ledger = ledger(tab(usable, R.id.vp_score_useable, position));
            StandIn.waitFor(() -> rows(ledger) == 6);
            for (int i = 0; i < 6; i++) {
                assertTrue(text(row(ledger, i), R.id.tv_score).startsWith(position == 1 ? "+" : "-"));
            }
        }
    }

    @Test
    public void eachPotOpensItsOwnLedgerAndTheRules() throws Exception {
        // Seeds one type-1 record of 5 points for each pointsType 1 to 3, each with its own
        // content text.
        long member = MineLists.login(FIGURES);
        String[] records = {"扫码支付赠送", "待发放积分", "消费卡充值"};
        for (int pointsType = 1; pointsType <= 3; pointsType++) {
            add("pointRecords", member, "{pointsType:" + pointsType + ",type:1,points:5,content:'" + records[pointsType - 1]
                    + "',time:" + System.currentTimeMillis() + "}");
        }
        MyScoreActivity score = figures();
        int[] rows = {R.id.rl_scan, R.id.rl_give, R.id.rl_consume_cart};
        int[] pagers = {R.id.vp_score_scan, R.id.vp_score_send, R.id.vp_score_consume};
        String[] figures = {"30.50", "100.00", "80.00"};
        for (int i = 0; i < 3; i++) {
            score.findViewById(rows[i]).performClick();
            Intent next = shadowOf(score).getNextStartedActivity();
            // The class is read from the started intent, so each row's target activity is not
            // fixed in the test.
            FragmentActivity pot = (FragmentActivity) Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            assertEquals(figures[i], text(pot, R.id.tv_score));
            ListView ledger = ledger(tab(pot, pagers[i], 0));
            // Exactly one row shows that each pot's first tab lists only records of its own
            // pointsType.
            StandIn.waitFor(() -> rows(ledger) == 1);
            assertEquals(records[i], text(row(ledger, 0), R.id.tv_content));
            assertEquals("+5.00", text(row(ledger, 0), R.id.tv_score));
        }

        score.findViewById(R.id.tv_cart_edit).performClick();
        // The rules link opens a web page; the test checks both the address loaded and that the
        // page served there has its title.
        ScoreRuleActivity rules = Screens.follow(score, ScoreRuleActivity.class);
        String url = shadowOf((WebView) rules.findViewById(R.id.wv_gooddetail)).getLastLoadedUrl();
        assertEquals(ApiConfig.BASE_URL + "/wx/buyer/view/document/integral-rule", url);
        assertTrue(StandIn.page(url).contains("积分规则"));
    }
}
