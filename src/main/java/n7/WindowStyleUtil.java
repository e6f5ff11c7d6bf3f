/*
 * Makes the status bar transparent, lays the window out beneath it and switches to dark status-bar
 * icons. Flags are OR-ed into the current visibility, so bits set earlier stay. A null activity or
 * window makes it do nothing.
 */
package n7;

import android.graphics.Color;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ui.ActivityUtils;

/**
 * 网页页面的窗口样式：沉浸式透明状态栏、深色状态栏图标。
 * 内容从屏幕顶端开始绘制，页面自己用一个状态栏高度的占位视图（H5WebFragment 的 rootView）垫在上方。
 */
public class WindowStyleUtil {

    public static void apply(FragmentActivity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        ActivityUtils.setStatusBarColor(activity, Color.TRANSPARENT);
        View decorView = activity.getWindow().getDecorView();
        int flags = decorView.getSystemUiVisibility();
        // 布局延伸到状态栏下面，状态栏图标用深色（白底网页上可见）
        flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light-status-bar flag only takes effect from API 23.
        flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decorView.setSystemUiVisibility(flags);
    }
}
