/*
 * Checks the app's IM side from a signed-in main screen: the login and unread badge, the H5 chat
 * page and its back handling, and system notifications while the app is in the background.
 * Messages are injected with send(), an HTTP POST to the backend's IM endpoint. Tests then poll
 * through the Driver until the badge or a notification changes. The background test also hooks the
 * push library's notification listener and event bus to see what is forwarded and what a tapped
 * notification carries.
 */
package com.melrolix.wandabrandreader.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.service.notification.StatusBarNotification;

import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.MainScreenTest;
import com.melrolix.wandabrandreader.utils.im.IMManager;
import com.melrolix.wandabrandreader.web.H5ChatWebActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.push.interfaces.TIMPushNotificationListener;
import com.tencent.qcloud.tim.push.model.TIMPushProvider;
import com.tencent.qcloud.tim.push.notification.TIMPushNotificationListenerHelper;
import com.tencent.qcloud.tim.push.notification.TIMPushNotificationListenerService;
import com.tencent.qcloud.tuicore.TUICore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import api.ApiHelper;
import host.Driver;
import host.HostWebView;
import support.SignedIn;

/** IM login and unread badge, chat pages, push notifications. */
@RunWith(RobolectricTestRunner.class)
public class ImPushTest {

    @Test
    public void imLoginBringsUnreadToBadgeAndNewMessageRaisesIt() throws Exception {
        Driver d = SignedIn.mainScreen();
        MainActivity main = (MainActivity) d.top();
        // Signing in also logs in to IM as im_zhangsan, whose three unread messages show on the
        // badge.
        assertEquals("im_zhangsan", V2TIMManager.getInstance().getLoginUser());
        assertEquals("3", MainScreenTest.badge(main));
        send("im_m002", "im_zhangsan", "明天上午看场地可以吗？", null);
        // The new message raises the badge to 4; polled for up to 20 × 200 ms = 4 s.
        for (int i = 0; i < 20 && !"4".equals(MainScreenTest.badge(main)); i++) d.settle(200);
        assertEquals("4", MainScreenTest.badge(main));
        // With the app in the foreground, no notification is posted.
        assertEquals("in the foreground no push", 0, d.notifications().length);
    }

    @Test
    public void chatPageMarksImForegroundAndBackGoesToThePageFirst() throws Exception {
        Driver d = SignedIn.mainScreen();
        d.tap("消息");
        String url = ApiHelper.buildConversationUrl("im_m001");
        // The conversation URL names both the signed-in user and the peer.
        assertTrue(url, url.contains("meUserId=im_zhangsan&userID=im_m001"));
        // navigateTo through the JS bridge opens the chat page in H5ChatWebActivity.
        d.js("{\"action\":\"navigateTo\",\"parameter\":{\"target\":\"" + url + "\"}}");
        H5ChatWebActivity chat = (H5ChatWebActivity) d.top();
        assertEquals(url, HostWebView.pageOf(chat.webFragment.webView));
        assertTrue(chatForeground());
        d.back();
        assertEquals("the page decides", chat, d.top());
        // Back is passed to the page as JavaScript calling goBack instead of closing the activity.
        assertTrue(String.valueOf(shadowOf(chat.webFragment.webView).getLastEvaluatedJavascript()).contains("goBack"));
        // The page's own navigateGoBack with num -1 closes the chat and returns to MainActivity,
        // clearing the chat-foreground flag.
        d.js("{\"action\":\"navigateGoBack\",\"parameter\":{\"num\":-1}}");
        assertTrue(d.top() instanceof MainActivity);
        assertFalse(chatForeground());
    }

