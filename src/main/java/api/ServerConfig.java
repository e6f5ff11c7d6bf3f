/*
 * Resolves base URLs for the app, web, sign-in and portal servers from fixed host names, lets a
 * server.url system property redirect all of them, and reports the environment from the server.env
 * property.
 */
package api;

public class ServerConfig {

    // 当前服务器环境是否为生产环境
    public static String currentEnv = System.getProperty("server.env", "Production");

    // 当前服务器环境是否为预上级线环境
    public static String backupEnv = "Development";
    // 请求协议
    public static String scheme = "https://";

    /**
     * 服务器app地址
     */
    public static String getAppHost(){
        return getHost("app.service.example");
    }

    /**
     * 服务器web地址
     */
    public static String getWebHost(){
        // Resolves the same host as getAppHost.
        return getHost("app.service.example");
    }

    /**
     * 统一登录（SSO）地址
     */
    public static String getAuthHost(){
        return getHost("auth-server.example");
    }

    /**
     * H5门户地址（登录回调页所在）
     */
    public static String getPortalHost(){
        return getHost(isProduction() ? "portal.example" : "portal-test.example");
    }

    /**
     * 设置了 server.url（如 http://127.0.0.1:8080，本机替身后台）时所有地址都指向它，否则用 scheme + host
     */
    public static String getHost(String host){
        String serverUrl = System.getProperty("server.url");
        // The property is read on every call, unlike the environment fields, which are fixed at
        // class initialisation.
        return serverUrl == null || serverUrl.isEmpty() ? getScheme() + host : serverUrl;
    }

    public static String getScheme(){
        return scheme;
    }

    /**
     * 是否为预上线环境
     */
    public static boolean isPreviousProduction() {
        return "Production".equals(backupEnv);
    }

    /**
     * 是否为生产环境
     */
    public static boolean isProduction() {
        return "Production".equals(currentEnv);
    }
}
