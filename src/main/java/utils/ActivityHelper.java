/*
 * Keeps the list from App.getActivities ordered by most recent resume, and finishes every page but
 * one. Both methods change that shared list in place and do nothing when it is null.
 */
package utils;

import android.app.Activity;

import com.melrolix.wandabrandreader.App;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈辅助，操作 App.activities 中记录的页面。
 */
public class ActivityHelper {

    /**
     * 页面回到前台：把它移到页面列表末尾（栈顶），保证列表顺序与最近显示的顺序一致。
     */
    @SuppressWarnings("unchecked")
    public static void onActivityResume(Activity activity) {
        if (activity == null) {
            return;
        }
        List<Activity> activities = App.getActivities();
        if (activities == null) {
            return;
        }
        // Removing first keeps each Activity in the list once; an Activity not yet listed is
        // simply appended.
        activities.remove(activity);
        activities.add(activity);
    }

    /**
     * 关闭除 current 以外的所有页面；current 自己留给调用方处理。
     */
    @SuppressWarnings("unchecked")
    public static void finishAllActivities(Activity current) {
        List<Activity> activities = App.getActivities();
        if (activities == null) {
            return;
        }
        // 复制一份再遍历，finish 期间列表可能被生命周期回调修改
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity == null || activity == current) {
                continue;
            }
            try {
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            } catch (Exception ex) {
                // 单个页面关闭失败不影响其余页面
            }
        }
        // Afterwards the list holds only current, or is empty when current is null, whatever the
        // finish calls did to it.
        activities.clear();
        if (current != null) {
            activities.add(current);
        }
    }
}
