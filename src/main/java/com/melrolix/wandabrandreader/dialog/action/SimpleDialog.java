/*
 * Builds a hint dialog whose extra text can hold tappable spans. The text is centered when it fits
 * on one line and left at default alignment otherwise. Clicks on the shared confirm, message and
 * icon views go to an optional DialogActionListener as confirm, cancel and close.
 */
package com.melrolix.wandabrandreader.dialog.action;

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

import listener.DialogActionListener;

/*
 * 提示对话框
 */
public final class SimpleDialog {

public static final class Builder
        extends CommonDialog.Builder<Builder> {
    public final TextView textView;

    public DialogActionListener listener;

    public Builder(Context context) {
        super(context);
        setContentLayout(R.layout.simple_dialog);

        textView = findViewById(R.id.tv_simple_hint);

        // A transparent highlight with LinkMovementMethod lets clickable spans respond to taps
        // without a colored press flash.
        textView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public Builder setMessage3(CharSequence text) {
        // Registered before setText so the first draw after layout sees the new line count; the
        // listener removes itself, so the check runs once per call.
        textView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        textView.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (textView.getLineCount() > 1) {// 字数多于一行屏幕，日志靠左
                            textView.setGravity(Gravity.NO_GRAVITY);
                        } else {// 一行剧中
                            textView.setGravity(Gravity.CENTER);
                        }
                        // Returning false cancels this drawing pass so the view redraws
                        // immediately with the chosen gravity.
                        return false;
                    }
                });
        textView.setText(text);
        return this;
    }

    public Builder setListener(DialogActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * With autoDismiss on, dismissal is requested before the listener is called. Each path tracks
     * the click exactly once, either just before the early return for a missing listener or at the
     * end, which also covers clicks on other ids.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_ccl_ok) {
            dismissIfAuto();
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            listener.onConfirm(getDialog());
        }
        else if (id == R.id.tv_message) {
            dismissIfAuto();
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            listener.onCancel(getDialog());
        }
        else if (id == R.id.iv_custom_ui_dialog_icon) {
            dismissIfAuto();
            if (listener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            listener.onClose(getDialog());
        }


        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public BaseDialog create() {
        return super.create();
    }

    /**
     * 设置提示内容（同 setMessage3）
     */
    public Builder setContent(CharSequence text) {
        return setMessage3(text);
    }
}
}
