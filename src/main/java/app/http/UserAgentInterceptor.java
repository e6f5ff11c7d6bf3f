/*
 * OkHttp interceptor that stamps each outgoing request with a User-Agent and the current user's
 * token. The agent string is rebuilt on every request from the WebView default, or from the JVM
 * `http.agent` property if that lookup throws. The result is made safe for a header and then
 * tagged with the app marker and version.
 */
package app.http;

import android.webkit.WebSettings;

import com.melrolix.wandabrandreader.App;

import app.permission.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UserAgentInterceptor implements Interceptor {

    public static String userAgent() {
        String userAgent;
        try {
            userAgent = WebSettings.getDefaultUserAgent(App.getInstance());
        } catch (Exception e) {
            // This fallback runs when the WebView lookup throws, for example when no WebView
            // provider is available.
            userAgent = System.getProperty("http.agent");
        }
        StringBuffer sb = new StringBuffer();
        // Escape characters outside printable ASCII, which are not allowed in header values.
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append(" ").append("wdbapp").append(" ").append("1.4.0");

        return sb.toString();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // `header()` replaces any value of the same name already set on the request rather than
        // adding a second one.
        Request tokenRequest = chain.request()
                .newBuilder()
                .header("User-Agent", userAgent())
                .header("app-user-token", UserManager.getToken())
                .build();
        return chain.proceed(tokenRequest);
    }
}
