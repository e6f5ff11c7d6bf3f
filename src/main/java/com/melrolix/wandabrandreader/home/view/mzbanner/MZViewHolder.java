/*
 * Per-page contract used by the banner adapter, which calls createView and then onBind on the same
 * holder.
 */
package com.melrolix.wandabrandreader.home.view.mzbanner;

import android.content.Context;
import android.view.View;

/**
 * 轮播图一页的视图：createView 生成页面视图，onBind 把该页数据绑定上去
 */
public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
