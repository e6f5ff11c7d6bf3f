package app.im.push

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager

/**
 * 前后台检测：进入前台通知离线推送并监听总未读，退到后台时带上总未读通知离线推送.
 */
class ImForegroundTracker(private var foregroundListener: ((isForeground: Boolean) -> Unit)?) :
    Application.ActivityLifecycleCallbacks {

    /**
     * Activities started and not yet stopped; 0 means the app is in the background.
     */
    private var activityCount = 0

    private var changingConfigurations = false

    /**
     * Last total unread from the listener; it is kept while in background because the listener is
     * removed then.
     */
    private var totalUnread: Long = 0

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
            totalUnread = totalUnreadCount
        }
    }

    override fun onActivityStarted(activity: Activity) {
        ++activityCount
        // Skips the start that follows a configuration change, so a rotation is not treated as
        // coming to the foreground.
        if (activityCount == 1 && !changingConfigurations) {
            foregroundListener?.invoke(false)
            V2TIMManager.getOfflinePushManager().doForeground(object : V2TIMCallback {
                override fun onSuccess() {
                    LogUtil.log("doForeground==onSuccess")
                }

                override fun onError(code: Int, desc: String) {
                    LogUtil.log("doForeground==$code==$desc")
                }
            })
            V2TIMManager.getConversationManager().addConversationListener(conversationListener)
        }
        // Cleared on every start, so only the first start after such a stop is skipped.
        changingConfigurations = false
    }

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        --activityCount
        if (activityCount == 0) {
            foregroundListener?.invoke(true)
            LogUtil.log("onActivityStopped=totalUnread====$totalUnread")
            // toInt keeps the low 32 bits, so a count above Int.MAX_VALUE would wrap.
            V2TIMManager.getOfflinePushManager().doBackground(totalUnread.toInt(), object : V2TIMCallback {
                override fun onSuccess() {
                    LogUtil.log("doBackground==onSuccess")
                }

                override fun onError(code: Int, desc: String) {
                    LogUtil.log("doBackground==$code==$desc")
                }
            })
            V2TIMManager.getConversationManager().removeConversationListener(conversationListener)
        }
        // Set on every stop so the next start can tell a recreated activity from a real return.
        changingConfigurations = activity.isChangingConfigurations
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
