/*
 * Shows one of two stats panels in a pager page, picked by the title argument: the personal panel
 * ("我的业绩") with area and berth figures, a percentile bar and weekly/monthly champions, or the team
 * panel ("我的团队") with rank and red/yellow/green counts. initView inflates the matching layout into
 * container, binds its views to fields and sets click handlers that log an analytics event and
 * open a web page. initData fills the panel from cached beans. UserInfoDataBean or
 * TeamInfoDataBean events delivered on the main thread replace those beans and repaint the panel.
 * The EventBus registration made in initView is released in onDestroyView.
 */
package com.melrolix.wandabrandreader.home.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.analytics.SensorsDataManager;
import app.fragment.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.home.bean.TeamInfoDataBean;
import com.melrolix.wandabrandreader.home.bean.UserInfoDataBean;
import com.melrolix.wandabrandreader.home.view.NoScrollWrapViewPager;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import route.AppNavigator;

import storage.SettingsCleaner;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

public class YeJiFragment extends BaseFragment {
    /**
     * Set only by newInstance as plain fields, not through the arguments Bundle, so an instance
     * created another way keeps null and 0 here.
     */
    private NoScrollWrapViewPager viewPager;
    public int position;
    private LinearLayout container;
    /**
     * Read from the arguments in initView and compared to the same two literals in refreshData;
     * any other value leaves container empty and makes refreshData do nothing.
     */
    private String title;


    private String TAG = "YeJiFragment";

    private RoundedImageView weekFace;
    private RoundedImageView monthFace;
    private TextView areaTotal;
    private TextView areaWeek;
    private TextView berthTotal;
    private TextView berthWeek;
    private ImageView areaIcon;
    private ImageView berthIcon;
    private ProgressBar progressBar;
    private TextView passText;
    private TextView championWeek;
    private TextView championMonth;

    private TextView rankText;
    private TextView rankNumber;
    private TextView redCount;
    private TextView yellowCount;
    private TextView greenCount;

    private LinearLayout redLayout;
    private LinearLayout yellowLayout;
    private LinearLayout greenLayout;

    /**
     * Both beans start from the cache in initData and are replaced by events; userInfo supplies
     * the week/month link URLs in both panels, teamInfo the red/yellow/green links.
     */
    private UserInfoDataBean userInfo;
    private TeamInfoDataBean teamInfo;

    /**
     * Only the title goes into the arguments; viewPager and position are copied straight into the
     * new instance.
     */
    public static YeJiFragment newInstance(NoScrollWrapViewPager viewPager, int position, String title) {
        YeJiFragment fragment = new YeJiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        fragment.viewPager = viewPager;
        fragment.position = position;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yeji;
    }

