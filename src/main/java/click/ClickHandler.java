package click;

import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.melrolix.wandabrandreader.dialog.CommonDialog;

/**
 * 通用对话框的默认点击处理：按钮和关闭图标点击后按设置关闭对话框，并上报点击
 */
public final class ClickHandler {

    private ClickHandler() {
    }

    public static void onClick(CommonDialog.Builder<?> builder, View view) {
        builder.dismissIfAuto();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
