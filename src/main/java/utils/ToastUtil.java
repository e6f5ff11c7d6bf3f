/*
 * Shows a short toast from any thread. show posts to the main looper when called off it, and
 * showNow draws the toast with the App instance as context.
 */
package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.melrolix.wandabrandreader.App;

/**
 * 全局 Toast 提示，使用 Application 上下文，任意线程都可调用（非主线程时切到主线程显示）。
 */
public class ToastUtil {

    private static final String TAG = "ToastUtil";

    /**
     * Bound to the main looper, so posted Runnables run on the UI thread where the toast is
     * created.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static void show(final String message) {
        // 空文案不提示
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // On the main thread the toast shows at once; from any other thread it shows when the main
        // looper reaches the posted task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(message);
        } else {
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    showNow(message);
                }
            });
        }
    }

    /**
     * 与 show 相同
     */
    public static void showToast(String message) {
        show(message);
    }

    private static void showNow(String message) {
        Context context = App.getInstance();
        if (context == null) {
            // 非主进程或 App 尚未创建时没有可用的上下文，只记日志
            Log.w(TAG, "no application context, toast dropped: " + message);
            return;
        }
        try {
            // Errors while creating or showing the toast are logged, not thrown to the caller.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "show toast failed: " + e.getMessage());
        }
    }
}
