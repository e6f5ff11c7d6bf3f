/*
 * Fetches one identifier from a dictionary-list endpoint and caches it in a static field that any
 * class can read. `requestActId` posts the query and, through the HTTP callback, stores the first
 * record's `dataValue` or clears the cache to null on any failure. An optional `ActIdCallback` is
 * then told whether the store succeeded. `getActId(true)` starts that request and then returns the
 * field as it stands, which reflects the new value only if the callback has already run.
 */
package app.actid;

import com.melrolix.wandabrandreader.App;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import http.HttpCallback;

import app.logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class ActIdManager {
    /**
     * Null until a request succeeds, and reset to null after any failed request; callers must
     * handle null.
     */
    public static String actId;

    /**
     * With `forceRequest` false this only reads the cache and makes no network call.
     */
    public static String getActId(boolean forceRequest) {
        if (forceRequest) {
            requestActId(null);
        }
        return actId;
    }

    /**
     * The callback may be null; every path below checks for it before reporting.
     */
    public static void requestActId(final ActIdCallback callback) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("dataGroup", "YXPT_ACID");
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/util/dictList", params);
            Logger.debug("ActIdManager", "===========getActId 请求：" + apiRequest.url + "  参数：" + apiRequest.body);

            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int code, String resMsg) {
                    Logger.debug("ActIdManager", "===========getActId 请求onSuccess：" + resMsg);
                    ApiResponse response = ResponseParser.parseObjectResponse(resMsg);
                    if (response.isSuccess()) {
                        try {
                            // Any missing link in `data.records[0].dataValue`, such as an absent
                            // or empty `records` array, throws here and is handled by the catch
                            // below.
                            setActId(response.getDataObject().optJSONArray("records").optJSONObject(0).optString("dataValue"));
                            if (callback != null) {
                                callback.onResult(true);
                            }
                        } catch (Exception e) {
                            Logger.debug("ActIdManager", "===========getActId Exception：" + e.getMessage());
                            setActId(null);
                            if (callback != null) {
                                callback.onResult(false);
                            }
                        }
                    } else {
                        // A parseable reply that is not marked successful still clears any earlier
                        // value instead of keeping it.
                        setActId(null);
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    Logger.debug("ActIdManager", "===========getActId 请求onFailure：" + error.getMessage());
                    setActId(null);
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("ActIdManager", "===========getActId 请求异常：" + e.getMessage());

            setActId(null);
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }

    /**
     * Returns its argument so the call can be used inline.
     */
    public static String setActId(String actId) {
        ActIdManager.actId = actId;
        return actId;
    }

    /**
     * `success` is true only when a value was read from the reply and stored.
     */
    public interface ActIdCallback {
        void onResult(boolean success);
    }
}
