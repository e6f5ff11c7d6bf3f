// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

public final class TIMPushUtils {

    /** Business id used when none is given (the in-memory stand-in accepts any id). */
    public static final long DEFAULT_BUSINESS_ID = 1L;

    private TIMPushUtils() {
    }

    public static long getDefaultBusinessId() {
        return DEFAULT_BUSINESS_ID;
    }

    /** Device and app facts as a JSON string, for the SDK-version report. */
    public static String getClientInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("brand", Build.BRAND);
            info.put("manufacturer", Build.MANUFACTURER);
            info.put("model", Build.MODEL);
            info.put("osVersion", Build.VERSION.RELEASE);
            info.put("sdkInt", Build.VERSION.SDK_INT);
            info.put("brandId", TIMPushBrandUtil.getBrandId());
            if (context != null) {
                info.put("package", context.getPackageName());
                info.put("appVersion", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            }
        } catch (Exception ignored) {
            // partial info is still useful
        }
        return info.toString();
    }
}
