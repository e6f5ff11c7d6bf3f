/*
 * Leading-margin span that draws either a number followed by a period or a bullet in front of a
 * paragraph. The no-argument constructor selects the bullet. The margin width depends only on that
 * choice. The marker is drawn once, on the line where the span starts. It is placed at the
 * margin's start edge for left-to-right text and right-aligned against it for right-to-left text.
 */
package app.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class NumberedBulletSpan implements LeadingMarginSpan {

    // -1 draws a bullet instead of a number
    public final int number;

    public NumberedBulletSpan() {
        this.number = -1;
    }

    public NumberedBulletSpan(int number) {
        this.number = number;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Returns the same width for first and following lines, so wrapped lines stay indented
        // under the text rather than under the marker.
        if (number != -1) {
            return 20;
        }
        return 16;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir,
                                  int top, int baseline, int bottom,
                                  CharSequence text, int start, int end,
                                  boolean first, Layout layout) {
        // Restricts drawing to the first line of the span; the cast assumes the text being laid
        // out is a `Spanned`.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();

            // The paint is shared with text rendering, so its style is saved before forcing FILL
            // and restored afterward.
            p.setStyle(Paint.Style.FILL);
            if (number != -1) {
                // For right-to-left text `dir` is -1, so the marker ends one pixel inside `x`;
                // otherwise it starts at `x + 1`.
                c.drawText(number + ".", dir < 0 ? x + dir - p.measureText(number + ".") : x + dir, baseline, p);
            } else {
                c.drawText("\u2022", dir < 0 ? x + dir - p.measureText("\u2022") : x + dir, baseline, p);
            }
            p.setStyle(style);
        }
    }
}
