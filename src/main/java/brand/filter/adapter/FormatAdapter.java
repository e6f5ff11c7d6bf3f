/*
 * Shows top-level format records as a single-select list on the shared brand-unit row layout, and
 * never sets that layout's count badge. selectItem keeps a single row checked and rebinds, and
 * getCheckedIndex reports which row that is.
 */
package brand.filter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.FormatDataBean;

import java.util.List;

public class FormatAdapter extends BaseQuickAdapter<FormatDataBean.RecordsBean, BaseViewHolder> {
    public FormatAdapter(List<FormatDataBean.RecordsBean> list) {
        super(R.layout.item_brand_unit, list);
    }

    /**
     * Only the given index ends up checked, and an out-of-range index clears all.
     */
    public void selectItem(int checkIndex) {
        for (int i = 0; i < getData().size(); i++) {
            if (checkIndex == i) {
                getData().get(i).setChecked(true);
            } else {
                getData().get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final FormatDataBean.RecordsBean recordsBean) {
        baseViewHolder.setText(R.id.tv_item, recordsBean.getFormatName());
        baseViewHolder.getView(R.id.iv_check_icon).setSelected(recordsBean.isChecked());
        baseViewHolder.addOnClickListener(R.id.tv_item);
    }

    /**
     * Falls back to checking row 0 without a rebind, and the caller receives 0 either way.
     */
    public int getCheckedIndex() {
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChecked()) {
                return i;
            }
        }
        getData().get(0).setChecked(true);
        return 0;
    }
}
