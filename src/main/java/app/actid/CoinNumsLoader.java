/*
 * Asks the incentive service for the logged-in user's coin total and hands a display string to a
 * `ValueCallback`. The request carries the user's login name. On HTTP 200 with an OK body,
 * `totalNum` is parsed as a double and formatted. A missing or non-numeric value yields the
 * placeholder "--". On any other status, a not-OK body, a transport failure or an exception while
 * sending, the callback is never invoked, so callers must not block waiting on it.
 */
package app.actid;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.melrolix.wandabrandreader.App;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import app.permission.UserManager;

import http.HttpCallback;

import app.logging.Logger;
import utils.NumberUtils;

import java.util.HashMap;
import java.util.Map;

public class CoinNumsLoader {
    public static void loadCoinNums(final ValueCallback<String> callback) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("operatorWanxin", UserManager.getUserLoginName());
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/wic-incentive-application/api/zsapp/incentive/trade/nums", params);

            Logger.info("===========getCoinNums请求：" + apiRequest.url + "  参数：" + apiRequest.body);

            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int code, String resMsg) {
                    Logger.info("===========getCoinNums onSuccess：" + resMsg);
                    ApiResponse response = ResponseParser.parseObjectResponse(resMsg);
                    // The body has already been parsed at this point, but a non-200 status stops
                    // delivery before the result is used.
                    if (code != 200) {
                        return;
                    }
                    if (response.isOk()) {
                        String totalNums = response.getDataObject().optString("totalNum");
                        String returnVal = "--";
                        // An empty or missing `totalNum` skips parsing and delivers "--"; for
                        // "1234.5" the value 1234.5 is passed to `NumberUtils.format`.
                        if (!TextUtils.isEmpty(totalNums)) {
                            try {
                                returnVal = NumberUtils.format(Double.parseDouble(totalNums));
                            } catch (Exception e) {
                                // not a number: keep the placeholder
                            }
                        }
                        callback.onReceiveValue(returnVal);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                }
            });
        } catch (Exception e) {
        }
    }
}
