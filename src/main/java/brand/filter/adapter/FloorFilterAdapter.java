/*
 * Binds floor records to checkboxes, and each change writes straight back to that record's checked
 * flag with no rebind. The adapter-level checked flag is set only from outside. The listener
 * clears it whenever any box becomes checked, and unchecking never sets it again.
 */
package brand.filter.adapter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.FloorDataBean;
import app.logging.Logger;

import java.util.List;

public class FloorFilterAdapter extends BaseQuickAdapter<FloorDataBean.RecordsBean, BaseViewHolder> {

    // cleared as soon as any item gets checked
    private boolean checked;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public FloorFilterAdapter(List<FloorDataBean.RecordsBean> list) {
        super(R.layout.item_floor_filter, list);
        Logger.d(TAG, "======convert data:" + list);
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final FloorDataBean.RecordsBean recordsBean) {
        final CheckBox checkBox = baseViewHolder.getView(R.id.ck_item);
        checkBox.setText(recordsBean.getDataValue());
        // a recycled view still holds the listener of its previous item
        checkBox.setOnCheckedChangeListener(null);
        // Without the null listener above, this call would fire the previous item's listener and
        // write this state into that item's bean.
        checkBox.setChecked(recordsBean.isChecked());
        Logger.d(TAG, "======convert position:" + baseViewHolder.getAdapterPosition() + " checked:" + recordsBean.isChecked());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    checked = false;
                }
                // The bean is updated directly, and the box already shows the new state, so no
                // rebind follows.
                recordsBean.setChecked(isChecked);
                // Hands the view to the Sensors Data auto-track helper as a click event.
                SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
            }
        });
    }
}
