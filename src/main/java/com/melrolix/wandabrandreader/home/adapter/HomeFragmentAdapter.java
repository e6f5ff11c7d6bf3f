/*
 * Drives the home screen's card list, where each data item is a key string ("information", "news",
 * "task", "brandInformation", "rank") that selects a card layout. convert checks a per-card
 * permission and then either hides the card or starts network loads. Each loader stores its
 * results in shared list, URL and flag fields and then calls bindTask or bindRank. Those two build
 * a tabbed ViewPager only once every flag they depend on is set. Cards report load progress as
 * TabEvent posts on EventBus, false when a load starts and true when it ends. Public setters and
 * refresh methods let other code flip "more" buttons or rebind a card by finding its key in
 * getData.
 */
package com.melrolix.wandabrandreader.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.home.bean.AcceptanceScoreDataBean;
import com.melrolix.wandabrandreader.home.bean.GenJinDataBean;
import com.melrolix.wandabrandreader.home.bean.InformationDataBean;
import com.melrolix.wandabrandreader.home.bean.MerchantDataBean;
import com.melrolix.wandabrandreader.home.bean.NewsDataBean;
import com.melrolix.wandabrandreader.home.bean.TeamTaskRankingDataBean;
import com.melrolix.wandabrandreader.home.bean.WorkOrderDataBean;
import com.melrolix.wandabrandreader.home.fragment.PaiHangBangFragment;
import com.melrolix.wandabrandreader.home.fragment.TaskFragment;
import com.melrolix.wandabrandreader.home.view.AutoScrollRecyclerView;
import com.melrolix.wandabrandreader.home.view.CustomRoundedImageView;
import com.melrolix.wandabrandreader.home.view.NoScrollViewPager;
import com.melrolix.wandabrandreader.home.view.NoScrollWrapViewPager;
import com.melrolix.wandabrandreader.web.H5WebActivity;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import adapters.InformationAdapter;
import adapter.TabFragmentAdapter;
import app.analytics.SensorsDataManager;
import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import jp.wasabeef.glide.transformations.BlurTransformation;
import org.greenrobot.eventbus.EventBus;
import storage.CacheCleaner;
import event.GoToAppPagePlugin;
import http.HttpCallback;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import app.logging.Logger;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import app.permission.PermissionManager;
import route.AppNavigator;
import com.bumptech.glide.load.MultiTransformation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropTransformation;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

