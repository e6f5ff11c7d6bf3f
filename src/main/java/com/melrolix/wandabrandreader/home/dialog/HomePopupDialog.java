/*
 * Shows one home-screen promotional image dialog at a time, tracked through a static field that is
 * cleared when that same dialog is dismissed. showPopup inflates the layout and wires a single
 * click listener to the backdrop, the image and two bottom buttons. It then loads the image with
 * Glide, shows the dialog and records the show time under a key built from popupId. Tapping the
 * image when the ad flag is "Y" logs an analytics event and opens a WeChat mini program or an
 * external web page before dismissing. The first bottom button stores a never-show flag for that
 * popup id.
 */
package com.melrolix.wandabrandreader.home.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import java.util.HashMap;
import java.util.Map;

import route.AppNavigator;

import app.analytics.SensorsDataManager;

import app.share.WeChatShare;

import app.logging.Logger;

public class HomePopupDialog {

    /**
     * Refers to the dialog currently on screen, or null; showPopup checks it to avoid stacking
     * popups, and the dismiss listener resets it.
     */
    public static AlertDialog popupDialog;

    public static void showPopup(Context context, final String popupId, final String popupAdvertiseFlag, final String popupAdvertiseLinkType, final String popupAdvertiseLink, String popupImageUrl, final String wechatId, final String appletsUrl, int releaseType){
        try{
            // Returns before building anything while a popup is visible, so this class puts at
            // most one on screen at a time.
            if(popupDialog != null && popupDialog.isShowing())
                return;
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_home_popup, null);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The second bottom button and the backdrop only dismiss, so tapping outside
                    // the image closes the popup without tracking an ad click.
                    switch (v.getId()){
                        case R.id.tv_bottom_2:
                        case R.id.root_layout:
                            getPopupDialog().dismiss();
                            break;
                        case R.id.iv_image:{
                            // Ad image click
                            if(TextUtils.equals("Y", popupAdvertiseFlag)){
                                Map<String, Object> map = new HashMap<>();
                                map.put("$title", "首页");
                                SensorsDataManager.track2("APP_CLK_INDEX_WINDOW_AD", map);
                                // Link type "X" launches a mini program with wechatId, appletsUrl
                                // and releaseType; "H" opens popupAdvertiseLink as an external web
                                // page; any other type only tracks the click and dismisses.
                                if(TextUtils.equals("X", popupAdvertiseLinkType)) {
                                    //小程序
                                    WeChatShare.getInstance().launchMiniProgram(wechatId, appletsUrl, releaseType);
                                }else if(TextUtils.equals("H", popupAdvertiseLinkType)) {
                                    WebParamsBean bean = new WebParamsBean();
                                    bean.setExternal(true);
                                    bean.setUrl(popupAdvertiseLink);
                                    AppNavigator.openWebPageFromNav(bean);
                                }
                            }
                            getPopupDialog().dismiss();
                            break;
                        }
                        case R.id.tv_bottom_1:{
                            // The flag is keyed per popup, so popupId "12" is stored as
                            // "popup_never_show_12" and other popups are unaffected.
                            App.getPreferenceHelper().putBoolean("popup_never_show_" + popupId, Boolean.TRUE);
                            getPopupDialog().dismiss();
                            break;
                        }
                        default:
                    }
                    // Reached for every clicked view, including ids handled by the default branch.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            RoundedImageView clickImage = dialogView.findViewById(R.id.iv_image);
            TextView bottom1TextView = dialogView.findViewById(R.id.tv_bottom_1);
            TextView bottom2TextView = dialogView.findViewById(R.id.tv_bottom_2);
            dialogView.findViewById(R.id.root_layout).setOnClickListener(clickListener);
            clickImage.setOnClickListener(clickListener);
            bottom1TextView.setOnClickListener(clickListener);
            bottom2TextView.setOnClickListener(clickListener);
            // The same transparent drawable serves as placeholder and error image, so a slow or
            // failed load leaves an empty image area.
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.bg_transparent)
                    .placeholder(R.drawable.bg_transparent);
            Glide.with(context)
                    .load(popupImageUrl)
                    .apply(requestOptions)
                    .into(clickImage);
            builder.setView(dialogView);
            popupDialog = builder.create();
            popupDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the field only if it still points to this dialog, so a late dismiss
                    // of an older dialog cannot null out a newer one.
                    if (popupDialog == dialog) {
                        popupDialog = null;
                    }
                }
            });
            popupDialog.show();
            // Written only after show() returns, so if showing throws, no show time is recorded;
            // the value is epoch milliseconds as a string.
            App.getPreferenceHelper().putString("popup_last_show_time_" + popupId, String.valueOf(System.currentTimeMillis()));
        }catch (Exception e){
            // Any exception while building or showing is logged at debug level and swallowed, so
            // the caller gets no sign of failure.
            Logger.d("ShareDialog", "========>show Exception:" + e.getMessage());
        }
    }

    /**
     * Returns null when no popup has been created or the last one was dismissed.
     */
    public static AlertDialog getPopupDialog(){
        return popupDialog;
    }
}
