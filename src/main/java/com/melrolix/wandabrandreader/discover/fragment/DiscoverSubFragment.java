/*
 * Hosts an H5WebFragment in the web_content container. It is first built with only the title bar
 * hidden, then rebuilt with the URL from each UrlEvent that arrives. The webFragment field always
 * points at the current instance, which receives back presses and activity results, so it is
 * reassigned on every rebuild. EventBus registration happens in initView and unregistration in
 * onDestroy.
 */
package com.melrolix.wandabrandreader.discover.fragment;

import android.content.Intent;
import android.view.View;

import app.fragment.BaseFragment;

import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.web.H5WebFragment;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverSubFragment  extends BaseFragment {
    public H5WebFragment webFragment;

    public static DiscoverSubFragment newInstance() {
        return new DiscoverSubFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subow_discover_layout;
    }

    @Override
    public void initView(View view) {
        // Registration lasts until onDestroy, so initView can run again while the fragment is
        // still registered; the check avoids the exception EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        WebParamsBean webSettings = new WebParamsBean();
        //titlebar 是否渲染
        webSettings.setTitleVisible(false);
        webFragment = H5WebFragment.newInstance2(webSettings);

        getChildFragmentManager().beginTransaction().
                replace(R.id.web_content, webFragment, H5WebFragment.class.getSimpleName())
                .commit();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    /**
     * Back presses are handled in order: close a full-screen custom view, else step back in web
     * history, else hand the press to MainActivity. When webView is null nothing happens, and any
     * exception, including a failed cast, is ignored.
     */
    public void handleBackPressed() {
        try {
            if (webFragment.customView != null) {
                webFragment.hideCustomView();
            } else if (webFragment.webView != null) {
                if (webFragment.webView.canGoBack()) {
                    webFragment.webView.goBack();
                } else{
                    ((MainActivity) getActivity()).handleBackPress();
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the web fragment currently held in the field see the results of
        // activities started from this fragment.
        webFragment.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UrlEvent message) {
        // The old web fragment is passed to remove(...) and the field is then reassigned. After this,
        // back presses and activity results reach the instance built with the new URL.
        getChildFragmentManager().beginTransaction().remove(webFragment).commit();
        WebParamsBean webSettings = new WebParamsBean();
        // The event's URL is passed to setUrl unchanged, including when it is null.
        webSettings.setUrl(message.getUrl());
        //titlebar 是否渲染
        webSettings.setTitleVisible(false);
        webFragment = H5WebFragment.newInstance2(webSettings);
        getChildFragmentManager().beginTransaction().
                replace(R.id.web_content, webFragment, H5WebFragment.class.getSimpleName())
                .commit();
    }

    /**
     * Plain carrier for the URL that onEventMessage loads; nothing here validates it.
     */
    public static class UrlEvent {
        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
