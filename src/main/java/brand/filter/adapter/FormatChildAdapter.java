/*
 * Shows the second level of the format tree as a single-select list, where each row also reports
 * how many of its own third-level entries are checked. convert combines the row's own flag with
 * countCheckedChildren to choose both the badge and the row highlight. selectItem keeps one row
 * checked, and getCheckedIndex reports it. Only the check icon is registered for child clicks.
 */
package brand.filter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.FormatDataBean;

import java.util.List;

public class FormatChildAdapter extends BaseQuickAdapter<FormatDataBean.RecordsBean.NextListBean2, BaseViewHolder> {
    public FormatChildAdapter(List<FormatDataBean.RecordsBean.NextListBean2> list) {
        super(R.layout.item_format_child, list);
    }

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
    public void convert(final BaseViewHolder baseViewHolder, final FormatDataBean.RecordsBean.NextListBean2 recordsBean) {
        baseViewHolder.setText(R.id.tv_item, recordsBean.getFormatName());
        // When the row has children, any checked child highlights the row whatever its own flag: 2
        // of 6 shows 2 and highlights, and 6 of 6 shows the fixed text. With none checked or no
        // children, the badge hides and the row's own flag decides the highlight.
        int checkedNum = countCheckedChildren(recordsBean.getNextList());
        if (recordsBean.getNextList() != null && !recordsBean.getNextList().isEmpty()) {
            if (checkedNum == recordsBean.getNextList().size()) {
                baseViewHolder.setText(R.id.tv_num_tips, "全部");
                baseViewHolder.setGone(R.id.tv_num_tips, true);
                baseViewHolder.getView(R.id.tv_item).setSelected(true);
            } else if (checkedNum > 0) {
                baseViewHolder.setText(R.id.tv_num_tips, "" + checkedNum);
                baseViewHolder.setGone(R.id.tv_num_tips, true);
                baseViewHolder.getView(R.id.tv_item).setSelected(true);
            } else {
                baseViewHolder.setGone(R.id.tv_num_tips, false);
                baseViewHolder.getView(R.id.tv_item).setSelected(recordsBean.isChecked());
            }
        } else {
            baseViewHolder.setGone(R.id.tv_num_tips, false);
            baseViewHolder.getView(R.id.tv_item).setSelected(recordsBean.isChecked());
        }
        baseViewHolder.addOnClickListener(R.id.iv_check_icon);
    }

    /**
     * Falls back to checking row 0 as a side effect, without a rebind.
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

    /**
     * A null list or any exception ends the count early and is swallowed, so missing children
     * count as 0.
     */
    public int countCheckedChildren(List<FormatDataBean.RecordsBean.NextListBean2.NextListBean3> data) {
        int count = 0;
        try {
            for (int i = 0; i < data.size(); i++) {
                FormatDataBean.RecordsBean.NextListBean2.NextListBean3 childrenBean = data.get(i);
                if (childrenBean.isChecked()) {
                    count++;
                }
            }
        } catch (Exception e) {
        }
        return count;
    }
}
