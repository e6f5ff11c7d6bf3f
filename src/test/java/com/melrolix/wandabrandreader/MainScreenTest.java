/*
 * Robolectric tests of the main screen after sign-in. They are driven through SignedIn.mainScreen
 * and a Driver that taps by text, presses back and home, launches and waits. They check the six
 * tabs and which fragment is visible, the message badge taken from the backend's unread count, and
 * the two-step back exit. They also check that logout returns to the login page and removes the
 * server session, and that the launcher or a deep link reopens onto the existing main screen. The
 * static server field is set by the logout test and read through sessions().
 */
package com.melrolix.wandabrandreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melrolix.wandabrandreader.brand.fragment.BrandFragment;
import com.melrolix.wandabrandreader.customer.fragment.CustomerManagerFragment;
import com.melrolix.wandabrandreader.discover.fragment.DiscoverFragment;
import com.melrolix.wandabrandreader.home.fragment.HomeFragment;
import com.melrolix.wandabrandreader.login.activity.LoginActivity;
import com.melrolix.wandabrandreader.mine.activity.PosterCenterActivity;
import com.melrolix.wandabrandreader.mine.fragment.MineFragment;
import com.melrolix.wandabrandreader.web.H5WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import api.ApiHelper;
import app.permission.UserManager;
import host.Driver;
import support.SignedIn;

/** The main screen after sign-in: tabs, bottom bar, message badge, back, logout, reopening. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static backend.StandInBackend server;

    @Test
    public void opensOnFirstTabWithBottomBar() {
        MainActivity main = (MainActivity) SignedIn.mainScreen().top();
        assertTrue(main.getCurrentFragment() instanceof HomeFragment);
        assertTrue(main.getCurrentFragment().isVisible());
        assertEquals(View.VISIBLE, main.navLayout.getVisibility());
        // Titles are read in adapter order, so this also fixes the order of the tabs.
        assertEquals("[首页, 品牌, 客户, 发现, 消息, 我的]", tabTitles(main).toString());
    }

    @Test
    public void eachTabShowsItsFragment() {
        Driver d = SignedIn.mainScreen();
        MainActivity main = (MainActivity) d.top();
        // Each row pairs a tab title with the fragment class it must show. Home comes last, so the
        // loop also checks returning to the first tab after the others.
        Object[][] tabs = {{"品牌", BrandFragment.class}, {"客户", CustomerManagerFragment.class},
                {"发现", DiscoverFragment.class}, {"消息", H5WebFragment.class}, {"我的", MineFragment.class},
                {"首页", HomeFragment.class}};
        for (Object[] tab : tabs) {
            d.tap((String) tab[0]);
            Fragment shown = main.getCurrentFragment();
            assertEquals(tab[1], shown.getClass());
            assertTrue(tab[0] + " shown", shown.isVisible());
            // Only fragments tagged with a tab key must be hidden; other fragments in the manager
            // are not checked.
            for (Fragment other : main.getSupportFragmentManager().getFragments()) {
                if (other != shown && main.tabKeys.contains(other.getTag())) assertFalse(other.isVisible());
            }
        }
        d.tap("消息");
        // The message tab's web view must have loaded the merchant chat URL.
        assertEquals(ApiHelper.merchantChatUrl, host.HostWebView.pageOf(((H5WebFragment) main.getCurrentFragment()).webView));
    }

    @Test
    public void messageBadgeShowsStandInUnreadCount() {
        Driver d = SignedIn.mainScreen();
        // im_zhangsan has three unread messages in the stand-in's data
        assertEquals("3", badge((MainActivity) d.top()));
    }

    @Test
    public void backShowsHintThenSecondBackWithinTwoSecondsCloses() {
        Driver d = SignedIn.mainScreen();
        MainActivity main = (MainActivity) d.top();
        // The first back only shows the exit hint and leaves the page open.
        d.back();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        d.settle(2500); // too late: only the hint again
        d.back();
        assertFalse(main.isFinishing());
        // Called straight after the previous back, so it falls inside the two-second window and
        // closes the page.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void logoutReturnsToLoginAndNextStartAsksToLogIn() {
        server = SignedIn.server(); // the same stand-in that mainScreen resets
        Driver d = SignedIn.mainScreen();
        String token = UserManager.getToken();
        // The session must exist on the server before logout, so its later absence shows that
        // logout removed it.
        assertTrue(sessions().has(token));
        server.patch("settings/signIn/auto", new com.google.gson.JsonPrimitive(false)); // the sign-in page waits for the user
        d.tap("我的");
        d.tap("退出登录");
        d.tap("确认");
        // Gives the logout request and the switch to the login page time to finish.
        d.settle(1000);
        assertTrue(d.describe(), d.top() instanceof LoginActivity);
        assertTrue(UserManager.getToken().isEmpty());
        assertFalse("the stand-in forgot the token", sessions().has(token));
        // back leaves the app; a later start (guide seen): splash, then the sign-in page again
        App.getPreferenceHelper().putString("setUpVersion", "1.4.0");
        d.back();
        // Back from the login page leaves no Activity on the driver's stack.
        assertEquals(null, d.top());
        d.launch();
        // Polls at most 20 times with 200 ms each, about four seconds, for the splash to hand over
        // to the sign-in page.
        for (int i = 0; i < 20 && !(d.top() instanceof LoginActivity); i++) d.settle(200);
        assertTrue(d.describe(), d.top() instanceof LoginActivity);
    }

    @Test
    public void launcherBringsTheAppBackAndALinkOpensItsPageOverTheOneMainScreen() {
        Driver d = SignedIn.mainScreen();
        Activity main = d.top();
        App.getPreferenceHelper().putString("setUpVersion", "1.4.0"); // guide seen
        // After home no page is on top, yet relaunching must bring back the same main screen
        // instance.
        d.home();
        assertEquals(null, d.top());
        d.launch();
        assertSame(main, d.top());
        d.home();
        // A deep link opened from the background must end on the poster page, above the same main
        // screen.
        d.launch("wdbrand://app/wode/PosterCenterActivity");
        for (int i = 0; i < 20 && !(d.top() instanceof PosterCenterActivity); i++) d.settle(200);
        assertTrue(d.describe(), d.top() instanceof PosterCenterActivity);
        assertEquals(2, d.stack.size()); // the splash closed; the same main screen below the page
        assertSame(main, d.stack.get(0).get());
    }

    /**
     * Requires server to be set beforehand, which the logout test does before calling it.
     */
    private static com.google.gson.JsonObject sessions() {
        return server.data().getAsJsonObject("sessions");
    }

    // ---- helpers ----

    static List<String> tabTitles(MainActivity main) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < main.navigationAdapter.getItemCount(); i++) out.add(main.navigationAdapter.getItem(i).getName());
        return out;
    }

    /** The text of the message tab's badge as shown, or null when it is hidden. */
    public static String badge(MainActivity main) {
        // Looks at every TextView under the bottom nav for a shown one whose id name is
        // item_badge; a hidden badge gives null.
        for (TextView t : Driver.find(main.bottomNav, TextView.class)) {
            if ("item_badge".equals(Driver.idName(t)) && t.isShown()) return t.getText().toString();
        }
        return null;
    }
}
