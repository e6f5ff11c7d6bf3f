/*
 * Robolectric tests of the path from launch to the main screen, run against a local StandInBackend
 * HTTP server whose base URL is put in the server.url system property. They cover the consent
 * dialog and its links, declining, leaving the splash early, signing in with an OAuth redirect
 * code, a bad code, a kept or unknown token at start, and a 401 reply. They also cover the guide
 * pages and App.onCreate setting up the HTTP client and analytics. Helpers launch the splash, find
 * and click dialog text, read started Intents and pump the main looper while network replies
 * arrive on other threads.
 */
package com.melrolix.wandabrandreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonPrimitive;
import com.melrolix.wandabrandreader.login.activity.LoginActivity;
import com.melrolix.wandabrandreader.web.H5WebFragment;
import com.melrolix.wandabrandreader.web.WebParamsBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import api.ApiHelper;
import api.ApiRequest;
import api.ResponseParser;
import app.permission.UserManager;
import backend.StandInBackend;
import http.HttpCallback;

/** The start path: consent, sign-in, token check, 401, guide and App.onCreate, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    private static StandInBackend server;

    /**
     * The server is started once per JVM and reset before each test, so data one test patches does
     * not carry into the next. The property is set again each time.
     */
    @Before
    public void setUp() throws Exception {
        if (server == null) server = StandInBackend.start(0);
        server.reset();
        System.setProperty("server.url", server.baseUrl());
    }

    @Test
    public void privacyAcceptStoresConsentAndGoesOnToLogin() {
        launchSplash();
        // The consent text must hold exactly two clickable spans, and each must start a web page
        // whose URL ends with the expected path.
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.tv_simple_hint);
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(text);
        assertTrue(pageUrl(nextStarted()).endsWith("/app/#/userPrivacyDev"));
        links[1].onClick(text);
        assertTrue(pageUrl(nextStarted()).endsWith("/app/#/myPrivacyDev"));
        // Agreeing must store consent, point analytics at this server and then start the login
        // page.
        click("同意");
        assertTrue(App.getPreferenceHelper().getBoolean("hasShowYinsi"));
        assertTrue(onStandIn(SensorsDataAPI.sharedInstance().getServerUrl()));
        // Login is started asynchronously, so the test polls until an Intent is queued before
        // taking it.
        waitFor(() -> started() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void privacyDeclineOffersAgreementAgainThenCloses() {
        Activity splash = launchSplash();
        // Declining once offers a second chance. 查看协议 brings the agreement dialog back, and
        // declining again with 仍不同意 closes the splash without storing consent.
        click("不同意");
        click("查看协议");
        assertTrue(dialogShows("同意"));
        click("不同意");
        click("仍不同意");
        assertTrue(splash.isFinishing());
        assertFalse(App.getPreferenceHelper().getBoolean("hasShowYinsi"));
    }

    @Test
    public void aSplashLeftWithinItsDelayAsksForNoConsent() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Back is pressed before the looper runs the splash's delayed step, so even after 1100 ms
        // no consent dialog may appear.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        splash.onBackPressed();
        idle(1100);
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginCatchesCodeStoresTokenAndOpensMain() throws Exception {
        H5WebFragment web = loginPage();
        // True means the web view client handles the redirect to the app's login path itself
        // instead of loading it in the page.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, redirectOf(web)));
        waitFor(() -> started() != null);
        // Signing in must leave the server URL the test set unchanged.
        assertEquals(server.baseUrl(), System.getProperty("server.url"));
        assertFalse(UserManager.getToken().isEmpty());
        assertEquals("zhangsan", UserManager.getUserLoginName());
        // The stored permission JSON must hold the single menu entry the backend returns.
        assertEquals(1, new JSONObject(App.getPreferenceHelper().getString("permission")).getJSONArray("menuList").length());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(web.getActivity().isFinishing());
    }

    @Test
    public void badCodeIsRefusedWithTheStandInMessage() throws Exception {
        H5WebFragment web = loginPage();
        // Replacing the code keeps the redirect's form but gives a code the backend refuses.
        String bad = redirectOf(web).replaceAll("code=[0-9a-f]+", "code=0000");
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, bad);
        // The refusal comes from the server on another thread, so the test polls for the toast.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("授权码无效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(UserManager.getToken().isEmpty());
    }

    @Test
    public void keptTokenPassesIsLoginAndGoesOn() {
        // A token the server knows, plus a stored setUpVersion, skips the guide and passes the
        // login check, so the splash goes straight to main.
        keepToken("tok-kept");
        App.getPreferenceHelper().putString("setUpVersion", "1.4.0");
        Activity splash = launchSplash();
        waitFor(splash::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("tok-kept", UserManager.getToken());
    }

    @Test
    public void unknownTokenGoesToLogin() {
        // Consent is stored, but the token was never added to the server's sessions, so the splash
        // must clear it and go to login.
        App.getPreferenceHelper().put("hasShowYinsi", true);
        UserManager.setToken("tok-forgotten");
        Activity splash = launchSplash();
        waitFor(splash::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(UserManager.getToken().isEmpty());
    }

    @Test
    public void code401ClearsUserAndOpensLoginWithMessage() throws Exception {
        UserManager.setToken("tok-forgotten");
        // The request carries a token the server does not know. Parsing the reply, not the HTTP
        // layer, must clear the user and start the login page.
        ApiRequest request = ApiHelper.buildRequest("/api/app/personal/banner", new HashMap<>());
        App.getHttpClient().post(request.url, request.body, new HttpCallback() {
            @Override
            public void onSuccess(int code, String content) {
                ResponseParser.parseObjectResponse(content);
            }

            @Override
            public void onFailure(Throwable t, String message) {
            }
        });
        waitFor(() -> started() != null);
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(UserManager.getToken().isEmpty());
        // The notice must appear on the login page once that page is created and resumed.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertTrue(dialogShows("登录状态已失效，请重新登录"));
    }

    @Test
    public void guideOpensOnceSkipStoresVersionAndChecksLogin() {
        // No setUpVersion is stored here, so the splash opens the guide before anything else.
        keepToken("tok-guide");
        launchSplash();
        waitFor(() -> started() != null);
        Intent guide = nextStarted();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        // Three guide pages. Tapping skip on the first stores the version and goes on to the login
        // check, which passes with the kept token.
        assertEquals(3, pager.getAdapter().getCount());
        activity.pageViews.get(0).findViewById(R.id.tv_skip).performClick();
        assertEquals("1.4.0", App.getPreferenceHelper().getString("setUpVersion"));
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void appOnCreateSetsUpClientWithHeadersAndConsentedSdks() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        assertEquals(app, App.getInstance());
        keepToken("tok-header");
        app.onCreate(); // a later cold start, consent given: IM and analytics start
        assertTrue(onStandIn(SensorsDataAPI.sharedInstance().getServerUrl()));
        final JSONObject[] answer = new JSONObject[1];
        // no token in the body: the stand-in knows the user from the app-user-token header alone
        App.getHttpClient().post(server.baseUrl() + "/api/app/ssoLogin/isLogin", new JSONObject(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String content) {
                answer[0] = ResponseParser.parseObjectResponse(content).getDataObject();
            }

            @Override
            public void onFailure(Throwable t, String message) {
            }
        });
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0].optBoolean("islogin"));
    }

    // ---- helpers ----

    /** The analytics URL is the stand-in's (the first test in this JVM to consent fixes its port). */
    private static boolean onStandIn(String url) {
        // The analytics URL must be a loopback address with the /sa path and the production
        // project parameter.
        return url != null && url.matches("http://127\\.0\\.0\\.1:\\d+/sa\\?project=production");
    }

    /**
     * Gives a returning signed-in user's state. The token maps to a user name in the server's
     * sessions, consent is stored, and the token is saved locally.
     */
    private void keepToken(String token) {
        server.patch("sessions/" + token, new JsonPrimitive("zhangsan"));
        App.getPreferenceHelper().put("hasShowYinsi", true);
        UserManager.setToken(token);
    }

    /**
     * Launches the splash as the launcher would, then runs 1100 ms of looper time so its delayed
     * first step has run.
     */
    private static Activity launchSplash() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, main).setup().get();
        idle(1100);
        return splash;
    }

    private H5WebFragment loginPage() {
        App.getPreferenceHelper().put("hasShowYinsi", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Runs 100 ms of looper time so the login page has added its H5WebFragment, which is then
        // found by its tag.
        idle(100);
        H5WebFragment web = (H5WebFragment) login.getSupportFragmentManager().findFragmentByTag("H5WebFragment");
        assertNotNull(web);
        return web;
    }

    /** Plays the browser: fetches the sign-in page the WebView loaded and returns where the stand-in redirects. */
    private String redirectOf(H5WebFragment web) throws Exception {
        String page = host.HostWebView.pageOf(web.webView);
        // The loaded page must be the authorize URL, whose redirect_uri points back to the app's
        // login path on this server.
        assertTrue(page, page.startsWith(server.baseUrl() + "/idp/oauth2/authorize?redirect_uri=" + server.baseUrl() + "/app/login/"));
        HttpURLConnection con = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the 302 reply and its Location header, the login URL
        // carrying the code, can be read directly.
        con.setInstanceFollowRedirects(false);
        assertEquals(302, con.getResponseCode());
        return con.getHeaderField("Location");
    }

    private static Intent started() {
        // peek leaves the Intent queued, so waitFor can test for it and nextStarted can still take
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static Intent nextStarted() {
        // Removes the Intent from the queue, so each call returns the next one and fails if none
        // is left.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return next;
    }

    private static String pageUrl(Intent intent) {
        WebParamsBean bean = intent.getParcelableExtra("webParamsBean");
        return bean.getUrl();
    }

    private static TextView findText(android.view.View v, String text) {
        // Depth-first search for the first shown TextView whose text equals the given string
        // exactly.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView hit = findText(g.getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return false;
        // Joins the text of every shown TextView in the dialog, so a match may lie in any line.
        String all = texts(d.getWindow().getDecorView());
        return all.contains(text);
    }

    private static String texts(android.view.View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.isShown()) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) sb.append(texts(g.getChildAt(i)));
        }
        return sb.toString();
    }

    /** Taps the button with this text on the dialog shown last. */
    private static void click(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView button = findText(d.getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        button.performClick();
        // Runs 50 ms of looper time so work posted by the click is done before the test checks the
        // result.
        idle(50);
    }

    private static void idle(long ms) {
        // Moves Robolectric's paused main looper forward in virtual time, running every task due
        // in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper until {@code done}, giving the stand-in's replies time to arrive. */
    private static void waitFor(BooleanSupplier done) {
        // Ten seconds of real time cap the wait. Each round runs 50 ms of looper time, then sleeps
        // 20 ms of real time, so replies from the server's threads can reach the looper.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early, and the final assertion then decides the
                // result.
                return;
            }
        }
        // Checks once more after the loop, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }
}
