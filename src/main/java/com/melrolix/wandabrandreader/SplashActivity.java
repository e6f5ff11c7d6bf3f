/*
 * Startup screen that decides where a launch goes. handleLaunchIntent reads a link from the
 * intent; if the app is already running it opens that link at once. On a cold start it shows the
 * privacy consent dialogs until the user agrees, then proceedAfterPrivacy calls verifyLogin.
 * verifyLogin logs in directly when loginPending is set, sends users with no token to the login
 * screen, or asks the server whether the token is still valid. A valid session opens the saved
 * uri, which carries the link from handleLaunchIntent to these later steps.
 */
package com.melrolix.wandabrandreader;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.melrolix.wandabrandreader.base.BaseActivity;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.dialog.BaseDialog;
import com.melrolix.wandabrandreader.dialog.action.SimpleDialog;
import com.melrolix.wandabrandreader.utils.UIUtils;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import app.permission.PermissionManager;
import app.permission.UserManager;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import deeplink.UriRouter;

import http.HttpCallback;

import listener.DialogActionListener;

import route.AppNavigator;

import util.AppStateUtil;
import app.logging.Logger;
import utils.PrivacyHelper;
import utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    public final String TAG = "SplashActivity";
    /**
     * Link read from the launch intent; it is empty when the intent has none, and is passed to
     * UriRouter.openUri once login is confirmed.
     */
    public String uri = "";

    /**
     * When true, verifyLogin calls PermissionManager.login3 instead of checking the token; a
     * failed login sets it back to false, so the retry takes the token path.
     */
    public boolean loginPending = false;

    /**
     * 处理启动 Intent：应用已运行时直接打开链接，否则延时后检查隐私协议
     */
    @Override
    public void handleLaunchIntent() {
        uri = UriRouter.getUriString(getIntent());

        boolean isRunning = AppStateUtil.isAppRunning(this);
        Logger.log("SplashActivity==getUriString1==" + uri);
        Logger.log("SplashActivity==isAppRunning==" + isRunning);
        Logger.log("SplashActivity==isActivityTaskRoot==" + UIUtils.isRootOrNewTaskLaunch(this, getIntent()));

        // With no link and UIUtils.isRootOrNewTaskLaunch false for this intent, the activity closes without showing
        // anything.
        if (TextUtils.isEmpty(uri) && !UIUtils.isRootOrNewTaskLaunch(this, getIntent())) {
            finish();
            return;
        }

        Logger.log("SplashActivity==getUriString2==" + uri);
        if (isRunning) {
            // A running app skips both the consent dialogs and the login check and routes uri
            // straight away.
            UriRouter.openUri(this, uri);
        } else {
            // Cold start waits 1000 ms before the consent check. The Handler uses this thread's
            // looper, so the lambda runs on the UI thread. A splash that has finished meanwhile
            // shows nothing.
            new Handler().postDelayed(() -> {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The flag is written true only in showPrivacyDialog's confirm handler, so every
                // cold start shows the dialog again until the user agrees.
                if (!App.getPreferenceHelper().getBoolean("hasShowYinsi")) {
                    showPrivacyDialog();
                } else {
                    proceedAfterPrivacy();
                }
            }, 1000);
        }
    }

    /**
     * Span bounds come from indexOf on the formatted string plus the title length: "请认真阅读" is 5
     * characters, so the 6-character first title covers indices 5 to 11.
     */
    public final SpannableString buildAgreementText() {
        String content = String.format(
                "请认真阅读%s和%s，您同意后方可使用产品完整服务。\n点击同意，视为您已阅读并同意以上协议。\n",
                "《合规要求》", "《用户隐私协议》");

        SpannableString spannable = new SpannableString(content);
        try {
            int start = spannable.toString().indexOf("《合规要求》");
            // Tapping opens ApiHelper.userPrivacyDevUrl in a web page with a title bar;
            // updateDrawState recolours the link and removes the default underline.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebParamsBean webParamsBean = new WebParamsBean();
                    webParamsBean.setShowTitle(true);
                    webParamsBean.setUrl(ApiHelper.userPrivacyDevUrl);
                    AppNavigator.openWebPageFromNav(webParamsBean);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF850B"));
                    ds.setUnderlineText(false);
                }
            }, start, start + "《合规要求》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The second title follows the first and "和", so it starts at 5 + 6 + 1 = 12 and its 8
            // characters end at 20.
            start = spannable.toString().indexOf("《用户隐私协议》");
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    WebParamsBean webParamsBean = new WebParamsBean();
                    webParamsBean.setShowTitle(true);
                    webParamsBean.setUrl(ApiHelper.myPrivacyDevUrl);
                    AppNavigator.openWebPageFromNav(webParamsBean);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor("#FF850B"));
                    ds.setUnderlineText(false);
                }
            }, start, start + "《用户隐私协议》".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            // A failure while attaching spans is only logged; the text is still returned, keeping
            // any span already attached.
            Logger.error(TAG, "getAgreementSpannableStr Exception:" + e.getMessage());
        }

        return spannable;
    }

    /**
     * 未同意隐私政策前，展示协议弹窗
     */
    public final void showPrivacyDialog() {
        // Back and outside touches cannot dismiss the dialog, so the user must pick a button. "同意"
        // confirms, storing consent and continuing; "不同意" cancels and opens the decline dialog.
        new SimpleDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage3(buildAgreementText())
                .setButtonText("同意")
                .setMessage("不同意")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(new DialogActionListener() {

                    @Override
                    public void onCancel(BaseDialog dialog) {
                        showDeclineDialog();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // Consent is stored before PrivacyHelper.init and the login check, so
                        // later cold starts skip the dialog and go straight to
                        // proceedAfterPrivacy.
                        App.getPreferenceHelper().put("hasShowYinsi", true);
                        PrivacyHelper.init(getApplication());
                        proceedAfterPrivacy();
                    }

                    @Override
                    public void onDismiss(BaseDialog dialog) {
                    }
                }).show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cleared before super.onCreate, so the value is already false while the base class sets
        // the activity up.
        App.isEnabled = false;
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("SplashActivity==onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("SplashActivity==onResume");
    }

    /**
     * 弹窗提示，再次暂不同意，提示不同意无法提供服务
     */
    public final void showDeclineDialog() {
        // Second prompt that cannot be dismissed either. "查看协议" reopens the consent dialog and
        // "仍不同意" finishes the splash, so the two dialogs alternate until the user agrees or
        // leaves.
        new SimpleDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage3("若您不同意本用户服务协议和用户隐私政策，很遗憾我们将无法为您提供相关服务。")
                .setButtonText("查看协议")
                .setMessage("仍不同意")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setListener(new DialogActionListener() {
                    @Override
                    public void onCancel(BaseDialog dialog) {
                        finish();
                    }

                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        showPrivacyDialog();
                    }

                    @Override
                    public void onDismiss(BaseDialog dialog) {
                    }
                }).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        Logger.log("SplashActivity==initView");
    }

    @Override
    public void initData() {


    }

    /**
     * Reached both from the consent confirm handler and from a cold start where consent was
     * already stored.
     */
    public final void proceedAfterPrivacy() {
        verifyLogin();
    }

    /**
     * 验证当前token是否仍有效，无效则重新登录
     */
    public final void verifyLogin() {
        // The loading dialog is shown, then its window is moved to the bottom, raised by dp_50;
        // every branch below dismisses it before routing.
        LoadingDialog loadingDialog = new LoadingDialog(this, true);
        loadingDialog.show();
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = getResources().getDimensionPixelSize(R.dimen.dp_50);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        // When the stored "clear_token" value equals "1.4.0", user data is cleared and the marker
        // removed, so this clearing happens only once per stored marker.
        if (TextUtils.equals("1.4.0", App.getPreferenceHelper().getString("clear_token"))) {
            //按标记清理token
            UserManager.clear();
            App.getPreferenceHelper().remove("clear_token");
        }

        //待登录状态下直接调用登录接口
        if (loginPending) {
            // On failure the flag is reset and verifyLogin runs again, showing a new loading
            // dialog and following the token checks instead of calling login3 again.
            PermissionManager.login3("1", "1", "testuser", (success, message) -> {
                loadingDialog.dismiss();
                if (success) {
                    UriRouter.openUri(SplashActivity.this, uri);
                } else {
                    ToastUtil.show(message);
                    loginPending = false;
                    verifyLogin();
                }
            });
            return;
        }

        //没有token的，直接去登陆
        if (TextUtils.isEmpty(UserManager.getToken())) {
            // With no token, the login screen opens after 500 ms; the loading dialog stays visible
            // during that delay.
            new Handler().postDelayed(() -> {
                loadingDialog.dismiss();
                UserManager.clear();
                AppNavigator.navigateFromUrl("/login/LoginActivity");
                finish();
            }, 500);
            return;
        }
        try {
            Map<String, Object> paramMap = new HashMap<>();
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/ssoLogin/isLogin", paramMap);
            Logger.info(TAG, "===========verifyIsLogin请求：" + apiRequest.url + "  参数：" + apiRequest.body);

            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int code, String message) {
                    Logger.info(TAG, "===========verifyIsLogin请求onSuccess：" + message);

                    loadingDialog.dismiss();
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(message);
                    // The session counts as valid only when the response is a success and its data
                    // has islogin true; a missing key defaults to false.
                    boolean isLogin = apiResponse.isSuccess() && apiResponse.getDataObject().optBoolean("islogin", false);

                    if (isLogin) {
                        UriRouter.openUri(SplashActivity.this, uri);
                    } else {
                        // Any other answer clears user data, opens the login page and finishes the
                        // splash, the same as onFailure and the exception path below.
                        UserManager.clear();
                        AppNavigator.navigateFromUrl("/login/LoginActivity");
                        finish();
                    }
                }

                @Override
                public void onFailure(Throwable t, String errMessage) {
                    loadingDialog.dismiss();
                    Logger.info(TAG, "===========verifyIsLogin请求onFailure：" + t.getMessage());
                    UserManager.clear();
                    AppNavigator.navigateFromUrl("/login/LoginActivity");
                    finish();
                }
            });
        } catch (Exception e) {
            // A request that throws before it is sent is handled like a failed check: the dialog
            // is dismissed, user data cleared and the login page opened.
            e.printStackTrace();
            loadingDialog.dismiss();
            Logger.error(TAG, "===========verifyIsLogin请求异常：" + e.getMessage());
            UserManager.clear();
            AppNavigator.navigateFromUrl("/login/LoginActivity");
            finish();
        }
    }


}
