package com.melrolix.wandabrandreader.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.MainScreenTest;
import com.melrolix.wandabrandreader.SplashActivity;
import com.melrolix.wandabrandreader.utils.im.IMManager;
import com.melrolix.wandabrandreader.web.H5ChatWebActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.push.TIMPushOpenActivity;
import com.tencent.qcloud.tim.push.impl.TIMPushServiceImpl;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiHelper;
import host.Driver;
import host.HostWebView;
import support.SignedIn;

/** Issue 12: IM login and unread badge, chat pages, push notifications. */
@RunWith(RobolectricTestRunner.class)
public class ImPushTest {

    @Test
    public void imLoginBringsUnreadToBadgeAndNewMessageRaisesIt() throws Exception {
        Driver d = SignedIn.mainScreen();
        MainActivity main = (MainActivity) d.top();
        assertEquals("im_zhangsan", V2TIMManager.getInstance().getLoginUser());
        assertEquals("3", MainScreenTest.badge(main));
        send("im_m002", "im_zhangsan", "明天上午看场地可以吗？");
        for (int i = 0; i < 20 && !"4".equals(MainScreenTest.badge(main)); i++) d.settle(200);
        assertEquals("4", MainScreenTest.badge(main));
    }

    @Test
    public void chatPageMarksImForegroundAndBackGoesToThePageFirst() throws Exception {
        Driver d = SignedIn.mainScreen();
        d.tap("消息");
        String url = ApiHelper.buildConversationUrl("im_m001");
        assertTrue(url, url.contains("meUserId=im_zhangsan&userID=im_m001"));
        d.js("{\"action\":\"navigateTo\",\"parameter\":{\"target\":\"" + url + "\"}}");
        H5ChatWebActivity chat = (H5ChatWebActivity) d.top();
        assertEquals(url, HostWebView.pageOf(chat.webFragment.webView));
        assertTrue(chatForeground());
        d.back();
        assertEquals("the page decides", chat, d.top());
        assertTrue(String.valueOf(shadowOf(chat.webFragment.webView).getLastEvaluatedJavascript()).contains("goBack"));
        d.js("{\"action\":\"navigateGoBack\",\"parameter\":{\"num\":-1}}");
        assertTrue(d.top() instanceof MainActivity);
        assertFalse(chatForeground());
    }

    @Test
    public void pushTokenNotificationTapListenerAndForegroundReachTheirParts() throws Exception {
        Driver d = SignedIn.mainScreen();
        Application app = RuntimeEnvironment.getApplication();
        // the push service's device token is registered with IM after the IM login
        String token = app.getSharedPreferences("tpns_stand_in", Context.MODE_PRIVATE).getString("token", null);
        assertNotNull(token);
        assertEquals(token, TIMPushProvider.getRegisteredToken());

        // a push message builds its notification; a tap hands its ext to the app
        List<Object> exts = new ArrayList<>();
        TUICore.registerEvent("TIMPushNotifyEvent", "TIMPushNotifyEvent", (k, s, p) -> exts.add(p.get("ext")));
        Map<String, String> push = new HashMap<>();
        push.put("IMTitle", "星河茶饮·王经理");
        push.put("IMDesc", "我们下周可以去现场看看");
        push.put("ext", "{\"entity\":{\"sender\":\"im_m001\"}}");
        TIMPushServiceImpl.getInstance().handlePushMessage(push);
        d.settle(100);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = TIMPushServiceImpl.getInstance().notificationInfos.size() + 7999;
        Notification n = shadowOf(nm).getNotification(id);
        assertEquals("星河茶饮·王经理", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("我们下周可以去现场看看", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(TIMPushOpenActivity.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildActivity(TIMPushOpenActivity.class, tap).setup().pause().stop().destroy(); // it closes itself
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(push.get("ext"), launch.getStringExtra("ext"));
        assertEquals(List.of(push.get("ext")), exts);

        // the notification listener service forwards what is posted
        List<StatusBarNotification> posted = new ArrayList<>();
        TIMPushNotificationListenerHelper.getInstance().setListener(new TIMPushNotificationListener() {
            public void onNotificationPosted(StatusBarNotification sbn) { posted.add(sbn); }
            public void onNotificationRemoved(StatusBarNotification sbn) { }
        });
        StatusBarNotification sbn = new StatusBarNotification(app.getPackageName(), app.getPackageName(), id, null,
                Process.myUid(), 0, 0, n, Process.myUserHandle(), System.currentTimeMillis());
        Robolectric.buildService(TIMPushNotificationListenerService.class).create().get().onNotificationPosted(sbn);
        assertEquals(List.of(sbn), posted);

        // foreground / background reach the IM stand-in, with the unread count
        ActivityController<?> main = d.stack.get(d.stack.size() - 1);
        main.pause().stop();
        assertFalse(V2TIMManager.getOfflinePushManager().isForeground());
        assertEquals(3, V2TIMManager.getOfflinePushManager().getBackgroundUnreadCount());
        main.start().resume();
        assertTrue(V2TIMManager.getOfflinePushManager().isForeground());
    }

    @Test
    public void pushWithBigPictureIsPostedByTheWorkerWithThePicture() throws Exception {
        Driver d = SignedIn.mainScreen();
        Application app = RuntimeEnvironment.getApplication();
        hostHasNetworkAndStartup(app);
        Map<String, String> push = new HashMap<>();
        push.put("IMTitle", "海报");
        push.put("IMDesc", "新品推荐");
        push.put("IMBigPicture", System.getProperty("server.url") + "/img/face-im_m001.png");
        TIMPushServiceImpl.getInstance().handlePushMessage(push);
        int id = TIMPushServiceImpl.getInstance().notificationInfos.size() + 7999;
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < 30 && shadowOf(nm).getNotification(id) == null; i++) d.settle(100);
        Notification n = shadowOf(nm).getNotification(id);
        assertNotNull("posted by TIMPushWorker", n);
        assertTrue(n.extras.getParcelable(Notification.EXTRA_PICTURE) instanceof Bitmap);
    }

    // ---- helpers ----

    /** What a device has and does at process start: a connected network, and the manifest's startup provider. */
    private static void hostHasNetworkAndStartup(Application app) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities nc = ShadowNetworkCapabilities.newInstance();
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(nc).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(nc).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), nc);
        Robolectric.buildContentProvider(androidx.startup.InitializationProvider.class)
                .create(app.getPackageName() + ".androidx-startup");
    }

    /** Whether IMManager holds the chat page as shown (H5ChatWebActivity onResume / onPause). */
    private static boolean chatForeground() throws Exception {
        java.lang.reflect.Field f = IMManager.class.getDeclaredField("chatForeground");
        f.setAccessible(true);
        return f.getBoolean(null);
    }

    /** A message from another IM user, through the stand-in backend's IM service. */
    private static void send(String from, String to, String text) throws Exception {
        JSONObject data = new JSONObject().put("fromUserId", from).put("userID", to).put("text", text);
        HttpURLConnection con = (HttpURLConnection) new URL(System.getProperty("server.url") + "/api/app/im/send").openConnection();
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = con.getOutputStream()) {
            out.write(new JSONObject().put("data", data).toString().getBytes(StandardCharsets.UTF_8));
        }
        assertTrue(new String(con.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"success\":true"));
    }
}
