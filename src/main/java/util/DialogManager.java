/*
 * Shows a one-button notice dialog, either at once on a given Activity or, when only a
 * non-Activity context is at hand, on the next Activity that resumes. One shared instance holds a
 * single pending message. It registers itself once per Application as a lifecycle listener.
 * onActivityResumed takes the message, clears it and shows it. The other lifecycle callbacks are
 * empty.
 */
package util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melrolix.wandabrandreader.dialog.action.SimpleDialog;

/**
 * 全局提示框：没有页面可用时（如 ResponseParser 登录失效 401 时只有 Application），
 * 消息在下一个显示的页面（登录页）上弹出；传入页面时直接在该页面上弹出
 */
public class DialogManager implements Application.ActivityLifecycleCallbacks {

    /**
     * One shared instance, so the pending message and the registration are kept from one call to
     * the next, whoever the caller is.
     */
    private static final DialogManager INSTANCE = new DialogManager();

    /** 等待显示的消息（连续多次只显示最后一条） */
    private String pendingMessage;
    /** 已注册页面回调的 Application */
    private Application registeredWith;

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null context or an empty message does nothing. Any other non-Activity context stores the
     * message, replacing one not yet shown, and ensures this object listens for resumes on that
     * context's Application.
     */
    public void showDialog(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        if (context instanceof Activity) {
            show((Activity) context, message);
            return;
        }
        pendingMessage = message;
        Application application = (Application) context.getApplicationContext();
        // Identity check, so listeners are added only the first time a given Application is seen,
        // not once per message.
        if (registeredWith != application) {
            registeredWith = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    /**
     * A finishing or destroyed Activity gets no dialog, since its window can no longer host one.
     */
    private void show(Activity activity, String message) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        new SimpleDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage3(message)
                .setButtonText("确定")
                .setMessage("")
                .show();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (pendingMessage != null && !activity.isFinishing()) {
            // The message is cleared before showing, so it appears on one page at most; if show
            // then skips a destroyed page, the message is lost.
            String message = pendingMessage;
            pendingMessage = null;
            show(activity, message);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
