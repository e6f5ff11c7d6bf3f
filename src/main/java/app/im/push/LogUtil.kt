package app.im.push

/**
 * 推送模块日志工具.
 */
object LogUtil {
    // 日志输出已关闭，调用不产生任何输出
    @JvmStatic
    fun log(msg: String) {
    }
}
