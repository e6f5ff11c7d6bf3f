/*
 * Routes a launch. getUriString turns the launch Intent's data into a string, and openUri chooses
 * the guide page or the main page from the stored setUpVersion. Only the main-page path hands the
 * link to AppNavigator, and both paths finish the calling activity.
 */
package deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.melrolix.wandabrandreader.App;

import route.AppNavigator;
import router.RouteNavigator;

/**
 * 启动链接处理：取出启动 Intent 里的链接；登录校验通过后决定打开引导页还是首页，
 * 有链接时再交给 route.Router 的路由处理器打开
 */
public class UriRouter {

    /**
     * 引导页对应的版本号（GuideActivity 跳过/开始时以 "setUpVersion" 保存），不一致时先看引导页
     */
    public static final String GUIDE_VERSION = "1.4.0";

    public static final String PATH_MAIN = "/app/MainActivity";
    public static final String PATH_GUIDE = "/app/GuideActivity";

    /**
     * 启动 Intent 携带的链接（Intent data），没有时返回 ""
     */
    public static String getUriString(Intent intent) {
        // A null intent and missing data both give an empty string, so openUri can test the link
        // with TextUtils.isEmpty alone.
        if (intent == null) {
            return "";
        }
        Uri data = intent.getData();
        if (data == null) {
            return "";
        }
        return data.toString();
    }

    /**
     * 打开应用：本版本还没看过引导页时打开引导页（引导页自己再校验登录并进入首页），
     * 否则打开首页，并把链接交给路由处理器；最后关闭当前页面（启动页）
     */
    public static void openUri(Activity activity, String uri) {
        if (activity == null) {
            return;
        }
        // Without a preference helper the version reads as null, which never equals GUIDE_VERSION,
        // so the guide opens.
        String setUpVersion = App.getPreferenceHelper() == null ? null : App.getPreferenceHelper().getString("setUpVersion");
        if (!TextUtils.equals(GUIDE_VERSION, setUpVersion)) {
            RouteNavigator.getInstance().build(PATH_GUIDE).navigation(activity);
            // On this path the link is not routed; only the guide page opens.
            activity.finish();
            return;
        }
        // 首页已在时回到它，不再新建
        RouteNavigator.getInstance().build(PATH_MAIN)
                .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .navigation(activity);
        if (!TextUtils.isEmpty(uri)) {
            // The main page is requested first and the link is routed after it.
            AppNavigator.routeUrl(activity, uri);
        }
        activity.finish();
    }
}
