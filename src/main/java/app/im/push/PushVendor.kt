package app.im.push

import android.os.Build
import java.util.Locale

/**
 * 厂商推送通道判断：注册推送 token 时按手机厂商选择 IM 控制台登记的推送证书 id (pushBussinessIdKey).
 */
object PushVendor {

    private fun manufacturer(): String =
        (Build.MANUFACTURER ?: "").lowercase(Locale.ROOT)

    private fun isHuawei(): Boolean = manufacturer().let { it.contains("huawei") || it.contains("honor") }

    private fun isXiaomi(): Boolean = manufacturer().let { it.contains("xiaomi") || it.contains("redmi") }

    private fun isOppo(): Boolean =
        manufacturer().let { it.contains("oppo") || it.contains("oneplus") || it.contains("realme") }

    /** 非以上厂商（无厂商通道）时不带证书 id，只上报 token. */
    @JvmStatic
    fun skipsBusinessId(): Boolean = !isHuawei() && !isXiaomi() && !isOppo()

    /** 华为/荣耀通道. */
    @JvmStatic
    fun usesBusinessId34469(): Boolean = isHuawei()

    /** 小米通道. */
    @JvmStatic
    fun usesBusinessId34457(): Boolean = isXiaomi()

    /** OPPO 通道. */
    @JvmStatic
    fun usesBusinessId34470(): Boolean = isOppo()
}
