/*
 * Paragraph span that aligns lines to the leading edge: left for left-to-right text, right for
 * right-to-left text.
 */
package app.text;

import android.text.Layout;
import android.text.style.AlignmentSpan;

public class StartAlignmentSpan implements AlignmentSpan {
    @Override
    public Layout.Alignment getAlignment() {
        return Layout.Alignment.ALIGN_NORMAL;
    }
}
