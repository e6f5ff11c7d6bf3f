package adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.AreaBean;

import java.util.List;

/**
 * 区域筛选第一列：单选的分组列表（按热门 / 按线级 / 按地区 / 按省份），与业态第一列同一行布局。
 */
public class AreaAdapter extends BaseQuickAdapter<AreaBean, BaseViewHolder> {
    public AreaAdapter(List<AreaBean> list) {
        super(R.layout.item_brand_unit, list);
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
    public void convert(final BaseViewHolder baseViewHolder, final AreaBean areaBean) {
        baseViewHolder.setText(R.id.tv_item, areaBean.getType());
        baseViewHolder.getView(R.id.iv_check_icon).setSelected(areaBean.isChecked());
        baseViewHolder.setGone(R.id.tv_num_tips, false);
        baseViewHolder.addOnClickListener(R.id.tv_item);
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
}
