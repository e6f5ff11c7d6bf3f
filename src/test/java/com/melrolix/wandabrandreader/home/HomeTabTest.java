/*
 * Exercises the home tab of MainActivity after a sign-in. setUp first clears the session
 * singleton, the static popup dialog, saved settings and the cache, so each test starts like a
 * fresh install; it then signs in and keeps the HomeFragment. Tests tap views through the Driver,
 * change records with server.patch, and reload with pullToRefresh or a background and foreground
 * cycle. Expectations come from the backend's records as zhangsan sees them, through records,
 * unread and field. Some tests add OkHttp interceptors to the app's client to hold, count or
 * answer requests themselves.
 */
package com.melrolix.wandabrandreader.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrolix.wandabrandreader.home.bean.InformationDataBean;
import com.melrolix.wandabrandreader.home.dialog.HomePopupDialog;
import com.melrolix.wandabrandreader.home.fragment.HomeFragment;
import com.melrolix.wandabrandreader.mine.fragment.MineFragment;
import com.melrolix.wandabrandreader.qrscan.CustomCaptureActivity;
import com.melrolix.wandabrandreader.web.WebParamsBean;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import api.ApiHelper;
import api.ServerConfig;
import backend.StandInBackend;
import host.Driver;
import session.SessionManager;
import storage.CacheCleaner;
import storage.SettingsCleaner;
import support.SignedIn;

