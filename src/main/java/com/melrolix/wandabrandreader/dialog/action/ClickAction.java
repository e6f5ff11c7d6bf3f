package com.melrolix.wandabrandreader.dialog.action;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/*
 * 点击监听接口
 */
public interface ClickAction extends View.OnClickListener {

    /** 设置多个控件的点击监听 */
    void setOnClickListener(View.OnClickListener listener, int... ids);

    /** 设置多个控件的点击监听 */
    void setOnClickListener(View.OnClickListener listener, View... views);

    /**
     * {@link View.OnClickListener}
     */
    @Override
    @SensorsDataInstrumented
    void onClick(View view);

    /**
     * {@link View}
     */
    <V extends View> V findViewById(int id);
}
