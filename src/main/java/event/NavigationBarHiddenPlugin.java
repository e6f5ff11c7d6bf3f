/*
 * Lets page script hide or show the content of an H5WebFragment; only the result-returning entry
 * does anything. The change is posted to the UI thread, and success(true) is returned at once,
 * before the change is applied.
 */
package event;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.web.H5WebFragment;

import app.logging.Logger;
import plugin.JsPlugin;

/**
 * 设置是否显示标题栏
 */
@Route(path = "/MsJSPlugin/navigationBarHidden")
public class NavigationBarHiddenPlugin extends JsPlugin {
    @Override
    public void execute() throws Exception {
    }

    @Override
    public String executeForResult() throws Exception {
        try {
            boolean hidden = params.optBoolean("hidden", false);
            if (fragment instanceof H5WebFragment) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment type is checked again when the runnable actually runs on
                        // the UI thread.
                        if (fragment instanceof H5WebFragment) {
                            ((H5WebFragment) fragment).setContentHidden(hidden);
                        }
                    }
                });
                return success(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("navigationBarHidden接口错误：" + e.getMessage());
        }
        // Reached when the host fragment is not an H5WebFragment or an exception occurred, in
        // which case it was logged first.
        return failure(false);
    }

    @Override
    public void init(Context context) {
    }
}
