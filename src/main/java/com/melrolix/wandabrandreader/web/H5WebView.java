/*
 * WebView subclass whose three constructors each call initSettings, so a view built in code or
 * inflated from XML gets the same configuration: JavaScript, DOM and database storage, file
 * access, multiple windows, viewport fitting, autoplay, geolocation, fixed text size and accepted
 * cookies.
 */
package com.melrolix.wandabrandreader.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * 应用内网页统一使用的 WebView：打开 JS（JS 桥 AndroidMsJSBridge 需要）、DOM 存储、
 * 本地 assets 页面、window.open 新窗口和定位
 */
public class H5WebView extends WebView {

    public H5WebView(Context context) {
        super(context);
        initSettings();
    }

    public H5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings();
    }

    public H5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSettings();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // file:///android_asset/ 的日历页面
        settings.setAllowFileAccess(true);
        // window.open 交给 WebChromeClient.onCreateWindow
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Without multiple-window support, a window.open call or a target=_blank link loads in
        // this same view; with it, the request goes to the chrome client instead.
        settings.setSupportMultipleWindows(true);
        // Wide viewport honours the page's viewport meta tag, and overview mode zooms out so a
        // wider page fits the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setGeolocationEnabled(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportZoom(false);
        // Fixed at 100 so the system font-size setting does not rescale page text.
        settings.setTextZoom(100);
        // 登录页和业务页之间共用 cookie
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView instance, so it has to run for every
        // view, which the constructors ensure.
        cookieManager.setAcceptThirdPartyCookies(this, true);
    }
}
