package api;

import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.customer.bean.CallHistoryDataBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import http.HttpCallback;

/**
 * 400来电记录接口
 */
public class CallHistoryApi {

    /**
     * 来电记录分页查询路径
     */
    public static final String callHistoryPath = "/api/app/customer/callHistory";

    /**
     * 每页条数
     */
    public static final String pageSize = "10";

    /**
     * 查询一页来电记录，结果在主线程回调
     *
     * @param page      页码，从1开始
     * @param onSuccess 成功：本页记录（data.records，可能为null）
     * @param onFail    网络失败、接口失败或报文异常
     */
    public static void getCallHistory(int page, final Consumer<List<CallHistoryDataBean.RecordsBean>> onSuccess, final Runnable onFail) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("current", page);
            params.put("size", pageSize);
            ApiRequest request = ApiHelper.buildRequest(callHistoryPath, params);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int code, String body) {
                    ApiResponse response = ResponseParser.parseObjectResponse(body);
                    if (!response.isSuccess()) {
                        onFail.run();
                        return;
                    }
                    List<CallHistoryDataBean.RecordsBean> records;
                    try {
                        CallHistoryDataBean bean = CallHistoryDataBean.objectFromData(response.getDataObject().toString());
                        records = bean == null ? null : bean.getRecords();
                    } catch (Exception e) {
                        onFail.run();
                        return;
                    }
                    onSuccess.accept(records);
                }

                @Override
                public void onFailure(Throwable t, String body) {
                    onFail.run();
                }
            });
        } catch (Exception e) {
            onFail.run();
        }
    }
}
