/*
 * Keeps the logged-in user's token, names and permission tree in preference keys, with an
 * in-memory copy of the parsed permissions. setPermission writes the JSON and drops that copy, and
 * getPermission rebuilds it lazily from preferences. clear() removes every user key, settings,
 * cache and both cookie stores. Login state is judged from the token alone.
 */
package app.permission;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.login.bean.PermissionDataBean;

import app.logging.Logger;

import storage.SettingsCleaner;
import storage.CacheCleaner;

public class UserManager {

    /**
     * A null value means "not loaded yet"; getPermission then reparses the "permission"
     * preference.
     */
    public static PermissionDataBean cachedPermission;

    /**
     * Removes user keys first, then settings, preferences and cache, and then WebView and HTTP
     * cookies. A cookie failure is caught and logged inside its own helper, so the rest of clear()
     * still runs.
     */
    public static void clear(){

        clearToken();
        clearPermission();
        clearUserName();
        clearMerchantUnitName();
        clearUserLoginName();
        //清空本地保存的设置
        SettingsCleaner.clearSettings();
        SettingsCleaner.clearPreferences();
        //清空本地保存的缓存
        CacheCleaner.clearCache();
        //清空webView的cookies
        clearWebViewCookies();
        //清空http的cookies
        clearHttpCookies();

    }

    public static PermissionDataBean getPermission() {
        if(null != cachedPermission){
            return cachedPermission;
        }else{
            // The parse result is cached only when no exception is thrown.
            try{
                PermissionDataBean bean = PermissionDataBean.objectFromData(App.getPreferenceHelper().getString("permission"));
                cachedPermission = bean;
            }catch (Exception e){}
            return cachedPermission;
        }
    }

    public static void clearHttpCookies()
    {
        try{
            App.getHttpClient().clearCookies(true);
        }catch (Exception e){
            Logger.error("UserManager","=====>removeHttpClientAllCookie Exception:"+e.getMessage());
        }
    }

    public static void clearWebViewCookies()
    {
        try{
            // CookieSyncManager.getInstance() throws unless createInstance has run first, so this
            // line must come before the sync below.
            CookieSyncManager.createInstance(App.getInstance());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }catch (Exception e){
            Logger.error("UserManager","=====>removeWebViewAllCookie Exception:"+e.getMessage());
        }
    }

    public static void clearPermission(){
        // The cache must be dropped along with the preference; otherwise getPermission would keep
        // returning the old bean.
        cachedPermission = null;
        App.getPreferenceHelper().remove("permission");
    }
    public static void clearMerchantUnitName(){
        App.getPreferenceHelper().remove("merchantUnitName");
    }
    public static void clearUserName(){
        App.getPreferenceHelper().remove("userName");
    }
    public static void clearUserLoginName(){
        App.getPreferenceHelper().remove("userLoginName");
    }
    public static void clearToken(){
        App.getPreferenceHelper().remove("token");
    }

    public static void setToken(String token){
        App.getPreferenceHelper().putString("token",token);
    }
    public static String getToken()
    {
        return App.getPreferenceHelper().getString("token");
    }


    public static void setMerchantUnitName(String merchantUnitName)
    {
        App.getPreferenceHelper().putString("merchantUnitName",merchantUnitName);
    }
    public static void setUserLoginName(String userLoginName)
    {
        App.getPreferenceHelper().putString("userLoginName",userLoginName);
    }
    public static void setUserName(String userName)
    {
        App.getPreferenceHelper().putString("userName",userName);
    }
    public static String getMerchantUnitName()
    {
        return App.getPreferenceHelper().getString("merchantUnitName");
    }
    public static String getUserLoginName()
    {
        return App.getPreferenceHelper().getString("userLoginName");
    }
    public static String getUserName()
    {
        return App.getPreferenceHelper().getString("userName");
    }
    public static void setPermission(String permission)
    {
        App.getPreferenceHelper().putString("permission",permission);
        // Dropping the cache makes the next getPermission parse this string rather than return an
        // earlier bean.
        cachedPermission = null;
    }
    public static boolean isLoggedIn()
    {
        // Only the token decides login state; missing names or permissions do not make this return
        // false.
        if(TextUtils.isEmpty(getToken())) return false;
        return true;
    }

}
