// The device's WeChat, a host program this machine lacks, played for the start command and the tests: installed
// as the package the served OpenSDK looks for (the signing certificate the SDK checks, read from the SDK, and the
// SDK level it reads from WeChat's meta-data), it takes what the SDK hands to WeChat (a share: the intent to its
// entry activity; a mini-program launch: a query to its provider), reads each back with the SDK's own classes,
// prints it and keeps it for the tests. It sends no answer back.
package host;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

public final class WeChatApp {
    public static final String PACKAGE = "com.tencent.mm";
    /** What WeChat received since it was installed, oldest first: SendMessageToWX.Req and WXLaunchMiniProgram.Req. */
    public static final List<BaseReq> received = new ArrayList<>();

    private WeChatApp() {
    }

    /** Installs WeChat on this run's device. */
    public static void install() {
        received.clear();
        PackageInfo p = new PackageInfo();
        p.packageName = PACKAGE;
        p.signatures = new Signature[]{new Signature(certificate())};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = PACKAGE;
        p.applicationInfo.metaData = new Bundle();
        p.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(p);
        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".ui.LauncherUI");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addActivityIfNotPresent(launcher);
        pm.addIntentFilterForActivity(launcher, main);
        ShadowContentResolver.registerProviderInternal("com.tencent.mm.sdk.comm.provider", new Provider());
    }

    /** Takes an intent the app started for WeChat from {@code caller}; false when it is not for WeChat. */
    public static boolean play(Intent intent, Activity caller) {
        if (intent.getComponent() == null || !PACKAGE.equals(intent.getComponent().getPackageName())) return false;
        Bundle extras = intent.getExtras();
        if (extras == null || extras.getInt("_wxapi_command_type") != new SendMessageToWX.Req().getType()) return true; // WeChat opened
        SendMessageToWX.Req req = new SendMessageToWX.Req(extras);
        received.add(req);
        WXMediaMessage m = req.message;
        String what = m.mediaObject instanceof WXImageObject ? "picture of " + ((WXImageObject) m.mediaObject).imageData.length + " bytes"
                : m.mediaObject instanceof WXWebpageObject ? "web page " + ((WXWebpageObject) m.mediaObject).webpageUrl
                : m.mediaObject instanceof WXMiniProgramObject ? "mini program " + ((WXMiniProgramObject) m.mediaObject).userName
                + " at " + ((WXMiniProgramObject) m.mediaObject).path : String.valueOf(m.mediaObject);
        System.out.println("[host] WeChat received: " + what + " to " + (req.scene == SendMessageToWX.Req.WXSceneTimeline ? "Moments"
                : req.scene == SendMessageToWX.Req.WXSceneSession ? "a chat" : "scene " + req.scene)
                + ", title " + m.title + ", description " + m.description
                + ", thumbnail of " + (m.thumbData == null ? 0 : m.thumbData.length) + " bytes");
        // what the app told the page it shared from (shareBack)
        if (caller != null) for (WebView web : Driver.find(caller.getWindow().getDecorView(), WebView.class)) {
            if (web.isShown()) System.out.println("[host] the page got: " + Shadows.shadowOf(web).getLastEvaluatedJavascript());
        }
        return true;
    }

    /** The certificate the SDK accepts as WeChat's (its WXApiImplComm.WX_APP_SIGNATURE). */
    private static String certificate() {
        try {
            java.lang.reflect.Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            f.setAccessible(true);
            return (String) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** WeChat's provider, as far as the SDK asks it: launchWXMiniprogram (args appId, userName, path, type, extData). */
    public static class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            if (!"launchWXMiniprogram".equals(uri.getLastPathSegment())) return null;
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = args[1];
            req.path = args[2];
            req.miniprogramType = Integer.parseInt(args[3]);
            received.add(req);
            System.out.println("[host] WeChat received: mini program launch " + req.userName + " at " + req.path
                    + " (type " + req.miniprogramType + ")");
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
