/*
 * Handles page script requests to refresh an app page by gotoType. The value "poster" navigates
 * straight to the poster center route. Any other non-empty value is posted as a RefreshArgs on the
 * default EventBus for subscribers to act on, and an empty or missing value does nothing.
 */
package event;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.greenrobot.eventbus.EventBus;
import plugin.JsPlugin;
import route.AppNavigator;

/**
 * 刷新App页面
 */
@Route(path = "/MsJSPlugin/refreshAppPage")
public class RefreshAppPagePlugin extends JsPlugin {
    @Override
    public void execute() throws Exception {
        String gotoType = params.optString("gotoType");
        if (!TextUtils.isEmpty(gotoType)) {

            // 海报入口跳转至海报中心
            if(TextUtils.equals(gotoType, "poster")){
                AppNavigator.navigateFromUrl("/wode/PosterCenterActivity");
            }else{
                RefreshArgs refreshArgs = new RefreshArgs();
                refreshArgs.setGotoType(gotoType);
                EventBus.getDefault().post(refreshArgs);
            }

        }
    }

    @Override
    public void init(Context context) {
    }

    /**
     * Event payload holding only the gotoType to refresh.
     */
    public static class RefreshArgs {

        public String gotoType;

        public String getGotoType() {
            return gotoType;
        }

        public void setGotoType(String gotoType) {
            this.gotoType = gotoType;
        }
    }
}
