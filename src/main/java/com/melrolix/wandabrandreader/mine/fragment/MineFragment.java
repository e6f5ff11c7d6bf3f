package com.melrolix.wandabrandreader.mine.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.dialog.BaseDialog;
import com.melrolix.wandabrandreader.dialog.action.SimpleDialog;
import com.melrolix.wandabrandreader.home.bean.InformationDataBean;
import com.melrolix.wandabrandreader.home.bean.UserInfoDataBean;
import com.melrolix.wandabrandreader.mine.bean.EBTaskDataBean;
import com.melrolix.wandabrandreader.mine.bean.MenuBean;
import com.melrolix.wandabrandreader.mine.bean.MenuFloorBean;
import com.melrolix.wandabrandreader.mine.manager.ChooseImageManager;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;
import com.melrolix.wandabrandreader.share.manager.DoShareTaskManager;
import com.melrolix.wandabrandreader.utils.UIUtils;
import com.melrolix.wandabrandreader.web.H5WebActivity;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import app.actid.ActIdManager;
import app.actid.CoinNumsLoader;

import app.mine.MenuFloorAdapter;
import app.mine.TaskProductAdapter;

import app.analytics.SensorsDataManager;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import api.ServerConfig;

import app.fragment.BaseFragment;

import event.NavigateGoBackPlugin;

import http.HttpCallback;

import listener.DialogActionListener;

import storage.CacheCleaner;
import storage.SettingsCleaner;

import app.permission.PermissionManager;
import app.permission.UserManager;

import route.AppNavigator;

import app.logging.Logger;
import utils.NumberUtils;
import utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 我的Fragment
 */
public class MineFragment extends BaseFragment {

    public SmartRefreshLayout refreshLayout;
    public View topBackground;
    /**
     * Null until loaded or received by event. Click handlers check for null before reading it.
     */
    public UserInfoDataBean userInfo;
    /**
     * Null until fetchShareLinkCard succeeds.
     */
    public String miniCodeLink;
    /**
     * Null until fetchImMessage succeeds.
     */
    public String imUrl;
    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initData() {
        // May be null. The field is set before initPersonalInfoView because requests started there
        // read it.
        userInfo = SettingsCleaner.loadUserInfo(false);
        initPersonalInfoView(userInfo);

        // A floor is added only when at least one of its items is permitted, so no empty section
        // is built. Items keep the order of the checks.
        List<MenuFloorBean> dataList = new ArrayList<>();
        //业务
        MenuFloorBean task_floor = new MenuFloorBean();
        task_floor.setTitle("我的业务");
        List<MenuBean> menuBeanList = new ArrayList<>();
        if(PermissionManager.checkItemPermission("me", "business", "joinBrand")){
            menuBeanList.add(new MenuBean(R.drawable.wodeyewu7,"joinBrand","品牌加盟"));
        }
        if (PermissionManager.checkItemPermission("me", "business","order")){
            menuBeanList.add(new MenuBean(R.drawable.yewu_gongdan,"wodegongdan","我的工单"));
        }
        if (PermissionManager.checkItemPermission("me", "business","synergyList")){
            menuBeanList.add(new MenuBean(R.drawable.yewu_xietong,"coordination","我的协同"));
        }
        if (PermissionManager.checkItemPermission("me", "business","myRecommendation")){
            menuBeanList.add(new MenuBean(R.drawable.yewu_tuijian,"myRecommendation","我的推荐"));
        }
        if (PermissionManager.checkItemPermission("me", "business","myApplication")){
            menuBeanList.add(new MenuBean(R.drawable.yewu_shenqi,"myApplication","我的申请"));
        }
        if (PermissionManager.checkItemPermission("me", "business","attention")){
            menuBeanList.add(new MenuBean(R.drawable.yewu_guanzhu,"wodeguanzhu","我的关注"));
        }
        if (PermissionManager.checkItemPermission("me", "business","mission")){
            menuBeanList.add(new MenuBean(R.drawable.yewu_renwu,"woderenwu","我的任务"));
        }
        if (PermissionManager.checkItemPermission("me", "business","guestBook")){
            menuBeanList.add(new MenuBean(R.drawable.tools_liuyan,"yonghuliuyan","用户留言"));
        }
        if (PermissionManager.checkItemPermission("me", "business","reservation")){
            menuBeanList.add(new MenuBean(R.drawable.yewu_yuyue,"yykc","预约看场"));
        }
        if (PermissionManager.checkItemPermission("me", "business","saleAddres")){
            menuBeanList.add(new MenuBean(R.drawable.yewu_xiaoshou,"saleAddres","商户销售审核"));
        }
        if (PermissionManager.checkItemPermission("me", "business","squarePhoto")){
            menuBeanList.add(new MenuBean(R.drawable.square_photo,"squarePhoto","广场图片管理"));
        }
        if (PermissionManager.checkItemPermission("me", "business","decorate")){
            menuBeanList.add(new MenuBean(R.drawable.decorate,"decorate","装修管控"));
        }
        if(!menuBeanList.isEmpty()){
            task_floor.setMenuBeanList(menuBeanList);
            dataList.add(task_floor);
        }

        //招商工具
        MenuFloorBean tools_floor = new MenuFloorBean();
        tools_floor.setTitle("招商工具");
        List<MenuBean> toolsMenuBeanList = new ArrayList<>();
        if (PermissionManager.checkItemPermission("me", "tools", "rent")){
            toolsMenuBeanList.add(new MenuBean(R.drawable.gongju_jsq, "jsq","租金计算器"));
        }
        if (PermissionManager.checkItemPermission("me", "tools", "poster")){
            toolsMenuBeanList.add(new MenuBean(R.drawable.gongju_hbzx, "poster", "海报中心"));
        }
        if (PermissionManager.checkItemPermission("me", "tools", "floor")){
            toolsMenuBeanList.add(new MenuBean(R.drawable.gongju_loucengt, "loucengtu","楼层图"));
        }
        if (PermissionManager.checkItemPermission("me", "tools", "findShop")){
            toolsMenuBeanList.add(new MenuBean(R.drawable.gongju_znzp, "zhinengzhaopu", "智能找铺"));
        }

        if(!toolsMenuBeanList.isEmpty()){
            tools_floor.setMenuBeanList(toolsMenuBeanList);
            dataList.add(tools_floor);
        }
        //数据看板
        MenuFloorBean myshow_floor = new MenuFloorBean();
        myshow_floor.setTitle("数据看板");
        List<MenuBean> dataMenuBeanList = new ArrayList<>();
        if (PermissionManager.checkItemPermission("me", "data", "summary")){
            dataMenuBeanList.add(new MenuBean(R.drawable.shuju_gongzuozongjie, "gongzuozongjie", "个人业绩"));
        }
        if (PermissionManager.checkItemPermission("me", "data", "shopApply")){
            dataMenuBeanList.add(new MenuBean(R.drawable.shuju_puweirenl, "puweirenling", "铺位认领"));
        }
        if (PermissionManager.checkItemPermission("me", "data", "statistics")){
            dataMenuBeanList.add(new MenuBean(R.drawable.shuju_yejitongji, "yejitongji", "团队业绩"));
        }
        if (PermissionManager.checkItemPermission("me", "data", "teamWs")){
            dataMenuBeanList.add(new MenuBean(R.drawable.team_ws, "teamWs", "团队万商分"));
        }
        if (PermissionManager.checkItemPermission("me", "data", "projectData")){
            dataMenuBeanList.add(new MenuBean(R.drawable.project_data, "projectData", "项目招商进度"));
        }
        if (PermissionManager.checkItemPermission("me", "data", "team")){
            dataMenuBeanList.add(new MenuBean(R.drawable.shuju_wodetuandui, "wodetuandui", "我的团队"));
        }
        if(!dataMenuBeanList.isEmpty()){
            myshow_floor.setMenuBeanList(dataMenuBeanList);
            dataList.add(myshow_floor);
        }
        //系统设置
        MenuFloorBean setting_floor = new MenuFloorBean();
        setting_floor.setTitle("系统设置");
        List<MenuBean> settingMenuBeanList = new ArrayList<>();
        if (PermissionManager.checkItemPermission("me", "system", "feedback")){
            settingMenuBeanList.add(new MenuBean(R.drawable.xuanzhe_yijianfk, "yijianfankui", "意见反馈"));
        }
        if (PermissionManager.checkItemPermission("me", "system", "privacyAgreement")){
            settingMenuBeanList.add(new MenuBean(R.drawable.xuanzhe_yinsi, "yinsixieyi",  "用户协议"));
        }
        if (PermissionManager.checkItemPermission("me", "system", "aboutUs")){
            settingMenuBeanList.add(new MenuBean(R.drawable.xuanzhe_banbengxingxig, "guanyuwomen", "版本更新"));
        }
        if (PermissionManager.checkItemPermission("me", "system", "authorizationManage")){
            settingMenuBeanList.add(new MenuBean(R.drawable.security, "authorizationManage", "授权管理"));
        }
        if(!settingMenuBeanList.isEmpty()){
            setting_floor.setMenuBeanList(settingMenuBeanList);
            dataList.add(setting_floor);
        }
        //设置菜单
        menuAdapter = new MenuFloorAdapter(dataList);
        // Built once from the permissions at initData time. A permission change needs initData to
        // run again.
        mMenuRecycler.setAdapter(menuAdapter);
        mLogoutText.setVisibility(View.VISIBLE);
    }

