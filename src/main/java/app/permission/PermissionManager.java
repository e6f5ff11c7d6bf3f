/*
 * Answers menu permission checks against a tree of menu urls stored by UserManager, and runs the
 * login and logout requests that create and wipe that tree. The three check methods read the same
 * cached PermissionDataBean and walk the first menu list entry: its children are bottom menus,
 * their children floors, and the floors' children items. Each check compares urls with
 * TextUtils.equals and returns false on missing data or any exception. login3 must succeed before
 * the checks can pass, because it is what persists the permission JSON, token and user names;
 * logout3 clears them again through UserManager.clear().
 */
package app.permission;

import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.login.bean.PermissionDataBean;

import java.util.HashMap;
import java.util.Map;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import app.analytics.SensorsDataManager;
import http.HttpCallback;
import app.logging.Logger;

import org.json.JSONObject;

public class PermissionManager {


    //是否无视权限
    public static boolean permissionBypass = false;
    /**
     * Log tag shared by every method here; getTag() returns it for the anonymous HTTP callbacks.
     */
    public static String tag = "UserPermissionManager";




    /**
     * 底部栏
     */
    public static boolean checkBottomMenu(String url) {
        // While permissionBypass is true, every check in this class returns true before any stored
        // permission is read.
        if(permissionBypass) return  true;

        boolean isCheck = false;
        try {
            //读取权限
            PermissionDataBean permission = UserManager.getPermission();

            boolean matchFound = false;

            // Only menuList.get(0) is consulted. An empty menu list makes get(0) throw, and the
            // catch below turns that into false.
            if(null != permission && null != permission.getMenuList()){


                //循环遍历底部所有菜单
                for(int a = 0; a < permission.getMenuList().get(0).getRespList().size(); a++){
                    String registeredMenuUrl = permission.getMenuList().get(0).getRespList().get(a).getUrl();

                    // TextUtils.equals treats two nulls as equal, so a null url matches a bottom
                    // menu whose url is null.
                    if (TextUtils.equals(url,registeredMenuUrl)) {
                        matchFound = true;
                        break;
                    }
                }

                // isCheck is assigned only here, so a null permission, a null menu list or an
                // exception all leave it false.
                isCheck = matchFound;

            }
        } catch (Exception e) {
            Logger.error(tag,"=====>checkBottomMenuPermission Exception:"+e.getMessage());
        }



        return isCheck;
    }

    /**
     * 一级楼层
     */
    public static boolean checkFloor(String bottommenuUrl, String floorUrl) {

        // Two-level match: floorUrl must be a child of a bottom menu whose url equals
        // bottommenuUrl. With bottom A holding floors [F1, F2], (A, F2) is true, but (B, F2) is
        // false even if F2 exists elsewhere.
        if(permissionBypass) return  true;
        boolean isCheck = false;
        try {
            //读取权限
            PermissionDataBean permission = UserManager.getPermission();

            boolean matchFound = false;

            if(null != permission && null != permission.getMenuList())
            {


                for( int a = 0; a < permission.getMenuList().get(0).getRespList().size(); a++ )
                {
                    String bottomUrl = permission.getMenuList().get(0).getRespList().get(a).getUrl();
                    // The break below leaves only the inner loop; the outer loop keeps scanning.
                    // Because matchFound is only ever set to true, a floor under any of several
                    // bottom menus sharing a url still counts.
                    if(TextUtils.equals(bottommenuUrl,bottomUrl))
                    {
                        //循环遍历一级目录
                        for( int b = 0; b < permission.getMenuList().get(0).getRespList().get(a).getRespList().size(); b++ )
                        {

                            String secMenuUrl = permission.getMenuList().get(0).getRespList().get(a).getRespList().get(b).getUrl();

                            if(TextUtils.equals(floorUrl,secMenuUrl))
                            {
                                matchFound = true;
                                break;
                            }

                        }

                    }
                }

                isCheck = matchFound;

            }
        } catch (Exception e) {
            Logger.error(tag,"=====>checkFloorPermission Exception:"+e.getMessage());
        }

        return isCheck;
    }

