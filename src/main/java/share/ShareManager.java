package share;

/**
 * 分享相关的 EventBus 事件
 */
public class ShareManager {

    /**
     * 分享结果，code 原样回传给网页的 shareBack
     */
    public static class ShareEvent {
        public int code;

        public ShareEvent(int code) {
            this.code = code;
        }
    }
}
