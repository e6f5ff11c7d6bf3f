/*
 * Builds request URLs, JSON request bodies and web page URLs for the app's server calls. Each body
 * wraps the caller's parameters under "data" next to the user token, a fixed channel code, a
 * millisecond timestamp and a trace id, and the paged variant adds "pageParam". buildRequest and
 * buildPageRequest join the app host with a path, draw a fresh trace id and pair URL and body in
 * an ApiRequest. The shared date formatter is locked while it formats.
 */
package api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrolix.wandabrandreader.utils.im.IMManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.permission.UserManager;

/**
 * Api工具类
 */
public class ApiHelper {
    /**
     * SimpleDateFormat keeps internal state while formatting, so within this class it is only used
     * under its own lock in formatTime.
     */
    public static SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    private static String formatTime(Date date) {
        synchronized (timeFormat) {
            return timeFormat.format(date);
        }
    }

    //分析检测地址
    public static final String analyticsDefaultUrl = ServerConfig.getWebHost() + "/sa?project=default";
    /**
     * Like every URL constant here, this is computed once when the class is initialised, so a
     * server.url property set afterwards does not change it.
     */
    public static final String analyticsProductionUrl = ServerConfig.getWebHost() + "/sa?project=production";

    //任务地址
    public static final String taskUrl = ServerConfig.getWebHost() + "/app/#/task";
    //推荐品牌地址
    public static final String recommendBrandUrl = ServerConfig.getWebHost() + "/app/#/recommendBrand";
    //我的----隐私政策生产地址
    public static final String myPrivacyUrl = ServerConfig.getWebHost() + "/app/#/myPrivacy";
    //我的----隐私政策开发地址
    public static final String myPrivacyDevUrl = ServerConfig.getWebHost() + "/app/#/myPrivacyDev";
    //开屏----隐私政策生产地址
    public static final String userPrivacyUrl = ServerConfig.getWebHost() + "/app/#/userPrivacy";
    //开屏----隐私政策开发地址
    public static final String userPrivacyDevUrl = ServerConfig.getWebHost() + "/app/#/userPrivacyDev";
    //关于----隐私政策开发地址
    public static final String aboutUsDevUrl = ServerConfig.getWebHost() + "/app/#/aboutUsDev";
    //隐私协议开发地址
    public static final String privacyListDevUrl = ServerConfig.getWebHost() + "/app/#/privacyListDev";
    //品牌浏览记录生产地址
    public static final String brandHistoryUrl = ServerConfig.getWebHost() + "/app/#/brandHistory";
    //商家聊天生产地址
    public static final String merchantChatUrl = ServerConfig.getWebHost() + "/app/#/merchantChat";

    /**
     * 构建请求body对象
     *
     * @param params
     * @param traceId
     * @return
     */
    public static JSONObject buildRequestBody(Map<String, Object> params, String traceId) throws Exception {
        Map<String, Object> paramMap = new HashMap<>();
        // A null map becomes an empty one, so "data" always serialises as an object, {} at
        // minimum, and is never a missing key.
        paramMap.put("data", params == null ? new HashMap<>() : params);
        paramMap.put("token", UserManager.getToken());
        paramMap.put("channelCode", "ch_app");
        paramMap.put("time", formatTime(new Date()));
        paramMap.put("traceId", traceId);

        // The Gson round trip turns nested maps, lists and objects into org.json values; a
        // JSONException from reparsing the text reaches the caller.
        String paramString = new Gson().toJson(paramMap);
        JSONObject bodyObject = new JSONObject(paramString);
        return bodyObject;
    }

    /**
     * 构建分页请求body对象
     *
     * @param params
     * @param pageParam
     * @param traceId
     * @return
     */
    public static JSONObject buildPageRequestBody(Map<String, Object> params, Map<String, Object> pageParam, String traceId) throws Exception {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("data", params == null ? new HashMap<>() : params);
        paramMap.put("pageParam", pageParam);
        paramMap.put("token", UserManager.getToken());
        paramMap.put("channelCode", "ch_app");
        paramMap.put("time", formatTime(new Date()));
        paramMap.put("traceId", traceId);

        String paramString = new Gson().toJson(paramMap);
        JSONObject bodyObject = new JSONObject(paramString);
        return bodyObject;
    }

    /**
     * The value from getAppBackground and the member are inserted unchanged, with the member
     * repeated after a C2C prefix, e.g. member "u7" gives
     * .../app/#/conversation?meUserId=<value>&userID=u7&conversationID=C2Cu7&source=1.
     */
    public static String buildConversationUrl(String member) {
        String myBackground=IMManager.Companion.getAppBackground();
        String url = ServerConfig.getWebHost() + "/app/#/conversation?meUserId="+myBackground+"&userID=" + member + "&conversationID=C2C" + member + "&source=1";
        return url;
    }

    /**
     * 构建api请求对象
     *
     * @param path
     * @param params
     * @return
     */
    public static ApiRequest buildRequest(String path, Map<String, Object> params) throws Exception {
        // Host and path are joined as given, so the path supplies the leading slash; trim only
        // strips whitespace at the two ends of the joined URL.
        String url = ServerConfig.getAppHost() + path;
        JSONObject body = buildRequestBody(params, generateTraceId());
        return new ApiRequest(url.trim(), body);
    }

    /**
     * 构建分页查询接口请求对象
     *
     * @param path
     * @param params
     * @param pageParam
     * @return
     */
    public static ApiRequest buildPageRequest(String path, Map<String, Object> params, Map<String, Object> pageParam) throws Exception {
        String url = ServerConfig.getAppHost() + path;
        JSONObject body = buildPageRequestBody(params, pageParam, generateTraceId());
        return new ApiRequest(url.trim(), body);
    }

    /**
     * 生成唯一id
     *
     * @return
     */
    public static String generateTraceId() {
        // The canonical UUID string has 36 characters with hyphens at indexes 8, 13, 18 and 23,
        // and the substrings skip exactly those, e.g. 123e4567-e89b-42d3-a456-426614174000 becomes
        // 123e4567e89b42d3a456426614174000, 32 hex characters.
        String uuid = UUID.randomUUID().toString();
        return uuid.substring(0, 8) + uuid.substring(9, 13) + uuid.substring(14, 18) + uuid.substring(19, 23) + uuid.substring(24);
    }

    /**
     * 判断是否是商家聊天会话Url
     *
     * @param url
     * @return
     */
    public static boolean isConversationUrl(String url) {
        // Plain substring test: any non-empty URL containing "conversation" anywhere, including
        // one from buildConversationUrl, returns true; null or empty returns false.
        if (!TextUtils.isEmpty(url) && url.contains("conversation")) {
            return true;
        }
        return false;
    }
}
