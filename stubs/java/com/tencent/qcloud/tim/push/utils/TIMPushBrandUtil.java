// Stand-in for a Tencent TIMPush SDK class (not served here; in memory, no push server) beside the SDK files the first commit vendors: only the members they call.
package com.tencent.qcloud.tim.push.utils;

import android.os.Build;

import java.util.Locale;

/** Which vendor push channel this phone would use, from its manufacturer. */
public final class TIMPushBrandUtil {

    public static final int BRAND_OTHER = 0;
    public static final int BRAND_XIAOMI = 1;
    public static final int BRAND_HUAWEI = 2;
    public static final int BRAND_MEIZU = 3;
    public static final int BRAND_OPPO = 4;
    public static final int BRAND_VIVO = 5;
    public static final int BRAND_HONOR = 6;
    public static final int BRAND_GOOGLE_FCM = 7;

    private TIMPushBrandUtil() {
    }

    public static int getBrandId() {
        String m = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        if (m.contains("xiaomi") || m.contains("redmi")) {
            return BRAND_XIAOMI;
        }
        if (m.contains("huawei")) {
            return BRAND_HUAWEI;
        }
        if (m.contains("honor")) {
            return BRAND_HONOR;
        }
        if (m.contains("meizu")) {
            return BRAND_MEIZU;
        }
        if (m.contains("oppo") || m.contains("oneplus") || m.contains("realme")) {
            return BRAND_OPPO;
        }
        if (m.contains("vivo")) {
            return BRAND_VIVO;
        }
        if (m.contains("google")) {
            return BRAND_GOOGLE_FCM;
        }
        return BRAND_OTHER;
    }
}
