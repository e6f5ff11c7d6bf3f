/*
 * Hosts an H5 page in a web view inside a fragment. The arguments supply the URL, title, title-bar
 * visibility and loading-bar offset, and initData installs the web view and chrome clients before
 * calling loadUrl. A login URL starts a flow that wipes cookies, intercepts the OAuth redirect and
 * passes its code, state and user name to PermissionManager.login3, finishing the activity on
 * success. The chrome client drives the progress bar, title, file picking and fullscreen video,
 * while load errors set hasError and swap the web view for an error panel that retry or back
 * navigation clears.
 */
package com.melrolix.wandabrandreader.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.utils.UIUtils;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import app.permission.PermissionManager;
import app.permission.UserManager;

import route.AppNavigator;

import kotlin.Unit;

import api.ApiHelper;
import api.ServerConfig;

import app.logging.Logger;
import n7.PayloadEncoder;
import utils.ToastUtil;
import n7.WindowStyleUtil;

import app.preview.PictureLauncher;

import web.jsbridge.WebFragment;

import storage.CacheCleaner;

public class H5WebFragment extends WebFragment {
    public View rootView;
    public LinearLayout contentLayout;
    public RelativeLayout errorLayout;
    public ImageView backButton;
    public TextView titleView;
    public ProgressBar progressBar;
    public H5WebView webView;
    /**
     * Both dimensions are -1 (match parent), so the video holder fills the decor view and the
     * custom view fills the holder.
     */
    public static final FrameLayout.LayoutParams fullscreenLayoutParams = new FrameLayout.LayoutParams(-1, -1);
    /**
     * Pending file-chooser result, set in onShowFileChooser and delivered and nulled by the picker
     * callbacks or by onActivityResult, whichever completes the pick.
     */
    public ValueCallback<Uri[]> filePathCallback;

    public String url = "";
    /**
     * Value of the login URL's redirect_uri parameter; navigations starting with it are
     * intercepted as the end of the login flow.
     */
    public String loginRedirectUrl;
    /**
     * Set only when the start URL begins with the login URL; makes back navigation with no history
     * close every activity instead of just this one.
     */
    public boolean isLoginRedirect;
    public String title = "";

    public final String logTag = H5WebFragment.class.getName();
    public final int type = 1;

    /* 自定义视图 */
    public View customView;
    /**
     * Holder added to the activity's decor view while a video plays fullscreen; it is removed and
     * nulled by hideCustomView.
     */
    public FrameLayout fullscreenContainer;
    /**
     * Callback for the current fullscreen view, told the view is hidden when hideCustomView runs.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;

    public ImageView errorIcon;
    public TextView errorTitleView;
    public TextView errorMessageView;
    public TextView retryButton;
    /**
     * True from showErrorView until retry or back navigation resets it; while true, onPageFinished
     * leaves the web view hidden behind the error panel.
     */
    public boolean hasError = false;
    /**
     * Bundle key under which newInstance2 stores the parameters that initData reads back.
     */
    public static String webParamsKey = "webParams";
    /**
     * Set when the start URL begins with ApiHelper.taskUrl, so leaving the page with no history
     * left also clears the local cache.
     */
    public boolean needsLoginExit;


    /**
     * Stores the parameter bean in the fragment arguments; nothing is applied until initData reads
     * it.
     */
    public static H5WebFragment newInstance2(WebParamsBean webParamsBean) {
        H5WebFragment fragment = new H5WebFragment();
        Bundle args = new Bundle();
        args.putParcelable(webParamsKey, webParamsBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_h5web;
    }

    @Override
    public void initView(View view) {
        try {
            // Any failure while styling the window is swallowed so the view setup below still
            // runs.
            WindowStyleUtil.apply(getActivity());
        } catch (Exception e) {
        }
        //根据状态栏高度
        rootView = view.findViewById(R.id.rootView);
        // The top spacer is given exactly the status bar height so the title bar sits just below
        // the status bar.
        rootView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight(getActivity())));
        contentLayout = view.findViewById(R.id.contentLayout);
        errorLayout = view.findViewById(R.id.errorLayout);
        backButton = view.findViewById(R.id.backImageButton);
        titleView = view.findViewById(R.id.titleTextView);
        progressBar = view.findViewById(R.id.progressBar);
        webView = view.findViewById(R.id.webView);
        errorIcon = view.findViewById(R.id.errorIcon);
        errorTitleView = view.findViewById(R.id.errorTitleTextView);
        errorMessageView = view.findViewById(R.id.errorMessageTextView);
        retryButton = view.findViewById(R.id.retryButton);

