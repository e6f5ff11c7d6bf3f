package http;

/**
 * AsyncHttpClient 的请求回调，在主线程回调。
 * onSuccess：服务器有应答且 HTTP 状态码为 2xx，code 为 HTTP 状态码，body 为应答正文；
 * onFailure：网络错误、超时，或 HTTP 状态码不是 2xx（此时 body 为应答正文，可能为空）。
 */
public abstract class HttpCallback {

    public void onSuccess(int code, String body) {
    }

    public void onFailure(Throwable t, String body) {
    }
}