    /**
     * 检查item
     */
    public static boolean checkItemPermission(String bottommenuUrl, String floorUrl, String itemUrl) {

        // Three-level match: itemUrl must sit under a floor equal to floorUrl, which in turn sits
        // under a bottom menu equal to bottommenuUrl. The same url at another position in the tree
        // does not count.
        if(permissionBypass) return  true;

        boolean isCheckUrl = false;
        try {
            //读取权限
            PermissionDataBean permission = UserManager.getPermission();


            boolean item3Permission = false;

            if(null != permission && null != permission.getMenuList())
            {


                for( int a = 0; a < permission.getMenuList().get(0).getRespList().size(); a++ )
                {
                    String bottomUrl = permission.getMenuList().get(0).getRespList().get(a).getUrl();
                    if(TextUtils.equals(bottommenuUrl,bottomUrl))
                    {
                        //循环遍历一级目录
                        for( int b = 0; b < permission.getMenuList().get(0).getRespList().get(a).getRespList().size(); b++ ) {

                            String secMenuUrl = permission.getMenuList().get(0).getRespList().get(a).getRespList().get(b).getUrl();

                            if(TextUtils.equals(floorUrl,secMenuUrl))
                            {
                                for( int c = 0; c < permission.getMenuList().get(0).getRespList().get(a).getRespList().get(b).getRespList().size(); c++ )
                                {
                                    String buttonUrl = permission.getMenuList().get(0).getRespList().get(a).getRespList().get(b).getRespList().get(c).getUrl();

                                    if(TextUtils.equals(itemUrl,buttonUrl))
                                    {
                                        item3Permission = true;
                                        // This exits only the innermost loop. The outer loops go
                                        // on, but they can never reset item3Permission to false.
                                        break;
                                    }

                                }

                            }

                        }

                    }
                }

                isCheckUrl = item3Permission;
            }
        } catch (Exception e) {
            Logger.error(tag,"=====>checkFloorPermission Exception:"+e.getMessage());
        }

        return isCheckUrl;
    }


    /**
     * Receives the outcome of login3 and logout3: "success" on success, otherwise the server's
     * message or an exception message.
     */
    public interface PermissionCallback2
    {
        void onResult(boolean success,String msg);
    }


