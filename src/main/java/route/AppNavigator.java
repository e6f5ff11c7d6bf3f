/*
 * Static helpers that wrap ARouter navigation, the logout flow and web-page opening. Logout posts
 * a LogoutEvent, routes to the login screen, unregisters push and finishes the activity. initIm
 * runs that same logout only after the IM manager reports ready. The web-page openers choose
 * between a chat screen and a general web screen based on the URL. routeUrl hands any URL to
 * Router's handler chain.
 */
package route;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrolix.wandabrandreader.utils.im.IMManager;
import com.melrolix.wandabrandreader.web.WebParamsBean;
import com.tencent.android.tpush.XGPushManager;

import org.greenrobot.eventbus.EventBus;

import api.ApiHelper;

import account.AccountEvent.LogoutEvent;

import ui.ActivityUtils;

import utils.ActivityHelper;

public class AppNavigator {
    public static void navigateTo(Context context, String path) {
        ARouter.getInstance().build(path).navigation(context);
    }

    public static void startActivityFinish(Activity activity) {
        // The event is posted and the login route opened before the caller finishes, so the
        // activity can still serve as the navigation context.
        LogoutEvent logoutEvent = new LogoutEvent();
        EventBus.getDefault().post(logoutEvent);
        navigateTo(activity, "/login/LoginActivity");
        //退出消息
        XGPushManager.unregisterPush(activity);
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * 退出登录后回到登录页（MineFragment 退出登录成功时调用）
     */
    public static void toLogin(Activity activity) {
        startActivityFinish(activity);
    }

    public static void initIm(Activity activity) {
        ActivityUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        // Clears the status bar colour and closes the tracked activities first, then queues the
        // logout sequence to run once IMManager is ready.
        ActivityHelper.finishAllActivities(activity);

        IMManager.Companion.runWhenReady(() -> startActivityFinish(activity));

    }


    public static void navigateWithBundle(Context context, String path, Bundle bundle) {
        ARouter.getInstance().build(path).with(bundle).navigation(context);
    }

    /**
     * 跳转网页
     */
    public static void openWebPage(Context context, WebParamsBean bean) {
        String url = bean.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // URLs that ApiHelper treats as conversations go to the chat web screen, and every other
        // non-empty URL goes to the general one. The bean travels as the webParamsBean parcelable.
        boolean isChatUrl = ApiHelper.isConversationUrl(url);
        String path = isChatUrl ? "/web/H5ChatWebActivity" : "/web/H5WebActivity";
        ARouter.getInstance().build(path)
                .withParcelable("webParamsBean", bean).navigation(context);
    }

    /**
     * 跳转网页
     */
    public static void openWebPageFromNav(WebParamsBean bean) {
        String url = bean.getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean isChatUrl = ApiHelper.isConversationUrl(url);
        String path = isChatUrl ? "/web/H5ChatWebActivity" : "/web/H5WebActivity";
        // Uses the same screen choice as openWebPage but calls navigation() without a Context,
        // which suits callers such as the scan dialog's confirm handler.
        ARouter.getInstance().build(path)
                .withParcelable("webParamsBean", bean).navigation();
    }

    /**
     * 交给路由处理器处理该url
     *
     * @param context 当前页面的activity
     * @param url     跳转的url
     */
    public static void routeUrl(Context context, String url) {
        Router.route(context, url);
    }

    /**
     * 不带Context直接跳转
     *
     * @param url 跳转的url
     */
    public static void navigateFromUrl(String url) {
        ARouter.getInstance().build(url).navigation();
    }


}
