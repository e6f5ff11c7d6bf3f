package brand.filter.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.BrandDataBean;

import java.util.List;

/**
 * 品牌列表的行：logo、品牌名、一级业态、简介和标签；
 * “钉”（ivPinButton）、“查看联系方式”（textViewSeeContacts）、“品牌信息”（textViewBrandInfo）交给页面的子控件点击回调。
 */
public class BrandListAdapter extends BaseQuickAdapter<BrandDataBean.RecordsBean, BaseViewHolder> {

    public BrandListAdapter(List<BrandDataBean.RecordsBean> data) {
        super(R.layout.item_pinpai, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandDataBean.RecordsBean item) {
        // 展示名优先用 useBrandName，没有时用 brandName
        String name = !TextUtils.isEmpty(item.getUseBrandName()) ? item.getUseBrandName() : item.getBrandName();
        helper.setText(R.id.textViewBrandName, name == null ? "" : name);
        helper.setText(R.id.textViewFormatName, item.getOneFormatName() == null ? "" : item.getOneFormatName());
        helper.setGone(R.id.textViewFormatName, !TextUtils.isEmpty(item.getOneFormatName()));
        helper.setText(R.id.textViewBrandIntro, item.getBrandIntroduction() == null ? "" : item.getBrandIntroduction());
        helper.setGone(R.id.textViewBrandIntro, !TextUtils.isEmpty(item.getBrandIntroduction()));
        // 联发品牌角标
        helper.setGone(R.id.textViewMediatek, TextUtils.equals("Y", item.getIsMediatekBrand()));

        // 标签用“ | ”连接成一行
        StringBuilder labels = new StringBuilder();
        if (item.getLabels() != null) {
            for (String label : item.getLabels()) {
                if (TextUtils.isEmpty(label)) {
                    continue;
                }
                if (labels.length() > 0) {
                    labels.append(" | ");
                }
                labels.append(label);
            }
        }
        helper.setText(R.id.textViewLabels, labels.toString());
        helper.setGone(R.id.textViewLabels, labels.length() > 0);

        ImageView logo = helper.getView(R.id.imageViewBrandLogo);
        if (!TextUtils.isEmpty(item.getBrandLogo())) {
            Glide.with(mContext).load(item.getBrandLogo()).into(logo);
        } else {
            logo.setImageDrawable(null);
        }

        helper.addOnClickListener(R.id.ivPinButton, R.id.textViewSeeContacts, R.id.textViewBrandInfo);
    }
}
