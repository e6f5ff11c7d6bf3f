/*
 * Builds the rows of a menu screen: each MenuFloorBean row shows a title and a horizontal list of
 * its MenuBean items, which the nested MenuItemAdapter renders. A tap on an item goes through the
 * row's item-child click listener. That listener looks up the item's menu code, usually records a
 * Sensors Analytics event with the $title 我的, and then opens a web page whose URL comes from the
 * stored user info or from ApiHelper, or it launches a screen directly. Rows with more than four
 * items also get a custom scroll indicator whose thumb moves in proportion to how far the list has
 * been scrolled.
 */
package app.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.home.bean.UserInfoDataBean;
import com.melrolix.wandabrandreader.mine.activity.PermissionsSetActivity;
import com.melrolix.wandabrandreader.mine.bean.MenuBean;
import com.melrolix.wandabrandreader.mine.bean.MenuFloorBean;
import com.melrolix.wandabrandreader.web.WebParamsBean;
import api.ApiHelper;
import app.analytics.SensorsDataManager;
import route.AppNavigator;
import storage.SettingsCleaner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each row uses item_menu_floor, which must contain tv_title, rv_menu, view_touch, view_more and
 * fl_floater, because convert looks all of them up.
 */
public class MenuFloorAdapter extends BaseQuickAdapter<MenuFloorBean, BaseViewHolder> {

    /**
     * The data list is handed to BaseQuickAdapter, and each element becomes one floor row.
     */
    public MenuFloorAdapter(List<MenuFloorBean> data) {
        super(R.layout.item_menu_floor, data);
    }

