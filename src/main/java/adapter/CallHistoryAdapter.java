/*
 * Shows call-history records as list rows and opens web pages on tap. convert fills the phone and
 * time text, shows one of two action labels based on the add-customer flag, and wires three
 * listeners. Each listener calls a static open method. That method builds a titled WebParamsBean
 * from a record URL, passes it to AppNavigator, then reports the click to analytics.
 */
package adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.customer.bean.CallHistoryDataBean;
import com.melrolix.wandabrandreader.web.WebParamsBean;

import java.util.List;

import route.AppNavigator;

public class CallHistoryAdapter extends BaseQuickAdapter<CallHistoryDataBean.RecordsBean, BaseViewHolder> {

    public CallHistoryAdapter(List<CallHistoryDataBean.RecordsBean> data) {
        super(R.layout.item_rv_call_history, data);
    }

    @SensorsDataInstrumented
    public static void openRecordUrl(CallHistoryDataBean.RecordsBean item, View v) {
        WebParamsBean webParamsBean = new WebParamsBean();
        webParamsBean.setShowTitle(true);
        // The analytics call runs after navigation is requested and receives the tapped view.
        webParamsBean.setUrl(item.getUrl());
        AppNavigator.openWebPageFromNav(webParamsBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    public static void openRecordUrlOnAdd(CallHistoryDataBean.RecordsBean item, View v) {
        WebParamsBean webParamsBean = new WebParamsBean();
        webParamsBean.setShowTitle(true);
        webParamsBean.setUrl(item.getUrl());
        AppNavigator.openWebPageFromNav(webParamsBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    public static void openRecordDetailUrl(CallHistoryDataBean.RecordsBean item, View v) {
        WebParamsBean webParamsBean = new WebParamsBean();
        webParamsBean.setShowTitle(true);
        // Unlike the two label actions, this reads getDetUrl, so a row tap opens a different page.
        webParamsBean.setUrl(item.getDetUrl());
        AppNavigator.openWebPageFromNav(webParamsBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void convert(BaseViewHolder helper, CallHistoryDataBean.RecordsBean item) {
        TextView tvCallPhone = helper.getView(R.id.tvCallPhone);
        TextView tvCallRecord = helper.getView(R.id.tvCallRecord);
        TextView tvAddCustomRecord = helper.getView(R.id.tvAddCustomRecord);
        TextView tvCallTime = helper.getView(R.id.tvCallTime);
        tvCallPhone.setText(item.getDesePhone());
        // Only the exact string Y shows the add-record label. Null or any other value shows the
        // call-record label, so one of the two is always visible.
        if ("Y".equals(item.getIsAddCust())) {
            tvAddCustomRecord.setVisibility(View.VISIBLE);
            tvCallRecord.setVisibility(View.GONE);
        } else {
            tvAddCustomRecord.setVisibility(View.GONE);
            tvCallRecord.setVisibility(View.VISIBLE);
        }
        // A null time or minutes field is printed as the text null.
        tvCallTime.setText(item.getIncomingTime() + "　　通话时长: " + item.getMinutes());

        // Listeners are reset on each bind because recycled rows hold new items. A GONE label
        // takes no taps, so only the visible label's listener can fire.
        tvCallRecord.setOnClickListener(v -> {
            openRecordUrl(item, v);
        });

        tvAddCustomRecord.setOnClickListener(v -> {
            openRecordUrlOnAdd(item, v);
        });

        // Taps on the two labels are consumed by their own listeners, so this fires only for taps
        // elsewhere in the row.
        helper.itemView.setOnClickListener(v -> {
            openRecordDetailUrl(item, v);
        });

    }
}
