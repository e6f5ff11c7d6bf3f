/*
 * Shows the login web page inside one H5WebFragment placed in R.id.container. initWebFragment
 * picks the start URL by ServerConfig.isProduction(): an /idp/oauth2/authorize URL in production
 * and a portal page otherwise, each with a fresh UUID as state. resetLoginWebView rebuilds the
 * fragment with the authorize URL, but only in production. Back presses and activity results are
 * passed to the current fragment. An EventBus subscription sets or clears the window's secure
 * flag.
 */
package com.melrolix.wandabrandreader.login.activity;

import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.BaseActivity;
import com.melrolix.wandabrandreader.web.H5WebFragment;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import java.util.UUID;

import api.ServerConfig;
import event.EventMessage;
import app.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseActivity {
    public final String tag = "LoginActivity";

    /**
     * Reassigned by initWebFragment and resetLoginWebView; onActivityResult and onBackPressed act
     * on whichever instance was set last.
     */
    public H5WebFragment webFragment;

    @Override
    public int getLayoutId() {
        return R.layout.login_layout_base;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initWebFragment() {
        WebParamsBean webParamsBean = new WebParamsBean();

        String url;
        if (ServerConfig.isProduction()) {
            // UUID.randomUUID() makes the state value new on every build, so a reload never
            // repeats the previous one.
            url = ServerConfig.getAuthHost() + "/idp/oauth2/authorize?redirect_uri=" + ServerConfig.getPortalHost() + "/app/login/&state=" + UUID.randomUUID().toString() + "&client_id=YOUR_CLIENT_ID&response_type=code";
        } else {
            url = ServerConfig.getPortalHost() + "/app/#/pageCs?redirect_uri=" + ServerConfig.getPortalHost() + "/?code=1&state=1&userName/&state=" + UUID.randomUUID().toString() + "&client_id=YOUR_CLIENT_ID&response_type=code";
        }

        webParamsBean.setUrl(url);
        webParamsBean.setLoginPage(true);
        webFragment = H5WebFragment.newInstance2(webParamsBean);
        // replace, not add, leaves a single fragment in the container, tagged "H5WebFragment",
        // which resetLoginWebView later swaps out the same way.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment, "H5WebFragment").commit();
    }

    public void resetLoginWebView() {
        //切换到生产环境的时候才刷新
        try {
            if (ServerConfig.isProduction()) {
                if (webFragment != null) {
                    webFragment.clearCookies();
                }
                WebParamsBean webParamsBean = new WebParamsBean();

                String url = ServerConfig.getAuthHost() + "/idp/oauth2/authorize?redirect_uri=" + ServerConfig.getPortalHost() + "/app/login/&state=" + UUID.randomUUID().toString() + "&client_id=YOUR_CLIENT_ID&response_type=code";

                webParamsBean.setUrl(url);
                webParamsBean.setLoginPage(true);
                webFragment = H5WebFragment.newInstance2(webParamsBean);
                // commitAllowingStateLoss lets the swap run even after the activity's state was
                // saved, where commit() would throw IllegalStateException; the outer catch only
                // logs any other failure.
                getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment, "H5WebFragment").commitAllowingStateLoss();
            }
        } catch (Exception e) {
            Logger.d(tag, "==========>resetLoginWebView Exception:" + e.getMessage());
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshLoginWebView() {
        resetLoginWebView();
    }


    @Override
    public void onBackPressed() {

        try {
            if (webFragment != null) {
                webFragment.goBackOrFinish();
            } else {
                // With no fragment yet, back calls App.finishAll; if either branch throws, the
                // stack trace is printed and the default back handling runs instead.
                App.finishAll();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the register in registerEventBus so the bus drops its reference to this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    // Toggles FLAG_SECURE (8192) on the window
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage.SecureScreenEvent event) {
        try {
            // ThreadMode.MAIN delivers the event on the main thread, where the window flags are
            // changed.
            if (event.isSecure()) {
                getWindow().addFlags(8192);
            } else {
                getWindow().clearFlags(8192);
            }
        } catch (Exception e) {
            Logger.d(tag,"=="+e.getMessage());
        }
    }

}
