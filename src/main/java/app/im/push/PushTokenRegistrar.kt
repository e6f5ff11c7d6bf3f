/*
 * Passes a push token to the TUICore "TIMPushService" setPushToken service, adding a
 * pushBussinessIdKey value picked by PushVendor checks, and the callback only logs the outcome.
 */
package app.im.push

import android.os.Bundle

import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.TUIServiceCallback

/**
 * 推送 token 向 IM SDK 注册工具.
 */
object PushTokenRegistrar {
    @JvmStatic
    fun registerPushToken(token: String) {
        LogUtil.log("setOtherImPushToken===>$token")
        val params = HashMap<String, Any>()
        if (!PushVendor.skipsBusinessId()) {
            // The first matching check wins; if none match, or skipsBusinessId is true, params
            // holds only the token.
            when {
                PushVendor.usesBusinessId34469() -> params["pushBussinessIdKey"] = 34469
                PushVendor.usesBusinessId34457() -> params["pushBussinessIdKey"] = 34457
                PushVendor.usesBusinessId34470() -> params["pushBussinessIdKey"] = 34470
            }
        }
        params["pushTokenKey"] = token
        TUICore.callService(
            "TIMPushService",
            "setPushToken", params, object : TUIServiceCallback() {
                override fun onServiceCallback(errorCode: Int, errorMessage: String?, data: Bundle?) {
                    LogUtil.log("registerPush onServiceCallback errorCode =$errorCode")
                    // The returned token is read only when errorCode is 0 and a Bundle came back.
                    if (errorCode == 0 && data != null) {
                        LogUtil.log("registerPush onServiceCallback data =" + data.get("token"))
                    }
                }
            })
    }
}
