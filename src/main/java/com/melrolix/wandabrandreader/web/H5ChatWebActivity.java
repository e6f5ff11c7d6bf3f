/*
 * Hosts an H5WebFragment for a chat web page, routed at /web/H5ChatWebActivity and built from the
 * injected webParams. The activity registers with EventBus in initEvent and unregisters in
 * onDestroy. While registered, FullScreenEvent messages turn the window's FLAG_SECURE on or off.
 * Activity results and back presses are passed to the fragment, and pause and resume keep the IM
 * manager's foreground state in step.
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
import com.melrolix.wandabrandreader.utils.im.IMManager;

import utils.ActivityHelper;
import app.logging.Logger;

import event.ScreenEvents;

import web.jsbridge.EventNames;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/web/H5ChatWebActivity")
public class H5ChatWebActivity extends BaseActivity {

    /**
     * Set from the webParamsBean intent extra; initData and onNewIntent read it and throw if it is
     * null.
     */
    @Autowired(name = "webParamsBean")
    public WebParamsBean webParams;
    public final String tag = "H5WebActivity";
    public H5WebFragment webFragment;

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
        Logger.debug("H5WebFragment=initData==>" + webParams.getUrl());
        webFragment = H5WebFragment.newInstance2(webParams);
        // Replaces whatever is in R.id.content with the fragment, tagged H5WebFragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, webFragment, "H5WebFragment").commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // webFragment is only assigned in initData, so a result arriving before that throws
        // NullPointerException.
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the activity stays open and the fragment just
        // receives EVENT_GO_BACK with an empty payload.
        webFragment.dispatchEvent(EventNames.EVENT_GO_BACK, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, where window flags have to be changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(ScreenEvents.FullScreenEvent event) {
        try {
            // An enabled event sets FLAG_SECURE, which blocks screenshots and insecure displays; a
            // disabled event clears it again.
            if (event.isEnabled()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            } else {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            }

        } catch (Exception e) {
            Logger.error(tag, "==" + e.getMessage());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume so the IM manager sees the app as foreground only while this screen
        // is resumed.
        IMManager.Companion.setForeground(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ActivityHelper.onActivityResume(this);
        IMManager.Companion.setForeground(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is not stored or re-injected, so this logs the URL from the original
        // launch.
        Logger.debug("H5WebFragment=onNewIntent==>" + webParams.getUrl());


    }
}
