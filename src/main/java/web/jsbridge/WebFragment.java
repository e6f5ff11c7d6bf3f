/*
 * Runs the native side of a hybrid web page. attachBridge exposes a JsBridge to page scripts as
 * "AndroidMsJSBridge", and its exec and execSync route each call's "action" to a JsPlugin at
 * router path "/MsJSPlugin/<action>". In the other direction, lifecycle callbacks, a debounced
 * default-network callback and EventBus subscriptions push page-show, page-hidden, network,
 * logout, share-result and go-back notices into the page through postAction, postEvent and
 * notifyShareBack. The bridge reads the outer activity and handler, which are set in onAttach and
 * onCreate, so page calls depend on both having run.
 */
package web.jsbridge;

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
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.JsonObject;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.web.H5WebActivity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.fragment.BaseFragment;

import jsplugin.ShowShareMenuPlugin;

import router.RouteNavigator;
import app.logging.Logger;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import plugin.JsPlugin;

import account.AccountEvent;

public class WebFragment extends BaseFragment {
    public final String tag = getClass().getSimpleName();
    public JsBridge jsBridge;
    public Handler handler;
    public Map<String, Object> params;
    public String url = "";
    public Activity activity;

    /**
     * Sends a named event through postEvent; before attachBridge has run this does nothing.
     */
    public void dispatchEvent(String eventName, String data) {
        if (jsBridge != null) {
            jsBridge.postEvent(eventName, data);
        }
    }

    public void attachBridge(WebView webView) {
        jsBridge = new JsBridge(webView, this);
        webView.addJavascriptInterface(jsBridge, "AndroidMsJSBridge");
    }

