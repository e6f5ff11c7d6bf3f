/*
 * Goes back one or more steps in the WebView history for page script and lets the page it returns
 * to receive data. It reads the step count and builds a NavigateGoBackArgs from gotoType,
 * goBackResult and resetFilter. It copies any params object into App.paramCache under a fixed key,
 * or clears that entry, and posts the event when gotoType is set. It then moves back in history
 * or, if that is impossible, closes the activity unless it is the MainActivity.
 */
package event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.MainActivity;

import org.greenrobot.eventbus.EventBus;
import plugin.JsPlugin;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 返回上几页
 */
@Route(path = "/MsJSPlugin/navigateGoBack")
public class NavigateGoBackPlugin extends JsPlugin {
    @Override
    public void execute() throws Exception {
        String num = params.optString("num");
        // Defaults to one step back, and only a negative parsed num replaces it. For example num
        // "-3" gives -3, while "2", "0", "" or "abc" all leave -1, because parse failures are
        // ignored.
        int index = -1;
        try {
            int parsed = Integer.parseInt(num);
            if (parsed < 0) {
                index = parsed;//负数才是返回page
            }
        } catch (Exception e) {//不处理
        }

        String gotoType = params.optString("gotoType");
        String goBackResult = params.optString("goBackResult");
        String resetFilter = params.optString("resetFilter");

        NavigateGoBackArgs goBackArgs = new NavigateGoBackArgs();
        goBackArgs.setGotoType(gotoType);
        goBackArgs.setGoBackResult(goBackResult);
        goBackArgs.setResetFilter(resetFilter);
        //支持传递参数给BackCaller页
        //1.当参数存在时，当前页跳转至返回页时，参数会传递给BackCaller页。（类似navigateTo接口）
        //2.当参数为空时，清除缓存的参数。
        JSONObject paramsObj = params.optJSONObject("params");
        // With a fixed cache key, each call overwrites the params left by the previous one. With
        // no params object the entry is removed, so old values are not handed on.
        if (paramsObj != null) {
            Map<String, Object> paramMap = toParamMap(paramsObj);
            App.paramCache.put("wandabrand", paramMap);
            goBackArgs.setParams(paramMap);

        } else {
            App.paramCache.remove("wandabrand");
        }

        // The event is posted only for a non-empty gotoType, but the cache update above happens
        // either way.
        if (!TextUtils.isEmpty(gotoType)) {
            EventBus.getDefault().post(goBackArgs);
        }

        // canGoBackOrForward stops a step past the start of history. For example, index -3 with
        // only two earlier entries fails, and the page is closed instead.
        if (webView.canGoBackOrForward(index)) {
            webView.goBackOrForward(index);
        } else {
            if(!(activity instanceof MainActivity)){
                activity.finish();//关闭页面
            }
        }
    }

    /**
     * Copies each top-level key of the JSON object into a new HashMap and keeps nested values as
     * the JSON types that get returns. If reading fails midway, the keys copied so far are
     * returned, and a null argument yields an empty map.
     */
    public final Map<String, Object> toParamMap(JSONObject paramsObj) {
        Map<String, Object> paramsMap = new HashMap<>();

        if (paramsObj != null) {
            try {
                Iterator<?> keys = paramsObj.keys();
                while (keys.hasNext()) { // 键不为空
                    String key = (String) keys.next();
                    Object value = paramsObj.get(key);
                    paramsMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return paramsMap;
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Event payload posted on EventBus; params is the same map instance that was stored in
     * App.paramCache.
     */
    public static class NavigateGoBackArgs {

        public String gotoType;
        public String goBackResult;
        public String resetFilter;
        public Map<String, Object> params;

        public String getGoBackResult() {
            return goBackResult;
        }

        public void setGoBackResult(String goBackResult) {
            this.goBackResult = goBackResult;
        }

        public String getGotoType() {
            return gotoType;
        }

        public void setGotoType(String gotoType) {
            this.gotoType = gotoType;
        }

        public Map<String, Object> getParams() {
            return params;
        }

        public void setParams(Map<String, Object> params) {
            this.params = params;
        }

        public String getResetFilter() {
            return resetFilter;
        }

        public void setResetFilter(String resetFilter) {
            this.resetFilter = resetFilter;
        }
    }

}