/** The home tab (HomeFragment, MainActivity's first tab) against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private StandInBackend server;
    private Driver d;
    private HomeFragment home;

    @Before
    public void setUp() {
        // a fresh process: no session, popup or cached user data left by an earlier test in this JVM
        ReflectionHelpers.setStaticField(SessionManager.class, "instance", null);
        // Cleared before sign-in so that the day's popup can be shown anew.
        HomePopupDialog.popupDialog = null;
        SettingsCleaner.clearSettings();
        CacheCleaner.clearCache();
        server = SignedIn.server();
        d = SignedIn.mainScreen();
        home = (HomeFragment) ((MainActivity) d.top()).getCurrentFragment();
    }

    @Test
    public void headerGreetsByHourCountsUnreadAndOpensBellBannerAndNewBrands() {
        SignedIn.closeDailyPopup(d);
        // One greeting band per hour, indexed 0 to 23 by HOUR_OF_DAY. For example, at 14:00 index
        // 14 gives "下午", so the header must read "下午好，张三".
        String[] bands = {"凌晨", "凌晨", "凌晨", "凌晨", "凌晨", "凌晨", "凌晨", "早上", "早上", "上午", "上午", "中午", "中午",
                "下午", "下午", "下午", "下午", "下午", "晚上", "晚上", "晚上", "晚上", "晚上", "晚上"};
        assertEquals(bands[Calendar.getInstance().get(Calendar.HOUR_OF_DAY)] + "好，张三", home.mTvName.getText().toString());
        // A drawable created from a resource reports its id; -1 means the image did not come from
        // a resource.
        assertEquals(-1, shadowOf(home.mIvUserIcon.getDrawable()).getCreatedFromResId()); // the face image, not the placeholder
        assertEquals(String.valueOf(unread()), home.mTvTab.getText().toString());
        // The bell and the top picture each open a page; open() returns its URL and comes back.
        assertEquals(ApiHelper.taskUrl, open(home.mIvTab));
        assertEquals(ApiHelper.recommendBrandUrl, open(home.mIvTopPic));

        // three banners: the carousel turns by itself and a page opens its link
        assertEquals(View.VISIBLE, home.mBanner.getVisibility());
        assertEquals(View.GONE, home.mIvBanner.getVisibility());
        // The banner's own ViewPager is found by type inside the banner view.
        ViewPager carousel = Driver.find(home.mBanner, ViewPager.class).get(0);
        int first = carousel.getCurrentItem();
        // After 3.5 s the carousel has advanced exactly one page on its own.
        d.settle(3500);
        assertEquals(first + 1, carousel.getCurrentItem());
        while (carousel.getCurrentItem() % 3 != 2) d.settle(3000); // BN3, the third by sort
        // shownPage picks the child for the current item, because ViewPager children are not kept
        // in page order.
        assertEquals(server.baseUrl() + "/h5/page/recommendBrand", open(shownPage(carousel)));

        // one banner: a single image whose tap opens its link
        server.patch("banners/id=BN2/enabled", new JsonPrimitive(false));
        server.patch("banners/id=BN3/enabled", new JsonPrimitive(false));
        // The disabled banners drop out only after a reload.
        pullToRefresh();
        assertEquals(View.GONE, home.mBanner.getVisibility());
        assertEquals(View.VISIBLE, home.mIvBanner.getVisibility());
        assertEquals(server.baseUrl() + "/h5/page/bannerActivity", open(home.mIvBanner));
    }

    @Test
    public void performanceTabsShowTipsAndOpenTheirPages() {
        SignedIn.closeDailyPopup(d);
        assertEquals(View.VISIBLE, home.mIndicator.getVisibility());
        // Visible, non-empty texts of the indicator in view order, which are the two tab titles.
        assertEquals(List.of("我的业绩", "我的团队"), texts(home.mIndicator));
        // Tapping by id reaches the first tab's tip. Its hint is found in the screen description,
        // then back closes it.
        d.tap("iv_tip");
        assertTrue(d.describe().contains("tv_hint: 个人业绩"));
        d.back();
        // The second tab's tip shares the id, so tipOf picks it by its order among the indicator's
        // tip icons.
        tipOf(1).performClick();
        d.settle(200);
        assertTrue(d.describe().contains("tv_hint: 团队业绩"));
        d.back();

        // week_center is on the first performance page. month_center and red_center are read from
        // the pager's second child after switching to "我的团队".
        assertEquals(server.baseUrl() + "/h5/page/performanceDesc", open(home.mViewPager.findViewById(R.id.week_center)));
        d.tap("我的团队");
        assertEquals(1, home.mViewPager.getCurrentItem());
        View team = home.mViewPager.getChildAt(1);
        // The team page shows the national rank as "第18名".
        assertEquals("第18名", ((TextView) team.findViewById(R.id.national_rank_number)).getText().toString());
        assertEquals(server.baseUrl() + "/h5/page/performanceSort", open(team.findViewById(R.id.month_center)));
        assertEquals(server.baseUrl() + "/h5/page/redUrl", open(team.findViewById(R.id.red_center)));
    }

    @Test
    public void rowsFollowThePermissionOrderAndInformationTapOpensThenMarksRead() {
        SignedIn.closeDailyPopup(d);
        // The adapter's data keys give the row order, which must match the permission order
        // expected here.
        assertEquals(List.of("information", "news", "task", "rank", "brandInformation"), home.mHomeFragmentAdapter.getData());

        View info = row("information");
        // The information row's count equals the backend's unread total for the user.
        assertEquals(String.valueOf(unread()), text(info, R.id.tv_message_count));
        // Picks the first unread record whose jump link goes to an H5 page, so tapping it should
        // open a web page.
        JsonObject item = records("informations").stream() // an unread one that opens a page
                .filter(o -> "0".equals(o.get("readStatus").getAsString()) && o.get("jumpBasis").getAsString().contains("/h5/")).findFirst().get();
        tapInformation(item.get("content").getAsString());
        // The record's link holds a "{web}" placeholder, which is replaced by the backend's base
        // URL to get the expected page.
        assertEquals(item.get("jumpBasis").getAsString().replace("{web}", server.baseUrl()), d.page());
        d.back();
        // Opening the item marks it read on the backend, and the header count is reloaded when the
        // home comes back.
        assertEquals("1", field("informations", item.get("id").getAsString(), "readStatus"));
        assertEquals(String.valueOf(unread()), home.mTvTab.getText().toString()); // reloaded on return
        // IN004 switches to the 我的 tab instead of opening a page and is also marked read; "首页"
        // then returns home.
        tapInformation(field("informations", "IN004", "content")); // to the 我的 tab
        assertTrue(((MainActivity) d.top()).getCurrentFragment() instanceof MineFragment);
        assertEquals("1", field("informations", "IN004", "readStatus"));
        d.tap("首页");

        assertEquals("每日新闻", text(row("news"), R.id.tv_title));
        // The news row lists three items.
        assertEquals(3, ((RecyclerView) row("news").findViewById(R.id.home_recycler_view)).getAdapter().getItemCount());
        View task = row("task");
        assertEquals(List.of("招商任务", "工单任务", "待办任务", "客户跟进"), texts(task.findViewById(R.id.home_indicator)));
        assertEquals(server.baseUrl() + "/h5/page/merchantMoreUrl", open(task.findViewById(R.id.home_more_btn)));
        // With no work orders, the "工单任务" tab is dropped after the next reload and the other three
        // keep their order.
        server.patch("workOrders", new JsonArray()); // none left: its tab goes
        pullToRefresh();
        assertEquals(List.of("招商任务", "待办任务", "客户跟进"), texts(row("task").findViewById(R.id.home_indicator)));

        View rank = row("rank");
        RecyclerView values = rank.findViewById(R.id.list_recycler);
        // values is the ranking list inside the rank row, holding the top five.
        assertEquals(5, values.getAdapter().getItemCount()); // top 5
        assertEquals("one header row, row 0 of the list", 1, shown(rank, R.id.arrow_0));
        // The first tap on column 0 sorts high first: 10, 9, 8, 6, 6.
        rank.findViewById(R.id.sort_tab_0).performClick(); // 意向确认 (the doubleCertain counts): high first, then low first
        d.settle(300);
        assertEquals(List.of(10, 9, 8, 6, 6), column(values, R.id.tv_index));
        // The second tap goes to the tab in the list's header row and reverses the order to low
        // first: 3, 4, 6, 6, 8.
        values.findViewById(R.id.sort_tab_0).performClick();
        d.settle(300);
        assertEquals(List.of(3, 4, 6, 6, 8), column(values, R.id.tv_index));
        assertEquals(server.baseUrl() + "/h5/page/rankingUrl", open(rank.findViewById(R.id.home_more_btn)));
        assertEquals("品牌资讯", text(row("brandInformation"), R.id.tv_title));

        // a sort that the server refuses ends its progress and keeps the rows
        boolean[] offline = {false};
        // Ranking requests never reach the backend: at first they get an HTTP 200 whose body says
        // success false, later an IOException. Every other request passes through.
        App.getHttpClient().addInterceptor(chain -> {
            if (!chain.request().url().encodedPath().endsWith("/teamTaskRankingList")) return chain.proceed(chain.request());
            if (offline[0]) throw new java.io.IOException("offline");
            return new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                    .body(okhttp3.ResponseBody.create(okhttp3.MediaType.get("application/json"), "{\"success\":false,\"code\":\"500\"}")).build();
        });
        // Looked up again because row() scrolls and settles, which can rebind the holder.
        rank = row("rank");
        rank.findViewById(R.id.sort_tab_1).performClick();
        d.settle(300);
        // A refused sort hides the progress bar and leaves the five rows in place.
        assertEquals(View.GONE, rank.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(5, values.getAdapter().getItemCount());
        // a sort whose reload fails empties the ranking: the fragment's own header row shows with 暂无数据
        offline[0] = true;
        // With the request failing, the ranking empties and the empty view shows its own header
        // instead.
        rank.findViewById(R.id.sort_tab_1).performClick();
        d.settle(300);
        assertTrue(rank.findViewById(R.id.empty_view).isShown());
        assertEquals("意向确认", text(rank.findViewById(R.id.empty_view), R.id.header_col0_text));
        // Still exactly one arrow_0 on screen, now the one in the empty view's header.
        assertEquals(1, shown(rank, R.id.arrow_0));
    }

    @Test
    public void pullToRefreshReloadsEveryPartAndStopsWhenAllAreLoaded() {
        SignedIn.closeDailyPopup(d);
        // The latch holds the information request on the HTTP thread until released, or for at
        // most 10 s.
        CountDownLatch held = new CountDownLatch(1);
        App.getHttpClient().addInterceptor(chain -> {
            try {
                if (chain.request().url().encodedPath().equals(CacheCleaner.INFORMATION_PATH)) held.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interceptor may only throw IOException, so an interrupt is rethrown as
                // InterruptedIOException.
                throw new java.io.InterruptedIOException();
            }
            return chain.proceed(chain.request());
        });
        // Marking IN001 read before the refresh makes the header count change once the information
        // arrives.
        server.patch("informations/id=IN001/readStatus", new JsonPrimitive("1"));
        home.mRefreshLayout.autoRefresh();
        d.settle(1500);
        // Every other part is loaded, yet the refresh keeps running while the information is held.
        assertEquals("the information is not in yet", RefreshState.Refreshing, home.mRefreshLayout.getState());
        assertTrue(home.isUserInfoLoaded && home.isTeamInfoLoaded && home.isTaskLoaded && home.isRankLoaded);
        held.countDown();
        // Releasing the latch lets the last part load; expect() then waits up to 8 s for the
        // refresh to end.
        expect(RefreshState.None, home.mRefreshLayout::getState);
        assertEquals(String.valueOf(unread()), home.mTvTab.getText().toString());
    }

    @Test
    public void dailyPopupShowsOncePerDayAndNeverAfterNotAgain() {
        // The first foreground of the day shows the popup, found by its "不再显示" button.
        assertNotNull("the day's popup", d.findVisible("不再显示"));
        d.tap("关闭");
        backgroundAndForeground();
        assertNull("shown today already", d.findVisible("不再显示"));

        // Setting the last-shown time to 86,400,000 ms (24 h) ago makes the popup due again on the
        // next return.
        App.getPreferenceHelper().putString("popup_last_show_time_AD201", String.valueOf(System.currentTimeMillis() - 86_400_000L));
        backgroundAndForeground();
        // "不再显示" stores the never-show flag for AD201. That flag wins even when the last showing
        // is a day old again.
        d.tap("不再显示");
        assertTrue(App.getPreferenceHelper().getBoolean("popup_never_show_AD201"));
        App.getPreferenceHelper().putString("popup_last_show_time_AD201", String.valueOf(System.currentTimeMillis() - 86_400_000L));
        backgroundAndForeground();
        assertNull("never again", d.findVisible("不再显示"));
    }

    @Test
    public void aRecreatedHomeAsksForTheNextSessionsPopupOnce() {
        SignedIn.closeDailyPopup(d);
        // Recreates the top activity, as after a configuration change.
        d.stack.get(d.stack.size() - 1).recreate();
        d.settle(500);
        int[] asked = {0};
        // The counter is installed after the recreation, so only the return to the foreground is
        // counted, and it must ask exactly once.
        App.getHttpClient().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/personal/popup")) asked[0]++;
            return chain.proceed(chain.request());
        });
        backgroundAndForeground();
        assertEquals(1, asked[0]);
    }

    @Test
    public void qrScanOutsideProductionReturnsTheResultAndOpensALinkAsAPage() {
        SignedIn.closeDailyPopup(d);
        // Outside the try, the scan button is still hidden.
        assertEquals(View.GONE, home.mIvScanCode.getVisibility()); // production
        // The env is put back to "Production" in finally, so later tests see production even if an
        // assertion fails.
        ServerConfig.currentEnv = "Development";
        try {
            // signed out, then in again on the test environment's sign-in page
            d.tap("我的");
            d.tap("退出登录");
            d.tap("确认");
            // Sign-out and the new sign-in pass through several screens; this waits up to 40 × 200
            // ms = 8 s for MainActivity.
            for (int i = 0; i < 40 && !(d.top() instanceof MainActivity); i++) d.settle(200);
            // The new MainActivity has a new HomeFragment, so the field is replaced.
            home = (HomeFragment) ((MainActivity) d.top()).getCurrentFragment();
            SignedIn.closeDailyPopup(d);
            d.tap("iv_scan_btn");
            d.tap("允许"); // the app's own explanation; the system dialog follows and the user allows
            assertTrue(d.top() instanceof CustomCaptureActivity);
            d.scan(server.baseUrl() + "/h5/page/scanned"); // the camera sees a QR code holding the link
            // The scanned text appears in a result dialog, and "打开" opens it as a web page.
            assertTrue(d.describe().contains("扫描结果"));
            d.tap("打开");
            assertEquals(server.baseUrl() + "/h5/page/scanned", d.page());
            // The page's intent carries a WebParamsBean flagged as coming from a scan.
            WebParamsBean bean = d.top().getIntent().getParcelableExtra("webParamsBean");
            assertTrue(bean.isFromScan());
        } finally {
            ServerConfig.currentEnv = "Production";
        }
    }

    // ---- helpers ----

    private void pullToRefresh() {
        // Starts a refresh and waits up to 8 s for it to end, so changes patched beforehand are on
        // screen.
        home.mRefreshLayout.autoRefresh();
        expect(RefreshState.None, home.mRefreshLayout::getState);
    }

    /** The user leaves the app and comes back: a new session. */
    private void backgroundAndForeground() {
        // The top activity's controller is paused and stopped, then restarted and resumed, with
        // settling between for the app's lifecycle work.
        ActivityController<? extends Activity> c = d.stack.get(d.stack.size() - 1);
        c.pause().stop();
        d.settle(100);
        c.restart().resume();
        d.settle(500);
    }

    /** Clicks {@code v} and returns the URL of the page it opened, then goes back. */
    private String open(View v) {
        Activity before = d.top();
        v.performClick();
        d.settle(500);
        // Fails if the click opened nothing, since the back below would otherwise leave the home.
        assertNotEquals("no page opened", before, d.top());
        String url = d.page();
        d.back();
        return url;
    }

    private View row(String key) {
        // Adapter positions include header views, so the key's index in the type list is offset by
        // the header count.
        int pos = home.mHomeFragmentAdapter.getHeaderLayoutCount() + home.mItemViewTypeStrList.indexOf(key);
        // The row is scrolled to and settled so its holder is bound; a row that is not laid out
        // gives null and fails here.
        home.mRecyclerView.scrollToPosition(pos);
        d.settle(500);
        return home.mRecyclerView.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Brings the information item into view and taps it. */
    private void tapInformation(String content) {
        RecyclerView list = row("information").findViewById(R.id.home_recycler_view);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Scrolls to the record whose content matches, so its text is on screen for the Driver's
        // tap by text.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (content.equals(((InformationDataBean.RecordsBean) adapter.getData().get(i)).getContent())) list.scrollToPosition(i);
        }
        d.settle(50);
        d.tap(content);
    }

    private View shownPage(ViewPager vp) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            // ViewPager.LayoutParams keeps each child's page index in the non-public field
            // "position", which is read here by reflection.
            Object position = ReflectionHelpers.getField(vp.getChildAt(i).getLayoutParams(), "position");
            if ((int) position == vp.getCurrentItem()) return vp.getChildAt(i);
        }
        throw new AssertionError("no banner page shown");
    }

    private View tipOf(int tab) {
        List<ImageView> tips = new ArrayList<>();
        // Collects the indicator's tip icons in view order; index 0 belongs to the first tab.
        for (ImageView v : Driver.find(home.mIndicator, ImageView.class)) if (v.getId() == R.id.iv_tip) tips.add(v);
        return tips.get(tab);
    }

    private int unread() {
        int n = 0;
        // readStatus is compared as a string, and only "0" counts as unread.
        for (JsonObject o : records("informations")) if ("0".equals(o.get("readStatus").getAsString())) n++;
        return n;
    }

    /** The stand-in's records of this kind that zhangsan sees. */
    private List<JsonObject> records(String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : server.data().getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            // owner is compared in its JSON form, so "zhangsan" matches both the string "zhangsan"
            // and an array such as ["zhangsan","other"]. A record with no owner counts as "*",
            // shared by all.
            String owner = o.has("owner") ? o.get("owner").toString() : "\"*\"";
            if (owner.contains("\"zhangsan\"") || owner.equals("\"*\"")) out.add(o);
        }
        return out;
    }

    private String field(String kind, String id, String key) {
        // Returns null when the user has no record with that id.
        for (JsonObject o : records(kind)) if (id.equals(o.get("id").getAsString())) return o.get(key).getAsString();
        return null;
    }

    private static List<Integer> column(RecyclerView list, int id) {
        List<Integer> out = new ArrayList<>();
        // Parses tv_index of every bound row in view order as an integer.
        for (int i = 0; i < list.getChildCount(); i++) out.add(Integer.valueOf(text(list.getChildAt(i), id)));
        return out;
    }

    /** How many views with the id {@code id} show some of themselves under {@code root}. */
    private static long shown(View root, int id) {
        // getGlobalVisibleRect is true only when part of the view is on screen, so hidden or
        // scrolled-out views are not counted.
        return Driver.find(root, View.class).stream().filter(v -> v.getId() == id && v.getGlobalVisibleRect(new android.graphics.Rect())).count();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView t : Driver.find(root, TextView.class)) {
            // Only text views that are shown and non-empty, in view-tree order.
            if (t.isShown() && t.getText().length() > 0) out.add(t.getText().toString());
        }
        return out;
    }

    private <T> void expect(T value, Supplier<T> now) {
        // Polls every 200 ms at most 40 times (8 s), then asserts, so a timeout fails showing both
        // values.
        for (int i = 0; i < 40 && !value.equals(now.get()); i++) d.settle(200);
        assertEquals(value, now.get());
    }
}
