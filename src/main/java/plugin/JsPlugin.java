/*
 * Base for web-page plugins. A bridge call first goes through bind, which stores the activity,
 * views and parsed request on the instance, and then runAsync or runSync runs the plugin. Every
 * result helper builds a JSON object with build and passes it to answer. answer saves it as
 * lastResult and, outside sync mode, hands it to postToPage, which calls the page's receive
 * function on the main thread. syncMode and lastResult are per-call state on the instance, reset
 * by bind and by the run methods.
 */
package plugin;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.android.arouter.facade.template.IProvider;

import org.json.JSONObject;

import web.jsbridge.WebFragment;

/**
 * JS 插件基类。网页调用 window.AndroidMsJSBridge.exec(json) / execSync(json)，
 * json 为 {"action":"xxx","parameter":{...},"callbackId":"可选"}，
 * JS 桥按路由 "/MsJSPlugin/" + action 找到插件（ARouter IProvider），再调用
 * execute(...)（异步，插件重写 execute()）或 executeSync(...)（同步，插件重写 executeForResult()，
 * 返回值直接作为 execSync 的返回值）。
 * <p>
 * 结果统一为 JSON：{"success":true/false,"code":"0"或错误码,"message":"...","data":...}。
 * 异步调用的结果（以及同步调用返回之后才出来的结果，如用户在弹窗里的选择）通过 WebView 回给网页：
 * javascript:try{MsJSBridge.receiveResultFromNative({"action":..,"callbackId":..,"success":..,"code":..,"message":..,"data":..})}catch(e){}
 * <p>
 * 三套回调写法同义：success/failure/successWithData/error，respondSuccess/respondError，
 * callbackSuccess/callbackError。
 */
public abstract class JsPlugin implements IProvider {

    public static final String TAG = "MsJSPlugin";

    /** 成功码 */
    public static final String CODE_SUCCESS = "0";
    /** 失败（无错误码）时的码 */
    public static final String CODE_FAILURE = "-1";

    /** true：JS 桥复用 ARouter 缓存的实例；false：每次调用新建实例 */
    public boolean singleton = false;

    /** 网页传来的 parameter（不是对象时为空对象） */
    public JSONObject params = new JSONObject();
    /** 网页传来的完整 json */
    public String json;
    public String action;
    /**
     * Null when the request has no callbackId; postToPage then leaves it out of the payload.
     */
    public String callbackId;

    public Activity activity;
    public Context context;
    /** 承载网页的 WebFragment（H5WebFragment） */
    public WebFragment fragment;
    /** 调用方（旧版 BaseWebFragment 或 WebFragment） */
    public Object owner;
    public WebView webView;
    /** 结果回给这个 WebView */
    public WebView callback;

    /** 同步执行中：结果只作为返回值，不再回调网页 */
    public boolean syncMode = false;
    /** 最近一次的结果 */
    public String lastResult;

    public JsPlugin() {
    }

    /**
     * 异步执行的内容
     */
    public abstract void execute() throws Exception;

    /**
     * 同步执行的内容，默认执行 execute() 并返回它给出的结果
     */
    public String executeForResult() throws Exception {
        // A plugin that only overrides execute() still works with execSync, because its
        // answer(...) call sets lastResult while syncMode keeps it off the page.
        execute();
        return lastResult;
    }

    /**
     * JS 桥异步调用（web.jsbridge.WebFragment）
     */
    public void execute(Activity activity, WebFragment fragment, WebView webView, String json) throws Exception {
        bind(activity, fragment, fragment, webView, json);
        runAsync();
    }

    /**
     * JS 桥同步调用（web.jsbridge.WebFragment）
     */
    public String executeSync(Activity activity, WebFragment fragment, WebView webView, String json) throws Exception {
        bind(activity, fragment, fragment, webView, json);
        return runSync();
    }

    public final String runSync() throws Exception {
        syncMode = true;
        try {
            String result = executeForResult();
            // A null return falls back to whatever the plugin last answered.
            return result != null ? result : lastResult;
        } catch (Exception e) {
            // 插件自己没接住的异常（如缺少必填参数）也作为结果返回：10 程序错误
            Log.w(TAG, "JS插件执行异常：" + e.getMessage());
            // error() runs here while syncMode is still true, because finally only runs after the
            // return value is computed, so the error is returned but never posted to the page.
            return lastResult != null ? lastResult : error("10", "程序错误：" + e.getMessage());
        } finally {
            // Reset so a later async call on the same instance posts its result again.
            syncMode = false;
        }
    }

    public final void runAsync() throws Exception {
        syncMode = false;
        try {
            execute();
        } catch (Exception e) {
            // 插件自己没接住的异常（如缺少必填参数）也回给网页：10 程序错误；异常照常抛给 JS 桥记录
            if (lastResult == null) {
                error("10", "程序错误：" + e.getMessage());
            }
            throw e;
        }
    }

