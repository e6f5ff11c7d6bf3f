/*
 * Shows a paged, pull-to-refresh list of clue records, or an empty or network-error view when the
 * list is empty. loadClueList posts the current page number to the clue list endpoint, and its
 * callback parses the reply. On page 1 the reply replaces the list and on later pages it is
 * appended; onLoadFinished and refreshEmptyView then settle the refresh header, the end-of-list
 * footer and the empty view. The page field is shared state: refresh and the EventBus message
 * reset it to 1, load-more raises it before requesting, and onLoadFinished lowers it when a
 * load-more fails or returns nothing. Row taps send analytics events and open a web page or a call
 * dialog for the tapped record.
 */
package com.melrolix.wandabrandreader.discover.fragment;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.analytics.SensorsDataManager;
import app.clue.ui.ClueRecordAdapter;
import app.fragment.BaseFragment;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import http.HttpCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.dialog.CustomDialogManager;
import com.melrolix.wandabrandreader.discover.bean.ClueDataBean;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import event.RefreshAppPagePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.Logger;

import org.greenrobot.eventbus.ThreadMode;

import route.AppNavigator;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 线索Fragment
 **/
public class ClueFragment extends BaseFragment {
    public static String TAG = "ClueFragment";
    public SmartRefreshLayout refreshLayout;// 下拉刷新
    public RelativeLayout emptyLayout;// 空布局，异常视图
    public ImageView emptyImage;// 空布局图片
    public TextView emptyTitle; // 空布局标题
    public TextView emptyDesc; // 空布局描述
    public TextView reloadButton, shareButton; // 重新加载按钮、分享按钮

    public ImageView loadingView;// 加载动画

    public RecyclerView recyclerView;// 自定义列表（纵向）控件
    public View footerView; // 垫底布局View：“已经到底了”
    public ClueRecordAdapter adapter; // 线索列表适配器
    /**
     * Handed to the adapter in initView and changed in place by clear and addAll, followed by
     * notifyDataSetChanged in onLoadFinished.
     */
    public List<ClueDataBean.RecordsBean> clueList = new ArrayList<>(); // 线索列表
    /**
     * 1-based page sent as current; a failed or empty load-more steps it back, so page 2 failing
     * returns to 1 and the next pull asks for 2 again.
     */
    public int page = 1; // 列表分页（默认第1页）
    /**
     * Only a non-empty URL that differs from this one is stored and posted as an event; replies
     * carrying URLs A, A, B post A once and then B.
     */
    public String dataUrl = ""; // 默认线索Url，响应结果有返回
    /**
     * Lets showShareDialog skip building another dialog while one is showing, and lets the
     * dialog's click handlers dismiss it.
     */
    public AlertDialog dialog;

    /**
     * 提供实例化入口
     **/
    public static ClueFragment newInstance() {
        return new ClueFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clue;
    }

