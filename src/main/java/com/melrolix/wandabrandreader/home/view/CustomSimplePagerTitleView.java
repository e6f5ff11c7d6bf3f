/*
 * Tab title for a MagicIndicator CommonNavigator: a single-line, end-ellipsized TextView with 10dp
 * side padding that swaps between a normal and a selected color and typeface when the navigator
 * selects or deselects it. The getContent methods report where the text sits so an indicator can
 * be sized to the text rather than the whole tab. Colors and typefaces are applied only in
 * onSelected and onDeselected, so a setter's change shows at the next such callback.
 */
package com.melrolix.wandabrandreader.home.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class CustomSimplePagerTitleView extends TextView implements IMeasurablePagerTitleView {
    protected int mNormalColor;
    protected int mSelectedColor;
    protected Typeface mSelectedTypeface;
    protected Typeface mNormalTypeface;

    public CustomSimplePagerTitleView(Context context) {
        super(context, null);
        init(context);
    }

    private void init(Context context) {
        int padding =  UIUtil.dip2px(context,10.0);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public int getContentBottom() {
        // Vertical bounds come from font metrics centered on the view height, in the view's own
        // coordinates: height 48 and text height 20 give top 14 and bottom 34.
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        return (int) (getHeight() / 2 + textHeight / 2);
    }

    @Override
    public int getContentLeft() {
        // Horizontal bounds use the measured glyph width centered on the view and offset by
        // getLeft, so they are in parent coordinates; e.g. left 100, width 80, text 40 gives 120
        // to 160. Padding and gravity are not considered.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float height = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - height / 2);
    }

    /**
     * Left empty, so the color switches at selection rather than blending during a swipe.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        setTypeface(mSelectedTypeface);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        setTypeface(mNormalTypeface);
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }


    public Typeface getSelectedTypeface() {
        return mSelectedTypeface;
    }

    public void setSelectedTypeface(Typeface selectedTypeface) {
        mSelectedTypeface = selectedTypeface;
    }

    public Typeface getNormalTypeface() {
        return mNormalTypeface;
    }

    public void setNormalTypeface(Typeface normalTypeface) {
        mNormalTypeface = normalTypeface;
    }
}
