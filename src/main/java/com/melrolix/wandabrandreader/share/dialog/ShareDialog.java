/*
 * Builds the share bottom sheets a web page can open and carries out the WeChat shares and album
 * saves chosen in them. showShareDialog reads a JSON share object and shows or hides previews and
 * buttons from its flags. At click time each handler picks what to share from the preview that is
 * visible. showBusinessCard shows a user card and showHuaShuDialog a script list. Card previews
 * are captured by drawing the laid-out view into a bitmap, while Base64 images are decoded on an
 * io thread. Static fields hold the open dialogs, the loading dialog and the long-picture state.
 */
package com.melrolix.wandabrandreader.share.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import storage.SettingsCleaner;

import app.analytics.SensorsDataManager;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.home.bean.UserInfoDataBean;
import com.melrolix.wandabrandreader.web.H5WebActivity;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import http.HttpCallback;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.media.MediaPathUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import org.json.JSONObject;

import app.share.WeChatShare;

import util.UiUtils;

import app.permission.UserManager;

import app.logging.Logger;
import util.PermissionDialog;
import utils.ToastUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * 分享弹窗
 */
public class ShareDialog {
    /**
     * Each show method returns early while its own dialog is showing, then overwrites its field
     * with the newly created dialog. Click handlers reach the dialog to dismiss through the
     * matching getter rather than a captured local.
     */
    public static AlertDialog businessCardDialog;
    public static AlertDialog shareDialog;
    public static AlertDialog huaShuDialog;

    /**
     * Long-picture state. showLongPicPreview sets both fields while the share dialog is open, and
     * showShareDialog clears them for every new sheet. The album or moments handler turns the mode
     * off after one use, so a second save falls back to shareImageData.
     */
    public static boolean longPicMode;
    public static String longPicBase64;

    /**
     * Replaced through setLoadingDialog before each showLoading call. showLoading and
     * dismissLoading act on whichever instance is stored here and do nothing while it is null.
     */
    public static LoadingDialog loadingDialog;

