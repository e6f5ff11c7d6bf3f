/*
 * Shows a list of share-task products: the list is seeded from the routed task bean, then replaced
 * by each fetch of the task-list endpoint. loadTaskList runs on every resume, on pull-to-refresh,
 * after returning from a web task page, and on a "sharecard" share event. Its callbacks update the
 * shared productList and ebTaskData, then call onLoadFinished to settle the refresh header and
 * footer, and showEmptyView to swap the loading image for the list or an empty state. Tapping an
 * item logs an analytics event and then shows a business card dialog, opens the poster centre, or
 * opens the item's URL in a web page. EventBus registration in initView is paired with
 * unregistration in onDestroy.
 */
package com.melrolix.wandabrandreader.mine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.melrolix.wandabrandreader.App;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.base.BaseActivity;
import com.melrolix.wandabrandreader.base.avoidonresult.ActivityResultHelper;
import com.melrolix.wandabrandreader.base.view.LoadingDialog;
import com.melrolix.wandabrandreader.home.bean.UserInfoDataBean;
import com.melrolix.wandabrandreader.mine.bean.EBTaskDataBean;
import com.melrolix.wandabrandreader.share.dialog.ShareDialog;
import com.melrolix.wandabrandreader.share.manager.DoShareTaskManager;
import com.melrolix.wandabrandreader.utils.UIUtils;
import com.melrolix.wandabrandreader.web.H5WebActivity;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import app.mine.TaskProductAdapter;

import app.analytics.SensorsDataManager;

import api.ApiHelper;
import api.ApiRequest;
import api.ApiResponse;
import api.ResponseParser;

import http.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import route.AppNavigator;

import storage.SettingsCleaner;

import app.logging.Logger;

@Route(path = "/wode/EBTaskListActivity")
public class EBTaskListActivity extends BaseActivity {

    private static final String TAG = "EBTaskListActivity";

    public View contentLayout;
    public ImageView backIcon;
    public TextView actionText;
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyTitle;
    public TextView emptySubtitle;
    public TextView retryText;
    public ImageView loadingImage;

    /**
     * Read from settings in initData and replaced by each UserInfoDataBean event; passed to the
     * business card dialog.
     */
    public UserInfoDataBean userInfo;

    /**
     * Page 1 means a first-page load: its result clears productList before adding. A failed or
     * empty load-more steps the counter back down.
     */
    public int pageNum = 1;
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned;
     * notifyDataSetChanged in onLoadFinished redraws it.
     */
    public List<EBTaskDataBean.ProductListBean> productList = new ArrayList<>();
    public TaskProductAdapter taskAdapter;

    public LoadingDialog loadingDialog;

    /**
     * Set from the route extra, possibly null, and overwritten by every successful fetch; its
     * desJumpUrl backs the action text.
     */
    @Autowired(name = "ebTaskDataBean")
    public EBTaskDataBean ebTaskData;

