/*
 * Switches the share card's title and description fields between read-only and editable, driven by
 * taps on the edit button. Entering edit mode sets the shared flag, relabels the button, enables
 * both fields, focuses the title with the caret at its end and opens the keyboard. Leaving edit
 * mode sends the combined text to TextModerator and hides the keyboard at once.
 * SensitiveCheckCallback ends edit mode only for text that passes the check. isEditMode is a
 * one-element array shared with ShareDialog's click handler, which refuses card captures while it
 * is true.
 */
package com.melrolix.wandabrandreader.share.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.TextModerator;

class EditToggleListener implements View.OnClickListener {
    public final boolean[] isEditMode;
    public final EditText et_share_name;
    public final EditText et_share_des;
    public final Context context;
    public final TextView view;


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (this.isEditMode[0]) {
            //完成编辑前先检查标题和内容是否包含敏感词
            StringBuilder builder = new StringBuilder();
            // Title and description are joined with no separator, e.g. "Sale" and "Now" are
            // checked as "SaleNow".
            builder.append(this.et_share_name.getText().toString()).append(this.et_share_des.getText());
            // With both fields empty no check runs, so no callback arrives and edit mode stays on
            // until the user types something.
            if (!TextUtils.isEmpty(builder.toString())) {

                TextModerator.checkText(this.context, builder.toString(), new SensitiveCheckCallback(this));
            }
            // The keyboard is hidden through the static share dialog's window, so that dialog must
            // exist when this runs.
            KeyboardUtils.hideSoftInput(ShareDialog.getShareDialog().getWindow());
        } else {
            this.isEditMode[0] = true;
            this.view.setText("完成编辑");
            this.et_share_name.setEnabled(true);
            this.et_share_des.setEnabled(true);
            this.et_share_name.setFocusable(true);
            this.et_share_name.setFocusableInTouchMode(true);
            this.et_share_name.requestFocus();
            this.et_share_name.setSelection(this.et_share_name.getText().length());
            KeyboardUtils.showSoftInput(this.et_share_name);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public EditToggleListener(boolean[] isEditMode, EditText nameText, EditText desText, Context context, TextView editButton) {
        this.isEditMode = isEditMode;
        this.et_share_name = nameText;
        this.et_share_des = desText;
        this.context = context;
        this.view = editButton;
    }

}
