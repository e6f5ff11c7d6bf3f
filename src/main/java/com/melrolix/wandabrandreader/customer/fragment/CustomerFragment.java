/*
 * Shows a paged list of customers with pull-to-refresh, load-more, and filters chosen in
 * bottom-sheet dialogs or received as search conditions over EventBus. Dialogs and event handlers
 * write shared query fields (intention, custNode, effectFlag, customerSource, hasCalendar, the
 * time ranges, eventParams), set pageNum back to 1 and call loadCustomerList, which rebuilds the
 * whole request from those fields. Each list response goes through onListLoaded for refresh,
 * footer and paging state, then through updateEmptyView for the empty and loading overlays.
 * loadOptList fills the filter option lists in place, so they stay the same objects the dialog
 * adapters were built over. EventBus registration in initView is paired with unregistration in
 * onDestroyView.
 */
package com.melrolix.wandabrandreader.customer.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import adapter.CustomerAdapter;
import adapter.FilterAdapter;
import app.analytics.SensorsDataManager;
import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;
import app.fragment.BaseFragment;
import event.NavigateGoBackPlugin;
import event.RefreshAppPagePlugin;
import http.HttpCallback;
import listener.DialogActionListener;
import route.AppNavigator;
import app.logging.Logger;
import utils.ToastUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.customer.bean.CustomerDataBean;
import com.melrolix.wandabrandreader.customer.bean.OptDataBean;
import com.melrolix.wandabrandreader.customer.view.DatePickerActivity;
import com.melrolix.wandabrandreader.dialog.BaseDialog;
import com.melrolix.wandabrandreader.dialog.CustomDialogManager;
import com.melrolix.wandabrandreader.dialog.action.SimpleDialog;
import com.melrolix.wandabrandreader.utils.UIUtils;
import com.melrolix.wandabrandreader.web.H5WebView;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Public fields hold both the bound views and the current query state. loadCustomerList reads the
 * query fields on every request, so setting a filter field without reloading leaves the list
 * showing the old query until the next refresh or filter change.
 */
public class CustomerFragment extends BaseFragment {
    public static String TAG = CustomerFragment.class.getSimpleName();
    public View statusBarView;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public CustomerAdapter customerAdapter;
    /**
     * Backing list handed to CustomerAdapter in initView. It is only ever cleared and appended in
     * place, never reassigned, so the adapter keeps rendering this same instance. Every row click
     * reads from it by adapter position.
     */
    public List<CustomerDataBean.RecordsBean> customerList = new ArrayList<>();
    /**
     * 1-based page index sent as "current". Load-more increments it before requesting.
     * onListLoaded decrements it again when a load-more fails or returns no records, so it points
     * back at the last page that produced rows. Response callbacks also compare against it to drop
     * stale replies.
     */
    public int pageNum = 1;
    public LinearLayout containerLayout;
    //搜索
    public TextView searchText;
    /**
     * addCustomerUrl, searchUrl and manageUrl are taken from the first successful list response
     * and never overwritten afterwards. Until then they are null, and the header taps pass that
     * null to the web page navigator.
     */
    public String addCustomerUrl;
    public String searchUrl;
    public String manageUrl;
    public TextView manageText;
    public ImageView clearSearchIcon;
    public LinearLayout intentionLayout;
    public LinearLayout tradeNodeLayout;
    public LinearLayout statusLayout;
    public LinearLayout filterLayout;
    public TextView intentionText;
    public TextView tradeNodeText;
    public TextView statusText;
    public TextView filterText;
    //空视图
    public RelativeLayout emptyLayout;
    public ImageView emptyImage;
    public TextView emptyTitle;
    public TextView emptyMessage;
    public TextView emptyActionText;
    /**
     * Spinner image that loadCustomerList shows only when neither pull-to-refresh nor load-more is
     * already animating. updateEmptyView hides it after every finished request.
     */
    public ImageView loadingImage;
    /**
     * Single footer view inflated in initView and reused. onListLoaded or checkNotFullScreen shows
     * its title_bar_text child and attaches it when the list has reached its end; a first page
     * with data hides that text and the footer is removed.
     */
    public View footerView;
    public ImageView addCustomerIcon;
    public static CustomerFragment newInstance() {
        return new CustomerFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer;
    }