public class HomeFragmentAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public final String logTag = "HomeFragmentAdapter";
    /**
     * Per-section records shown in the task and rank cards. Each loader clears its list before
     * requesting and refills it in the callback, so a failed request leaves it empty. bindTask and
     * bindRank pass these list objects to the tab fragments they create.
     */
    public ArrayList<TeamTaskRankingDataBean.RecordsBean> teamTaskList = new ArrayList<>();
    public ArrayList<MerchantDataBean.RecordsBean> merchantList = new ArrayList<>();
    public ArrayList<WorkOrderDataBean.RecordsBean> workOrderList = new ArrayList<>();
    public ArrayList<AcceptanceScoreDataBean.RecordsBean> acceptanceScoreList = new ArrayList<>();
    public ArrayList<GenJinDataBean.RecordsBean> genJinList = new ArrayList<>();
    //card数据url
    public String acceptanceScoreUrl, merchantMoreUrl, workOrderUrl, teamTaskUrl;
    //是否显示更多按钮
    public boolean showMoreMerchant, showMoreWorkOrder, showMoreAcceptance, showMoreGenJin;
    /**
     * Completion gates for the asynchronous loads. A flag is set false just before its request and
     * true on success, failure, a thrown exception, or when the permission check skips the
     * section. bindTask needs all four task flags to be true; bindRank checks teamTaskLoaded.
     */
    public boolean merchantLoaded, workOrderLoaded, acceptanceLoaded, genJinLoaded, teamTaskLoaded;
    /**
     * Starts true and is set true again when the rank card is not permitted. bindRank returns
     * early only when both this and teamTaskLoaded are false.
     */
    public boolean rankReady = true;
    /**
     * Host fragment. Its child fragment manager owns the tab pages, and its isAdded state decides
     * whether a bind may go ahead.
     */
    public Fragment parentFragment;
    /**
     * The outer list. The showMore setters use it to find the task card's "more" button without
     * rebinding the card.
     */
    public RecyclerView recyclerView;

    public HomeFragmentAdapter(RecyclerView recyclerView, Fragment fragment, List<String> data) {
        super(data);
        this.parentFragment = fragment;
        this.recyclerView = recyclerView;
        // Maps each key string to a view type. Any string not listed falls to -1 and gets the
        // empty layout, so an unknown key renders a blank row rather than failing.
        setMultiTypeDelegate(new MultiTypeDelegate<String>() {
            @Override
            public int getItemType(String data) {
                if ("information".equals(data)) {
                    return 1;
                } else if ("news".equals(data)) {
                    return 2;
                } else if ("task".equals(data)) {
                    return 3;
                } else if ("brandInformation".equals(data)) {
                    return 4;
                } else if ("rank".equals(data)) {
                    return 5;
                } else {
                    return -1;
                }
            }
        });
        // These numbers must match the values returned by getItemType above; a type with no
        // registered layout would have nothing to inflate.
        getMultiTypeDelegate().registerItemType(-1, R.layout.home_empty_item_layout)
                .registerItemType(1, R.layout.home_information_item_layout)
                .registerItemType(2, R.layout.home_news_item_layout)
                .registerItemType(3, R.layout.home_task_item_layout)
                .registerItemType(4, R.layout.home_brand_information_item_layout)
                .registerItemType(5, R.layout.home_rank_item_layout);
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        // Each card case runs inside its own try. The information case swallows exceptions
        // silently, while the others log them with the view type.
        switch (helper.getItemViewType()) {
            case 1:
                try {
                    // A denied card is hidden by collapsing its content view. setGone with false
                    // means GONE here and true means VISIBLE.
                    if (!PermissionManager.checkFloor("homePage", "information")) {
                        helper.setGone(R.id.rcv_show_data, false);
                        return;
                    }
                    // Binds straight from the cached information data, so this card makes no
                    // request of its own here.
                    bindInformation(helper, CacheCleaner.getInformation(false));
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    if (!PermissionManager.checkFloor("homePage", "news")) {
                        helper.setGone(R.id.rcv_show_data, false);
                        return;
                    }
                    helper.setText(R.id.tv_title, "每日新闻");
                    // Horizontal news strip. The local list is shared by the adapter, the click
                    // listener and loadNewsList, which fills it in place once the response
                    // arrives.
                    final RecyclerView rv = helper.getView(R.id.home_recycler_view);
                    rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
                    final List<NewsDataBean.RecordsBean> list = new ArrayList<>();
                    final NewsAdapter adapter = new NewsAdapter(list);
                    // Reads the tapped record from the same list the adapter shows, sends an
                    // analytics event with its id, then opens the record's detail URL in a titled
                    // web page.
                    adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                            Map<String, Object> sensorsMap = new HashMap<>();
                            sensorsMap.put("$title", "首页");
                            sensorsMap.put("news_id", list.get(position).getId());
                            SensorsDataManager.track2("APP_CLK_INDEX_NEWS", sensorsMap);
                            WebParamsBean webParamsBean = new WebParamsBean();
                            webParamsBean.setUrl(list.get(position).getDetailUrl());
                            webParamsBean.setShowTitle(true);
                            AppNavigator.openWebPageFromNav(webParamsBean);
                        }
                    });
                    rv.setAdapter(adapter);
                    // Marks the News tab as loading. loadNewsList posts true on every outcome.
                    postTabVisibility("News", false);
                    loadNewsList(1, list, adapter, helper);
                } catch (Exception e) {
                    Logger.error(logTag, "=====convert itemViewType-" + helper.getItemViewType() + " Exception:" + e.getMessage());
                }
                break;
            case 3:
                try {
                    // Each of the four sections either starts its request with its flag cleared,
                    // or clears its state, marks itself loaded and calls bindTask. bindTask
                    // returns until all four flags are true. For example, if only the merchant
                    // section is allowed, the three denied calls return early, and the merchant
                    // callback performs the single real bind.
                    postTabVisibility("Task", false);
                    if (PermissionManager.checkFloor("homePage", "invitationTask")) {
                        merchantLoaded = false;
                        loadMerchantList(helper);
                    } else {
                        merchantList.clear();
                        showMoreMerchant = false;
                        merchantMoreUrl = "";
                        merchantLoaded = true;
                        bindTask(helper);
                    }
                    if (PermissionManager.checkFloor("homePage", "workOrder")) {
                        workOrderLoaded = false;
                        loadWorkOrderList(helper);
                    } else {
                        workOrderList.clear();
                        showMoreWorkOrder = false;
                        workOrderUrl = "";
                        workOrderLoaded = true;
                        bindTask(helper);
                    }
                    if (PermissionManager.checkFloor("homePage", "acceptanceScore")) {
                        acceptanceLoaded = false;
                        loadAcceptanceScoreList(helper);
                    } else {
                        acceptanceScoreList.clear();
                        showMoreAcceptance = false;
                        acceptanceScoreUrl = "";
                        acceptanceLoaded = true;
                        bindTask(helper);
                    }
                    // The follow-up section has no URL field to reset, unlike the other three.
                    if (PermissionManager.checkFloor("homePage", "followUp")) {
                        genJinLoaded = false;
                        loadGenJinList(helper);
                    } else {
                        genJinList.clear();
                        showMoreGenJin = false;
                        genJinLoaded = true;
                        bindTask(helper);
                    }
                } catch (Exception e) {
                    Logger.error(logTag, "=====convert itemViewType-" + helper.getItemViewType() + " Exception:" + e.getMessage());
                }
                break;
            case 4:
                try {
                    if (!PermissionManager.checkFloor("homePage", "brandInformation")) {
                        helper.setGone(R.id.rcv_show_data, false);
                        return;
                    }
                    helper.setText(R.id.tv_title, "品牌资讯");
                    final RecyclerView rv = helper.getView(R.id.home_recycler_view);
                    // Vertical list inside the outer scrolling list. Nested scrolling is off and
                    // the layout manager refuses vertical scrolling, so every row is laid out and
                    // the outer list does all the scrolling.
                    rv.setNestedScrollingEnabled(false);
                    rv.setLayoutManager(new LinearLayoutManager(mContext) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    });
                    final List<NewsDataBean.RecordsBean> list = new ArrayList<>();
                    final BrandNewsAdapter adapter = new BrandNewsAdapter(list);
                    // Same click handling as the news strip, but it reports a brand-news analytics
                    // event.
                    adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                            Map<String, Object> sensorsMap = new HashMap<>();
                            sensorsMap.put("$title", "首页");
                            sensorsMap.put("news_id", list.get(position).getId());
                            SensorsDataManager.track2("APP_CLK_INDEX_BRAND_NEWS", sensorsMap);
                            WebParamsBean webParamsBean = new WebParamsBean();
                            webParamsBean.setUrl(list.get(position).getDetailUrl());
                            webParamsBean.setShowTitle(true);
                            AppNavigator.openWebPageFromNav(webParamsBean);
                        }
                    });
                    rv.setAdapter(adapter);
                    postTabVisibility("BrandInformation", false);
                    // Source 3 selects the brand-information query and the BrandInformation tab
                    // name in loadNewsList.
                    loadNewsList(3, list, adapter, helper);
                } catch (Exception e) {
                    Logger.error(logTag, "=====convert itemViewType-" + helper.getItemViewType() + " Exception:" + e.getMessage());
                }
                break;
            case 5:
                try {
                    // A denied rank card is hidden and both rank gates are set true. No Rank tab
                    // event is posted on this path.
                    if (!PermissionManager.checkFloor("homePage", "rank")) {
                        helper.setGone(R.id.rcv_show_data, false);
                        teamTaskLoaded = true;
                        rankReady = true;
                        return;
                    }
                    postTabVisibility("Rank", false);
                    // bindRank runs from the load's callback, not from here.
                    loadTeamTaskRankingList("1", "1", helper);
                } catch (Exception e) {
                    Logger.error(logTag, "=====convert itemViewType-" + helper.getItemViewType() + " Exception:" + e.getMessage());
                }
                break;
        }
    }

    /**
     * Resets section state before the request, so stale records or a stale "more" state never
     * survive a reload, including one that fails.
     */
    public final void loadAcceptanceScoreList(BaseViewHolder helper) {
        acceptanceScoreList.clear();
        showMoreAcceptance = false;
        acceptanceScoreUrl = "";
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("type", "1");
            params.put("isOpen", "1");
            ApiRequest request = ApiHelper.buildRequest("/api/app/open/openList", params);
            Logger.info(logTag, "===========getAcceptanceScoreList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.info(logTag, "===========getAcceptanceScoreList请求onSuccess：" + content);
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    // The data URL is taken from any successful response, even one with no
                    // records. At most three records are kept. For example, five records give a
                    // list of three with the "more" flag true, and three records give all three
                    // with the flag false.
                    if (response.isSuccess()) {
                        AcceptanceScoreDataBean bean = AcceptanceScoreDataBean.objectFromData(response.getDataObject().toString());
                        acceptanceScoreUrl = bean.getDataUrl();
                        if (bean.getRecords() != null && !bean.getRecords().isEmpty()) {
                            if (bean.getRecords().size() > 3) {
                                acceptanceScoreList.addAll(bean.getRecords().subList(0, 3));
                                showMoreAcceptance = true;
                            } else {
                                acceptanceScoreList.addAll(bean.getRecords());
                            }
                        }
                    }
                    // Success, success-with-error-status, failure and a thrown exception all end
                    // by setting the flag and calling bindTask. Without that, the task card would
                    // never bind.
                    acceptanceLoaded = true;
                    bindTask(helper);
                }

                @Override
                public void onFailure(Throwable enx, String errorMsg) {
                    Logger.info(logTag, "===========getAcceptanceScoreList请求onFailure：" + enx.getMessage());
                    acceptanceLoaded = true;
                    bindTask(helper);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "===========getAcceptanceScoreList请求异常：" + e.getMessage());
            acceptanceLoaded = true;
            bindTask(helper);
        }
    }

    /**
     * Same fetch-then-gate pattern as loadAcceptanceScoreList, for the follow-up section, which
     * has no URL field.
     */
    public final void loadGenJinList(BaseViewHolder helper) {
        genJinList.clear();
        showMoreGenJin = false;
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("hasCalendar", "");
            ApiRequest request = ApiHelper.buildRequest("/api/app/customerNotepad/list", params);
            Logger.info(logTag, "===========ggetGenJinList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.info(logTag, "===========getGenJinList请求onSuccess：" + content);
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    if (response.isSuccess()) {
                        GenJinDataBean bean = GenJinDataBean.objectFromData(response.getDataObject().toString());
                        // Keeps at most the first three records and sets the "more" flag only when
                        // more than three came back.
                        if (bean.getRecords() != null && !bean.getRecords().isEmpty()) {
                            if (bean.getRecords().size() > 3) {
                                genJinList.addAll(bean.getRecords().subList(0, 3));
                                showMoreGenJin = true;
                            } else {
                                genJinList.addAll(bean.getRecords());
                            }
                        }
                    }
                    genJinLoaded = true;
                    bindTask(helper);
                }

                @Override
                public void onFailure(Throwable enx, String errorMsg) {
                    Logger.info(logTag, "===========getGenJinList请求onFailure：" + enx.getMessage());
                    genJinLoaded = true;
                    bindTask(helper);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "===========getGenJinList请求异常：" + e.getMessage());
            genJinLoaded = true;
            bindTask(helper);
        }
    }

    /**
     * Same pattern for work orders. The request filters by a list of two state codes sent under
     * orderStates.
     */
    public final void loadWorkOrderList(BaseViewHolder helper) {
        workOrderList.clear();
        showMoreWorkOrder = false;
        workOrderUrl = "";
        try {
            Map<String, Object> params = new HashMap<>();
            List<String> orderStates = new ArrayList<>();
            orderStates.add("4");
            orderStates.add("5");
            params.put("orderStates", orderStates);
            ApiRequest request = ApiHelper.buildRequest("/api/app/workOrder/list", params);
            Logger.info(logTag, "===========getWorkTaskList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.info(logTag, "===========getWorkTaskList请求onSuccess：" + content);
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    if (response.isSuccess()) {
                        WorkOrderDataBean bean = WorkOrderDataBean.objectFromData(response.getDataObject().toString());
                        // The URL comes from getDatanUrl; the "more" button reads it when tapped.
                        workOrderUrl = bean.getDatanUrl();
                        if (bean.getRecords() != null && !bean.getRecords().isEmpty()) {
                            if (bean.getRecords().size() > 3) {
                                workOrderList.addAll(bean.getRecords().subList(0, 3));
                                showMoreWorkOrder = true;
                            } else {
                                workOrderList.addAll(bean.getRecords());
                            }
                        }
                    }
                    workOrderLoaded = true;
                    bindTask(helper);
                }

                @Override
                public void onFailure(Throwable enx, String errorMsg) {
                    Logger.info(logTag, "===========getWorkTaskList请求onFailure：" + enx.getMessage());
                    workOrderLoaded = true;
                    bindTask(helper);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "===========getWorkTaskList请求异常：" + e.getMessage());
            workOrderLoaded = true;
            bindTask(helper);
        }
    }

    /**
     * Same pattern for merchants. The "more" URL comes from getMoreUrl on the response.
     */
    public final void loadMerchantList(BaseViewHolder helper) {
        merchantList.clear();
        showMoreMerchant = false;
        merchantMoreUrl = "";
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("state", "1");
            ApiRequest request = ApiHelper.buildRequest("/api/app/merchant/listHome", params);
            Logger.info(logTag, "===========getMerchantList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.info(logTag, "===========getMerchantList请求onSuccess：" + content);
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    if (response.isSuccess()) {
                        MerchantDataBean bean = MerchantDataBean.objectFromData(response.getDataObject().toString());
                        // Stored before checking records, so the URL is set even when the list
                        // comes back empty.
                        merchantMoreUrl = bean.getMoreUrl();
                        if (bean.getRecords() != null && !bean.getRecords().isEmpty()) {
                            if (bean.getRecords().size() > 3) {
                                merchantList.addAll(bean.getRecords().subList(0, 3));
                                showMoreMerchant = true;
                            } else {
                                merchantList.addAll(bean.getRecords());
                            }
                        }
                    }
                    merchantLoaded = true;
                    bindTask(helper);
                }

                @Override
                public void onFailure(Throwable enx, String errorMsg) {
                    Logger.info(logTag, "===========getMerchantList请求onFailure：" + enx.getMessage());
                    merchantLoaded = true;
                    bindTask(helper);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "===========getMerchantList请求异常：" + e.getMessage());
            merchantLoaded = true;
            bindTask(helper);
        }
    }

    /**
     * Posts a TabEvent on the shared dispatcher. Each card posts false for its tab name
     * when it starts loading. It posts true once it has finished, whether it ended with data, with
     * nothing, or with an error.
     */
    public final void postTabVisibility(String str, boolean isShow) {
        // A new event object is built per call, so the tab name and flag of one post are never
        // shared with another.
        TabEvent tabEvent = new TabEvent();
        tabEvent.setTab(str);
        tabEvent.setVisible(isShow);
        EventBus.getDefault().post(tabEvent);
    }

    /**
     * Horizontal news cards. The card size depends on how many records the list holds.
     */
    public class NewsAdapter extends BaseQuickAdapter<NewsDataBean.RecordsBean, BaseViewHolder> {

        public NewsAdapter(List<NewsDataBean.RecordsBean> list) {
            super(R.layout.item_home_news_layout, list);
        }

        @Override
        public void convert(BaseViewHolder helper, final NewsDataBean.RecordsBean bean) {
            // Registers the card container as a child-click target so the outer
            // OnItemChildClickListener receives the tap.
            helper.addOnClickListener(R.id.rcv_show_data);
            LinearLayout layout = helper.getView(R.id.rcv_show_data);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
            // A lone record fills the width at dp_245 high with a dp_15 right margin. Two or more
            // get fixed dp_210 × dp_149 cards for sideways scrolling. The params object is edited
            // in place and then reapplied.
            if (getData().size() == 1) {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_245);
                params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_15);
            } else {
                params.width = mContext.getResources().getDimensionPixelSize(R.dimen.dp_210);
                params.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_149);
            }
            layout.setLayoutParams(params);
            helper.setText(R.id.tv_title, bean.getArtTitle());
            // Starts from the raw string. If parsing fails, including on a null time, the
            // exception is printed and the raw value is shown unchanged. Otherwise the date is
            // rewritten with dots instead of dashes.
            String time = bean.getIssuedTime();
            try {
                Date date = com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("yyyy-MM-dd HH:mm:ss").parse(bean.getIssuedTime());
                time = com.blankj.utilcode.util.TimeUtils.getSafeDateFormat("yyyy.MM.dd HH:mm:ss").format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            helper.setText(R.id.home_time_tv, time);
            CustomRoundedImageView imageView = helper.getView(R.id.home_image_view);
            // One drawable serves as both placeholder and error image, so a slow or broken cover
            // looks the same as an empty one.
            RequestOptions options = new RequestOptions().error(R.drawable.banner_default).placeholder(R.drawable.banner_default);
            Glide.with(mContext).load(bean.getCoverImage()).apply(options).into(imageView);
            final CustomRoundedImageView backImageView = helper.getView(R.id.back_image_view);
            // 尺寸未测量时等布局完成后再加载背景图
            if (backImageView.getMeasuredWidth() == 0 && backImageView.getMeasuredHeight() == 0) {
                // The crop needs the view's real pixel size, which is zero before layout. The
                // blurred background is therefore requested from a layout-change listener, and
                // only when both measured dimensions are still zero.
                backImageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        try {
                            // Removed first so later layout passes do not queue repeated image
                            // loads.
                            backImageView.removeOnLayoutChangeListener(this);
                            // Blurs with radius 25 at sampling 3, then crops to the view's current
                            // width and height, keeping the bottom of the image.
                            MultiTransformation multi = new MultiTransformation<>(
                                    new BlurTransformation(25, 3),
                                    new CropTransformation(backImageView.getWidth(), backImageView.getHeight(), CropTransformation.CropType.BOTTOM));
                            Glide.with(mContext).load(bean.getCoverImage()).apply(RequestOptions.bitmapTransform(multi)).into(backImageView);
                        } catch (Exception e) {
                            Logger.error(logTag, "====>onLayoutChange Exception:" + e.getMessage());
                        }
                    }
                });

            }
        }
    }

    /**
     * Vertical brand-news rows with a divider between rows.
     */
    public class BrandNewsAdapter extends BaseQuickAdapter<NewsDataBean.RecordsBean, BaseViewHolder> {

        public BrandNewsAdapter(List<NewsDataBean.RecordsBean> list) {
            super(R.layout.item_home_brand_news_layout, list);
        }

        @Override
        public void convert(BaseViewHolder helper, NewsDataBean.RecordsBean item) {
            helper.addOnClickListener(R.id.rcv_show_data);
            // Hides the divider under the last row only. For example, with three records, position
            // 2 hides it and positions 0 and 1 show it. No header is added to this adapter here,
            // so adapter position matches the data index.
            if (helper.getAdapterPosition() == getData().size() - 1) {
                helper.setVisible(R.id.line_view, false);
            } else {
                helper.setVisible(R.id.line_view, true);
            }
            helper.setText(R.id.tv_title, item.getArtTitle());
            // The issued time is shown as received, without the reformatting NewsAdapter applies.
            helper.setText(R.id.home_time_tv, item.getIssuedTime());
            CustomRoundedImageView imageView = helper.getView(R.id.home_image_view);
            RequestOptions options = new RequestOptions().error(R.drawable.banner_default).placeholder(R.drawable.banner_default);
            Glide.with(mContext).load(item.getCoverImage()).apply(options).into(imageView);
        }
    }

    public final void loadNewsList(final int source, final List<NewsDataBean.RecordsBean> list, BaseQuickAdapter adapter, BaseViewHolder helper) {
        // Source 1 maps to the News tab and any other value to BrandInformation. Only sources 1
        // and 3 add their type and column filters; other values send just the channel and page
        // size.
        final String tabName = source == 1 ? "News" : "BrandInformation";
        try {
            Map<String, Object> params = new HashMap<>();
            if (source == 1) {//新闻
                params.put("artType", 1);
                params.put("columnId", "lm009");
            } else if (source == 3) {//品牌资讯
                params.put("artType", 3);
                params.put("columnId", "lm001");
            }
            params.put("channelId", "qd003");
            // Asks for up to ten records, but the card shows at most three and uses the count only
            // to decide on the "more" button.
            params.put("size", "10");
            ApiRequest request = ApiHelper.buildRequest("/api/app/news/list", params);
            Logger.info(logTag, "===========getNewsList请求：" + request.url + "  参数：" + request.body);
            App.getHttpClient().post(request.url, request.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.info(logTag, "===========getNewsList请求onSuccess：" + content);
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    if (response.isSuccess()) {
                        NewsDataBean bean = NewsDataBean.objectFromData(response.getDataObject().toString());
                        // Re-set on every successful response, so the button opens this response's
                        // list URL.
                        helper.getView(R.id.home_more_btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                WebParamsBean webParamsBean = new WebParamsBean();
                                webParamsBean.setUrl(bean.getDatanUrl());
                                webParamsBean.setShowTitle(true);
                                AppNavigator.openWebPageFromNav(webParamsBean);
                            }
                        });
                        // An empty or missing record list hides the whole card rather than showing
                        // an empty strip.
                        if (bean.getRecords() == null || bean.getRecords().isEmpty()) {
                            helper.setGone(R.id.rcv_show_data, false);
                        } else {
                            // Clears and refills the same list object the adapter and the click
                            // listener hold, so positions in the listener match what is displayed.
                            // For example, seven records give three rows and a visible "more"
                            // button.
                            list.clear();
                            if (bean.getRecords().size() > 3) {
                                helper.setGone(R.id.home_more_btn, true);
                                list.addAll(bean.getRecords().subList(0, 3));
                            } else {
                                helper.setGone(R.id.home_more_btn, false);
                                list.addAll(bean.getRecords());
                            }
                            adapter.setNewData(list);
                            helper.setGone(R.id.rcv_show_data, true);
                        }
                    } else {
                        helper.setGone(R.id.rcv_show_data, false);
                    }
                    // Success, empty and error responses all end the News or BrandInformation
                    // tab's loading state here.
                    postTabVisibility(tabName, true);
                }

                @Override
                public void onFailure(Throwable enx, String errorMsg) {
                    // Network failure and the outer catch both hide the card and still post true,
                    // so the tab never stays in the loading state.
                    helper.setGone(R.id.rcv_show_data, false);
                    postTabVisibility(tabName, true);
                    Logger.info(logTag, "===========getNewsList请求onFailure：" + enx.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            helper.setGone(R.id.rcv_show_data, false);
            postTabVisibility(tabName, true);
            Logger.error(logTag, "===========getNewsList请求异常：" + e.getMessage());
        }
    }

    /**
     * The rank request sends an empty parameter map. The callback keeps at most five records (for
     * example, eight become five) and then calls bindRank on every outcome.
     */
    public final void loadTeamTaskRankingList(String t1, String t2, BaseViewHolder helper) {
        teamTaskList.clear();
        teamTaskUrl = "";
        try {
            Map<String, Object> params = new HashMap<>();
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/personal/teamTaskRankingList", params);
            Logger.info(logTag, "===========getTeamTaskRankingList请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.info(logTag, "===========getTeamTaskRankingList请求onSuccess：" + content);
                    ApiResponse response = ResponseParser.parseObjectResponse(content);
                    if (response.isSuccess()) {
                        TeamTaskRankingDataBean bean = TeamTaskRankingDataBean.objectFromData(response.getDataObject().toString());
                        teamTaskUrl = bean.getDataUrl();
                        List<TeamTaskRankingDataBean.RecordsBean> list = bean.getRecords();
                        if (list != null && !list.isEmpty()) {
                            if (list.size() > 5) {
                                teamTaskList.addAll(list.subList(0, 5));
                            } else {
                                teamTaskList.addAll(list);
                            }
                        }
                    }
                    teamTaskLoaded = true;
                    bindRank(helper);
                }

                @Override
                public void onFailure(Throwable enx, String errorMsg) {
                    Logger.info(logTag, "===========getTeamTaskRankingList请求onFailure：" + enx.getMessage());
                    teamTaskLoaded = true;
                    bindRank(helper);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "===========getTeamTaskRankingList请求异常：" + e.getMessage());
            teamTaskLoaded = true;
            bindRank(helper);
        }
    }

    /**
     * The card is shown first and hidden again below if there is nothing to list. Any exception in
     * the method, such as from a null bean, hides the card.
     */
    public final void bindInformation(BaseViewHolder helper, InformationDataBean bean) {
        try {
            helper.setGone(R.id.rcv_show_data, true);
            int unRead = 0;
            // Read in its own try so a failed count read leaves the badge count at 0 instead of
            // aborting the bind.
            try {
                unRead = bean.getNoReadCount();
            } catch (Exception ignored) {
            }
            // Badge text and padding shrink as the number grows: 1–9 gets dp_4 padding, 10–99 gets
            // dp_2, and above 99 shows "99+" with dp_1. For example, 150 displays "99+".
            if (unRead > 0) {
                int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_4);
                if (unRead > 9) {
                    padding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_2);
                }
                if (unRead > 99) {
                    padding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_1);
                    helper.setText(R.id.tv_message_count, "99+");
                } else {
                    helper.setText(R.id.tv_message_count, String.valueOf(unRead));
                }
                helper.getView(R.id.tv_message_count).setPadding(padding, 0, padding, 0);
                helper.setVisible(R.id.tv_message_count, true);
            } else {
                helper.setVisible(R.id.tv_message_count, false);
            }
            // The message icon opens the page at ApiHelper.taskUrl, whatever records are listed.
            helper.getView(R.id.icon_message).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebParamsBean webParamsBean = new WebParamsBean();
                    webParamsBean.setShowTitle(true);
                    webParamsBean.setUrl(ApiHelper.taskUrl);
                    AppNavigator.openWebPageFromNav(webParamsBean);
                }
            });
            if (bean.getRecords() == null || bean.getRecords().isEmpty()) {
                helper.setGone(R.id.rcv_show_data, false);
            } else {
                final List<InformationDataBean.RecordsBean> items = bean.getRecords();
                LinearLayout layout = helper.getView(R.id.rcv_show_data);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
                // The visible window grows with the record count: 1 → dp_48, 2 → dp_70, and 3 or
                // more → dp_92. Longer lists scroll inside the three-row window.
                if (items.size() == 1) {
                    params.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_48);
                } else if (items.size() == 2) {
                    params.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_70);
                } else {
                    params.height = mContext.getResources().getDimensionPixelSize(R.dimen.dp_92);
                }
                layout.setLayoutParams(params);
                RecyclerView rv = helper.getView(R.id.home_recycler_view);
                rv.setLayoutManager(new LinearLayoutManager(mContext));//设置线性布局管理器
                BaseQuickAdapter<InformationDataBean.RecordsBean, BaseViewHolder> adapter = new InformationAdapter(items);
                // Two record kinds post a GoToAppArgs event ("mine-card" or "mine") and call
                // getInformation(true). Others open the record's jump target in H5WebActivity for
                // a result and call getInformation(true) when it returns. The cast requires
                // mContext to be an Activity.
                adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        InformationDataBean.RecordsBean item = items.get(position);
                        GoToAppPagePlugin.GoToAppArgs plugArgs = new GoToAppPagePlugin.GoToAppArgs();
                        if (item.isToMineBusiness()) {
                            plugArgs.setGotoType("mine-card");
                            EventBus.getDefault().post(plugArgs);
                            CacheCleaner.getInformation(true);
                        } else if (item.isToMine()) {
                            plugArgs.setGotoType("mine");
                            EventBus.getDefault().post(plugArgs);
                            CacheCleaner.getInformation(true);
                        } else {
                            WebParamsBean webParamsBean = new WebParamsBean();
                            webParamsBean.setShowTitle(true);
                            webParamsBean.setUrl(item.getJumpBasis());
                            Intent intent = new Intent(mContext, H5WebActivity.class);
                            intent.putExtra("webParamsBean", webParamsBean);
                            new ActivityResultHelper((Activity) mContext).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int resultCode, Intent data) {
                                    CacheCleaner.getInformation(true);
                                }
                            });
                        }
                        // Runs right after dispatch in every branch, without waiting for the
                        // opened page to return.
                        markInformationRead(items.get(position).getId());
                    }
                });
                rv.setAdapter(adapter);
            }
        } catch (Exception ex) {
            helper.setGone(R.id.rcv_show_data, false);
        }
    }

    public final void bindRank(BaseViewHolder helper) {
        // Returns without binding only while both rank gates are false.
        if (!teamTaskLoaded && !rankReady) {
            return;
        }
        final List<String> titles = new ArrayList<>();
        titles.add("任务排名(当前)");
        ArrayList<TeamTaskRankingDataBean.RecordsBean> performanceList = new ArrayList<>();

        // No records hides the card and ends the Rank tab's loading state. If there is data but
        // the host fragment is detached, it returns without binding or posting, because the pages
        // need the fragment's child fragment manager.
        if (teamTaskList.isEmpty() && performanceList.isEmpty()) {
            helper.setGone(R.id.rcv_show_data, false);
            postTabVisibility("Rank", true);
            return;
        } else {
            if (!parentFragment.isAdded()) {
                return;
            }
            helper.setGone(R.id.rcv_show_data, true);
        }
        MagicIndicator magicIndicator = helper.getView(R.id.home_indicator);
        NoScrollViewPager viewPager = helper.getView(R.id.home_view_pager);
        // Gives each pager a non-zero id derived from its row (row 0 → id 1), so the pagers of
        // different cards in this list do not share the id their fragment pages are attached to.
        viewPager.setId(helper.getAdapterPosition() + 1);

        // Old navigator and adapter are detached before rebuilding, so a rebind replaces the pages
        // instead of mixing old and new ones.
        magicIndicator.setNavigator(null);
        viewPager.setAdapter(null);
        TabFragmentAdapter adapter = new TabFragmentAdapter<>(parentFragment.getChildFragmentManager());
        for (int i = 0; i < titles.size(); i++) {
            String item = titles.get(i);
            if (TextUtils.equals(titles.get(i), "任务排名(当前)")) {
                adapter.addFragment(PaiHangBangFragment.newInstance(i, item, teamTaskList));
            } else if (TextUtils.equals(titles.get(i), "业绩排名(近1月)")) {
                adapter.addFragment(PaiHangBangFragment.newInstance(i, item, performanceList));
            }
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) magicIndicator.getLayoutParams();
        // One title hides the divider and pushes the indicator in with a dp_170 right margin;
        // several titles show the divider and use dp_40.
        if (titles.size() == 1) {
            helper.setGone(R.id.home_line_view, false);
            params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_170);
        } else {
            helper.setGone(R.id.home_line_view, true);
            params.rightMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp_40);
        }
        magicIndicator.setLayoutParams(params);

        // Keeps every page alive, so switching tabs does not recreate ranking fragments.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        // On page 0 it shows img_pre and hides img_next; on any later page it does the reverse.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    helper.setGone(R.id.img_pre, true);
                    helper.setGone(R.id.img_next, false);
                } else {
                    helper.setGone(R.id.img_pre, false);
                    helper.setGone(R.id.img_next, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });

        // The listener looks up the current page's title when tapped and opens teamTaskUrl for the
        // task-ranking page.
        helper.getView(R.id.home_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals("任务排名(当前)", titles.get(viewPager.getCurrentItem()))) {
                    WebParamsBean webParamsBean = new WebParamsBean();
                    webParamsBean.setShowTitle(true);
                    webParamsBean.setUrl(teamTaskUrl);
                    AppNavigator.openWebPageFromNav(webParamsBean);
                } else if (TextUtils.equals("业绩排名(近1月)", titles.get(viewPager.getCurrentItem()))) {
                }
            }
        });

        //初始化
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles evenly across the indicator width. bindTask turns it off
        // so its titles size to their text.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.item_magic_title_layout, null);
                final TextView titleText = view.findViewById(R.id.tv_title);
                titleText.setText(titles.get(index));
                titleView.setContentView(view);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected titles turn dark (#333333) and deselected titles grey
                        // (#999999). With no indicator drawn, this color change is the only
                        // selection cue.
                        titleText.setTextColor(Color.parseColor("#333333"));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#999999"));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // 点击事件
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null draws no underline under the titles.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator so its title states
        // follow swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
        // Ends the Rank tab's loading state once the pager is built.
        postTabVisibility("Rank", true);
    }

    public final void bindTask(BaseViewHolder helper) {
        // Returns until all four task loads have reported, so the card is built once, after the
        // last one finishes.
        if (!merchantLoaded || !genJinLoaded || !workOrderLoaded || !acceptanceLoaded) {
            return;
        }

        // 没有数据时隐藏卡片
        if (merchantList.isEmpty() && genJinList.isEmpty() && workOrderList.isEmpty() && acceptanceScoreList.isEmpty()) {
            helper.setGone(R.id.rcv_show_data, false);
            postTabVisibility("Task", true);
            return;
        } else {
            // Data exists but the host fragment is detached: it returns without building pages or
            // posting, because the child fragment manager is not usable then.
            if (!parentFragment.isAdded()) {
                return;
            }
            helper.setGone(R.id.rcv_show_data, true);
        }

        MagicIndicator magicIndicator = helper.getView(R.id.home_indicator);
        NoScrollWrapViewPager viewPager = helper.getView(R.id.home_wrap_view_pager);
        // Same row-derived non-zero id scheme as the rank pager, so the task and rank pagers in
        // this list stay distinct.
        viewPager.setId(helper.getAdapterPosition() + 1);
        magicIndicator.setNavigator(null);

        final TabFragmentAdapter adapter = new TabFragmentAdapter<>(parentFragment.getChildFragmentManager());
        final List<String> titles = new ArrayList<>();
        // Tabs keep a fixed order (merchants, work orders, acceptance, follow-up) and include only
        // sections with records. For example, if only work orders and follow-ups have data, there
        // are two tabs and work orders is page 0.
        if (!merchantList.isEmpty()) {
            titles.add("招商任务");
        }

        if (!workOrderList.isEmpty()) {
            titles.add("工单任务");
        }

        if (!acceptanceScoreList.isEmpty()) {
            titles.add("待办任务");
        }

        if (!genJinList.isEmpty()) {
            titles.add("客户跟进");
        }

        // A single section swaps the tab strip for a plain title row showing that section's name.
        if (titles.size() == 1) {
            helper.setGone(R.id.ll_single_title, true);
            helper.setText(R.id.tv_title, titles.get(0));
            helper.setGone(R.id.home_indicator, false);
        } else {
            helper.setGone(R.id.ll_single_title, false);
            helper.setGone(R.id.home_indicator, true);
        }
        // Each page receives this adapter, the pager, its index, its title and the section's
        // shared list. For page 0 only, the "more" button is set from that section's flag, because
        // no page-change event fires for the initial page.
        for (int i = 0; i < titles.size(); i++) {
            String tabTitle = titles.get(i);
            if (TextUtils.equals(titles.get(i), "招商任务")) {
                adapter.addFragment(TaskFragment.newInstance(this, viewPager, i, tabTitle, merchantList));
                if (i == 0) {
                    helper.setGone(R.id.home_more_btn, showMoreMerchant);
                }
            } else if (TextUtils.equals(titles.get(i), "工单任务")) {
                adapter.addFragment(TaskFragment.newInstance(this, viewPager, i, tabTitle, workOrderList));
                if (i == 0) {
                    helper.setGone(R.id.home_more_btn, showMoreWorkOrder);
                }
            } else if (TextUtils.equals(titles.get(i), "待办任务")) {
                adapter.addFragment(TaskFragment.newInstance(this, viewPager, i, tabTitle, acceptanceScoreList));
                if (i == 0) {
                    helper.setGone(R.id.home_more_btn, showMoreAcceptance);
                }
            } else if (TextUtils.equals(titles.get(i), "客户跟进")) {
                adapter.addFragment(TaskFragment.newInstance(this, viewPager, i, tabTitle, genJinList));
                if (i == 0) {
                    helper.setGone(R.id.home_more_btn, showMoreGenJin);
                }
            }
        }
        // Keeps all task pages alive, the same as in the rank card.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(adapter);
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The wrap pager resizes to the selected page's height, and the "more" button
                // follows the selected section's flag.
                viewPager.resetHeight(position);
                if (TextUtils.equals("招商任务", titles.get(position))) {
                    helper.setGone(R.id.home_more_btn, showMoreMerchant);
                } else if (TextUtils.equals("工单任务", titles.get(position))) {
                    helper.setGone(R.id.home_more_btn, showMoreWorkOrder);
                } else if (TextUtils.equals("待办任务", titles.get(position))) {
                    helper.setGone(R.id.home_more_btn, showMoreAcceptance);
                } else if (TextUtils.equals("客户跟进", titles.get(position))) {
                    helper.setGone(R.id.home_more_btn, showMoreGenJin);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

        });

        // Reads the current title when tapped. Merchants, work orders and acceptance open their
        // stored URL for a result and, on return, ask the current TaskFragment to reload its list.
        // Follow-ups instead post a TabSelectEvent to switch the main screen's tab.
        helper.getView(R.id.home_more_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.equals("招商任务", titles.get(viewPager.getCurrentItem()))) {
                    WebParamsBean webParamsBean = new WebParamsBean();
                    webParamsBean.setShowTitle(true);
                    webParamsBean.setUrl(merchantMoreUrl);
                    Intent intent = new Intent(mContext, H5WebActivity.class);
                    intent.putExtra("webParamsBean", webParamsBean);
                    new ActivityResultHelper((Activity) mContext).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            ((TaskFragment) adapter.getCurrentFragment()).loadMerchantList();
                        }
                    });
                } else if (TextUtils.equals("工单任务", titles.get(viewPager.getCurrentItem()))) {
                    WebParamsBean webParamsBean = new WebParamsBean();
                    webParamsBean.setShowTitle(true);
                    webParamsBean.setUrl(workOrderUrl);
                    Intent intent = new Intent(mContext, H5WebActivity.class);
                    intent.putExtra("webParamsBean", webParamsBean);
                    new ActivityResultHelper((Activity) mContext).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            ((TaskFragment) adapter.getCurrentFragment()).loadWorkOrderList();
                        }
                    });
                } else if (TextUtils.equals("待办任务", titles.get(viewPager.getCurrentItem()))) {
                    WebParamsBean webParamsBean = new WebParamsBean();
                    webParamsBean.setShowTitle(true);
                    webParamsBean.setUrl(acceptanceScoreUrl);
                    Intent intent = new Intent(mContext, H5WebActivity.class);
                    intent.putExtra("webParamsBean", webParamsBean);
                    new ActivityResultHelper((Activity) mContext).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            ((TaskFragment) adapter.getCurrentFragment()).loadAcceptanceScoreList();
                        }
                    });
                } else if (TextUtils.equals("客户跟进", titles.get(viewPager.getCurrentItem()))) {
                    MainActivity.TabSelectEvent tabEvent = new MainActivity.TabSelectEvent();
                    tabEvent.setTabTitle("客户");
                    EventBus.getDefault().post(tabEvent);
                }
            }
        });

        //初始化
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Titles are sized to their text rather than sharing the width equally, as in the rank
        // card.
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView titleView = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context).inflate(R.layout.item_magic_title_image_layout, null);
                final TextView titleText = view.findViewById(R.id.tv_title);
                final ImageView titleMark = view.findViewById(R.id.img_title);
                titleText.setText(titles.get(index));
                titleView.setContentView(view);
                titleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // A selected title shows its marker image and turns bold and dark. A
                        // deselected one hides the marker (INVISIBLE, so the layout keeps its
                        // space) and returns to normal grey text.
                        titleMark.setVisibility(View.VISIBLE);
                        titleText.setTextColor(Color.parseColor("#333333"));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleMark.setVisibility(View.INVISIBLE);
                        titleText.setTextColor(Color.parseColor("#999999"));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // 点击事件
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);
        // Sizes the pager for page 0 directly rather than relying on onPageSelected when page 0 is
        // selected.
        viewPager.resetHeight(0);
        // Ends the Task tab's loading state after the card is fully built.
        postTabVisibility("Task", true);
    }


    /**
     * The "more" click listener reads these URL fields when tapped, so a new value takes effect on
     * the next tap without rebinding.
     */
    public void setWorkOrderUrl(String workOrderUrl) {
        this.workOrderUrl = workOrderUrl;
    }

    public void setMerchantMoreUrl(String merchantMoreUrl) {
        this.merchantMoreUrl = merchantMoreUrl;
    }

    public void setAcceptanceScoreUrl(String acceptanceScoreUrl) {
        this.acceptanceScoreUrl = acceptanceScoreUrl;
    }

    /**
     * Stores the flag, then finds each "task" row (offset by the header count) and shows or hides
     * its "more" button directly, without rebinding. If the row is not laid out, the lookup
     * returns null and the resulting exception is logged.
     */
    public void setShowMoreAcceptance(boolean showMoreAcceptance) {
        this.showMoreAcceptance = showMoreAcceptance;
        try {
            for (int i = 0; i < getData().size(); i++) {
                if ("task".equals(getData().get(i))) {
                    LinearLayout linearLayout = (LinearLayout) getViewByPosition(recyclerView, getHeaderLayoutCount() + i, R.id.home_more_btn);
                    linearLayout.setVisibility(this.showMoreAcceptance ? View.VISIBLE : View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, "======setShowMoreAcceptanceScore Exception:" + e.getMessage());
        }
    }

    /**
     * Same direct update of the task card's "more" button, driven by the follow-up flag.
     */
    public void setShowMoreGenJin(boolean showMoreGenJin) {
        this.showMoreGenJin = showMoreGenJin;
        try {
            for (int i = 0; i < getData().size(); i++) {
                if ("task".equals(getData().get(i))) {
                    LinearLayout linearLayout = (LinearLayout) getViewByPosition(recyclerView, getHeaderLayoutCount() + i, R.id.home_more_btn);
                    linearLayout.setVisibility(this.showMoreGenJin ? View.VISIBLE : View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, "======setShowMoreGen Exception:" + e.getMessage());
        }
    }

    /**
     * Same direct update of the task card's "more" button, driven by the work-order flag.
     */
    public void setShowMoreWorkOrder(boolean showMoreWorkOrder) {
        this.showMoreWorkOrder = showMoreWorkOrder;
        try {
            for (int i = 0; i < getData().size(); i++) {
                if ("task".equals(getData().get(i))) {
                    LinearLayout linearLayout = (LinearLayout) getViewByPosition(recyclerView, getHeaderLayoutCount() + i, R.id.home_more_btn);
                    linearLayout.setVisibility(this.showMoreWorkOrder ? View.VISIBLE : View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.error(logTag, "======setShowMoreWorkOrder Exception:" + e.getMessage());
        }
    }

    /**
     * Uses the list passed in rather than the field. It casts the information card's inner list to
     * AutoScrollRecyclerView and starts it; a row that is off screen is skipped by the null check.
     */
    public void startInformationAutoScroll(RecyclerView recyclerView) {
        for (int i = 0; i < getData().size(); i++) {
            if ("information".equals(getData().get(i))) {
                try {
                    final AutoScrollRecyclerView scrollRecyclerView = (AutoScrollRecyclerView) getViewByPosition(recyclerView, getHeaderLayoutCount() + i, R.id.home_recycler_view);
                    if (scrollRecyclerView != null) {
                        scrollRecyclerView.startAuto();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Counterpart of startInformationAutoScroll; it stops the same inner list.
     */
    public void stopInformationAutoScroll(RecyclerView recyclerView) {
        for (int i = 0; i < getData().size(); i++) {
            if ("information".equals(getData().get(i))) {
                try {
                    final AutoScrollRecyclerView scrollRecyclerView = (AutoScrollRecyclerView) getViewByPosition(recyclerView, getHeaderLayoutCount() + i, R.id.home_recycler_view);
                    if (scrollRecyclerView != null) {
                        scrollRecyclerView.stopAuto();
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Rebinding runs convert case 1 again, which re-reads the cached information data and redraws
     * the badge and list.
     */
    public void refreshInformation() {
        try {
            for (int i = 0; i < getData().size(); i++) {
                if ("information".equals(getData().get(i))) {
                    notifyItemChanged(getHeaderLayoutCount() + i);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Rebinding the task row runs convert case 3 again, which resets the four gates and repeats
     * every permitted section request.
     */
    public void onTaskListEmpty() {
        try {
            for (int i = 0; i < getData().size(); i++) {
                if ("task".equals(getData().get(i))) {
                    notifyItemChanged(getHeaderLayoutCount() + i);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Carries a card's tab name and whether its load has finished. getTabName and isLoaded are the
     * read side for EventBus subscribers.
     */
    public static class TabEvent {
        public String tab;
        public boolean visible;

        public String getTabName() {
            return tab;
        }

        public boolean isLoaded() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }

        public void setTab(String tab) {
            this.tab = tab;
        }
    }

    /**
     * Sends the single id under "ids". The responses are only logged, so the information card is
     * not updated from this call.
     */
    public final void markInformationRead(String informationId) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("ids", informationId);
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/information/read", params);
            Logger.info(logTag, "===========messageRead请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.info(logTag, "===========messageRead请求onSuccess：" + content);
                }

                @Override
                public void onFailure(Throwable enx, String errorMsg) {
                    Logger.info(logTag, "===========messageRead请求onFailure：" + enx.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(logTag, "===========messageRead请求异常：" + e.getMessage());
        }
    }
}
