/*
 * Static helpers for screen size, density and dp/px conversion. getStatusBarHeight first tries a
 * notch height read through reflection. If that gives 0, it falls back to the platform's
 * status_bar_height dimension. isRootOrNewTaskLaunch tells a fresh launch apart from an activity
 * that was brought back to the front.
 */
package com.melrolix.wandabrandreader.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import java.lang.reflect.Method;

public class UIUtils {
    public enum  ScreenHeightMode {
        OnlyContent,
        ContentAndStatusbar,
        FullScreen,
    }


    public static float getDensity(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.density;
    }

    public static int getScreenWidth(Activity activity){
        // Reads the width from the application context's metrics, not from the activity window.
        return activity.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Height comes from the default display's metrics, which can leave out system bars and so
        // may differ from the physical height.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int dpToPx(float dp) {
        // Uses the system metrics, so no Context is needed, and the cast truncates: at density
        // 2.75, 10dp gives 27.5, which becomes 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());

    }
    public static int pxToDp(Activity activity,float pxValue) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest whole dp: 100px at density 3 gives 33.33 + 0.5, which truncates to
        // 33.
        return (int) (pxValue / scale + 0.5F);
    }

    /**
     * 获取华为刘海屏的高度，获取失败时返回 0
     * */
    public static int getNotchHeight(Context context) {
        // Starts as {0,0}, so any failure while loading or calling the class leaves the height at
        // 0.
        int[] sizes = {0,0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = hwNotchSizeUtil.getMethod("getNotchSize");
            // getNotchSize is called as a static method; the array holds width then height, and
            // index 1 is returned as the height.
            sizes = (int[]) get.invoke(hwNotchSizeUtil);
        } catch (Exception e) {
            Log.e("NotchScreenUtil", "getNotchSizeAtHuawei Exception:" + e.getMessage());
        }
        return sizes[1];

    }

    public static int getStatusBarHeight(Activity activity){
        int statusBarHeight = 0;
        //尝试获取刘海屏高度，不然获取普通状态栏高度
        statusBarHeight = getNotchHeight(activity);
        // A positive notch height is used as it is; otherwise the standard status bar dimension is
        // looked up.
        if(statusBarHeight > 0){
            return statusBarHeight;
        }
        try {
            int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource does not exist, and the height then stays
            // 0.
            if (resId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(resId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return statusBarHeight;
    }


    /**
     * Returns false only when the activity is not its task's root and the intent carries
     * FLAG_ACTIVITY_BROUGHT_TO_FRONT. A null intent or a task root counts as a root or new launch.
     */
    public static boolean isRootOrNewTaskLaunch(Activity activity, Intent intent) {
        if (intent == null) {
            return true;
        }
        if (activity.isTaskRoot()) {
            return true;
        }
        int flag = intent.getFlags();
        return (flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) == 0;
    }
}
