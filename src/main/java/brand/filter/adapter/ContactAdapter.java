package brand.filter.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.BrandContactDataBean;

import java.util.List;

/**
 * 品牌联系人弹框的行。子控件点击交给 ContactItemClickListener：
 * tv_num 拨打电话，tv_content 添加 / 编辑客户，tv_apply 申请查看，tv_brand_display 查看联系方式。
 */
public class ContactAdapter extends BaseQuickAdapter<BrandContactDataBean.RecordsBean, BaseViewHolder> {

    public ContactAdapter(List<BrandContactDataBean.RecordsBean> data) {
        super(R.layout.item_contact_phone, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrandContactDataBean.RecordsBean item) {
        helper.setText(R.id.tv_name, textOf(item.getContactName()));
        helper.setText(R.id.tv_position, textOf(item.getContactPosition()));
        helper.setGone(R.id.tv_position, !TextUtils.isEmpty(item.getContactPosition()));
        helper.setText(R.id.tv_num, textOf(item.getContactPhone()));
        helper.setText(R.id.tv_entity, textOf(item.getEntityName()));
        helper.setGone(R.id.tv_entity, !TextUtils.isEmpty(item.getEntityName()));

        // 最近一次沟通结果，例如“沟通正常 2024-01-02”
        String result = textOf(item.getCommunicationResultName());
        if (!TextUtils.isEmpty(item.getCommunicationTime())) {
            result = TextUtils.isEmpty(result) ? item.getCommunicationTime() : result + " " + item.getCommunicationTime();
        }
        helper.setText(R.id.tv_result, result);
        helper.setGone(R.id.tv_result, !TextUtils.isEmpty(result));

        // 已是客户时为“编辑客户”，否则为“添加客户”；没有页面地址时不显示
        helper.setText(R.id.tv_content, TextUtils.equals("Y", item.getIsCust()) ? "编辑客户" : "添加客户");
        helper.setGone(R.id.tv_content, !TextUtils.isEmpty(item.getUrl()));
        // 有申请地址时可申请查看
        helper.setGone(R.id.tv_apply, !TextUtils.isEmpty(item.getApplyUrl()));
        // 号码未完整显示（带 *）或 button 为 "Y" 时显示“查看联系方式”
        boolean masked = item.getContactPhone() != null && item.getContactPhone().contains("*");
        helper.setGone(R.id.tv_brand_display, masked || TextUtils.equals("Y", item.getButton()));

        helper.addOnClickListener(R.id.tv_num, R.id.tv_content, R.id.tv_apply, R.id.tv_brand_display);
    }

    private static String textOf(String value) {
        return value == null ? "" : value;
    }
}