    @Test
    public void inTheBackgroundAMessageArrivesAsANotificationAndItsTapBringsTheAppBack() throws Exception {
        Driver d = SignedIn.mainScreen();
        Application app = RuntimeEnvironment.getApplication();
        // the push service's device token is registered with IM after the IM login
        String token = app.getSharedPreferences("tpns_stand_in", Context.MODE_PRIVATE).getString("token", null);
        assertNotNull(token);
        assertEquals(token, TIMPushProvider.getRegisteredToken());
        List<Object> exts = new ArrayList<>();
        // Collects the "ext" of every push-notify event, to see what the tapped notification
        // carries.
        TUICore.registerEvent("TIMPushNotifyEvent", "TIMPushNotifyEvent", (k, s, p) -> exts.add(p.get("ext")));
        List<StatusBarNotification> forwarded = new ArrayList<>();
        // Records whatever the notification listener helper is handed.
        TIMPushNotificationListenerHelper.getInstance().setListener(new TIMPushNotificationListener() {
            public void onNotificationPosted(StatusBarNotification sbn) { forwarded.add(sbn); }
            public void onNotificationRemoved(StatusBarNotification sbn) { }
        });

        // Once sent home, the offline push manager reports not-foreground and the three unread
        // from before.
        d.home();
        assertFalse(V2TIMManager.getOfflinePushManager().isForeground());
        assertEquals(3, V2TIMManager.getOfflinePushManager().getBackgroundUnreadCount());
        send("im_m001", "im_zhangsan", "我们下周可以去现场看看", null);
        StatusBarNotification n = posted(d);
        assertEquals("星河茶饮·王经理", n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("我们下周可以去现场看看", n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // the notification listener service forwards what is posted
        Robolectric.buildService(TIMPushNotificationListenerService.class).create().get().onNotificationPosted(n);
        assertEquals(List.of(n), forwarded);

        // After the tap, "跳过" passes the guide, and the loop below allows up to 8 s for
        // MainActivity.
        d.tap("星河茶饮·王经理"); // the app starts again from its launcher screen: this first time through the guide
        d.tap("跳过");
        for (int i = 0; i < 40 && !(d.top() instanceof MainActivity); i++) d.settle(200);
        assertTrue(String.valueOf(d.top()), d.top() instanceof MainActivity);
        // The event's ext names the sender of the message.
        assertEquals(List.of("{\"entity\":{\"sender\":\"im_m001\"}}"), exts);
        assertTrue(V2TIMManager.getOfflinePushManager().isForeground());
    }

    @Test
    public void aMessageNamingAPictureIsPostedByTheWorkerWithThePicture() throws Exception {
        Driver d = SignedIn.mainScreen();
        d.home();
        // The picture link points at an image on the backend; the notification must carry it
        // decoded as a Bitmap in EXTRA_PICTURE.
        send("im_m002", "im_zhangsan", "新品推荐", System.getProperty("server.url") + "/img/face-im_m001.png");
        StatusBarNotification n = posted(d);
        assertTrue(n.getNotification().extras.getParcelable(Notification.EXTRA_PICTURE) instanceof Bitmap);
    }

    // ---- helpers ----

    /** Whether IMManager holds the chat page as shown (H5ChatWebActivity onResume / onPause). */
    private static boolean chatForeground() throws Exception {
        // chatForeground is a static field, so getBoolean reads it with a null instance.
        java.lang.reflect.Field f = IMManager.class.getDeclaredField("chatForeground");
        f.setAccessible(true);
        return f.getBoolean(null);
    }

    /** The one notification the app has posted, once it is there. */
    private static StatusBarNotification posted(Driver d) {
        // Waits up to 8 s for a notification, then requires exactly one; the screen description is
        // the failure message.
        for (int i = 0; i < 40 && d.notifications().length == 0; i++) d.settle(200);
        assertEquals(d.describe(), 1, d.notifications().length);
        return d.notifications()[0];
    }

    /** A message from another IM user (naming a picture, if any), through the stand-in backend's IM service. */
    private static void send(String from, String to, String text, String picture) throws Exception {
        // org.json drops a key put with a null value, so a null picture sends no picture field.
        JSONObject data = new JSONObject().put("fromUserId", from).put("userID", to).put("text", text).put("picture", picture);
        // The backend's address comes from the server.url system property.
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("server.url") + "/api/app/im/send").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = con.getOutputStream()) {
            // The payload is wrapped as {"data": {...}} and sent as UTF-8.
            out.write(new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request, and the reply must contain "success":true.
        assertTrue(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true"));
    }
}
