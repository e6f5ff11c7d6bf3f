package com.melrolix.wandabrandreader;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cretin.www.cretinautoupdatelibrary.updater.UpdateConfig;
import com.cretin.www.cretinautoupdatelibrary.updater.UpdateManager;
import com.melrolix.wandabrandreader.appupdate.model.UpdateModel;
import com.melrolix.wandabrandreader.appupdate.ui.UpdateCustomActivity;
import com.melrolix.wandabrandreader.base.BaseActivity;
import com.melrolix.wandabrandreader.brand.fragment.BrandFragment;
import com.melrolix.wandabrandreader.customer.fragment.CustomerManagerFragment;
import com.melrolix.wandabrandreader.discover.fragment.DiscoverFragment;
import com.melrolix.wandabrandreader.discover.fragment.DiscoverSubFragment;
import com.melrolix.wandabrandreader.home.adapter.NavigationAdapter;
import com.melrolix.wandabrandreader.home.fragment.HomeFragment;
import com.melrolix.wandabrandreader.mine.fragment.MineFragment;
import com.melrolix.wandabrandreader.web.H5WebFragment;
import com.melrolix.wandabrandreader.web.WebParamsBean;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import app.logging.Logger;
import app.permission.PermissionManager;
import event.GoToAppPagePlugin;
import event.NavigateGoBackPlugin;
import http.HttpCallback;
import n7.WindowStyleUtil;
import storage.CacheCleaner;
import storage.SettingsCleaner;
import utils.ToastUtil;

/**
 * 登录后的首页框架：底部栏（NavigationAdapter）切换 首页 / 品牌 / 客户 / 发现 / 消息 / 我的，
 * 每个底部栏只在登录返回的权限树允许时出现（PermissionManager.checkBottomMenu）。
 * 启动时加载用户、团队和消息数据（页面通过 EventBus 收到），登录 IM（消息角标显示未读数），检查更新。
 */
@Route(path = "/app/MainActivity")
public class MainActivity extends BaseActivity {

    public static final String TAG = "MainActivity";

    /**
     * 当前版本（与 UserAgent 里的 wdbapp 版本一致），检查更新时上报
     */
    public static final String APP_VERSION = "1.4.0";

    public View navLayout;
    public RecyclerView bottomNav;
    public NavigationAdapter navigationAdapter;

    /**
     * 与底部栏各项一一对应的权限 key，也用作 Fragment 的 tag
     */
    public final List<String> tabKeys = new ArrayList<>();

    public Fragment currentFragment;

    /**
     * 首页浏览埋点只发一次（HomeFragment 读写）
     */
    public boolean homeTracked;

    /**
     * 上一次按返回的时间，0 表示还没按过
     */
    public long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        // 沉浸式状态栏：各页面自己垫一个状态栏高度的占位视图
        WindowStyleUtil.apply(this);
        navLayout = findViewById(R.id.ll_nav);
        bottomNav = findViewById(R.id.rv_bottom_nav);
        navigationAdapter = new NavigationAdapter();

        addTab("homePage", "首页", R.drawable.ic_nav1_selector);
        addTab("brand", "品牌", R.drawable.ic_nav2_selector);
        addTab("customer", "客户", R.drawable.ic_nav3_selector);
        addTab("discover", "发现", R.drawable.ic_nav4_selector);
        addTab("me", "我的", R.drawable.ic_nav5_selector);
        // 有消息权限时，消息插在“我的”前面，角标显示 IM 未读数
        if (PermissionManager.checkBottomMenu("message")) {
            int position = tabKeys.contains("me") ? tabKeys.indexOf("me") : tabKeys.size();
            tabKeys.add(position, "message");
            navigationAdapter.insertItem(position, new NavigationAdapter.NavigationItem("消息", getDrawable(R.drawable.ic_nav_message_selector)));
        }

