/*
 * Sizes a pager to the height of one registered page. Pages register their root views by position,
 * and currentPosition picks which of them onMeasure measures. That height, with padding added, is
 * then passed as an exact spec to the base measure. Both setObjectForPosition and resetHeight
 * trigger this through requestLayout, so the height follows the page selected last.
 */
package com.melrolix.wandabrandreader.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

/**
 * 高度自适应的禁止滑动ViewPager：高度取当前页内容的高度（用于列表行内，列表给的高度不确定）。
 * 每页创建视图时通过 setObjectForPosition 登记自己的根视图，切换页面时调用 resetHeight(position)。
 */
public class NoScrollWrapViewPager extends NoScrollViewPager {

    /**
     * Root views keyed by page position. A later registration for the same position replaces the
     * earlier one, and this class never removes entries.
     */
    private final SparseArray<View> pageViews = new SparseArray<>();
    /**
     * Starts at 0, so the first page can size the pager before any resetHeight call.
     */
    private int currentPosition = 0;

    public NoScrollWrapViewPager(Context context) {
        super(context);
    }

    public NoScrollWrapViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 登记某一页的根视图，测量时用它决定高度
     */
    public void setObjectForPosition(View view, int position) {
        pageViews.put(position, view);
        if (position == currentPosition) {
            // 页面多在外层列表布局的过程中创建，这时的 requestLayout 会被 RecyclerView 搁置，放到本轮布局之后
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * 按第position页的内容重新计算高度
     */
    public void resetHeight(int position) {
        currentPosition = position;
        // If that page has not registered yet, no layout is requested now; setObjectForPosition
        // requests one later because currentPosition already matches.
        if (pageViews.get(position) != null) {
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View page = pageViews.get(currentPosition);
        if (page != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            // The child width is the pager's inner width: a 360 spec with 16 padding on each side
            // gives an exact 328, and a negative result clamps to 0. An unspecified parent width
            // is passed on as unspecified.
            int childWidthSpec = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
            // The height is left unspecified so the page reports its full content height instead
            // of being capped by the pager.
            page.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = page.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // Padding is added back and the height forced EXACTLY, so the base pager ignores the
            // height the parent offered. With no registered page the original spec passes through
            // unchanged.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
