/*
 * Sets the title shown by an H5WebFragment from the title param sent by page script. The title is
 * applied on the UI thread, and success with an empty JSON object is reported at once. When the
 * host is another fragment type, no callback is sent.
 */
package event;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.web.H5WebFragment;

import app.logging.Logger;
import plugin.JsPlugin;

import org.json.JSONObject;

@Route(path = "/MsJSPlugin/setNavigationBarTitle")
public class SetNavigationBarTitlePlugin extends JsPlugin {
    @Override
    public void execute() throws Exception {
        try {
            // getString throws for a missing title; the catch logs it and reports error code "10"
            // with the exception message.
            final String title = params.getString("title");
            if (fragment instanceof H5WebFragment) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (fragment instanceof H5WebFragment) {
                            ((H5WebFragment) fragment).setTitle(title);
                        }
                    }
                });
                successWithData(new JSONObject());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("navigationBarHidden接口错误：" + e.getMessage());
            error("10", "程序错误：" + e.getMessage());
        }
    }

    @Override
    public void init(Context context) {
    }
}
