package com.melrolix.wandabrandreader.home.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import adapter.TabFragmentAdapter;

import app.analytics.SensorsDataManager;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import api.ServerConfig;

import banner.ViewHolderCreator;

import app.fragment.BaseFragment;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.home.adapter.HomeFragmentAdapter;
import com.melrolix.wandabrandreader.home.bean.BannerDataBean;
import com.melrolix.wandabrandreader.home.bean.InformationDataBean;
import com.melrolix.wandabrandreader.home.bean.TeamInfoDataBean;
import com.melrolix.wandabrandreader.home.bean.UserInfoDataBean;
import com.melrolix.wandabrandreader.home.dialog.HomePopupDialog;
import com.melrolix.wandabrandreader.home.view.CustomSimplePagerTitleView2;
import com.melrolix.wandabrandreader.home.view.NoScrollWrapViewPager;
import com.melrolix.wandabrandreader.home.view.mzbanner.MZBannerView;
import com.melrolix.wandabrandreader.home.view.mzbanner.vh.BannerViewHolder;
import com.melrolix.wandabrandreader.utils.UIUtils;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import http.HttpCallback;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.logging.Logger;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.ThreadMode;

import app.permission.PermissionManager;
import app.permission.UserManager;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import route.AppNavigator;

import scan.QrScanner;

import session.SessionManager;

import app.share.WeChatShare;

import storage.CacheCleaner;
import storage.SettingsCleaner;

/**
 * Home screen: header with greeting, banner and performance tabs; a list of content items;
 * pull-to-refresh gated on several async loads; and a daily ad popup.
 */
public class HomeFragment extends BaseFragment {

    public static String TAG = "HomeFragment";

    public ImageView mIvTopPic;
    public ImageView mIvScanCode;
    public ImageView mIvTab;
    public TextView mTvTab;
    public SmartRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public View mHeader;
    public LinearLayout mTopLl;
    public LinearLayout mLlTabGroup;
    public LinearLayout mTabLl;
    public ImageView mEntrance;
    public ImageView mIvBanner;
    public MZBannerView mBanner;
    public View mIndicatorLine;
    public MagicIndicator mIndicator;
    public NoScrollWrapViewPager mViewPager;
    public TextView mTvName;
    public RoundedImageView mIvUserIcon;
    public HomeFragmentAdapter mHomeFragmentAdapter;

    public List<String> mItemViewTypeStrList = new ArrayList<>();
    public UserInfoDataBean mUserInfoDataBean;
    /**
     * True while the top picture is fully shown; it drives which slide animation the scroll
     * listener may start.
     */
    public boolean isMaximum = true;
    public int mNoReadCount = 0;//未读消息数
    private SessionManager.SessionListener sessionListener;

