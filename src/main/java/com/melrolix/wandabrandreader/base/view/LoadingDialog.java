/*
 * A modal loading dialog made of a progress spinner and an optional text label. The constructors
 * only store their options (whether to drop the background and which spinner drawable to use).
 * onCreate reads those options, and the text set through setToast, when it builds the layout. So
 * everything must be set before the dialog is first created, because nothing changes the views
 * afterwards.
 */
package com.melrolix.wandabrandreader.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrolix.wandabrandreader.R;

public class LoadingDialog extends Dialog {

    private Context context;

    private boolean noBackground;

    private String toast;

    private TextView tv_toast;

    /**
     * The value -1 means no custom spinner drawable. Only the three-argument constructor replaces
     * it.
     */
    private int drawableRes = -1;

    public LoadingDialog(Context context) {
        super(context, R.style.loding_dialog);
        this.context = context;
    }

    public LoadingDialog(Context context, boolean noBackground) {
        super(context, R.style.loding_dialog);
        this.context = context;
        this.noBackground = noBackground;
    }

    public LoadingDialog(Context context, boolean noBackground, int drawableId) {
        super(context, R.style.loding_dialog);
        this.context = context;
        this.noBackground = noBackground;
        this.drawableRes = drawableId;
    }

    public void setToast(String toast) {
        this.toast = toast;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        setContentView(R.layout.act_loding);
        setCanceledOnTouchOutside(false);
        // Neither tapping outside nor pressing back closes the dialog, so the caller must always
        // dismiss it.
        setCancelable(false);
        // Without the background, the spinner gets 40dp side margins. The cast requires the
        // spinner's parent to be a LinearLayout, or it throws ClassCastException.
        if (noBackground) {
            findViewById(R.id.rl_root).setBackground(null);
            ProgressBar progressBar = findViewById(R.id.pb_loading);
            int sideRange = context.getResources().getDimensionPixelSize(R.dimen.dp_40);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
            layoutParams.leftMargin = sideRange;
            layoutParams.rightMargin = sideRange;
            progressBar.setLayoutParams(layoutParams);
        }
        // This step applies a custom drawable independently of noBackground, so both options can
        // be combined.
        if (drawableRes != -1) {
            ProgressBar progressBar = findViewById(R.id.pb_loading);
            progressBar.setIndeterminateDrawable(context.getResources().getDrawable(drawableRes));
            // 自定义的加载图标至少 70dp
            progressBar.setMinimumHeight(context.getResources().getDimensionPixelSize(R.dimen.dp_70));
            progressBar.setMinimumWidth(context.getResources().getDimensionPixelSize(R.dimen.dp_70));
        }
        tv_toast = findViewById(R.id.tv_toast);
        tv_toast.setText(toast);
        // A null or empty toast hides the label completely (GONE rather than blank), leaving only
        // the spinner.
        if (TextUtils.isEmpty(toast)) {
            tv_toast.setVisibility(View.GONE);
        } else {
            tv_toast.setVisibility(View.VISIBLE);
        }
    }
}
