/*
 * Hosts an H5WebFragment child with no title bar inside R.id.fragment_container. Whenever an
 * EventMessage arrives on the default EventBus, it swaps that child for a fresh one that loads the
 * URL the message carries. The fragment stays registered from initViews until onDestroy. Back
 * presses and activity results go to whichever child was committed last.
 */
package com.melrolix.wandabrandreader.discover.fragment;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.BaseFragment;
import com.melrolix.wandabrandreader.web.H5WebFragment;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * H5数据分析内容加载页面
 */
public class DataAnalysisFragment extends BaseFragment {

    /**
     * Replaced on every EventMessage, so handleBack and onActivityResult always act on the newest
     * child.
     */
    public H5WebFragment webFragment;

    public static DataAnalysisFragment newInstance() {
        return new DataAnalysisFragment();
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data_analysis;
    }

    @Override
    public void initViews(View rootView) {

        // The guard keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        WebParamsBean webParams = new WebParamsBean();
        webParams.setShowTitleBar(false);
        webFragment = H5WebFragment.newInstance2(webParams);
        // The tag is reused by every later replacement, so at most one child carries it at a time.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, webFragment,
                "H5WebFragment").commit();
    }

    @Override
    public void initListeners() {
    }

    /**
     * 回退逻辑
     */
    public void handleBack() {
        try {
            // The order matters. A shown custom view is closed first, then the web history is
            // walked. MainActivity handles the press only when the WebView cannot go back. If
            // webView is null nothing happens. Any exception, including a failed cast when the
            // host is not MainActivity, ends the method silently.
            if (webFragment.customView != null){
                //H5页面存在自定义视图
                webFragment.hideCustomView();
            }else if (webFragment.webView != null) {
                //H5页面可返回
                if (webFragment.webView.canGoBack()) {
                    webFragment.webView.goBack();
                } else {
                    ((MainActivity) getActivity()).handleBackPress();
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the current child, whatever the request code.
        webFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, as fragment transactions require. The old child is removed,
     * then a new one built with message.getMessage() as its URL takes the container under the same
     * tag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage message) {

        //移除当前WebFragment
        getChildFragmentManager().beginTransaction().remove(webFragment).commit();
        //重新创建WebFragment并加载新的url
        WebParamsBean webParams = new WebParamsBean();
        webParams.setUrl(message.getMessage());
        webParams.setShowTitleBar(false);
        webFragment = H5WebFragment.newInstance2(webParams);
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, webFragment,
                "H5WebFragment").commit();
    }

    public static class EventMessage {

        public String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
