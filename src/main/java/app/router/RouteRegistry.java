/*
 * Holds the router's shared static tables. These are group classes by group name, route metadata
 * by path, provider instances by class, pending routes, interceptor classes by priority and the
 * interceptor instances. All of them are static fields with no synchronization of their own.
 */
package app.router;

import com.alibaba.android.arouter.base.UniqueKeyTreeMap;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Apt generate registry
 */
public class RouteRegistry {

    /**
     * key: group name
     * value: Group implments
     */
    public static Map<String, Class<? extends IRouteGroup>> groupsIndex = new HashMap<>();       // 路由组
    public static Map<String, RouteMeta> routes = new HashMap<>();  // 路由对象
    public static Map<Class, IProvider> providers = new HashMap<>(); // 服务提供者
    public static Map<String, RouteMeta> pendingRoutes = new HashMap<String, RouteMeta>();  // 路由信息（目标类、路径、路由类型、组名）
    /**
     * UniqueKeyTreeMap keeps interceptor classes ordered by integer priority and rejects a second
     * class with the same priority, putting that priority into the given message.
     */
    public static Map<Integer, Class<? extends IInterceptor>> interceptorsIndex = new UniqueKeyTreeMap<>("More than one interceptors use same priority [%s]");   // 拦截器列表
    public static List<IInterceptor> interceptors = new ArrayList<>();                            // 拦截器
}
