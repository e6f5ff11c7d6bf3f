/*
 * Wraps a lazily built OkHttp client with JSON and form POST helpers, in-memory cookies and
 * main-thread callback delivery. Changing the timeouts or the interceptors drops the cached
 * client, so the next getOkHttpClient call rebuilds it with the current settings. Every request
 * goes through execute, which enqueues it asynchronously, reads the whole body as a string and
 * posts success for 2xx codes or failure otherwise through mainHandler. Each rebuilt client gets
 * the same MemoryCookieJar, so cookies survive rebuilds and clearCookies affects all of them.
 */
package com.melrolix.wandabrandreader.httpclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import http.HttpCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 自定义的 http 客户端（OkHttp）：POST JSON / 表单，结果在主线程回调 {@link HttpCallback}，
 * 客户端自己保存服务器下发的 cookie（退出登录时 clearCookies）
 */
public class AsyncHttpClient {

    public static final String TAG = "AsyncHttpClient";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public final Context context;

    /**
     * Callbacks are posted here, so HttpCallback methods run on the main thread while network work
     * stays on OkHttp's threads.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final MemoryCookieJar cookieJar = new MemoryCookieJar();

    /**
     * Added to the builder in list order as application interceptors on each rebuild.
     */
    public final List<Interceptor> interceptors = new ArrayList<>();

    /** 单位：秒 */
    public int connectTimeout = 10;
    public int readTimeout = 10;
    public int writeTimeout = 10;

    /** 配置变化后重新构建 */
    public OkHttpClient okHttpClient;

    public AsyncHttpClient(Context context) {
        this.context = context;
    }

    /**
     * 设置超时（秒）
     */
    public synchronized void setTimeouts(int connectTimeout, int readTimeout, int writeTimeout) {
        // Only a real change drops the client, so repeating the same values keeps the cached
        // instance.
        if (this.connectTimeout != connectTimeout || this.readTimeout != readTimeout || this.writeTimeout != writeTimeout) {
            this.connectTimeout = connectTimeout;
            this.readTimeout = readTimeout;
            this.writeTimeout = writeTimeout;
            okHttpClient = null;
        }
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        // The client is dropped on every add. The same interceptor added twice runs twice.
        okHttpClient = null;
    }

    /**
     * Shares the lock with the setters, so a rebuild reads a consistent set of timeouts and
     * interceptors.
     */
    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS)
                    .cookieJar(cookieJar);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            okHttpClient = builder.build();
        }
        return okHttpClient;
    }

    /**
     * POST JSON 请求体
     */
    public void post(String url, JSONObject body, HttpCallback callback) {
        // A null body is sent as an empty JSON object.
        String json = body == null ? "{}" : body.toString();
        // The body is encoded with the charset of the JSON media type, UTF-8.
        execute(new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build(), callback);
    }

    /**
     * 同 post
     */
    public void request(String url, JSONObject body, HttpCallback callback) {
        post(url, body, callback);
    }

    /**
     * 同 post
     */
    public void send(String url, JSONObject body, HttpCallback callback) {
        post(url, body, callback);
    }

    /**
     * 同 post
     */
    public void postBody(String url, JSONObject body, HttpCallback callback) {
        post(url, body, callback);
    }

    /**
     * POST 表单（application/x-www-form-urlencoded），null 值不提交
     */
    public void postForm(String url, Map<String, Object> params, HttpCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Entries with a null key or value are skipped; other values go through
                // String.valueOf, so Integer 5 becomes "5".
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        execute(new Request.Builder().url(url).post(form.build()).build(), callback);
    }

    /**
     * 清除 cookie：true 全部清除，false 只清除会话 cookie（没有过期时间的）
     */
    public void clearCookies(boolean clearAll) {
        cookieJar.clear(clearAll);
    }

    public void execute(Request request, final HttpCallback callback) {
        // If callback is null, the request still runs and the deliver methods drop the result.
        getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.w(TAG, "request failed: " + call.request().url() + " " + e);
                // Transport failures carry an empty body string.
                deliverFailure(callback, e, "");
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = "";
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // string() reads the whole body into memory.
                        body = responseBody.string();
                    }
                } catch (IOException e) {
                    // A read error reports failure with an empty body and returns, so the status
                    // check below is skipped.
                    deliverFailure(callback, e, "");
                    return;
                } finally {
                    // The response is closed on every path before the status check, which needs
                    // only the code and message already held.
                    response.close();
                }
                if (response.isSuccessful()) {
                    deliverSuccess(callback, response.code(), body);
                } else {
                    // A non-2xx status becomes HttpStatusException, and the body is still
                    // delivered, so callers can read the server's error text.
                    deliverFailure(callback, new HttpStatusException(response.code(), response.message()), body);
                }
            }
        });
    }

    public void deliverSuccess(final HttpCallback callback, final int code, final String body) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(code, body);
            }
        });
    }

    public void deliverFailure(final HttpCallback callback, final Throwable error, final String body) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(error, body);
            }
        });
    }

    /**
     * HTTP 状态码不是 2xx
     */
    public static class HttpStatusException extends IOException {
        public final int statusCode;

        public HttpStatusException(int statusCode, String message) {
            // A 404 with message "Not Found" gives "HTTP 404 Not Found"; an empty or null message
            // gives "HTTP 404".
            super("HTTP " + statusCode + (message == null || message.isEmpty() ? "" : " " + message));
            this.statusCode = statusCode;
        }
    }

    /**
     * 内存里的 cookie 存储
     */
    public static class MemoryCookieJar implements CookieJar {
        /**
         * A flat list that is searched linearly; expired entries are pruned lazily in
         * loadForRequest.
         */
        public final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> newCookies) {
            // Any stored cookie with the same name, domain and path is removed first, so a new
            // value replaces the old one.
            for (Cookie cookie : newCookies) {
                Iterator<Cookie> it = cookies.iterator();
                while (it.hasNext()) {
                    Cookie old = it.next();
                    if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                            && old.path().equals(cookie.path())) {
                        it.remove();
                    }
                }
                // Only cookies expiring in the future are stored, so a cookie already expired
                // removes the stored copy without adding anything. OkHttp gives non-persistent
                // cookies a far-future expiresAt, so they pass.
                if (cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            long now = System.currentTimeMillis();
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                // Expired cookies are dropped during each load, not on a timer.
                if (cookie.expiresAt() <= now) {
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
            return result;
        }

        public synchronized void clear(boolean clearAll) {
            if (clearAll) {
                cookies.clear();
                return;
            }
            Iterator<Cookie> it = cookies.iterator();
            while (it.hasNext()) {
                // OkHttp marks cookies that had no Expires or Max-Age as non-persistent; only
                // those are removed here.
                if (!it.next().persistent()) {
                    it.remove();
                }
            }
        }
    }
}
