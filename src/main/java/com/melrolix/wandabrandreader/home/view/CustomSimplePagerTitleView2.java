/*
 * Tab title view for the MagicIndicator navigator: it inflates a layout holding a channel-name
 * text and a tip icon, and restyles the text when the navigator reports selection changes.
 * onSelected applies the selected color and typeface, and onDeselected applies the normal ones.
 * Those four values come from the setters or public fields and must be set before the navigator
 * calls back, since they start as 0 and null. The content-bound methods report positions derived
 * from the whole view's size.
 */
package com.melrolix.wandabrandreader.home.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrolix.wandabrandreader.R;

import util.UiUtils;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class CustomSimplePagerTitleView2 extends LinearLayout implements IMeasurablePagerTitleView {

    public TextView textView;
    public ImageView iv_tip;
    public int mNormalColor;
    public int mSelectedColor;
    public Typeface mNormalTypeface;
    public Typeface mSelectedTypeface;

    public CustomSimplePagerTitleView2(Context context) {
        super(context, null);
        // Inflating with this as the root attaches the layout's views to this LinearLayout.
        // textView must be looked up before init, because init configures it.
        LayoutInflater.from(context).inflate(R.layout.home_index_manage_tab_item,this);
        textView=findViewById(R.id.tv_channel_name);
        init(context);
        iv_tip=findViewById(R.id.iv_tip);
    }


    private void init(Context context) {
        setGravity(Gravity.CENTER);
        // 10 dp is converted to pixels and used as left and right padding only.
        int padding = UiUtils.dpToPx(context, 10.0);
        setPadding(padding, 0, padding, 0);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public int getContentBottom() {
        float contentHeight = getHeight();
        // contentHeight equals getHeight(), so this is roughly the full height in the view's own
        // coordinates. Example: height 41 gives 20 + 20.5 = 40.5, which truncates to 40.
        return (int) (getHeight() / 2 + contentHeight / 2.0f);
    }

    @Override
    public int getContentLeft() {
        int width = getWidth();
        // width equals getWidth(), so the two halves cancel and the result is getLeft(). Odd
        // widths also cancel, because both halves use the same integer division.
        return getLeft() + getWidth() / 2 - width / 2;
    }

    @Override
    public int getContentRight() {
        int width = getWidth();
        // Adds both integer halves, so odd widths lose a pixel. Example: left 0 and width 101
        // gives 0 + 50 + 50 = 100.
        return getLeft() + getWidth() / 2 + width / 2;
    }

    @Override
    public int getContentTop() {
        float contentHeight = getHeight();
        // Example: height 41 gives 20 - 20.5 = -0.5, which the int cast truncates to 0. Even
        // heights give exactly 0.
        return (int) (getHeight() / 2 - contentHeight / 2.0f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        textView.setTextColor(mNormalColor);
        textView.setTypeface(mNormalTypeface);
    }

    /**
     * Left empty, so the style changes all at once on selection rather than blending during a
     * swipe.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

    }

    @Override
    public void onSelected(int index, int totalCount) {
        textView.setTextColor(mSelectedColor);
        textView.setTypeface(mSelectedTypeface);
    }

    public int getNormalColor() {
        return mNormalColor;
    }
    public Typeface getNormalTypeface() {
        return mNormalTypeface;
    }
    public int getSelectedColor() {
        return mSelectedColor;
    }
    public Typeface getSelectedTypeface() {
        return mSelectedTypeface;
    }
    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }
    public void setNormalTypeface(Typeface normalTypeface) {
        mNormalTypeface = normalTypeface;
    }
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }
    public void setSelectedTypeface(Typeface selectedTypeface) {
        mSelectedTypeface = selectedTypeface;
    }

    public void setText(CharSequence text){
        textView.setText(text);
    }

    public void setTextSize(int unit, float size){
        textView.setTextSize(unit,size);
    }
    public void setTipIconOnClickListener(View.OnClickListener listener){
        iv_tip.setOnClickListener(listener);
    }

}
