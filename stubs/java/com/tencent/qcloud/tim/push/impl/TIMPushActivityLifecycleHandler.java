// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.tencent.qcloud.tim.push.model.TIMPushProvider;

/**
 * Registered at initialize for the app's activity callbacks; with no push server here it has nothing
 * to do with them, nor at init() (after a token is set).
 */
public class TIMPushActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    public TIMPushActivityLifecycleHandler(Context context, TIMPushProvider provider) {
    }

    public void init() {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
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
