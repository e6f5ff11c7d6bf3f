/*
 * Drives the app's web pages under Robolectric against the local StandInBackend. Each test opens a
 * page through AppNavigator and plays a JSON bridge message into it. It then checks two things:
 * the answer the page receives, and the native effect, such as the activity stack, dialogs, saved
 * files, broadcasts, contact inserts or EventBus posts. setUp resets the backend and makes a fresh
 * Driver, and tests that need the main screen replace it with SignedIn.mainScreen before opening a
 * page. While a test runs, the instance is registered on the default EventBus so that plugin
 * arguments collect in posted. tearDown unregisters it and destroys every activity still alive,
 * top first.
 */
package com.melrolix.wandabrandreader.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.dialog.CustomDialogManager;
import com.melrolix.wandabrandreader.login.activity.LoginActivity;
import com.melrolix.wandabrandreader.mine.activity.PosterCenterActivity;
import com.melrolix.wandabrandreader.mine.fragment.MineFragment;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.permission.UserManager;
import app.share.WeChatShare;
import backend.StandInBackend;
import event.GoToAppPagePlugin;
import event.NavigateGoBackPlugin;
import event.RefreshAppPagePlugin;
import host.Driver;
import host.HostWebView;
import route.AppNavigator;
import support.SignedIn;

