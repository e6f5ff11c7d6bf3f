/*
 * Shows a paged call-history list in a pull-to-refresh container and fills it from CallHistoryApi
 * one page at a time. initView builds the list and registers for EventBus events, initData loads
 * the first page, and initEvents wires pull-down to reload page 1 and pull-up to fetch the next
 * page. Every request ends in handleSuccess or handleFail, which share the page counter and
 * dataList with the adapter, stop the refresh indicators and update the empty-state view. A "call"
 * navigate-back event also restarts from page 1.
 */
package callhistory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fragment.BaseFragment;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.customer.bean.CallHistoryDataBean;

import event.NavigateGoBackPlugin;

import adapter.CallHistoryAdapter;

import app.logging.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import api.CallHistoryApi;

import java.util.ArrayList;
import java.util.List;

public class CallHistoryFragment extends BaseFragment {
    /**
     * Backing list handed to the adapter; it is changed in place and never replaced, so the
     * adapter keeps seeing the same rows.
     */
    public final List<CallHistoryDataBean.RecordsBean> dataList = new ArrayList<>();
    public CallHistoryAdapter callHistoryAdapter;
    /**
     * One-based number of the page most recently requested; handleSuccess treats 1 as a full
     * reload.
     */
    public int page = 1;
    public SmartRefreshLayout smartRefreshLayout;
    public RelativeLayout rl_empty;
    public ImageView iv_empty;
    public TextView tv_empty;
    public TextView tv_tip;
    public TextView tv_action;

    public static CallHistoryFragment newInstance() {
        Bundle args = new Bundle();
        CallHistoryFragment fragment = new CallHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so events only arrive while the view
        // exists.
        EventBus.getDefault().register(this);
        smartRefreshLayout = view.findViewById(R.id.smart_refresh_layout);

        View headView = getLayoutInflater().inflate(R.layout.call_history_header, smartRefreshLayout, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        callHistoryAdapter = new CallHistoryAdapter(dataList);
        // The header belongs to the adapter, not to dataList, so clearing the rows on reload
        // leaves it in place.
        callHistoryAdapter.addHeaderView(headView);
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty, smartRefreshLayout, false);

        callHistoryAdapter.setEmptyView(emptyView);
        recyclerView.setAdapter(callHistoryAdapter);

        // These empty-state views are looked up in the fragment's own layout, not in the emptyView
        // inflated above.
        rl_empty = view.findViewById(R.id.rl_empty);
        iv_empty = view.findViewById(R.id.iv_empty);
        tv_empty = view.findViewById(R.id.tv_empty);
        tv_tip   = view.findViewById(R.id.tv_tip);
        tv_action = view.findViewById(R.id.tv_action);
    }

    /**
     * Hides the empty-state block while there are rows; otherwise shows it with a fixed image and
     * message and hides the tip and action views.
     */
    public final void updateEmptyView() {
        if (dataList.size() == 0) {
            rl_empty.setVisibility(View.VISIBLE);
        } else {
            rl_empty.setVisibility(View.GONE);
            return;
        }

        iv_empty.setImageResource(R.drawable.non_order);
        tv_empty.setText("暂无数据");

        tv_tip.setVisibility(View.GONE);
        tv_action.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(NavigateGoBackPlugin.NavigateGoBackArgs paramsEvent) {
        Logger.d("onEventMessage====>paramsEvent.getGotoType()==>", paramsEvent.getGotoType());
        // Only the "call" type triggers a reload; other types are just logged. Resetting page to 1
        // makes handleSuccess replace the list instead of appending.
        if (TextUtils.equals("call", paramsEvent.getGotoType())) {
            page =1;
            loadData();
        }
    }


    @Override
    public void initData() {
        loadData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_history;
    }

    @Override
    public void initEvents() {
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and stepped back if the request fails.
                page++;
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData();
            }
        });
    }

    /**
     * Returns at once after sending the current page value; the outcome arrives later through
     * handleSuccess or handleFail.
     */
    public final void loadData() {
        CallHistoryApi.getCallHistory(page,
                this::handleSuccess,
                this::handleFail);
    }

    private void handleSuccess(List<CallHistoryDataBean.RecordsBean> result) {
        // Both indicators are stopped whichever gesture started the request.
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // A null result leaves the rows untouched. Example: on page 1 with 20 old rows, the list
        // is cleared and the new rows replace them; on page 2 the new rows are appended after the
        // existing ones.
        if (result != null) {
            if (page == 1) {
                dataList.clear();
            }
            dataList.addAll(result);
            callHistoryAdapter.notifyDataSetChanged();
        }
        updateEmptyView();
    }


    /**
     * On failure the rows stay unchanged; the indicators stop, the empty view is updated and a
     * failed later page is asked for again by the next load-more.
     */
    private void handleFail() {
        if (page > 1) {
            page--;
        }
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        updateEmptyView();
    }


}
