/*
 * Closes the page hosting the script, except when the host is the MainActivity, which is kept
 * open. Both entry points do the same; executeForResult also answers success(true).
 */
package event;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.MainActivity;

import plugin.JsPlugin;

/**
 * 关闭当前页面
 */
@Route(path = "/MsJSPlugin/navigateClose")
public class NavigateClosePlugin extends JsPlugin {
    @Override
    public void execute() throws Exception {
        if(!(activity instanceof MainActivity)){
            activity.finish();//关闭页面
        }
    }

    @Override
    public String executeForResult() throws Exception {
        if(!(activity instanceof MainActivity)){
            activity.finish();//关闭页面
        }
        return success(true);
    }

    @Override
    public void init(Context context) {
    }
}