    // When set, the next page show/hide notification to the page is skipped once
    public boolean suppressEvent = false;

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is sent, and the suppression flag is left as it is, until a bridge exists.
        if (jsBridge != null) {

            if (!suppressEvent) {
                // Page show goes out on two channels: as a base64 action to
                // MsJSBridge.receiveEventActionFromNative and as an event to
                // receiveEventFromNative.
                jsBridge.postAction(EventNames.EVENT_PAGE_SHOW, new JsonObject());
                dispatchEvent(EventNames.EVENT_PAGE_SHOW, "");
            }
            // The flag covers one lifecycle call: if it is set before a pause, that pause sends
            // nothing, the flag clears, and the following resume notifies normally.
            this.suppressEvent = false;
        }
    }

    /*----------------------- - - - - 网络状态变化检测 - - - - -------------------------*/
    public NetworkChangeCallback networkCallback;

    /**
     * Called from onCreate, after onAttach has stored activity; each call makes a new callback and
     * overwrites networkCallback, so unregisterNetworkListener only reaches the latest one.
     * Failures are logged, so fragment creation continues.
     */
    @SuppressLint("MissingPermission")
    public final void registerNetworkListener() {
        try {
            // registerDefaultNetworkCallback needs API 24 (N), hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger.info("网络状态变化监听 注册一个监听器>>>");
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    networkCallback = new NetworkChangeCallback();
                    connectivityManager.registerDefaultNetworkCallback(networkCallback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("注册网络状态变化监听器 " + e.getMessage());
        }
    }

    public final void unregisterNetworkListener() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Skips unregistering when registration never produced a callback; any exception
                // from the system service is logged, not thrown.
                if (connectivityManager != null && networkCallback != null)
                    connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("取消注册网络状态变化监听器 " + e.getMessage());
        }
    }

    /**
     * Debounces network changes: a notice is scheduled only when the recorded state text changes,
     * and each change restarts a 2000 ms delay, so a burst yields one postAction. Example: type
     * changes at 0 ms and 500 ms produce one notice at about 2500 ms.
     */
    public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Starts empty, so the first capabilities callback always differs and schedules a notice.
         */
        public String lastState = "";
        /**
         * Handler() binds to the looper of the thread that constructs this callback, which is the
         * main thread when reached from onCreate. notifyRunnable therefore touches the WebView
         * there, not on the thread that delivers network callbacks.
         */
        public Handler handler = new Handler();
        public Runnable notifyRunnable = new Runnable() {
            @Override
            public void run() {
                Logger.info("网络状态变化监听 发送事件通知给前端>>>");
                // Checked when the runnable runs, since the bridge may be attached or missing by
                // then.
                if (jsBridge != null) {
                    jsBridge.postAction(EventNames.EVENT_NETWORK_CHANGED, new JsonObject());
                }
            }
        };

        @Override
        public void onAvailable(Network network) {
            // Only logged; a change of network is detected through onCapabilitiesChanged.
            super.onAvailable(network);
            Logger.info("网络状态变化监听(onAvailable)");
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            Logger.info("网络状态变化监听(onCapabilitiesChanged)：" + networkCapabilities.toString());
            // State is the text form of the type NetworkUtils reports; repeated callbacks with an
            // unchanged type schedule nothing.
            String state = String.valueOf(NetworkUtils.getNetworkType());
            if (!lastState.equals(state)) {
                lastState = state;
                handler.removeCallbacks(notifyRunnable);
                handler.postDelayed(notifyRunnable, 2000);
            }
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Logger.info("网络状态变化监听(onLost)");
            // Uses "onLost" as the state text, so repeated losses notify once, and a later
            // capabilities callback with any type counts as a change and notifies again.
            if (!lastState.equals("onLost")) {
                lastState = "onLost";
                handler.removeCallbacks(notifyRunnable);
                handler.postDelayed(notifyRunnable, 2000);
            }
        }
    }
    /*----------------------- - - - - END - - - - -------------------------*/

    @Override
    public void onPause() {
        super.onPause();
        // Only the action channel is used here; unlike onResume, no postEvent is sent when the
        // page hides.
        if (jsBridge != null) {

            if (!suppressEvent) {
                jsBridge.postAction(EventNames.EVENT_PAGE_HIDDEN, new JsonObject());
            }
            suppressEvent = false;
        }
    }

    /**
     * 页面初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on the main thread during onCreate; exec posts plugin work onto it to leave the
        // JavaScript bridge thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            registerNetworkListener();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Requires the host context to be an Activity; the cast throws otherwise.
        activity = (Activity) context;
        // onDestroyView unregisters while the fragment can stay attached, so onViewCreated
        // re-registers only when not already registered, since EventBus rejects registering the
        // same subscriber twice.
        EventBus.getDefault().register(this);
        Logger.error("ShareEvent=222===>register");
    }

    /**
     * Every value is released in onDestroy; putting an existing key replaces the earlier value,
     * which is then not released here.
     */
    public Map<String, Releasable> listeners = new HashMap<>();

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View rootView) {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases listeners first, then stops network callbacks and drops any pending
        // notifyRunnable, so no delayed network notice reaches the page after destruction.
        for (Map.Entry<String, Releasable> obj : listeners.entrySet()) {
            obj.getValue().release();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            unregisterNetworkListener();
        }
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
        Logger.error("onDestroyView===1111");
        // Sends goBack without a data field, because postEvent omits data when it is null.
        if (jsBridge != null) {
            jsBridge.postEvent(EventNames.EVENT_GO_BACK, null);
        }
        // After this, share and logout events are not delivered until onViewCreated registers
        // again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 要监听的东西释放方式
     */
    public interface Releasable {
        void release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ShowShareMenuPlugin.ShareMenuHolder holder) {
        Logger.error("ShareEvent=222===>" + holder.index);
        Logger.error("ShareEvent=getContext===>" + (getContext() instanceof H5WebActivity));
        // Share results are forwarded only when hosted by H5WebActivity, passing the holder's
        // index to the page's shareBack.
        if (getContext() instanceof H5WebActivity) {
            if (jsBridge != null) {
                jsBridge.notifyShareBack(holder.index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(AccountEvent.LogoutEvent event) {
        // Only a fragment hosted by MainActivity tells its page about logout.
        if (getContext() instanceof MainActivity) {
            dispatchEvent(EventNames.EVENT_LOGOUT, null);
        }
    }

    /**
     * Inner class, so it reads the fragment's handler and activity directly; owner is what plugins
     * receive as the fragment.
     */
    public class JsBridge {
        public WebView webView;

        public WebFragment owner;

        public JsBridge(WebView webView, WebFragment owner) {
            this.webView = webView;
            this.owner = owner;
        }

        public void postAction(String action, Object parameter) {
            try {
                // Builds {"action":..., "parameter":...}, URL-encodes it as UTF-8 and then
                // base64-encodes those bytes for the single-quoted literal below.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("action", action);
                jsonObject.put("parameter", parameter);
                String jsonStr = jsonObject.toString();
                //hybrid采用base64
                String str = Base64.encodeToString(URLEncoder.encode(jsonStr, "utf-8").getBytes("utf-8"), Base64.DEFAULT);
                // The try/catch keeps the page from raising an error when MsJSBridge is not
                // defined.
                String url = "javascript:try{MsJSBridge.receiveEventActionFromNative('" + str + "')}catch(e){}";
                webView.loadUrl(url);
                JSHookAop.loadUrl(webView, url);
            } catch (Exception e) {
                // Any failure is only logged; the page receives nothing.
                e.printStackTrace();
            }
        }

        /**
         * Called by WebView on its own bridge thread, so the work is posted to handler and exec
         * returns before the plugin runs. Example: {"action":"share"} resolves the plugin at
         * "/MsJSPlugin/share".
         */
        @JavascriptInterface
        public void exec(String json) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String action = jsonObject.getString("action");
                        // If the route yields nothing, the getClass call below throws and the
                        // catch logs it.
                        JsPlugin jsPlugin = (JsPlugin) RouteNavigator.getInstance().build("/MsJSPlugin/" + action).navigation(activity);
                        Logger.debug("MsJSPlugin", "JS插件=" + jsPlugin.getClass().getSimpleName() + " 单例模式=" + jsPlugin.singleton);
                        // A singleton plugin is reused from the router. Otherwise only its class
                        // is taken from the router result, and a new instance handles this one
                        // call; that instance needs a public no-argument constructor.
                        if (jsPlugin.singleton) {
                            jsPlugin.execute(activity, owner, webView, json);
                        } else {
                            JsPlugin plugin = (JsPlugin) Class.forName(jsPlugin.getClass().getName()).newInstance();
                            plugin.execute(activity, owner, webView, json);
                        }
                    } catch (Exception e) {
                        Logger.error("BaseWebFragment>>AndroidMsJSBridge>>exec>>>>Exception: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Runs the plugin directly on the calling bridge thread, not the main thread, and returns
         * its result to JavaScript; any failure, including an unknown action, returns null.
         */
        @JavascriptInterface
        public String execSync(String json) {
            String ret = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String action = jsonObject.getString("action");

                JsPlugin jsPlugin = (JsPlugin) RouteNavigator.getInstance().build("/MsJSPlugin/" + action).navigation(activity);
                Logger.debug("MsJSPlugin", "JS插件=" + jsPlugin.getClass().getSimpleName() + " 单例模式=" + jsPlugin.singleton);
                if (jsPlugin.singleton) {
                    ret = jsPlugin.executeSync(activity, owner, webView, json);
                } else {
                    JsPlugin plugin = (JsPlugin) Class.forName(jsPlugin.getClass().getName()).newInstance();
                    ret = plugin.executeSync(activity, owner, webView, json);
                }
            } catch (Exception e) {
                Logger.error("BaseWebFragment>>AndroidMsJSBridge>>exec>>>>Exception: " + e.getMessage());
                e.printStackTrace();
            }
            return ret;
        }

        /**
         * Passes a JSON object literal straight to the global receiveEventFromNative; null and
         * empty data both omit the data field. Example: postEvent("goBack", null) evaluates
         * javascript:receiveEventFromNative({"eventName":"goBack"}).
         */
        public void postEvent(String name, String data) {
            JsonObject content = new JsonObject();
            content.addProperty("eventName", name);

            if (!TextUtils.isEmpty(data)) {
                content.addProperty("data", data);
            }
            Logger.error("postResultToJS==object==>" + content.toString());
            String url = "javascript:receiveEventFromNative(" + content + ")";
            Logger.error("postResultToJS=call=url==>" + url);
            // The null callback discards whatever the script returns.
            webView.evaluateJavascript(url, null);
        }

        public void notifyShareBack(int index) {
            // The index is inserted as a number literal, so an index of 2 gives
            // javascript:shareBack(2).
            String url = "javascript:shareBack(" + index + ")";
            webView.evaluateJavascript(url, null);
        }
    }
}
