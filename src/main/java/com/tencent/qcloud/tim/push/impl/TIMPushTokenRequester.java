/*
 * Singleton that fetches a device push token through a TIMPushSettingInterface, which is
 * OEMPushSetting unless one was set, and passes the result to every callback that asked while the
 * request was running. requestPushToken queues callbacks and starts one request at a time, guarded
 * by isRequesting. The shared tokenCallback receives the outcome, and notifyTokenCallbacks or
 * notifyTokenErrorCallbacks answer the queue and clear it along with the flag. An optional JSON
 * string is parsed into TIMPushJsonBean and stored in TIMPushConfig before the request starts.
 */
package com.tencent.qcloud.tim.push.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.push.TIMPushConfig;
import com.tencent.qcloud.tim.push.bean.TIMPushErrorBean;
import com.tencent.qcloud.tim.push.bean.TIMPushJsonBean;
import com.tencent.qcloud.tim.push.interfaces.TIMPushCallback;
import com.tencent.qcloud.tim.push.interfaces.TIMPushSettingInterface;
import com.tencent.qcloud.tim.push.interfaces.TIMPushTokenCallback;
import com.tencent.qcloud.tim.push.oempush.OEMPushSetting;
import com.tencent.qcloud.tim.push.utils.TIMPushLog;

import java.util.ArrayList;
import java.util.List;

public class TIMPushTokenRequester {
    public static final String TAG = TIMPushTokenRequester.class.getSimpleName();
    public static final int INVALID_VALUE = -1;

    public static TIMPushTokenRequester instance;
    public TIMPushSettingInterface settingInterface;
    public List<TIMPushCallback> callbacks = new ArrayList<>();
    /**
     * Cached token from the last success. It is emptied by an error or by reset.
     */
    public String token;
    public boolean isRequesting = false;

    public TIMPushTokenCallback tokenCallback = new TIMPushTokenCallback() {
        @Override
        public void onTokenCallback(String token) {
            notifyTokenCallbacks(token);
        }

        @Override
        public void onTokenErrorCallBack(TIMPushErrorBean bean) {
            // A null error bean still fails the waiting callbacks, with code -1 and a fixed
            // message.
            int errorCode = INVALID_VALUE;
            String errorMsg = "onTokenErrorCallBack";
            if (bean != null) {
                errorCode = (int)bean.getErrorCode();
                errorMsg = bean.getErrorDescription();
                TIMPushLog.e(TAG, "onTokenErrorCallBack code = " + errorCode + ", code des = " + errorMsg);
            }
            notifyTokenErrorCallbacks(errorCode, errorMsg, null);
        }
    };

    private TIMPushTokenRequester() {

    }

    public static TIMPushTokenRequester getInstance() {
        if (instance == null) {
            instance = new TIMPushTokenRequester();
        }
        return instance;
    }

    /**
     * For example, two calls made while a request is pending leave three callbacks queued, and all
     * three are answered by the one result.
     */
    public void requestPushToken(Context context, String jsonString, TIMPushCallback callback) {
        if (isRequesting) {
            callbacks.add(callback);
            return;
        }
        isRequesting = true;
        callbacks.add(callback);

        // A parse failure ends the request immediately and fails the queued callbacks.
        if (!parseCustomJson(jsonString)) {
            TIMPushLog.e(TAG, "getPushToken with json failed");
            notifyTokenErrorCallbacks(INVALID_VALUE, "getPushToken with json failed", null);
            return;
        }
        if (settingInterface == null) {
            settingInterface = new OEMPushSetting();
        }
        settingInterface.setTokenCallback(tokenCallback);
        settingInterface.requestToken(context);
    }

    public boolean parseCustomJson(String jsonString) {
        // Empty JSON keeps the config already loaded from assets.
        if (TextUtils.isEmpty(jsonString)) {
            return true;
        }
        TIMPushLog.d(TAG, "getPushToken with json");
        if (!parseRegisterPushBean(jsonString)) {
            TIMPushLog.e(TAG, "parseJson2TIMPushRegisterBean failed");
            return false;
        }
        return true;
    }

    public void getPushToken(Context context, String jsonString, TIMPushCallback callback) {
        // A cached token is returned without starting a request.
        if (!TextUtils.isEmpty(token)) {
            TIMPushCallback.callbackOnSuccess(callback, token);
            return;
        }
        requestPushToken(context, jsonString, callback);
    }

    /**
     * Treats an externally supplied token like one from the provider: it is cached and completes
     * any pending requests.
     */
    public void setToken(String token) {
        notifyTokenCallbacks(token);
    }

    /**
     * Clears the cache, the flag and the queue, and sets a null token callback on the setting. The
     * next request sets tokenCallback again before asking for a token.
     */
    public void reset() {
        token = "";
        isRequesting = false;
        callbacks.clear();
        if(settingInterface == null) {
            settingInterface = new OEMPushSetting();
        }
        settingInterface.setTokenCallback((TIMPushTokenCallback)null);
    }

    public boolean parseRegisterPushBean(String jsonString) {
        try {
            Gson gson = new Gson();
            TIMPushJsonBean timPushJsonBean = gson.fromJson(jsonString, TIMPushJsonBean.class);
            if (timPushJsonBean != null) {
                TIMPushConfig.getInstance().setRegisterPushBean(timPushJsonBean);
                return true;
            } else {
                TIMPushLog.e(TAG, "parse timPushJsonBean is null");
            }
        } catch (Exception e) {
            TIMPushLog.e(TAG, "parse json error =" + e);
        }
        return false;
    }

    public final void notifyTokenCallbacks(String token) {
        // The token is kept as the cache that getPushToken returns later.
        this.token = token;
        for (TIMPushCallback callback : callbacks) {
            TIMPushCallback.callbackOnSuccess(callback, token);
        }
        callbacks.clear();
        isRequesting = false;
    }

    public final void notifyTokenErrorCallbacks(int code, String message, Object data) {
        token = "";
        // Copies and clears the queue and flag before notifying. A callback that starts a new
        // request during the loop then joins a fresh queue instead of being failed here.
        List<TIMPushCallback> pending = new ArrayList<>(callbacks);
        callbacks.clear();
        isRequesting = false;
        for (TIMPushCallback callback : pending) {
            TIMPushCallback.callbackOnError(callback, code, message, data);
        }
    }

}