    /**
     * 旧版 JS 桥（BaseWebFragment）的异步调用
     */
    public void exec(Activity activity, Object owner, WebView webView, String json) throws Exception {
        // Older callers may pass any owner, and fragment stays null unless that owner is a
        // WebFragment.
        bind(activity, owner instanceof WebFragment ? (WebFragment) owner : null, owner, webView, json);
        runAsync();
    }

    /**
     * 旧版 JS 桥（BaseWebFragment）的同步调用
     */
    public String execSync(Activity activity, Object owner, WebView webView, String json) throws Exception {
        bind(activity, owner instanceof WebFragment ? (WebFragment) owner : null, owner, webView, json);
        return runSync();
    }

    public final void bind(Activity activity, WebFragment fragment, Object owner, WebView webView, String json) {
        this.activity = activity;
        this.context = activity;
        this.fragment = fragment;
        this.owner = owner;
        this.webView = webView;
        this.callback = webView;
        this.json = json;
        // Cleared on every call so a reused singleton instance never returns the previous call's
        // result.
        this.lastResult = null;
        this.params = new JSONObject();
        try {
            JSONObject request = new JSONObject(json);
            action = request.optString("action");
            // The null fallback keeps a missing callbackId null rather than an empty string.
            callbackId = request.optString("callbackId", null);
            JSONObject parameter = request.optJSONObject("parameter");
            if (parameter == null) {
                // parameter 也可能是 JSON 字符串
                String text = request.optString("parameter");
                // Example: a parameter of "{\"id\":1}" yields params {"id":1}, while "abc" leaves
                // the empty object. A string that starts with { but is not valid JSON goes to the
                // catch below with params still empty, while action and callbackId are already
                // set.
                if (!TextUtils.isEmpty(text) && text.trim().startsWith("{")) {
                    parameter = new JSONObject(text);
                }
            }
            if (parameter != null) {
                params = parameter;
            }
        } catch (Exception e) {
            Log.w(TAG, "JS插件参数解析失败：" + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
    }

    /*----------------------- 结果 -------------------------*/

    public String success(boolean data) {
        // success(true) answers {"success":true,"code":"0","message":"success","data":true}.
        return answer(build(true, CODE_SUCCESS, "success", data));
    }

    public String failure(boolean data) {
        return answer(build(false, CODE_FAILURE, "failure", data));
    }

    public String successWithData(JSONObject data) {
        // Null data becomes an empty object, so the page always sees a data field.
        return answer(build(true, CODE_SUCCESS, "success", data == null ? new JSONObject() : data));
    }

    public String error(String code, String message) {
        return answer(build(false, code, message, null));
    }

    public String respondSuccess(JSONObject data) {
        return successWithData(data);
    }

    public String respondError(String code, String message) {
        return error(code, message);
    }

    public String callbackSuccess(String message) {
        return answer(build(true, CODE_SUCCESS, message, null));
    }

    public String callbackError(String code, String message) {
        return error(code, message);
    }

    public final JSONObject build(boolean success, String code, String message, Object data) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", success);
            // A null code or message becomes an empty string; data is left out entirely when null,
            // as in error().
            result.put("code", code == null ? "" : code);
            result.put("message", message == null ? "" : message);
            if (data != null) {
                result.put("data", data);
            }
        } catch (Exception e) {
            Log.w(TAG, "JS插件结果生成失败：" + e.getMessage());
        }
        return result;
    }

    /**
     * 记录结果；异步时回调网页。返回结果字符串
     */
    public final String answer(JSONObject result) {
        String text = result.toString();
        // Stored before posting so runSync and runAsync can tell the plugin already answered.
        lastResult = text;
        if (!syncMode) {
            postToPage(result);
        }
        return text;
    }

    /**
     * 在主线程把结果交给网页
     */
    public void postToPage(JSONObject result) {
        final WebView target = callback != null ? callback : webView;
        if (target == null) {
            return;
        }
        JSONObject payload = new JSONObject();
        try {
            payload.put("action", action == null ? "" : action);
            if (callbackId != null) {
                payload.put("callbackId", callbackId);
            }
            // Result keys are merged next to action and callbackId into one flat object, e.g.
            // {"action":"x","callbackId":"7","success":true,"code":"0","message":"success"}.
            java.util.Iterator<String> keys = result.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                payload.put(key, result.get(key));
            }
        } catch (Exception e) {
            Log.w(TAG, "JS插件结果生成失败：" + e.getMessage());
        }
        final String script = "javascript:try{MsJSBridge.receiveResultFromNative(" + payload + ")}catch(e){}";
        Log.d(TAG, "JS插件结果=" + script);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    // evaluateJavascript must run on the main thread and its result is ignored;
                    // the script's own try/catch stops a missing MsJSBridge from throwing inside
                    // the page.
                    target.evaluateJavascript(script, null);
                } catch (Exception e) {
                    Log.w(TAG, "JS插件结果回调失败：" + e.getMessage());
                }
            }
        };
        // Runs inline on the main thread, otherwise posts through a new main-looper Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
