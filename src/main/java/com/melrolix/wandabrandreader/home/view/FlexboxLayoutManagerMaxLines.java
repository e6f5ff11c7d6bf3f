/*
 * FlexboxLayoutManager that caps the number of flex lines by trimming the computed line list
 * itself. Each constructor copies the superclass limit into maxLines through the overridden
 * setMaxLine, then switches the superclass limit off with -1.
 */
package com.melrolix.wandabrandreader.home.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class FlexboxLayoutManagerMaxLines extends FlexboxLayoutManager {
    public int maxLines = -1;

    public FlexboxLayoutManagerMaxLines(Context context) {
        super(context);
        // keep the line limit locally and disable the superclass limit
        setMaxLine(super.getMaxLine());
        super.setMaxLine(-1);
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> flexLines = super.getFlexLinesInternal();
        int count = flexLines.size();
        // drop every line beyond the limit
        if (maxLines > 0 && count > maxLines) {
            // clear() on the subList removes the trailing entries from the list the superclass
            // returned. Example: 5 lines with maxLines 2 keeps indices 0 and 1.
            flexLines.subList(maxLines, count).clear();
        }
        return flexLines;
    }

    @Override
    @Deprecated
    public int getMaxLine() {
        // Always reports no limit. The real cap is held only in maxLines.
        return -1;
    }

    @Override
    public void setMaxLine(int maxLine) {
        maxLines = maxLine;
    }

    public FlexboxLayoutManagerMaxLines(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setMaxLine(super.getMaxLine());
        super.setMaxLine(-1);
    }


}