/**
 * Pages the app opens (H5WebActivity / H5ChatWebActivity hosting H5WebFragment) on the stand-in, each
 * page action played through AndroidMsJSBridge as the page would, the native-to-page events, and the activities.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * Base64 image data for the image actions, usually wrapped in a data:image/png URL;
     * refusalsAnswerTheirCodes also sends it bare, without the data: prefix.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";
    /**
     * The Robolectric application: permissions are granted on its shadow, and started activities
     * and sent broadcasts are read back from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> posted = new ArrayList<>();
    /**
     * Root URL of the backend, set in each setUp; page paths and expected page URLs are built on
     * it.
     */
    private String base;
    private Driver d;

    @Before
    public void setUp() {
        // SignedIn.server resets the backend's data and points the app's server.url at it, so
        // changes an earlier test made through the API do not carry over.
        StandInBackend server = SignedIn.server();
        // no newer version on offer: screens that check for one (the poster center) stay in front
        server.patch("versions/bigVersion=1.5/enabled", new com.google.gson.JsonPrimitive(false));
        base = server.baseUrl();
        // Tests that start from the main screen overwrite this with the Driver from
        // SignedIn.mainScreen, which resets the backend again and launches up to MainActivity;
        // tearDown cleans up whichever Driver is current.
        d = new Driver(base);
        // The default EventBus is a process-wide singleton, so this registration must be undone in
        // tearDown or the next test's register of a new instance would leave this one receiving
        // events too.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Walks the stack from the top down, so activities are paused, stopped and destroyed in
        // the reverse of their start order; activities a test already closed (navigateClose, back
        // without history) are skipped.
        for (int i = d.stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = d.stack.get(i);
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    /**
     * Each event type needs its own handler. With EventBus's default posting mode, delivery is
     * synchronous on the posting thread, which is why tests read posted right after the bridge
     * call without settling.
     */
    @Subscribe
    public void on(GoToAppPagePlugin.GoToAppArgs e) { posted.add(e); }

    @Subscribe
    public void on(NavigateGoBackPlugin.NavigateGoBackArgs e) { posted.add(e); }

    @Subscribe
    public void on(RefreshAppPagePlugin.RefreshArgs e) { posted.add(e); }

    /** Opens a stand-in page as the app does (AppNavigator with a WebParamsBean); the fragment of the page shown. */
    private H5WebFragment open(String path) {
        // Builds the WebParamsBean the app would pass to AppNavigator.openWebPage: the full URL,
        // the title 演示 (later compared against titleView), and a shown title bar, so contentLayout
        // starts VISIBLE.
        WebParamsBean bean = new WebParamsBean();
        bean.setUrl(base + path);
        bean.setTitle("演示");
        bean.setShowTitleBar(true);
        // With no activity on top, the Application starts the page; otherwise the top activity
        // does, so the page stacks above the main screen or an earlier page.
        AppNavigator.openWebPage(d.top() != null ? d.top() : app, bean);
        d.settle(300);
        return page();
    }

    private H5WebFragment page() {
        Activity top = d.top();
        // Conversation pages are hosted by H5ChatWebActivity and others by H5WebActivity. Any
        // other top activity makes the cast throw ClassCastException, and an empty stack ends in a
        // NullPointerException on webFragment.
        return top instanceof H5ChatWebActivity ? ((H5ChatWebActivity) top).webFragment : ((H5WebActivity) top).webFragment;
    }

    /** The page's bridge call (exec); the answer the page got through MsJSBridge.receiveResultFromNative. */
    private JSONObject exec(String action, String parameter) throws Exception {
        // Action and parameter are spliced into the message text without escaping, so callers pass
        // parameter as ready JSON text: an object, or "" as dismissLoadingDialog does. The
        // returned script is unwrapped by answer.
        return answer(d.js("{\"action\":\"" + action + "\",\"parameter\":" + parameter + "}"));
    }

    private JSONObject execSync(String action, String parameter) throws Exception {
        // With the second argument true, the value returned is cast to String and parsed as the
        // answer object itself; there is no javascript wrapper to strip, unlike exec.
        return new JSONObject((String) d.js("{\"action\":\"" + action + "\",\"parameter\":" + parameter + "}", true));
    }

    private static JSONObject answer(Object script) throws Exception {
        String s = String.valueOf(script);
        // The script must be the guarded receiveResultFromNative call; on failure, the script
        // itself is the assertion message.
        assertTrue(s, s.startsWith("javascript:try{MsJSBridge.receiveResultFromNative("));
        // Keeps the text between the first '(' and the last ')}catch'. For
        // javascript:try{MsJSBridge.receiveResultFromNative({...})}catch..., the first '(' is the
        // one just checked after receiveResultFromNative, so what remains is the JSON object.
        return new JSONObject(s.substring(s.indexOf('(') + 1, s.lastIndexOf(")}catch")));
    }

    private static void assertAnswer(JSONObject answer, boolean success, String code) throws Exception {
        // Both checks print the whole answer on failure; code is read with getString and compared
        // as text, e.g. "0", "10" or "cancel".
        assertEquals(answer.toString(), success, answer.getBoolean("success"));
        assertEquals(answer.toString(), code, answer.getString("code"));
    }

    /** The last event the page got through receiveEventFromNative / shareBack. */
    private static String event(H5WebFragment f) {
        // The last script passed to evaluateJavascript. This is where receiveEventFromNative,
        // shareBack and answers to asynchronous actions arrive; receiveEventActionFromNative comes
        // through loadUrl instead (see action).
        return shadowOf((WebView) f.webView).getLastEvaluatedJavascript();
    }

    /** The action of the last MsJSBridge.receiveEventActionFromNative call (base64 of the URL-encoded JSON). */
    private static String action(H5WebFragment f) throws Exception {
        // The last loadUrl call, which must be the guarded receiveEventActionFromNative script.
        String s = shadowOf((WebView) f.webView).getLastLoadedUrl();
        assertTrue(s, s.startsWith("javascript:try{MsJSBridge.receiveEventActionFromNative('"));
        // The argument lies between (' and '); base64 text holds no quote or parenthesis, so the
        // first ') ends it.
        String b64 = s.substring(s.indexOf("('") + 2, s.indexOf("')"));
        // Undoes the encoding from outside in: base64 decode, then URL-decode as UTF-8, then parse
        // the JSON and take its action field.
        return new JSONObject(URLDecoder.decode(new String(Base64.decode(b64, Base64.DEFAULT), "utf-8"), "utf-8")).getString("action");
    }

    private void grant(String... permissions) {
        // Grants on the application shadow, so the app's permission checks pass without a prompt.
        // refusalsAnswerTheirCodes grants nothing, and there the prompt's 拒绝 button is tapped
        // instead.
        shadowOf(app).grantPermissions(permissions);
    }

    // ---- page actions ----

    @Test
    public void goToAppPageSwitchesTheMainTabAndClosesThePage() throws Exception {
        // Starts from the main screen, so the page has MainActivity below it to return to; this
        // replaces setUp's Driver and resets the backend a second time.
        d = SignedIn.mainScreen();
        MainActivity main = (MainActivity) d.top();
        open("/h5/page/demo");
        // The synchronous answer comes back before the page closes; the tab switch is only checked
        // after settling.
        assertAnswer(execSync("goToAppPage", "{\"gotoType\":\"mine\"}"), true, "0");
        d.settle(300);
        // The page has closed and the very same MainActivity instance is on top again, now showing
        // MineFragment.
        assertSame(main, d.top());
        assertTrue(main.getCurrentFragment() instanceof MineFragment);
    }

    @Test
    public void navigateCloseClosesThePage() throws Exception {
        open("/h5/page/demo");
        // Without the main screen, the page is the only activity, so closing it leaves nothing on
        // top.
        assertAnswer(execSync("navigateClose", "{}"), true, "0");
        assertNull(d.top());
    }

    @Test
    public void navigateGoBackHandsItsParamsBackAndLeavesThePage() throws Exception {
        open("/h5/page/demo");
        // Plays navigateGoBack with num -1 and gotoType brand; the page has no history, so it
        // closes.
        d.js("{\"action\":\"navigateGoBack\",\"parameter\":{\"num\":\"-1\",\"gotoType\":\"brand\",\"goBackResult\":\"ok\",\"params\":{\"k\":2}}}");
        // The params object is cached under wandabrand. assertEquals(2, ...) boxes 2 to Integer,
        // so the cached value must be an Integer; a Long or Double would fail.
        Map<String, Object> cached = App.paramCache.get("wandabrand");
        assertEquals(2, cached.get("k"));
        NavigateGoBackPlugin.NavigateGoBackArgs args = (NavigateGoBackPlugin.NavigateGoBackArgs) posted.get(0);
        assertEquals("brand", args.getGotoType());
        assertEquals("ok", args.getGoBackResult());
        // The posted params equal the cached map, so the receiver and the cache see the same
        // values.
        assertEquals(cached, args.getParams());
        assertNull("no history in the page: the page closes", d.top());
    }

    @Test
    public void navigateToOpensThePageAndNavigateParamsAnswersItsParams() throws Exception {
        H5WebFragment first = open("/h5/page/demo");
        // navigateTo carries a target, params and navigationBarHidden true. The new page must be a
        // different fragment, open at the target, with contentLayout GONE.
        d.js("{\"action\":\"navigateTo\",\"parameter\":{\"target\":\"" + base + "/h5/page/next\",\"params\":{\"a\":1,\"b\":\"x\"},\"navigationBarHidden\":true}}");
        H5WebFragment next = page();
        assertFalse(next == first);
        assertEquals(base + "/h5/page/next", HostWebView.pageOf(next.webView));
        assertEquals(View.GONE, next.contentLayout.getVisibility());
        // navigateParams, asked from the new page, answers with the params given to navigateTo.
        // The comparison is on text, so the key order a then b matters.
        JSONObject answer = exec("navigateParams", "{}");
        assertAnswer(answer, true, "0");
        assertEquals("{\"a\":1,\"b\":\"x\"}", answer.getJSONObject("data").toString());
    }

    @Test
    public void navigateToWithLoginSignsInFirstThenOpensThePage() throws Exception {
        open("/h5/page/demo");
        // setUp did not sign in and the backend was reset, so the user starts signed out.
        assertFalse(UserManager.isLoggedIn());
        d.js("{\"action\":\"navigateTo\",\"parameter\":{\"target\":\"" + base + "/h5/page/next\",\"isNeedLogin\":true}}");
        // isNeedLogin makes the app sign in before opening the target. After the wait, the user is
        // signed in, no LoginActivity remains on the stack, and the top page is the target.
        d.settle(3000);
        assertTrue("signed in on the stand-in's sign-in page", UserManager.isLoggedIn());
        assertFalse(d.stack.stream().anyMatch(c -> c.get() instanceof LoginActivity));
        assertEquals(base + "/h5/page/next", HostWebView.pageOf(page().webView));
    }

    @Test
    public void navigationBarHiddenHidesTheTitleBar() throws Exception {
        H5WebFragment f = open("/h5/page/demo");
        // Shown at first, because open set showTitleBar true.
        assertEquals(View.VISIBLE, f.contentLayout.getVisibility());
        assertAnswer(execSync("navigationBarHidden", "{\"hidden\":true}"), true, "0");
        assertEquals(View.GONE, f.contentLayout.getVisibility());
    }

    @Test
    public void refreshAppPagePostsTheRefreshOrOpensThePosterCenter() throws Exception {
        d = SignedIn.mainScreen();
        open("/h5/page/demo");
        // gotoType brand posts a RefreshArgs on the EventBus. gotoType poster opens
        // PosterCenterActivity instead and posts nothing, which the size of 1 proves.
        d.js("{\"action\":\"refreshAppPage\",\"parameter\":{\"gotoType\":\"brand\"}}");
        assertEquals("brand", ((RefreshAppPagePlugin.RefreshArgs) posted.get(0)).getGotoType());
        d.js("{\"action\":\"refreshAppPage\",\"parameter\":{\"gotoType\":\"poster\"}}");
        assertTrue(d.top() instanceof PosterCenterActivity);
        assertEquals(1, posted.size());
    }

    @Test
    public void setNavigationBarTitleAnswersThroughItsCallback() throws Exception {
        H5WebFragment f = open("/h5/page/demo");
        // The raw message carries callbackId c1; the reply echoes both the action and the
        // callbackId, so the page can match it to its call.
        JSONObject answer = answer(d.js("{\"action\":\"setNavigationBarTitle\",\"parameter\":{\"title\":\"新标题\"},\"callbackId\":\"c1\"}"));
        assertAnswer(answer, true, "0");
        assertEquals("setNavigationBarTitle", answer.getString("action"));
        assertEquals("c1", answer.getString("callbackId"));
        assertEquals("新标题", f.titleView.getText().toString());
    }

    @Test
    public void showShareMenuThenLongPictureThroughShareImageDataAndDismissLoadingDialog() throws Exception {
        H5WebFragment f = open("/h5/page/demo");
        // Title, content, a share URL on the backend and isShareCard "2" open the ShareDialog.
        assertAnswer(execSync("showShareMenu", "{\"shareTitle\":\"分享标题\",\"shareContent\":\"内容\",\"shareURL\":\"" + base + "/h5/share/S1\",\"isShareCard\":\"2\"}"), true, "0");
        assertTrue(ShareDialog.getShareDialog().isShowing());
        // 生成长图: the app asks the page for its long picture, showing a loading dialog meanwhile
        d.tap("ll_share_guide_gen");
        // The tap makes the page evaluate onCreateLongPic() and shows ShareDialog.loadingDialog
        // while the app waits.
        assertTrue(event(f), event(f).contains("onCreateLongPic()"));
        assertTrue(ShareDialog.loadingDialog.isShowing());
        // a page without onCreateLongPic answers dismissLoadingDialog
        assertAnswer(execSync("dismissLoadingDialog", "\"\""), true, "0");
        d.settle(100);
        assertFalse(ShareDialog.loadingDialog.isShowing());
        // the stand-in page draws the picture and hands it back
        d.tap("ll_share_guide_gen");
        assertAnswer(execSync("shareImageData", "{\"imageBase64Data\":\"data:image/png;base64," + PNG + "\"}"), true, "0");
        d.settle(500);
        assertEquals("data:image/png;base64," + PNG, ShareDialog.getLongPicBase64());
        assertEquals("分享图片至", ((android.widget.TextView) ShareDialog.getShareDialog().findViewById(R.id.tv_share_title)).getText().toString());
        assertFalse(ShareDialog.loadingDialog.isShowing());
    }

    @Test
    public void openWxMiniProgramAnswersThroughItsCallback() throws Exception {
        open("/h5/page/demo");
        // Uses exec, not execSync: the answer comes back through receiveResultFromNative, and here
        // it is success with code 0.
        assertAnswer(exec("openWxMiniProgram", "{\"miniProgramUserName\":\"gh_demo\",\"miniProgramPath\":\"pages/index\",\"miniProgramType\":0}"), true, "0");
    }

    /**
     * Robolectric's native graphics mode is used, so decoding and re-encoding the image produce
     * real bytes that the test reads back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveImageToPhotosAlbumWritesTheJpegAndScansIt() throws Exception {
        // Both storage permissions are granted up front, so the save runs without a prompt.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        open("/h5/page/demo");
        d.js("{\"action\":\"saveImageToPhotosAlbum\",\"parameter\":{\"base64Data\":\"data:image/png;base64," + PNG + "\"}}");
        // The save finishes later, hence the settle and reading the answer from the last evaluated
        // script rather than from a return value.
        d.settle(1000);
        JSONObject answer = answer(shadowOf((WebView) page().webView).getLastEvaluatedJavascript());
        assertAnswer(answer, true, "0");
        assertEquals("保存成功", answer.getString("message"));
        // Exactly one file appears under Pictures in external storage. It starts with 0xFF 0xD8,
        // the JPEG start-of-image marker, although the input was a PNG data URL.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles();
        assertEquals(1, saved.length);
        try (FileInputStream in = new FileInputStream(saved[0])) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The last broadcast is the media-scanner request for that same file, as Uri.fromFile
        // builds it.
        Intent scan = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        // no image data: nothing decodes, the save fails with 10
        d.js("{\"action\":\"saveImageToPhotosAlbum\",\"parameter\":{}}");
        d.settle(1000);
        assertAnswer(answer(shadowOf((WebView) page().webView).getLastEvaluatedJavascript()), false, "10");
    }

    @Test
    public void callPhoneDialsAfterTheUserConfirms() throws Exception {
        // With CALL_PHONE granted, the only gate left is the confirmation dialog.
        grant(Manifest.permission.CALL_PHONE);
        H5WebFragment f = open("/h5/page/demo");
        d.js("{\"action\":\"callPhone\",\"parameter\":{\"phoneNumber\":\"13800000000\"}}");
        assertTrue(CustomDialogManager.getDialog().isShowing());
        // tv_btn1 confirms; the main looper is idled before the started activity is read.
        CustomDialogManager.getDialog().findViewById(R.id.tv_btn1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // peek leaves the intent queued. The success answer reaches the page through the last
        // evaluated script, not through a return value.
        Intent call = shadowOf(app).peekNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000000", call.getDataString());
        assertAnswer(answer(event(f)), true, "0");
    }

    @Test
    public void addPhoneContactInsertsTheContact() throws Exception {
        // Only WRITE_CONTACTS is granted, and that is enough for the insert.
        grant(Manifest.permission.WRITE_CONTACTS);
        open("/h5/page/demo");
        JSONObject answer = exec("addPhoneContact", "{\"phoneNumber\":\"13800000000\",\"contactName\":\"张三\"}");
        assertAnswer(answer, true, "0");
        // Three inserts in order: the raw contact, then the name row and the phone row, each with
        // its value in data1; the phone row also has data2 "2".
        List<ShadowContentResolver.InsertStatement> rows = shadowOf(app.getContentResolver()).getInsertStatements();
        assertEquals(3, rows.size());
        assertEquals("content://com.android.contacts/raw_contacts", rows.get(0).getUri().toString());
        assertEquals("张三", rows.get(1).getContentValues().getAsString("data1"));
        assertEquals("13800000000", rows.get(2).getContentValues().getAsString("data1"));
        assertEquals("2", rows.get(2).getContentValues().getAsString("data2"));
    }

    @Test
    public void missingParametersAnswerErrorCode10() throws Exception {
        H5WebFragment f = open("/h5/page/demo");
        // Each call lacks a required field and answers success false with code 10 with no effect:
        // the title stays 演示, no new page opens, and a contact without contactName is not added.
        assertAnswer(exec("setNavigationBarTitle", "{}"), false, "10");
        assertEquals("演示", f.titleView.getText().toString());
        assertAnswer(exec("navigateTo", "{}"), false, "10");
        assertAnswer(exec("callPhone", "{}"), false, "10");
        assertAnswer(exec("addPhoneContact", "{\"phoneNumber\":\"13800000000\"}"), false, "10");
        assertSame(f, page());
    }

    @Test
    public void refusalsAnswerTheirCodes() throws Exception {
        H5WebFragment f = open("/h5/page/demo");
        // Nothing is granted in this test, so the contact and image actions show a prompt. Tapping
        // 拒绝 answers success false with the action's own code: 11 for the contact, 13 for the
        // image.
        d.js("{\"action\":\"addPhoneContact\",\"parameter\":{\"phoneNumber\":\"13800000000\",\"contactName\":\"张三\"}}");
        d.tap("拒绝");
        assertAnswer(answer(event(f)), false, "11");
        d.js("{\"action\":\"saveImageToPhotosAlbum\",\"parameter\":{\"base64Data\":\"" + PNG + "\"}}");
        d.tap("拒绝");
        assertAnswer(answer(event(f)), false, "13");
        d.js("{\"action\":\"callPhone\",\"parameter\":{\"phoneNumber\":\"13800000000\"}}");
        // tv_btn2 declines the call dialog, and the page gets code cancel.
        CustomDialogManager.getDialog().findViewById(R.id.tv_btn2).performClick();
        d.settle(100);
        assertAnswer(answer(event(f)), false, "cancel");
        // The refused contact left no insert behind.
        assertTrue(shadowOf(app.getContentResolver()).getInsertStatements().isEmpty());
    }

    // ---- native to page ----

    @Test
    public void pageShowHiddenNetworkAndGoBackReachThePage() throws Exception {
        H5WebFragment f = open("/h5/page/demo");
        // Opening sends onPageShow both ways: as the loaded receiveEventActionFromNative URL and
        // as the evaluated receiveEventFromNative script.
        assertEquals("onPageShow", action(f));
        assertEquals("javascript:receiveEventFromNative({\"eventName\":\"onPageShow\"})", event(f));
        // The top controller hosts the page; pausing it sends onPageHidden and resuming it sends
        // onPageShow again.
        ActivityController<? extends Activity> c = d.stack.get(d.stack.size() - 1);
        c.pause();
        assertEquals("onPageHidden", action(f));
        c.resume();
        assertEquals("onPageShow", action(f));
        // the system reports the network lost: the page hears of it after 2 s
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Every registered network callback gets onLost. After 1 s the page still has onPageShow;
        // only after another 1.5 s does onNetworkStatusChanged arrive, so the notice is held back
        // for over 1 s.
        for (ConnectivityManager.NetworkCallback cb : shadowOf(cm).getNetworkCallbacks()) cb.onLost(ShadowNetwork.newInstance(1));
        d.settle(1000);
        assertEquals("onPageShow", action(f));
        d.settle(1500);
        assertEquals("onNetworkStatusChanged", action(f));
        // Back with no page history is handed to the page as a goBack event rather than closing
        // it.
        d.back();
        assertEquals("javascript:receiveEventFromNative({\"eventName\":\"goBack\"})", event(f));
    }

    @Test
    public void shareBackReachesThePageAfterAWeChatShare() throws Exception {
        H5WebFragment f = open("/h5/page/demo");
        // Posting the share event directly makes the open page evaluate shareBack(1).
        WeChatShare.getInstance().postShareEvent();
        assertEquals("javascript:shareBack(1)", event(f));
    }

    @Test
    public void logoutReachesOnlyPagesHostedInMainActivity() throws Exception {
        d = SignedIn.mainScreen();
        // The 消息 tab hosts an H5WebFragment inside MainActivity itself, unlike pages opened in
        // their own activity.
        d.tap("消息");
        MainActivity main = (MainActivity) d.top();
        H5WebFragment tab = (H5WebFragment) main.getCurrentFragment();
        H5WebFragment page = open("/h5/page/demo");
        // Remembers the page's last script, so the test can prove the logout sent it nothing.
        String before = event(page);
        // AppNavigator.startActivityFinish on MainActivity is how this test triggers the logout.
        // Only the tab fragment inside MainActivity hears onLogout; the page in its own activity
        // keeps its earlier script.
        AppNavigator.startActivityFinish(main);
        assertEquals("javascript:receiveEventFromNative({\"eventName\":\"onLogout\"})", event(tab));
        assertEquals(before, event(page));
    }

    // ---- the activities ----

    @Test
    public void h5ActivitiesShowTitleBackErrorRetryAndRouteWhatThePageOpens() throws Exception {
        // conversation URLs open the chat activity, whose back goes to the page
        H5WebFragment chat = open("/app/#/conversation?id=1");
        assertTrue(d.top() instanceof H5ChatWebActivity);
        // Back in the chat activity does not close it: the page gets goBack and H5ChatWebActivity
        // stays on top.
        d.back();
        assertEquals("javascript:receiveEventFromNative({\"eventName\":\"goBack\"})", event(chat));
        assertTrue(d.top() instanceof H5ChatWebActivity);

        // A second page opens above the chat activity, in an H5WebActivity with the title bar and
        // back button shown.
        H5WebFragment f = open("/h5/page/demo");
        WebView web = f.webView;
        assertEquals("演示", f.titleView.getText().toString());
        assertTrue(f.backButton.isShown());
        // load failure without network: error view with retry; retry reloads
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(ConnectivityManager.class);
        // Keeps the current network info so it can be restored right after the error; only the
        // error handling sees the device offline.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A 500 on the main frame while offline makes errorLayout VISIBLE and the WebView
        // INVISIBLE.
        client.onReceivedHttpError(web, mainFrame(base + "/h5/page/demo"), new WebResourceResponse("text/html", "utf-8", 500, "Error", null, null));
        shadowOf(cm).setActiveNetworkInfo(online);
        assertEquals(View.VISIBLE, f.errorLayout.getVisibility());
        assertEquals(View.INVISIBLE, web.getVisibility());
        // retryButton hides the error view and calls reload exactly once.
        d.tap("retryButton");
        assertEquals(View.GONE, f.errorLayout.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        // other schemes and downloads go to the system; window.open opens a new page
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://dl/business"));
        Intent scheme = shadowOf(app).getNextStartedActivity();
        assertEquals("weixin://dl/business", scheme.getDataString());
        assertTrue(scheme.hasCategory(Intent.CATEGORY_BROWSABLE));
        // A download start sends the file URL to another activity; the other arguments are
        // arbitrary test values.
        shadowOf(web).getDownloadListener().onDownloadStart(base + "/files/a.pdf", "ua", "", "application/pdf", 10);
        assertEquals(base + "/files/a.pdf", shadowOf(app).getNextStartedActivity().getDataString());
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // onCreateWindow fills the transport with a child WebView. The first URL the child tries
        // to load opens as a new page, and back returns to the same fragment f.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        chrome.onCreateWindow(web, false, true, Message.obtain(new android.os.Handler(android.os.Looper.getMainLooper()), 1, transport));
        WebView child = transport.getWebView();
        shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, base + "/h5/page/popup");
        d.settle(300);
        assertEquals(base + "/h5/page/popup", HostWebView.pageOf(page().webView));
        d.back();
        assertSame(f, page());
        // the file chooser: images go to the app's picture picker, other files to the system picker
        chrome.onShowFileChooser(web, v -> { }, chooserFor("image/*"));
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().contains("PictureSelector"));
        // videos too (the picker opens once per 600 ms); its preview hands a local video to a player through the app's FileProvider
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        chrome.onShowFileChooser(web, v -> { }, chooserFor("video/*"));
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getClassName().contains("PictureSelector"));
        // Builds the preview adapter's view holder for view type 2, cast to PreviewVideoHolder,
        // and binds an mp4 path inside the app's external files directory.
        com.luck.picture.lib.adapter.holder.PreviewVideoHolder video = (com.luck.picture.lib.adapter.holder.PreviewVideoHolder)
                new app.preview.VideoPreviewAdapter().onCreateViewHolder(new android.widget.FrameLayout(f.requireActivity()), 2);
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(new File(app.getExternalFilesDir(null), "clip.mp4").getPath());
        media.setMimeType("video/mp4");
        video.bindData(media, 0);
        video.ivPlayButton.performClick();
        Uri played = shadowOf(app).getNextStartedActivity().getData();
        assertEquals("content://" + app.getPackageName() + ".fileprovider", played.getScheme() + "://" + played.getAuthority());
        // With null chooser params, the system picker is started for a result with
        // ACTION_GET_CONTENT, and the fragment keeps filePathCallback to hand the result back.
        chrome.onShowFileChooser(web, v -> { }, null);
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(f.requireActivity()).getNextStartedActivityForResult().intent.getAction());
        assertNotNull(f.filePathCallback);
        // back without history closes the page
        Activity host = f.requireActivity();
        // backImageButton with no page history finishes the host activity.
        d.tap("backImageButton");
        assertTrue(host.isDestroyed());
    }

    /**
     * Chooser params with a single accept type and no capture; createIntent gives a GET_CONTENT
     * intent of that type.
     */
    private static WebChromeClient.FileChooserParams chooserFor(String type) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{type}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(type); }
        };
    }

    /**
     * A main-frame GET request for url, with no headers, redirect or gesture, as
     * onReceivedHttpError is given it.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
    }
}
