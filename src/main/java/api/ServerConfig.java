package api;

public class ServerConfig {

    // 当前服务器环境是否为生产环境
    public static String currentEnv = "Production";

    // 当前服务器环境是否为预上级线环境
    public static String backupEnv = "Development";
    // 请求协议
    public static String scheme = "https://";

    /**
     * 服务器app地址
     */
    public static String getAppHost(){
        // The app host and the web host currently resolve to the same address.
        return getScheme()+"app.service.example";
    }

    /**
     * 服务器web地址
     */
    public static String getWebHost(){
        return getScheme()+"app.service.example";
    }

    public static String getScheme(){
        return scheme;
    }

    /**
     * 是否为预上线环境
     */
    public static boolean isPreviousProduction() {
        // This checks backupEnv, not currentEnv. It is true only when backupEnv is set to
        // "Production".
        return "Production".equals(backupEnv);
    }

    /**
     * 是否为生产环境
     */
    public static boolean isProduction() {
        return "Production".equals(currentEnv);
    }
}
