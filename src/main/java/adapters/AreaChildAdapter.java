package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.CityDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域筛选第二列：单选的城市 / 区域列表，每行显示下级已勾选的数量（全部勾选显示“全部”）。
 */
public class AreaChildAdapter extends BaseQuickAdapter<CityDataBean.CityBean, BaseViewHolder> {
    public AreaChildAdapter(ArrayList<CityDataBean.CityBean> list) {
        super(R.layout.item_format_child, list);
    }

    /**
     * 只保留 checkIndex 这一项为选中；越界时全部不选中
     */
    public void selectItem(int checkIndex) {
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setChecked(checkIndex == i);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(final BaseViewHolder baseViewHolder, final CityDataBean.CityBean cityBean) {
        baseViewHolder.setText(R.id.tv_item, cityBean.getAreaName());
        int checkedNum = countCheckedChildren(cityBean.getChildren());
        if (cityBean.getChildren() != null && !cityBean.getChildren().isEmpty()) {
            // 有下级勾选时本行高亮；没有时按本行是否为当前项
            if (checkedNum == cityBean.getChildren().size()) {
                baseViewHolder.setText(R.id.tv_num_tips, "全部");
                baseViewHolder.setGone(R.id.tv_num_tips, true);
                baseViewHolder.getView(R.id.tv_item).setSelected(true);
            } else if (checkedNum > 0) {
                baseViewHolder.setText(R.id.tv_num_tips, "" + checkedNum);
                baseViewHolder.setGone(R.id.tv_num_tips, true);
                baseViewHolder.getView(R.id.tv_item).setSelected(true);
            } else {
                baseViewHolder.setGone(R.id.tv_num_tips, false);
                baseViewHolder.getView(R.id.tv_item).setSelected(cityBean.isChecked());
            }
        } else {
            baseViewHolder.setGone(R.id.tv_num_tips, false);
            baseViewHolder.getView(R.id.tv_item).setSelected(cityBean.isChecked());
        }
        baseViewHolder.addOnClickListener(R.id.iv_check_icon);
    }

    /**
     * 没有选中项时把第一项设为选中并返回 0；列表为空时抛异常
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
     * 统计勾选的下级数量；列表为 null 时按 0 计
     */
    public int countCheckedChildren(List<CityDataBean.CityBean.ChildrenBean> data) {
        int count = 0;
        if (data == null) {
            return 0;
        }
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isChecked()) {
                count++;
            }
        }
        return count;
    }
}
