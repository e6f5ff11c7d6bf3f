/*
 * Shows a three-page swipeable guide that is built in initPages. The skip button and page dots
 * appear on the first two pages, and a start button appears only on the last. Either button saves
 * a version string in preferences and calls verifyLogin. verifyLogin shows a loading dialog
 * anchored to the bottom of the screen and chooses where to go next. With ssoRequired set, it
 * tries single sign-on and falls back to the token path if that fails. Without a stored token it
 * opens the login screen after 500 ms; otherwise it asks the server whether the session is still
 * logged in and opens either the main screen or the login screen. Every path dismisses the dialog
 * and finishes this activity. The back key does nothing here.
 */
package com.melrolix.wandabrandreader;

import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrolix.wandabrandreader.base.BaseActivity;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;

import org.json.JSONObject;

import app.permission.PermissionManager;
import app.permission.UserManager;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import http.HttpCallback;

import route.AppNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.logging.Logger;
import utils.ToastUtil;

/**
 * DESC：引导页
 */
@Route(path = "/app/GuideActivity")
public class GuideActivity extends BaseActivity {

    public ViewPager viewPager;
    /**
     * Holds the inflated page views. The adapter shares this same list.
     */
    public List<View> pageViews = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // 引导页屏蔽返回键
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_layout;
    }





    /**
     * 界面初始化
     */
    @Override
    public void initPages() {
        viewPager = findViewById(R.id.viewPager);
        // Clearing first keeps pages from being added twice if initPages runs again.
        pageViews.clear();
        // Both arrays have three entries, matching the loop bound of 3 and the last-page index of
        // 2.
        int[] imageIds = new int[]{R.drawable.zhushang_jingshen_icon, R.drawable.duoweihua_kongzhi_icon,R.drawable.bang_guanli_icon};
        String[] titles = new String[]{"科技赋能招商\n更高效", "多维管理抓手\n更及时", "业务线上协同\n更便捷"};
        for (int i = 0; i < 3; i++) {
            View view = getLayoutInflater().inflate(R.layout.item_guide_layout, null);
            ImageView image = view.findViewById(R.id.image);
            TextView title = view.findViewById(R.id.title);
            TextView tv_skip = view.findViewById(R.id.tv_skip);
            TextView start = view.findViewById(R.id.start);
            LinearLayout llDots = view.findViewById(R.id.ll_dots);
            // Highlights the dot whose index equals the page index. For example, page 1 gets its
            // second dot selected and the others set to normal.
            for (int j = 0; j < llDots.getChildCount(); j++) {
                if (i == j) {
                    llDots.getChildAt(j).setBackgroundResource(R.drawable.icon_guide_point_select);
                } else {
                    llDots.getChildAt(j).setBackgroundResource(R.drawable.icon_guide_point_normal);
                }
            }
            // On the last page the skip button and dots are hidden and the start button is shown.
            if (i == 2) {
                tv_skip.setVisibility(View.GONE);
                llDots.setVisibility(View.GONE);
                start.setVisibility(View.VISIBLE);
            } else {
                tv_skip.setVisibility(View.VISIBLE);
                llDots.setVisibility(View.VISIBLE);
                start.setVisibility(View.GONE);
            }
            // One listener is shared by both buttons. The id check makes sure a click on either
            // leads to the same save-and-verify step.
            View.OnClickListener listener = v -> {
                if (v.getId() == R.id.start || v.getId() == R.id.tv_skip) {
                    //保存版本号
                    App.getPreferenceHelper().putString("setUpVersion", "1.4.0");
                    verifyLogin();
                }
            };
            tv_skip.setOnClickListener(listener);
            start.setOnClickListener(listener);
            image.setImageResource(imageIds[i]);
            title.setText(titles[i]);
            pageViews.add(view);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter(pageViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }


    /**
     * Serves the prebuilt views directly, without creating new ones. instantiateItem returns the
     * view itself as the page key, which is why isViewFromObject compares by identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        public List<View> pages;

        public GuidePagerAdapter(List<View> list) {
            pages = list;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pages.get(position));
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return pages == null ? 0 : pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    @Override
    public void initListeners() {

    }


    @Override
    public void initData() {
    }

    /**
     * 是否强制需要单点登录
     */
    public boolean ssoRequired = false;

    /**
     * 验证登录
     */
    public final void verifyLogin() {
        // A new dialog is created on each call, so a retry shows a fresh one after the previous
        // dialog has been dismissed.
        LoadingDialog loadingDialog = new LoadingDialog(this, true);
        loadingDialog.show();
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Lifts the dialog above the bottom edge by the dp_150 dimension.
        lp.y = getResources().getDimensionPixelSize(R.dimen.dp_150);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        //调用单点登录接口
        if (ssoRequired) {//调用单点登录
            PermissionManager.login3("1", "1", "demo_user", new PermissionManager.PermissionCallback2() {
                @Override
                public void onResult(boolean granted, String error) {
                    loadingDialog.dismiss();
                    if (granted) {
                        AppNavigator.navigateFromUrl("/app/MainActivity");
                        finish();
                    } else {
                        ToastUtil.show(error);
                        // Clearing the flag before retrying sends verifyLoginAgain down the
                        // token-check branch.
                        ssoRequired = false;
                        verifyLoginAgain(GuideActivity.this);
                    }
                }
            });

        } else {

            // With no stored token, user data is cleared and the login screen opens after a 500 ms
            // delay, without contacting the server.
            if (TextUtils.isEmpty(UserManager.getToken())) {
                //此时无登录信息
                //延时500毫秒跳转到登录
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        UserManager.clear();
                        AppNavigator.navigateFromUrl("/login/LoginActivity");
                        finish();
                    }
                }, 500);
                // Returning here keeps the isLogin request from being sent when there is no token.
                return;
            }
            try {
                // The request is sent with an empty parameter map.
                ApiRequest request = ApiHelper.buildRequest("/api/app/ssoLogin/isLogin", new HashMap<>());
                Logger.debug("GuideActivity", "===========verifyIsLogin请求：" + request.url + "  参数：" + request.body);
                App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                    @Override
                    public void onFailure(Throwable throwable, String s) {
                        loadingDialog.dismiss();
                        Logger.debug("GuideActivity", "===========verifyIsLogin请求onFailure：" + throwable.getMessage());
                        //跳转到登录页
                        UserManager.clear();
                        AppNavigator.navigateFromUrl("/login/LoginActivity");
                        finish();
                    }

                    @Override
                    public void onSuccess(int i, String s) {
                        Logger.debug("GuideActivity", "===========verifyIsLogin请求onSuccess：" + s);
                        loadingDialog.dismiss();
                        // This stays false unless the response reports success and its data
                        // contains islogin set to true. Any other result clears the user data and
                        // opens the login screen.
                        boolean logined = false;
                        ApiResponse ret = ResponseParser.parseObjectResponse(s);
                        if (ret.isSuccess()) {
                            JSONObject data = ret.getDataObject();
                            logined = data.optBoolean("islogin", false);
                        }
                        if (logined) {
                            AppNavigator.navigateFromUrl("/app/MainActivity");
                        } else {
                            UserManager.clear();
                            AppNavigator.navigateFromUrl("/login/LoginActivity");
                        }
                        // The activity finishes on both outcomes, so the guide is never returned
                        // to.
                        finish();
                    }
                });
            } catch (Exception e) {
                // An exception while building or sending the request is handled the same way as a
                // network failure: the dialog is dismissed, user data is cleared, and the login
                // screen opens.
                e.printStackTrace();
                loadingDialog.dismiss();
                Logger.error("GuideActivity", "===========verifyIsLogin请求异常：" + e.getMessage());
                UserManager.clear();
                AppNavigator.navigateFromUrl("/login/LoginActivity");
                finish();
            }
        }
    }

    /**
     * 验证登录
     */
    public static void verifyLoginAgain(GuideActivity activity) {
        // Runs verifyLogin again on the given activity, using whatever ssoRequired value that
        // activity currently has.
        activity.verifyLogin();
    }
}
