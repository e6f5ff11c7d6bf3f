/*
 * Opens links whose scheme is neither http nor https by passing the parsed Uri to ARouter, which
 * routes by the link's path and carries the query parameters along; the result comes from
 * AppRouteHandler.navigate.
 */
package routing;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 其它协议的链接（scheme://host/分组/名称?参数）：按链接的 path 交给 ARouter 打开页面，
 * 查询参数作为页面参数
 */
public class ActivityRouteHandler implements RouteHandler {

    @Override
    public boolean accepts(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url).getScheme();
        // A link without a scheme, such as "/a/b", gets a null scheme and is rejected here.
        return !TextUtils.isEmpty(scheme) && !"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme);
    }

    @Override
    public boolean isValid(Context context, String url) {
        String path = Uri.parse(url).getPath();
        // "/mine/poster" passes because its second slash is at index 5; "/poster" (-1), "//x" (1)
        // and "/a/" fail.
        return !TextUtils.isEmpty(path) && path.startsWith("/") && path.indexOf('/', 1) > 1 && !path.endsWith("/");
    }

    @Override
    public boolean handle(Context context, String url) {
        return AppRouteHandler.navigate(context, ARouter.getInstance().build(Uri.parse(url)));
    }
}
