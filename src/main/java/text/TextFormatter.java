/*
 * Turns multi-line text into a Spannable list. Each line is matched against NUMBERED, then BULLET.
 * A matched line loses its marker and gets a NumberedBulletSpan over the line and its newline,
 * which draws the number or dot. Other lines are copied unchanged, and one line-height span covers
 * the whole result.
 */
package text;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.text.CustomLineHeightSpan;
import app.text.NumberedBulletSpan;

/**
 * 把多行纯文本（如升级说明）排成列表：
 * "1. xxx" / "1、xxx" / "1) xxx" 行画成编号项（编号由 NumberedBulletSpan 绘制），
 * "- xxx" / "* xxx" / "• xxx" 行画成圆点项，其余行原样保留；行高放大到 1.3 倍。
 */
public class TextFormatter {

    // 行首编号：数字 + 分隔符（. 、 ． ) ）+ 可选空白
    public static final Pattern NUMBERED = Pattern.compile("^\\s*(\\d{1,3})\\s*[.、．)）]\\s*(.*)$");
    // 行首圆点
    public static final Pattern BULLET = Pattern.compile("^\\s*[-*•·]\\s+(.*)$");

    public static final float LINE_HEIGHT_MULTIPLIER = 1.3f;

    public CharSequence format(String source) {
        if (TextUtils.isEmpty(source)) {
            // Both null and "" return an empty string.
            return "";
        }
        // 服务端偶尔返回转义的换行符
        String text = source.replace("\r\n", "\n").replace("\\n", "\n");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The limit of -1 keeps trailing empty lines, so "a\n" gives ["a", ""] and its final
        // newline survives.
        String[] lines = text.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            int start = builder.length();
            Object span = null;
            Matcher numbered = NUMBERED.matcher(line);
            Matcher bullet = BULLET.matcher(line);
            // NUMBERED is tried first. "2、更新" gives number 2 and text "更新". Since at most three
            // digits match, parseInt cannot overflow; "1234. x" fails both patterns and is copied
            // as is.
            if (numbered.matches()) {
                builder.append(numbered.group(2));
                span = new NumberedBulletSpan(Integer.parseInt(numbered.group(1)));
            } else if (bullet.matches()) {
                builder.append(bullet.group(1));
                // The no-argument span marks a bullet item rather than a numbered one.
                span = new NumberedBulletSpan();
            } else {
                builder.append(line);
            }
            // No newline is added after the last line, so the output has the same number of lines
            // as the input.
            if (i < lines.length - 1) {
                builder.append('\n');
            }
            // 段落样式要覆盖整段（含换行符）
            if (span != null) {
                builder.setSpan(span, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The line-height span runs from 0 to the full length, covering list items and plain lines
        // alike.
        builder.setSpan(new CustomLineHeightSpan(LINE_HEIGHT_MULTIPLIER), 0, builder.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return builder;
    }
}
