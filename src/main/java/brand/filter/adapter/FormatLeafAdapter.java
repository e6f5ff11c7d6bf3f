/*
 * Shows the third-level format entries as a multi-select list on the brand child row layout, with
 * a select-all header on row 0. toggleItem and toggleAll change the flags in the item beans and
 * rebind all rows. convert then recomputes the header state from countChecked.
 */
package brand.filter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.FormatDataBean;

import java.util.List;

public class FormatLeafAdapter extends BaseQuickAdapter<FormatDataBean.RecordsBean.NextListBean2.NextListBean3, BaseViewHolder> {
    public FormatLeafAdapter(List<FormatDataBean.RecordsBean.NextListBean2.NextListBean3> list) {
        super(R.layout.item_brand_child, list);
    }

    /**
     * Flips one entry, and the full rebind refreshes the header, which depends on all entries.
     */
    public void toggleItem(int checkIndex) {
        boolean isChecked = getData().get(checkIndex).isChecked();
        getData().get(checkIndex).setChecked(!isChecked);
        notifyDataSetChanged();
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final FormatDataBean.RecordsBean.NextListBean2.NextListBean3 recordsBean) {
        // The header text is left as the layout provides it, and only its visibility and selection
        // are set here.
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.setGone(R.id.rl_header, true);
        } else {
            baseViewHolder.setGone(R.id.rl_header, false);
        }
        int checkedNum = countChecked();
        // A selected header means every entry is checked, so with 3 of 4 checked it stays
        // unselected.
        if (checkedNum == getData().size()) {
            baseViewHolder.getView(R.id.iv_selected_icon).setSelected(true);
            baseViewHolder.getView(R.id.tv_header).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.iv_selected_icon).setSelected(false);
            baseViewHolder.getView(R.id.tv_header).setSelected(false);
        }
        baseViewHolder.setText(R.id.tv_item, recordsBean.getFormatName());
        baseViewHolder.getView(R.id.iv_multi_selected_icon).setSelected(recordsBean.isChecked());
        baseViewHolder.getView(R.id.tv_item).setSelected(recordsBean.isChecked());
        baseViewHolder.addOnClickListener(R.id.ll_root, R.id.rl_header);
    }

    public int countChecked() {
        int count = 0;
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).isChecked()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Clears all when all are checked, and otherwise checks all. An empty list takes the clearing
     * branch and changes nothing.
     */
    public void toggleAll() {
        int checkedNum = countChecked();
        if (checkedNum == getData().size()) {
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setChecked(false);
            }
        } else {
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setChecked(true);
            }
        }
        notifyDataSetChanged();
    }
}
