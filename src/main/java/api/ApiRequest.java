/*
 * Pairs a request URL with the JSON body that is posted to it.
 */
package api;

import org.json.JSONObject;

/**
 * api请求
 */
public class ApiRequest {
    public String url;
    public JSONObject body;

    public ApiRequest(String url, JSONObject body) {
        this.url = url;
        this.body = body;
    }
}
