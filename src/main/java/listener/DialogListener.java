/*
 * Dialog button callbacks whose defaults are all empty and never call each other, so each button
 * reaches only its own overridden method.
 */
package listener;

import com.melrolix.wandabrandreader.dialog.BaseDialog;

/**
 * 提交类对话框的按钮回调，每个方法都带上触发它的对话框；只需覆写关心的回调。
 */
public interface DialogListener {

    /**
     * 确认按钮
     */
    default void onConfirm(BaseDialog dialog) {
    }

    /**
     * 取消按钮
     */
    default void onCancel(BaseDialog dialog) {
    }

    /**
     * 点击对话框根布局
     */
    default void onRootClick(BaseDialog dialog) {
    }

    default void onNeutral(BaseDialog dialog) {
    }
}
