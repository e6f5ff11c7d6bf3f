/*
 * Handles bare in-app route paths by building a postcard through RouteNavigator and navigating it.
 * navigate() is shared with ActivityRouteHandler and reports whether the route table knew the
 * path.
 */
package routing;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;

import router.RouteNavigator;

/**
 * 应用内路由路径（如 /wode/PosterCenterActivity）：交给 ARouter
 */
public class AppRouteHandler implements RouteHandler {

    @Override
    public boolean accepts(Context context, String url) {
        // Strings starting with "//" are left out, so only single-slash paths count as route
        // paths.
        return url != null && url.startsWith("/") && !url.startsWith("//");
    }

    @Override
    public boolean isValid(Context context, String url) {
        // ARouter 的路径至少两级：/分组/名称
        return url.indexOf('/', 1) > 1 && !url.endsWith("/");
    }

    @Override
    public boolean handle(Context context, String url) {
        return navigate(context, RouteNavigator.getInstance().build(url));
    }

    /**
     * 打开页面；路由表里没有该路径时返回 false
     */
    static boolean navigate(Context context, Postcard postcard) {
        // A one-element array lets the anonymous callback set the flag. It is read as soon as
        // navigation() returns, so only an onLost delivered during that call turns the result
        // false.
        final boolean[] found = {true};
        postcard.navigation(context, new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                found[0] = false;
            }

            @Override
            public void onArrival(Postcard postcard) {
            }
        });
        return found[0];
    }
}
