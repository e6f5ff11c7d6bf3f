/*
 * Holds window-related EventBus event classes; the nested event carries one enabled flag, set in
 * its constructor and never changed afterwards.
 */
package event;

/**
 * 页面窗口相关的 EventBus 事件
 */
public class ScreenEvents {

    /**
     * 网页页面的防截屏开关（H5WebActivity、H5ChatWebActivity 收到后设置 FLAG_SECURE）
     */
    public static class FullScreenEvent {
        private final boolean enabled;

        public FullScreenEvent(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }
    }
}