    /**
     * Stays null unless the route supplies "miniCodeLinkCard"; it is handed to the business card
     * dialog.
     */
    @Autowired(name = "miniCodeLinkCard")
    public String miniCodeLink;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ebtask_list;
    }

    @Override
    public void initView() {

        // Both subscriber methods below run on the main thread, so they can touch views and the
        // list directly.
        EventBus.getDefault().register(this);

        contentLayout = findViewById(R.id.contentLayout);
        // Sizes this spacer to the status bar height so the page content starts below the status
        // bar.
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.getStatusBarHeight(EBTaskListActivity.this)));

        backIcon = findViewById(R.id.back);
        actionText = findViewById(R.id.actionText);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        emptyLayout = findViewById(R.id.emptyLayout);
        emptyIcon = findViewById(R.id.emptyIcon);
        emptyTitle = findViewById(R.id.emptyTitle);
        emptySubtitle = findViewById(R.id.emptySubtitle);
        retryText = findViewById(R.id.retryText);
        loadingImage = findViewById(R.id.loadingImage);

        Glide.with(this).load(R.drawable.loading).into(loadingImage);
        loadingDialog = new LoadingDialog(EBTaskListActivity.this);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1 so the callback clears the old items before
                // adding new ones.
                pageNum = 1;
                loadTaskList();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before loading; onLoadFinished decrements it again when the load
                // fails or returns nothing.
                pageNum++;
                loadTaskList();
            }
        });
        // 一次加载全部数据，不需要翻页
        refreshLayout.setEnableLoadMore(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(EBTaskListActivity.this));
        // Keeps up to 40 off-screen item views bound, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(40);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void initListener() {

        View.OnClickListener onClickListenerIn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.actionText:
                        // The action text does nothing until a task bean exists, whether it came
                        // from the route or from a fetch.
                        if (ebTaskData == null) {
                            break;
                        }
                        WebParamsBean webParamsBean = new WebParamsBean();
                        webParamsBean.setShowTitleBar(true);
                        webParamsBean.setUrl(ebTaskData.getDesJumpUrl());
                        AppNavigator.openWebPageFromNav(webParamsBean);
                        break;
                    default:
                        break;
                }
            }
        };

        backIcon.setOnClickListener(onClickListenerIn);
        actionText.setOnClickListener(onClickListenerIn);
    }

    @Override
    public void initData() {

        userInfo = SettingsCleaner.getUserInfo(false);

        // Seeds the list from the routed bean so items show before the first fetch returns; a null
        // bean or a null product list leaves it empty.
        productList.clear();
        if (ebTaskData != null && ebTaskData.getProductList() != null) {
            productList.addAll(ebTaskData.getProductList());
        }
        taskAdapter = new TaskProductAdapter(productList);
        taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap sends this analytics event with the tapped item's task id before any
                // navigation.
                Map<String, Object> map = new HashMap<>();
                map.put("$title", "我的");
                map.put("share_job_id", productList.get(position).getTaskId());
                SensorsDataManager.track2("APP_CLK_MORE_SHARE_JOB_FINISH", map);
                // The app2VisitUrl value also selects the action: "LACAL-CARD" shows the card
                // dialog, "LOCAL-POSTER" opens the poster route, and any other value is loaded as
                // a web URL.
                if (TextUtils.equals("LACAL-CARD", productList.get(position).getApp2VisitUrl())) {
                    ShareDialog.showBusinessCard(EBTaskListActivity.this, userInfo, miniCodeLink);
                } else if (TextUtils.equals("LOCAL-POSTER", productList.get(position).getApp2VisitUrl())) {
                    AppNavigator.navigateFromUrl("/wode/PosterCenterActivity");
                } else {
                    WebParamsBean webParamsBean = new WebParamsBean();
                    webParamsBean.setShowTitleBar(true);
                    webParamsBean.setUrl(productList.get(position).getApp2VisitUrl());
                    Intent intent = new Intent(EBTaskListActivity.this, H5WebActivity.class);
                    intent.putExtra("webParamsBean", webParamsBean);
                    // The list is reloaded when the web page returns, whatever its result code, so
                    // a finished task shows up.
                    new ActivityResultHelper(EBTaskListActivity.this).startForResult(intent, new ActivityResultHelper.ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            loadTaskList();
                        }
                    });
                }
            }
        });
        recyclerView.setAdapter(taskAdapter);
    }

    /**
     * loadResult 1 means items were added, 0 means success with no items, and -1 means a failure
     * or an error; the adapter is notified in every case. Example: a load-more at pageNum 2 that
     * returns no items steps pageNum back to 1, shows the no-more-data footer and disables
     * load-more.
     */
    public final void onLoadFinished(int loadResult) {
        taskAdapter.notifyDataSetChanged();
        if (loadResult == 1) {
            if (pageNum == 1) {
                // 重置继续加载更多的状态
                refreshLayout.setNoMoreData(false);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(true);
            }
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadMore(true);
            }
        } else if (loadResult == -1) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(false);
            }
            if (refreshLayout.isLoading()) {
                // The failed page is not counted, so the next load-more asks for the same page
                // again.
                pageNum--;
                refreshLayout.finishLoadMore(false);
            }
        } else {
            if (refreshLayout.isRefreshing()) {
                // 没有数据时也需要刷新状态
                refreshLayout.finishRefresh();
            }
            if (refreshLayout.isLoading()) {
                pageNum--;
                refreshLayout.finishLoadMoreWithNoMoreData();
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(UserInfoDataBean event) {
        userInfo = event;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTaskList();
    }

    /**
     * Every path, including a synchronous exception, ends with onLoadFinished and showEmptyView,
     * so the loading image and the refresh header are always settled.
     */
    public void loadTaskList() {
        try {
            // The centre loading image appears only when no pull gesture is active, because
            // refresh and load-more have their own indicators.
            if (!refreshLayout.isRefreshing() && !refreshLayout.isLoading()) {
                loadingImage.setVisibility(View.VISIBLE);
            }
            String url = "/api/app/util/ebTaskList";

            // The request carries an empty parameter map; no page number is added.
            ApiRequest apiRequest = ApiHelper.buildRequest(url, new HashMap<>());
            Logger.debug(TAG, "===========getEBTaskList请求：" + apiRequest.url + "  参数：" + apiRequest.body);
            App.getHttpClient().request(apiRequest.url, apiRequest.body, new HttpCallback() {
                @Override
                public void onFailure(Throwable throwable, String errorResponse) {
                    Logger.debug(TAG, "===========getEBTaskList请求onFailure：" + throwable.getMessage());
                    // A failed first page clears the list, so the empty or no-network view
                    // replaces stale items.
                    if (pageNum == 1) {
                        productList.clear();
                    }
                    onLoadFinished(-1);
                    showEmptyView();
                }

                @Override
                public void onSuccess(int statusCode, String response) {
                    Logger.debug(TAG, "===========getEBTaskList请求onSuccess：" + response);
                    ApiResponse ebTaskListResponse = ResponseParser.parseObjectResponse(response);
                    if (ebTaskListResponse.isSuccess()) {
                        try {
                            // Parse or conversion errors here fall to the catch below and are
                            // reported as -1.
                            ebTaskData = EBTaskDataBean.objectFromData(ebTaskListResponse.getDataObject().toString());
                            if (pageNum == 1) {
                                productList.clear();
                            }
                            // A null or empty product list is reported as 0, which leaves the list
                            // empty on page 1 and shows the no-data state.
                            if (ebTaskData.getProductList() != null && !ebTaskData.getProductList().isEmpty()) {
                                productList.addAll(ebTaskData.getProductList());
                                onLoadFinished(1);
                            } else {
                                onLoadFinished(0);
                            }
                        } catch (Exception e) {
                            if (pageNum == 1) {
                                productList.clear();
                            }
                            onLoadFinished(-1);
                        }
                    } else {
                        if (pageNum == 1) {
                            productList.clear();
                        }
                        onLoadFinished(-1);
                    }
                    showEmptyView();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error(TAG, "===========getEBTaskList请求异常：" + e.getMessage());
            if (pageNum == 1) {
                productList.clear();
            }
            onLoadFinished(-1);
            showEmptyView();
        }
    }


    /**
     * Hides the loading image, then shows the empty layout only when the list is empty. It picks
     * the no-network or the no-data content from connectivity at the time of the call.
     */
    public final void showEmptyView() {
        try {
            loadingImage.setVisibility(View.GONE);
            // 有数据时隐藏空状态视图，否则按网络状态显示对应提示
            if (productList.isEmpty() == false) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                if (!NetworkUtils.isConnected()) {
                    // 无网络状态
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyIcon.setImageResource(R.drawable.ic_nonet);
                    emptyTitle.setText(getResources().getString(R.string.webview_error2));
                    emptySubtitle.setText(getResources().getString(R.string.no_network));
                    emptySubtitle.setVisibility(View.VISIBLE);
                    // The retry text is shown only in the no-network state and is hidden for no
                    // data.
                    retryText.setVisibility(View.VISIBLE);
                } else {
                    // 暂无数据状态
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyIcon.setImageResource(R.drawable.ic_empty);
                    emptyTitle.setText("暂无数据");
                    emptySubtitle.setText("您目前暂无客户，快去添加吧～");
                    emptySubtitle.setVisibility(View.VISIBLE);
                    retryText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "initErrorView Exception:" + e.getMessage());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(DoShareTaskManager.DoTaskReqData doTaskReqData) {
        try {
            if (doTaskReqData != null) {
                if (TextUtils.equals("sharecard", doTaskReqData.getActionType())) {
                    loadTaskList();
                }
            }
        }catch (Exception e){
            // ignored
        }
    }
}
