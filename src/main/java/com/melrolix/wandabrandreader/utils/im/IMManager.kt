/*
 * Wraps the IM SDK behind static companion members. init sets up the SDK once and tracks the app's
 * foreground state. login swaps in the caller's unread and message callbacks, signs in, attaches
 * the shared listeners on success, fetches the first unread count and registers for push. Shared
 * state links the steps: loggingIn and pendingTasks let runWhenReady hold work until a login
 * attempt ends, loginUserId holds the signed-in id, and chatForeground, set by setForeground,
 * decides whether new messages reach the caller. Each login attempt, successful or failed, ends by
 * draining the queued tasks.
 */
package com.melrolix.wandabrandreader.utils.im

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import app.im.push.ImForegroundTracker
import app.im.push.PushTokenRegistrar
import app.logging.Logger

import com.melrolix.wandabrandreader.App
import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushManager
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * IM 管理：初始化 IM SDK、用 UserSig 登录、把总未读数和新消息交给调用方（首页角标），
 * 登录后注册推送 token，记录聊天页是否在前台.
 * Java 里通过 IMManager.Companion.xxx 调用.
 */
class IMManager {

    companion object {
        private const val TAG = "IMManager"

        /** 腾讯云 IM 应用的 SDKAppID. */
        private const val SDK_APP_ID = 1400000001

        /**
         * Main-looper handler that runWhenReady uses when it is called off the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        /**
         * Kept for registerPush and for the same-context check in init; it is set even when SDK
         * init then fails.
         */
        private var appContext: Context? = null
        /**
         * True only after initSDK has succeeded.
         */
        private var initialized = false

        /** 当前登录的 IM 用户 id，未登录时为空串. */
        private var loginUserId = ""

        /** 登录请求进行中：runWhenReady 的任务等登录结束再执行. */
        private var loggingIn = false
        /**
         * Tasks queued while a login is running; loginFinished runs them in the order they were
         * added.
         */
        private val pendingTasks = ArrayList<Runnable>()

        /** 聊天页 (H5ChatWebActivity) 是否在前台：在前台时新消息由页面自己展示，不再回调 onMessage. */
        private var chatForeground = false

        private var unreadCallback: ((Long) -> Unit)? = null
        private var messageCallback: ((V2TIMMessage) -> Unit)? = null

        /**
         * Reads unreadCallback on every change, so a later login that replaces the callback
         * redirects updates without registering the listener again.
         */
        private val conversationListener = object : V2TIMConversationListener() {
            override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
                Logger.debug(TAG, "onTotalUnreadMessageCountChanged=$totalUnreadCount")
                unreadCallback?.invoke(totalUnreadCount)
            }
        }

        /**
         * Reads chatForeground for each message, so toggling setForeground takes effect at once.
         */
        private val messageListener = object : V2TIMAdvancedMsgListener() {
            override fun onRecvNewMessage(msg: V2TIMMessage) {
                Logger.debug(TAG, "onRecvNewMessage from=" + msg.sender + " chatForeground=" + chatForeground)
                if (!chatForeground) {
                    messageCallback?.invoke(msg)
                }
            }
        }

        /**
         * 初始化 IM SDK 并监听前后台（App.onCreate 在同意隐私协议后调用；未调用时 login 会补调）.
         */
        fun init(context: Context) {
            // Falls back to the given context when its applicationContext is null.
            val ctx = context.applicationContext ?: context
            // A repeat call with the same application context does nothing; a different context
            // runs initSDK again.
            if (initialized && ctx === appContext) {
                return
            }
            appContext = ctx
            val ok = V2TIMManager.getInstance().initSDK(ctx, SDK_APP_ID, V2TIMSDKConfig())
            Logger.info(TAG, "initSDK=$ok")
            // initialized stays false on failure, so the next init or login tries again.
            if (!ok) {
                return
            }
            initialized = true
            val tracker = ImForegroundTracker { isBackground ->
                Logger.debug(TAG, "appInBackground=$isBackground")
            }
            // 晚于界面启动初始化时（首次同意隐私后登录），先补上已在前台的页面，前后台计数才对得上
            val started = (ctx as? App)?.startedCount ?: 0
            // The last entry in App's activity list is taken as the activity now on screen.
            val current = App.getActivities()?.lastOrNull() as? Activity
            if (current != null) {
                // Replays one start per already-started activity, e.g. startedCount 2 gives two
                // onActivityStarted calls, before the tracker receives any real lifecycle events.
                repeat(started) { tracker.onActivityStarted(current) }
            }
            (ctx as? Application)?.registerActivityLifecycleCallbacks(tracker)
        }

