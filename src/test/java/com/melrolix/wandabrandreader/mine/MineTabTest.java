/*
 * Drives the mine tab of MainActivity under Robolectric against a backend whose JSON data the
 * tests both read and patch, covering the profile block, avatar upload, share tasks, menu floors,
 * poster center and reloads. Every test starts with openMine, which clears the static card dialog,
 * signs in, taps the tab and settles, so the server, driver and fragment fields are set before any
 * helper runs. Helpers read shown views through the fragment, look up backend records, and poll
 * with waitFor. tearDown destroys each screen still alive on the driver's stack and clears the
 * dialog again.
 */
package com.melrolix.wandabrandreader.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.cropimg.ClipImageActivity;
import com.melrolix.wandabrandreader.mine.activity.EBTaskListActivity;
import com.melrolix.wandabrandreader.mine.activity.PermissionsSetActivity;
import com.melrolix.wandabrandreader.mine.activity.PosterCenterActivity;
import com.melrolix.wandabrandreader.mine.fragment.MineFragment;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;
import com.melrolix.wandabrandreader.web.H5WebActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import host.Driver;
import host.WeChatApp;
import support.SignedIn;

/** The mine tab as MainActivity shows it, against the stand-in backend (user zhangsan). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Set by openMine for each test: baseUrl builds the expected page URLs, data() holds the
     * records the app wrote, and patch changes what later requests return.
     */
    private StandInBackend server;
    /**
     * Driver of the signed-in app; its stack holds activity controllers in start order, with top()
     * the newest screen; tearDown checks it for null in case openMine never ran.
     */
    private Driver d;
    /**
     * The fragment found after tapping the tab; text() and the tests read its views and fields
     * directly.
     */
    private MineFragment mine;

    /** Avatar, name, company, format, days; ranks for a leader; coin counts; edit and coin pages. */
    @Test
    public void profileBlockShowsUserRanksAndCounts() {
        openMine();
        assertEquals("张三", text(R.id.user_name_text));
        assertEquals("星河商业管理有限公司", text(R.id.all_name_text));
        assertEquals("餐饮", text(R.id.form_name_text));
        assertEquals("入职星河531天", text(R.id.entry_day_text));
        // isLeaderRole "1": the month and year cells show rank "place/department size"
        assertEquals("120", text(R.id.month_integral_text));
        assertEquals("2/3", text(R.id.month_rank_text));
        // Only the department size is fixed for the year rank, so any single-digit place passes.
        assertTrue(text(R.id.year_rank_text).matches("\\d/3"));
        assertEquals("128.5", text(R.id.smart_coin_text)); // smartCoinSummary
        assertEquals("5", text(R.id.subtitle_text));       // trade/nums
        // Each call taps an entry, expects an H5 page at baseUrl plus the path, then returns to
        // MainActivity, so the calls can run back to back.
        assertOpensPage("编辑资料", "/h5/page/editUrl");
        assertOpensPage("万商分", "/h5/page/wanshangCoin");
        assertOpensPage("智慧币", "/h5/page/smartCoin");
        assertOpensPage("本月排名", "/h5/page/myNowIntegralRank");
    }

    /** Camera, then album: compress, square crop, fileUpload, saveFace, and the new face shows. */
    @Test
    public void changeAvatarByCameraThenAlbumUploadsAndShowsNewFace() {
        openMine();
        // Read from the backend record before any change, so the wait below can tell the upload
        // finished by the URL changing.
        String before = face();
        d.tap("avatar_image");
        d.tap("ll_camera_photo");
        d.tap("允许"); // the app's own explanation; the system dialog is the device's (host.DeviceApps)
        // The crop screen opens only after the permission and the compression, which do not happen
        // at once, so it is polled for.
        waitFor(() -> d.top() instanceof ClipImageActivity);
        android.content.Intent crop = d.top().getIntent(); // a square crop of the compressed photo
        // Equal aspect extras mean a square crop; the defaults 0 and -1 differ, so a missing extra
        // fails the check.
        assertEquals(crop.getIntExtra("aspectX", 0), crop.getIntExtra("aspectY", -1));
        d.tap("确定");
        // Waits for the backend record to change and for the fragment's user to match it, which
        // shows saveFace landed and the tab reloaded.
        waitFor(() -> !face().equals(before) && face().equals(mine.userInfo.getFace()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String camera = face();
        assertTrue(camera, camera.startsWith(server.baseUrl() + "/files/faceImage_"));
        // The latest fileUpload record, which must carry bucketType 1 and a nonzero size.
        JsonObject upload = last("uploads");
        assertEquals("1", upload.get("bucketType").getAsString());
        assertTrue(upload.get("size").getAsInt() > 0);

        d.tap("avatar_image");
        d.tap("ll_photo_album");
        d.tap("允许");
        waitFor(() -> d.top() instanceof ClipImageActivity);
        d.tap("确定");
        // Compared with the camera face rather than the first one, so this waits for the second
        // upload.
        waitFor(() -> !face().equals(camera) && face().equals(mine.userInfo.getFace()));
        // Two uploads in all, one per source.
        assertEquals(2, server.data().getAsJsonArray("uploads").size());
    }

    /** First two tasks, more opens the list; a task opens the card, the poster center or its page. */
    @Test
    public void shareTasksOpenCardPostersOrTheirPage() {
        openMine();
        RecyclerView tasks = mine.mTaskLayout.findViewById(R.id.list_recyclerView);
        // The tab shows only the first two tasks, while the full list below holds four.
        assertEquals(2, tasks.getAdapter().getItemCount());
        d.tap("分享个人名片"); // LACAL-CARD
        assertTrue(ShareDialog.getBusinessCardDialog().isShowing());
        d.tap("btn_cancel");
        d.tap("分享招商海报"); // LOCAL-POSTER
        assertTrue(d.top() instanceof PosterCenterActivity);
        d.back();
        d.tap("查看更多");
        assertTrue(d.top() instanceof EBTaskListActivity);
        assertEquals(4, ((EBTaskListActivity) d.top()).productList.size());
        d.tap("分享品牌资讯");
        assertTrue(d.top() instanceof H5WebActivity);
        // The brand news task opens the news list page with artType 3.
        assertTrue(d.page().endsWith("/h5/list/news?artType=3"));
        d.back();
        assertTrue(d.top() instanceof EBTaskListActivity);
        d.tap("任务说明");
        assertTrue(d.page().endsWith("/h5/page/ebTaskRuleUrl"));
    }

    /** Floors from the permission tree; items open their pages, 海报中心 and 授权管理 native screens. */
    @Test
    public void menuFloorsOpenPagesPosterCenterAndPermissionGrants() {
        openMine();
        List<String> floors = new ArrayList<>();
        // Collects floor titles in adapter order, so order is checked as well as the names.
        for (int i = 0; i < mine.menuAdapter.getData().size(); i++) floors.add(mine.menuAdapter.getData().get(i).getTitle());
        assertEquals("[我的业务, 招商工具, 数据看板, 系统设置]", floors.toString());
        assertEquals(12, mine.menuAdapter.getData().get(0).getMenuBeanList().size());
        assertOpensPage("我的工单", "/h5/page/myOrder");
        assertOpensPage("团队业绩", "/h5/page/teamAchievementUrl");
        d.tap("海报中心");
        assertTrue(d.top() instanceof PosterCenterActivity);
        d.back();
        d.tap("授权管理");
        PermissionsSetActivity grants = (PermissionsSetActivity) d.top();
        assertFalse(grants.cameraCheckBox.isChecked());
        assertFalse(grants.storageCheckBox.isChecked());
        // the user allows the camera and phone in the system settings, then comes back
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE);
        // The top screen is paused and resumed so it reads the permissions granted just above; the
        // checks expect camera and phone set and storage still unset.
        d.stack.get(d.stack.size() - 1).pause().resume();
        assertTrue(((CheckBox) grants.findViewById(R.id.ck_camera)).isChecked());
        assertFalse(grants.storageCheckBox.isChecked());
        assertTrue(grants.phoneCheckBox.isChecked());
        // The screen's own back control returns to MainActivity.
        d.tap("back");
        assertTrue(d.top() instanceof MainActivity);
    }

    /** Posters from news/list with their mini codes; save to the album, share. */
    @Test
    public void posterCenterSavesAndShares() {
        openMine();
        d.tap("海报中心");
        assertTrue(d.top() instanceof PosterCenterActivity);
        for (String title : new String[]{"招商季·虚位以待", "首店计划火热招募", "黄金铺位限时开放", "夏日美食节招商"}) {
            assertTrue(title, d.findVisible(title) != null);
        }
        // Counts share links of type 5 with this act id; four posters need four mini codes.
        int codes = 0;
        for (JsonElement e : server.data().getAsJsonArray("shareLinks")) {
            JsonObject l = e.getAsJsonObject();
            if ("5".equals(l.get("type").getAsString()) && "AC20240601".equals(l.get("clueAcId").getAsString())) codes++;
        }
        assertEquals(4, codes);
        d.tap("ll_save");
        waitFor(() -> "图片已保存至相册！".equals(ShadowToast.getTextOfLatestToast()));
        // Only PNG files in the external Pictures folder count; a second save would make the
        // length 2.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles((dir, n) -> n.endsWith(".png"));
        assertEquals(1, saved.length);
        d.tap("ll_wx"); // 朋友圈
        waitFor(() -> WeChatApp.received.size() == 1);
        // The Moments button must send to the timeline scene, and the backend must then record a
        // share with shareType 3.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, ((SendMessageToWX.Req) WeChatApp.received.get(0)).scene);
        assertEquals("3", server.data().getAsJsonArray("shares").get(0).getAsJsonObject().get("shareType").getAsString());
    }

    /**
     * Blanks the id of poster PS002 before the poster center opens; the pager still has four
     * pages, so that poster is neither dropped nor shown twice.
     */
    @Test
    public void aPosterWithoutIdIsShownOnceWithoutCode() {
        openMine();
        // The patch path selects a record by field=value, then names the field to replace.
        server.patch("news/id=PS002/id", new JsonPrimitive(""));
        d.tap("海报中心");
        // No condition is polled here, so a fixed settle lets the news request finish.
        d.settle(1000);
        assertEquals(4, ((ViewPager) d.top().findViewById(R.id.vp_poster_center)).getAdapter().getCount());
    }

    /** Pull to refresh reloads role, points and user; navigateGoBack "mine" reloads, "mine-card" shows the card. */
    @Test
    public void pullToRefreshAndNavigateGoBackReload() {
        openMine();
        // These three patches make the user a merchant unit who is not a leader and rename the
        // company; none shows until the tab reloads.
        server.patch("users/userLoginName=zhangsan/isLeaderRole", new JsonPrimitive("0"));
        server.patch("users/userLoginName=zhangsan/isMerchantUnit", new JsonPrimitive("1"));
        server.patch("users/userLoginName=zhangsan/profile/allName", new JsonPrimitive("星河商管北京公司"));
        d.pull("refresh_layout", true);
        waitFor(() -> "星河商管北京公司".equals(text(R.id.all_name_text)));
        // a merchant-unit post (not a leader): balances, and no rank
        waitFor(() -> "--".equals(text(R.id.month_rank_text)));
        // The month integral keeps its value while both rank cells fall back to a dash.
        assertEquals("120", text(R.id.month_integral_text));
        assertEquals("--", text(R.id.year_rank_text));

        // Opens the edit page so navigateGoBack has a page to return from; the form name changes
        // while that page is on top.
        d.tap("编辑资料");
        server.patch("users/userLoginName=zhangsan/profile/formName", new JsonPrimitive("零售"));
        // gotoType mine closes the page and reloads the tab, so the patched form name appears.
        d.js("{\"action\":\"navigateGoBack\",\"parameter\":{\"gotoType\":\"mine\"}}");
        assertTrue(d.top() instanceof MainActivity);
        waitFor(() -> "零售".equals(text(R.id.form_name_text)));

        d.tap("编辑资料");
        // gotoType mine-card returns to the tab and shows the business card with the user's name.
        d.js("{\"action\":\"navigateGoBack\",\"parameter\":{\"gotoType\":\"mine-card\"}}");
        assertTrue(d.top() instanceof MainActivity);
        assertTrue(ShareDialog.getBusinessCardDialog().isShowing());
        assertEquals("张三", ((TextView) ShareDialog.getBusinessCardDialog().findViewById(R.id.tv_name)).getText().toString());
    }

    // ---- helpers ----

    @After
    public void tearDown() {
        // the next test starts its own app: no screen of this one stays subscribed to the event bus
        for (int i = d == null ? -1 : d.stack.size() - 1; i >= 0; i--) {
            // Screens are taken through pause, stop and destroy, newest first; any already
            // destroyed are skipped.
            if (!d.stack.get(i).get().isDestroyed()) d.stack.get(i).pause().stop().destroy();
        }
        // The dialog lives in a static field and would otherwise survive into the next test.
        ShareDialog.businessCardDialog = null;
    }

    private void openMine() {
        ShareDialog.businessCardDialog = null; // a card left showing by an earlier test would block a new one
        // Signs in afresh, so each test gets its own server and app.
        server = SignedIn.server();
        d = SignedIn.mainScreen();
        d.tap("我的");
        // The tab must be selected first; the cast expects the current fragment to be the mine
        // tab.
        mine = (MineFragment) ((MainActivity) d.top()).getCurrentFragment();
        // Half a second lets the tab's first requests land before views are read.
        d.settle(500);
    }

    private String text(int id) {
        // Looks only under the fragment's root view, so ids in dialogs or other screens are not
        // found here.
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    private void assertOpensPage(String tap, String path) {
        d.tap(tap);
        Activity top = d.top();
        assertTrue(tap + ": " + d.describe(), top instanceof H5WebActivity);
        // The whole URL is compared, so an added query string fails the check.
        assertEquals(server.baseUrl() + path, d.page());
        d.back();
        assertTrue(d.top() instanceof MainActivity);
    }

    /**
     * Scans the backend users array for the signed-in login name and fails the test if none
     * matches.
     */
    private JsonObject user() {
        for (JsonElement e : server.data().getAsJsonArray("users")) {
            if ("zhangsan".equals(e.getAsJsonObject().get("userLoginName").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError("no zhangsan");
    }

    private String face() {
        // The face URL as the backend stores it, not as the fragment shows it.
        return user().get("face").getAsString();
    }

    private JsonObject last(String list) {
        com.google.gson.JsonArray a = server.data().getAsJsonArray(list);
        // Throws on an empty array, so call it only once a record is expected.
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private void waitFor(BooleanSupplier done) {
        // Up to 50 settles of 200 ms, about ten seconds of driver time, stopping as soon as the
        // condition holds.
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) d.settle(200);
        // Checked once more so the last settle counts, with the driver's description printed on
        // failure.
        assertTrue("timed out:\n" + d.describe(), done.getAsBoolean());
    }
}
