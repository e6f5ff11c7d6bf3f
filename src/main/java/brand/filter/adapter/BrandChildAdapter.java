/*
 * Displays the children of one brand-unit record as a multi-select list, with a select-all header
 * on the first row. toggleItem and toggleAll flip the checked flags stored in the item beans and
 * then rebind all rows. That keeps the header state, which convert derives from countChecked,
 * current.
 */
package brand.filter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.BrandUnitDataBean;

import java.util.List;

public class BrandChildAdapter extends BaseQuickAdapter<BrandUnitDataBean.RecordsBean.ChildrenBean, BaseViewHolder> {
    public BrandChildAdapter(List<BrandUnitDataBean.RecordsBean.ChildrenBean> list) {
        super(R.layout.item_brand_child, list);
    }

    /**
     * Rebinds all rows because the header on row 0 depends on every item, not just the toggled
     * one.
     */
    public void toggleItem(int checkIndex) {
        boolean isChecked = getData().get(checkIndex).isChecked();
        getData().get(checkIndex).setChecked(!isChecked);
        notifyDataSetChanged();
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final BrandUnitDataBean.RecordsBean.ChildrenBean recordsBean) {
        // setGone with true shows the header, so only the first row has it.
        if(baseViewHolder.getAdapterPosition() == 0){
            baseViewHolder.setGone(R.id.rl_header, true);
            baseViewHolder.setText(R.id.tv_header, "全选");
        }else {
            baseViewHolder.setGone(R.id.rl_header, false);
        }
        // The header is selected only when every item is checked, so 4 of 5 checked leaves it
        // unselected.
        int checkedNum = countChecked();
        if (checkedNum == getData().size()) {
            baseViewHolder.getView(R.id.iv_selected_icon).setSelected(true);
            baseViewHolder.getView(R.id.tv_header).setSelected(true);
        } else {
            baseViewHolder.getView(R.id.iv_selected_icon).setSelected(false);
            baseViewHolder.getView(R.id.tv_header).setSelected(false);
        }
        baseViewHolder.setText(R.id.tv_item, recordsBean.getLabel());
        baseViewHolder.getView(R.id.iv_multi_selected_icon).setSelected(recordsBean.isChecked());
        baseViewHolder.getView(R.id.tv_item).setSelected(recordsBean.isChecked());
        // Both ids arrive through the child-click callback, so a handler tells a row click from a
        // header click by view id.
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
     * Anything short of all checked, such as 2 of 3, checks everything. An empty list counts as
     * all checked and takes the clearing branch.
     */
    public void toggleAll() {
        int checkedNum = countChecked();
        if(checkedNum == getData().size()){
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setChecked(false);
            }
        }else {
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setChecked(true);
            }
        }
        notifyDataSetChanged();
    }
}
