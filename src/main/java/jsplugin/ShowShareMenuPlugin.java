/*
 * Opens the share dialog on the UI thread and hands it this plugin's activity, callback and
 * parameters, so the dialog can report results through the callback itself. executeForResult
 * returns success once the task is posted.
 */
package jsplugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;

import plugin.JsPlugin;

@Route(path = "/MsJSPlugin/showShareMenu")
public class ShowShareMenuPlugin extends JsPlugin {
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
                    // The outer instance is named explicitly because inside the Runnable, this
                    // refers to the Runnable.
                    JsPlugin plugin = ShowShareMenuPlugin.this;
                    ShareDialog.showShareDialog(plugin.activity, plugin.callback, plugin.params);
                }
            });
            return success(true);
        } catch (Exception e) {
            return error("10", "" + e.getMessage());
        }
    }


    public static class ShareMenuHolder {
        public int index;

    }
}
