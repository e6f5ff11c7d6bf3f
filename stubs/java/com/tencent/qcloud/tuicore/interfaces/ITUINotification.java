// Stand-in for Tencent TUICore (not served here; in memory): only the members this app calls.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

/** Receiver of TUICore.notifyEvent. */
public interface ITUINotification {

    void onNotifyEvent(String key, String subKey, Map<String, Object> param);
}
