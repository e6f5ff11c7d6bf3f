/*
 * A single-choice list adapter over dictionary items. Each row shows the item's dataValue and is
 * marked selected when its position equals selectedPosition. Tapping a row selects it, or clears
 * the selection if that row was already selected, then rebinds every row. getSelectedItem reads
 * the choice back by index, and resetSelection clears it. selectionChanged is a flag exposed
 * through a getter and setter, and the click handler writes false to it when a different row is
 * chosen.
 */
package com.melrolix.wandabrandreader.brand.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.DictManyBean;

import java.util.List;

import app.logging.Logger;

public class BurkAdapter extends BaseQuickAdapter<DictManyBean.DictManyItemBean, BaseViewHolder> {

    public boolean selectionChanged;

    public BurkAdapter(List<DictManyBean.DictManyItemBean> data) {
        super(R.layout.item_burk, data);
        Logger.d(TAG, "======convert data:" + data);
    }

    /**
     * The value -1 means nothing is selected. Any other value is an index into mData.
     */
    public int selectedPosition = -1;
    @Override
    public void convert(BaseViewHolder helper, DictManyBean.DictManyItemBean item) {
        TextView tvNumber = helper.getView(R.id.tv);
        tvNumber.setText(item.dataValue);
        // The selected state drives the TextView's look, so only the row at selectedPosition
        // appears chosen.
        tvNumber.setSelected(selectedPosition == helper.getAdapterPosition());
        helper.getAdapterPosition();
        tvNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // 判断是否点击的是已选中的item
                if (selectedPosition == helper.getAdapterPosition()) {
                    // 如果是已选中的item，将选中位置设为默认值
                    selectedPosition = -1;
                } else {
                    // 如果是其他item，更新选中位置并通知Adapter刷新数据
                    selectedPosition = helper.getAdapterPosition();
                    // 记录选择改变事件
                    selectionChanged = false;
                }
                // 通知Adapter刷新数据
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    // 获取当前被选中的item的数据
    public DictManyBean.DictManyItemBean getSelectedItem() {
        if (selectedPosition == -1) {
            return null;
        } else {
            // Selection is by index rather than by item, so this returns whatever item currently
            // sits at selectedPosition.
            return mData.get(selectedPosition);
        }
    }

    // 清空选中的item
    public void resetSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public boolean getSelectionChanged() {
        return selectionChanged;
    }

    public void setSelectionChanged(boolean selectionChanged) {
        this.selectionChanged = selectionChanged;
    }
}
