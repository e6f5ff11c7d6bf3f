package web.jsbridge;

/**
 * native 生命周期通道英文名
 *
 */
public class EventNames {
    /**
     * 开启进行中
     */
    public static String EVENT_PAGE_SHOW = "onPageShow";
    /**
     * 结束进行中
     */
    public static String EVENT_PAGE_HIDDEN = "onPageHidden";

    /**
     * 网络状态变化
     */
    public static String EVENT_NETWORK_CHANGED = "onNetworkStatusChanged";

    /**
     * 退出登录
     */
    public static String EVENT_LOGOUT = "onLogout";

    /**
     * 返回键事件
     */
    public static String EVENT_GO_BACK = "goBack";
}
