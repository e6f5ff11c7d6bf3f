package com.melrolix.wandabrandreader.appupdate;

import android.content.Context;
import android.text.TextUtils;

import com.cretin.www.cretinautoupdatelibrary.updater.UpdateConfig;
import com.cretin.www.cretinautoupdatelibrary.updater.UpdateManager;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.appupdate.model.UpdateModel;
import com.melrolix.wandabrandreader.appupdate.ui.UpdateCustomActivity;

import java.util.HashMap;
import java.util.Map;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import http.HttpCallback;

import app.logging.Logger;

/**
 * 版本检测：把当前版本号发给 /api/app/version/check，服务端 flag 为 "Y"（有新版本）时
 * 交给升级库打开 UpdateCustomActivity。用户忽略过的版本（ignoreVersion）不再提示，强制升级除外。
 * 没有新版本或请求失败时什么都不做。
 */
public class UpdateChecker {

    public static final String TAG = "UpdateChecker";

    public static void checkUpdate(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("versionName", getVersionName(appContext));
            paramMap.put("platform", "android");
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/version/check", paramMap);
            Logger.info(TAG, "=====checkUpdate请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int code, String message) {
                    Logger.info(TAG, "=====checkUpdate返回：" + message);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(message);
                    if (!apiResponse.isSuccess()) {
                        return;
                    }
                    UpdateModel updateModel = UpdateModel.objectFromData(apiResponse.getDataObject().toString());
                    // flag 为 "Y" 表示服务端版本比当前新
                    if (updateModel == null || !TextUtils.equals("Y", updateModel.getFlag())) {
                        return;
                    }
                    // 忽略过的版本不再提示，强制升级仍然提示
                    boolean forced = updateModel.forceAppUpdateFlag() == 1;
                    String ignoreVersion = App.getPreferenceHelper().getString("ignoreVersion");
                    if (!forced && TextUtils.equals(ignoreVersion, updateModel.getAppVersionName())) {
                        Logger.info(TAG, "=====已忽略版本：" + ignoreVersion);
                        return;
                    }
                    UpdateManager.getInstance()
                            .init(appContext, new UpdateConfig().setCustomActivityClass(UpdateCustomActivity.class))
                            .checkUpdate(updateModel);
                }

                @Override
                public void onFailure(Throwable t, String errMessage) {
                    Logger.info(TAG, "=====checkUpdate失败：" + errMessage);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, "checkUpdate Exception:" + e.getMessage());
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
