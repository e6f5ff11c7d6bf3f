// Stand-in for the Tencent IM SDK (imsdk-plus, not served here; in memory, no network): only the members this app calls.
package com.tencent.imsdk.v2;

/**
 * Foreground / background report for offline push: in the background the server would push new
 * messages and show unreadCount as the badge. The stand-in records the state.
 */
public class V2TIMOfflinePushManager {

    private boolean foreground = true;
    private int backgroundUnreadCount;

    V2TIMOfflinePushManager() {
    }

    public void doForeground(final V2TIMCallback callback) {
        synchronized (this) {
            foreground = true;
            backgroundUnreadCount = 0;
        }
        succeed(callback);
    }

    public void doBackground(int unreadCount, final V2TIMCallback callback) {
        synchronized (this) {
            foreground = false;
            backgroundUnreadCount = Math.max(0, unreadCount);
        }
        succeed(callback);
    }

    /** Stand-in only: the last state reported. */
    public synchronized boolean isForeground() {
        return foreground;
    }

    /** Stand-in only: the unread count given by the last doBackground. */
    public synchronized int getBackgroundUnreadCount() {
        return backgroundUnreadCount;
    }

    private static void succeed(final V2TIMCallback callback) {
        V2TIMManager.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }
}
