/*
 * Sets up the app's shared static state only when running in the main process: the activity list,
 * parameter cache, preference helper, HTTP client with its user-agent interceptor, and the router.
 * In any other process onCreate returns early, so the static fields and getters stay null there.
 * Lifecycle callbacks add each created activity to the static list and remove it on destroy. They
 * also count started activities to send an analytics event when the app enters or leaves the
 * foreground. IM and privacy setup run only once the stored "hasShowYinsi" flag is true.
 */
package com.melrolix.wandabrandreader;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.melrolix.wandabrandreader.httpclient.AsyncHttpClient;
import com.melrolix.wandabrandreader.login.activity.LoginActivity;
import com.melrolix.wandabrandreader.utils.im.IMManager;

import app.analytics.SensorsDataManager;
import app.http.UserAgentInterceptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import router.RouteNavigator;
import app.logging.Logger;
import utils.PreferenceHelper;
import utils.PrivacyHelper;

/**
 * 提供统一的操作入口 持有多个manager实例
 */
public class App extends Application {
    //存放请求活跃的Activity
    public static List<Activity> activities = new ArrayList<Activity>();

    /**
     * Calls finish on every tracked activity and ignores any exception, so one failure does not
     * stop the rest.
     */
    public static void finishAll() {
        for (int i = 0; i < activities.size(); i++) {
            try {
                activities.get(i).finish();
            } catch (Exception ex) {

            }
        }
        // Clears the list right away rather than waiting for each activity's onActivityDestroyed
        // callback to remove it.
        activities.clear();
    }

    public static App instance;

    // 这两个地方需要注意 不能在子进程中初始化
    public static PreferenceHelper preferenceHelper;

    /**
     * Starts as a new empty map on each main-process onCreate, keyed by string with a nested map
     * per key.
     */
    public static Map<String, Map<String, Object>> paramCache;
    public static boolean isEnabled = true;


    public static List getActivities() {
        return activities;
    }

    /**
     * 自定义的http客户端
     */
    public static AsyncHttpClient httpClient;

    /**
     * Resets the timeouts on every call before returning the client. It must be called only after
     * the main process's onCreate, because the field is null before that and in other processes.
     */
    public static AsyncHttpClient getHttpClient() {
        httpClient.setTimeouts(60, 60, 20);
        return httpClient;
    }

    /**
     * Finds this process's name by matching its pid among the running app processes, and returns
     * null if none matches.
     */
    public String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        String processName = this.getProcessName(this);
        // A null name or any other process name skips all initialization below.
        if (!"com.melrolix.wandabrandreader".equals(processName)) {
            return;
        }

        activities.clear();
        instance = this;
        paramCache = new HashMap<>();
        preferenceHelper = new PreferenceHelper(this);
        httpClient = new AsyncHttpClient(this);
        // Must run after httpClient is assigned, because the interceptor is added to that client.
        initInterceptors();
        RouteNavigator.init(this);
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // IM and privacy helpers are set up only when the preference flag is true; otherwise this
        // launch skips them.
        if (getPreferenceHelper().getBoolean("hasShowYinsi")) {
            Logger.info("init==myapp==init");
            IMManager.Companion.init(this);
            PrivacyHelper.init(this);
        }
    }


    /**
     * Number of activities between onStart and onStop. When it goes from 0 to 1 the app is treated
     * as entering the foreground, and from 1 to 0 as leaving it. For example, A starts (1), then B
     * starts (2), then A stops (1): no event is sent.
     */
    public int startedCount = 0;
    public boolean inForeground = false;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle bundle) {
            if (App.getActivities() != null) {
                // Adds each activity only once. Entries are removed on destroy or by finishAll.
                if (!App.getActivities().contains(activity)) {
                    App.getActivities().add(activity);
                }
            }
        }

        public void onActivityStarted(Activity activity) {
            if (startedCount == 0) {
                inForeground = true;
                // When the activity that brings the app to the foreground is a LoginActivity, its
                // login web view is refreshed.
                if (activity instanceof LoginActivity){
                    ((LoginActivity) activity).refreshLoginWebView();
                }
                Map<String, Object> prop = new HashMap<>();
                prop.put("$title", "示例应用");
                SensorsDataManager.track2("AppForeground", prop);
            }
            startedCount++;
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
            // The count is decremented before the check, so the background event fires when the
            // last started activity stops.
            startedCount--;
            if (startedCount == 0) {
                inForeground = false;
                Map<String, Object> prop = new HashMap<>();
                prop.put("$title", "示例应用");
                SensorsDataManager.track2("AppBackground", prop);
            }
        }

        public void onActivitySaveInstanceState(Activity activity,
                                                Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
            App.getActivities().remove(activity);
        }
    };

    /**
     * 初始化拦截器
     */
    public final void initInterceptors() {
        httpClient.addInterceptor(new UserAgentInterceptor());
    }

    public static App getInstance() {
        return instance;
    }

    public static PreferenceHelper getPreferenceHelper() {
        return preferenceHelper;
    }
}