        /**
         * 用 userId / userSig 登录 IM. 成功后：onUnread 收到当前总未读数并在每次变化时再收到，
         * onMessage 收到新消息（聊天页在前台时除外），然后调用 onSuccess，并注册推送 token.
         * 失败只记日志，不回调.
         */
        fun login(
            userId: String?,
            userSig: String?,
            onUnread: (Long) -> Unit,
            onMessage: (V2TIMMessage) -> Unit,
            onSuccess: () -> Unit
        ) {
            // 未初始化时补调（同一个 Application 只初始化一次）
            val ctx = App.getInstance() ?: appContext
            if (ctx != null) {
                init(ctx)
            }
            // Callbacks are replaced before the credential check, so even a rejected call
            // redirects the listeners.
            unreadCallback = onUnread
            messageCallback = onMessage
            val manager = V2TIMManager.getInstance()
            // Returns before loggingIn is set, so runWhenReady keeps running tasks at once.
            if (userId.isNullOrEmpty() || userSig.isNullOrEmpty()) {
                Logger.error(TAG, "login: userId or userSig is empty")
                return
            }
            // Set before the SDK call, so any runWhenReady call from here on queues until
            // loginFinished.
            loggingIn = true
            manager.login(userId, userSig, object : V2TIMCallback {
                override fun onSuccess() {
                    Logger.info(TAG, "login onSuccess userId=$userId")
                    loginUserId = userId
                    // Listeners are attached only after a successful login.
                    V2TIMManager.getConversationManager().addConversationListener(conversationListener)
                    V2TIMManager.getMessageManager().addAdvancedMsgListener(messageListener)
                    // Fetched once here; later changes arrive through conversationListener.
                    V2TIMManager.getConversationManager().getTotalUnreadMessageCount(object : V2TIMValueCallback<Long> {
                        override fun onSuccess(t: Long) {
                            unreadCallback?.invoke(t)
                        }

                        override fun onError(code: Int, desc: String) {
                            Logger.error(TAG, "getTotalUnreadMessageCount==$code==$desc")
                        }
                    })
                    // Order: push registration, the caller's onSuccess, then the queued tasks,
                    // which therefore see loginUserId already set.
                    registerPush()
                    onSuccess()
                    loginFinished()
                }

                override fun onError(code: Int, desc: String) {
                    Logger.error(TAG, "login onError==$code==$desc")
                    // Failure also releases queued tasks; loginUserId keeps its previous value.
                    loginFinished()
                }
            })
        }

        /** 聊天页 onResume 传 true、onPause 传 false. */
        fun setForeground(isForeground: Boolean) {
            chatForeground = isForeground
        }

        /** 当前登录的 IM 用户 id（会话页 URL 的 meUserId），未登录时为空串. */
        fun getAppBackground(): String {
            return loginUserId
        }

        /** IM 登录进行中时等登录结束（成功或失败）再执行，否则立即在主线程执行. */
        fun runWhenReady(task: Runnable) {
            if (loggingIn) {
                pendingTasks.add(task)
                return
            }
            // Runs inline on the main thread, otherwise posts to it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                task.run()
            } else {
                mainHandler.post(task)
            }
        }

        private fun loginFinished() {
            loggingIn = false
            // The queue is copied and cleared first, so a task that starts a new login and queues
            // more work does not change the list being iterated.
            val tasks = ArrayList(pendingTasks)
            pendingTasks.clear()
            for (task in tasks) {
                task.run()
            }
        }

        /** 向推送服务注册本机，拿到的 token 交给 IM 推送（离线消息推送）. */
        private fun registerPush() {
            // Without a stored context (init never ran), push registration is skipped.
            val ctx = appContext ?: return
            XGPushManager.registerPush(ctx, object : XGIOperateCallback {
                override fun onSuccess(data: Any?, flag: Int) {
                    // The token comes from data's toString; a null or empty token is not
                    // forwarded.
                    val token = data?.toString()
                    Logger.info(TAG, "registerPush onSuccess token=$token")
                    if (!token.isNullOrEmpty()) {
                        PushTokenRegistrar.registerPushToken(token)
                    }
                }

                override fun onFail(data: Any?, errCode: Int, msg: String?) {
                    Logger.error(TAG, "registerPush onFail==$errCode==$msg")
                }
            })
        }
    }
}
