/*
 * Plugin reached through its route path that closes the share loading dialog. executeForResult
 * posts the dismissal to the UI thread and returns success at once, before the dialog has actually
 * closed.
 */
package jsplugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;

import plugin.JsPlugin;

@Route(path = "/MsJSPlugin/dismissLoadingDialog")
public class DismissLoadingDialogPlugin extends JsPlugin {
    @Override
    public void init(Context context) {

    }

    @Override
    public void execute() throws Exception {

    }

    @Override
    public String executeForResult() throws Exception {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog.dismissLoading();
                }
            });
            return success(true);
        } catch (Exception e) {
            // The catch posts the same dismissal again and returns an error with an empty code and
            // the exception message.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog.dismissLoading();
                }
            });
            return error("", "" + e.getMessage());
        }
    }

}
