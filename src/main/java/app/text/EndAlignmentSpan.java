/*
 * Paragraph span that aligns lines to the trailing edge: right for left-to-right text, left for
 * right-to-left text.
 */
package app.text;

import android.text.Layout;
import android.text.style.AlignmentSpan;

public class EndAlignmentSpan implements AlignmentSpan {
    @Override
    public Layout.Alignment getAlignment() {
        return Layout.Alignment.ALIGN_OPPOSITE;
    }
}
