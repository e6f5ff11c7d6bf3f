/*
 * Builds one banner page: a full-size, centre-cropped image loaded with Glide, plus a click
 * handler taken from the bound item. createView must run before onBind because onBind loads into
 * the image view that createView made. On click, the isSkip check gates both the analytics event
 * and the navigation picked by skipType.
 */
package com.melrolix.wandabrandreader.home.view.mzbanner.vh;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.home.bean.BannerDataBean;
import com.melrolix.wandabrandreader.home.view.mzbanner.MZViewHolder;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import java.util.HashMap;
import java.util.Map;

import app.analytics.SensorsDataManager;
import app.logging.Logger;
import app.share.WeChatShare;
import route.AppNavigator;

/**
 * 首页轮播图的一页：显示 bannerUrl 图片；isSkip 为 Y 时点击按 skipType 跳转
 * （X 打开小程序 userName/xcxLink/miniprogramType，H 打开H5 hlink），与单张banner的点击一致。
 */
public class BannerViewHolder implements MZViewHolder<BannerDataBean.RecordsBean> {

    /**
     * Set in createView and used in onBind; each holder serves exactly one page.
     */
    private ImageView mImageView;

    public BannerViewHolder() {
    }

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void onBind(Context context, int position, final BannerDataBean.RecordsBean data) {
        // The same drawable shows while loading and when loading fails.
        RequestOptions options = new RequestOptions().error(R.drawable.bg_home_banner).placeholder(R.drawable.bg_home_banner);
        Glide.with(context).load(data.getBannerUrl()).apply(options).into(mImageView);
        // Each bind replaces any earlier listener; the bound item is captured for the click.
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires an exact, case-sensitive "Y". Null or any other value makes the click
                // do nothing and tracks no event.
                if (!TextUtils.equals("Y", data.getIsSkip())) {
                    return;
                }
                Map<String, Object> props = new HashMap<>();
                props.put("$title", "首页");
                // The event is tracked before skipType is checked, so a "Y" item with an unknown
                // skip type is still counted but navigates nowhere.
                SensorsDataManager.track2("APP_CLK_INDEX_BANNER_AD", props);
                if (TextUtils.equals("X", data.getSkipType())) {
                    int miniprogramType = 0;
                    try {
                        // A null or non-numeric value is logged and the launch goes ahead with
                        // type 0.
                        miniprogramType = Integer.parseInt(data.getMiniprogramType());
                    } catch (Exception e) {
                        Logger.error("BannerViewHolder", "=========>banner parse miniprogramType Exception:" + e.getMessage());
                    }
                    WeChatShare.getInstance().launchMiniProgram(data.getUserName(), data.getXcxLink(), miniprogramType);
                } else if (TextUtils.equals("H", data.getSkipType())) {
                    WebParamsBean webParamsBean = new WebParamsBean();
                    // The web page is opened with the login flag set.
                    webParamsBean.setNeedLogin(true);
                    webParamsBean.setUrl(data.getHlink());
                    AppNavigator.openWebPageFromNav(webParamsBean);
                }
            }
        });
    }
}
