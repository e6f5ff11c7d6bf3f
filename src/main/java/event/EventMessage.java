/*
 * Holds EventBus event classes; the nested event carries one secure flag, fixed when constructed
 * and read-only after.
 */
package event;

/**
 * EventBus 消息
 */
public class EventMessage {

    /**
     * 开关防截屏（FLAG_SECURE），LoginActivity 接收
     */
    public static class SecureScreenEvent {
        private final boolean secure;

        public SecureScreenEvent(boolean secure) {
            this.secure = secure;
        }

        public boolean isSecure() {
            return secure;
        }
    }
}
