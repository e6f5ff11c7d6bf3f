/*
 * Sets an activity's status bar color and does nothing when the activity or its window is null.
 */
package ui;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 页面窗口相关的小工具。
 */
public class ActivityUtils {

    /**
     * 设置状态栏颜色（Color.TRANSPARENT 为透明状态栏）
     */
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // 只有去掉半透明标记并声明由窗口绘制系统栏背景，statusBarColor 才会生效
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Window.setStatusBarColor exists from API level 21.
        window.setStatusBarColor(color);
    }
}
