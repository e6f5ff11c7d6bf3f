/*
 * Explains which permissions a feature needs in an AlertDialog with allow and refuse buttons,
 * shown before the system permission request. Both public show overloads wrap their callback into
 * two Runnables and pass them to showDialog. showDialog finds the Activity behind the context,
 * builds the text with buildMessage and reports at most one outcome. With no usable Activity, the
 * refuse Runnable runs at once and no dialog is shown. The two callback interfaces differ only in
 * method names, and their default methods forward one name to the other.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;

/**
 * 权限说明弹窗：在向系统申请权限之前，先告诉用户要用哪些权限、做什么用。
 * 用户点"允许"后回调 onGranted / onConfirm，由调用方再去申请系统权限；
 * 点"拒绝"或返回键关闭时回调 onDenied / onCancel。
 */
public class PermissionDialog {

    private static final String TAG = "PermissionDialog";

    /**
     * 说明弹窗的结果。onAllowed 是 onGranted 的另一个名字，实现其中一个即可。
     */
    public interface PermissionCallback {
        /**
         * show calls onGranted, whose default forwards to onAllowed, so either one may be
         * overridden; if both are overridden, only onGranted runs.
         */
        default void onGranted() {
            onAllowed();
        }

        default void onAllowed() {
        }

        default void onDenied() {
        }
    }

    /**
     * 说明弹窗的结果。onConfirm/onCancel 与 onGranted/onDenied 是同一对回调的两种名字，实现其中一组即可。
     */
    public interface PermissionCallback2 {
        /**
         * show calls onConfirm and onCancel, whose defaults forward to onGranted and onDenied, so
         * overriding either pair is enough.
         */
        default void onConfirm() {
            onGranted();
        }

        default void onCancel() {
            onDenied();
        }

        default void onGranted() {
        }

        default void onDenied() {
        }
    }

    /**
     * @param context     页面上下文（需为 Activity）
     * @param function    要使用的功能，如"扫描二维码"
     * @param permissions 需要的权限名称，如{"相机"}
     */
    public static void show(Context context, String function, String[] permissions, final PermissionCallback callback) {
        // A null callback is accepted: both Runnables check it, so the dialog still appears and
        // the outcome is dropped.
        showDialog(context, function, permissions, new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onGranted();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onDenied();
            }
        });
    }

    public static void show(Context context, String function, String[] permissions, final PermissionCallback2 callback) {
        showDialog(context, function, permissions, new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onConfirm();
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onCancel();
            }
        });
    }

    /**
     * Same as show with a PermissionCallback.
     */
    public static void showPermissionDialog(Context context, String function, String[] permissions, PermissionCallback callback) {
        show(context, function, permissions, callback);
    }

    /**
     * Joins the non-empty names with the enumeration comma used in the text, so {"A", "", "B"}
     * gives "A、B". If permissions is null or every entry is empty, a generic word is used instead.
     * A null function becomes empty text.
     */
    private static String buildMessage(String function, String[] permissions) {
        StringBuilder names = new StringBuilder();
        if (permissions != null) {
            for (String permission : permissions) {
                if (TextUtils.isEmpty(permission)) continue;
                if (names.length() > 0) names.append("、");
                names.append(permission);
            }
        }
        return "为了使用" + (function == null ? "" : function) + "，需要您授权"
                + (names.length() > 0 ? names.toString() : "相关") + "权限。"
                + "拒绝后该功能将无法使用，您可以稍后在系统设置中开启。";
    }

    private static void showDialog(Context context, String function, String[] permissions,
                                   final Runnable onAllow, final Runnable onRefuse) {
        Activity activity = findActivity(context);
        // 没有可依附的页面时无法弹窗，按拒绝处理，保证调用方总能收到一个结果
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.w(TAG, "no active activity, permission dialog not shown: " + function);
            onRefuse.run();
            return;
        }
        // 只回调一次：按钮与返回键关闭不会重复通知
        final boolean[] handled = {false};
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage(buildMessage(function, permissions))
                .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // handled is a one-element array because these anonymous listeners can
                        // only capture final locals but still need to set the flag.
                        if (handled[0]) return;
                        handled[0] = true;
                        onAllow.run();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (handled[0]) return;
                        handled[0] = true;
                        onRefuse.run();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (handled[0]) return;
                        handled[0] = true;
                        onRefuse.run();
                    }
                })
                .create();
        // Touching outside does not close the dialog. The user must press a button, or press back,
        // which the cancel listener reports as a refusal.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Unwraps ContextWrapper layers through getBaseContext until an Activity appears. A null
     * context, or reaching a context that is not a wrapper, returns null.
     */
    private static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
