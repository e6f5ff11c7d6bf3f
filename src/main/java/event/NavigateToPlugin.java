/*
 * Opens an H5 page requested by page script, optionally behind a login step. execute reads target,
 * params and navigationBarHidden. If isNeedLogin is set and no user is logged in, it starts
 * LoginActivity and opens the page only from the result callback once login has succeeded;
 * otherwise it opens the page straight away. openPage hands the page params over through
 * App.paramCache under a fresh random key, which travels to AppNavigator inside a WebParamsBean.
 */
package event;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.login.activity.LoginActivity;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import app.permission.UserManager;
import plugin.JsPlugin;
import route.AppNavigator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 路由跳转（跳转的目是H5页面）
 */
@Route(path = "/MsJSPlugin/navigateTo")
public class NavigateToPlugin extends JsPlugin {
    @Override
    public void execute() throws Exception {

        // getString throws when target is missing, so execute fails before anything is opened.
        final String target = params.getString("target");
        final JSONObject pageParams = params.optJSONObject("params");
        final boolean navBarHidden = params.optBoolean("navigationBarHidden", false);   //是否隐藏标题栏

        // 是否需要登录
        boolean isNeedLogin = params.optBoolean("isNeedLogin", false);
        if(isNeedLogin && !UserManager.isLoggedIn()){
            Intent intent = new Intent(activity, LoginActivity.class);
            new ActivityResultHelper(activity).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    // Login state is checked again rather than relying on resultCode.
                    // suppressEvent on the fragment is set true only on the path that opens the
                    // page, and false when login was not completed.
                    if(UserManager.isLoggedIn()){
                        fragment.suppressEvent = true;
                        openPageAfterLogin(NavigateToPlugin.this, target, pageParams, navBarHidden);
                    }else{
                        fragment.suppressEvent = false;
                    }
                }
            });
        }else{
            openPage(target, pageParams, navBarHidden);
        }

    }
    
    public final void openPage(String target, JSONObject pageParams, boolean navBarHidden){
        WebParamsBean paramsBean = new WebParamsBean();
        paramsBean.setUrl(target);
        paramsBean.setTitle("");
        // Visibility is the inverse of the navigationBarHidden flag, and the title is left empty.
        paramsBean.setNavBarVisible(navBarHidden ? false : true);
        if (pageParams != null) {
            Map<String, Object> pMap = toMap(pageParams);
            // A random UUID for each call keeps the entries of different opened pages apart in the
            // shared cache, unlike the fixed key used when going back.
            String key = UUID.randomUUID().toString();
            App.paramCache.put(key, pMap);
            paramsBean.setParamsKey(key);
        }
        AppNavigator.openWebPageFromNav(paramsBean);
    }

    /**
     * Makes the same shallow JSON-to-map copy as the go-back plugin: null gives an empty map, and
     * a failure midway keeps the keys already copied.
     */
    public final Map<String, Object> toMap(JSONObject pageParams) {
        Map<String, Object> paramsMap = new HashMap<>();

        if (pageParams != null) {
            try {
                Iterator<?> keys = pageParams.keys();
                while (keys.hasNext()) { // 键不为空
                    String key = (String) keys.next();
                    Object value = pageParams.get(key);
                    paramsMap.put(key, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return paramsMap;
    }

    /**
     * Static entry point the login callback uses to reach openPage on the given plugin.
     */
    public static void openPageAfterLogin(NavigateToPlugin plugin, String target, JSONObject pageParams, boolean navBarHidden) {
        plugin.openPage(target, pageParams, navBarHidden);
    }

    @Override
    public void init(Context context) {
    }
}
