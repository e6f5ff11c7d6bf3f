/*
 * Shows a long-image share preview from base64 image data in the parameters. The preview is posted
 * to the UI thread and success is returned once it is posted. On failure, the loading dialog is
 * dismissed and error code 10 is returned.
 */
package jsplugin;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;

import plugin.JsPlugin;

@Route(path = "/MsJSPlugin/shareImageData")
public class ShareImageDataPlugin extends JsPlugin {
    @Override
    public void init(Context context) {

    }

    @Override
    public void execute() throws Exception {

    }

    @Override
    public String executeForResult() throws Exception {
        try {
            // A missing key yields an empty string, which is still passed on.
            String imageBase64Data = params.optString("imageBase64Data");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog.showLongPicPreview(imageBase64Data);
                }
            });
            return success(true);
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog.dismissLoading();
                }
            });
            return error("10", "" + e.getMessage());
        }
    }
}
