/*
 * Configures the Sensors Analytics SDK at app startup and sends manually tracked events carrying
 * the current user's details. init picks the server URL by environment and turns on auto-tracking
 * of clicks, screen views, app start and app end. It then registers a property plugin, starts the
 * SDK, binds the login name and registers user fields as super properties. track forwards to
 * track2, which builds the event properties from the caller's map plus fields read from
 * UserManager, and both rely on the shared SDK instance that init starts.
 */
package app.analytics;

import android.app.Application;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsAnalyticsAutoTrackEventType;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.plugin.property.SAPropertyPlugin;
import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertiesFetcher;
import com.sensorsdata.analytics.android.sdk.plugin.property.beans.SAPropertyFilter;

import app.logging.Logger;
import app.permission.UserManager;

import api.ApiHelper;
import api.ServerConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * describe: 神策
 */
public class SensorsDataManager {

    public static void init(Application application) {
        // The production flag selects analyticsProductionUrl; any other environment reports to
        // analyticsDefaultUrl.
        SAConfigOptions saConfigOptions = new SAConfigOptions(ServerConfig.isProduction() ? ApiHelper.analyticsProductionUrl : ApiHelper.analyticsDefaultUrl);

        // The four auto-track types are bit flags OR-ed into one mask, and SDK logging is switched
        // on in the same chain.
        saConfigOptions.setAutoTrackEventType(SensorsAnalyticsAutoTrackEventType.APP_CLICK |
                        SensorsAnalyticsAutoTrackEventType.APP_VIEW_SCREEN | SensorsAnalyticsAutoTrackEventType.APP_START |
                        SensorsAnalyticsAutoTrackEventType.APP_END).enableLog(true);

        // 注册插件
        saConfigOptions.registerPropertyPlugin(new SAPropertyPlugin() {
            @Override
            public boolean isMatchedWithFilter(SAPropertyFilter filter) {
                // For $AppViewScreen and $AppStart events, a fixed $title is written into the
                // event's properties while the filter is checked; any failure is swallowed so the
                // event is still recorded.
                if (TextUtils.equals("$AppViewScreen", filter.getEvent())) {
                    try {
                        JSONObject jsonObject = filter.getProperties();
                        jsonObject.put("$title", "示例应用");
                    } catch (Exception e) {
                    }
                }
                if (TextUtils.equals("$AppStart", filter.getEvent())) {
                    try {
                        JSONObject jsonObject = filter.getProperties();
                        jsonObject.put("$title", "示例应用");
                    } catch (Exception e) {
                    }
                }
                // Matching itself is left to the base class, so the title change above happens
                // whatever this returns.
                return super.isMatchedWithFilter(filter);
            }

            @Override
            public void properties(SAPropertiesFetcher propertiesFetcher) {
                try {
                    // 在这里添加公共属性
                    JSONObject propertiesBuilder = propertiesFetcher.getProperties();
                    // Adds $app_id to each event the plugin is applied to; the same key is also
                    // registered as a super property further down.
                    propertiesBuilder.put("$app_id", "YOUR_APP_ID");
                } catch (Exception e) {
                }
            }

        });
        // 不开启 WebView 打通
        saConfigOptions.enableJavaScriptBridge(false);

        // 初始化
        SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);
        // Super properties registered by an earlier run are cleared first, so only the current
        // user's fields and $app_id are registered below.
        SensorsDataAPI.sharedInstance().clearSuperProperties();
        // 绑定ID
        try {
            // The SDK login is bound only when a login name exists; otherwise the user stays
            // anonymous, and any error is ignored.
            if(!TextUtils.isEmpty(UserManager.getUserLoginName()))
                SensorsDataAPI.sharedInstance().login(UserManager.getUserLoginName());
        } catch (Exception e) {
        }
        // 设置属性
        try {
            JSONObject jsonObject = new JSONObject();
            if(!TextUtils.isEmpty(UserManager.getUserName()))
                jsonObject.put("merchant_name", UserManager.getUserName()); // 商户名称(店铺名称)
            if(!TextUtils.isEmpty(UserManager.getUserLoginName()))
                jsonObject.put("user_login_name", UserManager.getUserLoginName()); //用户登录名称
            if (!TextUtils.isEmpty(UserManager.getMerchantUnitName()))
                jsonObject.put("merchant_unit_name", UserManager.getMerchantUnitName()); // 商户单位名称（企业名称）

            // With no user fields set the object stays empty and registration is skipped.
            if (jsonObject.length() > 0) {
                SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 公共属性
        try {
            // $app_id is registered in its own step so it is still set when every user field is
            // empty.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("$app_id", "YOUR_APP_ID");
            SensorsDataAPI.sharedInstance().registerSuperProperties(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info("initSensorDataSDK==init");
    }

    public static void track(String eventName, Map<String, Object> map) {
        track2(eventName, map);
    }

    //手动埋点
    public static void track2(String eventName, Map<String, Object> map) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (null != map) {
                for (String key : map.keySet()) {
                    // Values are copied unchanged; if a put fails, for example on a NaN or
                    // infinite Double, the catch below runs and the event is not sent.
                    jsonObject.put(key, map.get(key));
                }
            }
            // User fields go in after the caller's map, so they replace any same-named keys the
            // caller passed.
            jsonObject.put("user_name", UserManager.getUserName());
            jsonObject.put("login_id", UserManager.getUserLoginName());
            jsonObject.put("merchant_unit_name", UserManager.getMerchantUnitName());
            // The event is sent only if at least one of the three user fields is non-empty; with
            // all three empty it is silently dropped.
            if (!TextUtils.isEmpty(UserManager.getUserName())||!TextUtils.isEmpty(UserManager.getUserLoginName())||!TextUtils.isEmpty(UserManager.getMerchantUnitName())){
                SensorsDataAPI.sharedInstance().track(eventName, jsonObject);
            }
        } catch (Exception e) {
            // Errors are printed and logged, and no event is sent.
            e.printStackTrace();
            Logger.error("SensorsDataManger", "=======>track Exception:" + e.getMessage());
        }
    }
}
