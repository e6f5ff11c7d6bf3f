/*
 * Hosts an H5WebFragment for a general web page, routed at /web/H5WebActivity and built from the
 * injected webParams. Window FLAG_SECURE follows FullScreenEvent messages while the activity is
 * registered with EventBus, from initEvent until onDestroy. Back presses let the fragment go back
 * or finish, falling back to default back handling.
 */
package com.melrolix.wandabrandreader.web;

import android.content.Intent;
import android.view.WindowManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.BaseActivity;

import app.logging.Logger;

import event.ScreenEvents;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/web/H5WebActivity")
public class H5WebActivity extends BaseActivity {

    public H5WebFragment webFragment;

    /**
     * Set from the webParamsBean intent extra and handed to the fragment unchanged.
     */
    @Autowired(name = "webParamsBean")
    public WebParamsBean webParams;
    public final String tag="H5WebActivity";

    @Override
    public int getLayoutId() {
        return R.layout.activity_base;
    }

    @Override
    public void initEvent() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        webFragment=H5WebFragment.newInstance2(webParams);
        // Replaces whatever is in R.id.content with the fragment, tagged H5WebFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content,webFragment,"H5WebFragment").commit();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Throws if a result arrives before initData has created the fragment.
        webFragment.onActivityResult(requestCode,resultCode,data);

    }
    @Override
    public void onBackPressed() {
        try {
            if(webFragment!=null){
                // The fragment decides whether to step back in its page history or close the
                // screen.
                webFragment.goBackOrFinish();
            }else{
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the fragment throws, the exception is printed and the default back handling runs,
            // so back still works.
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ScreenEvents.FullScreenEvent event) {
        try {
            // An enabled event sets FLAG_SECURE, which blocks screenshots; a disabled event clears
            // it, and errors are only logged.
            if (event.isEnabled()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

        } catch (Exception e) {
            Logger.error(tag,"=="+e.getMessage());
        }

    }

}