    /**
     * Runs on every bind, including when a recycled row view is reused for another floor, so
     * everything set here is replaced or reset each time rather than assumed fresh.
     */
    @Override
    public void convert(BaseViewHolder helper, MenuFloorBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        RecyclerView rv = helper.getView(R.id.rv_menu);
        // A new horizontal layout manager is set on each bind, replacing the one left from any
        // earlier bind of this recycled view.
        rv.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        // The inner adapter is built from the bound floor's own list, and the click listener below
        // reads that same list, so a click position maps back to this floor's items.
        BaseQuickAdapter adapter = new MenuItemAdapter(item.getMenuBeanList());
        // Only clicks on views registered with addOnClickListener in MenuItemAdapter reach this
        // listener, and there that view is ll_item, the whole item.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A fresh map is made per click and holds only the $title property for the
                // tracking call.
                Map<String, Object> json = new HashMap<>();
                // User info is read on each click, so URLs reflect whatever is stored at that
                // moment; when it is null, entries that need user info open an empty URL instead
                // of failing.
                UserInfoDataBean infoDataBean = SettingsCleaner.getUserInfo(false);
                String menuCode = item.getMenuBeanList().get(position).getMenuCode();
                // Switching on a String throws NullPointerException if menuCode is null, and a
                // code with no matching case does nothing at all.
                switch (menuCode) {
                    // Most cases follow one pattern: put $title, send a track2 event named for the
                    // entry, then open a titled web page with a URL taken from the user info.
                    case "loucengtu":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_FLOOR_IMG", json);
                        WebParamsBean bean = new WebParamsBean();
                        bean.setShowTitle(true);
                        bean.setUrl(infoDataBean != null ? infoDataBean.getFloor() : "");
                        // openWebPageFromNav receives a bean with setShowTitle(true), and every
                        // web entry in this switch sets it the same way.
                        AppNavigator.openWebPageFromNav(bean);
                        break;

                    case "wodegongdan":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_ORDER", json);
                        WebParamsBean bean2 = new WebParamsBean();
                        bean2.setShowTitle(true);
                        bean2.setUrl(infoDataBean != null ? infoDataBean.getMyOrder() : "");
                        AppNavigator.openWebPageFromNav(bean2);
                        break;

                    case "xiangmuxuanzhi":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_LOCATION", json);
                        WebParamsBean bean3 = new WebParamsBean();
                        bean3.setShowTitle(true);
                        bean3.setUrl(infoDataBean != null ? infoDataBean.getMyProjectArea() : "");
                        AppNavigator.openWebPageFromNav(bean3);
                        break;

                    case "squarePhoto":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_PROJECT_IMG", json);
                        WebParamsBean bean4 = new WebParamsBean();
                        bean4.setShowTitle(true);
                        bean4.setUrl(infoDataBean != null ? infoDataBean.getSquarePhoto() : "");
                        AppNavigator.openWebPageFromNav(bean4);
                        break;

                    case "zhinengzhaopu":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLICK_MY_FIND_SHOP", json);
                        WebParamsBean bean5 = new WebParamsBean();
                        bean5.setShowTitle(true);
                        bean5.setUrl(infoDataBean != null ? infoDataBean.getFindShop() : "");
                        AppNavigator.openWebPageFromNav(bean5);
                        break;

                    case "puweirenling":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_BUNK_INFO", json);
                        WebParamsBean bean6 = new WebParamsBean();
                        bean6.setShowTitle(true);
                        bean6.setUrl(infoDataBean != null ? infoDataBean.getShopApply() : "");
                        AppNavigator.openWebPageFromNav(bean6);
                        break;

                    case "decorate":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_DECORATE", json);
                        WebParamsBean bean7 = new WebParamsBean();
                        bean7.setShowTitle(true);
                        bean7.setUrl(infoDataBean != null ? infoDataBean.getDecorateUrl() : "");
                        AppNavigator.openWebPageFromNav(bean7);
                        break;

                    case "wodeguanzhu":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_COLLECT", json);
                        WebParamsBean bean8 = new WebParamsBean();
                        bean8.setShowTitle(true);
                        bean8.setUrl(infoDataBean != null ? infoDataBean.getMyAttentionUrl() : "");
                        AppNavigator.openWebPageFromNav(bean8);
                        break;

                    case "gongzuozongjie":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_SUMMARY", json);
                        WebParamsBean bean9 = new WebParamsBean();
                        bean9.setShowTitle(true);
                        bean9.setUrl(infoDataBean != null ? infoDataBean.getWorkSummaryUrl() : "");
                        AppNavigator.openWebPageFromNav(bean9);
                        break;

                    case "yejitongji":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_TEAM_SUMMARY", json);
                        WebParamsBean bean10 = new WebParamsBean();
                        bean10.setShowTitle(true);
                        bean10.setUrl(infoDataBean != null ? infoDataBean.getTeamAchievementUrl() : "");
                        AppNavigator.openWebPageFromNav(bean10);
                        break;

                    // The privacy entry uses a fixed ApiHelper URL, so it needs no user info, and
                    // it sends no tracking event.
                    case "yinsixieyi":
                        WebParamsBean wb1 = new WebParamsBean();
                        wb1.setShowTitle(true);
                        wb1.setUrl(ApiHelper.privacyListDevUrl);
                        AppNavigator.openWebPageFromNav(wb1);
                        break;

                    case "projectData":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_PROJECT_SUMMARY", json);
                        WebParamsBean bean11 = new WebParamsBean();
                        bean11.setShowTitle(true);
                        bean11.setUrl(infoDataBean != null ? infoDataBean.getProjectData() : "");
                        AppNavigator.openWebPageFromNav(bean11);
                        break;

                    // Opens its user-info URL without a tracking event; the same holds for yykc,
                    // jiedanguanli, yijianfankui, woderenwu, saleAddres and wangputuijian.
                    case "yonghuliuyan":
                        WebParamsBean bean12 = new WebParamsBean();
                        bean12.setShowTitle(true);
                        bean12.setUrl(infoDataBean != null ? infoDataBean.getMyMessage() : "");
                        AppNavigator.openWebPageFromNav(bean12);
                        break;

                    case "yykc":
                        WebParamsBean bean13 = new WebParamsBean();
                        bean13.setShowTitle(true);
                        bean13.setUrl(infoDataBean != null ? infoDataBean.getReservation() : "");
                        AppNavigator.openWebPageFromNav(bean13);
                        break;

                    // Opens the permissions screen as an Activity using the tapped view's context,
                    // not through AppNavigator.
                    case "authorizationManage":
                        view.getContext().startActivity(new Intent(view.getContext(), PermissionsSetActivity.class));
                        break;

                    case "jiedanguanli":
                        WebParamsBean bean14 = new WebParamsBean();
                        bean14.setShowTitle(true);
                        bean14.setUrl(infoDataBean != null ? infoDataBean.getOrderManage() : "");
                        AppNavigator.openWebPageFromNav(bean14);
                        break;

                    // Like the privacy entry, this uses a fixed ApiHelper URL and sends no
                    // tracking event.
                    case "guanyuwomen":
                        WebParamsBean bean15 = new WebParamsBean();
                        bean15.setShowTitle(true);
                        bean15.setUrl(ApiHelper.aboutUsDevUrl);
                        AppNavigator.openWebPageFromNav(bean15);
                        break;

                    case "yijianfankui":
                        WebParamsBean bean16 = new WebParamsBean();
                        bean16.setShowTitle(true);
                        bean16.setUrl(infoDataBean != null ? infoDataBean.getOpinionBackUrl() : "");
                        AppNavigator.openWebPageFromNav(bean16);
                        break;

                    case "jsq":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("CLK_COUNTER", json);
                        WebParamsBean bean17 = new WebParamsBean();
                        bean17.setShowTitle(true);
                        bean17.setUrl(infoDataBean != null ? infoDataBean.getCalculateMoneyUrl() : "");
                        AppNavigator.openWebPageFromNav(bean17);
                        break;

                    case "woderenwu":
                        WebParamsBean bean18 = new WebParamsBean();
                        bean18.setShowTitle(true);
                        bean18.setUrl(infoDataBean != null ? infoDataBean.getMyMission() : "");
                        AppNavigator.openWebPageFromNav(bean18);
                        break;

                    case "myApplication":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_APPLY", json);
                        WebParamsBean bean19 = new WebParamsBean();
                        bean19.setShowTitle(true);
                        bean19.setUrl(infoDataBean != null ? infoDataBean.getApplyUrl() : "");
                        AppNavigator.openWebPageFromNav(bean19);
                        break;

                    case "wodetuandui":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_TEAM", json);
                        WebParamsBean bean20 = new WebParamsBean();
                        bean20.setShowTitle(true);
                        bean20.setUrl(infoDataBean != null ? infoDataBean.getMyTeams() : "");
                        AppNavigator.openWebPageFromNav(bean20);
                        break;

                    case "saleAddres":
                        WebParamsBean bean21 = new WebParamsBean();
                        bean21.setShowTitle(true);
                        bean21.setUrl(infoDataBean != null ? infoDataBean.getSaleAddres() : "");
                        AppNavigator.openWebPageFromNav(bean21);
                        break;

                    case "coordination":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_APPLY_PROCESS", json);
                        WebParamsBean bean22 = new WebParamsBean();
                        bean22.setShowTitle(true);
                        bean22.setUrl(infoDataBean != null ? infoDataBean.getCoordinationUrl() : "");
                        AppNavigator.openWebPageFromNav(bean22);
                        break;

                    case "teamWs":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_TEAM_INTEGRAL", json);
                        WebParamsBean bean23 = new WebParamsBean();
                        bean23.setShowTitle(true);
                        bean23.setUrl(infoDataBean != null ? infoDataBean.getTeamWs() : "");
                        AppNavigator.openWebPageFromNav(bean23);
                        break;

                    case "wangputuijian":
                        WebParamsBean bean24 = new WebParamsBean();
                        bean24.setShowTitle(true);
                        bean24.setUrl(infoDataBean != null ? infoDataBean.getCoordinationUrl() : "");
                        AppNavigator.openWebPageFromNav(bean24);
                        break;

                    // The poster entry is tracked but opens a native screen by route path rather
                    // than a web page.
                    case "poster":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_POSTER", json);
                        AppNavigator.navigateFromUrl("/wode/PosterCenterActivity");
                        break;

                    case "myRecommendation":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_RECOMMEND", json);
                        WebParamsBean bean25 = new WebParamsBean();
                        bean25.setShowTitle(true);
                        bean25.setUrl(infoDataBean != null ? infoDataBean.getRecommendUrl() : "");
                        AppNavigator.openWebPageFromNav(bean25);
                        break;

                    case "dailifuwu":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLK_MY_AGENT", json);
                        WebParamsBean bean26 = new WebParamsBean();
                        bean26.setShowTitle(true);
                        bean26.setUrl(infoDataBean != null ? infoDataBean.getProxyServiceUrl() : "");
                        AppNavigator.openWebPageFromNav(bean26);
                        break;

                    case "joinBrand":
                        json.put("$title", "我的");//埋点
                        SensorsDataManager.track2("APP_CLICK_JOIN_BRAND_INTO", json);
                        WebParamsBean bean27 = new WebParamsBean();
                        bean27.setShowTitle(true);
                        bean27.setUrl(infoDataBean != null ? infoDataBean.getJoinBrand() : "");
                        AppNavigator.openWebPageFromNav(bean27);
                        break;
                }
            }
        });
        rv.setAdapter(adapter);
        // view_touch is the indicator thumb moved below; its parent is the track whose width
        // limits how far the thumb can move.
        View floater = helper.getView(R.id.view_touch);
        View iconMore = helper.getView(R.id.view_more);
        // fl_floater wraps the indicator and is toggled as a unit, opposite to view_more.
        FrameLayout floor = helper.getView(R.id.fl_floater);

        // Recycled rows keep scroll listeners from earlier binds; clearing them stops an old
        // listener, with its own scrollX, from also moving the thumb.
        rv.clearOnScrollListeners();
        // Puts the thumb back at the left edge to match scrollX starting at zero in the newly
        // added listener.
        floater.setTranslationX(0);
        // More than four items shows the scroll indicator and hides view_more; four or fewer, e.g.
        // exactly 4, shows view_more and hides the indicator instead.
        if (item.getMenuBeanList().size() > 4) {
            iconMore.setVisibility(View.GONE);
            floor.setVisibility(View.VISIBLE);
            // This listener is added on every bind of this row when there are more than four
            // items, after the previous bind's listener is cleared above.
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Running sum of horizontal scroll deltas since this listener was added; it serves
                // as the list's current scroll offset.
                public float scrollX = 0.0F;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //内容总宽度
                    int scrollLength = recyclerView.computeHorizontalScrollRange();
                    ScreenUtils.getScreenHeight();
                    //计算滑动比例所用的总长度
                    float total = scrollLength + mContext.getResources().getDimensionPixelSize(R.dimen.dp_16) - ScreenUtils.getScreenWidth();
                    // The deltas are accumulated before dividing, so the fraction reflects the
                    // whole distance scrolled rather than this single step.
                    scrollX += dx;
                    // Fraction of that distance scrolled so far, e.g. scrollX 84 over a total of
                    // 168 gives 0.5; dx is negative when scrolling back, so the sum shrinks.
                    float scale = scrollX / total;
                    View scrollBar = floater;
                    //外层布局的宽度减去滑动控件的宽度
                    int j = ((ViewGroup) scrollBar.getParent()).getWidth() - scrollBar.getWidth();
                    //距离左边距离
                    float move = j * scale;
                    // The thumb offset is the free track width times the fraction: with a 120 px
                    // track and a 40 px thumb, 80 × 0.5 moves it 40 px from the left.
                    scrollBar.setTranslationX(move);
                }
            });
        } else {
            // With the indicator hidden, no scroll listener is added, and the ones from earlier
            // binds were already cleared above.
            floor.setVisibility(View.GONE);
            iconMore.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 内嵌楼层菜单项Adapter
     */
    public class MenuItemAdapter extends BaseQuickAdapter<MenuBean, BaseViewHolder> {

        /**
         * Each item uses view_menu_item, which needs ll_item, tv_title and iv_icon.
         */
        public MenuItemAdapter(@Nullable List<MenuBean> data) {
            super(R.layout.view_menu_item, data);
        }

        @Override
        public void convert(BaseViewHolder helper, MenuBean item) {
            // Registering ll_item routes taps to the outer listener set in
            // MenuFloorAdapter.convert, which switches on the item's menu code.
            helper.addOnClickListener(R.id.ll_item);
            helper.setText(R.id.tv_title, item.getTitle());
            // The icon comes from a drawable resource id carried by the MenuBean, not from a URL.
            helper.setImageResource(R.id.iv_icon, item.getIconDrawableRes());
        }
    }
}
