/*
 * Sends a URL through an ordered chain of handlers: web, then app, then activity. The chain is
 * built lazily into the shared static list on the first call. The method returns true as soon as
 * one handler succeeds. It returns false for a null or empty URL, when a handler rejects the URL,
 * or when no handler succeeds.
 */
package route;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import routing.ActivityRouteHandler;
import routing.AppRouteHandler;
import routing.RouteHandler;
import routing.WebRouteHandler;

import app.logging.Logger;

public class Router {

    public static List<RouteHandler> handlers;

    public static boolean route(Context context, String url) {
        Logger.log("Route=--------------------==----START----==-------------------");
        Logger.log("Route=当前路由====" + url);
        if (url == null || url.isEmpty()) {
            return false;
        }
        // The empty-URL check runs first, so a call with no URL never builds the list. Once built,
        // the same list and its order are reused by every later call.
        if (handlers == null) {
            handlers = new ArrayList<>();
            handlers.add(new WebRouteHandler());
            handlers.add(new AppRouteHandler());
            handlers.add(new ActivityRouteHandler());
        }

        for (int i = 0; i < handlers.size(); i++) {
            RouteHandler routeHandler = handlers.get(i);
            // A handler that accepts the URL but reports it invalid ends routing with false, so
            // later handlers never see it. A handler that accepts a valid URL but fails to handle
            // it lets the loop move on to the next handler.
            if (routeHandler.accepts(context, url)) {//如果该处理器匹配该url
                if (!routeHandler.isValid(context, url)) {// 如果无法处理该url，直接丢弃该路由
                    Logger.log("Route=不能被处理，丢弃路由==>" + routeHandler.getClass().getName());
                    return false;
                } else {
                    //如果可以处理该url，然后尝试去处理该url，根据结果判断处理是否成功
                    if (routeHandler.handle(context, url)) {
                        Logger.log("Route=！！！！！==路由=处理成功OKOKOKOK===>" + routeHandler.getClass().getName());
                        return true;
                    }
                }

            }
            Logger.log("Route！！！！-我还是处理不了这个路由--丢给下个处理器吧-==" + routeHandler.getClass().getName());
        }
        Logger.log("Route！！！！！错误路由==没找到处理器处理==");
        return false;
    }

}
