/*
 * Builds a submit-result dialog on top of the common dialog shell by adding an extra layout whose
 * count text can carry tappable spans and is realigned once it has been laid out. Taps on the
 * shared confirm, message and icon views are handled here rather than by the base click handler.
 * They go to an optional DialogListener as confirm, cancel and root-click calls.
 */
package com.melrolix.wandabrandreader.brand.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.dialog.BaseDialog;
import com.melrolix.wandabrandreader.dialog.CommonDialog;

import listener.DialogListener;

/**
 * 提交结果对话框
 */
public final class SubmitDialog {

public static final class Builder extends CommonDialog.Builder<Builder> {

    public final TextView messageView2;
    public DialogListener listener;


    public Builder(Context context) {
        super(context);
        setContentLayout(R.layout.dialog_submit);

        messageView2 = this.findViewById(R.id.tv_count);
        // A transparent highlight together with LinkMovementMethod lets clickable spans in this
        // text take taps without a colored press flash.
        messageView2.setHighlightColor(getResources().getColor(android.R.color.transparent));
        messageView2.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public Builder setMessage2(CharSequence text){
        // The listener is added before setText, so it fires on the first draw after the new text
        // is laid out, when getLineCount reflects the wrapped text.
        messageView2.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Removing itself first means the alignment check runs once per
                        // setMessage2 call.
                        messageView2.getViewTreeObserver().removeOnPreDrawListener(this);

                        // Multi-line text keeps default alignment, a single line is centered
                        if (messageView2.getLineCount() > 1) {
                            messageView2.setGravity(Gravity.NO_GRAVITY);
                        } else {
                            messageView2.setGravity(Gravity.CENTER);
                        }
                        // Returning false cancels this drawing pass, so the view is redrawn with
                        // the new gravity instead of showing one frame with the old one.
                        return false;
                    }
                });
        messageView2.setText(text);
        return this;
    }

    public Builder setListener(DialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Every path calls trackViewOnClick exactly once: a missing listener tracks and returns early,
     * and every other path, including clicks on unlisted ids, reaches the final call.
     * dismissIfAuto runs before the listener is told, so with autoDismiss on, dismissal is
     * requested first.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.tv_ccl_ok){
            dismissIfAuto();
            if (listener == null){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            listener.onConfirm(getDialog());
        }else if (vid == R.id.tv_message){
            dismissIfAuto();
            if (listener == null){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            listener.onCancel(getDialog());
        }else if (vid == R.id.iv_custom_ui_dialog_icon){
            dismissIfAuto();
            if (listener == null){
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            listener.onRootClick(getDialog());
        }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public BaseDialog create() {
        return super.create();
    }
}
}
