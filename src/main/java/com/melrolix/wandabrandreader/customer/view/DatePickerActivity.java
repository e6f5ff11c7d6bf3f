/*
 * Shows a calendar page bundled in the app's assets inside a web view and hands the page's
 * selection back to the starting activity. setupWebView exposes this activity to the page as
 * "js_messageHandler" and loads one of two asset pages, chosen by the "type" extra. setupWebView
 * reads the webView field that initView assigns, so initView must run first.
 */
package com.melrolix.wandabrandreader.customer.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.BaseActivity;
import com.melrolix.wandabrandreader.web.H5WebView;

@Route(path = "/view/DatePickerActivity")
public class DatePickerActivity extends BaseActivity {


    public H5WebView webView;

    /**
     * Called from the calendar page with the selected times; hands them back to the caller.
     * @param selectTimes the selected times as sent by the page
     */
    @JavascriptInterface
    public void calendar(String selectTimes) {
        // The page's string goes back unchanged under the "selectTimes" key, with RESULT_OK, for
        // the caller to read.
        Intent intent = new Intent();
        intent.putExtra("selectTimes", selectTimes);
        setResult(Activity.RESULT_OK, intent);
        DatePickerActivity.this.finish();
    }




    @Override
    public void initView() {
        webView = (H5WebView) findViewById(R.id.webView);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_date_picker;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setupWebView() {
        // Zero is a fully transparent color, so whatever is behind the web view shows through the
        // page.
        webView.setBackgroundColor(0);
        // Through this name, page scripts can call calendar and close, the two methods marked with
        // JavascriptInterface.
        webView.addJavascriptInterface(this, "js_messageHandler");
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // "2" selects the second calendar page; anything else uses the default one
        String type = "1";
        try {
            // A missing extra gives null, and TextUtils.equals treats null as unequal to "2", so
            // the default page loads.
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
        }
        if(TextUtils.equals("2", type)){
            webView.loadUrl("file:///android_asset/calendarHtml2/index.html");
            JSHookAop.loadUrl(webView, "file:///android_asset/calendarHtml2/index.html");
        }else{
            webView.loadUrl("file:///android_asset/calendarHtml/index.html");
            JSHookAop.loadUrl(webView, "file:///android_asset/calendarHtml/index.html");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's own history and leaves the activity only when there
        // is none.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Finishes without calling setResult, unlike calendar, so no selection is sent back.
     */
    @JavascriptInterface
    public void close() {
        finish();
    }

}