    /**
     * Exchanges code and state for a token at the SSO endpoint. On success it persists permissions
     * and user fields before reporting to the callback, which always runs inside the HTTP
     * callback, not before this method returns.
     */
    public static void login3(String code, String state, String userName, PermissionCallback2 callback)
    {

        try{
            Map<String, Object> params = new HashMap<>();
            params.put("code",code);
            params.put("state",state);

            //可选：传入用户名
            if(!TextUtils.isEmpty(userName))
            {
                // userName is sent only when it is non-empty, while code and state are always put,
                // even if null.
                params.put("userName",userName);
            }


            ApiRequest request = ApiHelper.buildRequest("/api/app/ssoLogin/getAccessToken",params);
            Logger.debug(getTag(), "==========="+"loginAndGetUserPermission请求：" + request.url);


            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.debug(getTag(), "==========="+"loginAndGetUserPermission请求onSuccess");
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    if(response.isSuccess()){
                        // The raw data JSON is persisted first. setPermission also drops the
                        // cached bean, so the next permission check parses this new tree instead
                        // of an older one.
                        UserManager.setPermission(response.getDataObject().toString());

                        // The same JSON is parsed again here only to read the token and names out
                        // of it.
                        PermissionDataBean permission = PermissionDataBean.objectFromData(response.getDataObject().toString());
                        //保存token
                        UserManager.setToken(permission.getToken());
                        UserManager.setUserName(permission.getUserName());
                        UserManager.setUserLoginName(permission.getUserLoginName());
                        UserManager.setMerchantUnitName(permission.getMerchantUnitName());
                        //保存登录信息，神策统计用
                        try{
                            // This reads the login name back from preferences, so it relies on
                            // setUserLoginName having run just above.
                            SensorsDataAPI.sharedInstance().login(UserManager.getUserLoginName());
                        }catch (Exception e){
                            Logger.error(getTag(),"==========SensorsDataAPI login Exception:"+e.getMessage());
                        }



                        try {
                            JSONObject profileJson = new JSONObject();

                            profileJson.put("merchant_name",UserManager.getUserName());
                            profileJson.put("user_login_name",UserManager.getUserLoginName());
                            profileJson.put("merchant_unit_name",UserManager.getMerchantUnitName());

                            // Super properties attach these three values to later analytics
                            // events. A failure here is only printed and does not stop the login.
                            SensorsDataAPI.sharedInstance().registerSuperProperties(profileJson);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        Map<String,Object> eventParams = new HashMap<>();
                        eventParams.put("$title","示例应用");
                        SensorsDataManager.track2("Login",eventParams);

                        if(null != callback)callback.onResult(true,"success");
                    }else{
                        // A failed response falls back to a fixed Chinese message when the server
                        // gives none.
                        if(null != callback)callback.onResult(false, TextUtils.isEmpty(response.getMessage())?"登录失败，请稍后再试":response.getMessage());
                    }


                }

                @Override
                public void onFailure(Throwable e, String error_msg) {
                    Logger.debug(getTag(), "==========="+"loginAndGetUserPermission请求onFailure：" + e.getMessage());
                    // The message comes from the Throwable; error_msg is not used.
                    if(null != callback)callback.onResult(false, e.getMessage());
                }
            });
        }catch (Exception e){
            // This catch covers only building and dispatching the request; the callback bodies run
            // later, outside it.
            e.printStackTrace();
            Logger.error(tag,"===========loginAndGetUserPermission请求异常："+e.getMessage());
            if(null != callback)callback.onResult(false, e.getMessage());
        }

    }

    /**
     * Posts an empty parameter map to the logout endpoint. Local data is wiped only after the
     * server confirms.
     */
    public static void logout3(PermissionCallback2 callback)
    {
        try{
            Map<String, Object> params = new HashMap<>();


            ApiRequest request = ApiHelper.buildRequest("/api/app/ssoLogin/loginOut",params);
            Logger.debug(getTag(), "==========="+"loginOut请求：" + request.url + "  参数：" + request.body);

            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.debug(getTag(), "==========="+"loginOut请求onSuccess：" + content);
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    // On a non-success response nothing local is cleared, so the token stays and
                    // isLoggedIn still returns true.
                    if(response.isSuccess()){

                        Map<String,Object> params = new HashMap<>();
                        params.put("$title","示例应用");
                        // The LoginOut event is tracked before the analytics logout and before
                        // local data is cleared.
                        SensorsDataManager.track2("LoginOut",params);

                        //清空神策之前保存的登录信息
                        try {
                            SensorsDataAPI.sharedInstance().logout();
                        } catch (Exception e) {
                            Logger.error(getTag(),"===========SensorsDataApi logout Exception:"+e.getMessage());
                        }

                        //清空用户相关的缓存
                        UserManager.clear();


                        // By the time the callback fires, UserManager.clear() has already removed
                        // the token, the permissions and the cookies.
                        if(null != callback)callback.onResult(true,"success");
                    }else{
                        if(null != callback)callback.onResult(false, response.getMessage());
                    }
                }

                @Override
                public void onFailure(Throwable e, String error_msg) {
                    Logger.debug(getTag(), "==========="+"loginOut请求onFailure：" + e.getMessage());
                    if(null != callback)callback.onResult(false, e.getMessage());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Logger.error(tag,"===========loginOut请求异常："+e.getMessage());
            if(null != callback)callback.onResult(false, e.getMessage());
        }
    }

    /**
     * Returns the shared tag so the anonymous callbacks above log under the same name.
     */
    public static String getTag()
    {
        return tag;
    }

}
