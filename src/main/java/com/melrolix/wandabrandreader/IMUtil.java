/*
 * Logs the current user into the IM service, but only when PermissionManager grants the "message"
 * bottom-menu entry. login asks the server for an IM user id and signature, then hands them to
 * IMManager with three Kotlin lambdas. These forward unread counts, incoming messages and login
 * success to the caller's IMCallback. If the permission check, the HTTP status, the response or
 * the request fails, no IMCallback method is called.
 */
package com.melrolix.wandabrandreader;

import com.melrolix.wandabrandreader.home.bean.UserSignBean;
import com.melrolix.wandabrandreader.utils.im.IMManager;
import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import app.permission.PermissionManager;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import http.HttpCallback;

import app.logging.Logger;

public class IMUtil {

    public static void login(IMCallback imCallback) {
        //没有IM权限时不登录
        boolean result = PermissionManager.checkBottomMenu("message");
        if (!result){
            return;
        }
        try {
            Map<String, Object> paramMap = new HashMap<>();
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/wic-business-manager/api/IM/admin/getUserSig", paramMap);
            Logger.log("=======IMUtil====getUserSign请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {

                @Override
                public void onSuccess(int code, String message) {
                    Logger.log("=====IMUtil======getUserSign请求：" + message);
                    // Only a 200 response body is parsed; any other code ends the flow without a
                    // callback.
                    if (code != 200)
                        return;

                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(message);
                    if (apiResponse.isOk()) {
                        // The data object is turned back into a JSON string so that
                        // UserSignBean.objectFromData can build the bean that supplies userId and
                        // userSig.
                        UserSignBean userSignBean = UserSignBean.objectFromData(apiResponse.getDataObject().toString());

                        IMManager.Companion.login(userSignBean.userId,
                                userSignBean.userSig,
                                (Long unread) -> {
                                    imCallback.onUnreadCount(unread);
                                    // The Kotlin function types expect a Unit result, and
                                    // returning null cast to Unit meets that from Java.
                                    return (Unit) null;
                                },
                                (V2TIMMessage message1) -> {
                                    imCallback.onMessage(message1);
                                    return (Unit) null;
                                }, () -> {
                                    imCallback.onSuccess();
                                    return (Unit) null;
                                });
                    }
                }

                @Override
                public void onFailure(Throwable t, String errMessage) {

                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Implemented by the caller of login; each method is invoked only from the matching lambda
     * passed to IMManager.
     */
    public interface IMCallback {

        void onUnreadCount(Long count);

        void onMessage(V2TIMMessage message);

        void onSuccess();
    }
}