        // Appends an app marker to the default user agent so pages can tell they run inside this
        // app.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString()+" wdbapp 1.4.0");
        // Hands the configured web view to the inherited attachBridge after the user agent is set.
        attachBridge(webView);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        // One listener serves both buttons and switches on the view id; the tracking call after
        // the switch runs for every click.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.backImageButton:
                        goBackOrFinish();
                        break;
                    case R.id.retryButton:
                        // The flag is cleared before reloading so that onPageFinished makes the
                        // web view visible again once the page loads.
                        hasError = false;
                        errorLayout.setVisibility(View.GONE);
                        webView.reload();
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        backButton.setOnClickListener(onClickListener);
        retryButton.setOnClickListener(onClickListener);
    }

    /**
     * Hiding animates through a delayed transition on the content layout, while showing is applied
     * immediately.
     */
    public void setContentHidden(boolean isHidden) {
        if (isHidden) {
            //使用动画隐藏
            TransitionManager.beginDelayedTransition(contentLayout);
            contentLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void initData() {
        // The parameters are applied only when the arguments and the bean exist; otherwise url
        // stays empty and loadUrl loads nothing.
        if (getArguments() != null) {
            WebParamsBean webParamsBean = getArguments().getParcelable(webParamsKey);
            if (webParamsBean != null) {
                url = TextUtils.isEmpty(webParamsBean.getUrl()) ? "" : webParamsBean.getUrl();
                // Extra params come from App.paramCache by the bean's key and stay null when
                // either the key or the cache is missing.
                params = webParamsBean.getParamsKey() == null || App.paramCache == null ? null : App.paramCache.get(webParamsBean.getParamsKey());
                // The login URL prefix depends on the environment: production uses the auth host's
                // authorize endpoint and other environments use a portal test page, both
                // redirecting back to the portal.
                String loginUrl=ServerConfig.isProduction()?ServerConfig.getAuthHost()+"/idp/oauth2/authorize?redirect_uri="+ServerConfig.getPortalHost()+"/app/login":ServerConfig.getPortalHost()+"/app/#/pageCs?redirect_uri="+ServerConfig.getPortalHost()+"/?code=1&state=1&userName";
                //登录页面：不使用缓存并清除cookie
                if (url.startsWith(loginUrl)) {
                    isLoginRedirect = true;
                    loginRedirectUrl = getUrlParam("redirect_uri", url);
                    // Login pages bypass the cache, and the cookies are cleared here before
                    // setCookies below writes the token cookies again.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                    clearCookies();
                    Logger.info(logTag,"webview-loginRedirectUrl："+loginRedirectUrl);
                } else if (url.startsWith(ApiHelper.taskUrl)) {
                    //退出时清空本地缓存
                    needsLoginExit = true;
                }
                title = TextUtils.isEmpty(webParamsBean.getTitle()) ? "" : webParamsBean.getTitle();
                if (!webParamsBean.isShowTitleBar()) {
                    setContentHidden(true);
                }
                //如果设置了高度，自定义loading位置
                int state_height = webParamsBean.getLoadingTopMargin();
                // A positive top margin moves the progress bar down, for example 120 sets its
                // topMargin to 120 pixels; zero or a negative value keeps the layout default.
                if (state_height > 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) progressBar.getLayoutParams();
                    layoutParams.topMargin = state_height;
                    progressBar.setLayoutParams(layoutParams);
                }
            }
        }
        titleView.setText(title);

        //设置cookie
        setCookies();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info(logTag,"webview-shouldOverrideUrlLoading："+url);
                // When a login flow reaches its redirect target, the page is not loaded; instead
                // the code, state and userName parameters are sent to PermissionManager.login3
                // while a loading dialog blocks the screen.
                if (isLoginRedirect && url.startsWith(loginRedirectUrl)) {
                    view.clearCache(true);
                    LoadingDialog loadingDialog=new LoadingDialog(getContext());
                    loadingDialog.show();
                    PermissionManager.login3(getUrlParam("code", url), getUrlParam("state", url), getUrlParam("userName", url), new PermissionManager.PermissionCallback2() {
                        @Override
                        public void onResult(boolean pass, String message) {
                            loadingDialog.dismiss();
                            if(pass){
                                //跳转到首页
                                AppNavigator.navigateFromUrl("/app/MainActivity");
                                Activity activity = getActivity();
                                if (activity != null) {
                                    activity.setResult(Activity.RESULT_OK);
                                    activity.finish();
                                }
                            }else {
                                //登录验证失败
                                ToastUtil.show(message);
                                // Only production restarts the login; other environments just show
                                // the failure message.
                                if(ServerConfig.isProduction()){
                                    clearCookies();
                                    String clientId="YOUR_CLIENT_ID";
                                    String targetUrl=ServerConfig.getPortalHost()+"/app/login/";
                                    // A fresh random state is generated for each retry, and the
                                    // whole authorize URL is URL-encoded so it can travel as the
                                    // single redirctToUrl value of the redirect URL.
                                    String state= UUID.randomUUID().toString();
                                    String authUrl=ServerConfig.getAuthHost()+"/idp/oauth2/authorize?redirect_uri=" + targetUrl +
                                            "&state=" + state + "&client_id=" + clientId +
                                            "&response_type=code";
                                    try {
                                        authUrl = URLEncoder.encode(authUrl, "UTF-8");
                                    } catch (Exception e) {
                                    }
                                    String loginUrl = ServerConfig.getAuthHost()+"/idp/profile/OAUTH2/Redirect/GLO?redirctToUrl=" +
                                            authUrl +
                                            "&redirectToLogin=true&entityId=" + clientId;
                                    view.loadUrl(loginUrl);
                                    JSHookAop.loadUrl(view,loginUrl);
                                }
                            }
                        }
                    });

                    // Returning true keeps the web view from loading the redirect page itself.
                    return true;
                }

                // URLs whose scheme does not start with http are handed to other apps; clearing
                // the component and selector and adding the browsable category limits matches to
                // activities that accept browsable links.
                if (!url.startsWith("http") && !url.startsWith("https")) {
                    try {
                        // 以下固定写法
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                    // The web view never loads such a URL, even when no app could open it and the
                    // exception is ignored.
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancels the load on any SSL error, so the page does not proceed.
                handler.cancel();
            }

            @Override
            @TargetApi(Build.VERSION_CODES.M)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.info(logTag, "webview加载失败-onReceivedError：" + error.getErrorCode() + " " + error.getDescription());
                //6.0以上执行
                if (request.isForMainFrame()) {
                    showErrorView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.info(logTag, "webview加载失败-onReceivedError：" + errorCode + " " + description);
                //6.0以下执行
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    return;
                }
                showErrorView();
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                Logger.info(logTag, "webview加载失败-onReceivedHttpError：" + errorResponse.getStatusCode());
                // HTTP error statuses count only for the main document, with subresource errors
                // only logged.
                if (request.isForMainFrame()) {
                    showErrorView();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The web view stays invisible after showErrorView, so a page that finishes after
                // an error does not cover the error panel.
                if (!hasError) {
                    //加载完成且没有错误时显示
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // A new window gets a child web view added to the current one and returned through
                // the transport message; its client catches the first navigation and opens that
                // URL as a separate web page with a title bar instead of loading it in the child.
                WebView childView = new H5WebView(getContext());
                view.addView(childView);
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(childView);
                resultMsg.sendToTarget();
                childView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        WebParamsBean webParamsBean = new WebParamsBean();
                        webParamsBean.setShowTitleBar(true);
                        webParamsBean.setUrl(url);
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        return true;
                    }
                });
                return true;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                //开启定位权限
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger.info(logTag, "webiew控制台-onConsoleMessage：" + consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Progress 100 hides the bar, while any other value, for example 40, makes a
                // hidden bar visible again and sets it to 40.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (View.GONE == progressBar.getVisibility()) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
                Logger.info(logTag, "webiew加载进度-onProgressChanged：" + progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //获取title
                try {
                    Logger.info(logTag, "webiew加载进度-onReceivedTitle：" + title);
                    // The title is applied only if the current URL does not contain the portal
                    // host string, the title is not empty, and the title is not part of the URL
                    // itself; a null URL throws and is caught below, leaving the title unchanged.
                    if (!view.getUrl().contains("portal.example") && !TextUtils.isEmpty(title) && !view.getUrl().contains(title)) {
                        titleView.setText(title);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            /**
             * 全屏播放
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Logger.info(logTag, "onShowCustomView");
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                Logger.info(logTag, "onHideCustomView");
                hideCustomView();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // The callback is stored on the fragment before any picker starts, because the
                // results come back asynchronously through the methods below or onActivityResult.
                H5WebFragment.this.filePathCallback = filePathCallback;
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    String acceptTypes = "";
                    for (int i = 0; i < fileChooserParams.getAcceptTypes().length; i++) {
                        if (i == fileChooserParams.getAcceptTypes().length - 1) {
                            acceptTypes += fileChooserParams.getAcceptTypes()[i];
                        } else {
                            acceptTypes += fileChooserParams.getAcceptTypes()[i] + ",";
                        }
                    }
                    if (acceptTypes.contains("image")) {
                        PictureLauncher.pickImages(getContext(), 1, this::onImagesPicked);
                    } else if (acceptTypes.contains("video")) {
                        PictureLauncher.pickVideos(getContext(), 1, this::onVideosPicked);
                    } else {
                        // Other types go to a system chooser started with request code 1, which
                        // onActivityResult matches.
                        PictureLauncher.pickFile(H5WebFragment.this, fileChooserParams.createIntent(), 1);
                    }
                } else if (fileChooserParams == null) {
                    PictureLauncher.pickFile(H5WebFragment.this, null, 1);
                } else {
                    // Create an intent from file chooser parameters
                    PictureLauncher.pickFile(H5WebFragment.this, fileChooserParams.createIntent(), 1);
                }
                // Always returns true, telling the web view the fragment will answer through the
                // stored callback.
                return true;
            }

            // An empty or null pick answers with an empty array so the page's file input is
            // released, and the callback is nulled so a delivered result is never sent twice.
            private Unit onVideosPicked(List pickedFiles, List otherFiles) {
                if (pickedFiles == null || pickedFiles.size() == 0) {
                    filePathCallback.onReceiveValue(new Uri[]{});
                } else {
                    filePathCallback.onReceiveValue((Uri[]) pickedFiles.toArray(new Uri[0]));
                }
                filePathCallback = null;
                return null;
            }

            private Unit onImagesPicked(List pickedFiles, List otherFiles) {
                if (pickedFiles == null || pickedFiles.size() == 0) {
                    filePathCallback.onReceiveValue(new Uri[]{});
                } else {
                    filePathCallback.onReceiveValue((Uri[]) pickedFiles.toArray(new Uri[0]));
                }
                filePathCallback = null;
                return null;
            }
        });
        // Downloads are not saved in the app; the URL is opened by an external viewer, and a toast
        // is shown if starting it fails.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                try{
                    Uri uri = Uri.parse(url);
                    // 以下固定写法
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    getContext().startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                    ToastUtil.show("系统没有安装浏览器");
                }

            }
        });
        // The load is started last so the clients, cookies and title above are in place before the
        // first request.
        loadUrl();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one pickFile is started with, and both OK and cancel are forwarded
        // so the page's file input receives an answer.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                    filePathCallback = null;
                }
            }
        }
    }

    @Override
    public void onPause() {
        // Leaves fullscreen video before pausing so the window flags, orientation and holder view
        // are restored.
        hideCustomView();
        super.onPause();
    }

    /**
     * Writes the user token as a cookie for each listed host, named accessToken on most hosts and
     * mapAccessToken on the map and plan hosts; the sync manager is created first so the final
     * sync call has an instance.
     */
    public final void setCookies() {
        //为各域名写入accessToken cookie
        try{
            CookieSyncManager.createInstance(App.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setCookie("portal.example", "accessToken=" + UserManager.getToken()+ "; domain=portal.example");
            cookieManager.setCookie("dev-site.example", "accessToken=" + UserManager.getToken()+ "; domain=dev-site.example");
            cookieManager.setCookie("maps-dev.example", "mapAccessToken=" + UserManager.getToken()+ "; domain=maps-dev.example");
            cookieManager.setCookie("maps.example", "mapAccessToken=" + UserManager.getToken()+ "; domain=maps.example");
            cookieManager.setCookie("plans.example", "mapAccessToken=" + UserManager.getToken() + "; domain=plans.example");
            cookieManager.setCookie("mp-dev.example", "accessToken=" + UserManager.getToken() + "; domain=mp-dev.example");
            cookieManager.setCookie("mp.example", "accessToken=" + UserManager.getToken() + "; domain=mp.example");
            cookieManager.setCookie("uat.example", "accessToken=" + UserManager.getToken() + "; domain=uat.example");
            cookieManager.setCookie("mp-sit.example", "accessToken=" + UserManager.getToken() + "; domain=mp-sit.example");
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Back handling runs in priority order: leave fullscreen video, else go back in web history,
     * else close every activity for a login page, else finish this activity after an optional
     * cache clear.
     */
    public void goBackOrFinish() {
        if (customView != null) {
            hideCustomView();
        } else {
            if (webView != null) {
                if (webView.canGoBack()) {
                    // The error state is reset before going back so the previous page is shown
                    // rather than the error panel.
                    hasError = false;
                    errorLayout.setVisibility(View.GONE);
                    webView.goBack();
                    return;
                } else if (isLoginRedirect) {
                    App.finishAll();
                } else  {
                    if(needsLoginExit){
                        //清除缓存
                        CacheCleaner.clear(true);
                    }
                    // The activity is assumed attached here; getActivity is not null-checked.
                    getActivity().finish();
                }
            }
        }
    }

    public void loadUrl() {
        if (!TextUtils.isEmpty(url)) {
            // For the report-sales page, a JSON object holding the login user name is encoded and
            // appended as the payload parameter, joined with & if the URL already has a query and
            // ? otherwise, so "a?x=1" becomes "a?x=1&payload=…".
            if(url.contains("wic-app-h5/#/auth/reportSales")){
                //用户名编码后作为payload参数
                String userName= UserManager.getUserLoginName();
                String userInfo="{\"userName\":\""+userName+"\"}";
                String encodeUserInfo=PayloadEncoder.encode(userInfo);
                if(url.contains("?")){
                    // The url field itself is updated, so the logged URL and any later reads
                    // include the payload.
                    url=url+"&payload="+encodeUserInfo;
                }else {
                    url=url+"?payload="+encodeUserInfo;
                }
            }
            webView.loadUrl(url);
            JSHookAop.loadUrl(webView,url);
            Logger.info(logTag, "webview 加载URL：" + url);
        }
    }

    public void clearCookies() {
        try {
            CookieSyncManager.createInstance(App.getInstance());
            // Removes every cookie the web view holds, not only the token cookies written by
            // setCookies.
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Logger.error(logTag, "=====>removeAllCookie Exception:" + e.getMessage());
        }
    }

    /**
     * Returns the value of key from url, or an empty string when the key is missing, decoding
     * fails, or the piece has other than one '='.
     */
    public final String getUrlParam(String key, String url) {
        String decodeUrl = "";
        String value = "";
        try {
            // Decodes first, so an encoded parameter is searched in decoded form.
            decodeUrl = URLDecoder.decode(url, "UTF-8");
            // The key is matched as a plain substring, and the first occurrence anywhere in the
            // decoded URL is used.
            if (decodeUrl.indexOf(key) < 0) return value;
            decodeUrl = decodeUrl.substring(decodeUrl.indexOf(key));
            //还有参数时截取
            if (decodeUrl.indexOf("?") > 0) {
                decodeUrl = decodeUrl.substring(0, decodeUrl.indexOf("?"));
            }
            if (decodeUrl.indexOf("&") > 0) {
                decodeUrl = decodeUrl.substring(0, decodeUrl.indexOf("&"));
            }
            String[] params = decodeUrl.split("=");
            // A value that itself holds '=' gives more than two pieces, so an empty string is
            // returned.
            if (params.length == 2) {
                value = params[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "====getUrlParams Exception:" + e.getMessage());
        }
        return value;
    }

    public void onReceiveEvent(int action, String eventInfo, int resId) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置全屏
     */
    public final void setFullscreen(boolean enabled) {
        // Only the 1024 bit of the window flags is masked: enabled clears it and sets portrait,
        // and disabled sets it and sets landscape; showCustomView passes false and hideCustomView
        // passes true.
        int i = enabled ? 0 : 1024;
        try {
            getActivity().getWindow().setFlags(i, 1024);
            if (enabled) {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Exception e) {
        }
    }


    /**
     * 视频全屏容器
     */
    public class FullscreenHolder extends FrameLayout {

        /**
         * Dark-background holder that the fullscreen video view is placed in on top of the
         * activity's decor view.
         */
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.background_dark));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            Log.i("onTouchEvent", "onTouchEvent");
            return super.onTouchEvent(evt);
        }

    }

    public final void showErrorView() {
        try {
            // Offline failures show the no-network panel with a retry button, while other failures
            // show the load-error panel with no retry button.
            if (!NetworkUtils.isConnected()) {
                errorLayout.setVisibility(View.VISIBLE);
                errorIcon.setImageResource(R.mipmap.error_not_network);
                errorTitleView.setText(getResources().getString(R.string.tip_error_not_network_title));
                errorMessageView.setText(getResources().getString(R.string.tip_error_not_network));
                retryButton.setVisibility(View.VISIBLE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                errorIcon.setImageResource(R.mipmap.error_load);
                errorTitleView.setText(getResources().getString(R.string.tip_error_load_title));
                errorMessageView.setText(getResources().getString(R.string.tip_error_load));
                retryButton.setVisibility(View.GONE);
            }
            hasError = true;
            // INVISIBLE rather than GONE hides the page behind the panel while keeping its layout
            // space.
            webView.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Logger.error(logTag, "initErrorView Exception:" + e.getMessage());
        }

    }


    public final void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        try {
            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();

                return;
            }
            // Add the custom view to the root view
            FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
            fullscreenContainer = new FullscreenHolder(getActivity());
            fullscreenContainer.addView(view, fullscreenLayoutParams);
            decor.addView(fullscreenContainer, fullscreenLayoutParams);
            // Stash the current state
            customView = view;

            // customView is set before the window flags and orientation change so hideCustomView
            // can undo them.
            setFullscreen(false);
            // Stash the custom view callback
            customViewCallback = callback;
        } catch (Exception e) {
            android.util.Log.e("showCustomView", "==============>showCustomView:" + e.toString());
        }

    }

    /**
     * 隐藏视频全屏
     */
    public void hideCustomView() {
        try {
            // Check if the full screen custom view is currently shown
            if (customView == null) {
                return;
            }
            setFullscreen(true);
            // Remove the custom view and reset it to null
            FrameLayout decor = (FrameLayout) getActivity().getWindow().getDecorView();
            decor.removeView(fullscreenContainer);
            fullscreenContainer = null;
            customView = null;

            // The page is notified last, after the holder is removed and the state is cleared.
            customViewCallback.onCustomViewHidden();

        } catch (Exception e) {
            android.util.Log.e("hideCustomView", "==============>hideCustomView:" + e.toString());
        }
    }

}
