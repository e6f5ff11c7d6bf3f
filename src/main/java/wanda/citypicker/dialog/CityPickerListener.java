package wanda.citypicker.dialog;

import com.melrolix.wandabrandreader.brand.bean.CityDataBean;
import com.melrolix.wandabrandreader.dialog.BaseDialog;

import java.util.List;

/**
 * 省市选择接口
 */
public interface CityPickerListener {

    /**
     * 选择省点击事件
     *
     * @param dialog     当前dialog
     * @param tabSize    当前tab个数
     * @param provinces  省列表
     */
    void onChildSelected(BaseDialog dialog, int tabSize, List<CityDataBean.CityBean.ChildrenBean> provinces);

    /**
     * 点击确定
     */
    void onConfirm(BaseDialog dialog);

    /**
     * 点击取消
     */
    void onCancel(BaseDialog dialog);
}
