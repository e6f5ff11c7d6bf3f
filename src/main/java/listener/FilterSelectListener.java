package listener;

import java.util.List;

/**
 * 多级筛选弹框（业态 / 从属库 / 区域）的结果回调。
 * 弹框一侧调用 onConfirm / onDismiss / onCancel，页面一侧覆写 onSelected 以及 onReset 或 onClear，
 * 未覆写的方法由默认实现转到对应的另一种写法。
 */
public interface FilterSelectListener {

    /**
     * 确定：选中的末级项，以及每个二级项的名称（全选时）或 "not_all"（部分选中时）
     */
    void onSelected(List<?> selectedList, List<String> selectNameList);

    /**
     * 弹框点“确定”时调用，转到 onSelected
     */
    default void onConfirm(List<?> selectedList, List<String> selectNameList) {
        onSelected(selectedList, selectNameList);
    }

    /**
     * 弹框点关闭时调用；changed 为 true 表示重置后没有再勾选，需清空筛选
     */
    default void onDismiss(boolean changed) {
        onReset(changed);
    }

    /**
     * 关闭弹框时的重置结果（品牌列表页的写法）
     */
    default void onReset(boolean resetFlag) {
        onClear(resetFlag);
    }

    /**
     * 关闭弹框时的重置结果（沟通结果弹框的写法）
     */
    default void onClear(boolean isClearAll) {
    }

    /**
     * 弹框内点“重置”
     */
    default void onCancel() {
    }
}
