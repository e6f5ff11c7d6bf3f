/*
 * Button callbacks with forwarding defaults. Because onConfirm only calls onDialogConfirm,
 * overriding both means a confirm click runs onConfirm alone. Likewise onClose reaches onDismiss
 * only while onClose is not overridden. Callbacks with no forward do nothing.
 */
package listener;

import com.melrolix.wandabrandreader.dialog.BaseDialog;

/**
 * 对话框按钮回调，每个方法都带上触发它的对话框。
 * 方法都有默认实现，只需覆写关心的回调；onConfirm/onCancel 未覆写时转到 onDialogConfirm/onDialogCancel，
 * 右上角关闭（onClose）未覆写时转到 onDismiss。
 */
public interface DialogActionListener {

    /**
     * 确认按钮
     */
    default void onConfirm(BaseDialog dialog) {
        onDialogConfirm(dialog);
    }

    /**
     * 取消按钮
     */
    default void onCancel(BaseDialog dialog) {
        onDialogCancel(dialog);
    }

    /**
     * 关闭图标
     */
    default void onClose(BaseDialog dialog) {
        onDismiss(dialog);
    }

    default void onDismiss(BaseDialog dialog) {
    }

    default void onNeutral(BaseDialog dialog) {
    }

    default void onDialogShow(BaseDialog dialog) {
    }

    default void onDialogCancel(BaseDialog dialog) {
    }

    default void onDialogConfirm(BaseDialog dialog) {
    }
}
