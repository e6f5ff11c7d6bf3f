package router;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import java.lang.reflect.Method;

/**
 * 路由入口：对 ARouter 的一层包装，路由表由 arouter-compiler 根据 @Route 生成。
 * 用法同 ARouter：RouteNavigator.getInstance().build(path).navigation(context)
 */
public final class RouteNavigator {

    private static final RouteNavigator INSTANCE = new RouteNavigator();

    /** 已初始化路由的 Application */
    private static Application initialized;

    private RouteNavigator() {
    }

    /**
     * 在 Application.onCreate 里初始化路由（可调试的包打开 ARouter 日志）
     */
    public static void init(Application application) {
        if ((application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ARouter.openLog();
        }
        if (initialized != null && initialized != application) {
            // 同一进程里又创建了 Application（Robolectric 每个测试一个）：按新的 Application 重新初始化
            ARouter.getInstance().destroy();
        }
        initialized = application;
        registerGeneratedRoutes();
        ARouter.init(application);
    }

    /**
     * ARouter.init 扫描 APK 的 dex 找 arouter-compiler 生成的路由表（com.alibaba.android.arouter.routes.*），
     * 没有 dex 的运行环境（JVM 上的 Robolectric）扫不到，路由全部失效。这里在 init 之前按类名登记
     * （本模块 AROUTER_MODULE_NAME=app 与 arouter-api 自带的 arouterapi），同 arouter-register 插件
     * 编译期写入的 LogisticsCenter.register(className)；设备上扫描再登记一次同样的表，结果不变。
     */
    private static void registerGeneratedRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String name : new String[]{"Root$$app", "Providers$$app", "Root$$arouterapi", "Providers$$arouterapi"}) {
                String className = "com.alibaba.android.arouter.routes.ARouter$$" + name;
                try {
                    Class.forName(className);
                } catch (ClassNotFoundException notGenerated) {
                    continue;
                }
                register.invoke(null, className);
            }
        } catch (Exception e) {
            Log.w("RouteNavigator", "register routes by name failed: " + e);
        }
    }

    public static RouteNavigator getInstance() {
        return INSTANCE;
    }

    /**
     * 按路径构建跳转，navigation() 打开页面或返回 IProvider（如 JS 插件）
     */
    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }
}
