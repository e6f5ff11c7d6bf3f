// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.tencent.qcloud.tuicore.ServiceInitializer;

/**
 * Asks for a permission. With a settings action the user is sent to that settings screen and the
 * callback's onGranted comes when the app is shown again (the caller checks the real state then);
 * onDenied when the screen cannot be opened. Runtime permissions are answered from their current
 * state (granted or not).
 */
public class PermissionRequester {

    private final String[] permissions;
    private String title;
    private String description;
    private String settingsTip;
    private String settingsAction;
    private PermissionCallback callback;

    private PermissionRequester(String[] permissions) {
        this.permissions = permissions == null ? new String[0] : permissions;
    }

    public static PermissionRequester permission(String[] permissions) {
        return new PermissionRequester(permissions);
    }

    public PermissionRequester setTitle(String title) {
        this.title = title;
        return this;
    }

    public PermissionRequester setDescription(String description) {
        this.description = description;
        return this;
    }

    public PermissionRequester setSettingsTip(String settingsTip) {
        this.settingsTip = settingsTip;
        return this;
    }

    public PermissionRequester setSettingsAction(String settingsAction) {
        this.settingsAction = settingsAction;
        return this;
    }

    public PermissionRequester setCallback(PermissionCallback callback) {
        this.callback = callback;
        return this;
    }

    public void request() {
        Context context = ServiceInitializer.getAppContext();
        if (context == null) {
            denied();
            return;
        }
        if (!TextUtils.isEmpty(settingsAction)) {
            openSettings(context);
            return;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied();
                return;
            }
        }
        if (callback != null) {
            callback.onGranted();
        }
    }

    private void openSettings(Context context) {
        final Application app = (Application) context.getApplicationContext();
        Intent intent = new Intent(settingsAction).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            denied();
            return;
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                app.unregisterActivityLifecycleCallbacks(this);
                if (callback != null) {
                    callback.onGranted();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private void denied() {
        if (callback != null) {
            callback.onDenied();
        }
    }
}
