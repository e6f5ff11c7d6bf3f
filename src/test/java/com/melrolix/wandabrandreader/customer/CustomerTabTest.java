package com.melrolix.wandabrandreader.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.melrolix.wandabrandreader.customer.bean.CustomerDataBean;
import com.melrolix.wandabrandreader.customer.fragment.CustomerFragment;
import com.melrolix.wandabrandreader.customer.fragment.CustomerManagerFragment;
import com.melrolix.wandabrandreader.customer.view.DatePickerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import backend.StandInBackend;
import callhistory.CallHistoryFragment;
import host.Driver;
import support.SignedIn;

/** The 客户 tab as MainActivity shows it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTabTest {
    /**
     * server is read to build expected results and changed to stand in for pages that save data; d
     * taps, reads the shown page and navigates.
     */
    private StandInBackend server;
    private Driver d;
    /**
     * Taken in setUp from the fragment shown after tapping 客户; list is its customer-list child.
     */
    private CustomerManagerFragment manager;
    private CustomerFragment list;

    @Before
    public void setUp() {
        server = SignedIn.server();
        d = SignedIn.mainScreen();
        SignedIn.closeDailyPopup(d);
        d.tap("客户");
        manager = (CustomerManagerFragment) ((com.melrolix.wandabrandreader.MainActivity) d.top()).getCurrentFragment();
        list = manager.customerFragment;
    }

    @Test
    public void listPagesByTenAndTabsSwitchBetweenCustomersAndCalls() {
        // Every customer owned by zhangsan, which is the total the paging loop must reach.
        List<JsonObject> mine = customers(c -> true);
        assertEquals(10, list.customerList.size());
        // Each pull expects min(10 × page, total); with 23 customers, for example, it expects 20
        // and then 23, and the loop stops once all are loaded.
        for (int page = 2; list.customerList.size() < mine.size(); page++) {
            list.refreshLayout.autoLoadMore();
            d.settle(800);
            assertEquals(Math.min(10 * page, mine.size()), list.customerList.size());
        }
        // Distinct ids equal to the total show that no page was loaded twice.
        assertEquals(mine.size(), list.customerList.stream().map(CustomerDataBean.RecordsBean::getId).distinct().count());
        d.tap("400商机");
        assertEquals(1, manager.viewPager.getCurrentItem());
        // The add button is shown only on the customer page, tab 0.
        assertEquals(View.GONE, manager.addButton.getVisibility());
        d.tap("客户");
        assertEquals(0, manager.viewPager.getCurrentItem());
        assertEquals(View.VISIBLE, manager.addButton.getVisibility());
    }

    @Test
    public void filtersAndADatePickedOnTheCalendarPageNarrowTheList() {
        pick("layout_intention", "高意向");
        pick("layout_trade_node", "意向洽谈");
        pick("layout_status", "有效");
        // The three picks combine: intention 1, custNode 2 and effectFlag 1.
        assertEquals(ids(c -> is(c, "intention", "1") && is(c, "custNode", "2") && is(c, "effectFlag", "1")), shownIds());
        assertEquals("高意向", text("tv_intention"));

        pick("layout_intention", "高意向"); // unchecks them
        pick("layout_trade_node", "意向洽谈");
        d.tap("layout_filter");
        // Source 400来电, notes within the last 30 days and a custom range for the next contact are
        // chosen in the multi-select sheet.
        d.tap("400来电");
        d.tap("cb_last_30_days");
        d.tap("cb_next_custom_time");
        d.tap("tv_next_date");
        assertTrue(d.top() instanceof DatePickerActivity);
        assertTrue(d.page().endsWith("calendarHtml2/index.html"));
        // The range runs from today to five days later.
        LocalDate from = LocalDate.now(), to = from.plusDays(5);
        // The payload holds the label text, then the begin and end times joined by a comma;
        // handling it closes the picker.
        calendarPageSends("[\"" + from + "      —      " + to + "\",\"" + from + " 00:00:00," + to + " 23:59:59\"]");
        assertFalse(d.top() instanceof DatePickerActivity);
        assertEquals(from + "      —      " + to, text("tv_next_date"));
        d.tap("tv_sure");
        // The list keeps the range's start with the time 00:00:00.
        assertEquals(from + " 00:00:00", list.nextBeginTime);
        assertEquals("多选", text("tv_filter"));
        // 有效 is still picked from before, so effectFlag 1 stays in the expected set; the range
        // applies to communicateTime and the 30 days to notepadNewestCreateTime.
        List<String> expected = ids(c -> is(c, "customerSource", "2") && is(c, "effectFlag", "1")
                && day(c, "notepadNewestCreateTime") != null && !day(c, "notepadNewestCreateTime").isBefore(from.minusDays(30))
                && day(c, "communicateTime") != null && !day(c, "communicateTime").isAfter(to));
        // Guards against an empty expected set making the equality pass without checking anything.
        assertFalse(expected.isEmpty());
        assertEquals(expected, shownIds());
    }

    @Test
    public void searchManageAndAddOpenTheirPagesAndASearchResultFiltersTheList() {
        d.tap("tv_search");
        assertEquals(server.baseUrl() + "/h5/page/customerSearch", d.page());
        // Answers as the search page's script does; goBackResult becomes the label and keyword
        // filters the list.
        d.js("{\"action\":\"navigateGoBack\",\"parameter\":{\"gotoType\":\"customer\",\"goBackResult\":\"李芳\",\"params\":{\"keyword\":\"李芳\"}}}");
        assertEquals("李芳", text("tv_search"));
        assertEquals(ids(c -> is(c, "customerName", "李芳")), shownIds());
        d.tap("tv_manage");
        assertEquals(server.baseUrl() + "/h5/page/customerManage", d.page());
        d.back();
        d.tap("title_right_btn");
        assertEquals(server.baseUrl() + "/h5/page/addCustomer", d.page());
        d.back();
        d.tap("iv_add");
        assertEquals(server.baseUrl() + "/h5/page/addCustomer", d.page());
        d.back();
        d.tap("iv_clear_search");
        // Clearing the search reloads the first page of ten.
        assertEquals(10, list.customerList.size());
    }

    @Test
    public void rowActionsOpenPagesCallAfterSaveInfoAndSwipeMarksInvalidThenValid() {
        CustomerDataBean.RecordsBean first = list.customerList.get(0);
        String id = first.getId();
        // Pairs each row action's view id with the path of the page it must open.
        String[][] pages = {{"layout_customer", "/h5/record/customers/" + id}, {"layout_add_note", "/h5/page/addNotepad?customerId=" + id},
                {"layout_edit_calendar", "/h5/page/editCalendar?customerId=" + id}, {"layout_service", "/h5/page/valueAdded?customerId=" + id}};
        for (String[] p : pages) {
            d.tap(p[0]);
            assertEquals(server.baseUrl() + p[1], d.page());
            d.back();
        }
        d.tap("iv_call");
        assertEquals(1, (int) customer(id).get("callCount").getAsDouble());
        assertNotNull(d.findVisible("呼叫  " + first.getPhone()));
        d.tap("取消");

        d.tap("tvConnectState");
        assertNotNull(d.findVisible("无效后，该客户不支持跟进及双确，确定继续吗？"));
        d.tap("确定");
        assertEquals("2", customer(id).get("effectFlag").getAsString());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The button shows the state the customer can be switched to, so after marking invalid
        // (effectFlag 2) it reads 生效.
        assertEquals("生效", text("tvConnectState"));
        d.tap("tvConnectState");
        assertNotNull(d.findVisible("生效后，支持跟进及双确该客户，确定继续吗？"));
        d.tap("确定");
        assertEquals("1", customer(id).get("effectFlag").getAsString());
        assertEquals("无效", text("tvConnectState"));
    }

    @Test
    public void callHistoryPagesOpensRowPagesAndReloadsOnNavigateGoBackCall() throws Exception {
        d.tap("400商机");
        // The call page is found among the manager's child fragments once its tab is shown.
        CallHistoryFragment calls = (CallHistoryFragment) manager.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CallHistoryFragment).findFirst().get();
        // Calls owned by zhangsan, which is the total once both pages are loaded.
        int all = (int) server.data().getAsJsonArray("calls").asList().stream().filter(c -> is(c.getAsJsonObject(), "owner", "zhangsan")).count();
        synchronized (server.data()) { // the latest caller is a customer now
            server.data().getAsJsonArray("calls").get(0).getAsJsonObject().addProperty("phone", customers(c -> true).get(0).get("phone").getAsString());
        }
        calls.smartRefreshLayout.autoRefresh();
        d.settle(1500);
        assertEquals(10, calls.dataList.size());
        // Since the first caller is now a customer, the row is not offered for adding.
        assertEquals("N", calls.dataList.get(0).getIsAddCust());
        // a load-more that fails leaves its page to the next load-more
        boolean[] offline = {true};
        com.melrolix.wandabrandreader.App.getHttpClient().addInterceptor(chain -> {
            // Only the callHistory path fails, so other requests keep working.
            if (offline[0] && chain.request().url().encodedPath().endsWith("/callHistory")) throw new java.io.IOException("offline");
            return chain.proceed(chain.request());
        });
        calls.smartRefreshLayout.autoLoadMore();
        d.settle(800);
        offline[0] = false;
        // The failed load-more adds nothing, and the next one brings that same page.
        assertEquals(10, calls.dataList.size());
        calls.smartRefreshLayout.autoLoadMore();
        d.settle(800);
        assertEquals(all, calls.dataList.size());

        d.tap("通话记录");
        assertTrue(d.page(), d.page().startsWith(server.baseUrl() + "/h5/record/customers/"));
        d.back();
        d.tap("tvCallTime");
        assertEquals(server.baseUrl() + "/h5/record/calls/" + calls.dataList.get(0).getId(), d.page());
        d.back();

        // Counts the addable rows on the first page before one caller is added.
        long toAdd = calls.dataList.subList(0, 10).stream().filter(c -> "Y".equals(c.getIsAddCust())).count();
        d.tap("添加客户");
        String page = d.page();
        assertTrue(page, page.startsWith(server.baseUrl() + "/h5/page/addCustomer?phone="));
        synchronized (server.data()) { // what the page's 保存 posts: the caller becomes a customer
            JsonObject c = new JsonObject();
            c.addProperty("owner", "zhangsan");
            c.addProperty("customerName", "新客户");
            // The phone number is taken from the page's query string.
            c.addProperty("phone", page.replaceAll(".*phone=(\\d+).*", "$1"));
            server.data().getAsJsonArray("customers").add(c);
        }
        d.js(pageThen(page)); // then what the page tells the app
        // Handling the page's call reloads from page 1, with one addable row fewer.
        assertEquals(1, calls.page);
        assertEquals(10, calls.dataList.size());
        assertEquals(toAdd - 1, calls.dataList.stream().filter(c -> "Y".equals(c.getIsAddCust())).count());
    }

    @Test
    public void refreshAppPageCustomerReloadsTheList() {
        String id = list.customerList.get(0).getId();
        synchronized (server.data()) {
            customer(id).addProperty("customerName", "改名客户");
        }
        d.tap("layout_customer");
        d.js("{\"action\":\"refreshAppPage\",\"parameter\":{\"gotoType\":\"customer\"}}");
        d.back();
        assertEquals("改名客户", list.customerList.get(0).getCustomerName());
        assertEquals("改名客户", text("tvCustomerName"));
    }

    // ---- helpers ----

    /** Opens a filter sheet, taps an option (a checked one unchecks) and confirms. */
    private void pick(String filter, String option) {
        // Tapping an option that is already checked unchecks it, which the filter test uses to
        // undo its picks.
        d.tap(filter);
        d.tap(option);
        d.tap("tv_sure");
    }

    /** The calendar page's script handing the picked range to its js_messageHandler. */
    private void calendarPageSends(String selectTimes) {
        // The registered js_messageHandler object is the DatePickerActivity itself, so calendar is
        // called on it directly, as the page's script would.
        WebView web = Driver.find(d.top().getWindow().getDecorView(), WebView.class).get(0);
        ((DatePickerActivity) Shadows.shadowOf(web).getJavascriptInterface("js_messageHandler")).calendar(selectTimes);
        d.settle(300);
    }

    /** The bridge call that the stand-in page {@code url} makes after its save. */
    private static String pageThen(String url) throws java.io.IOException {
        String html = new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"then\":(\\{\"action\":\"\\w+\",\"parameter\":\\{[^}]*\\}\\})").matcher(html);
        assertTrue(html, m.find());
        return m.group(1);
    }

    private String text(String id) {
        return ((TextView) d.findVisible(id)).getText().toString();
    }

    private List<String> shownIds() {
        return list.customerList.stream().map(CustomerDataBean.RecordsBean::getId).sorted().collect(Collectors.toList());
    }

    private List<String> ids(Predicate<JsonObject> p) {
        return customers(p).stream().map(c -> c.get("id").getAsString()).sorted().collect(Collectors.toList());
    }

    private List<JsonObject> customers(Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        // Only customers whose owner is zhangsan are kept, before the given predicate is applied.
        server.data().getAsJsonArray("customers").forEach(e -> {
            if (is(e.getAsJsonObject(), "owner", "zhangsan") && p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        });
        return out;
    }

    private JsonObject customer(String id) {
        // get(0) throws if no owned customer has the id.
        return customers(c -> is(c, "id", id)).get(0);
    }

    private static boolean is(JsonObject o, String key, String value) {
        // A missing key gives false; getAsString throws on a value that is not a primitive.
        return o.has(key) && value.equals(o.get(key).getAsString());
    }

    private static LocalDate day(JsonObject o, String key) {
        String t = o.has(key) ? o.get(key).getAsString() : "";
        // The first ten characters are parsed as yyyy-MM-dd; a missing key or a shorter value
        // gives null, which the predicates check first.
        return t.length() < 10 ? null : LocalDate.parse(t.substring(0, 10));
    }
}
