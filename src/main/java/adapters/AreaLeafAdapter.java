package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.CityDataBean;

import java.util.ArrayList;

/**
 * 区域筛选第三列：多选的城市列表。第 0 行同时带“全选”行头，全部勾选时行头为选中状态。
 */
public class AreaLeafAdapter extends BaseQuickAdapter<CityDataBean.CityBean.ChildrenBean, BaseViewHolder> {
    public AreaLeafAdapter(ArrayList<CityDataBean.CityBean.ChildrenBean> list) {
        super(R.layout.item_brand_child, list);
    }

    /**
     * 切换一项的勾选；行头依赖所有项，所以整表刷新。checkIndex 须在范围内
     */
    public void toggleItem(int checkIndex) {
        boolean isChecked = getData().get(checkIndex).isChecked();
        getData().get(checkIndex).setChecked(!isChecked);
        notifyDataSetChanged();
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final CityDataBean.CityBean.ChildrenBean childrenBean) {
        if (baseViewHolder.getAdapterPosition() == 0) {
            baseViewHolder.setGone(R.id.rl_header, true);
            baseViewHolder.setText(R.id.tv_header, "全选");
        } else {
            baseViewHolder.setGone(R.id.rl_header, false);
        }
        boolean allChecked = countChecked() == getData().size();
        baseViewHolder.getView(R.id.iv_selected_icon).setSelected(allChecked);
        baseViewHolder.getView(R.id.tv_header).setSelected(allChecked);
        baseViewHolder.setText(R.id.tv_item, childrenBean.getAreaName());
        baseViewHolder.getView(R.id.iv_multi_selected_icon).setSelected(childrenBean.isChecked());
        baseViewHolder.getView(R.id.tv_item).setSelected(childrenBean.isChecked());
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
     * 已全部勾选时全部取消，否则（含部分勾选）全部勾选
     */
    public void toggleAll() {
        boolean check = countChecked() != getData().size();
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setChecked(check);
        }
        notifyDataSetChanged();
    }
}
