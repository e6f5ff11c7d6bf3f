/*
 * Caches the message data in a static field and in preferences, refreshes it from the server and
 * posts each new result on EventBus. Concurrent loads share one request: waiting holds the
 * callbacks of the request in flight, and later callers only join that list. generation counts
 * clears, so a response to a request sent before a clear is not stored and reports false.
 */
package storage;

import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.home.bean.InformationDataBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import app.logging.Logger;
import http.HttpCallback;

/**
 * 消息（首页消息滚动条、未读数）缓存：内存里一份，本地（PreferenceHelper）存一份。
 * 从服务器取到新数据后保存，并通过 EventBus 发出 InformationDataBean，首页、我的收到后刷新未读数。
 * 退出登录时 UserManager.clear() 调 clearCache() 清空；看完消息页（任务页）返回时 clear(true) 清空后重新获取。
 */
public class CacheCleaner {

    public static final String TAG = "CacheCleaner";

    public static final String INFORMATION_PATH = "/api/app/information/list";

    public static final String KEY_INFORMATION = "information";

    public static InformationDataBean information;

    /**
     * 清空时加一：清空前发出的请求回来后不再保存
     */
    public static int generation;

    /**
     * 正在进行的请求的等待回调；为 null 表示没有请求在进行
     */
    public static List<InformationCallback> waiting;

    public interface InformationCallback {
        void onResult(boolean success);
    }

    /**
     * 返回缓存的消息（可能为 null）。forceRefresh 或没有缓存时，同时向服务器重新获取，结果通过 EventBus 发出
     */
    public static InformationDataBean getInformation(boolean forceRefresh) {
        if (information == null) {
            // fromPreference returns null when nothing is stored or the JSON cannot be parsed.
            information = SettingsCleaner.fromPreference(KEY_INFORMATION, InformationDataBean.class);
        }
        // The old value is returned even when a refresh starts; fresh data arrives only through
        // EventBus.
        InformationDataBean cached = information;
        if (forceRefresh || cached == null) {
            loadInformation((InformationCallback) null);
        }
        return cached;
    }

    /**
     * 同 getInformation
     */
    public static InformationDataBean loadInformation(boolean forceRefresh) {
        return getInformation(forceRefresh);
    }

    /**
     * 向服务器获取消息；已有请求在进行时只等它的结果
     */
    public static void loadInformation(InformationCallback callback) {
        // While a request is in flight, a second call just appends its callback. No second request
        // is sent.
        if (waiting != null) {
            if (callback != null) waiting.add(callback);
            return;
        }
        final List<InformationCallback> callbacks = new ArrayList<>();
        if (callback != null) callbacks.add(callback);
        waiting = callbacks;
        // Example: the request is sent at generation 3 and clearCache raises it to 4 before the
        // reply, so the reply counts as failed and is not stored.
        final int requestGeneration = generation;
        try {
            ApiRequest request = ApiHelper.buildRequest(INFORMATION_PATH, new HashMap<>());
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int code, String body) {
                    ApiResponse response = ResponseParser.parseObjectResponse(body);
                    boolean success = response.isSuccess() && requestGeneration == generation;
                    if (success) {
                        String data = response.getDataObject().toString();
                        information = InformationDataBean.objectFromData(data);
                        App.getPreferenceHelper().putString(KEY_INFORMATION, data);
                        EventBus.getDefault().post(information);
                    }
                    // finish runs after both stored and discarded responses, so every waiting
                    // callback hears back.
                    finish(callbacks, success);
                }

                @Override
                public void onFailure(Throwable t, String body) {
                    Logger.error(TAG, "=====>information onFailure:" + (t == null ? "" : t.getMessage()));
                    finish(callbacks, false);
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, "=====>information Exception:" + e.getMessage());
            finish(callbacks, false);
        }
    }

    public static void finish(List<InformationCallback> callbacks, boolean success) {
        // The identity check keeps an old request from clearing the list of a newer request
        // started after clearCache.
        if (waiting == callbacks) {
            waiting = null;
        }
        // Callbacks of an invalidated request are still called, with false.
        for (InformationCallback callback : callbacks) {
            callback.onResult(success);
        }
    }

    /**
     * 清空内存和本地保存的消息（退出登录）
     */
    public static void clearCache() {
        generation++;
        // 进行中的请求作废（回来后回调 false），之后的获取重新请求
        waiting = null;
        information = null;
        // The stored copy goes too, so the next getInformation finds nothing and starts a request
        // instead of restoring old data.
        App.getPreferenceHelper().remove(KEY_INFORMATION);
    }

    /**
     * 清空消息缓存；reload 为 true 时立即重新获取（未读数随之刷新）
     */
    public static void clear(boolean reload) {
        // The reload starts after generation was raised, so its response is kept.
        clearCache();
        if (reload) {
            loadInformation((InformationCallback) null);
        }
    }
}
