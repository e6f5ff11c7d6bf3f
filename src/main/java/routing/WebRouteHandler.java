/*
 * Opens http and https links in the in-app web page with a title bar. Any such link with a host
 * counts as valid, and handle always reports success.
 */
package routing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.melrolix.wandabrandreader.web.WebParamsBean;

import route.AppNavigator;

/**
 * http/https 链接：在应用内网页打开（会话链接打开聊天页）
 */
public class WebRouteHandler implements RouteHandler {

    @Override
    public boolean accepts(Context context, String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    @Override
    public boolean isValid(Context context, String url) {
        return !TextUtils.isEmpty(Uri.parse(url).getHost());
    }

    @Override
    public boolean handle(Context context, String url) {
        WebParamsBean bean = new WebParamsBean();
        bean.setUrl(url);
        bean.setShowTitleBar(true);
        AppNavigator.openWebPage(context, bean);
        return true;
    }
}
