package com.melrolix.wandabrandreader.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.mine.fragment.MineFragment;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;
import com.melrolix.wandabrandreader.web.H5WebActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.function.BooleanSupplier;

import backend.StandInBackend;
import host.Driver;
import host.HostWebView;
import host.WeChatApp;
import support.SignedIn;

/** The share sheet, business card, share scripts, mini programs and moderation, with WeChat on the device. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /** The long picture a page sends back (a 1x1 image as a data URL). */
    private static final String PICTURE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private StandInBackend server;
    private Driver d;
    private MineFragment mine;

    /** showShareMenu opens the sheet by screen ratio; the long picture saved, a picture sent to Moments, the card to a chat; reported, the page told. */
    @Test
    public void shareSheetSendsLongPictureToMomentsAndCardToChat() {
        openPage();
        showShareMenu("\"isShareCard\":\"2\",\"isShareHuaShu\":\"0\",\"shareImageData\":\"" + PICTURE + "\"");
        AlertDialog sheet = ShareDialog.getShareDialog();
        assertTrue(sheet.isShowing());
        // this screen is wider than 1:2, so the sheet is dialog_card_share (its long picture 300dp wide, its height at 0.63)
        assertEquals((int) (dp(300) / 0.63), sheet.findViewById(R.id.sv_share_card).getLayoutParams().height);
        d.tap("生成长图"); // asks the page for its long picture
        assertTrue(ShareDialog.loadingDialog.isShowing());
        assertTrue(lastScript().contains("onCreateLongPic()"));
        d.js("{\"action\":\"shareImageData\",\"parameter\":{\"imageBase64Data\":\"" + PICTURE + "\"}}", true);
        waitFor(() -> !ShareDialog.loadingDialog.isShowing());
        assertTrue(sheet.findViewById(R.id.sv_share_card).isShown());
        assertNotNull(((ImageView) sheet.findViewById(R.id.iv_share_card_long)).getDrawable());
        assertFalse(sheet.findViewById(R.id.ll_share_card_wechat).isShown());
        d.tap("保存相册");
        d.tap("允许"); // the app's explanation before the system's storage dialog
        waitFor(() -> "图片已保存至相册！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pictures(".jpg").length);
        d.tap("朋友圈"); // the long picture went to the album; the page's own picture goes out
        SendMessageToWX.Req picture = sent(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, picture.scene);
        assertTrue(picture.message.mediaObject instanceof WXImageObject);
        assertEquals("javascript:shareBack(1)", lastScript());
        waitFor(() -> shares().size() == 1);

        showShareMenu("\"isShareCard\":\"2\",\"isShareHuaShu\":\"0\"");
        d.tap("生成铺位名片");
        assertEquals("临街铺位", text(ShareDialog.getShareDialog(), R.id.et_share_name));
        d.tap("微信好友");
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent(2).scene);
        waitFor(() -> shares().size() == 2);

        // a tall screen (width/height at most 0.5) gets dialog_card_share_long_wide
        RuntimeEnvironment.setQualifiers("w360dp-h800dp");
        showShareMenu("\"isShareCard\":\"1\"");
        assertEquals((int) (dp(320) / 0.63), ShareDialog.getShareDialog().findViewById(R.id.sv_share_card).getLayoutParams().height);
    }

    /** The business card from the mine tab: details, mini code from share/link, sent to a chat, save (on its white ground), edit page. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void businessCardShowsMiniCodeSharesSavesAndRefreshesAfterEdit() {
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
        assertEquals(SendMessageToWX.Req.WXSceneSession, sent(1).scene);
        waitFor(() -> shares().size() == 1);
        assertEquals("5", str(shares().get(0), "shareType"));
        d.tap("保存相册");
        waitFor(() -> "图片已保存至相册！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, pictures(".png").length);
        Bitmap saved = BitmapFactory.decodeFile(pictures(".png")[0].getPath());
        assertEquals(Color.WHITE, saved.getPixel(saved.getWidth() / 2, 1));

        d.tap("tv_share_edit");
        assertTrue(d.top() instanceof H5WebActivity);
        assertEquals(server.baseUrl() + "/h5/page/editUrl", HostWebView.pageOf(web()));
        server.patch("users/userLoginName=zhangsan/profile/selfIntroduction", new JsonPrimitive("十年商业地产招商经验"));
        d.back();
        waitFor(() -> "十年商业地产招商经验".equals(text(card, R.id.tv_brand_des)));
        assertTrue(card.isShowing());
        assertFalse(ShareDialog.loadingDialog.isShowing());
    }

    /** The WeChat button opens the share scripts; a script is copied to the clipboard, then the card sent and reported. */
    @Test
    public void shareScriptIsCopiedThenShared() {
        openPage();
        showShareMenu("\"isShareCard\":\"1\"");
        d.tap("生成铺位名片");
        d.tap("微信好友"); // isShareHuaShu defaults to "1": the scripts first
        assertTrue(ShareDialog.getHuaShuDialog().isShowing());
        d.tap("ll_hua_shu");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().startsWith("广场火热招商中"));
        assertFalse(ShareDialog.getHuaShuDialog().isShowing());
        SendMessageToWX.Req card = sent(1);
        assertEquals(SendMessageToWX.Req.WXSceneSession, card.scene);
        assertTrue(card.message.mediaObject instanceof WXImageObject);
        assertEquals("javascript:shareBack(1)", lastScript());
        waitFor(() -> shares().size() == 1);
        assertEquals("P9", str(shares().get(0), "objectId"));
    }

    /** Finishing an edit of the card text asks textModeration; sensitive text is refused with the message. */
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

    /** isShareCard "5" reports and sends the mini program with its thumbnail from the stand-in; openWxMiniProgram launches one. */
    @Test
    public void miniProgramIsSharedAndLaunched() {
        openPage();
        showShareMenu("\"isShareCard\":\"5\",\"miniProgramUserName\":\"gh_shop\",\"miniProgramPath\":\"pages/shop\","
                + "\"webpageUrl\":\"http://x/h5/share/S1\",\"miniProgramThumbURL\":\"" + server.baseUrl() + "/img/shop-P9.png\"");
        WXMediaMessage m = sent(1).message;
        assertEquals("gh_shop@app", ((WXMiniProgramObject) m.mediaObject).userName);
        assertEquals("铺位推荐", m.title);
        assertTrue(m.thumbData.length > 0);
        assertEquals("javascript:shareBack(1)", lastScript());
        waitFor(() -> shares().size() == 1);
        assertEquals("2", str(shares().get(0), "shareType"));

        d.js("{\"action\":\"openWxMiniProgram\",\"parameter\":{\"miniProgramUserName\":\"gh_demo\",\"miniProgramPath\":\"pages/index\"}}", true);
        WXLaunchMiniProgram.Req launch = (WXLaunchMiniProgram.Req) WeChatApp.received.get(1);
        assertEquals("gh_demo", launch.userName);
        assertEquals("pages/index", launch.path);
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

    /** The {@code n}th share WeChat received in this test, once it is there. */
    private SendMessageToWX.Req sent(int n) {
        waitFor(() -> WeChatApp.received.size() >= n);
        return (SendMessageToWX.Req) WeChatApp.received.get(n - 1);
    }

    /** The last script the app ran in the shown page. */
    private String lastScript() {
        return Shadows.shadowOf(web()).getLastEvaluatedJavascript();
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

    private static File[] pictures(String ext) {
        File[] f = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles((dir, n) -> n.endsWith(ext));
        return f == null ? new File[0] : f;
    }

    private void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) d.settle(200);
        assertTrue("timed out:\n" + d.describe(), done.getAsBoolean());
    }
}
