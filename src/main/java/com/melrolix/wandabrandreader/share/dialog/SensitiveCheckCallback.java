/*
 * Receives the moderation verdict for the text sent by EditToggleListener. Flagged text gets a
 * toast and edit mode stays on. Otherwise the shared flag is cleared, the button label is restored
 * and both fields are disabled.
 */
package com.melrolix.wandabrandreader.share.dialog;

import app.share.TextModerator;

import utils.ToastUtil;

public class SensitiveCheckCallback implements TextModerator.ModerationCallback {
    public final EditToggleListener owner;

    @Override
    public void onResult(boolean violates) {
        if (violates) {
            ToastUtil.show("标题或内容包含敏感词，请重新编辑");
        } else {
            this.owner.isEditMode[0] = false;
            this.owner.view.setText("编辑");
            this.owner.et_share_name.setEnabled(false);
            this.owner.et_share_des.setEnabled(false);
        }
    }

    public SensitiveCheckCallback(EditToggleListener editToggleListener) {
        this.owner = editToggleListener;
    }
}
