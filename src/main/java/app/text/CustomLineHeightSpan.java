/*
 * Line-height span that resizes each line it covers by moving the font descent while leaving the
 * ascent fixed. A multiplier, when set, takes precedence over a fixed pixel height. With neither
 * set, the line keeps its natural height. Each constructor sets exactly one option and leaves the
 * other null.
 */
package app.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

public class CustomLineHeightSpan implements LineHeightSpan {

    public final Integer fixedHeight;
    public final Float multiplier;

    public CustomLineHeightSpan(Float multiplier) {
        this.multiplier = multiplier;
        this.fixedHeight = null;
    }

    public CustomLineHeightSpan(Integer fixedHeight) {
        this.fixedHeight = fixedHeight;
        this.multiplier = null;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end,
                             int spanstartv, int v, Paint.FontMetricsInt fm) {

        // With ascent -20 and descent 5 the natural height is 25; a multiplier of 1.5 gives 37
        // after truncating 37.5, so descent becomes 17.
        int originalHeight = Math.abs(fm.descent - fm.ascent);

        int desiredHeight;

        if (multiplier != null) {
            desiredHeight = (int) (originalHeight * multiplier);
        } else if (fixedHeight != null) {
            desiredHeight = fixedHeight;
        } else {
            desiredHeight = originalHeight;
        }

        // Only `descent` is changed; `top` and `bottom` are left as they were.
        fm.descent = fm.ascent + desiredHeight;
    }
}