    @Override
    public void initView(View parentLayout) {
        // 注册EventBus，接收刷新消息
        EventBus.getDefault().register(this);

        refreshLayout = parentLayout.findViewById(R.id.clue_refreshLayout);
        emptyLayout = parentLayout.findViewById(R.id.error_layout);
        emptyImage = parentLayout.findViewById(R.id.error_img);
        emptyTitle = parentLayout.findViewById(R.id.error_title);
        emptyDesc = parentLayout.findViewById(R.id.error_desc);
        reloadButton = parentLayout.findViewById(R.id.error_reload);
        shareButton = parentLayout.findViewById(R.id.error_share);
        loadingView = parentLayout.findViewById(R.id.loading_view);
        // 用Glide加载动画
        Glide.with(this).load(R.drawable.loading_empty).into(loadingView);
        recyclerView = parentLayout.findViewById(R.id.clue_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Inflated once with no parent and reused; its pager_footer child is toggled and the view
        // is attached through the adapter as the end-of-list footer.
        footerView = getLayoutInflater().inflate(R.layout.view_footer_divider, null);
        // No load-more gesture while the rows don't fill the screen; checkNotFullScreen shows the
        // end footer in that case instead.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // Both callbacks only set page and call loadClueList; the layout is then refreshing or
        // loading, so loadClueList leaves the central loading animation hidden.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多
                page ++;
                loadClueList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新列表
                page = 1;
                loadClueList();
            }
        });
        // 列表布局及适配器
        adapter = new ClueRecordAdapter(clueList);
        // Every branch indexes clueList with the adapter position and opens a page or dialog for
        // that record.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Map<String, Object> sensorMap = new HashMap<>();
                switch (view.getId()) {
                    case R.id.item_clue_add:// 添加好友/详情
                        // Only the exact string Y opens custUrl, and does so without an analytics
                        // event; any other value sends an add event and opens addCustomerUrl.
                        if (TextUtils.equals("Y", clueList.get(position).getIsAddCust())) {
                            WebParamsBean webParamsBean = new WebParamsBean();
                            webParamsBean.setUrl(clueList.get(position).getCustUrl());
                            webParamsBean.setShowTitleBar(true);
                            AppNavigator.openWebPageFromNav(webParamsBean);
                        } else {
                            sensorMap.put("$title", "线索列表");
                            sensorMap.put("clue_id", clueList.get(position).getId());
                            SensorsDataManager.track2("APP_CLK_CULE_LIST_ADD",sensorMap);

                            WebParamsBean webParamsBean = new WebParamsBean();
                            webParamsBean.setUrl(clueList.get(position).getAddCustomerUrl());
                            webParamsBean.setShowTitleBar(true);
                            AppNavigator.openWebPageFromNav(webParamsBean);
                        }
                        break;
                    case R.id.item_clue_phone: // 电话点击拨号
                        // The phone and card branches each send their own event name with the same
                        // title and clue_id pair before acting.
                        sensorMap.put("$title", "线索列表");
                        sensorMap.put("clue_id", clueList.get(position).getId());
                        SensorsDataManager.track2("APP_CLK_CULE_LIST_PHONE",sensorMap);

                        String tel = clueList.get(position).getPhone();
                        CustomDialogManager.showCallDialog(getContext(), tel,null);
                        break;
                    case R.id.item_clue_card: // 卡片点击
                        sensorMap.put("$title", "线索列表");
                        sensorMap.put("clue_id", clueList.get(position).getId());
                        SensorsDataManager.track2("APP_CLK_CULE_DETAIL",sensorMap);

                        WebParamsBean webParamsBean = new WebParamsBean();
                        webParamsBean.setUrl(clueList.get(position).getDetailUrl());
                        webParamsBean.setShowTitleBar(true);
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    default:
                        break;
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // 处理因RecyclerView数据变动触发的闪烁，设置缓存
        recyclerView.setItemViewCacheSize(40);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // 列表
        recyclerView.setAdapter(adapter);
        // 更新空布局视图
        refreshEmptyView();
    }

    @Override
    public void initEvents() {
        // 点击监听
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Reload hides the empty view and clears the no-more-data flag, then requests the
                // current page; share opens the bottom dialog.
                switch (v.getId()) {
                    case R.id.error_reload:// 重新加载
                        emptyLayout.setVisibility(View.GONE);
                        refreshLayout.setNoMoreData(false);
                        loadClueList();
                        break;
                    case R.id.error_share:// 分享
                        showShareDialog();
                        break;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        reloadButton.setOnClickListener(onClickListener);
        shareButton.setOnClickListener(onClickListener);
    }

    /**
     * The first request runs with no pull gesture active, so the loading animation is shown until
     * the reply arrives.
     */
    @Override
    public void initData() {
        // 首次进入加载线索列表
        loadClueList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so onRefreshMessage is only delivered while
        // this fragment's views exist.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 监听其他View控件是否更新线索列表
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMessage(RefreshAppPagePlugin.RefreshArgs mRefreshArgs) {
        // Delivered on the main thread, so it may touch views; only a goto type of exactly clue
        // resets to page 1 and reloads, and an exception is logged rather than thrown from the
        // subscriber.
        try {
            if (TextUtils.equals("clue", mRefreshArgs.getGotoType())) {
                page = 1;
                loadClueList();
            }
        } catch (Exception e) {
            Logger.error(TAG, "===onRefreshMessage Exception:" + e.getMessage());
        }
    }

    /**
     * 请求获取线索列表
     **/
    public final void loadClueList() {
        try {
            // True when a pull gesture started the request and its own header or footer already
            // shows progress; otherwise loadingView is shown, and refreshEmptyView hides it again
            // on every outcome.
            boolean isNoLoading = refreshLayout.isRefreshing() || refreshLayout.isLoading();
            if (!isNoLoading) {// 非上拉/下拉，手动请求情况下才显示加载动画
                loadingView.setVisibility(View.VISIBLE);
            }
            Map<String, Object> params = new HashMap<>();
            // Asks for pages of size 10 by page number; how many records arrive is decided by the
            // reply.
            params.put("current", page);
            params.put("size", "10");
            ApiRequest request = ApiHelper.buildRequest("/api/app/clue/list", params);
            Logger.info(TAG, "===========getClueList请求：" + request.url + "  参数：" + request.body);
            // Every outcome follows the same order: on page 1 the list is cleared, onLoadFinished
            // gets 1, 0 or -1, and refreshEmptyView redraws the empty state last.
            App.getHttpClient().request(request.url, request.body, new HttpCallback() {
                @Override
                public void onFailure(Throwable throwable, String strMsg) {
                    // A failed first page empties the list so the error view appears; a failed
                    // later page keeps the rows already loaded.
                    if (page == 1) clueList.clear();
                    onLoadFinished(-1);
                    refreshEmptyView();
                    Logger.info(TAG, "===========getClueList请求onFailure：" + throwable.getMessage());
                }

                @Override
                public void onSuccess(int statusCode, String responseString) {
                    Logger.info(TAG, "===========getClueList请求onSuccess：" + responseString);
                    ApiResponse response = ResponseParser.parseObjectResponse(responseString);
                    if (response.isSuccess()) {
                        ClueDataBean clueBean = ClueDataBean.objectFromData(response.getDataObject().toString());

                        // The new URL is sent to DiscoverSubFragment listeners through an EventBus
                        // UrlEvent.
                        if (!TextUtils.isEmpty(clueBean.getDatanUrl()) && !TextUtils.equals(dataUrl, clueBean.getDatanUrl())) {
                            dataUrl = clueBean.getDatanUrl();
                            DiscoverSubFragment.UrlEvent urlEvent =  new DiscoverSubFragment.UrlEvent();
                            urlEvent.setUrl(dataUrl);
                            EventBus.getDefault().post(urlEvent);
                        }

                        // Clearing happens only after a successful parse, so on page 1 the new
                        // records replace the old ones; later pages append.
                        if (page == 1) clueList.clear();
                        // An empty result passes 0, which on load-more marks the end of the list;
                        // on page 1 it leaves the list empty so the empty view shows.
                        if (clueBean.getRecords() == null || clueBean.getRecords().isEmpty()) {
                            onLoadFinished(0);// page>1  加载更多-请求成功，暂时没有消息了
                        } else {
                            clueList.addAll(clueBean.getRecords());
                            onLoadFinished(1);// 刷新页 or 加载更多-请求成功，有消息数据
                        }
                    } else {
                        if (page == 1) clueList.clear();
                        onLoadFinished(-1);// 分页  请求失败
                    }
                    refreshEmptyView();
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request take the same path as
            // onFailure.
            e.printStackTrace();
            if (page == 1) clueList.clear();
            onLoadFinished(-1);
            refreshEmptyView();
            Logger.error(TAG, "===========getClueList请求异常：" + e.getMessage());
        }
    }

    /**
     * 完成数据获取抉择：成功、暂无数据、失败
     **/
    public final void onLoadFinished(int type) {
        // 刷新列表
        adapter.notifyDataSetChanged();
        // On page 1 this re-enables load-more and hides an end footer left by an earlier
        // end-of-list state. It then finishes whichever gesture is running, removes the footer and
        // checks whether the rows fill the screen.
        if (type == 1) {// 刷新页 or 加载更多-请求成功，有消息数据
            if (page == 1) {
                refreshLayout.setEnableLoadMore(true);
                View noMoreLayout = footerView.findViewById(R.id.pager_footer);
                noMoreLayout.setVisibility(View.GONE);
                refreshLayout.setNoMoreData(false);
            }
            if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(true);
            if (refreshLayout.isLoading()) refreshLayout.finishLoadMore(true);
            adapter.removeAllFooterView();
            // 检测是否占满全屏，否则直接显示	已经到底啦～
            checkNotFullScreen();
        } else if (type == -1) {// 分页  请求失败
            // A failed refresh only closes the header; a failed load-more also steps page back
            // before closing the footer.
            if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh(false);
            if (refreshLayout.isLoading()) {
                page--;
                refreshLayout.finishLoadMore(false);
            }
        } else {// type == 0:page>1  加载更多-请求成功，暂时没有消息了
            // No records: on load-more, page steps back to the last page that had data, loading
            // further is turned off and the end footer is shown.
            if (refreshLayout.isRefreshing()) refreshLayout.finishRefresh();
            if (refreshLayout.isLoading()) {
                page--;
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
                View noMoreLayout = footerView.findViewById(R.id.pager_footer);
                noMoreLayout.setVisibility(View.VISIBLE);
                adapter.setFooterView(footerView);
            }
        }
    }

    /**
     * 点击“分享”：打开分享弹框
     **/
    public final void showShareDialog() {
        // 1.创建AlertDialog
        if (null == dialog || !dialog.isShowing()) {
            // Reached only when no dialog exists or the last one is no longer showing; a new
            // dialog is built and replaces the field.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.RoundCornerDialog);
            View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.item_clue_share, null);
            dialogView.findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            ImageView ivClose = dialogView.findViewById(R.id.iv_back);
            builder.setView(dialogView);
            // 2.在AlertDialog builder基础上呼出Dialog
            dialog = builder.create();
            dialog.show();
            // 3.为控件添加相应的点击事件，内部个性化处理Dialog
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    switch (view.getId()) {
                        case R.id.iv_back:
                            dialog.dismiss();
                            break;
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            };
            ivClose.setOnClickListener(onClickListener);
            // Set after show(): bottom gravity, the popMenuAnimation style and full screen width
            // make the dialog a panel across the bottom edge.
            Window window = dialog.getWindow();
            window.setWindowAnimations(R.style.popMenuAnimation);
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = ScreenUtils.getScreenWidth();
            window.setAttributes(wl);
        }

    }

    /**
     * 更新空布局/错误视图：显示正确的图片、描述、提示框
     **/
    public final void refreshEmptyView() {
        try {
            // Every load outcome ends here, so the loading animation shown by loadClueList is
            // always cleared.
            loadingView.setVisibility(View.GONE);
            if (!clueList.isEmpty()) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                // For an empty list the content depends on connectivity now, not on why the load
                // failed: offline shows the network error with reload, online shows the empty
                // message with reload hidden.
                if (!NetworkUtils.isConnected()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.ic_empty_network_error);
                    emptyTitle.setText(getResources().getString(R.string.error_empty_connect_failure));
                    emptyDesc.setText(getResources().getString(R.string.error_empty_connect_retry));
                    emptyDesc.setVisibility(View.VISIBLE);
                    reloadButton.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyImage.setImageResource(R.drawable.ic_empty);
                    emptyTitle.setText("\u6682\u65e0\u6570\u636e");
                    emptyDesc.setText("\u60a8\u76ee\u524d\u6682\u65e0\u7ebf\u7d22\u54e6\uff0c\u5feb\u53bb\u5206\u4eab\u94fa\u4f4d\u5427\uff5e");
                    emptyDesc.setVisibility(View.VISIBLE);
                    reloadButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            Logger.error(TAG, "initErrorView Exception:" + ex.getMessage());
        }
    }

    /**
     * 检测当前屏幕是否占满全屏，从而决定是否直接显示：已经到底啦～ View
     **/
    public final void checkNotFullScreen() {
        // Delays the check by 50 ms after notifyDataSetChanged so the list can lay out the new
        // rows before visible positions are read.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                    if (mLayoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mLayoutManager;
                        // When every row fits on screen there is nothing to scroll to, so the end
                        // footer is shown and load-more is turned off at once.
                        if (!canScroll(layoutManager)) {
                            View noMoreLayout = footerView.findViewById(R.id.pager_footer);
                            noMoreLayout.setVisibility(View.VISIBLE);
                            adapter.setFooterView(footerView);
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            refreshLayout.setEnableLoadMore(false);
                        }
                    }
                } catch (Exception ex) {
                    Logger.error(TAG, "====>handleNotFullScreen Exception:" + ex.getMessage());
                }
            }
        }, 50L);
    }

    /**
     * 判断当前屏幕是否可以滑动，未填满全屏一页则返回false
     **/
    public final boolean canScroll(LinearLayoutManager layoutManager) {
        // Not scrollable only when both the first and last items are fully visible: with 10 items
        // and positions 0 to 9 fully visible, 9 + 1 == 10 and 0 == 0, so it returns false. With no
        // items both finders give -1 and the count is 0, so 0 == 0 holds but -1 == 0 fails, and it
        // returns true.
        boolean actual =
                layoutManager.findLastCompletelyVisibleItemPosition() + 1 == layoutManager.getItemCount()
                        && layoutManager.findFirstCompletelyVisibleItemPosition() == 0;
        return !actual;
    }
}
