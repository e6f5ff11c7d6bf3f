/*
 * Sends text to the server's moderation endpoint behind a loading dialog and reports, through
 * ModerationCallback, whether the reply marks it sensitive. The dialog is shown first and
 * dismissed on every path: reply received, network failure, or an exception while building or
 * posting. The callback runs only when the reply's success flag is true; every failure ends in a
 * toast and no callback.
 */
package app.share;

import android.content.Context;
import android.text.TextUtils;

import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import http.HttpCallback;

import org.json.JSONObject;

import app.logging.Logger;
import utils.ToastUtil;

/**
 * 文本审核工具类
 */
public class TextModerator {

    /**
     * 调接口检测文本
     *
     * @param context
     * @param content
     */
    public static void checkText(Context context, String content, final ModerationCallback callback) {
        // 显示进度框
        LoadingDialog loadingDialog = new LoadingDialog(context);
        loadingDialog.show();
        try {
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("content", content);
            // buildRequest can throw while building the JSON body; the catch below then closes the
            // dialog and shows the busy message.
            ApiRequest requestData = ApiHelper.buildRequest("/api/app/util/textModeration", paramMap);
            Logger.info("TextModerationUtils", "===========checkText请求：" + requestData.url + "  参数：" + requestData.body);
            // post returns before the reply arrives, so the dialog is closed inside the callbacks
            // rather than after this call.
            App.getHttpClient().post(requestData.url, requestData.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.info("TextModerationUtils", "===========checkText请求onSuccess：" + response);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(response);
                    // Decided by the "success" field alone, not by the business code.
                    if (apiResponse.isSuccess()) {
                        // 接口成功
                        JSONObject dataObject = apiResponse.getDataObject();
                        // A missing "isSensitive" defaults to "N", and only an exact "Y" reports
                        // true; "y" or "N" report false, meaning the text passed.
                        String isSensitive = dataObject.optString("isSensitive", "N");
                        if (callback != null) {
                            callback.onResult(TextUtils.equals("Y", isSensitive));
                        }
                    } else {
                        // 接口失败
                        String errorMsg = apiResponse.getMessage();
                        if (TextUtils.isEmpty(errorMsg)) {
                            errorMsg = "服务器繁忙，请稍后重试。";
                        }
                        ToastUtil.show(errorMsg);
                    }
                    // 取消进度
                    loadingDialog.dismiss();
                }

                @Override
                public void onFailure(Throwable e, String response) {
                    // 接口失败
                    Logger.info("TextModerationUtils", "===========checkText请求onFailure：" + e.getMessage());
                    // 取消进度
                    loadingDialog.dismiss();
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("TextModerationUtils", "===========checkText请求异常：" + e.getMessage());
            // 取消进度
            loadingDialog.dismiss();
            ToastUtil.show("服务器繁忙，请稍后重试。");
        }
    }

    /**
     * 审核回调
     */
    public interface ModerationCallback {
        /**
         * 结果 true-审核不通过，false-审核通过
         *
         * @param result
         */
        public void onResult(boolean result);
    }
}
