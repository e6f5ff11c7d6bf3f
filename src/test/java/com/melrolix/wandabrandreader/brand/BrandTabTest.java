package com.melrolix.wandabrandreader.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.BrandContactDataBean;
import com.melrolix.wandabrandreader.brand.bean.BrandDataBean;
import com.melrolix.wandabrandreader.brand.fragment.BrandFragment;
import com.melrolix.wandabrandreader.dialog.CustomDialogManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import backend.StandInBackend;
import host.Driver;
import support.SignedIn;

/** The 品牌 tab as MainActivity shows it, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class BrandTabTest {
    /**
     * server's data() is read directly to build expected results and is patched to change what the
     * next request returns; d taps, waits, reads the shown page and walks the back stack.
     */
    private StandInBackend server;
    private Driver d;
    /**
     * Set only by openBrandTab, so the row helpers fail on null if they are called before it.
     */
    private View root;

    @Before
    public void setUp() {
        server = SignedIn.server();
        d = SignedIn.mainScreen();
        // Closed first so that later taps reach the tab bar and not the popup.
        SignedIn.closeDailyPopup(d);
        if (CustomDialogManager.getDialog() != null) CustomDialogManager.getDialog().dismiss(); // one left by an earlier test
    }

    private void openBrandTab() {
        // The tab is opened by tapping its label; the short settle lets the fragment attach before
        // getCurrentFragment is cast, and the cast fails if the current fragment is not a
        // BrandFragment.
        d.tap("品牌");
        d.settle(500);
        root = ((BrandFragment) ((MainActivity) d.top()).getCurrentFragment()).getView();
    }

    @Test
    public void listPagesByTenThenShowsEmptyAndNoNetworkStates() {
        // With no responsible formats nothing is preselected, so the label reads 业态分类 instead of
        // the 责任业态 that the filter test sees.
        server.patch("users/userLoginName=zhangsan/responsibleFormatIds", new JsonArray()); // no responsible formats
        openBrandTab();
        assertEquals("业态分类", text("yeTaiText"));
        SmartRefreshLayout refresh = root.findViewById(R.id.refreshLayout);
        // The first load shows one page of ten.
        expect(10, () -> rows().size());
        for (int loaded = 20; loaded <= 40; loaded += 10) { // the last pull finds no more
            // Waits for the previous load to finish, so each pull starts from an idle layout.
            expect(RefreshState.None, refresh::getState);
            refresh.autoLoadMore();
            int n = Math.min(loaded, 25);
            expect(n, () -> rows().size());
        }
        // A count of 25 distinct ids shows that no page was appended twice.
        assertEquals(25, rows().stream().map(BrandDataBean.RecordsBean::getId).distinct().count());
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(R.id.recyclerView)).getAdapter();
        // The end-of-list footer is added only once a pull finds no more rows.
        expect(1, adapter::getFooterLayoutCount);
        assertEquals("没有更多了", ((TextView) adapter.getFooterLayout().findViewById(R.id.textViewFooterText)).getText().toString());

        // A deep copy is kept because the patch below replaces the array, and the brands are
        // restored from this copy afterwards.
        JsonElement brands = server.data().get("brands").deepCopy();
        server.patch("brands", new JsonArray());
        refresh.autoRefresh();
        expect(0, () -> rows().size());
        expect("暂无相关品牌", () -> text("textViewEmptyTitle"));
        // The empty-result state has no action, unlike the no-network state checked below.
        assertNull(d.findVisible("textViewEmptyAction"));

        server.patch("brands", brands);
        boolean[] offline = {true};
        // While offline[0] is true every request fails with an IOException; the test never removes
        // the interceptor, it only clears the flag so that later requests pass through.
        App.getHttpClient().addInterceptor(chain -> {
            if (offline[0]) throw new IOException("offline");
            return chain.proceed(chain.request());
        });
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // The active network is cleared as well as the requests failing, and in that state the
        // page shows the 页面走丢了 title with the network subtitle.
        shadowOf(cm).setActiveNetworkInfo(null);
        refresh.autoRefresh();
        expect("页面走丢了", () -> text("textViewEmptyTitle"));
        assertEquals("网络不给力，请检查网络设置", text("textViewEmptySubtitle"));
        offline[0] = false;
        // Puts back the network that was active before, or a connected Wi-Fi one if there was
        // none.
        shadowOf(cm).setActiveNetworkInfo(wifi != null ? wifi : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        d.tap("textViewEmptyAction"); // 重新加载
        expect(10, () -> rows().size());
        // A successful reload hides the empty layout again.
        assertEquals(View.GONE, root.findViewById(R.id.layoutEmpty).getVisibility());
    }

    @Test
    public void eachFilterNarrowsTheListTheStandInReturns() {
        openBrandTab();
        // formatSign Y: the responsible format 餐饮 (F2) is preselected
        assertEquals("责任业态", text("yeTaiText"));
        expect(idsOfFormat("餐饮"), this::shownIds);

        d.tap("yeTaiFilterLayout");
        // Reset drops the preselected format; then 零售, the 服装 row's check icon and 全选 make the
        // choice that leaves five brands.
        d.tap("item_brand_filter_reset");
        d.tap("零售");
        tapRow("area_recycler_two", "服装", R.id.iv_check_icon);
        d.tap("全选");
        d.tap("item_brand_filter_confirm");
        assertEquals("服装", text("yeTaiText"));
        expect(ids("BR003", "BR009", "BR010", "BR019", "BR024"), this::shownIds);

        // Each further filter narrows the result of the ones before it: 5 brands, then 3 by unit,
        // 2 by area and 1 by price.
        d.tap("unitFilterLayout");
        d.tap("储备品牌库");
        d.tap("全选");
        d.tap("item_brand_filter_confirm");
        assertEquals("储备品牌库", text("unitText"));
        expect(ids("BR003", "BR010", "BR019"), this::shownIds);

        d.tap("areaFilterLayout");
        d.tap("北京");
        d.tap("item_brand_filter_confirm");
        assertEquals("北京", text("areaText"));
        expect(ids("BR010", "BR019"), this::shownIds);

        d.tap("moreFilterLayout");
        d.tap("checkBox1"); // 100元以下
        d.tap("textViewOkay");
        assertEquals("100元以下", text("moreText"));
        expect(ids("BR019"), this::shownIds);
    }

    @Test
    public void aFormatWithoutSubFormatsEmptiesTheFilterColumns() {
        // F1's sub-format list is emptied before the tab loads, and after 零售 is tapped both lower
        // columns must hold no items.
        server.patch("formats/id=F1/nextList", new JsonArray());
        openBrandTab();
        d.tap("yeTaiFilterLayout");
        d.tap("零售");
        assertEquals(0, ((RecyclerView) d.findVisible("area_recycler_two")).getAdapter().getItemCount());
        assertEquals(0, ((RecyclerView) d.findVisible("area_recycler_three")).getAdapter().getItemCount());
    }

    @Test
    public void searchResultFromTheSearchPageFiltersTheListAndClearingRestoresIt() {
        openBrandTab();
        // The full count is taken before searching, so that clearing the search can be compared
        // with it.
        int all = rows().size();
        search("火锅");
        // The search page's navigateGoBack returns to the main screen and does not open another
        // screen.
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("火锅", text("searchText"));
        expect(ids("BR007", "BR018"), this::shownIds);
        d.tap("clearSearchIcon");
        assertEquals("请输入品牌名称", text("searchText"));
        expect(all, () -> rows().size());
    }

    @Test
    public void pinnedBrandIsSavedAndTheJumpRestoresItsFiltersAndPage() {
        openBrandTab();
        search("火锅");
        // Row 1 of the two search results; the stored mark shows it is BR018.
        tapRowAt((RecyclerView) root.findViewById(R.id.recyclerView), 1, R.id.ivPinButton);
        assertNotNull(d.await("钉过后，你可点击页面右侧浮窗快速定位至当前位置，确认继续吗？"));
        d.tap("确认");
        expect("钉住成功", ShadowToast::getTextOfLatestToast);
        JsonObject mark = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonObject("brandMark");
        assertEquals("BR018", mark.get("markBrandId").getAsString());
        // The floating jump button appears once a mark is saved.
        assertEquals(View.VISIBLE, root.findViewById(R.id.ivScrollTop).getVisibility());

        d.tap("clearSearchIcon");
        // Clearing the search falls back to the preselected 餐饮 list.
        expect(idsOfFormat("餐饮").size(), () -> rows().size());
        // The jump restores the saved search text and the list it filtered.
        d.tap("ivScrollTop");
        expect("火锅", () -> text("searchText"));
        expect(ids("BR007", "BR018"), this::shownIds);
    }

    @Test
    public void contactsSheetPagesAndACallEndsInTheSubmittedFeedback() {
        openBrandTab();
        RecyclerView sheet = openContacts("星河茶饮");
        // The sheet shows 10 contacts at first, and one load-more brings it to 12.
        assertEquals(10, contacts(sheet).size());
        sheetRefresh().autoLoadMore();
        expect(12, () -> contacts(sheet).size());

        tapRowAt(sheet, 0, R.id.tv_num); // 李总: selectSum flag N, display 200
        d.await("呼叫  13910000007");
        d.tap("呼叫  13910000007");
        d.tap("允许");
        assertNotNull(d.await("请对本次沟通结果作出反馈，以便后续为您提供更好服务。"));
        JsonObject contact = find("contacts", "CT001");
        assertEquals("zhangsan", contact.get("lockUser").getAsString());
        // Choosing 信息有误 and confirming stores communicationResult "0" and marks the communication
        // submitted.
        d.tap("textViewInfoOrReportError");
        d.tap("tv_ccl_ok");
        JsonObject comm = server.data().getAsJsonArray("communications").get(0).getAsJsonObject();
        // The field may not exist until the reply lands, so the supplier yields "" instead of
        // throwing.
        expect("0", () -> comm.has("communicationResult") ? comm.get("communicationResult").getAsString() : "");
        assertTrue(comm.get("submitted").getAsBoolean());
        expect(true, () -> text("tv_result").startsWith("信息有误并举报"));
        d.tap("知晓最新联系人信息，去更新");
        // The update link opens the correction page for the contact's id.
        expect(server.baseUrl() + "/h5/page/contactCorrect?id=CT001", d::page);
        d.back();

        tapRowAt(sheet, 1, R.id.tv_num); // 刘先生 was called 3 times lately: selectSum warns
        assertNotNull(d.await("该联系人最近被多次联系，可能存在过度打扰风险，确定继续联系吗?"));
        d.tap("确定");
        assertNotNull(d.await("呼叫  13910000014"));
    }

    @Test
    public void contentPageIsCheckedByContactCheckerAndApplyOpensTheApplyPage() {
        // A submitted communication on CT001 already exists, so row 0's content page opens while
        // row 1, which has none, is refused.
        server.patch("communications/+", JsonParser.parseString("{\"id\":\"CM9\",\"user\":\"zhangsan\",\"addressBookId\":\"CT001\","
                + "\"brandId\":\"BR001\",\"time\":\"{datetime:0}\",\"submitted\":true}"));
        openBrandTab();
        RecyclerView sheet = openContacts("星河茶饮");
        tapRowAt(sheet, 1, R.id.tv_content); // never looked at: the check refuses
        expect("请先查看该联系人的联系方式", ShadowToast::getTextOfLatestToast);
        assertTrue(d.top() instanceof MainActivity);
        tapRowAt(sheet, 0, R.id.tv_content);
        expect(server.baseUrl() + "/h5/record/contacts/CT001", d::page);
        d.back();
        tapRowAt(sheet, 0, R.id.tv_apply); // no pending application: applyCount 0
        expect(server.baseUrl() + "/h5/page/contactApply?id=CT001", d::page);
    }

    @Test
    public void displayBusiCodesLeadToCallLockLimitAndFeedbackDialogs() {
        // An unsubmitted communication on CT004 makes its feedback due, which produces the 501
        // dialog below.
        server.patch("communications/+", JsonParser.parseString("{\"id\":\"CM8\",\"user\":\"zhangsan\",\"addressBookId\":\"CT004\","
                + "\"brandId\":\"BR001\",\"time\":\"{datetime:-1}\",\"submitted\":false}"));
        openBrandTab();
        RecyclerView sheet = openContacts("星河茶饮");
        // 503: 陈女士 is locked by 李四
        tapRowAt(sheet, 2, R.id.tv_brand_display);
        assertNotNull(d.await("该联系方式已被李四(lisi)锁定，请于"));
        d.tap("知道了");
        // 501: the feedback on 杨经理 is still due
        tapRowAt(sheet, 3, R.id.tv_num);
        assertNotNull(d.await("您之前联系过“星河茶饮”联系人杨经理(13910000028) ，提交沟通结果后才可继续查看其他人信息。"));
        d.tap("iv_custom_ui_dialog_icon"); // the dialog can't be cancelled: its close icon closes it
        // With textViewOK no longer visible, the close icon has dismissed the dialog.
        assertNull(d.findVisible("textViewOK"));
        // Tapping the row again brings the dialog back; OK then leads to the feedback sheet, whose
        // confirm stores result "1" on CT004.
        tapRowAt(sheet, 3, R.id.tv_num);
        assertNotNull(d.await("textViewOK"));
        d.tap("textViewOK");
        d.tap("tv_ccl_ok");
        expect("1", () -> find("contacts", "CT004").get("communicationResult").getAsString());
        // 502 and 504: weekly and lock limits
        server.patch("settings/displayWeeklyLimit", new JsonPrimitive(1));
        tapRowAt(sheet, 4, R.id.tv_brand_display);
        assertNotNull(d.await("您本周查看品牌联系方式的次数已达上限"));
        d.tap("知道了");
        server.patch("settings/displayWeeklyLimit", new JsonPrimitive(20));
        server.patch("settings/maxLocks", new JsonPrimitive(0));
        tapRowAt(sheet, 4, R.id.tv_brand_display);
        assertNotNull(d.await("最多可同时锁定20个联系人"));
        d.tap("知道了");
        // 200: the call dialog with the full number
        server.patch("settings/maxLocks", new JsonPrimitive(20));
        tapRowAt(sheet, 4, R.id.tv_brand_display);
        assertNotNull(d.await("呼叫  13910000035"));
    }

    @Test
    public void refreshAppPageBrandFromTheHistoryPageReloadsTheList() {
        openBrandTab();
        // BR001 is renamed before the history page opens; the list shows the new name only after
        // the bridge's refreshAppPage with gotoType brand.
        server.patch("brands/id=BR001/useBrandName", new JsonPrimitive("星河茶饮（新）"));
        d.tap("浏览记录");
        assertTrue(d.page(), d.page().endsWith("brandHistory"));
        // Sends the bridge message as the page's script would.
        d.js("{\"action\":\"refreshAppPage\",\"parameter\":{\"gotoType\":\"brand\"}}");
        d.back();
        expect("星河茶饮（新）", () -> rows().get(0).getUseBrandName());
        assertEquals("星河茶饮（新）", text("textViewBrandName"));
    }

    // ---- helpers ----

    /** Opens the search page and answers it as its script does (navigateGoBack, gotoType brand). */
    private void search(String name) {
        // The label opens the search page in place; the bridge call below answers as that page
        // does.
        d.tap("searchText");
        assertEquals(server.baseUrl() + "/h5/page/brandSearch", d.page());
        // goBackResult becomes the search label and params.useBrandName is what the list filters
        // by, as the search test's assertions show.
        d.js("{\"action\":\"navigateGoBack\",\"parameter\":{\"gotoType\":\"brand\",\"goBackResult\":\"" + name
                + "\",\"params\":{\"useBrandName\":\"" + name + "\"}}}");
    }

    @SuppressWarnings("unchecked")
    private List<BrandDataBean.RecordsBean> rows() {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // Reads the adapter's data, which also covers loaded rows that are not laid out on screen.
        return ((BaseQuickAdapter<BrandDataBean.RecordsBean, ?>) rv.getAdapter()).getData();
    }

    private List<String> shownIds() {
        // Sorted so that comparisons ignore the order of the rows.
        return rows().stream().map(BrandDataBean.RecordsBean::getId).sorted().collect(Collectors.toList());
    }

    private static List<String> ids(String... ids) {
        return Arrays.asList(ids);
    }

    /** Ids of the stand-in's brands of one top-level format. */
    private List<String> idsOfFormat(String oneFormatName) {
        return server.data().getAsJsonArray("brands").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(b -> oneFormatName.equals(b.get("oneFormatName").getAsString()))
                .map(b -> b.get("id").getAsString()).sorted().collect(Collectors.toList());
    }

    private JsonObject find(String collection, String id) {
        // get() throws if no object has the id, which fails the test at that point.
        return server.data().getAsJsonArray(collection).asList().stream().map(JsonElement::getAsJsonObject)
                .filter(o -> id.equals(o.get("id").getAsString())).findFirst().get();
    }

    /** Taps 查看联系人 on the brand's row and returns the sheet's list. */
    private RecyclerView openContacts(String brand) {
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        // indexOf gives -1 when the brand is not loaded, and tapRowAt then fails its
        // assertNotNull.
        int row = rows().stream().map(BrandDataBean.RecordsBean::getUseBrandName).collect(Collectors.toList()).indexOf(brand);
        tapRowAt(rv, row, R.id.textViewSeeContacts);
        // The sheet opens as the newest window, so it is the last one, and its first RecyclerView
        // is the contacts list.
        List<View> wins = d.windows();
        return Driver.find(wins.get(wins.size() - 1), RecyclerView.class).get(0);
    }

    private SmartRefreshLayout sheetRefresh() {
        List<View> wins = d.windows();
        // Same lookup as openContacts, finding the refresh layout in the newest window.
        return Driver.find(wins.get(wins.size() - 1), SmartRefreshLayout.class).get(0);
    }

    @SuppressWarnings("unchecked")
    private static List<BrandContactDataBean.RecordsBean> contacts(RecyclerView sheet) {
        return ((BaseQuickAdapter<BrandContactDataBean.RecordsBean, ?>) sheet.getAdapter()).getData();
    }

    /** Taps the view {@code id} in row {@code position} of a list (scrolled into view first). */
    private void tapRowAt(RecyclerView rv, int position, int id) {
        // Scrolled first because findViewHolderForAdapterPosition returns null for rows that are
        // not bound.
        rv.scrollToPosition(position);
        d.settle(100);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not shown", h);
        h.itemView.findViewById(id).performClick();
        d.settle(500);
    }

    /** Taps the view {@code id} in the row showing {@code text} of the shown list {@code listId}. */
    private void tapRow(String listId, String text, int id) {
        RecyclerView rv = (RecyclerView) d.findVisible(listId);
        // Only laid-out children are searched, so the row must already be on screen.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView item = row.findViewById(R.id.tv_item);
            if (item != null && text.equals(item.getText().toString())) {
                row.findViewById(id).performClick();
                d.settle(300);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + listId);
    }

    /** Waits up to about 5 s for {@code actual} to become {@code expected} (replies come from another thread). */
    private <T> void expect(T expected, Supplier<T> actual) {
        // 25 tries of 200 ms each make the 5 s; equals is called on expected, so expected must not
        // be null.
        for (int i = 0; i < 25 && !expected.equals(actual.get()); i++) d.settle(200);
        assertEquals(expected, actual.get());
    }

    private String text(String id) {
        // Fails with a NullPointerException or ClassCastException if no visible TextView matches
        // id.
        return ((TextView) d.findVisible(id)).getText().toString();
    }
}