    @Override
    public void initView(View contentView) {
        // Registered here and unregistered in onDestroyView, so events arrive only while the views
        // they update exist.
        EventBus.getDefault().register(this);
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        topBackground = contentView.findViewById(R.id.top_background);

        mServiceIcon = contentView.findViewById(R.id.service_icon);
        mServiceBadge = contentView.findViewById(R.id.service_badge);
        mNoticeBadge = contentView.findViewById(R.id.notice_badge);
        mBusinessIcon = contentView.findViewById(R.id.notice_icon);
        mShareIcon = contentView.findViewById(R.id.share_icon);
        mCoinLayout = contentView.findViewById(R.id.coin_layout);
        mSubtitleText = contentView.findViewById(R.id.subtitle_text);

        //激励
        mIncentiveLayout = contentView.findViewById(R.id.incentive_layout);
        mSmartCoinText = contentView.findViewById(R.id.smart_coin_text);

        //我的信息
        mPersonalInfoLayout = contentView.findViewById(R.id.personal_info_layout);
        mTitleText = contentView.findViewById(R.id.title_text);
        mAvatarImage = contentView.findViewById(R.id.avatar_image);
        mNicknameText = contentView.findViewById(R.id.user_name_text);
        mAllNameText = contentView.findViewById(R.id.all_name_text);
        mFormNameText = contentView.findViewById(R.id.form_name_text);
        mEntryDayText = contentView.findViewById(R.id.entry_day_text);
        mMonthIntegralText = contentView.findViewById(R.id.month_integral_text);
        mMonthRankText = contentView.findViewById(R.id.month_rank_text);
        mYearIntegralText = contentView.findViewById(R.id.year_integral_text);
        mYearRankText = contentView.findViewById(R.id.year_rank_text);
        mPersonalSection = contentView.findViewById(R.id.personal_section_layout);

        mEditText = contentView.findViewById(R.id.edit_text);
        mIntegralNowLayout = contentView.findViewById(R.id.integral_now_layout);
        mIntegralLastLayout = contentView.findViewById(R.id.integral_last_layout);
        mRankNowLayout = contentView.findViewById(R.id.rank_now_layout);
        mRankLastLayout = contentView.findViewById(R.id.rank_last_layout);
        //任务
        mTaskLayout = contentView.findViewById(R.id.task_layout);
        //banner
        mBannerLayout = contentView.findViewById(R.id.banner_layout);
        //菜单
        mMenuRecycler = contentView.findViewById(R.id.menu_recycler);

        mSmartCoinText.setText("--");
        mSubtitleText.setText("--");

        // The menu list never scrolls by itself, and nested scrolling is off, so scrolling is left
        // to the enclosing layout.
        mMenuRecycler.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mMenuRecycler.setNestedScrollingEnabled(false);
        mLogoutText = contentView.findViewById(R.id.logout_text);

        // The top background is sized to the status bar height. The LinearLayout params require
        // its parent to be a LinearLayout.
        topBackground.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.getStatusBarHeight(getActivity())
        ));
        mPersonalInfoLayout.setVisibility(View.GONE);
        // Outside ServerConfig.isPreviousProduction() the service entry is hidden. This also stops
        // fetchImMessage from sending requests while it stays hidden.
        if(!ServerConfig.isPreviousProduction()){
            mServiceIcon.setVisibility(View.GONE);
        }

        mNoticeBadge.setTextColor(Color.WHITE);
        mNoticeBadge.setBackgroundResource(R.drawable.shape_spot);
    }

    @Override
    public void initEvents() {

        // The refresh animation ends on the user info result alone. The leader role and task
        // requests run on their own and may finish later.
        refreshLayout.setOnRefreshListener(layout -> {
            fetchLeaderRole();
            fetchEbTaskList();
            SettingsCleaner.refreshUserInfo(success -> layout.finishRefresh(success));
        });

        // One listener serves every clickable view, dispatched by id. A fresh map per click
        // carries "$title" for the tracked events.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map datas = new HashMap<>();
                switch (v.getId()) {
                    case R.id.coin_layout:
                        datas.put("$title", "我的");
                        SensorsDataManager.track("APP_CLICK_COIN_INTO", datas);
                        WebParamsBean coinWebParams = new WebParamsBean();
                        coinWebParams.setShowTitleBar(true);
                        // Without userInfo the page is opened with an empty URL.
                        coinWebParams.setUrl(userInfo != null ? userInfo.getWanshangCoin() : "");
                        AppNavigator.openWebPageFromNav(coinWebParams);
                        break;
                    case R.id.incentive_layout:
                        datas.put("$title", "我的");
                        SensorsDataManager.track("APP_CLICK_INCENTIVE_INTO", datas);
                        WebParamsBean smartCoinWebParams = new WebParamsBean();
                        smartCoinWebParams.setShowTitleBar(true);
                        smartCoinWebParams.setUrl(userInfo != null ? userInfo.getSmartCoin() : "");
                        AppNavigator.openWebPageFromNav(smartCoinWebParams);
                        break;
                    case R.id.notice_icon:
                        datas.put("$title", "我的");
                        SensorsDataManager.track("APP_CLK_MY_MSG", datas);
                        WebParamsBean informationWebParams = new WebParamsBean();
                        informationWebParams.setShowTitleBar(true);
                        informationWebParams.setUrl(ApiHelper.taskUrl);
                        AppNavigator.openWebPageFromNav(informationWebParams);
                        break;

                    case R.id.service_icon:
                        WebParamsBean imWebParams = new WebParamsBean();
                        imWebParams.setShowTitleBar(true);
                        // imUrl stays null until fetchImMessage gets a successful response.
                        imWebParams.setUrl(imUrl);
                        AppNavigator.openWebPageFromNav(imWebParams);
                        break;
                    case R.id.share_icon:
                    // The share icon and the nickname both open the business card.
                    case R.id.user_name_text:
                        // miniCodeLink may still be null here if the share link has not been
                        // fetched. ShareDialog receives it as it is.
                        ShareDialog.showBusinessCard(getContext(), userInfo, miniCodeLink);
                        break;
                    case R.id.avatar_image:
                        ChooseImageManager.showChooseDialog(getActivity());
                        break;

                    case R.id.edit_text:
                        datas.put("$title", "我的");
                        SensorsDataManager.track("APP_CLK_MY_EDIT", datas);
                        WebParamsBean editWebParams = new WebParamsBean();
                        editWebParams.setShowTitleBar(true);
                        editWebParams.setUrl(userInfo != null ? userInfo.getEditUrl() : "");
                        AppNavigator.openWebPageFromNav(editWebParams);
                        break;
                    case R.id.integral_now_layout:
                        datas.put("$title", "我的");
                        SensorsDataManager.track("APP_CLK_MY_INTEGRAL_PRE", datas);
                        WebParamsBean nowWebParams = new WebParamsBean();
                        nowWebParams.setShowTitleBar(true);
                        nowWebParams.setUrl(userInfo != null ? userInfo.getMyNowIntegral() : "");
                        AppNavigator.openWebPageFromNav(nowWebParams);
                        break;
                    case R.id.integral_last_layout:
                        datas.put("$title", "我的");
                        SensorsDataManager.track("APP_CLK_MY_INTEGRAL_NOW", datas);
                        WebParamsBean lastWebParams = new WebParamsBean();
                        lastWebParams.setShowTitleBar(true);
                        lastWebParams.setUrl(userInfo != null ? userInfo.getMyLastIntegral() : "");
                        AppNavigator.openWebPageFromNav(lastWebParams);
                        break;
                    case R.id.rank_now_layout:
                        WebParamsBean nowRankWebParams = new WebParamsBean();
                        nowRankWebParams.setShowTitleBar(true);
                        nowRankWebParams.setUrl(userInfo != null ? userInfo.getMyNowIntegralRank() : "");
                        AppNavigator.openWebPageFromNav(nowRankWebParams);
                        break;
                    case R.id.rank_last_layout:
                        WebParamsBean lastRankWebParams = new WebParamsBean();
                        lastRankWebParams.setShowTitleBar(true);
                        lastRankWebParams.setUrl(userInfo != null ? userInfo.getMyLastIntegralRank() : "");
                        AppNavigator.openWebPageFromNav(lastRankWebParams);
                        break;
                    case R.id.logout_text:
                        showLogoutDialog();
                        break;
                }
            }
        };

        mServiceIcon.setOnClickListener(listener);
        mBusinessIcon.setOnClickListener(listener);
        mAvatarImage.setOnClickListener(listener);
        mShareIcon.setOnClickListener(listener);
        mIncentiveLayout.setOnClickListener(listener);
        mCoinLayout.setOnClickListener(listener);
        mNicknameText.setOnClickListener(listener);

        mEditText.setOnClickListener(listener);
        mIntegralNowLayout.setOnClickListener(listener);
        mIntegralLastLayout.setOnClickListener(listener);
        mRankNowLayout.setOnClickListener(listener);
        mRankLastLayout.setOnClickListener(listener);
        mLogoutText.setOnClickListener(listener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(DoShareTaskManager.DoTaskReqData eventData) {
        try {
            if(eventData != null){
                // Only share-card task completions refresh the task list; other action types are
                // ignored.
                if(TextUtils.equals("sharecard", eventData.getActionType())){
                    fetchEbTaskList();
                }
            }
        }catch (Exception e){

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Fetches only while MainActivity reports this fragment as current, so a resume behind
            // another tab sends nothing. If the host is not a MainActivity, the cast throws and
            // the empty catch skips both fetches.
            if(((MainActivity)getActivity()).getCurrentFragment() instanceof MineFragment){
                fetchImMessage();
                fetchEbTaskList();
            }
        }catch (Exception e){}
    }

    /**
     * 收到通知数据，刷新未读红点
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(InformationDataBean informationDataBean) {
        if(informationDataBean != null){
            int noReadCount = informationDataBean.getNoReadCount();
            // 1 to 99 are shown as the number and 100 or more as "99+". Zero or a negative count
            // hides the badge.
            if (noReadCount > 0) {
                if(noReadCount > 99){
                    mNoticeBadge.setText("99+");
                }else{
                    mNoticeBadge.setText("" + noReadCount);
                }
                mNoticeBadge.setVisibility(View.VISIBLE);
            } else {
                mNoticeBadge.setVisibility(View.GONE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(NavigateGoBackPlugin.NavigateGoBackArgs args) {
        // "mine" reloads user info with true. "mine-card" reopens the business card with the
        // current userInfo and miniCodeLink. Exceptions, such as from null args, are only logged.
        try {
            if(TextUtils.equals("mine", args.getGotoType())){
                SettingsCleaner.loadUserInfo(true);
            }else if(TextUtils.equals("mine-card", args.getGotoType())){
                ShareDialog.showBusinessCard(getContext(), userInfo, miniCodeLink);
            }
        }catch (Exception e){
            Logger.e("MineFragment", "===onEventMessage Exception:" + e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UserInfoDataBean usuInfo) {
        // The field is replaced before rendering, so fetchSmartCoinInfo and the click handlers
        // read the new data.
        userInfo = usuInfo;
        initPersonalInfoView(usuInfo);
    }

    private void setSubtitle(String subTitle){
        mSubtitleText.setText(subTitle);
    }
    public TextView mEntryDayText;
    public RoundedImageView mAvatarImage;
    public TextView mNicknameText;
    public TextView mMonthIntegralText;
    public TextView mYearIntegralText;
    public TextView mMonthRankText;
    public TextView mYearRankText;
    public TextView mEditText;
    public LinearLayout mPersonalSection;
    public LinearLayout mTaskLayout;
    public TextView mAllNameText;
    public TextView mFormNameText;
    public LinearLayout mIntegralNowLayout;
    public LinearLayout mIntegralLastLayout;
    public LinearLayout mRankNowLayout;
    public LinearLayout mRankLastLayout;

    public final void initPersonalInfoView(UserInfoDataBean usuInfo) {
        try{
            // The icon is chosen from the information returned by loadInformation(false). A null
            // result leaves the icon as it was.
            InformationDataBean data = CacheCleaner.loadInformation(false);

            if(data != null){
                int noReadCount = data.getNoReadCount();

                if (noReadCount > 0) {
                    mBusinessIcon.setImageResource(R.drawable.yewu_z);
                }else{
                    mBusinessIcon.setImageResource(R.drawable.yewu);
                }
            }

            // Without the "me"/"personal" floor permission, none of the personal requests below
            // run: leader role, smart coin, coin numbers and act id.
            if(!PermissionManager.checkFloor("me", "personal")){
                mPersonalSection.setVisibility(View.GONE);
            }else{
                mPersonalSection.setVisibility(View.VISIBLE);
                // The section is made visible before this check, so a null user leaves it showing
                // whatever it last held. None of the requests below are sent.
                if(usuInfo == null){
                   return;
                }
                fetchLeaderRole();

                // The current avatar drawable serves as both placeholder and error image, so the
                // old avatar stays while loading and if loading fails.
                RequestOptions options = new RequestOptions()
                        .placeholder(mAvatarImage.getDrawable())
                        .error(mAvatarImage.getDrawable());
                Glide.with(getContext()).load(usuInfo.getFace()).apply(options).into(mAvatarImage);

                // The name from UserManager wins when it is non-empty; the name in usuInfo is only
                // the fallback.
                mNicknameText.setText(TextUtils.isEmpty(UserManager.getUserName()) ? usuInfo.getUserName() : UserManager.getUserName());
                if(TextUtils.isEmpty(usuInfo.getAllName())){
                    mAllNameText.setVisibility(View.GONE);
                }else{
                    mAllNameText.setText(usuInfo.getAllName());
                    mAllNameText.setVisibility(View.VISIBLE);
                }

                if(TextUtils.isEmpty(usuInfo.getFormName())){
                    mFormNameText.setVisibility(View.GONE);
                }else{
                    mFormNameText.setText(usuInfo.getFormName());
                    mFormNameText.setVisibility(View.VISIBLE);
                }

                // An entry day of 120 gives "入职星河120天". A null value prints as "null" through %s.
                mEntryDayText.setText(String.format("入职星河%s天", usuInfo.getEntryDay()));
                
                fetchSmartCoinInfo();

                CoinNumsLoader.loadCoinNums(this::setSubtitle);

                // The share link is fetched only when needShowCard is true. The id comes from
                // usuInfo as passed to this call.
                ActIdManager.requestActId(new ActIdManager.ActIdCallback() {
                    @Override
                    public void onResult(boolean needShowCard) {
                        if(needShowCard){
                            clueAcId = ActIdManager.getActId(false);
                            fetchShareLinkCard(usuInfo.getId(), clueAcId);
                        }
                    }
                });
            }
        }catch (Exception e){
            // Any exception here hides the whole personal info layout and skips the steps after
            // the failing one.
            Logger.e("MineFragment", "=====>initPersonalInfoView Exception:" + e.getMessage());
            mPersonalInfoLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Set in the ActIdManager callback just before the share link request.
     */
    public String clueAcId;

    //获取可分享的名片链接
    public final void fetchShareLinkCard(String id, String clueAcId) {
        // An empty id sends nothing, and miniCodeLink keeps its previous value, which is null
        // until a response succeeds.
        if(TextUtils.isEmpty(id)){
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("id", id);
            params.put("type", "6");
            params.put("clueAcId", clueAcId);
            final ApiRequest request = ApiHelper.buildRequest("/api/app/share/link", params);
            Logger.i("MineFragment", "===========getShareLinkCard 请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.i("MineFragment", "===========getShareLinkCard 请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    try {
                        if(response.isSuccess()){
                            JSONObject jsonData = response.getDataObject();
                            // Only a successful response updates the link. Failures and exceptions
                            // keep the previous value, so the business card may receive null.
                            miniCodeLink = jsonData.optString("miniCodeLink");
                        }
                    } catch (Exception e) {
                        Logger.e("===========getShareLinkCard onSuccess Exception：" + e.getMessage());
                    }
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    Logger.i("MineFragment", "===========getShareLinkCard 请求onFailure：" + error.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MineFragment", "===========getShareLinkCard 请求异常：" + e.getMessage());
        }
    }

    /**
     * 获取电商任务
     */
    public void fetchEbTaskList() {
        // Any failure, whether an exception, a failed response or a parse error, hides the whole
        // task section.
        try {
            final ApiRequest request = ApiHelper.buildRequest("/api/app/util/ebTaskList", new HashMap<>());
            Logger.i("MineFragment", "===========getEBTaskList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.i("MineFragment", "===========getEBTaskList请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    if(response.isSuccess()){
                        try {
                            EBTaskDataBean taskData = EBTaskDataBean.objectFromData(response.getDataObject().toString());
                            initTaskView(taskData);
                        } catch (Exception e) {
                            mTaskLayout.setVisibility(View.GONE);
                        }
                    }else{
                        mTaskLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    Logger.i("MineFragment", "===========getEBTaskList请求onFailure：" + error.getMessage());
                    mTaskLayout.setVisibility(View.GONE);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MineFragment", "===========getEBTaskList请求异常：" + e.getMessage());
            mTaskLayout.setVisibility(View.GONE);

        }
    }

    //初始化电商任务
    public final void initTaskView(EBTaskDataBean taskData) {
        // Null data or an empty product list hides the section.
        if(taskData == null){
            mTaskLayout.setVisibility(View.GONE);
        }else{
            if(taskData.getProductList() == null || taskData.getProductList().isEmpty()){
                mTaskLayout.setVisibility(View.GONE);
            }else{
                try {
                    RelativeLayout task_card_layout = mTaskLayout.findViewById(R.id.task_card_layout);
                    LinearLayout.LayoutParams task_card_lay_params = (LinearLayout.LayoutParams) task_card_layout.getLayoutParams();

                    RelativeLayout task_layout2 = mTaskLayout.findViewById(R.id.task_layout2);
                    RelativeLayout.LayoutParams layout2_params = (RelativeLayout.LayoutParams) task_layout2.getLayoutParams();

                    LinearLayout mShowLayout = mTaskLayout.findViewById(R.id.more_ll);

                    List<EBTaskDataBean.ProductListBean> productList = new ArrayList<>();

                    //取出前两条数据
                    if(taskData.getProductList().size() > 2){
                        mShowLayout.setVisibility(View.VISIBLE);
                        productList.addAll(taskData.getProductList().subList(0,2));
                    }else{
                        mShowLayout.setVisibility(View.GONE);
                        productList.addAll(taskData.getProductList());
                    }

                    // Card heights depend on two things: how many products are shown (one or two)
                    // and how many of them carry a task remark. Going by the resource names, one
                    // product gives 153/83 with a remark and 134/64 without. Two products give
                    // 180/110, 199/129 or 218/148 for zero, one or two remarks. Each remark adds
                    // 19 to both heights, and the card always stays 70 above task_layout2. A new
                    // case must move both values together.
                    if(productList.size() == 1){
                        if(!TextUtils.isEmpty(productList.get(0).getTaskRemark())){
                            task_card_lay_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_153);
                            task_card_layout.setLayoutParams(task_card_lay_params);

                            layout2_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_83);
                            task_layout2.setLayoutParams(layout2_params);
                        }else{
                            task_card_lay_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_134);
                            task_card_layout.setLayoutParams(task_card_lay_params);

                            layout2_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_64);
                            task_layout2.setLayoutParams(layout2_params);
                        }
                    }else{
                        int count = 0;

                        for (int i = 0; i < productList.size(); i++) {
                            if(!TextUtils.isEmpty(productList.get(i).getTaskRemark())){
                                count++;
                            }
                        }
                        if(count == 0){
                            task_card_lay_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_180);
                            task_card_layout.setLayoutParams(task_card_lay_params);

                            layout2_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_110);
                            task_layout2.setLayoutParams(layout2_params);
                        }else if(count == 1){
                            task_card_lay_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_199);
                            task_card_layout.setLayoutParams(task_card_lay_params);

                            layout2_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_129);
                            task_layout2.setLayoutParams(layout2_params);
                        }else{
                            task_card_lay_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_218);
                            task_card_layout.setLayoutParams(task_card_lay_params);

                            layout2_params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_148);
                            task_layout2.setLayoutParams(layout2_params);
                        }
                    }

                    //展示更多
                    mShowLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes the whole taskData, not the two-item subset shown above,
                            // together with miniCodeLink as it stands at click time.
                            ARouter.getInstance()
                                    .build("/wode/EBTaskListActivity")
                                    .withString("miniCodeLinkCard", miniCodeLink)
                                    .withParcelable("ebTaskDataBean", taskData)
                                    .navigation();
                        }
                    });

                    RecyclerView recyclerView = mTaskLayout.findViewById(R.id.list_recyclerView);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;   //列表自身不纵向滚动
                        }
                    });

                    // On later calls the existing adapter only receives the new list. The item
                    // click listener below is attached only when the adapter is first created. The
                    // cast assumes this method is the only place that sets an adapter on
                    // list_recyclerView.
                    if( recyclerView.getAdapter() != null){
                        ((TaskProductAdapter)recyclerView.getAdapter()).setNewData(productList);
                    }else{
                        BaseQuickAdapter<EBTaskDataBean.ProductListBean, BaseViewHolder> adapter = new TaskProductAdapter(productList);
                        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                EBTaskDataBean.ProductListBean item = (EBTaskDataBean.ProductListBean) adapter.getItem(position);
                                Map sensorDatas = new HashMap<>();
                                sensorDatas.put("$title", "我的");
                                sensorDatas.put("share_job_id", item.getTaskId());
                                SensorsDataManager.track("APP_CLK_SHARE_JOB_FINISH", sensorDatas);

                                // "LACAL-CARD" and "LOCAL-POSTER" are matched exactly as written.
                                // Any other value is treated as a URL and opened in H5WebActivity.
                                if(TextUtils.equals("LACAL-CARD", item.getApp2VisitUrl())){
                                    ShareDialog.showBusinessCard(getContext(), userInfo, miniCodeLink);
                                }else{
                                    // 如果是 LOCAL-POSTER，跳转到海报中心
                                    if(TextUtils.equals("LOCAL-POSTER", item.getApp2VisitUrl())){
                                        AppNavigator.navigateFromUrl("/wode/PosterCenterActivity");
                                    }else{
                                        WebParamsBean webParams = new WebParamsBean();
                                        webParams.setShowTitleBar(true);
                                        webParams.setUrl(item.getApp2VisitUrl());
                                        Intent intent = new Intent(getContext(), H5WebActivity.class);
                                        intent.putExtra("webParamsBean", webParams);
                                        ActivityResultHelper helper = new ActivityResultHelper(getActivity());
                                        // The task list is fetched again whenever that page
                                        // returns, whatever the resultCode, so progress made there
                                        // shows up here.
                                        helper.startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                            @Override
                                            public void onActivityResult(int resultCode, Intent data) {
                                                fetchEbTaskList();
                                            }
                                        });
                                    }
                                }
                            }
                        });

                        recyclerView.setAdapter(adapter);
                    }


                    mTaskLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    mTaskLayout.setVisibility(View.GONE);
                    Logger.e("MineFragment", "=====>initTaskView Exception:" + e.getMessage());
                }
            }
        }
    }

    /**
     * 获取激励相关信息
     */

    public final void fetchSmartCoinInfo() {
        try {
            Map<String,Object> param = new HashMap<>();
            // This reads the userInfo field, not the argument of initPersonalInfoView, so callers
            // set the field first. A null userInfo throws here, and the outer catch only logs it;
            // no request is sent.
            param.put("incentiveUserWxh",userInfo.getUserLoginName());
            final ApiRequest request = ApiHelper.buildRequest("/api/wic-supplier-application/api/app/incentive/commission/smartCoinSummary",param);
            Logger.i("MineFragment", "===========getSmartCoinInfo 请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.i("MineFragment", "===========getSmartCoinInfo 请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    try {
                       String totalQuantity = response.getDataObject().optString("totalQuantity");
                        // totalQuantity is parsed as a double before formatting. Empty shows "--",
                        // and a non-numeric value throws and also shows "--". A failed request
                        // leaves the previous text, which is "--" from initView.
                        mSmartCoinText.setText(TextUtils.isEmpty(totalQuantity) ? "--" : NumberUtils.format(Double.parseDouble(totalQuantity)));
                    } catch (Exception e) {
                        mSmartCoinText.setText("--");
                    }
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    Logger.i("MineFragment", "===========getSmartCoinInfo 请求onFailure：" + error.getMessage());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MineFragment", "===========getIntegral请求异常：" + e.getMessage());
        }
    }


    /**
     * 判断用户是否具有部门领导权限
     * 如果是则：本月和本年展示排名
     * 不是：继续判断是否为商管岗位
     */

    public final void fetchLeaderRole() {
        try {
            final ApiRequest request = ApiHelper.buildRequest("/api/app/ebintegral/isLeaderRole", new HashMap<>());
            Logger.i("MineFragment", "===========getIsLeaderRole 请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.i("MineFragment", "===========getIsLeaderRole 请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    String isLeaderRole = null;
                    if(response.isSuccess()){
                        try {
                            isLeaderRole = response.getDataObject().optString("isLeaderRole");
                        }catch (Exception ignored){}
                    }
                    // Only "1" and "2" show rankings directly. Any other value, a missing field, a
                    // failed response or an exception falls through to the merchant-unit check.
                    // Every path therefore ends in either the rank requests or the balance
                    // requests.
                    if(TextUtils.equals("1", isLeaderRole) || TextUtils.equals("2", isLeaderRole)){
                        fetchMonthIntegralRank();
                        fetchYearIntegralRank();
                    }else{
                        fetchMerchantUnit();
                    }
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    Logger.i("MineFragment", "===========getIsLeaderRole 请求onFailure：" + error.getMessage());
                    fetchMerchantUnit();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MineFragment", "===========getIsLeaderRole 请求异常：" + e.getMessage());
            fetchMerchantUnit();
        }
    }

    /**
     * 判断用户是否为商管岗位
     * //如果是，本月和本年展示积分
     * //不是，本月和本年展示排名
     */

    public final void fetchMerchantUnit() {
        try {
            final ApiRequest request = ApiHelper.buildRequest("/api/app/ebintegral/isMerchantUnit", new HashMap<>());
            Logger.i("MineFragment", "===========getIsMerchantUnit 请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.i("MineFragment", "===========getIsMerchantUnit 请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    String isMerchantUnit = null;
                    if(response.isSuccess()){
                        try {
                            isMerchantUnit = response.getDataObject().optString("isMerchantUnit");
                        }catch (Exception ignored){}
                    }
                    //不是商管岗位，展示本月和本年排名
                    if(TextUtils.equals("0", isMerchantUnit)){
                        fetchMonthIntegralRank();
                        fetchYearIntegralRank();
                    }else{
                        fetchMonthIntegral();
                        fetchYearIntegral();
                    }
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    Logger.i("MineFragment", "===========getIsMerchantUnit 请求onFailure：" + error.getMessage());
                    fetchMonthIntegral();
                    fetchYearIntegral();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MineFragment", "===========getIsMerchantUnit 请求异常：" + e.getMessage());
            fetchMonthIntegral();
            fetchYearIntegral();
        }
    }

    /**
     * 本月积分
     */

    public final void fetchMonthIntegral() {
        try {
            Map<String, Object> params = new HashMap<>();
            // SimpleDateFormat uses the device's default time zone and clock, so the month sent
            // (six digits, year then two-digit month) follows the device.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            params.put("month", sdf.format(new Date()));
            final ApiRequest request = ApiHelper.buildRequest("/api/app/ebintegral/qryAccountBooks", params);
            Logger.i("MineFragment", "===========getMonthIntegral 请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.i("MineFragment", "===========getMonthIntegral 请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    if(response.isSuccess()){
                        try {
                            String balance = response.getDataObject().optString("balance");
                            // In balance mode no rank is returned, so the rank text is reset to
                            // "--".
                            mMonthIntegralText.setText(TextUtils.isEmpty(balance) ? "--" : balance);
                            mMonthRankText.setText("--");
                        } catch (Exception e) {
                            mMonthIntegralText.setText("--");
                            mMonthRankText.setText("--");
                        }
                    }else{
                        mMonthIntegralText.setText("--");
                        mMonthRankText.setText("--");
                    }
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    Logger.i("MineFragment", "===========getMonthIntegral 请求onFailure：" + error.getMessage());
                    mMonthIntegralText.setText("--");
                    mMonthRankText.setText("--");
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MineFragment", "===========getMonthIntegral 请求异常：" + e.getMessage());
            mMonthIntegralText.setText("--");
            mMonthRankText.setText("--");
        }
    }

    /**
     * 本月排名
     */

    public final void fetchMonthIntegralRank() {
        try {
            Map<String, Object> params = new HashMap<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
            String date = sdf.format(new Date());
            // A null userInfo throws here, and the catch shows "--" in both month views.
            params.put("userName", userInfo.getUserLoginName());
            params.put("month", date);
            final ApiRequest request = ApiHelper.buildRequest("/api/app/ebintegral/qryUserTopBooks", params);
            Logger.i("MineFragment", "===========getMonthIntegralRank 请求：" + request.url + "  参数：" + request.body);

            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.i("MineFragment", "===========getMonthIntegralRank 请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    if(response.isSuccess()){
                        try {
                            // Only the first record is read. The rank is shown as
                            // "deptOrdVal/topUsercount", so 3 and 25 give "3/25". A missing or
                            // empty records array throws on the chained calls and lands in the
                            // catch, which shows "--" in both views.
                            String amountInAll = response.getDataObject().optJSONArray("records").optJSONObject(0).optString("amountInAll");
                            String deptOrdVal = response.getDataObject().optJSONArray("records").optJSONObject(0).optString("deptOrdVal");
                            String topUsercount = response.getDataObject().optJSONArray("records").optJSONObject(0).optString("topUsercount");
                            mMonthIntegralText.setText(amountInAll);
                            mMonthRankText.setText(deptOrdVal + "/" + topUsercount);
                        } catch (Exception e) {
                            mMonthIntegralText.setText("--");
                            mMonthRankText.setText("--");
                        }
                    }else{
                        mMonthIntegralText.setText("--");
                        mMonthRankText.setText("--");
                    }
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    Logger.i("MineFragment", "===========getMonthIntegralRank 请求onFailure：" + error.getMessage());
                    mMonthIntegralText.setText("--");
                    mMonthRankText.setText("--");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MineFragment", "===========getMonthIntegralRank 请求异常：" + e.getMessage());
            mMonthIntegralText.setText("--");
            mMonthRankText.setText("--");
        }
    }

    /**
     * 本年积分
     */

    public final void fetchYearIntegral() {
        try {
            Map<String, Object> params = new HashMap<>();
            // The yearly balance uses a "year" key and a different endpoint from the yearly rank.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            params.put("year", sdf.format(new Date()));
            final ApiRequest request = ApiHelper.buildRequest("/api/app/ebintegral/qryUserAllBooks", params);
            Logger.i("MineFragment", "===========getYearIntegral 请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.i("MineFragment", "===========getYearIntegral 请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    if(response.isSuccess()){
                        try {
                            String balance = response.getDataObject().optString("balance");
                            mYearIntegralText.setText(TextUtils.isEmpty(balance) ? "--" : balance);
                            mYearRankText.setText("--");
                        } catch (Exception e) {
                            mYearIntegralText.setText("--");
                            mYearRankText.setText("--");
                        }
                    }else{
                        mYearIntegralText.setText("--");
                        mYearRankText.setText("--");
                    }
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    Logger.i("MineFragment", "===========getYearIntegral 请求onFailure：" + error.getMessage());
                    mYearIntegralText.setText("--");
                    mYearRankText.setText("--");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MineFragment", "===========getYearIntegral 请求异常：" + e.getMessage());
            mYearIntegralText.setText("--");
            mYearRankText.setText("--");
        }
    }

    /**
     * 本年排名
     */

    public final void fetchYearIntegralRank() {
        try {
            Map<String, Object> params = new HashMap<>();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
            String date = sdf.format(new Date());
            params.put("userName", userInfo.getUserLoginName());
            // Same endpoint as the monthly rank. The four-digit year (yyyy) is sent under the
            // "month" key, where the monthly query sends six digits.
            params.put("month", date);
            final ApiRequest request = ApiHelper.buildRequest("/api/app/ebintegral/qryUserTopBooks", params);
            Logger.i("MineFragment", "===========getYearIntegralRank 请求：" + request.url + "  参数：" + request.body);

            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.i("MineFragment", "===========getYearIntegralRank 请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    if(response.isSuccess()){
                        try {
                            String amountInAll = response.getDataObject().optJSONArray("records").optJSONObject(0).optString("amountInAll");
                            String deptOrdVal = response.getDataObject().optJSONArray("records").optJSONObject(0).optString("deptOrdVal");
                            String topUsercount = response.getDataObject().optJSONArray("records").optJSONObject(0).optString("topUsercount");
                            mYearIntegralText.setText(amountInAll);
                            mYearRankText.setText(deptOrdVal + "/" + topUsercount);
                        } catch (Exception e) {
                            mYearIntegralText.setText("--");
                            mYearRankText.setText("--");
                        }
                    }else{
                        mYearIntegralText.setText("--");
                        mYearRankText.setText("--");
                    }
                }

                @Override
                public void onFailure(Throwable error, String responseString) {
                    Logger.i("MineFragment", "===========getYearIntegralRank 请求onFailure：" + error.getMessage());
                    mYearIntegralText.setText("--");
                    mYearRankText.setText("--");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("MineFragment", "===========getYearIntegralRank 请求异常：" + e.getMessage());
            mYearIntegralText.setText("--");
            mYearRankText.setText("--");
        }
    }

    /**
     * 查询是否有IM未读消息
      */
    public void fetchImMessage(){
        //如果客服未显示，则不会有未读消息
        if(mServiceIcon.getVisibility() != View.VISIBLE){
            return;
        }
        try {
            HashMap<String, Object> params = new HashMap<>();
            ApiRequest request = ApiHelper.buildRequest("/api/app/personal/imMessage", params);
            Logger.i("MineFragment", "===========imMessage请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onFailure(Throwable error, String strResponse) {
                    mServiceBadge.setVisibility(View.GONE);
                    Logger.i("MineFragment", "===========imMessage请求onFailure：" + error.getMessage());
                }
                @Override
                public void onSuccess(int statusCode, String strResponse) {
                    Logger.i("MineFragment", "===========imMessage请求onSuccess：" + strResponse);
                    ApiResponse response = ResponseParser.parseObjectResponse(strResponse);
                    if(response.isSuccess()){
                        try {
                            // optInt yields 0 when "count" is missing, which hides the badge.
                            // Above 99 the badge shows "99+", so 150 gives "99+". A response that
                            // is not successful leaves both the badge and imUrl as they were.
                            int unReadCount = response.getDataObject().optInt("count");
                            imUrl = response.getDataObject().optString("imUrl");

                            if (unReadCount > 0) {
                                if (unReadCount > 99){
                                    mServiceBadge.setText("99+");
                                }else{
                                    mServiceBadge.setText(""  + unReadCount);
                                }
                                mServiceBadge.setVisibility(View.VISIBLE);
                            }else{
                                mServiceBadge.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            mServiceBadge.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            mServiceBadge.setVisibility(View.GONE);
            Logger.e("MineFragment", "===========imMessage请求异常：" + e.getMessage());
        }
    }

    public final void showLogoutDialog() {
        new SimpleDialog.Builder(getContext())
                .setTitle("温馨提示")
                .setMessage3("需要退出登录吗")
                .setConfirm("确认")
                .setCancel("取消")
                .setListener(new DialogActionListener() {
                    @Override
                    public void onConfirm(BaseDialog dialog) {
                        // The loading dialog stays until the logout callback and is dismissed on
                        // both success and failure.
                        LoadingDialog dlg = new LoadingDialog(getContext());
                        dlg.show();
                        PermissionManager.logout3(new PermissionManager.PermissionCallback2() {
                            @Override
                            public void onResult(boolean success, String errorMsg) {
                                dlg.dismiss();
                                if(success){
                                    AppNavigator.toLogin(getActivity());
                                }else{
                                    // The fallback message is used when the server gives no error
                                    // text.
                                    ToastUtil.show(TextUtils.isEmpty(errorMsg) ? "服务器繁忙，请稍后重试。" : errorMsg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel(BaseDialog dialog) {

                    }

                    @Override
                    public void onDismiss(BaseDialog dialog) {

                    }
                }).show();

    }

    //激励
    public FrameLayout mIncentiveLayout;
    public TextView mSmartCoinText;
    //万商分
    public FrameLayout mCoinLayout;
    public ImageView mServiceIcon;
    public TextView mServiceBadge;
    public ImageView mBusinessIcon;
    public ImageView mShareIcon;
    public TextView mSubtitleText;
    public TextView mTitleText;
    public TextView mLogoutText;
    public TextView mNoticeBadge;
    //我的信息
    public LinearLayout mPersonalInfoLayout;
    //banner
    public RelativeLayout mBannerLayout;
    //菜单
    public RecyclerView mMenuRecycler;
    /**
     * Created in initData from the permitted floors.
     */
    public MenuFloorAdapter menuAdapter;
}
