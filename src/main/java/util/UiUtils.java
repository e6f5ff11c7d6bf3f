/*
 * Converts dp to pixels by screen density, rounding by adding 0.5 before truncating.
 */
package util;

import android.content.Context;

/**
 * 尺寸换算
 */
public class UiUtils {

    /**
     * dp 转 px，四舍五入
     */
    public static int dpToPx(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
