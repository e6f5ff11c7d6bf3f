/*
 * Drives the 发现 tab of MainActivity from a signed-in main screen. Before each test, setUp signs
 * in, closes the daily popup and taps "发现", then keeps the activity, its DiscoverFragment and the
 * leads page (pager item 0) in fields. Tests tap and scroll through the Driver and edit the
 * backend's JSON data to change what the next reload returns. They then assert on the fragments'
 * fields. clues() selects zhangsan's clue records, which are what the signed-in user's list is
 * checked against.
 */
package com.melrolix.wandabrandreader.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.discover.bean.ClueDataBean;
import com.melrolix.wandabrandreader.discover.fragment.ClueFragment;
import com.melrolix.wandabrandreader.discover.fragment.DiscoverFragment;
import com.melrolix.wandabrandreader.discover.fragment.DiscoverSubFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.StandInBackend;
import host.Driver;
import host.HostWebView;
import support.SignedIn;

/** The 发现 tab as MainActivity shows it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTabTest {
    /**
     * Backend whose data() JSON the tests read to compute expectations and edit to change later
     * responses.
     */
    private StandInBackend server;
    private Driver d;
    private MainActivity main;
    private DiscoverFragment discover;
    private ClueFragment leads;

    @Before
    public void setUp() {
        server = SignedIn.server();
        d = SignedIn.mainScreen();
        SignedIn.closeDailyPopup(d);
        d.tap("发现");
        main = (MainActivity) d.top();
        discover = (DiscoverFragment) main.getCurrentFragment();
        // Item 0 of the pager adapter is taken as the leads list; item 1 is cast to
        // DiscoverSubFragment in the data-analysis tests.
        leads = (ClueFragment) discover.pagerAdapter.getItem(0);
    }

    @Test
    public void bottomBarHidesOnDataAnalysisAndReturnsOnAllLeads() {
        // The bottom bar starts visible on the leads page. Switching to page 1 hides it, and
        // switching back restores it.
        assertEquals(View.VISIBLE, main.navLayout.getVisibility());
        d.tap("数据分析");
        assertEquals(1, discover.viewPager.getCurrentItem());
        assertEquals(View.GONE, main.navLayout.getVisibility());
        d.tap("全部线索");
        assertEquals(0, discover.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.navLayout.getVisibility());
    }

    @Test
    public void leadsPageByTenWithActionsAndAnEmptyStateHint() {
        // The user's full clue count on the backend, which the list must reach once paging has
        // loaded everything.
        int mine = clues().size();
        // The first load holds ten rows; one load-more then brings the list up to the user's full
        // count.
        assertEquals(10, leads.clueList.size());
        leads.refreshLayout.autoLoadMore();
        d.settle(800);
        assertEquals(mine, leads.clueList.size());

        // Each row action below is checked against the first record, with its phone and id spliced
        // into the expected URLs.
        ClueDataBean.RecordsBean first = leads.clueList.get(0);
        d.tap("item_clue_add");
        assertEquals(server.baseUrl() + "/h5/page/addCustomer?phone=" + first.getPhone() + "&clueId=" + first.getId(), d.page());
        d.back();
        d.tap("item_clue_card");
        assertEquals(server.baseUrl() + "/h5/record/clues/" + first.getId(), d.page());
        d.back();
        d.tap("item_clue_phone");
        // The phone action shows a prompt reading "呼叫", two spaces, then the number; "取消"
        // dismisses it.
        assertNotNull(d.findVisible("呼叫  " + first.getPhone()));
        d.tap("取消");

        // Adding a customer with the first lead's phone makes that lead a customer. The edit holds
        // the data object's monitor, so it does not interleave with other code synchronized on it.
        synchronized (server.data()) { // the lead becomes a customer: its button opens the customer
            JsonObject c = new JsonObject();
            c.addProperty("id", "CU900");
            c.addProperty("owner", "zhangsan");
            c.addProperty("customerName", "新客户");
            c.addProperty("phone", first.getPhone());
            server.data().getAsJsonArray("customers").add(c);
        }
        leads.refreshLayout.autoRefresh();
        d.settle(1500);
        // After the reload the add button reads "客户详情". Its tap opens the new customer's record by
        // id CU900 instead of the add-customer page.
        assertEquals("客户详情", ((android.widget.TextView) d.findVisible("tv_clue_add_customer")).getText().toString());
        d.tap("item_clue_add");
        assertEquals(server.baseUrl() + "/h5/record/customers/CU900", d.page());
        d.back();

        synchronized (server.data()) {
            // JsonObject.add replaces the existing "clues" member, so the next refresh gets no
            // clues for anyone and the empty layout shows.
            server.data().add("clues", new JsonArray());
        }
        leads.refreshLayout.autoRefresh();
        d.settle(1500);
        assertEquals(View.VISIBLE, leads.emptyLayout.getVisibility());
        // The empty state's share button opens a "分享获客" hint, and "我知道了" closes it.
        d.tap("error_share");
        assertNotNull(d.findVisible("分享获客"));
        d.tap("我知道了");
        assertNull(d.findVisible("分享获客"));
    }

    @Test
    public void leadStarsShowTheScoreInTenthsOfAStar() {
        // Loads the second page first so the adapter holds every lead before the rows are walked.
        leads.refreshLayout.autoLoadMore();
        d.settle(800);
        // A TreeMap keyed by adapter position keeps each row once, however many passes see it, and
        // yields the rows in list order.
        java.util.Map<Integer, String> shown = new java.util.TreeMap<>(); // by row, through the whole list
        // Only bound rows are children of the RecyclerView, so eight passes with a scroll between
        // them are used to reach rows further down.
        for (int pass = 0; pass < 8; pass++) {
            for (int i = 0; i < leads.recyclerView.getChildCount(); i++) {
                View row = leads.recyclerView.getChildAt(i);
                android.view.ViewGroup stars = row.findViewById(R.id.layout_clue_star);
                // Children without the star layout are skipped.
                if (stars == null) continue;
                StringBuilder icons = new StringBuilder();
                for (int j = 0; j < stars.getChildCount(); j++) {
                    int star = Shadows.shadowOf(((android.widget.ImageView) stars.getChildAt(j)).getDrawable()).getCreatedFromResId();
                    // Each icon becomes '*' for the full-star drawable, '+' for the half star and
                    // '-' for anything else. Against the score list below, 48 expects "****+"
                    // (four full, one half) and 42 expects "****-".
                    icons.append(star == R.drawable.wq_blue_star_icon ? '*' : star == R.drawable.wq_half_blue_star_icon ? '+' : '-');
                }
                shown.put(leads.recyclerView.getChildAdapterPosition(row), icons.toString());
            }
            // Scrolls the list between passes; a row seen again is written under the same key.
            d.scroll("clue_recyclerView", false);
        }
        // scores 50, 48, 46, 42, 38, 36, 33, 30, 27, 22, 17, 12, 9, 4
        assertEquals(List.of("*****", "****+", "****+", "****-", "***+-", "***+-", "***--", "***--", "**+--", "**---",
                "*+---", "*----", "+----", "+----"), new java.util.ArrayList<>(shown.values()));
    }

    @Test
    public void dataAnalysisLoadsDatanUrlAndBackWalksWebHistoryThenMainBack() {
        // Switching to the data-analysis page loads leads.dataUrl into the sub-fragment's web
        // view.
        d.tap("数据分析");
        DiscoverSubFragment sub = (DiscoverSubFragment) discover.pagerAdapter.getItem(1);
        WebView web = sub.webFragment.webView;
        assertEquals(leads.dataUrl, HostWebView.pageOf(web));
        assertEquals(server.baseUrl() + "/h5/page/clueDataUrl", leads.dataUrl);
        // History is pushed straight onto the ShadowWebView: the data page, then a second page, so
        // exactly one goBack is possible.
        ShadowWebView engine = Shadows.shadowOf(web); // the web engine's history: the page, then a link inside it
        engine.pushEntryToHistory(leads.dataUrl);
        engine.pushEntryToHistory(server.baseUrl() + "/h5/page/projectData");
        // The first back is handled by the web view. goBack runs once, leaving no further history
        // and showing no toast.
        d.back();
        assertEquals(1, engine.getGoBackInvocations());
        assertFalse(web.canGoBack());
        assertNull(ShadowToast.getTextOfLatestToast());
        // With no web history left, back reaches MainActivity, which shows the exit toast and
        // records the press time.
        d.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(main.lastBackPressTime > 0);
    }

    @Test
    public void refreshAppPageClueReloadsAndNavigateGoBackClueReturnsToLeads() {
        d.tap("数据分析");
        // The user's first clue is renamed on the backend; seeing the new name in the list proves
        // the bridge call reloaded the leads.
        synchronized (server.data()) {
            JsonObject top = clues().get(0);
            top.addProperty("nickname", "新访客");
            top.addProperty("score", 99);
        }
        // Bridge messages are JSON with an action and its parameter; gotoType "clue" targets the
        // leads page.
        d.js("{\"action\":\"refreshAppPage\",\"parameter\":{\"gotoType\":\"clue\"}}");
        assertEquals("新访客", leads.clueList.get(0).getNickname());
        // navigateGoBack with gotoType "clue" returns the pager to page 0 and brings back the
        // bottom bar.
        d.js("{\"action\":\"navigateGoBack\",\"parameter\":{\"gotoType\":\"clue\"}}");
        assertEquals(0, discover.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, main.navLayout.getVisibility());
    }

    // ---- helpers ----

    private List<JsonObject> clues() {
        // Returns the backend's own JsonObjects, not copies, so changes made through them edit the
        // backend's data; records with no owner are left out.
        List<JsonObject> out = new java.util.ArrayList<>();
        server.data().getAsJsonArray("clues").forEach(e -> {
            JsonObject o = e.getAsJsonObject();
            if (o.has("owner") && "zhangsan".equals(o.get("owner").getAsString())) out.add(o);
        });
        return out;
    }
}
