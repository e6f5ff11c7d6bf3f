/*
 * Holds two helpers. isAppRunning scans App.getActivities() for a live page other than the caller,
 * and openAppSettings opens this app's system details page, falling back to the general settings
 * page.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;

import com.melrolix.wandabrandreader.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用运行状态相关的工具。
 */
public class AppStateUtil {

    private static final String TAG = "AppStateUtil";

    /**
     * 应用是否已在运行：除 current 外，App.activities 中还有未关闭的页面。
     * 冷启动时只有 current 自己（启动页），返回 false。
     */
    @SuppressWarnings("unchecked")
    public static boolean isAppRunning(Activity current) {
        List<Activity> activities = App.getActivities();
        if (activities == null) {
            return false;
        }
        // Iterating a copy keeps the scan intact if the activity list changes meanwhile.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            // Example: on a cold start the list is just [current], which is skipped, so the method
            // returns false.
            if (activity == null || activity == current) {
                continue;
            }
            // 已经 finish 但尚未销毁的页面还在列表里，这里跳过
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // The first live page found ends the scan.
                return true;
            }
        }
        return false;
    }

    /**
     * 打开本应用的系统设置页（用户在这里手动开启权限）
     */
    public static void openAppSettings(Context context) {
        if (context == null) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // Builds a "package:" URI with this app's package name, which tells the details page
            // which app to show.
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // 个别系统没有应用详情页时退回到系统设置首页
            Log.e(TAG, "openAppSettings Exception:" + e.getMessage());
            try {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // If this fallback also throws, the exception is dropped, so the caller gets no
                // sign that nothing opened.
                context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}
