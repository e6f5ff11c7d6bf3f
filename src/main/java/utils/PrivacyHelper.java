/*
 * Starts the analytics SDK at most once per process, and only when called after privacy consent.
 */
package utils;

import android.app.Application;

import app.analytics.SensorsDataManager;
import app.logging.AppLog;

/**
 * 用户同意隐私协议之后才能启动的 SDK 在这里统一初始化（神策统计）。
 * App.onCreate（已同意过）和启动页的"同意"按钮都会调用，同一进程内只初始化一次。
 */
public class PrivacyHelper {

    private static boolean initialized = false;

    public static synchronized void init(Application application) {
        if (initialized || application == null) {
            return;
        }
        // The flag is set before the attempt, so a failed init is not retried in this process.
        // synchronized keeps two callers from both starting it.
        initialized = true;
        try {
            SensorsDataManager.init(application);
        } catch (Exception e) {
            // 统计 SDK 初始化失败不影响应用使用
            AppLog.error("PrivacyHelper", "SensorsDataManager init Exception:" + e.getMessage());
        }
    }
}
