package app.logging;

/**
 * 日志入口的别名：调用处写的是 Logger.xxx(..)，实际实现全部在 AppLog 中。
 * 只继承不加成员，静态方法按 AppLog 解析，调用栈深度不变（callerTag 仍指向调用处）。
 */
public class Logger extends AppLog {
}
