// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.qcloud.tim.push.model.TIMPushProvider;

/**
 * Follows whether the app has a started activity. Registered at initialize; init() (after a token
 * is set) starts using what it saw.
 */
public class TIMPushActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private final Context context;
    private final TIMPushProvider provider;
    private int startedCount;
    private boolean initialized;

    public TIMPushActivityLifecycleHandler(Context context, TIMPushProvider provider) {
        this.context = context;
        this.provider = provider;
    }

    public void init() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /** Whether an activity of the app is started. */
    public boolean isAppForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