    @Override
    public void initView(View mRootView) {
        EventBus.getDefault().register(this);
        container = mRootView.findViewById(R.id.container);
        // Clearing first keeps container holding at most the one panel added below.
        container.removeAllViews();
        if (getArguments() != null) {
            title = getArguments().getString("title");
            if (TextUtils.equals("我的业绩", title)) {
                View view = getLayoutInflater().inflate(R.layout.include_myyeji, null);
                areaTotal = view.findViewById(R.id.area_total);
                areaWeek = view.findViewById(R.id.area_week);
                areaIcon = view.findViewById(R.id.area_icon);
                berthTotal = view.findViewById(R.id.berth_total);
                berthWeek = view.findViewById(R.id.berth_week);
                berthIcon = view.findViewById(R.id.berth_icon);
                weekFace = view.findViewById(R.id.week_champion_face);
                monthFace = view.findViewById(R.id.month_champion_face);
                championWeek = view.findViewById(R.id.week_champion);
                championMonth = view.findViewById(R.id.month_champion);
                passText = view.findViewById(R.id.pass_text);
                progressBar = view.findViewById(R.id.progress);
                LinearLayout week_center = view.findViewById(R.id.week_center);
                LinearLayout month_center = view.findViewById(R.id.month_center);
                // Shared by the week and month areas: each tap logs APP_CLK_INDEX_MY_PER with a
                // "$title" property, then opens userInfo's performance-description URL with a
                // title bar. userInfo is read at tap time, so the latest event or cached bean is
                // used; if it is null an empty URL is passed.
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.week_center:
                            case R.id.month_center:
                                Map<String,Object> objectMap = new HashMap<>();
                                objectMap.put("$title","首页");
                                SensorsDataManager.track2("APP_CLK_INDEX_MY_PER",objectMap);
                                WebParamsBean bean = new WebParamsBean();
                                bean.setShowTitle(true);
                                bean.setUrl(userInfo==null?"":userInfo.getPerformanceDesc());
                                AppNavigator.openWebPageFromNav(bean);
                                break;
                            default:
                                break;
                        }
                    }

                };
                week_center.setOnClickListener(listener);
                month_center.setOnClickListener(listener);
                container.addView(view);
            } else if (TextUtils.equals("我的团队", title)) {
                View view = getLayoutInflater().inflate(R.layout.include_myteam, null);
                areaTotal = view.findViewById(R.id.area_total);
                areaWeek = view.findViewById(R.id.area_week);
                areaIcon = view.findViewById(R.id.area_icon);
                berthTotal = view.findViewById(R.id.berth_total);
                berthWeek = view.findViewById(R.id.berth_week);
                berthIcon = view.findViewById(R.id.berth_icon);

                // Team-only views; in the personal panel these fields stay null, which is why
                // refreshData must take the same title branch as this method.
                rankText = view.findViewById(R.id.rank_text);
                rankNumber = view.findViewById(R.id.national_rank_number);
                redCount = view.findViewById(R.id.red_count);
                yellowCount = view.findViewById(R.id.yellow_count);
                greenCount = view.findViewById(R.id.green_count);

                redLayout = view.findViewById(R.id.red_center);
                yellowLayout = view.findViewById(R.id.yellow_center);
                greenLayout = view.findViewById(R.id.green_center);

                LinearLayout week_center = view.findViewById(R.id.week_center);
                LinearLayout month_center = view.findViewById(R.id.month_center);

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Catches anything thrown by the cases below; for example, if teamInfo is
                        // still null the red, yellow and green cases throw and the tap simply does
                        // nothing.
                        try {
                            switch (view.getId()) {
                                case R.id.week_center:
                                case R.id.month_center:
                                    Map<String,Object> objectMap = new HashMap<>();
                                    objectMap.put("$title","首页");
                                    SensorsDataManager.track2("APP_CLK_INDEX_TEAM_PER",objectMap);
                                    WebParamsBean bean = new WebParamsBean();
                                    bean.setShowTitle(true);
                                    // The team panel's week/month link uses the ranking URL from
                                    // userInfo, not anything from teamInfo.
                                    bean.setUrl(userInfo==null?"":userInfo.getPerformanceSort());
                                    AppNavigator.openWebPageFromNav(bean);
                                    break;
                                case R.id.red_center:
                                    // Reuses the bean variable declared in the case above, which
                                    // is in scope because all cases share one switch block.
                                    bean = new WebParamsBean();
                                    bean.setShowTitle(true);
                                    bean.setUrl(teamInfo.getRedUrl());
                                    AppNavigator.openWebPageFromNav(bean);
                                    break;
                                case R.id.yellow_center:
                                    bean = new WebParamsBean();
                                    bean.setShowTitle(true);
                                    bean.setUrl(teamInfo.getYellowUrl());
                                    AppNavigator.openWebPageFromNav(bean);
                                    break;
                                case R.id.green_center:
                                    bean = new WebParamsBean();
                                    bean.setShowTitle(true);
                                    bean.setUrl(teamInfo.getGreenUrl());
                                    AppNavigator.openWebPageFromNav(bean);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {

                        }
                    }

                };
                week_center.setOnClickListener(listener);
                month_center.setOnClickListener(listener);
                redLayout.setOnClickListener(listener);
                yellowLayout.setOnClickListener(listener);
                greenLayout.setOnClickListener(listener);
                container.addView(view);

            }
        }

        // Passes this page's root view to the pager with its index; any exception, such as
        // viewPager being null when the instance did not come from newInstance, is ignored and the
        // page still shows.
        try {
            viewPager.setObjectForPosition(mRootView, position);

        } catch (Exception e) {

        }
    }

    @Override
    public void initData() {

        // 页签重建后的新页面收不到之前发出的数据事件，先显示缓存的数据
        userInfo = SettingsCleaner.getUserInfo(false);
        teamInfo = SettingsCleaner.getTeamInfo(false);
        // refreshData relies on the views bound in initView and returns quietly if the cached bean
        // for this panel is null.
        refreshData();
    }

    @Override
    public void initEvents() {

    }


    /**
     * 刷新数据
     */
    private void refreshData() {
        // Wrapped whole: any exception stops the repaint part way and leaves the remaining views
        // as they were.
        try {
            if (TextUtils.equals("我的业绩", title)) {
                if (userInfo == null) {
                    return;
                }
                areaTotal.setText(formatText(userInfo.getAreaTotal(), "㎡"));
                areaWeek.setText(formatText(userInfo.getAreaWeek(), "㎡"));
                berthTotal.setText(formatText(userInfo.getBerthTotal(), "个"));
                berthWeek.setText(formatText(userInfo.getBerthWeek(), "个"));

                // Compares the unit-stripped weekly area: "0㎡" becomes "0" and gets the
                // encouragement text, while "0.0" or "--" (an empty value) do not match and show
                // the percentile line.
                if (TextUtils.equals("0", formatText(userInfo.getAreaWeek(), "㎡"))) {
                    passText.setText("业绩不是很乐观，还需继续努力哦～");
                } else {
                    // An empty or null passPeonple shows "--%" in place of the percentage.
                    passText.setText(String.format("您已超越全国%s的招商人员，加油！", TextUtils.isEmpty(userInfo.getPassPeonple()) ? "--%" : userInfo.getPassPeonple()));
                }

                // Stays 0 when the value is null or unparsable, e.g. "--", so the bar is then
                // empty.
                int passNum = 0;
                try {
                    // This takes the integer part before the first '.', e.g. "85.3%" gives 85 and
                    // a progress of 85. A value with no '.' is read whole without its '%', e.g.
                    // "85%" gives 85.
                    String pass = userInfo.getPassPeonple();
                    int dot = pass.indexOf(".");
                    passNum = Integer.parseInt(dot < 0 ? pass.replace("%", "") : pass.substring(0, dot));
                } catch (Exception e) {

                }
                progressBar.setProgress(passNum);

                championWeek.setText(userInfo.getChampionWeek());
                championMonth.setText(userInfo.getChampionMonth());

                // default_photo is shown while an avatar loads and if loading fails; the same
                // options serve both images.
                RequestOptions options = new RequestOptions().placeholder(R.drawable.default_photo).error(R.drawable.default_photo);
                Glide.with(getContext()).load(userInfo.getWeekFace()).apply(options).into(weekFace);
                Glide.with(getContext()).load(userInfo.getMonthFace()).apply(options).into(monthFace);
            } else if (TextUtils.equals("我的团队", title)) {

                if (teamInfo == null) {
                    return;
                }

                areaTotal.setText(formatText(teamInfo.getTeamAreaTotal(), "㎡"));
                areaWeek.setText(formatText(teamInfo.getTeamAreaWeek(), "㎡"));
                berthTotal.setText(formatText(teamInfo.getTeamBerthTotal(), "个"));
                berthWeek.setText(formatText(teamInfo.getTeamBerthWeek(), "个"));

                // A null or non-numeric ranking leaves rank at 0, which falls into the
                // 20-or-better branch: "25" gives the keep-working text, "3" or a missing value
                // gives the praise text.
                int rank = 0;
                try {
                    rank = Integer.parseInt(teamInfo.getNationalRanking());
                } catch (Exception e) {

                }
                if (rank > 20) {
                    rankText.setText("还需努力，继续加油吧！");
                } else {
                    rankText.setText("成绩很棒，继续加油吧！");
                }
                // Only null becomes "--"; e.g. "7" shows "第7名", and an empty string shows "第名".
                rankNumber.setText(String.format("第%s名", teamInfo.getNationalRanking() == null ? "--" : teamInfo.getNationalRanking()));
                // A null count shows "0"; String.valueOf turns whatever the getter returns into
                // text.
                redCount.setText(String.valueOf(teamInfo.getRedLightNum() == null ? "0" : teamInfo.getRedLightNum()));
                yellowCount.setText(String.valueOf(teamInfo.getYellowLightNum() == null ? "0" : teamInfo.getYellowLightNum()));
                greenCount.setText(String.valueOf(teamInfo.getGreenLightNum() == null ? "0" : teamInfo.getGreenLightNum()));

            }
        } catch (Exception e) {

        }


    }


    /**
     * Null or empty input becomes "--"; every occurrence of the unit text is removed, e.g.
     * ("120㎡", "㎡") gives "120". The SpannableString carries no spans.
     */
    private SpannableString formatText(String value, String text) {
        String str = TextUtils.isEmpty(value) ? "--" : value;
        str = str.replace(text, "");
        SpannableString spannableString = new SpannableString(str);
        return spannableString;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView so a destroyed view stops receiving bean
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * MAIN mode runs this on the UI thread whichever thread posted the event, so views can be set
     * directly. The bean is stored even in the team panel, since its week/month links read
     * userInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UserInfoDataBean bean) {
        this.userInfo = bean;
        refreshData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(TeamInfoDataBean bean) {
        // Stored whichever panel is shown; only the team panel repaints from it, and its
        // red/yellow/green links read it at tap time.
        this.teamInfo = bean;
        refreshData();

    }


}