    @Override
    public void initView(View mRootView) {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        statusBarView = mRootView.findViewById(R.id.view_status_bar);
        refreshLayout = mRootView.findViewById(R.id.refreshLayout);
        recyclerView = mRootView.findViewById(R.id.recyclerView);
        containerLayout = mRootView.findViewById(R.id.layout_container);
        searchText = mRootView.findViewById(R.id.tv_search);
        manageText = mRootView.findViewById(R.id.tv_manage);
        clearSearchIcon = mRootView.findViewById(R.id.iv_clear_search);
        intentionLayout = mRootView.findViewById(R.id.layout_intention);
        tradeNodeLayout = mRootView.findViewById(R.id.layout_trade_node);
        statusLayout = mRootView.findViewById(R.id.layout_status);
        filterLayout = mRootView.findViewById(R.id.layout_filter);
        intentionText = mRootView.findViewById(R.id.tv_intention);
        tradeNodeText = mRootView.findViewById(R.id.tv_trade_node);
        statusText = mRootView.findViewById(R.id.tv_status);
        filterText = mRootView.findViewById(R.id.tv_filter);

        emptyLayout = mRootView.findViewById(R.id.error_container);
        emptyImage = mRootView.findViewById(R.id.empty_img);
        emptyTitle = mRootView.findViewById(R.id.empty_title_text);
        emptyMessage = mRootView.findViewById(R.id.empty_msg_text);
        emptyActionText = mRootView.findViewById(R.id.empty_action_text);
        loadingImage = mRootView.findViewById(R.id.loading_img);
        // Glide drives the animated loading drawable and ties the request to this fragment's
        // lifecycle, so the animation stops with the fragment.
        Glide.with(this).load(R.drawable.white_loading).into(loadingImage);

        addCustomerIcon = mRootView.findViewById(R.id.iv_add);
        //使头部高度跟手机状态栏一样
        statusBarView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.getStatusBarHeight(getActivity())));

        // Inflated with a null parent, so the footer root's layout_ attributes only take effect
        // once the adapter attaches it to the list.
        footerView = getLayoutInflater().inflate(R.layout.layout_refresh_item_footer, null);
        //上拉加载属性设置
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // Increments first, so loadCustomerList asks for the next page. Example: pageNum 2
                // becomes 3; if page 3 comes back empty, onListLoaded(0) sets it back to 2 and
                // disables load-more. If page 3 fails, onListLoaded(-1) sets it back to 2 and the
                // next pull asks for 3 again.
                pageNum++;
                loadCustomerList();
            }

            @Override
            public void onRefresh(RefreshLayout layout) {
                // Pull-to-refresh restarts from page 1. Option lists are refetched only when all
                // five are still empty, which happens when the earlier loadOptList failed or got
                // nothing. A successful option load is therefore not repeated on each refresh.
                pageNum = 1;
                if (intentionList.isEmpty() && tradeNodeList.isEmpty() && customerSourceList.isEmpty()
                        && calendarList.isEmpty() && effectList.isEmpty()) {
                    loadOptList();
                }
                loadCustomerList();
            }
        });
        // Adapter built over customerList; row children report taps through the item-child
        // listener below, which switches on the tapped view's id.
        customerAdapter = new CustomerAdapter(customerList);
        customerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Each case that tracks analytics fills this map with the page title and the
                // tapped customer's id before sending its own event name.
                Map<String, Object> trackParams = new HashMap<>();
                switch (view.getId()) {
                    // The swipe menu's right action toggles the customer's effect flag. The row's
                    // swipe layout is looked up so confirmEffectChange or requestEffectChange can
                    // close the menu (resetStatus) when the user cancels or the request ends. The
                    // row's current flag decides which direction the toggle goes.
                    case R.id.right:
                        EasySwipeMenuLayout easySwipeMenuLayout = (EasySwipeMenuLayout) customerAdapter.getViewByPosition(recyclerView, position, R.id.se);
                        confirmEffectChange(position, customerList.get(position).getEffectFlag(),
                                customerList.get(position).getId(), easySwipeMenuLayout);
                        break;
                    // Row body tap: tracks the click, then opens the customer's detail URL in a
                    // new web window. A null URL is replaced with an empty string rather than
                    // skipping the navigation. The note, calendar and service cases below follow
                    // the same pattern with their own URL fields.
                    case R.id.layout_customer:
                        trackParams.put("$title", "客户列表");
                        trackParams.put("customer_id", customerList.get(position).getId());
                        SensorsDataManager.track2("APP_CLK_CUST", trackParams);
                        WebParamsBean webParamsBean = new WebParamsBean();
                        webParamsBean.setNewWindow(true);
                        webParamsBean.setUrl(customerList.get(position).getDetailUrl() != null ? customerList.get(position).getDetailUrl() : "");
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    case R.id.layout_add_note:
                        trackParams.put("$title", "客户列表");
                        trackParams.put("customer_id", customerList.get(position).getId());
                        SensorsDataManager.track2("APP_CLK_CUST_BOOK", trackParams);
                        //笔记
                        webParamsBean = new WebParamsBean();
                        webParamsBean.setNewWindow(true);
                        webParamsBean.setUrl(customerList.get(position).getAddNotepadUrl() != null ? customerList.get(position).getAddNotepadUrl() : "");
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    // The call layout and the call icon share one branch. The customer id is saved
                    // through CustomDialogManager before the call dialog opens with the row's
                    // phone number and no extra listener.
                    case R.id.layout_call:
                    case R.id.iv_call:
                        trackParams.put("$title", "客户列表");
                        trackParams.put("customer_id", customerList.get(position).getId());
                        SensorsDataManager.track2("APP_CLK_CUST_PHONE", trackParams);
                        //打电话
                        CustomDialogManager.saveCustomerInfo(customerList.get(position).getId());
                        CustomDialogManager.showCallDialog(getContext(), customerList.get(position).getPhone(), null);
                        break;
                    case R.id.layout_edit_calendar:
                        trackParams.put("$title", "客户列表");
                        trackParams.put("customer_id", customerList.get(position).getId());
                        SensorsDataManager.track2("APP_CLK_CUST_CALENDAR", trackParams);
                        webParamsBean = new WebParamsBean();
                        webParamsBean.setNewWindow(true);
                        webParamsBean.setUrl(customerList.get(position).getEditCalendarUrl() != null ? customerList.get(position).getEditCalendarUrl() : "");
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    case R.id.layout_service:
                        trackParams.put("$title", "客户列表");
                        trackParams.put("customer_id", customerList.get(position).getId());
                        SensorsDataManager.track2("APP_CLK_CUST_SERVICE", trackParams);
                        webParamsBean = new WebParamsBean();
                        webParamsBean.setNewWindow(true);
                        webParamsBean.setUrl(customerList.get(position).getValueAddedUrl() != null ? customerList.get(position).getValueAddedUrl() : "");
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    default:
                        break;
                }
            }
        });
        // Rows use a vertical linear layout. checkNotFullScreen and isListScrollable rely on this
        // being a LinearLayoutManager. Change animations are turned off so notifyItemChanged after
        // an effect toggle redraws the row in place.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Keeps up to 40 off-screen row views bound, so scrolling back over recent rows reuses
        // them without rebinding.
        recyclerView.setItemViewCacheSize(40);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(customerAdapter);

        //预加载
        preloadCalendar();
    }

    @Override
    public void initData() {
        loadOptList();
        loadCustomerList();
    }

    @Override
    public void initEvents() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_search:
                        // Search box tap opens searchUrl in a new window. The field is null until
                        // a list response has supplied it.
                        WebParamsBean webParamsBean = new WebParamsBean();
                        webParamsBean.setNewWindow(true);
                        webParamsBean.setUrl(searchUrl);
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    case R.id.tv_manage:
                        //客户管理
                        webParamsBean = new WebParamsBean();
                        webParamsBean.setNewWindow(true);
                        webParamsBean.setUrl(manageUrl);
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    case R.id.layout_intention:
                        showIntentionDialog();
                        break;
                    case R.id.layout_trade_node:
                        showTradeNodeDialog();
                        break;
                    case R.id.layout_status:
                        showStatusDialog();
                        break;
                    case R.id.layout_filter:
                        showFilterDialog();
                        break;
                    // Retry from the network-error overlay: hides the overlay, clears the
                    // no-more-data state and reloads with the current pageNum, which is not reset
                    // here.
                    case R.id.empty_action_text:
                        emptyLayout.setVisibility(View.GONE);
                        refreshLayout.setNoMoreData(false);
                        loadCustomerList();
                        break;
                    case R.id.iv_add:
                        Map<String, Object> trackParams = new HashMap<>();
                        trackParams.put("$title", "客户列表");
                        SensorsDataManager.track2("CLK_ADD_CUST", trackParams);
                        webParamsBean = new WebParamsBean();
                        webParamsBean.setNewWindow(true);
                        webParamsBean.setUrl(addCustomerUrl);
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    // Clear-search icon: restores the grey placeholder hint, empties the search
                    // conditions in eventParams and reloads page 1. Filter fields chosen in the
                    // dialogs are left as they are and still go into the request.
                    case R.id.iv_clear_search:
                        searchText.setText("请输入姓名/手机号/品牌名称");
                        searchText.setTextColor(Color.parseColor("#999999"));
                        clearSearchIcon.setVisibility(View.GONE);
                        if (eventParams != null) {
                            eventParams.clear();
                        }
                        pageNum = 1;
                        loadCustomerList();
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        searchText.setOnClickListener(onClickListener);
        manageText.setOnClickListener(onClickListener);
        intentionLayout.setOnClickListener(onClickListener);
        tradeNodeLayout.setOnClickListener(onClickListener);
        statusLayout.setOnClickListener(onClickListener);
        filterLayout.setOnClickListener(onClickListener);
        emptyActionText.setOnClickListener(onClickListener);
        addCustomerIcon.setOnClickListener(onClickListener);
        clearSearchIcon.setOnClickListener(onClickListener);
    }

    /***
     * 列表加载完成，更新数据
     * @param flag 1 有数据，0 没有更多数据，-1 失败
     */
    public final void onListLoaded(int flag) {
        // Notified first for every outcome, because each caller has already cleared or appended
        // customerList before calling.
        customerAdapter.notifyDataSetChanged();
        // First page with data: re-enables load-more, hides the end text and clears no-more-data.
        // This undoes an earlier end state, for example after filtering a list that had already
        // reached its last page.
        if (flag == 1) {
            if (pageNum == 1) {
                refreshLayout.setEnableLoadMore(true);
                footerView.findViewById(R.id.title_bar_text).setVisibility(View.GONE);
                refreshLayout.setNoMoreData(false);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(true);
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore(true);
            }
            // The footer comes off after each page with data. checkNotFullScreen puts it back 50
            // ms later if all rows still fit on the screen.
            customerAdapter.removeAllFooterView();
            //数据未占满屏幕时显示底部并禁止加载更多
            checkNotFullScreen();
        } else if (flag == -1) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(false);
            }
            if (refreshLayout.isLoading()) {
                pageNum--;
                refreshLayout.finishLoadMore(false);
            }
        } else {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                pageNum--;
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                footerView.findViewById(R.id.title_bar_text).setVisibility(View.VISIBLE);
                customerAdapter.setFooterView(footerView);
            }
        }
    }

    /**
     * 客户列表
     */
    public final void loadCustomerList() {
        // Builds the request in this order: the page number, the search conditions copied from
        // eventParams, each non-empty filter field, and finally the fixed page size. A later put
        // replaces an earlier key, so a filter field overrides a search condition with the same
        // key, and "size" is always 10.
        try {
            // Shows the centre spinner only when the refresh layout is not already showing its
            // own, so the two are never visible together.
            if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
                loadingImage.setVisibility(View.VISIBLE);
            }
            Map<String, Object> map = new HashMap<>();
            map.put("current", pageNum);
            try {
                //获取搜索Map
                if (eventParams != null && !eventParams.isEmpty()) {
                    for (String key : eventParams.keySet()) {
                        map.put(key, eventParams.get(key));
                    }
                }
            } catch (Exception e) {
            }
            // TextUtils.isEmpty treats null and "" alike. Clearing a filter to "" therefore
            // removes its key from the request instead of sending an empty value.
            if (!TextUtils.isEmpty(hasCalendar)) {
                map.put("hasCalendar", hasCalendar);
            }
            if (!TextUtils.isEmpty(intention)) {
                map.put("intention", intention);
            }
            if (!TextUtils.isEmpty(custNode)) {
                map.put("custNode", custNode);
            }
            if (!TextUtils.isEmpty(customerSource)) {
                map.put("customerSource", customerSource);
            }
            if (!TextUtils.isEmpty(effectFlag)) {
                map.put("effectFlag", effectFlag);
            }
            //最近联系时间
            if (!TextUtils.isEmpty(timeRange)) {
                map.put("timeRange", timeRange);
            } else {
                if (!TextUtils.isEmpty(newestBeginTime)) {
                    map.put("newestCommunicateBeginTime", newestBeginTime);
                }
                if (!TextUtils.isEmpty(newestEndTime)) {
                    map.put("newestCommunicateEndTime", newestEndTime);
                }
            }
            if (!TextUtils.isEmpty(sort)) {
                map.put("sort", sort);
            }
            //下次联系时间
            if (!TextUtils.isEmpty(nextTimeRange)) {
                map.put("nextTimeRange", nextTimeRange);
            } else {
                if (!TextUtils.isEmpty(nextBeginTime)) {
                    map.put("nextTimeBt", nextBeginTime);
                }
                if (!TextUtils.isEmpty(nextEndTime)) {
                    map.put("nextTimeEt", nextEndTime);
                }
            }
            if (!TextUtils.isEmpty(nextTimeSort)) {
                map.put("nextTimeSort", nextTimeSort);
            }
            map.put("size", "10");
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/customer/list", map);
            Logger.debug(TAG, "===========getCustomerList请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            // Snapshot of the page this request asks for. Both callbacks drop a reply whose page
            // no longer equals pageNum. Example: page 3 is in flight, the user applies a filter so
            // pageNum becomes 1, and the page-3 reply sees 3 != 1 and is ignored.
            final int requestPage = pageNum;
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onFailure(Throwable throwable, String errorMsg) {
                    if (requestPage != pageNum) {
                        return;
                    }
                    // A failed first page empties the list so rows from the previous query do not
                    // stay under a new one. A failed later page keeps the rows already shown.
                    if (pageNum == 1) {
                        customerList.clear();
                    }
                    onListLoaded(-1);
                    updateEmptyView();
                    Logger.debug(TAG, "===========getCustomerList请求onFailure：" + throwable.getMessage());
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.debug(TAG, "===========getCustomerList请求onSuccess：" + content);
                    if (requestPage != pageNum) {
                        return;
                    }
                    ApiResponse resp = ResponseParser.parseObjectResponse(content);
                    if (resp.isSuccess()) {
                        CustomerDataBean dataBean = CustomerDataBean.objectFromData(resp.getDataObject().toString());
                        // The three navigation URLs are filled only while still empty, so the
                        // first successful response sets them for the fragment's lifetime.
                        if (TextUtils.isEmpty(addCustomerUrl)) {
                            addCustomerUrl = dataBean.getAddCustomerUrl();
                        }
                        if (TextUtils.isEmpty(searchUrl)) {
                            searchUrl = dataBean.getSearchUrl();
                        }
                        if (TextUtils.isEmpty(manageUrl)) {
                            manageUrl = dataBean.getManageUrl();
                        }
                        // The list is cleared only after the new first page has arrived, so the
                        // old rows stay visible during a refresh.
                        if (pageNum == 1) {
                            customerList.clear();
                        }
                        // Null or empty records count as "no more data" (flag 0). A server-side
                        // error in the response envelope is handled below exactly like a network
                        // failure (flag -1).
                        if (dataBean.getRecords() != null && !dataBean.getRecords().isEmpty()) {
                            customerList.addAll(dataBean.getRecords());
                            onListLoaded(1);
                        } else {
                            onListLoaded(0);
                        }
                    } else {
                        if (pageNum == 1) {
                            customerList.clear();
                        }
                        onListLoaded(-1);
                    }
                    // Runs after onListLoaded on every non-stale reply, so the spinner is hidden
                    // and the empty overlay matches the final contents of customerList.
                    updateEmptyView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (pageNum == 1) {
                customerList.clear();
            }
            onListLoaded(-1);
            updateEmptyView();
            Logger.error(TAG, "===========getPersonInfo请求异常：" + e.getMessage());
        }
    }

    /**
     * 筛选项
     */
    public final void loadOptList() {
        // Fetches the five filter option lists. On success all five are cleared and refilled in
        // place, keeping the same list objects the dialog adapters hold. A failure or unsuccessful
        // reply leaves them untouched; the refresh handlers detect that case by all five being
        // empty.
        try {
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/customer/optList", new HashMap<>());
            Logger.debug(TAG, "===========getOptList请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.debug(TAG, "===========getOptList请求onSuccess：" + content);
                    ApiResponse resp = ResponseParser.parseObjectResponse(content);
                    if (resp.isSuccess()) {
                        OptDataBean dataBean = OptDataBean.objectFromData(resp.getDataObject().toString());
                        // Clearing before addAll keeps a repeated load from duplicating options. A
                        // list whose field is null in the reply stays empty.
                        intentionList.clear();
                        tradeNodeList.clear();
                        customerSourceList.clear();
                        calendarList.clear();
                        effectList.clear();
                        if (dataBean.getIntentionList() != null) {
                            intentionList.addAll(dataBean.getIntentionList());
                        }
                        if (dataBean.getNodeList() != null) {
                            tradeNodeList.addAll(dataBean.getNodeList());
                        }
                        if (dataBean.getCustomerSourceList() != null) {
                            customerSourceList.addAll(dataBean.getCustomerSourceList());
                        }
                        if (dataBean.getCalenderList() != null) {
                            calendarList.addAll(dataBean.getCalenderList());
                        }
                        if (dataBean.getEffectList() != null) {
                            effectList.addAll(dataBean.getEffectList());
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable, String errorMsg) {
                    Logger.debug(TAG, "===========getOptList请求onFailure：" + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "===========getOptList请求异常：" + e.getMessage());
        }
    }

    /**
     * 更新emptyView
     */
    public final void updateEmptyView() {
        // The loading image is hidden in every case. The overlay appears only when customerList is
        // empty. Its content depends on whether the device is connected right now, not on why the
        // request failed, so a server error while online shows the no-data text without a retry
        // action.
        try {
            loadingImage.setVisibility(View.GONE);
            if (!customerList.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
                return;
            }
            emptyLayout.setVisibility(View.VISIBLE);
            // When NetworkUtils.isConnected() is false, the network-error text is shown with the retry
            // action. Otherwise the no-data text is shown without retry.
            if (!NetworkUtils.isConnected()) {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.empty_bg_none);
                emptyTitle.setText(getResources().getString(R.string.network_error_title));
                emptyMessage.setText(getResources().getString(R.string.network_error_tip));
                emptyMessage.setVisibility(View.VISIBLE);
                emptyActionText.setVisibility(View.VISIBLE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.drawable.empty_data);
                emptyTitle.setText("暂无数据");
                emptyMessage.setText("您目前暂无客户，快去添加吧～");
                emptyMessage.setVisibility(View.VISIBLE);
                emptyActionText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.error(TAG, "initErrorView Exception:" + e.getMessage());
        }
    }

    /**
     * 检测列表是否能够滑动
     * 满屏情况下返回true
     * 非满屏情况下返回false
     */
    public final boolean isListScrollable(LinearLayoutManager linearLayoutManager) {
        // The list counts as fitting on screen when both the last and the first item are
        // completely visible. Example: 6 items, last fully visible index 5, first 0: 5+1 == 6 and
        // 0 == 0, so it returns false. With no items both finders give -1: -1+1 == 0 matches the
        // count, but -1 != 0, so it returns true.
        boolean itemVisible = linearLayoutManager.findLastCompletelyVisibleItemPosition() + 1 == linearLayoutManager.getItemCount();
        boolean itemInTop = linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        return !(itemVisible && itemInTop);
    }

    /**
     * 列表未占满屏幕时显示底部并结束加载更多
     */
    public final void checkNotFullScreen() {
        // The 50 ms delay gives the RecyclerView time to lay out the rows added by
        // notifyDataSetChanged before their visibility is measured. If everything fits, the list
        // ends up in the same state as an empty load-more: footer shown, no-more-data, and
        // load-more disabled.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RecyclerView.LayoutManager linearLayoutManager = recyclerView.getLayoutManager();
                    // The check only runs with a LinearLayoutManager; any other layout manager
                    // skips the footer logic.
                    if (linearLayoutManager instanceof LinearLayoutManager) {
                        if (!isListScrollable((LinearLayoutManager) linearLayoutManager)) {
                            footerView.findViewById(R.id.title_bar_text).setVisibility(View.VISIBLE);
                            customerAdapter.setFooterView(footerView);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "====>handleNotFullScreen Exception:" + e.getMessage());
                }
            }
        }, 50L);
    }

    public void openManagePage() {
        // Same navigation as tapping tv_manage. manageUrl stays null until the first successful
        // list response.
        WebParamsBean webParamsBean = new WebParamsBean();
        webParamsBean.setNewWindow(true);
        webParamsBean.setUrl(manageUrl);
        AppNavigator.openWebPageFromNav(webParamsBean);
    }

    /**
     * 添加客户（客户管理页标题栏的添加按钮），与列表头部iv_add相同：打开添加客户H5
     */
    public void onAddCustomerClick() {
        // Sends the same analytics event name and title as the header add icon, so both entry
        // points count together.
        Map<String, Object> trackParams = new HashMap<>();
        trackParams.put("$title", "客户列表");
        SensorsDataManager.track2("CLK_ADD_CUST", trackParams);
        WebParamsBean webParamsBean = new WebParamsBean();
        webParamsBean.setNewWindow(true);
        webParamsBean.setUrl(addCustomerUrl);
        AppNavigator.openWebPageFromNav(webParamsBean);
    }

    @Override
    public void onDestroyView() {
        // Stops event delivery once the views are gone. Both subscriber methods write to view
        // fields such as searchText and filterText.
        super.onDestroyView();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Search conditions taken from the last go-back event whose gotoType is "customer". The field
     * is null until such an event arrives. It is merged into every list request and emptied in
     * place by the clear-search icon and by the MapEvent handler.
     */
    public Map<String, Object> eventParams;

    /**
     * 页面返回时接收搜索条件并刷新客户列表
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(NavigateGoBackPlugin.NavigateGoBackArgs args) {
        try {
            // Events for other gotoTypes are ignored. eventParams is replaced by the event's
            // params even when the go-back result is empty; in that case only the label falls back
            // to the placeholder hint.
            if (TextUtils.equals("customer", args.getGotoType())) {
                eventParams = args.getParams();
                String searchValue = args.getGoBackResult();
                if (!TextUtils.isEmpty(searchValue)) {
                    searchText.setText(searchValue);
                    searchText.setTextColor(Color.parseColor("#333333"));
                    clearSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    searchText.setText("请输入姓名/手机号/品牌名称");
                    searchText.setTextColor(Color.parseColor("#999999"));
                    clearSearchIcon.setVisibility(View.GONE);
                }
                pageNum = 1;
                loadCustomerList();
            }
        } catch (Exception e) {
            Logger.error(TAG, "===onEventMessage Exception:" + e.getMessage());
        }
    }

    /**
     * 收到刷新消息时重新加载客户列表
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessage(RefreshAppPagePlugin.RefreshArgs args) {
        try {
            // Same reload path as pull-to-refresh, but no refresh spinner is running, so
            // loadCustomerList shows the centre loading image unless a load-more is in progress.
            if (TextUtils.equals("customer", args.getGotoType())) {
                pageNum = 1;
                if (intentionList.isEmpty() && tradeNodeList.isEmpty() && customerSourceList.isEmpty()
                        && calendarList.isEmpty() && effectList.isEmpty()) {
                    loadOptList();
                }
                loadCustomerList();
            }
        } catch (Exception e) {
            Logger.error(TAG, "===onRefreshMessage Exception:" + e.getMessage());
        }
    }

    /**
     * Options for the intention dialog, filled in place by loadOptList and handed to that dialog's
     * FilterAdapter. Each item's checked flag is the selection that applyFilter reads.
     */
    public List<OptDataBean.FilterBean> intentionList = new ArrayList<>();
    public String intention;
    /**
     * Created on the first tap and reused afterwards. The MapEvent handler sets it to null so the
     * next tap rebuilds it.
     */
    public AlertDialog intentionDialog;

    /**
     * Builds the bottom-sheet dialog once; later calls only reshow the cached one, so its adapter
     * and checked states carry over between openings. The trade-node and status dialogs below
     * repeat this structure over their own lists, fields and labels.
     */
    public final void showIntentionDialog() {
        if (intentionDialog != null) {
            if (!intentionDialog.isShowing()) {
                intentionDialog.show();
            }
            return;
        }
        // Adapters and RecyclerView ids are paired by index. This dialog has one pair; the
        // all-filters dialog has two.
        FilterAdapter[] adapters = new FilterAdapter[]{
                new FilterAdapter(intentionList)
        };
        int[] layouts = new int[]{
                R.id.rv_options
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), R.style.MyDialogTheme);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_filter_dialog, null);
        TextView tvTitle = view.findViewById(R.id.title_bar_text);
        TextView tvTitle2 = view.findViewById(R.id.title_text);
        tvTitle.setText("意向程度");
        tvTitle2.setText("意向程度");
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                intentionDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ImageView closeIcon = view.findViewById(R.id.iv_close);
        TextView resetText = view.findViewById(R.id.tv_reset);
        TextView sureText = view.findViewById(R.id.tv_sure);
        // Each grid has 4 columns, no vertical scrolling, nested scrolling off and no item
        // animator, so toggling an option redraws immediately and the grid does not scroll on its
        // own inside the dialog.
        for (int i = 0; i < layouts.length; i++) {
            RecyclerView rv = view.findViewById(layouts[i]);
            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            rv.setItemAnimator(null);
            rv.setLayoutManager(new GridLayoutManager(getContext(), 4) {
                /**
                 * 禁止RecyclerView滚动
                 * */
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rv.setNestedScrollingEnabled(false);
            rv.setAdapter(adapters[i]);
        }
        builder.setView(view);
        // The dialog is shown before the button listeners and window attributes are set. Bottom
        // gravity and full screen width are then applied to the already-shown window.
        intentionDialog = builder.create();
        intentionDialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                switch (view.getId()) {
                    // Confirm writes the checked option into the query and reloads, then closes.
                    case R.id.tv_sure:
                        applyFilter();
                        intentionDialog.dismiss();
                        break;
                    // Close applies the filter only when every adapter reports isValid(); with a
                    // single adapter that is just its result. Otherwise the dialog closes and the
                    // query fields are left unchanged.
                    case R.id.iv_close:
                        boolean isSelected = false;
                        for (int i = 0; i < adapters.length; i++) {
                            if (!adapters[i].isValid()) {
                                isSelected = false;
                                break;
                            } else {
                                isSelected = true;
                            }
                        }
                        if (isSelected) {
                            applyFilter();
                        }
                        intentionDialog.dismiss();
                        break;
                    // Reset unchecks every item and resets the adapter's selection, but leaves
                    // intention and the list untouched until Confirm is pressed.
                    case R.id.tv_reset:
                        for (int i = 0; i < adapters.length; i++) {
                            for (int j = 0; j < adapters[i].getData().size(); j++) {
                                adapters[i].getData().get(j).setChecked(false);  //重置数据源
                            }
                            adapters[i].resetSelection(true);
                            adapters[i].notifyDataSetChanged();
                        }
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            /**
             * 应用筛选结果到外层
             */
            private void applyFilter() {
                // Takes only the first checked option, because the loop breaks on the first match,
                // so showTextList ends with zero or one entry. Example: options [A, B checked, C
                // checked] gives intention = B's key and the label shows B's text in orange.
                List<String> showTextList = new ArrayList<>();
                // Starting from "" means that unchecking every option removes the intention key
                // from the next request.
                intention = "";
                for (int i = 0; i < intentionList.size(); i++) {
                    if (intentionList.get(i).isChecked()) {
                        intention = intentionList.get(i).getKey();
                        showTextList.add(intentionList.get(i).getValue());
                        break;
                    }
                }
                if (showTextList.isEmpty()) {
                    intentionText.setText("意向程度");
                    intentionText.setTextColor(Color.parseColor("#666666"));
                } else if (showTextList.size() == 1) {
                    intentionText.setText(showTextList.get(0));
                    intentionText.setTextColor(Color.parseColor("#FF850B"));
                } else {
                    intentionText.setText("多选");
                    intentionText.setTextColor(Color.parseColor("#FF850B"));
                }
                // Any filter change restarts paging, so loadCustomerList clears the list when page
                // 1 arrives.
                pageNum = 1;
                loadCustomerList();
            }
        };
        closeIcon.setOnClickListener(onClickListener);
        resetText.setOnClickListener(onClickListener);
        sureText.setOnClickListener(onClickListener);
        Window dialogWindow = intentionDialog.getWindow();
        //动画
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        //设置宽高
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        // The width comes from the screen width so the sheet spans the whole display; gravity pins
        // it to the bottom edge.
        params.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(params);
    }

    //交易节点
    public List<OptDataBean.FilterBean> tradeNodeList = new ArrayList<>();
    public String custNode;
    public AlertDialog tradeNodeDialog;

    /**
     * Same lifecycle as showIntentionDialog, over tradeNodeList; it writes custNode and relabels
     * tradeNodeText.
     */
    public final void showTradeNodeDialog() {
        if (tradeNodeDialog != null) {
            if (!tradeNodeDialog.isShowing()) {
                tradeNodeDialog.show();
            }
            return;
        }
        FilterAdapter[] adapters = new FilterAdapter[]{
                new FilterAdapter(tradeNodeList)
        };
        int[] layouts = new int[]{
                R.id.rv_options
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), R.style.MyDialogTheme);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_filter_dialog, null);
        TextView tvTitle = view.findViewById(R.id.title_bar_text);
        TextView tvTitle2 = view.findViewById(R.id.title_text);
        tvTitle.setText("交易节点");
        tvTitle2.setText("交易节点");
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                tradeNodeDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ImageView closeIcon = view.findViewById(R.id.iv_close);
        TextView resetText = view.findViewById(R.id.tv_reset);
        TextView sureText = view.findViewById(R.id.tv_sure);
        for (int i = 0; i < layouts.length; i++) {
            RecyclerView rv = view.findViewById(layouts[i]);
            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            rv.setItemAnimator(null);
            rv.setLayoutManager(new GridLayoutManager(getContext(), 4) {
                /**
                 * 禁止RecyclerView滚动
                 * */
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rv.setNestedScrollingEnabled(false);
            rv.setAdapter(adapters[i]);
        }
        builder.setView(view);
        tradeNodeDialog = builder.create();
        tradeNodeDialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_sure:
                        applyFilter();
                        tradeNodeDialog.dismiss();
                        break;
                    case R.id.iv_close:
                        boolean isSelected = false;
                        for (int i = 0; i < adapters.length; i++) {
                            if (!adapters[i].isValid()) {
                                isSelected = false;
                                break;
                            } else {
                                isSelected = true;
                            }
                        }
                        if (isSelected) {
                            applyFilter();
                        }
                        tradeNodeDialog.dismiss();
                        break;
                    case R.id.tv_reset:
                        for (int i = 0; i < adapters.length; i++) {
                            for (int j = 0; j < adapters[i].getData().size(); j++) {
                                adapters[i].getData().get(j).setChecked(false);  //重置数据源
                            }
                            adapters[i].resetSelection(true);
                            adapters[i].notifyDataSetChanged();
                        }
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            /**
             * 应用筛选结果到外层
             */
            private void applyFilter() {
                List<String> showTextList = new ArrayList<>();
                // custNode is reset to "" before the scan, so no checked node drops the key from
                // the request; otherwise the first checked node's key is used.
                custNode = "";
                for (int i = 0; i < tradeNodeList.size(); i++) {
                    if (tradeNodeList.get(i).isChecked()) {
                        custNode = tradeNodeList.get(i).getKey();
                        showTextList.add(tradeNodeList.get(i).getValue());
                        break;
                    }
                }
                if (showTextList.isEmpty()) {
                    tradeNodeText.setText("交易节点");
                    tradeNodeText.setTextColor(Color.parseColor("#666666"));
                } else if (showTextList.size() == 1) {
                    tradeNodeText.setText(showTextList.get(0));
                    tradeNodeText.setTextColor(Color.parseColor("#FF850B"));
                } else {
                    tradeNodeText.setText("多选");
                    tradeNodeText.setTextColor(Color.parseColor("#FF850B"));
                }
                pageNum = 1;
                loadCustomerList();
            }
        };
        closeIcon.setOnClickListener(onClickListener);
        resetText.setOnClickListener(onClickListener);
        sureText.setOnClickListener(onClickListener);
        Window dialogWindow = tradeNodeDialog.getWindow();
        //动画
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        //设置宽高
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(params);
    }

    public List<OptDataBean.FilterBean> effectList = new ArrayList<>();
    public AlertDialog statusDialog;
    public String effectFlag;

    /**
     * Same lifecycle as showIntentionDialog, over effectList; it writes effectFlag and relabels
     * statusText.
     */
    public final void showStatusDialog() {
        if (statusDialog != null) {
            if (!statusDialog.isShowing()) {
                statusDialog.show();
            }
            return;
        }
        FilterAdapter[] adapters = new FilterAdapter[]{
                new FilterAdapter(effectList)
        };
        int[] layouts = new int[]{
                R.id.rv_options
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), R.style.MyDialogTheme);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_filter_dialog, null);
        TextView tvTitle = view.findViewById(R.id.title_bar_text);
        TextView tvTitle2 = view.findViewById(R.id.title_text);
        tvTitle.setText("状态");
        tvTitle2.setText("状态");
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                statusDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ImageView closeIcon = view.findViewById(R.id.iv_close);
        TextView resetText = view.findViewById(R.id.tv_reset);
        TextView sureText = view.findViewById(R.id.tv_sure);
        for (int i = 0; i < layouts.length; i++) {
            RecyclerView rv = view.findViewById(layouts[i]);
            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            rv.setItemAnimator(null);
            rv.setLayoutManager(new GridLayoutManager(getContext(), 4) {
                /**
                 * 禁止RecyclerView滚动
                 * */
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rv.setNestedScrollingEnabled(false);
            rv.setAdapter(adapters[i]);
        }
        builder.setView(view);
        statusDialog = builder.create();
        statusDialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_sure:
                        applyFilter();
                        statusDialog.dismiss();
                        break;
                    case R.id.iv_close:
                        boolean isSelected = false;
                        for (int i = 0; i < adapters.length; i++) {
                            if (!adapters[i].isValid()) {
                                isSelected = false;
                                break;
                            } else {
                                isSelected = true;
                            }
                        }
                        if (isSelected) {
                            applyFilter();
                        }
                        statusDialog.dismiss();
                        break;
                    case R.id.tv_reset:
                        for (int i = 0; i < adapters.length; i++) {
                            for (int j = 0; j < adapters[i].getData().size(); j++) {
                                adapters[i].getData().get(j).setChecked(false);  //重置数据源
                            }
                            adapters[i].resetSelection(true);
                            adapters[i].notifyDataSetChanged();
                        }
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            /**
             * 应用筛选结果到外层
             */
            private void applyFilter() {
                List<String> showTextList = new ArrayList<>();
                // effectFlag starts at "", so with nothing checked the effect filter is dropped
                // from the request; otherwise the first checked option's key is sent.
                effectFlag = "";
                for (int i = 0; i < effectList.size(); i++) {
                    if (effectList.get(i).isChecked()) {
                        effectFlag = effectList.get(i).getKey();
                        showTextList.add(effectList.get(i).getValue());
                        break;
                    }
                }
                if (showTextList.isEmpty()) {
                    statusText.setText("状态");
                    statusText.setTextColor(Color.parseColor("#666666"));
                } else if (showTextList.size() == 1) {
                    statusText.setText(showTextList.get(0));
                    statusText.setTextColor(Color.parseColor("#FF850B"));
                } else {
                    statusText.setText("多选");
                    statusText.setTextColor(Color.parseColor("#FF850B"));
                }
                pageNum = 1;
                loadCustomerList();
            }
        };
        closeIcon.setOnClickListener(onClickListener);
        resetText.setOnClickListener(onClickListener);
        sureText.setOnClickListener(onClickListener);
        Window dialogWindow = statusDialog.getWindow();
        //动画
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        //设置宽高
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(params);
    }

    /**
     * Fields read only by the all-filters dialog and loadCustomerList. Empty or null values are
     * left out of the request.
     */
    public List<OptDataBean.FilterBean> customerSourceList = new ArrayList<>();
    public String customerSource;
    public List<OptDataBean.FilterBean> calendarList = new ArrayList<>();
    /**
     * Calendar filter key, written by the all-filters dialog or by the MapEvent handler. Whether
     * it equals "Y" is passed to the calendar adapter when the filter dialog is first built.
     */
    public String hasCalendar;
    public String newestBeginTime;
    public String newestEndTime;
    public String timeRange;
    public String nextTimeRange;
    /**
     * sort and nextTimeSort are sent when non-empty; the MapEvent handler clears them.
     */
    public String sort;
    public String nextBeginTime;
    public String nextEndTime;
    public String nextTimeSort;
    public AlertDialog filterDialog;
    /**
     * Set by Reset in the all-filters dialog and cleared when a checkbox in that time group is
     * checked or the dialog is opened again. Close applies the filter only when both flags are
     * set.
     */
    public boolean lastCommunicateReset = false;
    public boolean nextTimeReset = false;

    /**
     * Clears both reset flags on every call, including when only reshowing the cached dialog. On
     * first build it creates two option grids (customer source and calendar) and two groups of
     * mutually exclusive time checkboxes. Custom dates come from DatePickerActivity through
     * ActivityResultHelper.
     */
    public final void showFilterDialog() {
        lastCommunicateReset = false;
        nextTimeReset = false;
        if (filterDialog != null) {
            if (!filterDialog.isShowing()) {
                filterDialog.show();
            }
            return;
        }
        // The calendar adapter also receives whether hasCalendar currently equals "Y". Because the
        // dialog is cached, that value is read only when the dialog is built, or rebuilt after the
        // MapEvent handler drops it.
        FilterAdapter[] adapters = new FilterAdapter[]{
                new FilterAdapter(customerSourceList),
                new FilterAdapter(calendarList, TextUtils.equals(hasCalendar, "Y"))
        };
        int[] layouts = new int[]{
                R.id.rv_customer_source,
                R.id.rv_calendar
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext(), R.style.MyDialogTheme);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_filter_all_dialog, null);
        view.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                filterDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        ImageView closeIcon = view.findViewById(R.id.iv_close);
        TextView resetText = view.findViewById(R.id.tv_reset);
        TextView sureText = view.findViewById(R.id.tv_sure);
        for (int i = 0; i < layouts.length; i++) {
            RecyclerView rv = view.findViewById(layouts[i]);
            ((SimpleItemAnimator) rv.getItemAnimator()).setSupportsChangeAnimations(false);
            rv.setItemAnimator(null);
            rv.setLayoutManager(new GridLayoutManager(getContext(), 4) {
                /**
                 * 禁止RecyclerView滚动
                 * */
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rv.setNestedScrollingEnabled(false);
            rv.setAdapter(adapters[i]);
        }
        TextView lastDateText = view.findViewById(R.id.tv_last_date);
        CheckBox lastDayCheckBox = view.findViewById(R.id.cb_last_day);
        CheckBox last7DayCheckBox = view.findViewById(R.id.cb_last_7_days);
        CheckBox last30DayCheckBox = view.findViewById(R.id.cb_last_30_days);
        CheckBox lastCustomTimeCheckBox = view.findViewById(R.id.cb_last_custom_time);
        // Order matters. Index 3 is the custom-time box, and only that index toggles the date
        // text. applyFilter checks these boxes in this same order.
        CheckBox[] lastCheckBoxes = new CheckBox[]{
                lastDayCheckBox,
                last7DayCheckBox,
                last30DayCheckBox,
                lastCustomTimeCheckBox
        };
        //最近联系的自定义开始、结束时间
        String[] selectedLastBegin = new String[1];
        // One-element arrays serve as mutable holders that the date-picker callbacks write and
        // applyFilter reads. They live as long as the cached dialog and are not cleared by Reset.
        String[] selectedLastEnd = new String[1];

        // Checking a box unchecks the others, which gives radio-like behaviour while still
        // allowing none to be checked. Example: custom is checked and the user checks "7 days", so
        // custom is set to false, and its own listener then hides the date text.
        for (int i = 0; i < lastCheckBoxes.length; i++) {
            final int position = i;
            lastCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (position == 3) {
                        lastDateText.setVisibility(b ? View.VISIBLE : View.GONE);
                    }
                    if (b) {
                        // Choosing any time preset after Reset cancels that reset, so a later
                        // Close will not apply the cleared state.
                        lastCommunicateReset = false;
                        for (int j = 0; j < lastCheckBoxes.length; j++) {
                            if (position != j) {
                                lastCheckBoxes[j].setChecked(false);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
        }

        CheckBox todayCheckBox = view.findViewById(R.id.cb_today);
        CheckBox tomorrowCheckBox = view.findViewById(R.id.cb_tomorrow);
        CheckBox nextDay7DayCheckBox = view.findViewById(R.id.cb_next_7_days);
        CheckBox nextDayCustomTimeCheckBox = view.findViewById(R.id.cb_next_custom_time);
        TextView nextDateText = view.findViewById(R.id.tv_next_date);
        CheckBox[] nextCheckBoxes = new CheckBox[]{
                todayCheckBox,
                tomorrowCheckBox,
                nextDay7DayCheckBox,
                nextDayCustomTimeCheckBox
        };
        //下次联系的自定义开始、结束时间
        String[] selectedNextBegin = new String[1];
        String[] selectedNextEnd = new String[1];

        // The next-contact group repeats the same exclusive-checkbox logic; index 3 is its
        // custom-time box and controls nextDateText.
        for (int i = 0; i < nextCheckBoxes.length; i++) {
            final int position = i;
            nextCheckBoxes[i].setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (position == 3) {
                        nextDateText.setVisibility(b ? View.VISIBLE : View.GONE);
                    }
                    if (b) {
                        nextTimeReset = false;
                        for (int j = 0; j < nextCheckBoxes.length; j++) {
                            if (position != j) {
                                nextCheckBoxes[j].setChecked(false);
                            }
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
                }
            });
        }

        builder.setView(view);
        filterDialog = builder.create();
        // From here on the dialog is cached. The local views, holders and checkbox arrays captured
        // by the listeners stay in use on every later opening.
        filterDialog.show();
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                switch (view.getId()) {
                    // applyFilter returns true when a custom range is incomplete. The dialog then
                    // stays open with a toast, and the click is tracked before the early return
                    // because the return skips the tracking call at the end.
                    case R.id.tv_sure:
                        if (applyFilter()) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        filterDialog.dismiss();
                        break;
                    case R.id.iv_close:
                        // Close applies only when every adapter is valid and both time groups were
                        // reset and not re-checked since the dialog was opened. Example: Reset
                        // then Close applies the cleared state; Reset, then checking a
                        // last-contact preset, then Close applies nothing.
                        boolean isSelected = false;
                        for (int i = 0; i < adapters.length; i++) {
                            if (!adapters[i].isValid()) {
                                isSelected = false;
                                break;
                            } else {
                                isSelected = true;
                            }
                        }
                        if (isSelected) {
                            //最近、下次联系都被重置过时，才应用筛选
                            if (lastCommunicateReset && nextTimeReset) {
                                applyFilter();
                            }
                        }
                        filterDialog.dismiss();
                        break;
                    case R.id.tv_reset:
                        // Reset clears both option grids, the stored begin and end fields and both
                        // checkbox groups, and restores the grey placeholder text. It does not
                        // reload; the cleared state is sent only by Confirm, or by Close when the
                        // rule above allows.
                        for (int i = 0; i < adapters.length; i++) {
                            for (int j = 0; j < adapters[i].getData().size(); j++) {
                                adapters[i].getData().get(j).setChecked(false);  //重置数据源
                            }
                            adapters[i].resetSelection(true);
                            adapters[i].notifyDataSetChanged();
                        }
                        //最近/下次联系重置
                        newestBeginTime = "";
                        newestEndTime = "";
                        for (int i = 0; i < lastCheckBoxes.length; i++) {
                            lastCheckBoxes[i].setChecked(false);
                        }
                        lastDateText.setText("开始时间      —      结束时间");
                        lastDateText.setTextColor(Color.parseColor("#999999"));
                        lastCommunicateReset = true;

                        nextBeginTime = "";
                        nextEndTime = "";
                        for (int i = 0; i < nextCheckBoxes.length; i++) {
                            nextCheckBoxes[i].setChecked(false);
                        }
                        nextDateText.setText("开始时间      —      结束时间");
                        nextDateText.setTextColor(Color.parseColor("#999999"));
                        nextTimeReset = true;
                        break;
                    case R.id.tv_last_date:
                        // DatePickerActivity is opened with type "1" for last contact. On
                        // RESULT_OK, the selectTimes extra is a JSON string array: entry 0 is the
                        // text to display and entry 1 holds the begin and end values.
                        Intent intent = new Intent(getActivity(), DatePickerActivity.class);
                        intent.putExtra("type", "1");
                        new ActivityResultHelper(getActivity()).start(intent, new ActivityResultHelper.ActivityResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    try {
                                        String selectTimes = data.getStringExtra("selectTimes");
                                        List<String> dateList = new Gson().fromJson(selectTimes,
                                                new com.google.gson.reflect.TypeToken<List<String>>() {
                                                }.getType());
                                        lastDateText.setText(dateList.get(0));
                                        lastDateText.setTextColor(Color.parseColor("#666666"));
                                        // The begin value ends right after the first "00:00:00",
                                        // and the end value starts one character further on.
                                        // Example: if "00:00:00" starts at index 11, length = 19,
                                        // begin = characters 0–18 and end starts at index 20.
                                        int length = dateList.get(1).indexOf("00:00:00") + 8;
                                        selectedLastBegin[0] = dateList.get(1).substring(0, length);
                                        selectedLastEnd[0] = dateList.get(1).substring(length + 1);
                                        // Checking the custom box runs its listener, which shows
                                        // the date text, unchecks the other presets and clears
                                        // lastCommunicateReset. Any parsing error in this block is
                                        // swallowed and leaves the previous selection in place.
                                        lastCustomTimeCheckBox.setChecked(true);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                        break;
                    case R.id.tv_next_date:
                        // Same flow for next contact with type "2", filling the next-contact
                        // holders and checking that group's custom box.
                        intent = new Intent(getActivity(), DatePickerActivity.class);
                        intent.putExtra("type", "2");
                        new ActivityResultHelper(getActivity()).start(intent, new ActivityResultHelper.ActivityResultCallback() {
                            @Override
                            public void onResult(int resultCode, Intent data) {
                                if (resultCode == Activity.RESULT_OK) {
                                    try {
                                        String selectTimes = data.getStringExtra("selectTimes");
                                        List<String> dateList = new Gson().fromJson(selectTimes,
                                                new com.google.gson.reflect.TypeToken<List<String>>() {
                                                }.getType());
                                        nextDateText.setText(dateList.get(0));
                                        nextDateText.setTextColor(Color.parseColor("#666666"));
                                        int length = dateList.get(1).indexOf("00:00:00") + 8;
                                        selectedNextBegin[0] = dateList.get(1).substring(0, length);
                                        selectedNextEnd[0] = dateList.get(1).substring(length + 1);
                                        nextDayCustomTimeCheckBox.setChecked(true);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
                        break;
                    default:
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            /**
             * 应用筛选结果到外层
             * @return 自定义时间未选择完整时返回true
             */
            private boolean applyFilter() {
                // All dialog sections share one label list, so the button shows the multi-select
                // text as soon as two sections contribute. Example: a source option plus "7 days"
                // gives two entries. An incomplete custom range returns true only after
                // customerSource, hasCalendar and the last-contact fields have already been
                // written, and before any reload.
                List<String> showTextList = new ArrayList<>();
                customerSource = "";
                for (int i = 0; i < customerSourceList.size(); i++) {
                    if (customerSourceList.get(i).isChecked()) {
                        customerSource = customerSourceList.get(i).getKey();
                        showTextList.add(customerSourceList.get(i).getValue());
                        break;
                    }
                }
                hasCalendar = "";
                for (int i = 0; i < calendarList.size(); i++) {
                    if (calendarList.get(i).isChecked()) {
                        hasCalendar = calendarList.get(i).getKey();
                        showTextList.add(calendarList.get(i).getValue());
                        break;
                    }

                }
                //最近联系时间
                newestBeginTime = "";
                newestEndTime = "";
                // Preset values sent as timeRange: "1", "7" and "30". Choosing custom sends ""
                // here and copies the picked begin and end from the holders instead.
                if (lastDayCheckBox.isChecked()) {
                    timeRange = "1";
                    showTextList.add("昨日");
                } else if (last7DayCheckBox.isChecked()) {
                    timeRange = "7";
                    showTextList.add("近7日");
                } else if (last30DayCheckBox.isChecked()) {
                    timeRange = "30";
                    showTextList.add("近30日");
                } else if (lastCustomTimeCheckBox.isChecked()) {
                    timeRange = "";
                    newestBeginTime = selectedLastBegin[0];
                    newestEndTime = selectedLastEnd[0];
                    // Both ends are required. A custom box checked without a completed pick shows
                    // a toast and stops before any reload.
                    if (TextUtils.isEmpty(newestBeginTime) || TextUtils.isEmpty(newestEndTime)) {
                        ToastUtil.show("请选择自定义时间");
                        return true;
                    }
                    showTextList.add("自定义时间");
                } else {
                    timeRange = "";
                }
                //下次联系时间
                nextBeginTime = "";
                nextEndTime = "";
                // Preset values sent as nextTimeRange: "0", "1" and "7". Custom copies the
                // next-contact holders and needs both ends, just like the last-contact group.
                if (todayCheckBox.isChecked()) {
                    nextTimeRange = "0";
                    showTextList.add("今天");
                } else if (tomorrowCheckBox.isChecked()) {
                    nextTimeRange = "1";
                    showTextList.add("明天");
                } else if (nextDay7DayCheckBox.isChecked()) {
                    nextTimeRange = "7";
                    showTextList.add("未来7天");
                } else if (nextDayCustomTimeCheckBox.isChecked()) {
                    nextTimeRange = "";
                    nextBeginTime = selectedNextBegin[0];
                    nextEndTime = selectedNextEnd[0];
                    if (TextUtils.isEmpty(nextBeginTime) || TextUtils.isEmpty(nextEndTime)) {
                        ToastUtil.show("请选择自定义时间");
                        return true;
                    }
                    showTextList.add("自定义时间");
                } else {
                    nextTimeRange = "";
                }
                if (showTextList.isEmpty()) {
                    filterText.setText("筛选");
                    filterText.setTextColor(Color.parseColor("#666666"));
                } else if (showTextList.size() == 1) {
                    filterText.setText(showTextList.get(0));
                    filterText.setTextColor(Color.parseColor("#FF850B"));
                } else {
                    filterText.setText("多选");
                    filterText.setTextColor(Color.parseColor("#FF850B"));
                }
                // The query is complete here, so paging restarts and the list reloads; false tells
                // the caller to close the dialog.
                pageNum = 1;
                loadCustomerList();
                return false;
            }
        };
        lastDateText.setOnClickListener(onClickListener);
        nextDateText.setOnClickListener(onClickListener);
        closeIcon.setOnClickListener(onClickListener);
        resetText.setOnClickListener(onClickListener);
        sureText.setOnClickListener(onClickListener);
        Window dialogWindow = filterDialog.getWindow();
        //动画
        dialogWindow.setWindowAnimations(R.style.dialogAnim);
        //设置宽高
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        dialogWindow.setAttributes(params);
    }

    /**
     * Shows a blocking loading dialog and posts changeEffect with the single id wrapped in an ids
     * list. On success only that row's effectFlag is updated locally instead of reloading the
     * page. Every path (success, server error, failure, exception) dismisses the loading dialog
     * and closes the swipe menu.
     */
    public final void requestEffectChange(int position, String selectEffectFlag, String id, EasySwipeMenuLayout easySwipeMenuLayout) {
        LoadingDialog loadingDialog = new LoadingDialog(getContext());
        loadingDialog.show();
        try {
            Map map = new HashMap<>();
            map.put("effectFlag", selectEffectFlag);
            List<String> ids = new ArrayList<>();
            ids.add(id);
            map.put("ids", ids);
            ApiRequest apiRequest = ApiHelper.buildRequest("/api/app/customer/changeEffect", map);
            Logger.debug(TAG, "===========changeEffect 请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().post(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    Logger.debug(TAG, "===========changeEffect 请求onSuccess：" + content);
                    ApiResponse resp = ResponseParser.parseObjectResponse(content);
                    if (resp.isSuccess()) {
                        // The server message is shown when present; otherwise a fixed success or
                        // busy text is used.
                        ToastUtil.show(TextUtils.isEmpty(resp.getMessage()) ? "修改成功" : resp.getMessage());
                        // position is the adapter index captured when the swipe action was tapped;
                        // the row at that index gets the new flag and is redrawn.
                        customerList.get(position).setEffectFlag(selectEffectFlag);
                        customerAdapter.notifyItemChanged(position);
                    } else {
                        ToastUtil.show(TextUtils.isEmpty(resp.getMessage()) ? "服务器繁忙，请稍后重试。" : resp.getMessage());
                    }
                    loadingDialog.dismiss();
                    easySwipeMenuLayout.resetStatus();
                }

                @Override
                public void onFailure(Throwable throwable, String errorMsg) {
                    Logger.debug(TAG, "===========changeEffect 请求onFailure：" + throwable.getMessage());
                    ToastUtil.show("服务器繁忙，请稍后重试。");
                    loadingDialog.dismiss();
                    easySwipeMenuLayout.resetStatus();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "===========changeEffect 请求异常：" + e.getMessage());
            ToastUtil.show("服务器繁忙，请稍后重试。");
            loadingDialog.dismiss();
            easySwipeMenuLayout.resetStatus();
        }
    }

    /**
     * Flag "2" is switched to "1"; any other value, including null, is switched to "2". Example:
     * oldEffectFlag null, so the prompt asks to make the customer invalid and confirming sends
     * "2". Cancel only closes the swipe menu; confirm hands off to requestEffectChange, which
     * closes it when done.
     */
    public final void confirmEffectChange(int position, String oldEffectFlag, String id, EasySwipeMenuLayout easySwipeMenuLayout) {
        String selectEffectFlag = "";
        String tip = "";
        if (TextUtils.equals("2", oldEffectFlag)) {
            tip = "生效后，支持跟进及双确该客户，确定继续吗？";
            selectEffectFlag = "1";
        } else {
            //有效变无效
            tip = "无效后，该客户不支持跟进及双确，确定继续吗？";
            selectEffectFlag = "2";
        }
        // Copied into a variable that is never reassigned, because the anonymous listener can only
        // capture effectively final locals and selectEffectFlag is assigned twice.
        String finalSelectEffectFlag = selectEffectFlag;
        new SimpleDialog.Builder(this.getContext()).setTitle(null).setMessage3(tip).setButtonText("确定").setMessage("取消").setListener(new DialogActionListener() {
            @Override
            public void onCancel(BaseDialog baseDialog) {
                easySwipeMenuLayout.resetStatus();
            }

            @Override
            public void onConfirm(BaseDialog baseDialog) {
                requestEffectChange(position, finalSelectEffectFlag, id, easySwipeMenuLayout);
            }

            @Override
            public void onDismiss(BaseDialog baseDialog) {
            }
        }).show();
    }

    /**
     * EventBus payload carrying a plain params map. This fragment only reads its hasCalendar
     * entry.
     */
    public static class MapEvent {
        public Map<String, Object> params;

        public Map<String, Object> getParams() {
            return params;
        }

        public void setParams(Map<String, Object> params) {
            this.params = params;
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(MapEvent mapEvent) {
        try {
            if (mapEvent.getParams() != null && mapEvent.getParams().get("hasCalendar") != null) {
                hasCalendar = (String) mapEvent.getParams().get("hasCalendar");
                if (TextUtils.equals(hasCalendar, "Y")) {
                    // The filter button shows the highlighted "has" label only for "Y"; any other
                    // value restores the default grey label.
                    filterText.setText("有");
                    filterText.setTextColor(Color.parseColor("#FF850B"));
                } else {
                    filterText.setText("筛选");
                    filterText.setTextColor(Color.parseColor("#666666"));
                }

                intention = "";
                intentionText.setText("意向程度");
                intentionText.setTextColor(Color.parseColor("#666666"));
                custNode = "";
                tradeNodeText.setText("交易节点");
                tradeNodeText.setTextColor(Color.parseColor("#666666"));
                customerSource = "";
                effectFlag = "";
                statusText.setText("状态");
                statusText.setTextColor(Color.parseColor("#666666"));
                for (int i = 0; i < intentionList.size(); i++) {
                    intentionList.get(i).setChecked(false);
                }
                for (int i = 0; i < tradeNodeList.size(); i++) {
                    tradeNodeList.get(i).setChecked(false);
                }
                for (int i = 0; i < calendarList.size(); i++) {
                    calendarList.get(i).setChecked(false);
                }
                for (int i = 0; i < customerSourceList.size(); i++) {
                    customerSourceList.get(i).setChecked(false);
                }
                for (int i = 0; i < effectList.size(); i++) {
                    effectList.get(i).setChecked(false);
                }
                //最近联系时间
                timeRange = "";
                newestBeginTime = "";
                newestEndTime = "";
                sort = "";
                //下次联系时间
                nextTimeRange = "";
                nextBeginTime = "";
                nextEndTime = "";
                nextTimeSort = "";
                if (eventParams != null) {
                    eventParams.clear();
                }
                // Dropping the cached dialogs makes each one rebuild on its next opening from the
                // cleared option lists. The all-filters dialog then also rebuilds its calendar
                // adapter with the new hasCalendar value and fresh checkboxes and date holders.
                intentionDialog = null;
                tradeNodeDialog = null;
                statusDialog = null;
                filterDialog = null;
                pageNum = 1;
                loadCustomerList();
            }
        } catch (Exception e) {
            Logger.error(TAG, "===onEventMessage Exception:" + e.getMessage());
        }
    }

    /**
     * 预加载日历页面
     */
    public final void preloadCalendar() {
        // Loads the bundled calendar page once in a throwaway H5WebView and destroys that view
        // when onPageFinished fires. Every exception is ignored, so a failed preload has no
        // visible effect on the list screen.
        try {
            H5WebView webView = new H5WebView(this.getContext());
            webView.loadUrl("file:///android_asset/calendarHtml/index.html");
            JSHookAop.loadUrl(webView, "file:///android_asset/calendarHtml/index.html");
            // The client is attached right after loadUrl. Loading runs asynchronously, so the
            // page-finished callback still reaches this client and destroys the view.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String s) {
                    super.onPageFinished(view, s);
                    try {
                        webView.destroy();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {

        }
    }
}
