/*
 * Lets page script ask the native app to switch to an app page. A non-empty gotoType is wrapped in
 * a GoToAppArgs and posted on the default EventBus, where subscribers decide what to show. The
 * result-returning variant does the same, then closes the hosting activity unless it is the
 * MainActivity, and answers success(true).
 */
package event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.MainActivity;

import org.greenrobot.eventbus.EventBus;
import plugin.JsPlugin;

@Route(path = "/MsJSPlugin/goToAppPage")
public class GoToAppPagePlugin extends JsPlugin {

    @Override
    public void execute() throws Exception {

        // optString yields an empty string for a missing key, so no event is posted in that case.
        String gotoType = params.optString("gotoType");
        if (!TextUtils.isEmpty(gotoType)) {
            GoToAppArgs goToAppArgs = new GoToAppArgs();
            goToAppArgs.setGotoType(gotoType);
            EventBus.getDefault().post(goToAppArgs);

        }
    }

    @Override
    public String executeForResult() throws Exception {
        try {
            String gotoType = params.optString("gotoType");
            if (!TextUtils.isEmpty(gotoType)) {
                GoToAppArgs goToAppArgs = new GoToAppArgs();
                goToAppArgs.setGotoType(gotoType);
                EventBus.getDefault().post(goToAppArgs);

            }
            if (!(activity instanceof MainActivity)) {
                activity.finish();//关闭页面
            }
            return success(true);
        } catch (Exception e) {
            // Any exception from posting or from closing the page becomes failure(false) instead
            // of propagating to the caller.
            return failure(false);
        }
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Event payload carrying only the requested gotoType.
     */
    public static class GoToAppArgs {

        public String gotoType;

        public String getGotoType() {
            return gotoType;
        }

        public void setGotoType(String gotoType) {
            this.gotoType = gotoType;
        }
    }
}
