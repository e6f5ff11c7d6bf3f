package com.melrolix.wandabrandreader.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.mine.activity.EBTaskListActivity;
import com.melrolix.wandabrandreader.mine.fragment.MineFragment;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;
import com.melrolix.wandabrandreader.share.manager.DoShareTaskManager;
import com.melrolix.wandabrandreader.web.H5WebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import host.Driver;
import host.HostWebView;
import support.SignedIn;

/** Issue 11: the share sheet, business card, share scripts, moderation and share tasks, as the app joins them. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private static final String NO_WECHAT = "手机上微信版本不支持分享功能";
    /** The long picture a page sends back (a 1x1 image as a data URL). */
    private static final String PICTURE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private StandInBackend server;
    private Driver d;
    private MineFragment mine;

    /** Job 1: showShareMenu opens the sheet by screen ratio; card, long picture, save; WeChat; shareUp. */
    @Test
    public void shareSheetByScreenRatioCardLongPictureSaveAndReports() {
        openPage();
        showShareMenu("\"isShareCard\":\"2\"");
        AlertDialog sheet = ShareDialog.getShareDialog();
        assertTrue(sheet.isShowing());
        // this screen is wider than 1:2, so the sheet is dialog_card_share (its long picture 360dp high)
        assertEquals(dp(360), sheet.findViewById(R.id.sv_share_card).getLayoutParams().height);
        d.tap("生成长图"); // asks the page for its long picture
        assertTrue(ShareDialog.loadingDialog.isShowing());
        assertTrue(Shadows.shadowOf(web()).getLastEvaluatedJavascript().contains("onCreateLongPic()"));
        d.js("{\"action\":\"shareImageData\",\"parameter\":{\"imageBase64Data\":\"" + PICTURE + "\"}}", true);
        waitFor(() -> !ShareDialog.loadingDialog.isShowing());
        assertTrue(sheet.findViewById(R.id.sv_share_card).isShown());
        assertNotNull(((ImageView) sheet.findViewById(R.id.iv_share_card_long)).getDrawable());
        assertFalse(sheet.findViewById(R.id.ll_share_card_wechat).isShown());
        d.tap("保存相册");
        d.tap("允许"); // the app's explanation before the system's storage dialog
        waitFor(() -> "图片已保存至相册！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pictures(".jpg"));
        d.tap("朋友圈");
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isShowing());

        showShareMenu("\"isShareCard\":\"2\"");
        d.tap("生成铺位名片");
        sheet = ShareDialog.getShareDialog();
        assertEquals("临街铺位", text(sheet, R.id.et_share_name));
        assertTrue(sheet.findViewById(R.id.ll_share_card).isShown());
        d.tap("微信好友");
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
        assertEquals(0, shares().size()); // nothing went out, nothing reported

        // "5": the mini program at once, reported first
        showShareMenu("\"isShareCard\":\"5\"");
        waitFor(() -> shares().size() == 1);
        JsonObject report = shares().get(0).getAsJsonObject();
        assertEquals("P9", report.get("objectId").getAsString());
        assertEquals("2", report.get("shareType").getAsString());
        assertEquals("好铺", report.get("slogan").getAsString());

        // a tall screen (width/height at most 0.5) gets dialog_card_share_long_wide
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        showShareMenu("\"isShareCard\":\"1\"");
        assertEquals(dp(460), ShareDialog.getShareDialog().findViewById(R.id.sv_share_card).getLayoutParams().height);
    }

    /** Job 2: the business card from the mine tab: details, mini code from share/link, share, save, edit page. */
    @Test
    public void businessCardShowsMiniCodeSavesAndRefreshesAfterEdit() {
        openMine();
        d.tap("share_icon");
        AlertDialog card = ShareDialog.getBusinessCardDialog();
        assertTrue(card.isShowing());
        assertEquals("张三", text(card, R.id.tv_name));
        assertEquals("13800000001", text(card, R.id.tv_wechat));
        assertEquals("负责广场：北京通州星河广场", text(card, R.id.tv_pro));
        assertEquals("专注餐饮品牌招商八年", text(card, R.id.tv_brand_des));
        // the mini code: share/link for the user (type 6) with the act id from dictList YXPT_ACID
        JsonObject link = null;
        for (JsonElement e : server.data().getAsJsonArray("shareLinks")) if ("6".equals(str(e, "type"))) link = e.getAsJsonObject();
        assertNotNull(link);
        assertEquals("U001", str(link, "objectId"));
        assertEquals("AC20240601", str(link, "clueAcId"));
        assertEquals(server.baseUrl() + "/img/minicode/" + str(link, "id") + ".png", mine.miniCodeLink);

        d.tap("微信好友");
        assertEquals(NO_WECHAT, ShadowToast.getTextOfLatestToast());
        d.tap("保存相册");
        waitFor(() -> "图片已保存至相册！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pictures(".png"));

        d.tap("tv_share_edit");
        assertTrue(d.top() instanceof H5WebActivity);
        assertEquals(server.baseUrl() + "/h5/page/editUrl", HostWebView.pageOf(web()));
        server.patch("users/userLoginName=zhangsan/profile/selfIntroduction", new JsonPrimitive("十年商业地产招商经验"));
        d.back();
        waitFor(() -> "十年商业地产招商经验".equals(text(card, R.id.tv_brand_des)));
        assertTrue(card.isShowing());
        assertFalse(ShareDialog.loadingDialog.isShowing());
    }

    /** Job 3: the share-script dialog: a script is copied to the clipboard, then shared and reported. */
    @Test
    public void shareScriptIsCopiedThenShared() {
        openPage();
        showShareMenu("\"isShareCard\":\"1\"");
        d.tap("生成铺位名片");
        AlertDialog sheet = ShareDialog.getShareDialog();
        // what the WeChat button opens first (isShareHuaShu defaults to "1") once WeChat is there
        ShareDialog.showHuaShuPanel(d.top(), "1", (LinearLayout) sheet.findViewById(R.id.ll_share_card),
                (TextView) sheet.findViewById(R.id.tv_share_edit), "http://x/h5/share/S1", "铺位推荐", "", "一楼临街",
                "", "", "", "P9", "2", "zhangsan", "好铺");
        d.settle(300);
        assertTrue(ShareDialog.getHuaShuDialog().isShowing());
        d.tap("ll_hua_shu");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("广场火热招商中"));
        assertEquals(1, shares().size());
        assertEquals("P9", str(shares().get(0), "objectId"));
        assertFalse(ShareDialog.getHuaShuDialog().isShowing());
    }

    /** Job 4: finishing an edit of the card text asks textModeration; sensitive text is refused with the message. */
    @Test
    public void editedCardTextIsModerated() {
        openPage();
        showShareMenu("\"isShareCard\":\"1\"");
        d.tap("生成铺位名片");
        d.tap("编辑");
        d.type("et_share_name", "稳赚不赔的临街铺位");
        d.tap("保存相册");
        assertEquals("请先完成编辑", ShadowToast.getTextOfLatestToast());
        d.tap("完成编辑");
        waitFor(() -> "标题或内容包含敏感词，请重新编辑".equals(ShadowToast.getTextOfLatestToast()));
        AlertDialog sheet = ShareDialog.getShareDialog();
        assertEquals("完成编辑", text(sheet, R.id.tv_share_edit));
        assertTrue(sheet.findViewById(R.id.et_share_name).isEnabled());

        d.type("et_share_name", "临街旺铺");
        d.tap("完成编辑");
        waitFor(() -> "编辑".equals(text(sheet, R.id.tv_share_edit)));
        assertFalse(sheet.findViewById(R.id.et_share_name).isEnabled());
        assertEquals("临街旺铺", text(sheet, R.id.et_share_name));
    }

    /** Job 5: a finished share task posts DoTaskReqData; "sharecard" reloads the mine tab and the task list. */
    @Test
    public void finishedShareCardTaskReloadsMineTabAndTaskList() {
        openMine();
        d.tap("查看更多");
        EBTaskListActivity list = (EBTaskListActivity) d.top();
        assertEquals("0/5", progress(list, "分享招商海报"));
        doTask("shareposter"); // done on the server, but only a share-card task reloads the screens
        d.settle(500);
        assertEquals("0/5", progress(list, "分享招商海报"));
        doTask("sharecard");
        waitFor(() -> "1/3".equals(progress(list, "分享个人名片")));
        assertEquals("1/5", progress(list, "分享招商海报"));
        d.back();
        assertTrue(d.top() instanceof MainActivity);
        assertEquals("1/3", progress(d.top(), "分享个人名片"));
        JsonArray logs = server.data().getAsJsonArray("taskLogs");
        assertEquals("sharecard", str(logs.get(logs.size() - 1), "actionType"));
    }

    // ---- helpers ----

    @After
    public void tearDown() {
        for (int i = d == null ? -1 : d.stack.size() - 1; i >= 0; i--) {
            if (!d.stack.get(i).get().isDestroyed()) d.stack.get(i).pause().stop().destroy();
        }
        forgetDialogs();
    }

    /** ShareDialog keeps its sheets in static fields: a sheet left showing by an earlier test would block a new one. */
    private static void forgetDialogs() {
        ShareDialog.businessCardDialog = null;
        ShareDialog.shareDialog = null;
        ShareDialog.huaShuDialog = null;
    }

    private void openMine() {
        forgetDialogs();
        server = SignedIn.server();
        d = SignedIn.mainScreen();
        d.tap("我的");
        mine = (MineFragment) ((MainActivity) d.top()).getCurrentFragment();
        d.settle(500);
    }

    /** A page of the app with the JS bridge: the mine tab's 编辑资料. */
    private void openPage() {
        openMine();
        d.tap("编辑资料");
        assertTrue(d.top() instanceof H5WebActivity);
    }

    private void showShareMenu(String extra) {
        d.js("{\"action\":\"showShareMenu\",\"parameter\":{\"shareTitle\":\"铺位推荐\",\"shareContent\":\"一楼临街\","
                + "\"shareURL\":\"http://x/h5/share/S1\",\"artTitle\":\"临街铺位\",\"artContent\":\"客流大\",\"objectId\":\"P9\","
                + "\"shareType\":\"2\",\"shareUser\":\"zhangsan\",\"slogan\":\"好铺\"," + extra + "}}", true);
    }

    private void doTask(String actionType) {
        DoShareTaskManager.DoTaskReqData req = new DoShareTaskManager.DoTaskReqData();
        req.setActionType(actionType);
        DoShareTaskManager.doTask(req);
    }

    /** The progress text (tvCJ) of the task row titled {@code task} on the screen of {@code a}. */
    private static String progress(android.app.Activity a, String task) {
        for (TextView t : Driver.find(a.getWindow().getDecorView(), TextView.class)) {
            if (task.equals(t.getText().toString()) && t.isShown()) {
                View row = t;
                while (row.findViewById(R.id.tvCJ) == null) row = (View) row.getParent();
                return ((TextView) row.findViewById(R.id.tvCJ)).getText().toString();
            }
        }
        throw new AssertionError("no task " + task);
    }

    private WebView web() {
        return Driver.find(d.top().getWindow().getDecorView(), WebView.class).get(0);
    }

    private JsonArray shares() {
        return server.data().getAsJsonArray("shares");
    }

    private static String str(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsString();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static int dp(int dp) {
        return Math.round(dp * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().density);
    }

    private static int pictures(String ext) {
        File[] f = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles((dir, n) -> n.endsWith(ext));
        return f == null ? 0 : f.length;
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) d.settle(200);
        assertTrue("timed out:\n" + d.describe(), done.getAsBoolean());
    }
}
