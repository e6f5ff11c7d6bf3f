package routing;

import android.content.Context;

/**
 * 链接处理器（route.Router 依次询问）
 */
public interface RouteHandler {

    /**
     * 是否是本处理器负责的链接
     */
    boolean accepts(Context context, String url);

    /**
     * 负责的链接是否有效（无效时路由直接丢弃）
     */
    boolean isValid(Context context, String url);

    /**
     * 处理链接，成功返回 true
     */
    boolean handle(Context context, String url);
}
