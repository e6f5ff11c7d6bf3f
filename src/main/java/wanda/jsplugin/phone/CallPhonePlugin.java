/*
 * Handles a JavaScript call that offers to phone a given number through CustomDialogManager's call
 * dialog, then turns the dialog's outcome into the plugin response.
 */
package wanda.jsplugin.phone;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.dialog.CustomDialogManager;

import org.json.JSONObject;

import plugin.JsPlugin;

@Route(path="/MsJSPlugin/callPhone")
public class CallPhonePlugin extends JsPlugin {
    @Override
    public void execute() throws Exception {
        try {
            String phoneNumber = params.getString("phoneNumber");
            // Each dialog outcome maps to one response. Success sends an empty JSON object, cancel
            // sends code "cancel", and errors pass the dialog's own code and message through
            // unchanged.
            CustomDialogManager.showCallDialog(context, phoneNumber, new CustomDialogManager.CallListener() {
                @Override
                public void onSuccess2() {
                    respondSuccess(new JSONObject());
                }

                @Override
                public void onCancel() {
                    respondError("cancel", "用户取消");
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    respondError(errorCode, errorMsg);
                }
            });
        } catch (Exception e) {
            // A missing phoneNumber parameter or a failure while showing the dialog is reported
            // with code "10".
            e.printStackTrace();
            respondError("10", "程序错误：" + e.getMessage()
            );
        }
    }
    @Override
    public void init(Context context) {

    }
}