    /**
     * Bottom sheet that offers a prepared script before a WeChat share. shareCardWechat and
     * cb_brand belong to the share dialog: the card is drawn into a bitmap while cb_brand is
     * hidden, so the share dialog must stay open and laid out while this one is used. Every share
     * from here passes 0 (a chat) as the second argument.
     */
    public static void showHuaShuDialog(final Context context, final String isShareCard, final LinearLayout shareCardWechat, final TextView cb_brand, final String shareURL, final String shareTitle, final String shareIconURL, final String shareContent, final String isOnlyShareImage, final String isDownLoadImage, final String shareImageData, final String objectId, final String shareType, final String shareUser, final String slogan) {
        try {
            //不允许多次点击--如果弹窗已经显示则不重复显示
            if (huaShuDialog != null && huaShuDialog.isShowing()) {
                return;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.share_dialog_style);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_hua_shu, null);

            dialogView.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    getHuaShuDialog().dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // The script list holds one fixed text. Taps reach the item child listener below
            // because TextItemAdapter.convert registers R.id.ll_hua_shu as a clickable child of
            // each row.
            final RecyclerView rv_hua_shu = dialogView.findViewById(R.id.rv_hua_shu);
            rv_hua_shu.setLayoutManager(new LinearLayoutManager(context));
            TextItemAdapter adapter;
            final List<String> data = new ArrayList<>();
            data.add("广场火热招商中，临近地铁口，客流量大。汇聚餐饮、服装、精品、儿童、体验等五大业态，给客户提供一站式购物体验。若您有合作意向，请立即联系我，我将为您提供专业的合作方案，期待与您的进一步交流。");
            adapter = new TextItemAdapter(data);
            rv_hua_shu.setAdapter(adapter);

            ImageView iv_close = dialogView.findViewById(R.id.iv_close);
            TextView btn_cancel = dialogView.findViewById(R.id.btn_cancel);
            TextView btn_share_hua_shu = dialogView.findViewById(R.id.btn_share_hua_shu);


            builder.setView(dialogView);
            huaShuDialog = builder.create();

            // Tapping a script copies it to the clipboard, then shares in this order: the card
            // bitmap for isShareCard "1", "2" or "3" while the card is visible, then the
            // image-only path, then the web page. The script sheet is dismissed in every branch,
            // including when the image is first sent through the save path.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    com.blankj.utilcode.util.ClipboardUtils.copyText(data.get(position));
                    ToastUtil.show("文本已复制");
                    if ((TextUtils.equals("1", isShareCard) || TextUtils.equals("2", isShareCard) || TextUtils.equals("3", isShareCard))
                            && shareCardWechat.getVisibility() == View.VISIBLE) {
                        //从View中取得Bitmap
                        cb_brand.setVisibility(View.INVISIBLE);
                        // The edit button is made INVISIBLE rather than GONE, so the card keeps
                        // its size while it is drawn, and is restored right after. The card must
                        // already be laid out with a nonzero width and height, since
                        // Bitmap.createBitmap rejects a zero size. For that reason the share sheet
                        // has to stay open behind this one.
                        Bitmap bitmap = Bitmap.createBitmap(shareCardWechat.getWidth(), shareCardWechat.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        shareCardWechat.draw(canvas);
                        cb_brand.setVisibility(View.VISIBLE);
                        reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                        WeChatShare.getInstance().shareBitmap(bitmap, 0);
                    } else if (TextUtils.equals("1", isOnlyShareImage)) {
                        if (TextUtils.equals("1", isDownLoadImage)) {
                            // With isDownLoadImage "1" the image is saved first. Request code 0
                            // makes the save path share it afterwards instead of only toasting.
                            saveImageWithPermission((Activity) context, shareImageData, 0);
                        } else {
                            reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                            WeChatShare.getInstance().shareImage(shareImageData, 0);
                        }
                    } else {
                        reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                        WeChatShare.getInstance().shareWebpage(shareURL, shareTitle, shareIconURL, shareContent, 0);
                    }
                    getHuaShuDialog().dismiss();
                }
            });
            huaShuDialog.show();
            // One listener serves the two close controls and the share button, telling them apart
            // by view id.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.iv_close:
                        case R.id.btn_cancel:
                            getHuaShuDialog().dismiss();
                            break;
                        // The share button copies nothing and has no image-only branch. Any case
                        // where the card bitmap is not taken, including isShareCard "3" with the
                        // card hidden, falls through to a web page share.
                        case R.id.btn_share_hua_shu:
                            if (TextUtils.equals("1", isShareCard) || TextUtils.equals("2", isShareCard) || TextUtils.equals("3", isShareCard)) {
                                if (shareCardWechat.getVisibility() == View.VISIBLE) {
                                    //从View中取得Bitmap
                                    cb_brand.setVisibility(View.INVISIBLE);
                                    Bitmap bitmap = Bitmap.createBitmap(shareCardWechat.getWidth(), shareCardWechat.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    shareCardWechat.draw(canvas);
                                    cb_brand.setVisibility(View.VISIBLE);
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    WeChatShare.getInstance().shareBitmap(bitmap, 0);
                                } else {
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    WeChatShare.getInstance().shareWebpage(shareURL, shareTitle, shareIconURL, shareContent, 0);
                                }
                            } else {
                                reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                WeChatShare.getInstance().shareWebpage(shareURL, shareTitle, shareIconURL, shareContent, 0);
                            }
                            getHuaShuDialog().dismiss();
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            iv_close.setOnClickListener(onClickListener);
            btn_cancel.setOnClickListener(onClickListener);
            btn_share_hua_shu.setOnClickListener(onClickListener);


            //获取窗口并且设置动画、位置和宽度
            Window window = huaShuDialog.getWindow();
            // Bottom gravity plus the full screen width makes the dialog a full-width bottom
            // sheet. These attributes are applied after show() has been called.
            window.setWindowAnimations(R.style.dialogAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
            window.setAttributes(lp);


        } catch (Exception e) {
            // Any exception while building the sheet is only logged. The caller gets no signal,
            // and the sheet may not have been shown.
            Logger.logException("======>showHuaShuDialog Exception:" + e.getMessage());
        }
    }


    /**
     * Shows the business card sheet. Card text comes from userInfoData, with the UserManager name
     * preferred over the bean's name, and every field stays blank when userInfoData is null. The
     * QR image loads from wechatCode when given; otherwise, for a non-null userInfoData, loadActId
     * fetches a link by the user's id and fills the same ImageView later. Share buttons capture
     * the card as a bitmap, the album button saves it as PNG, and the edit button opens a web page
     * and refreshes the card on return.
     */
    public static void showBusinessCard(final Context context, final UserInfoDataBean userInfoData, final String wechatCode) {
        try {
            if (businessCardDialog != null && businessCardDialog.isShowing()) {
                return;
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.share_dialog_style);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_business_card, null);
            view.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    getBusinessCardDialog().dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            LinearLayout ll_business_card = view.findViewById(R.id.ll_share_card);
            // The white background with 14 dp corners is set in code, so it is part of the bitmap
            // drawn for sharing and saving.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor("#ffffff"));
            drawable.setCornerRadius(UiUtils.dpToPx(context, 14.0));
            ll_business_card.setBackground(drawable);
            LinearLayout ll_share_card_moments = view.findViewById(R.id.ll_share_card_moments);
            LinearLayout ll_share_card_wechat = view.findViewById(R.id.ll_share_card_wechat);
            LinearLayout ll_save_card_ablum = view.findViewById(R.id.ll_share_card_ablum);

            TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            TextView tv_name = view.findViewById(R.id.tv_name);
            TextView tv_wechat = view.findViewById(R.id.tv_wechat);

            TextView tv_pro = view.findViewById(R.id.tv_pro);
            LinearLayout ll_project = view.findViewById(R.id.ll_project);

            TextView tv_brand_des = view.findViewById(R.id.tv_brand_des);
            LinearLayout ll_brand_des = view.findViewById(R.id.ll_brand_des);

            TextView tv_edit = view.findViewById(R.id.tv_share_edit);

            ImageView iv_wechat = view.findViewById(R.id.iv_share_qrcode);


            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img);
            // Placeholder and error image for the QR view. The same options are reused when the
            // card is refreshed after editing.
            RequestOptions requestOptionsWeChat = new RequestOptions()
                    .placeholder(R.drawable.ic_device_rptp)
                    .error(R.drawable.ic_device_rptp);
            // An empty or null wechatCode starts the two-request lookup in loadActId. A null
            // userInfoData with no wechatCode leaves the placeholder in place.
            if (TextUtils.isEmpty(wechatCode)) {
                if (userInfoData != null) {
                    loadActId(context, userInfoData.getId(), iv_wechat);
                }
            } else {
                Glide.with(context).load(wechatCode).apply(requestOptionsWeChat).into(iv_wechat);
            }

            String name = "";
            if (userInfoData != null) {
                if (TextUtils.isEmpty(UserManager.getUserName())) {
                    name = userInfoData.getUserName();
                } else {
                    name = UserManager.getUserName();
                }
            }
            String wechat = "";
            if (userInfoData != null && !TextUtils.isEmpty(userInfoData.getPhone())) {
                wechat = userInfoData.getPhone();
            }
            String pro = "";
            if (userInfoData != null && !TextUtils.isEmpty(userInfoData.getProjectName())) {
                pro = userInfoData.getProjectName();
            }
            String brand_des = "";
            if (userInfoData != null && !TextUtils.isEmpty(userInfoData.getSelfIntroduction())) {
                brand_des = userInfoData.getSelfIntroduction();
            }

            tv_name.setText(name);
            tv_wechat.setText(wechat);
            // The project row appears only when showProject equals "Y", case sensitive. When it is
            // shown with an empty project name, the row keeps its prefix followed by nothing.
            if (userInfoData != null && TextUtils.equals("Y", userInfoData.getShowProject())) {
                tv_pro.setText(String.format("负责广场：%s", pro));
                ll_project.setVisibility(View.VISIBLE);
            } else {
                ll_project.setVisibility(View.GONE);
            }
            tv_brand_des.setText(brand_des);
            // The introduction row is hidden for an empty introduction, so the card shrinks
            // instead of showing a blank row.
            if (!TextUtils.isEmpty(brand_des)) {
                ll_brand_des.setVisibility(View.VISIBLE);
            } else {
                ll_brand_des.setVisibility(View.GONE);
            }


            builder.setView(view);
            businessCardDialog = builder.create();

            //点击事件
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Clicks are told apart by view id. The views the handlers read and draw are
                    // finals captured from the enclosing method, so a refresh after editing
                    // updates the same card that is later captured.
                    switch (v.getId()) {
                        case R.id.ll_share_card_moments:
                            // Both share buttons need WeChat API support; otherwise only a toast
                            // is shown. The report values "1" and "5" are fixed for the business
                            // card. Moments passes 1 and the WeChat button passes 0. The sheet
                            // stays open after sharing from here.
                            if (WeChatShare.getInstance().isApiSupported()) {
                                // The card is captured only while visible. Otherwise the button
                                // does nothing beyond the click tracking.
                                if (ll_business_card.getVisibility() == View.VISIBLE) {
                                    //从View中取得Bitmap
                                    tv_edit.setVisibility(View.INVISIBLE);
                                    Bitmap bitmap = Bitmap.createBitmap(ll_business_card.getWidth(), ll_business_card.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    ll_business_card.draw(canvas);
                                    tv_edit.setVisibility(View.VISIBLE);
                                    reportShareUp("1", "5", "", "", "");
                                    WeChatShare.getInstance().shareBitmap(bitmap, 1);
                                }
                            } else {
                                ToastUtil.show("手机上微信版本不支持分享功能");
                            }
                            break;
                        case R.id.ll_share_card_wechat:
                            if (WeChatShare.getInstance().isApiSupported()) {
                                if (ll_business_card.getVisibility() == View.VISIBLE) {
                                    //从View中取得Bitmap
                                    tv_edit.setVisibility(View.INVISIBLE);
                                    Bitmap bitmap = Bitmap.createBitmap(ll_business_card.getWidth(), ll_business_card.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    ll_business_card.draw(canvas);
                                    tv_edit.setVisibility(View.VISIBLE);
                                    reportShareUp("1", "5", "", "", "");
                                    WeChatShare.getInstance().shareBitmap(bitmap, 0);
                                }
                            } else {
                                ToastUtil.show("手机上微信版本不支持分享功能");
                            }
                            break;
                        // The album save goes through a permission request to saveViewAsImage,
                        // which hides tv_share_edit itself before drawing.
                        case R.id.ll_share_card_ablum:
                            ShareDialog.saveViewWithPermission(context, ll_business_card);
                            break;
                        case R.id.btn_cancel:
                            getBusinessCardDialog().dismiss();
                            break;
                        // Edit tracks a click event, then opens the edit page in H5WebActivity
                        // with the title bar shown. The URL is empty when userInfoData is null.
                        // ActivityResultHelper is built from context cast to Activity, so this
                        // button needs an Activity context.
                        case R.id.tv_share_edit:
                            Map<String, Object> map = new HashMap<>();
                            map.put("$title", "我的");
                            SensorsDataManager.track2("APP_CLK_MY_EDIT", map);
                            final WebParamsBean paramsBean = new WebParamsBean();
                            paramsBean.setShowTitleBar(true);
                            paramsBean.setUrl(userInfoData != null ? userInfoData.getEditUrl() : "");

                            Intent intent = new Intent(context, H5WebActivity.class);
                            intent.putExtra("webParamsBean", paramsBean);
                            ActivityResultHelper helper = new ActivityResultHelper((Activity) context);
                            helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {

                                    // Runs for every result code, including a cancelled edit, so
                                    // user info is refreshed each time the page returns. A fresh
                                    // loading dialog is stored and shown first, and it is
                                    // dismissed in the callback whether or not the refresh
                                    // succeeded.
                                    ShareDialog.setLoadingDialog(new LoadingDialog(context, true, R.drawable.loding));
                                    showLoading();
                                    //编辑返回后重新获取用户信息并刷新名片
                                    SettingsCleaner.refreshUserInfo(new SettingsCleaner.UserInfoCallback() {
                                        @Override
                                        public void onResult(boolean succ) {
                                            if (succ) {
                                                try {
                                                    // On success the card is refilled with the same
                                                    // rules as when it was first shown. An exception
                                                    // here is logged and leaves the fields not yet
                                                    // updated as they were.
                                                    UserInfoDataBean dataBean = SettingsCleaner.getUserInfo(false);

                                                    if (TextUtils.isEmpty(wechatCode)) {
                                                        loadActIdImage(context, dataBean.getId(), iv_wechat);
                                                    } else {
                                                        Glide.with(context).load(wechatCode).apply(requestOptionsWeChat).into(iv_wechat);
                                                    }

                                                    String name = "";
                                                    if (dataBean != null) {
                                                        if (TextUtils.isEmpty(UserManager.getUserName())) {
                                                            name = dataBean.getUserName();
                                                        } else {
                                                            name = UserManager.getUserName();
                                                        }
                                                    }
                                                    String wechat = "";
                                                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getPhone())) {
                                                        wechat = dataBean.getPhone();
                                                    }
                                                    String pro = "";
                                                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getProjectName())) {
                                                        pro = dataBean.getProjectName();
                                                    }
                                                    String brand_des = "";
                                                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getSelfIntroduction())) {
                                                        brand_des = dataBean.getSelfIntroduction();
                                                    }

                                                    tv_name.setText(name);
                                                    tv_wechat.setText(wechat);
                                                    if (dataBean != null && TextUtils.equals("Y", dataBean.getShowProject())) {
                                                        tv_pro.setText(String.format("负责广场：%s", pro));
                                                        ll_project.setVisibility(View.VISIBLE);
                                                    } else {
                                                        ll_project.setVisibility(View.GONE);
                                                    }
                                                    tv_brand_des.setText(brand_des);
                                                    if (!TextUtils.isEmpty(brand_des)) {
                                                        ll_brand_des.setVisibility(View.VISIBLE);
                                                    } else {
                                                        ll_brand_des.setVisibility(View.GONE);
                                                    }
                                                } catch (Exception e) {
                                                    Logger.logError("ShareDialog", "==========>edit bussinesscard back Exception:" + e.getMessage());
                                                }
                                            }
                                            dismissLoading();
                                        }
                                    });

                                }
                            });
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            ll_share_card_moments.setOnClickListener(onClickListener);
            ll_share_card_wechat.setOnClickListener(onClickListener);
            ll_save_card_ablum.setOnClickListener(onClickListener);
            btn_cancel.setOnClickListener(onClickListener);
            tv_edit.setOnClickListener(onClickListener);
            businessCardDialog.show();

            //获取窗口并且设置动画、位置和宽度
            Window window = businessCardDialog.getWindow();
            window.setWindowAnimations(R.style.dialogAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
            window.setAttributes(lp);

        } catch (Exception e) {
            Logger.logException("======>show BusinessCard Exception:" + e.getMessage());
        }
    }

    /**
     * Opens the share sheet described by the JSON share object, or, for isShareCard "5", shares a
     * mini program at once without a sheet. isShareCard and channel decide which previews and
     * buttons are shown, with channel "3" taking priority and offering the long blue card. At
     * click time each handler checks which preview is visible to pick what to capture, save or
     * share. isEditMode blocks card captures during editing, and webView receives the long-picture
     * request.
     */
    public static void showShareDialog(final Context context, final WebView webView, JSONObject share) {
        try {
            //不允许多次点击--如果弹窗已经显示则不重复显示
            if (shareDialog != null && shareDialog.isShowing()) {
                return;
            }
            //重置长图相关模式状态
            longPicMode = false;
            longPicBase64 = null;

            String shareTitle = share.optString("shareTitle");//分享标题
            String shareContent = share.optString("shareContent");//分享内容
            String shareIconURL = share.optString("shareIconURL");//分享ICON的路径
            final String shareURL = share.optString("shareURL");//分享网页的地址
            final String isShareCard = share.optString("isShareCard");

            // Missing keys give empty strings from optString, so comparisons with "1" fail for
            // them. isShareHuaShu and channel default to "1" instead, so the script sheet is
            // offered before a WeChat share unless the payload sets another value.
            final String isShareHuaShu = share.optString("isShareHuaShu", "1");//为1时先弹出话术
            final String artTitle = share.optString("artTitle");
            final String artContent = share.optString("artContent");
            final String artImageURL = share.optString("artImageURL");
            final String qrCodeImageURL = share.optString("qrCodeImageURL");
            final String channel = share.optString("channel", "1");

            final String isShareMiniProgram = share.optString("isShareMiniProgram");//为1时分享微信小程序
            final String webpageUrl = share.optString("webpageUrl");
            final String miniProgramUserName = share.optString("miniProgramUserName");
            final String miniProgramPath = share.optString("miniProgramPath");
            final String miniProgramThumbURL = share.optString("miniProgramThumbURL");

            // miniProgramType defaults to 0 and is passed unchanged to shareMiniProgram.
            final int miniProgramType = share.optInt("miniProgramType", 0);

            final String isOnlyShareImage = share.optString("isOnlyShareImage");
            final String isDownLoadImage = share.optString("isDownLoadImage");
            final String shareImageData = share.optString("shareImageData");//分享的图片数据 Base64
            //分享上报使用
            final String objectId = share.optString("objectId");
            final String shareType = share.optString("shareType");
            final String shareUser = share.optString("shareUser");
            final String slogan = share.optString("slogan");
            Map<String, Object> params = null;
            // The optional params object feeds a map merged into the long-image download event,
            // and supplies the brandImgaeURL key read further down. Without it the map stays null
            // and the brand URL is empty.
            JSONObject jsonObject = share.optJSONObject("params");
            if (jsonObject != null) {
                params = jsonToMap(jsonObject);
            }

            //直接分享小程序
            if (TextUtils.equals("5", isShareCard)) {
                // This case returns before any sheet is built, so shareDialog keeps its previous
                // value. Apart from the share, the only side effect is the long-picture state
                // cleared above.
                reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                WeChatShare.getInstance().shareMiniProgram(miniProgramUserName, webpageUrl, miniProgramPath, shareTitle, miniProgramThumbURL, shareContent, miniProgramType, 0);
                return;
            }
            final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.share_dialog_style);
            View view;
            //按屏幕宽高比选择布局
            if ((double) com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth() / (double) com.blankj.utilcode.util.ScreenUtils.getAppScreenHeight() <= 0.5) {
                // Worked example of the ratio test: 1080 by 2400 gives 0.45 and 1080 by 2160 gives
                // exactly 0.5, and both choose the long-screen layout. 1080 by 1920 gives 0.5625
                // and chooses the standard one.
                view = LayoutInflater.from(context).inflate(R.layout.dialog_card_share_long_wide, null);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.dialog_card_share, null);
            }
            view.findViewById(R.id.iv_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    getShareDialog().dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            LinearLayout ll_share_card = view.findViewById(R.id.ll_share_card);
            ViewGroup.MarginLayoutParams linearParams = (ViewGroup.MarginLayoutParams) ll_share_card.getLayoutParams();
            // The card height is the layout width divided by 0.63 and truncated; for example, 600
            // px wide gives 952 px high. This yields a real size only when the layout gives the
            // card a fixed pixel width rather than a match or wrap value. The scroll view below
            // gets the same proportion.
            linearParams.height = (int) (linearParams.width / 0.63);
            ll_share_card.setLayoutParams(linearParams);

            ScrollView sv_share_card = view.findViewById(R.id.sv_share_card);
            ViewGroup.MarginLayoutParams scrollParams = (ViewGroup.MarginLayoutParams) sv_share_card.getLayoutParams();
            scrollParams.height = (int) (scrollParams.width / 0.63);
            sv_share_card.setLayoutParams(scrollParams);

            ImageView iv_share_card_long = view.findViewById(R.id.iv_share_card_long);
            TextView tv_card_share_guide = view.findViewById(R.id.tv_card_share_guide);
            // Only channel "2" gets the first guide text. Every other value, including the default
            // "1", gets the second.
            if (TextUtils.equals("2", channel)) {
                tv_card_share_guide.setText("生成广场名片");
            } else {
                tv_card_share_guide.setText("生成铺位名片");
            }

            RelativeLayout rl_share_card_image = view.findViewById(R.id.rl_share_card_image);
            TextView tv_share_title = view.findViewById(R.id.tv_share_title);

            final EditText et_share_name = view.findViewById(R.id.et_share_name);
            final EditText et_share_des = view.findViewById(R.id.et_share_des);
            // Returning true for Enter key events marks them handled, so they do not reach the
            // default editor action. IME actions that arrive with a null event are not consumed.
            et_share_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                }
            });
            et_share_des.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;

                }
            });
            final ImageView iv_share_cover = view.findViewById(R.id.iv_share_cover);
            ImageView iv_share_qrcode = view.findViewById(R.id.iv_share_qrcode);
            // One center-cropped RequestOptions, with the same placeholder and error image, is
            // reused for the cover, both QR codes and the brand image.
            RequestOptions requestOptions = new RequestOptions()
                    .error(R.drawable.ic_device_rptp)
                    .placeholder(R.drawable.ic_device_rptp)
                    .centerCrop();
            Glide.with(context)
                    .load(artImageURL)
                    .apply(requestOptions)
                    .into(iv_share_cover);
            et_share_name.setText(artTitle);
            et_share_des.setText(artContent);

            //最大输入字符限制
            final int maxLengthName = 18;
            final int maxLengthDesc = 40;
            // Replacing the filters with an empty array drops any length filter from the layout,
            // so the watchers below enforce the limits and can show a toast.
            et_share_name.setFilters(new InputFilter[]{});
            et_share_des.setFilters(new InputFilter[]{});
            et_share_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text beyond the limit is cut back; for example, pasting 25 characters into
                    // the title keeps the first 18, puts the caret after them and shows a toast.
                    // The setText call fires this watcher again with 18 characters, which pass the
                    // check, so it does not loop.
                    if (s.length() > maxLengthName) {
                        et_share_name.setText(s.toString().substring(0, maxLengthName));
                        et_share_name.setSelection(maxLengthName);
                        ToastUtil.show("最多只能输入" + maxLengthName + "个字符");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            et_share_des.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (s.length() > maxLengthDesc) {
                        et_share_des.setText(s.toString().substring(0, maxLengthDesc));
                        et_share_des.setSelection(maxLengthDesc);
                        ToastUtil.show("最多只能输入" + maxLengthDesc + "个字符");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            Glide.with(context)
                    .load(qrCodeImageURL)
                    .apply(requestOptions)
                    .into(iv_share_qrcode);
            TextView tv_share_edit = view.findViewById(R.id.tv_share_edit);

            //编辑功能
            final boolean[] isEditMode = {false};
            // isEditMode is a one-element array, so the edit listener, its moderation callback and
            // the click handler below share one mutable flag. It starts false.
            tv_share_edit.setOnClickListener(new EditToggleListener(isEditMode, et_share_name, et_share_des, context, tv_share_edit));

            LinearLayout ll_share_card_moments = view.findViewById(R.id.ll_share_card_moments);
            LinearLayout ll_share_card_wechat = view.findViewById(R.id.ll_share_card_wechat);
            //生成名片按钮
            LinearLayout ll_share_red_button = view.findViewById(R.id.ll_share_red_button);
            //生成长图按钮
            LinearLayout ll_share_guide_gen = view.findViewById(R.id.ll_share_guide_gen);
            final LinearLayout ll_share_guide_gen_long = view.findViewById(R.id.ll_share_guide_gen_long);
            //保存相册
            LinearLayout ll_share_card_ablum = view.findViewById(R.id.ll_share_card_ablum);
            //取消按钮
            TextView btn_cancel = view.findViewById(R.id.btn_cancel);
            final LinearLayout ll_share_blue = view.findViewById(R.id.ll_share_blue);

            TextView tv_share_name_moments = view.findViewById(R.id.tv_share_name_moments);
            TextView tv_share_des_moments = view.findViewById(R.id.tv_share_des_moments);
            ImageView iv_share_brand = view.findViewById(R.id.iv_share_brand);
            ImageView iv_share_cover_moments = view.findViewById(R.id.iv_share_cover_moments);
            ImageView iv_share_qrcode_moments = view.findViewById(R.id.iv_share_qrcode_moments);
            tv_share_name_moments.setText(artTitle);
            tv_share_des_moments.setText(artContent);
            Glide.with(context)
                    .load(artImageURL)
                    .apply(requestOptions)
                    .into(iv_share_cover_moments);
            // The brand image URL is read from params under the key brandImgaeURL exactly as
            // spelled. Without params an empty string is passed to Glide.
            String brandImageURL = jsonObject != null ? jsonObject.optString("brandImgaeURL") : "";
            Glide.with(context)
                    .load(brandImageURL)
                    .apply(requestOptions)
                    .into(iv_share_brand);
            Glide.with(context)
                    .load(qrCodeImageURL)
                    .apply(requestOptions)
                    .into(iv_share_qrcode_moments);

            // Button layout by case. Channel "3" wins over isShareCard and offers only the
            // long-card generator. isShareCard "1" offers the red card button, and "2" adds the
            // long-picture generator. "3" and "4" show the supplied Base64 image straight away,
            // and anything else hides all three generators. For example, channel "3" with
            // isShareCard "4" decodes no image preview.
            if (TextUtils.equals("3", channel)) {
                ll_share_red_button.setVisibility(View.GONE);
                ll_share_guide_gen.setVisibility(View.GONE);
                ll_share_guide_gen_long.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("1", isShareCard)) {
                ll_share_red_button.setVisibility(View.VISIBLE);
                ll_share_guide_gen.setVisibility(View.GONE);
                ll_share_guide_gen_long.setVisibility(View.GONE);
            } else if (TextUtils.equals("2", isShareCard)) {
                ll_share_red_button.setVisibility(View.VISIBLE);
                ll_share_guide_gen.setVisibility(View.VISIBLE);
                ll_share_guide_gen_long.setVisibility(View.GONE);
            } else if (TextUtils.equals("3", isShareCard) || TextUtils.equals("4", isShareCard)) {
                //后台线程解码图片，主线程显示
                io.reactivex.Observable.create(new ObservableOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(ObservableEmitter<Bitmap> emitter) {
                        // Decoding and copying run on an io thread, and only setImageBitmap runs
                        // on the main thread. A failure while decoding or copying is caught and
                        // logged here.
                        Bitmap originalBitmap = MediaPathUtils.decodeBase64Bitmap(shareImageData);
                        try {
                            Bitmap displayBitmap = Bitmap.createBitmap(originalBitmap);
                            emitter.onNext(displayBitmap);
                        } catch (Exception e) {
                            Logger.logError("ShareDialog", "长截图base64ToBitmap Exception：" + e.getMessage());
                            emitter.onNext(null);
                        }
                        emitter.onComplete();
                    }
                })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Bitmap>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Bitmap bitmap) {
                                iv_share_card_long.setImageBitmap(bitmap);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.logError("ShareDialog", "长截图加载失败：" + e.getMessage());
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                // For "3" both share buttons end up hidden, so the image can only be saved. For
                // "4" the moments button stays, which matches the long-image branch of the moments
                // handler.
                if (TextUtils.equals("3", isShareCard)) {
                    tv_share_title.setText("分享图片至");
                    rl_share_card_image.setVisibility(View.GONE);
                    ll_share_card_moments.setVisibility(View.GONE);
                } else {
                    tv_share_title.setText("分享至");
                    rl_share_card_image.setVisibility(View.VISIBLE);
                    ll_share_card_moments.setVisibility(View.VISIBLE);
                }
                //只显示图片和保存按钮
                ll_share_red_button.setVisibility(View.GONE);
                ll_share_guide_gen.setVisibility(View.GONE);
                ll_share_card_wechat.setVisibility(View.GONE);
                ll_share_card.setVisibility(View.GONE);
                ll_share_blue.setVisibility(View.GONE);
                sv_share_card.setVisibility(View.VISIBLE);
                ll_share_guide_gen_long.setVisibility(View.GONE);
                ll_share_card_ablum.setVisibility(View.VISIBLE);

            } else {
                ll_share_guide_gen.setVisibility(View.GONE);
                ll_share_red_button.setVisibility(View.GONE);
                ll_share_guide_gen_long.setVisibility(View.GONE);
            }

            builder.setView(view);
            shareDialog = builder.create();
            // The static field is set before the listeners are attached, so handlers and
            // showLongPicPreview can find the sheet through it.
            shareDialog.show();

            // params is copied into a final local so the anonymous listener below can read it.
            final Map<String, Object> finalParams = params;
            //点击事件
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    switch (v.getId()) {
                        // Asks the page to build a long picture through onCreateLongPic. If that
                        // call throws in the page, the script sends the dismissLoadingDialog
                        // action through the bridge. Otherwise the loading dialog stays until
                        // dismissed elsewhere, as showLongPicPreview does when its decode
                        // completes.
                        case R.id.ll_share_guide_gen:
                            //生成长图
                            ShareDialog.setLoadingDialog(new LoadingDialog(context, true, R.drawable.loding));
                            ShareDialog.showLoading();
                            webView.evaluateJavascript("javascript:try{onCreateLongPic();}catch(e){AndroidMsJSBridge.execSync('{\"action\":\"dismissLoadingDialog\",\"parameter\":\"\"}');}", null);
                            break;
                        // The album button saves whichever preview is visible, checked in this
                        // order: the blue card for channel "3"; the editable card for isShareCard
                        // "1" or "2", refused while editing; then the long image for "2", "3" or
                        // "4" when the scroll view is shown. Request code -999 makes the save path
                        // toast the outcome instead of sharing. If none match, the click does
                        // nothing.
                        case R.id.ll_share_card_ablum:
                            if (TextUtils.equals("3", channel) && ll_share_blue.getVisibility() == View.VISIBLE) {
                                ShareDialog.saveViewWithPermission(context, ll_share_blue);
                            } else if ((TextUtils.equals("1", isShareCard) || TextUtils.equals("2", isShareCard))
                                    && ll_share_card.getVisibility() == View.VISIBLE) {
                                if (isEditMode[0]) {
                                    ToastUtil.show("请先完成编辑");
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                ShareDialog.saveViewWithPermission(context, ll_share_card);
                            } else if ((TextUtils.equals("2", isShareCard) || TextUtils.equals("3", isShareCard) || TextUtils.equals("4", isShareCard))
                                    && sv_share_card.getVisibility() == View.VISIBLE) {
                                // The event title is put first, so a params key "$title" overrides
                                // it. A failure while copying keeps whatever was merged so far,
                                // and the event is still tracked.
                                Map<String, Object> map = new HashMap<>();
                                map.put("$title", "铺位长图");
                                try {
                                    if (finalParams != null && !finalParams.isEmpty()) {
                                        for (String key : finalParams.keySet()) {
                                            map.put(key, finalParams.get(key));
                                        }
                                    }
                                } catch (Exception ignored) {
                                }
                                SensorsDataManager.track2("CLK_DOWNLOAD_BUNK_iMG", map);

                                // A generated long picture is preferred over shareImageData and
                                // serves one save only, since the mode is cleared right after.
                                if (isLongPicMode()) {
                                    saveImageWithPermission((Activity) context, getLongPicBase64(), -999);
                                    setLongPicMode(false);
                                } else {
                                    saveImageWithPermission((Activity) context, shareImageData, -999);
                                }
                            }
                            break;
                        // Switches the preview from the long image to the editable card and
                        // reveals the WeChat and album buttons. The blue card is hidden.
                        case R.id.ll_share_red_button:
                            tv_share_title.setText("分享图片至");
                            ll_share_red_button.setVisibility(View.GONE);
                            ll_share_guide_gen.setVisibility(View.GONE);
                            sv_share_card.setVisibility(View.GONE);
                            ll_share_card_wechat.setVisibility(View.VISIBLE);
                            ll_share_card.setVisibility(View.VISIBLE);
                            ll_share_blue.setVisibility(View.GONE);
                            ll_share_card_ablum.setVisibility(View.VISIBLE);
                            break;
                        // Reveals the blue card used by channel "3", hides the editable card and
                        // this button, and reveals the WeChat and album buttons.
                        case R.id.ll_share_guide_gen_long:
                            tv_share_title.setText("分享图片至");
                            ll_share_red_button.setVisibility(View.GONE);
                            ll_share_guide_gen.setVisibility(View.GONE);
                            sv_share_card.setVisibility(View.GONE);
                            ll_share_card_wechat.setVisibility(View.VISIBLE);
                            ll_share_card.setVisibility(View.GONE);
                            ll_share_guide_gen_long.setVisibility(View.GONE);
                            ll_share_blue.setVisibility(View.VISIBLE);
                            ll_share_card_ablum.setVisibility(View.VISIBLE);
                            break;
                        // With isShareHuaShu "1" the button opens the script sheet and returns
                        // before the dismiss below. This leaves the share sheet and its card on
                        // screen, because the script sheet draws that card. In edit mode it only
                        // shows a toast and also leaves the sheet open.
                        case R.id.ll_share_card_wechat:
                            if (WeChatShare.getInstance().isApiSupported()) {
                                //先弹出话术
                                if (TextUtils.equals("1", isShareHuaShu)) {
                                    if (!isEditMode[0]) {
                                        showHuaShuPanel(context, isShareCard, ll_share_card, tv_share_edit, shareURL, shareTitle, shareIconURL, shareContent, isOnlyShareImage, isDownLoadImage, shareImageData, objectId, shareType, shareUser, slogan);
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    ToastUtil.show("请先完成编辑");
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    return;
                                }
                                // Without the script dialog, the WeChat button follows the same
                                // order as the script item tap, with the blue card checked first.
                                // All shares here pass 0 (a chat).
                                if (TextUtils.equals("3", channel) && ll_share_blue.getVisibility() == View.VISIBLE) {
                                    // The blue card is drawn without hiding tv_share_edit; the
                                    // editable card below hides it around the draw.
                                    Bitmap bitmap = Bitmap.createBitmap(ll_share_blue.getWidth(), ll_share_blue.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    ll_share_blue.draw(canvas);
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    WeChatShare.getInstance().shareBitmap(bitmap, 0);
                                } else if ((TextUtils.equals("1", isShareCard) || TextUtils.equals("2", isShareCard) || TextUtils.equals("3", isShareCard))
                                        && ll_share_card.getVisibility() == View.VISIBLE) {
                                    if (isEditMode[0]) {
                                        ToastUtil.show("请先完成编辑");
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    //从View中取得Bitmap
                                    tv_share_edit.setVisibility(View.INVISIBLE);
                                    Bitmap bitmap = Bitmap.createBitmap(ll_share_card.getWidth(), ll_share_card.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    ll_share_card.draw(canvas);
                                    tv_share_edit.setVisibility(View.VISIBLE);
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    WeChatShare.getInstance().shareBitmap(bitmap, 0);
                                } else if (TextUtils.equals("1", isOnlyShareImage)) {
                                    if (TextUtils.equals("1", isDownLoadImage)) {
                                        saveImageWithPermission((Activity) context, shareImageData, 0);
                                    } else {
                                        reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                        WeChatShare.getInstance().shareImage(shareImageData, 0);
                                    }
                                } else {
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    WeChatShare.getInstance().shareWebpage(shareURL, shareTitle, shareIconURL, shareContent, 0);
                                }
                            } else {
                                ToastUtil.show("手机上微信版本不支持分享功能");
                            }
                            // The share sheet is dismissed after every path that reaches here,
                            // including the unsupported-version toast, but not after the early
                            // returns above.
                            getShareDialog().dismiss();
                            break;
                        // Moments passes 1 (the mini program 0: a chat). Branch order: blue card, card
                        // ("1"/"2"), long image ("2"/"4" with the scroll view shown), mini program, image only, web
                        // page. "3" is left out because its moments button is hidden.
                        case R.id.ll_share_card_moments:
                            if (WeChatShare.getInstance().isApiSupported()) {
                                if (TextUtils.equals("3", channel) && ll_share_blue.getVisibility() == View.VISIBLE) {
                                    Bitmap bitmap = Bitmap.createBitmap(ll_share_blue.getWidth(), ll_share_blue.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    ll_share_blue.draw(canvas);
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    WeChatShare.getInstance().shareBitmap(bitmap, 1);
                                } else if ((TextUtils.equals("1", isShareCard) || TextUtils.equals("2", isShareCard))
                                        && ll_share_card.getVisibility() == View.VISIBLE) {
                                    if (isEditMode[0]) {
                                        ToastUtil.show("请先完成编辑");
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                        return;
                                    }
                                    //从View中取得Bitmap
                                    tv_share_edit.setVisibility(View.INVISIBLE);
                                    Bitmap bitmap = Bitmap.createBitmap(ll_share_card.getWidth(), ll_share_card.getHeight(), Bitmap.Config.ARGB_8888);
                                    Canvas canvas = new Canvas(bitmap);
                                    ll_share_card.draw(canvas);
                                    tv_share_edit.setVisibility(View.VISIBLE);
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    WeChatShare.getInstance().shareBitmap(bitmap, 1);
                                } else if ((TextUtils.equals("2", isShareCard) || TextUtils.equals("4", isShareCard))
                                        && sv_share_card.getVisibility() == View.VISIBLE) {
                                    // The report is sent once, before choosing between the
                                    // generated long picture, used only once, and shareImageData.
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    if (isLongPicMode()) {
                                        String base64 = getLongPicBase64();
                                        WeChatShare.getInstance().shareImage(base64, 1);
                                        setLongPicMode(false);
                                    } else {
                                        WeChatShare.getInstance().shareImage(shareImageData, 1);
                                    }
                                } else if (TextUtils.equals("1", isShareMiniProgram)) {
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    WeChatShare.getInstance().shareMiniProgram(miniProgramUserName, webpageUrl, miniProgramPath, shareTitle, miniProgramThumbURL, shareContent, miniProgramType, 0);
                                } else if (TextUtils.equals("1", isOnlyShareImage)) {
                                    if (TextUtils.equals("1", isDownLoadImage)) {
                                        // Code 1 is carried through the save path, which then
                                        // shares with 1 after saving.
                                        saveImageWithPermission((Activity) context, shareImageData, 1);
                                    } else {
                                        reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                        WeChatShare.getInstance().shareImage(shareImageData, 1);
                                    }
                                } else {
                                    reportShareUp(objectId, shareType, shareURL, shareUser, slogan);
                                    WeChatShare.getInstance().shareWebpage(shareURL, shareTitle, shareIconURL, shareContent, 1);
                                }
                            } else {
                                ToastUtil.show("手机上微信版本不支持分享功能");
                            }
                            getShareDialog().dismiss();
                            break;
                        case R.id.btn_cancel:
                            getShareDialog().dismiss();
                            break;
                        default:
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            };
            // The edit button keeps its own EditToggleListener; these seven controls share the
            // switch above.
            ll_share_card_moments.setOnClickListener(onClickListener);
            ll_share_card_wechat.setOnClickListener(onClickListener);
            ll_share_red_button.setOnClickListener(onClickListener);
            ll_share_guide_gen_long.setOnClickListener(onClickListener);
            ll_share_guide_gen.setOnClickListener(onClickListener);
            ll_share_card_ablum.setOnClickListener(onClickListener);
            btn_cancel.setOnClickListener(onClickListener);

            //获取窗口并且设置动画、位置和宽度
            Window window = shareDialog.getWindow();
            window.setWindowAnimations(R.style.dialogAnim);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
            window.setAttributes(lp);
        } catch (Exception e) {
            // A failure while building is logged. The long-picture state cleared at the start
            // stays cleared.
            Logger.logError("ShareDialog", "======>show ShareDialog Exception:" + e.getMessage());
        }
    }

    /**
     * Requests both storage permissions with requestEachCombined, which emits one combined
     * Permission that is granted only if both are. context must be a FragmentActivity. A refusal
     * ends in the same toast whether or not a rationale could be shown, and nothing is saved.
     */
    @SuppressLint("CheckResult")
    public static void checkPermissionAndSaveView(final Context context, final View view) {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) context);
        rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new io.reactivex.functions.Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    saveView(context, view);
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ToastUtil.show("需要开启存储权限才能正常使用此功能。");
                } else {
                    ToastUtil.show("需要开启存储权限才能正常使用此功能。");
                }

            }
        });
    }

    /**
     * 申请权限
     */
    public static void saveViewWithPermission(Context context, View view) {
        checkPermissionAndSaveView(context, view);
    }


    /**
     * Labels appended after the text. The expand label's measured width is reserved on the third
     * line, and each label's characters carry the clickable span.
     */
    public static String collapseLabel = "收起";
    public static String expandLabel = "展开";

    /**
     * Collapses a laid-out TextView to three lines. The first two lines stay whole, the third is
     * ellipsized to leave room for the expand label, and tapping the label shows fullExpandText
     * with a collapse label. Text of three lines or fewer is left unchanged, with no link. For
     * example, in a 600 px wide view with a label measuring 48 px, the third line is cut to fit
     * 552 px and the label follows it.
     */
    public static void applyExpandSpan(final TextView collapseText, final String fullExpandText) {
        try {
            CharSequence text = collapseText.getText();
            int width = collapseText.getWidth();
            //TextPaint相当于画笔
            TextPaint paint = collapseText.getPaint();
            // getLayout is null before the first layout pass. The resulting exception is caught
            // below and the text stays as it is, which is why the adapter calls this from a
            // pre-draw listener.
            Layout layout = collapseText.getLayout();
            int lines = layout.getLineCount();
            if (lines > 3) {
                //拿到第3行的截止位置
                int endIndex = layout.getLineVisibleEnd(2);
                //第3行的起始位置
                int start = layout.getLineStart(2);
                // Index 2 is the third line, and only its visible part is ellipsized. The first
                // two lines are copied below from the view's current text, by offset.
                text = text.subSequence(start, endIndex);
                //第3行留出展开文字的宽度

                CharSequence ellipsize = TextUtils.ellipsize(text, paint, width -
                        paint.measureText(expandLabel), TextUtils.TruncateAt.END);
                final ClickableSpan span = new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View widget) {
                        ShareDialog.collapseText(collapseText, fullExpandText);
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#FF850B"));
                        ds.setUnderlineText(false);
                    }

                };
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append(collapseText.getText().subSequence(0, start));
                builder.append(ellipsize);
                builder.append(expandLabel);
                // The span covers exactly the label characters at the end, so only the label is
                // tappable.
                builder.setSpan(span, builder.length() - expandLabel.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // LinkMovementMethod delivers taps to a ClickableSpan. The collapse step relies on
                // it having been set here.
                collapseText.setMovementMethod(LinkMovementMethod.getInstance());
                collapseText.setText(builder);

            }

        } catch (Exception e) {
            Logger.logException("=====>expandText Exception:" + e.getMessage());
        }

    }


    /**
     * Shows the three-line form with an expand link by delegating to applyExpandSpan. It is called
     * by the adapter and by the collapse link.
     */
    public static void expandText(final TextView collapseText, final String fullExpandText) {
        applyExpandSpan(collapseText, fullExpandText);
    }

    /**
     * Shows fullExpandText in full, followed by the collapse label, whose tap calls expandText to
     * return to the three-line form. It sets no movement method, so the label is tappable only
     * after applyExpandSpan has set one on the same view.
     */
    public static void applyCollapseSpan(final TextView expandText, final String fullExpandText) {
        try {
            final ClickableSpan span = new ClickableSpan() {

                @Override
                @SensorsDataInstrumented
                public void onClick(View widget) {
                    ShareDialog.expandText(expandText, fullExpandText);
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF850B"));
                    ds.setUnderlineText(false);
                }
            };
            SpannableStringBuilder builder = new SpannableStringBuilder();
            //收起前的文本内容
            builder.append(fullExpandText);
            builder.append(collapseLabel);
            builder.setSpan(span, builder.length() - collapseLabel.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            expandText.setText(builder);
        } catch (Exception e) {
            Logger.logException("=====>collapseText Exception:" + e.getMessage());
        }
    }

    /**
     * Delegates to applyCollapseSpan; reached from the expand link's tap.
     */
    public static void collapseText(final TextView expandText, final String fullExpandText) {
        applyCollapseSpan(expandText, fullExpandText);
    }

    /**
     * Copies the top-level keys of a JSONObject into a HashMap, keeping nested objects, arrays and
     * JSONObject.NULL values as they are. A null argument gives an empty map. An exception stops
     * the copy and returns the keys copied so far.
     */
    public static Map<String, Object> jsonToMap(JSONObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        if (jsonObject != null) {
            try {
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    Object value = jsonObject.get(key);
                    map.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 上报分享
     */
    public static void reportShareUp(String objectId, String shareType, String shareUrl, String shareUser, String slogan) {
        // Posts the five share fields to the share-up endpoint. Success, failure and exceptions
        // are only logged, so a failed report does not block the share that follows it.
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("objectId", objectId);
            paramsMap.put("shareType", shareType);
            paramsMap.put("shareUrl", shareUrl);
            paramsMap.put("shareUser", shareUser);
            paramsMap.put("slogan", slogan);
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/util/shareUp", paramsMap);
            Logger.logDebug("ShareDialog", "===========shareUp请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient()
                    .post(apiRequest.url, apiRequest.body, new HttpCallback() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            Logger.logDebug("ShareDialog", "===========shareUp请求onSuccess：" + content);
                        }

                        @Override
                        public void onFailure(Throwable error, String errorMsg) {
                            Logger.logDebug("ShareDialog", "===========shareUp请求onFailure：" + error.getMessage());
                        }
                    });
        } catch (Exception e) {
            Logger.logDebug("ShareDialog", "===========shareUp请求Exception：" + e.getMessage());
        }
    }

    /**
     * Delegates to loadShareLinkCard. loadActId calls it once it has a clueAcId, or with an empty
     * one after a failed request.
     */
    public static void loadShareLink(Context context, String id, String clueAcId, ImageView iv_wechat) {
        loadShareLinkCard(context, id, clueAcId, iv_wechat);
    }

    /**
     * First of two requests for the business card QR image. It asks the dictionary endpoint for
     * the given dataGroup, takes dataValue from the first record as clueAcId, then calls
     * loadShareLink with it. A network failure continues with an empty clueAcId. An unsuccessful
     * response or missing records are logged and load nothing, leaving the placeholder.
     */
    public static void loadActId(Context context, String id, ImageView iv_wechat) {
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("dataGroup", "YXPT_ACID");
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/util/dictList", paramsMap);
            Logger.logDebug("ShareDialog", "===========getActId 请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient()
                    .post(apiRequest.url, apiRequest.body, new HttpCallback() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            Logger.logDebug("ShareDialog", "===========getActId 请求onSuccess：" + content);
                            ApiResponse response = ResponseParser.parseObjectResponse(content);
                            if (response.isSuccess()) {
                                try {
                                    String clueAcId = response.getDataObject().optJSONArray("records").optJSONObject(0).optString("dataValue");

                                    loadShareLink(context, id, clueAcId, iv_wechat);
                                } catch (Exception e) {
                                    Logger.logDebug("ShareDialog", "===========getActId Exception：" + e.getMessage());
                                }
                            }

                        }

                        @Override
                        public void onFailure(Throwable error, String errorMsg) {
                            Logger.logDebug("ShareDialog", "===========getActId 请求onFailure：" + error.getMessage());
                            loadShareLink(context, id, "", iv_wechat);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // If building or posting the request throws, the link is still requested, without a
            // clueAcId.
            loadShareLinkCard(context, id, "", iv_wechat);
            Logger.logError("ShareDialog", "===========getActId 请求异常：" + e.getMessage());
        }
    }

    /**
     * Requests the share link with type "6", adding clueAcId only when it is non-empty. It then
     * loads miniCodeLink from the response into the given ImageView with the QR placeholder.
     * Failures are only logged, leaving whatever image is already shown.
     */
    public static void loadShareLinkCard(Context context, String id, String clueAcId, ImageView iv_wechat) {
        try {
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("id", id);
            paramsMap.put("type", "6");
            if (!TextUtils.isEmpty(clueAcId)) {
                paramsMap.put("clueAcId", clueAcId);
            }
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/share/link", paramsMap);
            Logger.logDebug("ShareDialog", "===========getShareLinkCard 请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient()
                    .post(apiRequest.url, apiRequest.body, new HttpCallback() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            Logger.logDebug("ShareDialog", "===========getShareLinkCard 请求onSuccess：" + content);
                            ApiResponse response = ResponseParser.parseObjectResponse(content);
                            try {
                                if (response.isSuccess()) {
                                    String link = response.getDataObject().optString("miniCodeLink");
                                    RequestOptions requestOptionsWeChat = new RequestOptions()
                                            .placeholder(R.drawable.ic_device_rptp)
                                            .error(R.drawable.ic_device_rptp);
                                    Glide.with(context).load(link).apply(requestOptionsWeChat).into(iv_wechat);
                                }
                            } catch (Exception e) {
                                Logger.logException("===========getShareLinkCard onSuccess Exception：" + e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(Throwable error, String errorMsg) {
                            Logger.logDebug("ShareDialog", "===========getShareLinkCard 请求onFailure：" + error.getMessage());
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("ShareDialog", "===========getShareLink 请求异常：" + e.getMessage());
        }
    }

    /**
     * Saves a Base64 image directly when both storage permissions are already granted; otherwise
     * it shows an explanation dialog first. Cancelling with request code -999 gives a toast, while
     * any other code shares the image without saving it. Confirming goes through saveImage to
     * saveImageToAlbum, which makes the system request.
     */
    public static void checkStoragePermissionAndSave(Activity activity, String imageData, int requestCode) {
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            saveImageToAlbum(activity, imageData, requestCode);
        } else {
            //先说明权限用途，再申请
            PermissionDialog.show(activity, "保存图片到相册功能", new String[]{"存储"}, new PermissionDialog.PermissionCallback2() {
                @Override
                public void onCancel() {
                    if (requestCode == -999) {
                        ToastUtil.show("没有开启存储卡访问权限");
                    } else {
                        WeChatShare.getInstance().shareImage(imageData, requestCode);
                    }
                }

                @Override
                public void onConfirm() {
                    saveImage(activity, imageData, requestCode);
                }
            });
        }
    }

    /**
     * Shows a generated long picture in the open share sheet. When the sheet is not showing, the
     * data is dropped and the mode left as it was. Otherwise the mode and data are stored first,
     * so the album and moments handlers can use them. The image is then decoded on an io thread,
     * and the main thread switches the preview to the scroll view, hides the WeChat button and
     * card previews, and shows the album button. The loading dialog is dismissed on completion.
     */
    public static void showLongPicPreview(String base64Png) {
        try {
            if (shareDialog == null || !shareDialog.isShowing()) {
                longPicBase64 = null;
                return;
            }
            ShareDialog.setLongPicMode(true);
            ShareDialog.longPicBase64 = base64Png;

            // Views are looked up by id in the showing dialog, because the locals from
            // showShareDialog are not kept anywhere.
            ImageView iv_share_card_long = shareDialog.findViewById(R.id.iv_share_card_long);
            TextView tv_share_title = shareDialog.findViewById(R.id.tv_share_title);
            LinearLayout ll_share_red_button = shareDialog.findViewById(R.id.ll_share_red_button);
            LinearLayout ll_share_guide_gen = shareDialog.findViewById(R.id.ll_share_guide_gen);
            LinearLayout ll_share_card_wechat = shareDialog.findViewById(R.id.ll_share_card_wechat);
            LinearLayout ll_share_card = shareDialog.findViewById(R.id.ll_share_card);
            LinearLayout ll_share_blue = shareDialog.findViewById(R.id.ll_share_blue);
            ScrollView sv_share_card = shareDialog.findViewById(R.id.sv_share_card);
            LinearLayout ll_share_card_ablum = shareDialog.findViewById(R.id.ll_share_card_ablum);
            // 主线程外准备 Bitmap，主线程只负责 setImageBitmap
            io.reactivex.Observable.create(new ObservableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(ObservableEmitter<Bitmap> emitter) {
                    Bitmap originalBitmap = MediaPathUtils.decodeBase64Bitmap(base64Png);
                    try {
                        Bitmap displayBitmap = Bitmap.createBitmap(originalBitmap);
                        emitter.onNext(displayBitmap);
                    } catch (Exception e) {
                        Logger.logError("ShareDialog", "长截图base64ToBitmap Exception：" + e.getMessage());
                        emitter.onNext(null);
                    }
                    emitter.onComplete();
                }
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            iv_share_card_long.setImageBitmap(bitmap);
                            sv_share_card.setVisibility(View.VISIBLE);
                            tv_share_title.setText("分享图片至");
                            //隐藏其他分享布局
                            ll_share_red_button.setVisibility(View.GONE);
                            ll_share_guide_gen.setVisibility(View.GONE);
                            ll_share_card_wechat.setVisibility(View.GONE);
                            ll_share_card.setVisibility(View.GONE);
                            ll_share_blue.setVisibility(View.GONE);
                            //显示保存按钮
                            ll_share_card_ablum.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.logError("ShareDialog", "长截图加载失败：" + e.getMessage());
                            ToastUtil.show("生成长图异常，请稍后再试");
                        }

                        @Override
                        public void onComplete() {
                            ShareDialog.dismissLoading();
                        }
                    });
        } catch (Exception e) {
            Logger.logError("ShareDialog", "======>showShareDialogLongPic Exception:" + e.getMessage());
            ToastUtil.show("生成长图异常，请稍后再试");
        }
    }


    /**
     * Both are null-safe and idempotent: show runs only when not yet showing, dismiss only when
     * showing.
     */
    public static void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }


    public static void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Adapter for the script list. Each bound row registers ll_hua_shu as a clickable child and
     * sets its text with a transparent highlight, so tapping the expand link leaves no colored
     * background. The text is collapsed once it has been laid out.
     */
    public static class TextItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public TextItemAdapter(List<String> data) {
            super(R.layout.dialog_hua_shu_item, data);
        }

        @Override
        public void convert(BaseViewHolder holder, final String item) {
            holder.addOnClickListener(R.id.ll_hua_shu);
            final TextView tv_hua_shu_item = (TextView) holder.getView(R.id.tv_hua_shu_item);
            tv_hua_shu_item.setText(item);
            tv_hua_shu_item.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
            tv_hua_shu_item.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself so it runs once per bind. Returning false skips
                    // this frame, so the full text is not drawn before the three-line form
                    // replaces it.
                    tv_hua_shu_item.getViewTreeObserver().removeOnPreDrawListener(this);
                    ShareDialog.expandText(tv_hua_shu_item, item);
                    return false;
                }
            });
        }
    }

    public static boolean isLongPicMode() {
        return longPicMode;
    }

    /**
     * Returns the value it stored, so callers can set and test in one expression.
     */
    public static boolean setLongPicMode(boolean mode) {
        longPicMode = mode;
        return mode;
    }

    public static String getLongPicBase64() {
        return longPicBase64;
    }

    /**
     * Goes straight to saveImageToAlbum without the granted check; used after the explanation
     * dialog is confirmed.
     */
    public static void saveImage(Activity activity, String imageData, int requestCode) {
        saveImageToAlbum(activity, imageData, requestCode);
    }

    public static AlertDialog getBusinessCardDialog() {
        return businessCardDialog;
    }

    public static AlertDialog getShareDialog() {
        return shareDialog;
    }

    public static void showHuaShuPanel(Context context, String isShareCard, LinearLayout shareCard, TextView editView, String shareURL, String shareTitle, String shareIconURL, String shareContent, String isOnlyShareImage, String isDownLoadImage, String shareImageData, String objectId, String shareType, String shareUser, String slogan) {

        showHuaShuDialog(context, isShareCard, shareCard, editView, shareURL, shareTitle, shareIconURL, shareContent, isOnlyShareImage, isDownLoadImage, shareImageData, objectId, shareType, shareUser, slogan);
    }

    public static void saveView(Context context, View view) {
        saveViewAsImage(context, view);
    }

    public static AlertDialog getHuaShuDialog() {
        return huaShuDialog;
    }

    public static void loadActIdImage(Context context, String id, ImageView iv_wechat) {
        loadActId(context, id, iv_wechat);
    }

    /**
     * Entry point for Base64 image saves. Request code -999 toasts the outcome; any other value is
     * passed to shareImage after saving, or directly when saving cannot happen.
     */
    public static void saveImageWithPermission(Activity activity, String imageData, int requestCode) {
        checkStoragePermissionAndSave(activity, imageData, requestCode);
    }

    /**
     * Replaces the stored loading dialog and returns the same instance.
     */
    public static LoadingDialog setLoadingDialog(LoadingDialog loadingDialog) {
        ShareDialog.loadingDialog = loadingDialog;
        return loadingDialog;
    }

    /**
     * Asks for both storage permissions through RxPermissions.request, which emits a single
     * Boolean that is true only when all are granted; StoragePermissionCallback handles it. An
     * error in the request toasts for code -999 and otherwise shares the image unsaved. The
     * activity must be a FragmentActivity.
     */
    @SuppressLint("CheckResult")
    public static void saveImageToAlbum(Activity activity, String imageData, int requestCode) {
        RxPermissions rxPermissions = new RxPermissions((FragmentActivity) activity);
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new StoragePermissionCallback(imageData, activity, requestCode), new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable th) throws Exception {
                Logger.logMessage("=======>Exception:" + th.getMessage());
                if (requestCode == -999) {
                    ToastUtil.show("图片保存失败！");
                } else {
                    WeChatShare.getInstance().shareImage(imageData, requestCode);
                }
            }
        });
    }

    /**
     * Saves a view as a PNG in Pictures under external storage, named by the current time in
     * milliseconds. tv_share_edit, when the view contains one, is hidden before drawing and shown
     * again on success or failure. Drawing happens on the main thread, as subscribeOn targets it,
     * while the file write runs on an io thread. The toast and media scan run back on the main
     * thread.
     */
    @SuppressLint("CheckResult")
    public static void saveViewAsImage(final Context context, final View view) {
        final TextView tv_share_edit = view.findViewById(R.id.tv_share_edit);
        if (tv_share_edit != null) {
            tv_share_edit.setVisibility(View.INVISIBLE);
        }
        io.reactivex.Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {
                //从View中取得Bitmap
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
                emitter.onNext(bitmap);
                emitter.onComplete();
            }
        })
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(new io.reactivex.functions.Function<Bitmap, File>() {
            @Override
            public File apply(Bitmap bitmap) throws Exception {
                File sdDirRoot = Environment.getExternalStorageDirectory();
                //存储路径
                File sdDir = new File(sdDirRoot, "/Pictures/");
                if (!sdDir.exists()) {
                    sdDir.mkdirs();
                }
                //拼接文件名称
                String fileName = System.currentTimeMillis() + ".png";
                File pathFile = new File(sdDir, fileName);
                boolean success = ImageUtils.save(bitmap, pathFile.getAbsolutePath(), Bitmap.CompressFormat.PNG);
                if (success) {
                    return pathFile;
                } else {
                    // A failed save goes to onError and its failure toast.
                    throw new java.io.IOException("save failed: " + pathFile);
                }

            }
        })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final File savePathFile) {
                        if (tv_share_edit != null) {
                            tv_share_edit.setVisibility(View.VISIBLE);
                        }
                        String message = "图片保存失败！";
                        if (savePathFile != null) {
                            message = "图片已保存至相册！";
                        }
                        //通知媒体库刷新相册
                        if (savePathFile != null) {
                            // The media scan makes the saved PNG visible to gallery apps; the
                            // toast does not wait for it.
                            MediaScannerConnection.scanFile(context, new String[]{savePathFile.getAbsolutePath()}, new String[]{"image/png"}, null);
                        }

                        ToastUtil.show(message);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (tv_share_edit != null) {
                            tv_share_edit.setVisibility(View.VISIBLE);
                        }

                        Logger.logError("viewShot", "viewShot onError:" + e.getMessage());
                        ToastUtil.show("图片保存失败！");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
