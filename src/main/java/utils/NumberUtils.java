/*
 * Formats a number for display with digit grouping and up to two decimals, rounding half up.
 */
package utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 数字展示格式（积分、金币等）
 */
public class NumberUtils {

    /**
     * 千分位分隔，最多保留两位小数，去掉末尾的 0：12345.0 -> "12,345"，1234.5 -> "1,234.5"，0.125 -> "0.13"
     */
    public static String format(double number) {
        // Locale.CHINA symbols fix the grouping and decimal characters, so output does not change
        // with the device locale.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.CHINA));
        decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
        return decimalFormat.format(number);
    }
}
