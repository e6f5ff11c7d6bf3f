/*
 * Displays brand-unit records as a single-select list, and each row shows how many of its children
 * are checked. selectItem keeps one record checked and rebinds, and getCheckedIndex finds that
 * record. countCheckedChildren feeds the count badge that convert sets on each row.
 */
package brand.filter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.BrandUnitDataBean;

import java.util.List;

public class BrandUnitAdapter extends BaseQuickAdapter<BrandUnitDataBean.RecordsBean, BaseViewHolder> {
    public BrandUnitAdapter(List<BrandUnitDataBean.RecordsBean> list) {
        super(R.layout.item_brand_unit, list);
    }

    /**
     * Checks only the given index and clears the rest, so an index outside the list leaves nothing
     * checked.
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
    public void convert(final BaseViewHolder baseViewHolder, final BrandUnitDataBean.RecordsBean recordsBean) {
        baseViewHolder.setText(R.id.tv_item, recordsBean.getLabel());
        baseViewHolder.getView(R.id.iv_check_icon).setSelected(recordsBean.isChecked());
        // When every child is checked the badge shows a fixed text, and when some are checked it
        // shows the number, so 3 of 5 shows 3. With none checked, or no children at all, the badge
        // is hidden.
        int checkedNum = countCheckedChildren(recordsBean.getChildren());
        if (recordsBean.getChildren() != null && !recordsBean.getChildren().isEmpty()) {
            if (checkedNum == recordsBean.getChildren().size()) {
                baseViewHolder.setText(R.id.tv_num_tips, "全部");
                baseViewHolder.setGone(R.id.tv_num_tips, true);
            } else if (checkedNum > 0) {
                baseViewHolder.setText(R.id.tv_num_tips, "" + checkedNum);
                baseViewHolder.setGone(R.id.tv_num_tips, true);
            } else {
                baseViewHolder.setGone(R.id.tv_num_tips, false);
            }
        } else {
            baseViewHolder.setGone(R.id.tv_num_tips, false);
        }
        baseViewHolder.addOnClickListener(R.id.tv_item);
    }

    /**
     * Returns the first checked index. If none is checked, it checks row 0 as a side effect
     * without a rebind and returns 0.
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
     * A null list, or any other exception during the loop, is swallowed and the count reached so
     * far is returned, so a record without children yields 0.
     */
    public int countCheckedChildren(List<BrandUnitDataBean.RecordsBean.ChildrenBean> data) {
        int count = 0;
        try {
            for (int i = 0; i < data.size(); i++) {
                BrandUnitDataBean.RecordsBean.ChildrenBean childrenBean = data.get(i);
                if (childrenBean.isChecked()) {
                    count++;
                }
            }
        } catch (Exception e) {
        }
        return count;
    }
}
