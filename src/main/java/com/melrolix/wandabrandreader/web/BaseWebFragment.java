/*
 * Base for fragments that host a WebView and talk to its page in both directions. addJsBridge
 * exposes a JsBridge to the page. Page calls to exec or execSync are routed by their "action"
 * field to a JsPlugin found through RouteNavigator, and native code pushes events back by loading
 * a javascript: URL. Lifecycle hooks send page show and hidden events, a debounced network
 * callback registered in onCreate sends network-change events, and ShareEvent results from the
 * EventBus go to the page's shareBack function. onDestroy releases every entry in callbacks,
 * unregisters the network callback and cancels any pending notification.
 */
package com.melrolix.wandabrandreader.web;

import app.logging.AppLog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import web.jsbridge.EventNames;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.melrolix.wandabrandreader.base.BaseFragment;

import plugin.JsPlugin;
import share.ShareManager.ShareEvent;
import router.RouteNavigator;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BaseWebFragment extends BaseFragment {

    /**
     * Simple name of the runtime subclass, not of BaseWebFragment itself.
     */
    public final String tag = getClass().getSimpleName();

    /**
     * Set in onAttach by casting the context, so this fragment must be attached to an Activity.
     * Plugins receive it as their host.
     */
    public Activity activity;

    /**
     * Created in onCreate. exec posts plugin work onto it, so asynchronous calls run on this
     * handler's thread rather than the WebView's bridge thread.
     */
    public Handler webHandler;

    public JsBridge jsBridge;

    public NetworkChangeCallback networkCallback;

    /**
     * Every value is released in onDestroy. The keys are not read in this class.
     */
    public Map<String, Releasable> callbacks = new HashMap<>();

    public Map<String, Object> extraParams;

    public String lastUrl = "";

    /**
     * One-shot flag: when true, the next onResume or onPause skips its page event and then clears
     * the flag.
     */
    public boolean jsEventSuppressed = false;

    public interface Releasable {
        void release();
    }


    @Override
    public int getLayoutId() {
        // Returns 0, so a subclass that keeps BaseFragment's onCreateView must override this with
        // a real layout.
        return 0;
    }

    @Override
    public void initViews(View rootView) {
    }


    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    /**
     * 为 WebView 注入 JS 桥
     */
    public void addJsBridge(WebView webView) {
        jsBridge = new JsBridge(webView, this);
        // The page reaches the bridge as window.AndroidMsJSBridge. On API 17 and above, only the
        // methods marked @JavascriptInterface (exec and execSync) are callable from JavaScript.
        webView.addJavascriptInterface(jsBridge, "AndroidMsJSBridge");
    }

    @SuppressLint("MissingPermission")
    public final void registerNetworkCallback() {
        //注册网络状态变化监听器
        try {
            // registerDefaultNetworkCallback exists only from API 24, hence this check here as
            // well as the one in onCreate.
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                AppLog.debug("网络状态变化监听 注册一个监听器>>>");
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    networkCallback = new NetworkChangeCallback();
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, leaving the page without network-change events.
            e.printStackTrace();
            AppLog.error("注册网络状态变化监听器 " + e.getMessage());
        }
    }

    public final void unregisterNetworkCallback() {
        //取消注册网络状态变化监听器
        try {
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    // Skipped when no callback was ever created, for example below API 24.
                    if (networkCallback != null) {
                        connectivityManager.unregisterNetworkCallback(networkCallback);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLog.error("取消注册网络状态变化监听器 " + e.getMessage());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;

        // Registered here, and again in onViewCreated only after onDestroyView has unregistered
        // it. Events therefore reach the fragment before its first view exists and whenever it has
        // a view.
        EventBus.getDefault().register(this);
        AppLog.error("ShareEvent=222===>register");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // main thread for fragments. handleMessage adds nothing to the default behaviour.
        webHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            registerNetworkCallback();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null value in the map would throw here, before the network callback is torn down.
        for (Map.Entry<String, Releasable> entry : callbacks.entrySet()) {
            entry.getValue().release();
        }
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            unregisterNetworkCallback();
        }
        // Drops a notification still waiting out its 2000 ms delay, so no event reaches the page
        // after destruction.
        if (networkCallback != null) {
            networkCallback.handler.removeCallbacks(networkCallback.notifyRunnable);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onAttach and onViewCreated. While the view is destroyed,
        // no ShareEvent arrives.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShareEvent eventMessage) {
        AppLog.error("ShareEvent=222===>" + eventMessage.code);
        AppLog.error("ShareEvent=getContext===>" + (getContext() instanceof H5WebActivity));
        // Only a host that is an H5WebActivity passes the share result on, as the only argument of
        // the page's shareBack.
        if (getContext() instanceof H5WebActivity) {
            if (jsBridge != null) {
                jsBridge.callShareBack(eventMessage.code);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.jsBridge != null) {
            // For example, with jsEventSuppressed true, onPause sends nothing and clears the flag,
            // so the next onResume sends EVENT_PAGE_SHOW as usual.
            if (!this.jsEventSuppressed) {
                this.jsBridge.sendEventToJs(EventNames.EVENT_PAGE_SHOW, new JsonObject());
            }
            this.jsEventSuppressed = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (this.jsBridge != null) {
            if (!this.jsEventSuppressed) {
                this.jsBridge.sendEventToJs(EventNames.EVENT_PAGE_HIDDEN, new JsonObject());
            }
            this.jsEventSuppressed = false;
        }
    }

    /**
     * An inner class, so exec can reach the outer fragment's webHandler and activity. The fragment
     * field is handed to every plugin.
     */
    public class JsBridge {
        public WebView webView;

        public BaseWebFragment fragment;

        public JsBridge(WebView webView, BaseWebFragment baseWebViewFragment) {
            this.webView = webView;
            this.fragment = baseWebViewFragment;
        }

        /**
         * 向 JS 发送交互事件
         */
        public void sendEventToJs(final String eventName, final Object jsonObject) {
            try {
                // Builds {"action": eventName, "parameter": jsonObject}, URL-encodes it as UTF-8
                // and Base64-encodes the result so it fits inside a single-quoted JavaScript
                // string. The JavaScript try/catch makes a page without MsJSBridge ignore the
                // call.
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("action", eventName);
                jsonObject1.put("parameter", jsonObject);
                String encodeEventName = URLEncoder.encode(jsonObject1.toString(), "utf-8");
                byte[] encodeEventNameBytes = encodeEventName.getBytes("utf-8");
                String base64EventName = Base64.encodeToString(encodeEventNameBytes, Base64.DEFAULT);
                String uriEventName = "javascript:try{MsJSBridge.receiveEventActionFromNative('" + base64EventName + "')}catch(e){}";
                webView.loadUrl(uriEventName);
                // Also passes the same URL to the Sensors Data JS hook. Encoding failures are only
                // printed.
                JSHookAop.loadUrl(webView, uriEventName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void callShareBack(int code) {
            // The code is inserted as a bare number, so a code of 0 becomes shareBack(0). The
            // result is ignored because no callback is given.
            String shareUrlEventName = "javascript:shareBack(" + code + ")";
            webView.evaluateJavascript(shareUrlEventName, null);
        }

        /**
         * 供 H5 调用的异步方法
         */
        @JavascriptInterface
        public void exec(final String json) {
            // WebView calls interface methods on its own background thread. The work is posted to
            // webHandler, so exec returns to the page at once with no result.
            webHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jo = new JSONObject(json);
                        String action = jo.getString("action");
                        // The action picks the route; for example, the action "share" looks up
                        // "/MsJSPlugin/share". Invalid JSON, a missing "action" key or any plugin
                        // failure ends in the catch block and is only logged.
                        JsPlugin jsPlugin = (JsPlugin) RouteNavigator.getInstance().build("/MsJSPlugin/" + action).navigation(activity);
                        AppLog.debugWithTag("MsJSPlugin", "JS插件=" + jsPlugin.getClass().getSimpleName() + " 单例模式=" + jsPlugin.singleton);
                        // A singleton plugin is reused as returned. Otherwise a fresh instance of
                        // the same class is made by reflection, which needs an accessible
                        // no-argument constructor, so no state carries over between calls.
                        if (jsPlugin.singleton) {
                            jsPlugin.exec(activity, fragment, webView, json);
                        } else {
                            JsPlugin jsPlugin2 = (JsPlugin) Class.forName(jsPlugin.getClass().getName()).newInstance();
                            jsPlugin2.exec(activity, fragment, webView, json);
                        }
                    } catch (Exception e) {
                        AppLog.error("BaseWebFragment>>AndroidMsJSBridge>>exec>>>>Exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * 供 H5 调用的同步方法
         */
        @JavascriptInterface
        public String execSync(String json) {
            // Runs directly on the WebView's bridge thread, so the page's JavaScript waits until
            // the plugin returns. Any failure leaves the result null.
            String result = null;
            try {
                JSONObject jo = new JSONObject(json);
                String action = jo.getString("action");
                JsPlugin jsPlugin = (JsPlugin) RouteNavigator.getInstance().build("/MsJSPlugin/" + action).navigation(activity);
                AppLog.debugWithTag("MsJSPlugin", "JS插件=" + jsPlugin.getClass().getSimpleName() + " 单例模式=" + jsPlugin.singleton);
                if (jsPlugin.singleton) {
                    result = jsPlugin.execSync(activity, fragment, webView, json);
                } else {
                    JsPlugin jsPlugin2 = (JsPlugin) Class.forName(jsPlugin.getClass().getName()).newInstance();
                    result = jsPlugin2.execSync(activity, fragment, webView, json);
                }
            } catch (Exception e) {
                AppLog.error("BaseWebFragment>>AndroidMsJSBridge>>exec>>>>Exception: " + e.getMessage());
                e.printStackTrace();
            }
            return result;
        }

    }

    /**
     * 网络状态变化监听器
     */
    public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

        /**
         * 上一次的网络状态
         */
        public String lastNetworkState = "";

        /**
         * Built during registerNetworkCallback, which onCreate calls, so it uses the main looper.
         * Network callbacks arrive on another thread and only schedule work here.
         */
        public Handler handler = new Handler();

        public Runnable notifyRunnable = new Runnable() {
            @Override
            public void run() {
                //发送网络状态变化事件通知前端
                AppLog.debug("网络状态变化监听 发送事件通知给前端>>>");
                // Reads the outer fragment's bridge at run time, so nothing is sent if addJsBridge
                // was never called.
                if (BaseWebFragment.bridgeOf(BaseWebFragment.this) != null)
                    BaseWebFragment.bridgeOf(BaseWebFragment.this).sendEventToJs(EventNames.EVENT_NETWORK_CHANGED, new JsonObject());
            }
        };

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            AppLog.debug("网络状态变化监听(onAvailable)");
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            AppLog.debug("网络状态变化监听(onCapabilitiesChanged)：" + networkCapabilities.toString());
            // Repeated callbacks with the same network type are ignored. A change cancels any
            // pending notification and restarts the 2000 ms delay, so three changes within two
            // seconds produce a single event 2 s after the last one.
            String networkState = String.valueOf(NetworkUtils.getNetworkType());
            if (!lastNetworkState.equals(networkState)) {
                lastNetworkState = networkState;
                handler.removeCallbacks(notifyRunnable);
                handler.postDelayed(notifyRunnable, 2000);
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            AppLog.debug("网络状态变化监听(onLost)");
            // The "onLost" marker makes a loss count once. The next capabilities change then
            // compares against the marker and counts as a new state.
            if (!lastNetworkState.equals("onLost")) {
                lastNetworkState = "onLost";
                handler.removeCallbacks(notifyRunnable);
                handler.postDelayed(notifyRunnable, 2000);
            }
        }
    }

    /**
     * 获取H5页面的 Activity
     */
    public static Activity activityOf(BaseWebFragment webViewFragment) {
        // Each static accessor returns the field as it stands, which is null when it is not set
        // yet.
        return webViewFragment.activity;
    }

    /**
     * 获取H5页面的 Handler
     */
    public static Handler handlerOf(BaseWebFragment webViewFragment) {
        return webViewFragment.webHandler;
    }

    /**
     * 获取H5页面的 JsBridge
     */
    public static JsBridge bridgeOf(BaseWebFragment webViewFragment) {
        return webViewFragment.jsBridge;
    }

    /**
     * 获取H5页面的 JsBridge 中的 WebView
     */
    public static WebView webViewOf(JsBridge jsBridge) {
        return jsBridge.webView;
    }

    /**
     * 获取H5页面的 JsBridge 中的 BaseWebFragment
     */
    public static BaseWebFragment fragmentOf(JsBridge jsBridge) {
        return jsBridge.fragment;
    }

}
