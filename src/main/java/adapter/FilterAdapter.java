package adapter;

import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.customer.bean.OptDataBean;

import java.util.List;

/**
 * 客户筛选项（意向程度、交易节点、状态、客户来源、日程）。
 * 单选：勾选一项时取消同组其它项，再点已勾选项则取消。勾选状态保存在FilterBean上，
 * 所以弹框缓存、列表复用后仍保持用户的选择。
 */
public class FilterAdapter extends BaseQuickAdapter<OptDataBean.FilterBean, BaseViewHolder> {

    // 重置后为true，之后任一项被勾选即清除；关闭按钮据此决定是否应用重置后的结果
    private boolean reset;

    public FilterAdapter(List<OptDataBean.FilterBean> list) {
        this(list, false);
    }

    /**
     * @param checkYes 为true时默认勾选key为"Y"的选项（如日程“有”），其它项取消
     */
    public FilterAdapter(List<OptDataBean.FilterBean> list, boolean checkYes) {
        super(R.layout.item_floor_filter, list);
        if (checkYes) {
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setChecked(TextUtils.equals("Y", getData().get(i).getKey()));
            }
        }
    }

    /**
     * 重置后未再勾选任何项时返回true
     */
    public boolean isValid() {
        return reset;
    }

    public void resetSelection(boolean reset) {
        this.reset = reset;
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final OptDataBean.FilterBean filterBean) {
        final CheckBox checkBox = baseViewHolder.getView(R.id.ck_item);
        checkBox.setText(filterBean.getValue());
        // 复用的条目仍挂着上一项的监听，先移除再恢复勾选状态
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(filterBean.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    reset = false;
                    //单选：取消同组其它项
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i) != filterBean) {
                            getData().get(i).setChecked(false);
                        }
                    }
                }
                filterBean.setChecked(isChecked);
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
    }
}
