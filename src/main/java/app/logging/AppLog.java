/*
 * Static wrapper over `android.util.Log` that filters output through a global on/off switch and a
 * minimum priority. Tagged overloads take the caller's tag. Untagged overloads build one from the
 * calling frame: class simple name, method and line, behind a fixed prefix. The short-named and
 * `log*` methods are aliases that route to `debug`, `info` or `error`.
 */
package app.logging;

import android.util.Log;

public class AppLog {

    /**
     * When false, every method here returns without logging, whatever the level.
     */
    public static boolean enabled = true;
    // Compared against android.util.Log priorities; 1 lets every level through.
    public static int level = 1;

    public static void debug(String msg) {
        if (isEnabled() && level <= Log.DEBUG) {
            Log.d(callerTag(), String.valueOf(msg));
        }
    }

    public static String formatCaller(StackTraceElement element) {
        String fullClassName = element.getClassName();
        String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        String methodName = element.getMethodName();
        int lineNumber = element.getLineNumber();

        return "ZXingLite" + "|" + String.format("%s.%s(L:%d)", className, methodName, lineNumber);
    }

    public static void info(String msg) {
        if (isEnabled() && level <= Log.INFO) {
            Log.i(callerTag(), String.valueOf(msg));
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void warn(String msg) {
        if (isEnabled() && level <= Log.WARN) {
            Log.w(callerTag(), String.valueOf(msg));
        }
    }

    /**
     * `Log.w` appends the throwable's stack trace after the message.
     */
    public static void warnWithThrowable(String msg, Throwable t) {
        if (isEnabled() && level <= Log.WARN) {
            Log.w(callerTag(), String.valueOf(msg), t);
        }
    }

    /**
     * Logs only the stack trace text, with no message of its own.
     */
    public static void warnThrowable(Throwable t) {
        if (isEnabled() && level <= Log.WARN) {
            Log.w(callerTag(), stackTraceOf(t));
        }
    }

    /**
     * The fixed depth assumes exactly one public logging method sits between the caller and this
     * call; routing an untagged method through another helper would tag the helper instead of the
     * caller.
     */
    public static String callerTag() {
        // Frame 5 is the code that called the public logging method.
        return formatCaller(getStackElement(5));
    }

    /**
     * Throws `ArrayIndexOutOfBoundsException` if the current stack is shallower than
     * `callerLevel`.
     */
    public static StackTraceElement getStackElement(int callerLevel) {
        return Thread.currentThread().getStackTrace()[callerLevel];
    }

    public static String stackTraceOf(Throwable t) {
        return Log.getStackTraceString(t);
    }

    // ---- 带 tag 的写法：tag 由调用方给出；别名转到 debug / info / error ----

    public static void debug(String tag, String msg) {
        // `String.valueOf` turns a null tag or message into "null" so `Log` is never given null.
        if (isEnabled() && level <= Log.DEBUG) {
            Log.d(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (isEnabled() && level <= Log.INFO) {
            Log.i(String.valueOf(tag), String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (isEnabled() && level <= Log.ERROR) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }

    /**
     * Aliases below add no filtering of their own; each applies the level check of the method it
     * forwards to.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void debugWithTag(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    // ---- 不带 tag 的写法：tag 取调用处。每个方法都直接调用 callerTag()，保持栈深度一致 ----

    public static void error(String msg) {
        if (isEnabled() && level <= Log.ERROR) {
            Log.e(callerTag(), String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (isEnabled() && level <= Log.ERROR) {
            Log.e(callerTag(), String.valueOf(msg));
        }
    }

    /**
     * Logs at debug priority, the same as `debug(String)`.
     */
    public static void log(String msg) {
        if (isEnabled() && level <= Log.DEBUG) {
            Log.d(callerTag(), String.valueOf(msg));
        }
    }

    public static void logMessage(String msg) {
        if (isEnabled() && level <= Log.INFO) {
            Log.i(callerTag(), String.valueOf(msg));
        }
    }

    /**
     * Despite its name this takes only a message string and logs it at error priority, with no
     * stack trace.
     */
    public static void logException(String msg) {
        if (isEnabled() && level <= Log.ERROR) {
            Log.e(callerTag(), String.valueOf(msg));
        }
    }
}
