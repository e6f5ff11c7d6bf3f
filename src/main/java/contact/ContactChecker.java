/*
 * Asks the server whether a brand contact may be added, by posting brandId and addressBookId to
 * CHECK_PATH and turning the reply into one Boolean for the caller. Every path ends in
 * callback.onChecked: an allowed reply, a refused or unsuccessful reply, an HTTP failure, or an
 * exception while building or sending the request. Every path that ends in false shows a toast
 * first.
 */
package contact;

import android.content.Context;
import android.text.TextUtils;

import com.melrolix.wandabrandreader.App;

import java.util.HashMap;
import java.util.Map;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import app.logging.Logger;
import http.HttpCallback;
import utils.ToastUtil;

/**
 * 品牌联系人添加为客户前的流控校验（已是客户的联系人无需校验）。
 * 服务器允许时回调 true；不允许、请求失败或异常时提示原因并回调 false。回调总会且只会调用一次。
 */
public class ContactChecker {

    private static final String TAG = "ContactChecker";

    /**
     * 校验接口：data {brandId, addressBookId}；应答 data.allow（或 data.flag 为 "Y"）表示允许，不允许时 message 为原因
     */
    public static final String CHECK_PATH = "/api/app/brand/checkContact";

    public interface Callback {
        /**
         * Receives a boxed Boolean, but every call here passes true or false, never null.
         */
        void onChecked(Boolean allow);
    }

    public static void check(Context context, String brandId, String addressBookId, Callback callback) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("brandId", brandId);
            params.put("addressBookId", addressBookId);
            ApiRequest request = ApiHelper.buildRequest(CHECK_PATH, params);
            Logger.i(TAG, "===========checkContact请求：" + request.url + "  参数：" + request.body);
            // The answer arrives later through HttpCallback, and check returns right after
            // posting.
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.i(TAG, "===========checkContact请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    // Either signal is enough, e.g. data {"allow":false,"flag":"Y"} is allowed.
                    // {"flag":"N"} with an empty message refuses and shows the default busy text.
                    // A reply that is not successful refuses even when data says allow.
                    if (apiResponse.isSuccess() && (apiResponse.getDataObject().optBoolean("allow")
                            || TextUtils.equals("Y", apiResponse.getDataObject().optString("flag")))) {
                        callback.onChecked(true);
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(apiResponse.getMessage()) ? "服务器繁忙，请稍后重试。" : apiResponse.getMessage());
                        callback.onChecked(false);
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String error) {
                    // The throwable may be null, so the error body is logged in its place.
                    Logger.i(TAG, "===========checkContact请求onFailure：" + (throwable == null ? error : throwable.getMessage()));
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                    callback.onChecked(false);
                }
            });
        } catch (Exception e) {
            Logger.e(TAG, "===========checkContact请求异常：" + e.getMessage());
            ToastUtil.show("服务器繁忙，请稍后重试。");
            callback.onChecked(false);
        }
    }
}