    public HomeFragment() {
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView(View view) {
        try {
            if(((MainActivity) getActivity()).getCurrentFragment() instanceof HomeFragment){
                // homeTracked lives on the activity, so the home view event is sent once per
                // MainActivity, not on every view rebuild. Any cast or lookup failure is
                // swallowed.
                if (!((MainActivity) getActivity()).homeTracked) {
                    ((MainActivity) getActivity()).homeTracked = true;
                    Map<String, Object> props = new HashMap<>();
                    props.put("$title", "首页");
                    SensorsDataManager.track2("APP_VIEW_INDEX", props);
                }
            }
        } catch (Exception e) {
            //ignoreException
        }
        // initView runs each time the view is created, so this must stay paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);

        // Like the EventBus registration, removed again in onDestroyView.
        sessionListener = new SessionManager.SessionListener() {
            @Override
            public void onChanged(boolean ended) {
                // A popup is requested only when a new session starts, not when the session ends.
                if (!ended) {
                    loadPopup();
                }
            }
        };
        SessionManager.getInstance().addListener(sessionListener);

        //新品推荐
        mIvTopPic = view.findViewById(R.id.iv_top_pic);
        Glide.with(this).load(R.drawable.recommand_brand).into(mIvTopPic);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                HomeFragment.this.loadBanner();
                isUserInfoLoaded = false;
                isTeamInfoLoaded = false;
                isInformationLoaded = false;
                // Only the three loads started here are reset to false. The four item flags start
                // true, so the refresh finishes unless an adapter item posts a TabEvent with
                // isLoaded false, which holds it open until a later true.
                isNewsLoaded = true;
                isTaskLoaded = true;
                isRankLoaded = true;
                isBrandInfoLoaded = true;
                //加载顶部区域
                SettingsCleaner.loadUserInfo(new SettingsCleaner.UserInfoCallback() {
                    @Override
                    public void onResult(boolean hasUpdate) {
                        isUserInfoLoaded = true;
                        finishIfAllLoaded();
                    }
                });
                SettingsCleaner.loadTeamInfo(new SettingsCleaner.UserInfoCallback() {
                    @Override
                    public void onResult(boolean hasUpdate) {
                        isTeamInfoLoaded = true;
                        finishIfAllLoaded();
                    }
                });
                CacheCleaner.loadInformation(new CacheCleaner.InformationCallback() {
                    @Override
                    public void onResult(boolean hasUpdate) {
                        isInformationLoaded = true;
                        finishIfAllLoaded();
                    }
                });
                //刷新适配器
                mHomeFragmentAdapter.notifyDataSetChanged();
            }

        });
        mRecyclerView = view.findViewById(R.id.fragment_recyclerView);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The slide-in is scheduled only after scrolling stops and the picture was hidden.
                // Any running animation is cancelled first so the previous fill-after state does
                // not override the new one.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !isMaximum) {
                    if (mIvTopPic.getAnimation() != null) {
                        mIvTopPic.getAnimation().cancel();
                    }
                    mIvTopPic.clearAnimation();
                    final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_top);
                    anim.setFillAfter(true);//使控件动画结束时的状态停留在动画结束时的状态上，而不恢复到没有执行动画前的状态
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            isMaximum = true;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    // Waits one second before sliding back in, so short pauses between scrolls do
                    // not make the picture bounce.
                    anim.setStartOffset(1000);
                    mIvTopPic.startAnimation(anim);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Hides the top picture once per scroll. isMaximum stays false until the slide-in
                // has ended, so further scrolling during the one-second delay does not restart the
                // slide-out.
                if (isMaximum && dy != 0) {
                    isMaximum = false;
                    if (mIvTopPic.getAnimation() != null) {
                        mIvTopPic.getAnimation().cancel();
                    }
                    mIvTopPic.clearAnimation();
                    final Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.silde_out_top);
                    anim.setFillAfter(true);//使控件动画结束时的状态停留在动画结束时的状态上，而不恢复到没有执行动画前的状态
                    mIvTopPic.startAnimation(anim);
                }
            }
        });

        mHeader = getLayoutInflater().inflate(R.layout.header_home_fragment, null);
        mIndicatorLine = mHeader.findViewById(R.id.take_place_view);
        mIndicatorLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight(getActivity())));//设置占位视图高度
        mIvScanCode = mHeader.findViewById(R.id.iv_scan_btn);
        mIvTab = mHeader.findViewById(R.id.iv_tab);
        mTvTab = mHeader.findViewById(R.id.tv_tab);
        mTopLl = mHeader.findViewById(R.id.top_ll);
        mLlTabGroup = mHeader.findViewById(R.id.ll_tab_group);
        mTabLl = mHeader.findViewById(R.id.tab_ll);
        mEntrance = mHeader.findViewById(R.id.iv_entrance);
        mIvBanner = mHeader.findViewById(R.id.id_banner_image);
        mBanner = mHeader.findViewById(R.id.banner);
        mIndicator = mHeader.findViewById(R.id.tab_layout);
        mViewPager = mHeader.findViewById(R.id.vp_goods_type);
        mTvName = mHeader.findViewById(R.id.tv_user_name);
        mIvUserIcon = mHeader.findViewById(R.id.iv_user_icon);

        // The scan button is shown only in non-production builds.
        if (ServerConfig.isProduction()) {
            mIvScanCode.setVisibility(View.GONE);
        } else {
            mIvScanCode.setVisibility(View.VISIBLE);
        }

        // Cleared first so a second initView does not duplicate the item types. The order here is
        // the order handed to the adapter.
        mItemViewTypeStrList.clear();
        mItemViewTypeStrList.add("information");
        mItemViewTypeStrList.add("news");
        mItemViewTypeStrList.add("task");
        mItemViewTypeStrList.add("rank");
        mItemViewTypeStrList.add("brandInformation");
        mHomeFragmentAdapter = new HomeFragmentAdapter(mRecyclerView, this, mItemViewTypeStrList);
        mHomeFragmentAdapter.addHeaderView(mHeader); //添加头部

        // The footer is a white block of fixed 76dp height at the bottom of the list.
        View footer = getLayoutInflater().inflate(R.layout.footer_home_fragment, null);//底部占位视图
        FrameLayout flFooterNullBlock = footer.findViewById(R.id.fl_footer_null_block);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) flFooterNullBlock.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dp_76);
        flFooterNullBlock.setLayoutParams(layoutParams);
        footer.setBackgroundColor(Color.WHITE);
        mHomeFragmentAdapter.addFooterView(footer);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setItemViewCacheSize(40);
        ((androidx.recyclerview.widget.SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false); //禁用动画
        mRecyclerView.setAdapter(mHomeFragmentAdapter);
        //加载Banner
        loadBanner();
        //加载新品推荐（如有）
        if (PermissionManager.checkFloor("homePage", "recommendedBrand")) {
            mIvTopPic.setVisibility(View.VISIBLE);
        } else {
            mIvTopPic.setVisibility(View.GONE);
        }
        //加载业绩Tab数据
        List<String> tabList = new ArrayList<>();
        if (PermissionManager.checkFloor("homePage", "individualPerformance")) {
            tabList.add("我的业绩");
        }
        if (PermissionManager.checkFloor("homePage", "teamPerformance")) {
            TeamInfoDataBean teamInfoDataBean = SettingsCleaner.getTeamInfo(false);
            // The team tab needs both the permission and a cached team record with leader flag
            // "Y". A null record gives no team tab.
            if(teamInfoDataBean!=null && TextUtils.equals("Y",teamInfoDataBean.getIsTeamLeader())) {
                tabList.add("我的团队");
            }
        }
        setupTabs(tabList);
    }

    @Override
    public void initData() {
        //缓存信息
        InformationDataBean informationDataBean = CacheCleaner.getInformation(false);
        if (informationDataBean != null) {
            mNoReadCount = informationDataBean.getNoReadCount();
            // The tab group's visibility tells whether the top area has the image background. The
            // bell icon and badge colors must follow it, so this relies on setupTabs having run in
            // initView.
            if (mLlTabGroup.getVisibility() == View.VISIBLE) {
                mIvTab.setImageResource(R.drawable.bell2_icon_normal);
                mTvTab.setTextColor(Color.parseColor("#F0491E"));
                mTvTab.setBackgroundResource(R.drawable.bg_new_message_count2);
            } else {
                mIvTab.setImageResource(R.drawable.bell_icon_normal);
                mTvTab.setTextColor(Color.WHITE);
                mTvTab.setBackgroundResource(R.drawable.bg_new_message_count);
            }

            // Badge text is capped: 5 shows "5", 120 shows "99+". Zero or a negative count hides
            // the badge.
            if (mNoReadCount > 0) {
                if (mNoReadCount > 99) {
                    mTvTab.setText("99+");
                } else {
                    mTvTab.setText("" + mNoReadCount);
                }
                mTvTab.setVisibility(View.VISIBLE);
            } else {
                mTvTab.setVisibility(View.GONE);
            }
        }

        // Only the user info result is used here. The team and information results are ignored;
        // the event handlers below update the UI from those types.
        mUserInfoDataBean = SettingsCleaner.getUserInfo(true);
        showGreeting(mUserInfoDataBean); //显示问候语
        SettingsCleaner.getTeamInfo(true);
        CacheCleaner.getInformation(true);
    }

    @Override
    public void initEvents() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Map<String, Object> props = new HashMap<>();
                switch (view.getId()) {
                    case R.id.iv_entrance:
                        showMyPerformanceTip(mEntrance);
                        break;
                    case R.id.iv_tab:
                        WebParamsBean taskWebParamsBean = new WebParamsBean();
                        taskWebParamsBean.setNeedLogin(true);
                        taskWebParamsBean.setUrl(ApiHelper.taskUrl);
                        AppNavigator.openWebPageFromNav(taskWebParamsBean);
                        break;
                    case R.id.iv_scan_btn:
                        QrScanner.checkCameraAndScan(getActivity());
                        break;
                    case R.id.iv_top_pic: //新品推荐
                        props.put("$title", "首页");
                        SensorsDataManager.track2("CLK_RECOMMEND_BRAND", props);
                        //跳转到新品推荐H5页面
                        WebParamsBean webParamsBean = new WebParamsBean();
                        webParamsBean.setNeedLogin(true);
                        webParamsBean.setUrl(ApiHelper.recommendBrandUrl);
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    case R.id.id_banner_image:
                        // Without a "Y" skip flag the click is only tracked. The early return
                        // skips the tracking call at the end, so it is made here too.
                        if (!TextUtils.equals("Y", isSkip)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        props.put("$title", "首页");
                        SensorsDataManager.track2("APP_CLK_INDEX_BANNER_AD", props);
                        // "X" opens the mini program and "H" opens the web page. Any other skip
                        // type is tracked but navigates nowhere.
                        if (TextUtils.equals("X", skipType)) {
                            WeChatShare.getInstance().launchMiniProgram(miniprogramID, miniprogramPath, miniprogramType);
                        } else if (TextUtils.equals("H", skipType)) {
                            WebParamsBean bannerWebParamsBean = new WebParamsBean();
                            bannerWebParamsBean.setNeedLogin(true);
                            bannerWebParamsBean.setUrl(mUrl);
                            AppNavigator.openWebPageFromNav(bannerWebParamsBean);
                        }
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };

        mIvScanCode.setOnClickListener(clickListener);
        mIvTab.setOnClickListener(clickListener);
        mIvTopPic.setOnClickListener(clickListener);
        mEntrance.setOnClickListener(clickListener);
        mIvBanner.setOnClickListener(clickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        SessionManager.getInstance().removeListener(sessionListener);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UserInfoDataBean dataBean) {
        mUserInfoDataBean = dataBean;
        showGreeting(mUserInfoDataBean); //显示问候语
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(InformationDataBean dataBean) {
        mHomeFragmentAdapter.refreshInformation();
        if (dataBean != null) {
            mNoReadCount = dataBean.getNoReadCount();
            if (mLlTabGroup.getVisibility() == View.VISIBLE) {
                mIvTab.setImageResource(R.drawable.bell2_icon_normal);
                mTvTab.setTextColor(Color.parseColor("#F0491E"));
                mTvTab.setBackgroundResource(R.drawable.bg_new_message_count2);
            } else {
                mIvTab.setImageResource(R.drawable.bell_icon_normal);
                mTvTab.setTextColor(Color.WHITE);
                mTvTab.setBackgroundResource(R.drawable.bg_new_message_count);
            }

            if (mNoReadCount > 0) {
                if (mNoReadCount > 99) {
                    mTvTab.setText("99+");
                } else {
                    mTvTab.setText("" + mNoReadCount);
                }
                mTvTab.setVisibility(View.VISIBLE);
            } else {
                mTvTab.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TeamInfoDataBean dataBean) {
        if (dataBean != null) {
            // A non-leader update does not rebuild the tabs, so tabs built earlier remain. A
            // leader update rebuilds them, so the team tab now needs only the permission.
            if (TextUtils.equals("Y",dataBean.getIsTeamLeader())) {
                List<String> tabList = new ArrayList<>();
                if (PermissionManager.checkFloor("homePage", "individualPerformance")) {
                    tabList.add("我的业绩");
                }
                if (PermissionManager.checkFloor("homePage", "teamPerformance")) {
                    tabList.add("我的团队");
                }
                setupTabs(tabList);
            }


        }
    }

    /**
     * Greeting bands by hour: 0–6, 7–8, 9–10, 11–12, 13–17, and 18–23 for the last. For example,
     * hour 8 falls in the second band. The logged-in name wins when it is non-empty, otherwise the
     * bean's name is used. A null bean throws before anything changes, and the catch leaves the
     * view as it was.
     */
    public final void showGreeting(UserInfoDataBean dataBean) {
        try {
            RequestOptions options = new RequestOptions().placeholder(R.drawable.icon_user_top_default).error(R.drawable.icon_user_top_default);
            Glide.with(getContext()).load(dataBean.getFace()).apply(options).into(mIvUserIcon);
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            if (0 <= hour && hour < 7) {
                mTvName.setText(String.format("凌晨好，%s", TextUtils.isEmpty(UserManager.getUserName()) ? dataBean.getUserName() : UserManager.getUserName()));
            } else if (7 <= hour && hour < 9) {
                mTvName.setText(String.format("早上好，%s", TextUtils.isEmpty(UserManager.getUserName()) ? dataBean.getUserName() : UserManager.getUserName()));
            } else if (9 <= hour && hour < 11) {
                mTvName.setText(String.format("上午好，%s", TextUtils.isEmpty(UserManager.getUserName()) ? dataBean.getUserName() : UserManager.getUserName()));
            } else if (11 <= hour && hour < 13) {
                mTvName.setText(String.format("中午好，%s", TextUtils.isEmpty(UserManager.getUserName()) ? dataBean.getUserName() : UserManager.getUserName()));
            } else if (13 <= hour && hour < 18) {
                mTvName.setText(String.format("下午好，%s", TextUtils.isEmpty(UserManager.getUserName()) ? dataBean.getUserName() : UserManager.getUserName()));
            } else {
                mTvName.setText(String.format("晚上好，%s", TextUtils.isEmpty(UserManager.getUserName()) ? dataBean.getUserName() : UserManager.getUserName()));
            }
        } catch (Exception e) {
            //ignoreException
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The adapter exists only after initView, so these lifecycle calls may arrive before it is
        // set.
        if (mHomeFragmentAdapter != null) {
            mHomeFragmentAdapter.stopInformationAutoScroll(mRecyclerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mHomeFragmentAdapter != null) {
            mHomeFragmentAdapter.startInformationAutoScroll(mRecyclerView);
        }
    }

    /**
     * An empty list hides the tab area and switches the top area to the plain white style. One tab
     * shows the single tab row; two or more show the indicator. Any exception hides the tab group.
     */
    public final void setupTabs(final List<String> tabList) {
        try {
            if (tabList.isEmpty()) {
                mLlTabGroup.setVisibility(View.GONE);
                mTabLl.setVisibility(View.GONE);
                mTopLl.setBackgroundColor(Color.WHITE);
                mTvName.setTextColor(Color.parseColor("#333333"));
                mIvTab.setImageResource(R.drawable.bell_icon_normal);
                mTvTab.setTextColor(Color.WHITE);
                mTvTab.setBackgroundResource(R.drawable.bg_new_message_count);
                if (mNoReadCount > 0) {
                    if (mNoReadCount > 99) {
                        mTvTab.setText("99+");
                    } else {
                        mTvTab.setText("" + mNoReadCount);
                    }
                    mTvTab.setVisibility(View.VISIBLE);
                } else {
                    mTvTab.setVisibility(View.GONE);
                }
                return;
            }
            mLlTabGroup.setVisibility(View.VISIBLE);
            mTopLl.setBackgroundResource(R.drawable.home_top_bg);
            mTvName.setTextColor(Color.parseColor("#FFFFFF"));
            mIvTab.setImageResource(R.drawable.bell2_icon_normal);
            mTvTab.setTextColor(Color.parseColor("#F0491E"));
            mTvTab.setBackgroundResource(R.drawable.bg_new_message_count2);
            if (mNoReadCount > 0) {
                if (mNoReadCount > 99) {
                    mTvTab.setText("99+");
                } else {
                    mTvTab.setText("" + mNoReadCount);
                }
                mTvTab.setVisibility(View.VISIBLE);
            } else {
                mTvTab.setVisibility(View.GONE);
            }

            if (tabList.size() > 1) {
                mIndicator.setVisibility(View.VISIBLE);
                mTabLl.setVisibility(View.GONE);
            } else {
                mIndicator.setVisibility(View.GONE);
                mTabLl.setVisibility(View.VISIBLE);
            }
            //初始化
            mIndicator.setNavigator(null);
            TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(getFragmentManager());
            for (int i = 0; i < tabList.size(); i++) {
                tabFragmentAdapter.addFragment(YeJiFragment.newInstance(mViewPager, i, tabList.get(i)));
            }
            // Keeps every tab page alive, so switching tabs does not recreate the pages whose
            // height resetHeight uses.
            mViewPager.setOffscreenPageLimit(tabList.size());
            mViewPager.setAdapter(tabFragmentAdapter);//设置fragment的adapter
            // Cleared first so repeated setupTabs calls do not stack page listeners.
            mViewPager.clearOnPageChangeListeners();
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    mViewPager.resetHeight(i);

                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return tabList.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setLineWidth(getResources().getDimensionPixelSize(R.dimen.dp_163));
                    indicator.setLineHeight(getResources().getDimensionPixelSize(R.dimen.dp_38));
                    indicator.setRoundRadius(getResources().getDimensionPixelSize(R.dimen.dp_6));
                    indicator.setColors(Color.parseColor("#ffffff"));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int position) {
                    CustomSimplePagerTitleView2 clipPagerTitleView = new CustomSimplePagerTitleView2(context);
                    clipPagerTitleView.setText(tabList.get(position));
                    clipPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.sp_14));
                    clipPagerTitleView.setNormalColor(Color.parseColor("#333333"));
                    // Normal and selected colors are the same, so only the bold typeface marks the
                    // selected tab.
                    clipPagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                    clipPagerTitleView.setNormalTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    clipPagerTitleView.setSelectedTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    clipPagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            mViewPager.setCurrentItem(position);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    clipPagerTitleView.setTipIconOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View view) {
                            // The tip is chosen by label text, so the string must match the one
                            // added to tabList. Every other label gets the team tip.
                            if (TextUtils.equals(tabList.get(position), "我的业绩")) {
                                showMyPerformanceTip(view);
                            } else {
                                showTeamTip(view);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
                    return clipPagerTitleView;
                }
            });
            mIndicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(mIndicator, mViewPager);
            // Selects the first tab and sizes the pager to it, since onPageSelected may not fire
            // for the initial page.
            mViewPager.setCurrentItem(0);
            mViewPager.resetHeight(0);
        } catch (Exception e) {
            mLlTabGroup.setVisibility(View.GONE);
        }

    }

    /**
     * Per-source completion flags for pull-to-refresh; see finishIfAllLoaded.
     */
    public boolean isUserInfoLoaded = false;
    public boolean isTeamInfoLoaded = false;
    public boolean isInformationLoaded = false;
    public boolean isNewsLoaded = false;
    public boolean isTaskLoaded = false;
    public boolean isRankLoaded = false;
    public boolean isBrandInfoLoaded = false;

    public final void finishIfAllLoaded() {//下拉刷新完成
        // The refresh spinner stops only when all seven loads have reported. The banner request is
        // not part of this gate.
        if (isUserInfoLoaded && isTeamInfoLoaded && isInformationLoaded
                && isNewsLoaded && isTaskLoaded && isRankLoaded && isBrandInfoLoaded) {
            mRefreshLayout.finishRefresh(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(HomeFragmentAdapter.TabEvent event) {
        if (event == null) {
            return;
        }
        // Tab names are matched exactly and case-sensitively. An unknown name changes no flag but
        // still triggers the completion check.
        if (TextUtils.equals("News", event.getTabName())) {
            isNewsLoaded = event.isLoaded();
        } else if (TextUtils.equals("Task", event.getTabName())) {
            isTaskLoaded = event.isLoaded();
        } else if (TextUtils.equals("Rank", event.getTabName())) {
            isRankLoaded = event.isLoaded();
        } else if (TextUtils.equals("BrandInformation", event.getTabName())) {
            isBrandInfoLoaded = event.isLoaded();
        }
        finishIfAllLoaded();
    }

    public String miniprogramID;//小程序ID
    public String miniprogramPath;//小程序路径
    public int miniprogramType;//小程序版本
    public String isSkip;//是否需要跳转
    public String skipType;//跳转类型 X小程序，H H5
    public String mUrl;//H5链接地址

    public PopupWindow mPopupWindow1;
    public PopupWindow mPopupWindow2;

    /**
     * 加载首页banner
     */
    public final void loadBanner() {
        // Without the banner permission both banner views stay hidden and no request is made.
        if (!PermissionManager.checkFloor("homePage", "banner")) {
            mIvBanner.setVisibility(View.GONE);
            mBanner.setVisibility(View.GONE);
            return;
        }
        try {
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/personal/banner", new HashMap<String, Object>());
            Logger.info(TAG, "===========getBannerData请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int responseCode, String responseInfo) {
                    Logger.info(TAG, "===========getBannerData请求onSuccess：" + responseInfo);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(responseInfo);
                    if (apiResponse.isSuccess()) {
                        try {
                            BannerDataBean bannerDataBean = BannerDataBean.objectFromData(apiResponse.getDataObject().toString());
                            if (bannerDataBean != null && bannerDataBean.getRecords() != null && !bannerDataBean.getRecords().isEmpty()) {
                                // Several records go to the carousel and the single-image view is
                                // hidden. The click fields below are set only for exactly one
                                // record.
                                if (bannerDataBean.getRecords().size() > 1) {
                                    mIvBanner.setVisibility(View.GONE);
                                    //将banner数据传入图片轮播控件
                                    mBanner.setPages(bannerDataBean.getRecords(), new ViewHolderCreator<BannerViewHolder>() {
                                        @Override
                                        public BannerViewHolder createViewHolder() {
                                            return new BannerViewHolder();
                                        }
                                    });
                                    //开始轮播
                                    mBanner.start();
                                    mBanner.setVisibility(View.VISIBLE);
                                } else {
                                    mBanner.setVisibility(View.GONE);
                                    String imgUrl = bannerDataBean.getRecords().get(0).getBannerUrl();
                                    miniprogramID = bannerDataBean.getRecords().get(0).getUserName();
                                    miniprogramPath = bannerDataBean.getRecords().get(0).getXcxLink();
                                    // Reset before parsing so a value from an earlier banner never
                                    // persists. A missing or non-numeric type leaves it 0.
                                    miniprogramType = 0;
                                    isSkip = bannerDataBean.getRecords().get(0).getIsSkip();
                                    skipType = bannerDataBean.getRecords().get(0).getSkipType();
                                    mUrl = bannerDataBean.getRecords().get(0).getHlink();
                                    try {
                                        miniprogramType = Integer.parseInt(bannerDataBean.getRecords().get(0).getMiniprogramType());
                                    } catch (Exception e) {
                                        Logger.error("BannerViewHolder", "=========>banner parse miniprogramType Exception:" + e.getMessage());
                                    }
                                    final RequestOptions options = new RequestOptions().error(R.drawable.bg_home_banner).placeholder(R.drawable.bg_home_banner);
                                    Glide.with(getContext()).load(imgUrl).apply(options).into(mIvBanner);
                                    mIvBanner.setVisibility(View.VISIBLE);
                                }
                            } else {
                                //暂无banner数据
                                showDefaultBanner();
                            }
                        } catch (Exception e) {
                            showDefaultBanner();
                        }
                    } else {
                        //banner接口请求失败
                        showDefaultBanner();
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String strMsg) {
                    showDefaultBanner();
                    Logger.info(TAG, "===========getBannerData请求onFailure：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            showDefaultBanner();
            Logger.error(TAG, "===========getWorkTaskList请求异常：" + e.getMessage());
        }
    }

    /**
     * 暂无banner数据或banner接口请求失败
     */
    public final void showDefaultBanner() {
        // Clearing isSkip makes a click on the default image only tracked, with no navigation.
        isSkip = "";
        mIvBanner.setImageResource(R.drawable.bg_home_banner);
        mIvBanner.setVisibility(View.VISIBLE);
        mBanner.setVisibility(View.GONE);
    }

    /**
     * 加载首页弹屏广告
     */
    public final void loadPopup() {
        try {
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/personal/popup", new HashMap<String, Object>());
            Logger.info(TAG, "===========getPopupData 请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {

                @Override
                public void onSuccess(int responseCode, String responseInfo) {
                    Logger.info(TAG, "===========getPopupData 请求onSuccess：" + responseInfo);
                    ApiResponse apiResponse = ResponseParser.parseObjectResponse(responseInfo);
                    if (apiResponse.isSuccess()) {
                        try {
                            // An empty data object means there is no popup to show, so it returns
                            // silently.
                            if (!apiResponse.getDataObject().keys().hasNext()) {
                                return;
                            }
                            String adId = apiResponse.getDataObject().optString("adId");
                            // These locals shadow the banner fields of the same names, so a popup
                            // never changes what a banner click does.
                            String isSkip = apiResponse.getDataObject().optString("isSkip");
                            String popupUrl = apiResponse.getDataObject().optString("popupUrl");
                            String userName = apiResponse.getDataObject().optString("userName");
                            String xcxLink = apiResponse.getDataObject().optString("xcxLink");
                            String skipType = apiResponse.getDataObject().optString("skipType");
                            String hlink = apiResponse.getDataObject().optString("hlink");
                            int miniprogramType = apiResponse.getDataObject().optInt("miniprogramType", 0);
                            try {
                                //检查永久不显示
                                if (App.getPreferenceHelper().getBoolean("popup_never_show_" + adId)) {
                                    return;
                                }
                                //检查今天是否显示
                                String lastShowTimeStr = App.getPreferenceHelper().getString("popup_last_show_time_" + adId);
                                Calendar lastCalendar = Calendar.getInstance();
                                // A missing or non-numeric stored time makes parseLong throw. The
                                // catch below swallows it, so an ad with no record is shown.
                                lastCalendar.setTime(new Date(Long.parseLong(lastShowTimeStr)));
                                int lastY = lastCalendar.get(Calendar.YEAR);
                                int lastM = lastCalendar.get(Calendar.MONTH);
                                int lastD = lastCalendar.get(Calendar.DAY_OF_MONTH);
                                int nowY = Calendar.getInstance().get(Calendar.YEAR);
                                int nowM = Calendar.getInstance().get(Calendar.MONTH);
                                int nowD = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                                // Skips the popup when today's calendar day is on or before the
                                // stored day, so it shows at most once per day and also stays
                                // hidden if the clock moves back. For example, last shown on day
                                // 14 and now day 14 of the same month and year skips it, while day
                                // 15 shows it. Months are only compared, so their zero base does
                                // not matter.
                                if (nowY < lastY || (nowY == lastY && (nowM < lastM || (nowM == lastM && nowD <= lastD)))) {
                                    return;
                                }
                            } catch (Exception e) {
                                //ignoreException
                            }
                            //显示弹屏广告
                            HomePopupDialog.showPopup(getContext(),adId,isSkip,skipType,hlink,popupUrl,userName,xcxLink,miniprogramType);
                        } catch (Exception e) {
                            Logger.error(TAG, "=======>parse PopupData Exception:" + e.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String strMsg) {
                    Logger.info(TAG, "===========getPopupData 请求onFailure：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "===========getWorkTaskList请求异常：" + e.getMessage());
        }
    }

    /**
     * 显示我的业绩提示
     */
    public final void showMyPerformanceTip(View view) {
        // The popup is built once and reused. The negative offsets shift it left and up relative
        // to the anchor.
        if (mPopupWindow1 == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_my_performance_tip, null);
            TextView textView = contentView.findViewById(R.id.tv_hint);
            textView.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.dp_2), 1.05f);
            mPopupWindow1 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        int marginLeft = getResources().getDimensionPixelSize(R.dimen.dp_14);
        int marginTop = getResources().getDimensionPixelSize(R.dimen.dp_6);
        mPopupWindow1.showAsDropDown(view, -marginLeft, -marginTop);
    }

    /**
     * 显示团队业绩提示
     */
    public final void showTeamTip(View view) {
        // The same lazy reuse as the first tip, with a larger left shift for the team tab's
        // position.
        if (mPopupWindow2 == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_team_performance_tip, null);
            TextView textView = contentView.findViewById(R.id.tv_hint);
            textView.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.dp_2), 1.05f);
            mPopupWindow2 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        int marginLeft = getResources().getDimensionPixelSize(R.dimen.dp_168);
        int marginTop = getResources().getDimensionPixelSize(R.dimen.dp_6);
        mPopupWindow2.showAsDropDown(view, -marginLeft, -marginTop);
    }

}
