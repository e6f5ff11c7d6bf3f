/*
 * A blank view whose measured height always equals the status bar height, read once in the
 * constructor. It takes whatever width the parent's measure spec offers and ignores the height
 * spec.
 */
package com.melrolix.wandabrandreader.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.BarUtils;

public class StatusBarView extends View {

    private int mStatusBarHeight;

    public StatusBarView(Context context) {
        this(context, null);
    }

    public StatusBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The status bar height is cached at construction and never refreshed later.
        mStatusBarHeight = BarUtils.getStatusBarHeight();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, mStatusBarHeight);
    }
}