        bottomNav.setLayoutManager(new GridLayoutManager(this, Math.max(1, tabKeys.size())));
        bottomNav.setAdapter(navigationAdapter);
        navigationAdapter.setListener(new NavigationAdapter.OnItemSelectedListener() {
            @Override
            public boolean shouldSelect(int position) {
                showTab(position);
                return true;
            }
        });
        if (!tabKeys.isEmpty()) {
            selectTab(0);
        }
    }

    public void addTab(String key, String name, int iconRes) {
        if (PermissionManager.checkBottomMenu(key)) {
            tabKeys.add(key);
            navigationAdapter.addItem(new NavigationAdapter.NavigationItem(name, getDrawable(iconRes)));
        }
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        // 用户、团队、消息数据：结果由 EventBus 发给各页面
        SettingsCleaner.loadUserInfo((SettingsCleaner.UserInfoCallback) null);
        SettingsCleaner.loadTeamInfo(null);
        CacheCleaner.loadInformation((CacheCleaner.InformationCallback) null);

        // IM 登录（没有消息权限时 IMUtil 什么也不做），未读数显示在消息角标上
        IMUtil.login(new IMUtil.IMCallback() {
            @Override
            public void onUnreadCount(final Long count) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setMessageBadge(count == null ? 0 : count);
                    }
                });
            }

            @Override
            public void onMessage(V2TIMMessage message) {
            }

            @Override
            public void onSuccess() {
                Logger.debug(TAG, "=====>IM login success");
            }
        });

        checkUpdate();
    }

    public Fragment createFragment(String key) {
        switch (key) {
            case "homePage":
                return HomeFragment.newInstance();
            case "brand":
                return BrandFragment.newInstance();
            case "customer":
                return CustomerManagerFragment.newInstance();
            case "discover":
                return DiscoverFragment.newInstance();
            case "message":
                WebParamsBean webParamsBean = new WebParamsBean();
                webParamsBean.setUrl(ApiHelper.merchantChatUrl);
                webParamsBean.setShowTitleBar(false);
                return H5WebFragment.newInstance2(webParamsBean);
            default:
                return MineFragment.newInstance();
        }
    }

    /**
     * 选中并显示第 position 个底部栏（代码切换时用；点击底部栏时由 NavigationAdapter 自己改选中项）
     */
    public void selectTab(int position) {
        if (position < 0 || position >= tabKeys.size()) {
            return;
        }
        showTab(position);
        navigationAdapter.setSelectedPosition(position);
    }

    /**
     * 显示第 position 个底部栏的 Fragment：第一次显示时创建，其余的隐藏
     */
    public void showTab(int position) {
        String key = tabKeys.get(position);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (String other : tabKeys) {
            Fragment fragment = fragmentManager.findFragmentByTag(other);
            if (fragment != null && !other.equals(key)) {
                transaction.hide(fragment);
            }
        }
        Fragment target = fragmentManager.findFragmentByTag(key);
        // 先记下当前页：HomeFragment 创建视图时通过 getCurrentFragment 判断自己是否在显示
        if (target == null) {
            target = createFragment(key);
            currentFragment = target;
            transaction.add(R.id.content, target, key);
        } else {
            currentFragment = target;
            transaction.show(target);
        }
        transaction.commitNowAllowingStateLoss();
        // 发现页停在“数据分析”时底部栏保持隐藏，其余页面显示底部栏
        boolean onDataAnalysis = target instanceof DiscoverFragment && ((DiscoverFragment) target).viewPager != null
                && ((DiscoverFragment) target).viewPager.getCurrentItem() != 0;
        setNavVisible(!onDataAnalysis);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setNavVisible(boolean visible) {
        if (navLayout != null) {
            navLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 消息底部栏的角标（IM 未读数，超过 99 显示 99+，0 不显示）
     */
    public void setMessageBadge(long count) {
        int position = tabKeys.indexOf("message");
        if (position < 0) {
            return;
        }
        navigationAdapter.getItem(position).badgeCount = count;
        navigationAdapter.notifyItemChanged(position);
    }

    @Override
    public void onBackPressed() {
        // 网页先在网页里返回，退到底再交给 handleBackPress
        if (currentFragment instanceof DiscoverFragment) {
            DiscoverFragment discoverFragment = (DiscoverFragment) currentFragment;
            if (discoverFragment.pagerAdapter != null && discoverFragment.pagerAdapter.getCurrentFragment() instanceof DiscoverSubFragment) {
                ((DiscoverSubFragment) discoverFragment.pagerAdapter.getCurrentFragment()).handleBackPressed();
                return;
            }
        } else if (currentFragment instanceof H5WebFragment) {
            H5WebFragment webFragment = (H5WebFragment) currentFragment;
            if (webFragment.customView != null) {
                webFragment.hideCustomView();
                return;
            }
            if (webFragment.webView != null && webFragment.webView.canGoBack()) {
                webFragment.webView.goBack();
                return;
            }
        }
        handleBackPress();
    }

    /**
     * 首页框架上的返回：2 秒内再按一次退出，第一次只提示
     */
    public void handleBackPress() {
        long now = SystemClock.elapsedRealtime();
        if (lastBackPressTime > 0 && now - lastBackPressTime < 2000) {
            finish();
        } else {
            lastBackPressTime = now;
            ToastUtil.show("再按一次退出程序");
        }
    }

    /**
     * 切换到标题为 tabTitle 的底部栏（如首页“客户跟进”的更多：“客户”）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TabSelectEvent event) {
        if (event == null) {
            return;
        }
        for (int i = 0; i < navigationAdapter.size(); i++) {
            if (TextUtils.equals(event.getTabTitle(), navigationAdapter.getItem(i).getName())) {
                selectTab(i);
                return;
            }
        }
    }

    /**
     * 网页 goToAppPage / 首页消息：切到 gotoType 指向的底部栏（mine、mine-card 为“我的”），
     * 我的页面要做的（mine 刷新个人信息、mine-card 打开名片）转给 MineFragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(GoToAppPagePlugin.GoToAppArgs args) {
        if (args == null || TextUtils.isEmpty(args.getGotoType())) {
            return;
        }
        String head = args.getGotoType().split("-")[0];
        String key = "mine".equals(head) ? "me" : "home".equals(head) ? "homePage" : head;
        int position = tabKeys.indexOf(key);
        if (position < 0) {
            return;
        }
        selectTab(position);
        if ("me".equals(key)) {
            NavigateGoBackPlugin.NavigateGoBackArgs forward = new NavigateGoBackPlugin.NavigateGoBackArgs();
            forward.setGotoType(args.getGotoType());
            EventBus.getDefault().post(forward);
        }
    }

    /**
     * 检查新版本：服务器有新版本（flag 为 Y），且是强制更新或该版本没被忽略过时，打开 UpdateCustomActivity
     */
    public void checkUpdate() {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("appVersion", APP_VERSION);
            params.put("platform", "android");
            ApiRequest request = ApiHelper.buildRequest("/api/app/version/check", params);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int code, String body) {
                    ApiResponse response = ResponseParser.parseObjectResponse(body);
                    if (!response.isSuccess() || isFinishing()) {
                        return;
                    }
                    UpdateModel updateModel = UpdateModel.objectFromData(response.getDataObject().toString());
                    if (updateModel == null || !TextUtils.equals("Y", updateModel.getFlag())) {
                        return;
                    }
                    if (updateModel.forceAppUpdateFlag() != 1
                            && TextUtils.equals(updateModel.getAppVersionName(), App.getPreferenceHelper().getString("ignoreVersion"))) {
                        return;
                    }
                    UpdateManager.getInstance()
                            .init(App.getInstance(), new UpdateConfig().setCustomActivityClass(UpdateCustomActivity.class))
                            .checkUpdate(updateModel);
                }

                @Override
                public void onFailure(Throwable t, String body) {
                    Logger.error(TAG, "=====>checkUpdate onFailure:" + (t == null ? "" : t.getMessage()));
                }
            });
        } catch (Exception e) {
            Logger.error(TAG, "=====>checkUpdate Exception:" + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 切换底部栏的事件，tabTitle 为底部栏标题
     */
    public static class TabSelectEvent {

        public String tabTitle;

        public String getTabTitle() {
            return tabTitle;
        }

        public void setTabTitle(String tabTitle) {
            this.tabTitle = tabTitle;
        }
    }
}
