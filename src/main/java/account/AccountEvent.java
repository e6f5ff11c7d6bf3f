package account;

/**
 * 账号相关的 EventBus 事件
 */
public class AccountEvent {

    /**
     * 退出登录（AppNavigator 发出；WebFragment 收到后通知网页 onLogout）
     */
    public static class LogoutEvent {
        public LogoutEvent() {
        }
    }
}
