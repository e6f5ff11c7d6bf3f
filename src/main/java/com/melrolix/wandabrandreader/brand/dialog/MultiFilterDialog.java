/*
 * Three builders each build a bottom-anchored, full-screen-width AlertDialog on the shared
 * three-column filter layout, fill its RecyclerViews from nested data beans, and report checkbox
 * selections through a FilterSelectListener. The first show() call inflates the layout, creates
 * the adapters and wires the click handlers; later calls reuse the stored dialog and restore the
 * columns from the indices the adapters report as checked. A tap on one column reloads the column
 * to its right, and leaf toggles refresh the column beside them so group checkboxes stay in step.
 * Close reports onDismiss(changed), reset clears checked flags on the data and calls onCancel, and
 * confirm collects the checked leaves plus one name or "not_all" per partly or fully checked
 * group. UnitBuilder hides the middle column and works on two levels.
 */
package com.melrolix.wandabrandreader.brand.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.AreaBean;
import com.melrolix.wandabrandreader.brand.bean.BrandUnitDataBean;
import com.melrolix.wandabrandreader.brand.bean.CityDataBean;
import com.melrolix.wandabrandreader.brand.bean.FormatDataBean;

import java.util.ArrayList;
import java.util.List;

import adapters.AreaAdapter;
import adapters.AreaChildAdapter;
import adapters.AreaLeafAdapter;
import brand.filter.adapter.BrandChildAdapter;
import brand.filter.adapter.BrandUnitAdapter;
import brand.filter.adapter.FormatAdapter;
import brand.filter.adapter.FormatChildAdapter;
import brand.filter.adapter.FormatLeafAdapter;

import app.logging.Logger;

import listener.FilterSelectListener;

/**
 * Holds only static nested builders and keeps no state of its own; each builder owns its own
 * dialog and adapters.
 */
public class MultiFilterDialog {

    /**
     * Area picker over three levels: AreaBean, its city list and each city's children. The areas
     * field is read when the first show() builds the first column, so setAreas or setData should
     * come before that call; the setters return this for chaining.
     */
    public static class AreaBuilder {

        public Context context;
        /**
         * Stays null until the first show() creates it; after that, a non-null value sends show()
         * down the reuse path instead of rebuilding.
         */
        public AlertDialog dialog;
        /**
         * First-column adapter, built once around the areas list; confirm reads its data, not the
         * areas field.
         */
        public AreaAdapter areaAdapter;
        /**
         * Second-column adapter; starts empty and is refilled with the city list of whichever area
         * is selected.
         */
        public AreaChildAdapter cityAdapter;
        /**
         * Third-column adapter for the selected city's children; its toggles change the checked
         * flags that confirm later reads.
         */
        public AreaLeafAdapter childAdapter;
        public List<AreaBean> areas;
        public FilterSelectListener listener;
        /**
         * When null or empty, show() uses a default title.
         */
        public String title;//dialog title
        /**
         * Set true by reset and set back to false by any tap in the third column; close passes its
         * current value to onDismiss. show() in this builder does not clear it.
         */
        public boolean changed;
        public AreaBuilder(Context context){
            this.context = context;
        }

        /**
         * Builds the dialog on the first call and only re-shows it on later calls; any exception
         * is caught and logged, never thrown to the caller.
         */
        public void show(){
            try {
                // Reuse path: a dialog that is already showing is left alone, and a hidden one is
                // shown and its columns restored.
                if(dialog!=null){
                    if(!dialog.isShowing()){
                        dialog.show();
                        // The area index comes back from the adapter itself, e.g. if the user last
                        // picked the third area it returns 2 and the columns below are rebuilt
                        // from areas.get(2).
                        int areaPosition = areaAdapter.getCheckedIndex();//上次选择的position
                        areaAdapter.selectItem(areaPosition);//每次弹框需要初始化设置一次选中状态
                        if(areas!=null && !areas.isEmpty()){
                            // Reloads the city column because the adapter's list may still hold
                            // another area's cities from before the dialog was hidden.
                            cityAdapter.setNewData(areas.get(areaPosition).getCityBeanList());
                        }
                        // Runs only when the selected area has cities; the city index the adapter
                        // reports is used on that list directly.
                        if(areas!=null && !areas.isEmpty() && areas.get(areaPosition).getCityBeanList()!=null && !areas.get(areaPosition).getCityBeanList().isEmpty()){
                            int cityPosition = cityAdapter.getCheckedIndex();
                            childAdapter.setNewData(areas.get(areaPosition).getCityBeanList().get(cityPosition).getChildren());
                        }
                    }
                    // Returning here keeps the adapters and listeners from the first build, so
                    // they are never created twice.
                    return;
                }

                // First-call path: the dialog view, adapters and handlers are created once and
                // kept in the fields.
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme_Brand);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_brand_three_filter, null);
                // Tapping the cover dismisses the dialog without calling the listener, so neither
                // onDismiss nor onConfirm fires on this path.
                dialogView.findViewById(R.id.fl_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView topView = dialogView.findViewById(R.id.tv_top_view);
                // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the
                // default text.
                if(!TextUtils.isEmpty(title)){
                    topView.setText(title);
                }else{
                    topView.setText("负责拓展区域");
                }
                RecyclerView view1 = dialogView.findViewById(R.id.area_recycler_one);
                RecyclerView view2 = dialogView.findViewById(R.id.area_recycler_two);
                RecyclerView view3 = dialogView.findViewById(R.id.area_recycler_three);
                //去掉局部更新动画
                ((SimpleItemAnimator)view1.getItemAnimator()).setSupportsChangeAnimations(false);
                ((SimpleItemAnimator)view2.getItemAnimator()).setSupportsChangeAnimations(false);
                ((SimpleItemAnimator)view3.getItemAnimator()).setSupportsChangeAnimations(false);
                // Each column gets its own vertical LinearLayoutManager; a RecyclerView with no
                // layout manager lays out no items.
                view1.setLayoutManager(new LinearLayoutManager(context));
                view2.setLayoutManager(new LinearLayoutManager(context));
                view3.setLayoutManager(new LinearLayoutManager(context));
                // The second and third adapters start with empty lists and are filled below, once
                // the first area is known.
                areaAdapter = new AreaAdapter(areas);
                cityAdapter = new AreaChildAdapter(new ArrayList<CityDataBean.CityBean>());
                childAdapter = new AreaLeafAdapter(new ArrayList<CityDataBean.CityBean.ChildrenBean>());

                // Area tap: marks the area selected, loads its cities, then loads the children of
                // the city the city adapter reports as checked.
                areaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        // Guards against positions outside the adapter's list, such as a stale
                        // position arriving after the data changed.
                        if(position>=0 && position < adapter.getData().size()) {
                            ((AreaAdapter)adapter).selectItem(position);
                            cityAdapter.setNewData(areas.get(position).getCityBeanList());
                            // cityPosition is read after the new area's cities are loaded. It is
                            // used on that list without a size check, so every area with cities
                            // needs a city at that index.
                            if(areas.get(position).getCityBeanList()!=null && !areas.get(position).getCityBeanList().isEmpty()){
                                int cityPosition = cityAdapter.getCheckedIndex();
                                childAdapter.setNewData(areas.get(position).getCityBeanList().get(cityPosition).getChildren());
                            } else {
                                // An area without cities clears the third column so children of
                                // the previously selected area do not stay visible.
                                childAdapter.setNewData(new ArrayList<CityDataBean.CityBean.ChildrenBean>());
                            }
                        }

                    }
                });
                view1.setAdapter(areaAdapter);
                // Selects the first area before any data reaches the other columns, so the first
                // open starts at index 0.
                areaAdapter.selectItem(0);

                // City tap: marks the city selected and shows its children, read from the
                // adapter's own list at that position.
                cityAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        if(position>=0 && position<adapter.getData().size()){
                            ((AreaChildAdapter)adapter).selectItem(position);
                            childAdapter.setNewData(((AreaChildAdapter)adapter).getData().get(position).getChildren());
                        }
                    }
                });
                view2.setAdapter(cityAdapter);
                // Starts the city column at index 0, matching the children loaded for city 0
                // further down.
                cityAdapter.selectItem(0);

                // Third-column taps are routed by view id: the header toggles every row, a row
                // toggles only itself.
                childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        // Any checkbox change here clears the flag, so a reset followed by a tap
                        // makes close report false.
                        changed = false;
                        int id = view.getId();
                        if(id == R.id.rl_header){
                            ((AreaLeafAdapter)adapter).toggleAll();
                            // The city list is redrawn because each city's checkbox shows the
                            // state of its children, which the toggle just changed.
                            cityAdapter.notifyDataSetChanged();//更新二级列表前面复选框状态
                        } else if(id == R.id.ll_root){
                            if(position>=0 && position<adapter.getData().size()){
                                ((AreaLeafAdapter)adapter).toggleItem(position);
                                cityAdapter.notifyDataSetChanged();//更新二级列表前面复选框状态
                            }
                        }
                    }
                });
                view3.setAdapter(childAdapter);

                // Initial fill for area 0; with null or empty areas both columns stay empty.
                if(areas!=null && !areas.isEmpty()){
                    cityAdapter.setNewData(areas.get(0).getCityBeanList());
                }
                // Needs both a first area and a non-empty city list, since get(0) is called on
                // each.
                if(areas!=null && !areas.isEmpty() && areas.get(0).getCityBeanList()!=null && !areas.get(0).getCityBeanList().isEmpty()){
                    childAdapter.setNewData(areas.get(0).getCityBeanList().get(0).getChildren());
                }

                ImageView close = dialogView.findViewById(R.id.item_brand_unit_close);
                TextView reset = dialogView.findViewById(R.id.item_brand_filter_reset);
                TextView confirm = dialogView.findViewById(R.id.item_brand_filter_confirm);
                // The reset button's label is set here in code rather than taken from the layout.
                reset.setText("重置");

                builder.setView(dialogView);
                // The dialog is created and shown before the buttons get listeners and before the
                // window is adjusted; both still act on the same views and window.
                dialog = builder.create();
                dialog.show();

                // One listener serves close, reset and confirm and dispatches on the clicked
                // view's id.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.item_brand_unit_close) {
                            dialog.dismiss();
                            if(listener!=null){
                                // Passes whether a reset happened since the last third-column tap.
                                listener.onDismiss(changed);
                            }
                        } else if (id == R.id.item_brand_filter_reset) {
                            try {
                                // Flagged before the loops, so the flag is true even if clearing
                                // stops partway with an exception.
                                changed = true;
                                // Clears all three levels; an area with a null city list or a city
                                // with null children is skipped and the loops go on. A null areas
                                // list throws, the catch ignores it, and onCancel is then not
                                // called.
                                for(int i=0;i<areas.size();i++){
                                    areas.get(i).setChecked(false);
                                    if(areas.get(i).getCityBeanList()==null) continue;
                                    for(int j=0;j<areas.get(i).getCityBeanList().size();j++){
                                        areas.get(i).getCityBeanList().get(j).setChecked(false);
                                        if(areas.get(i).getCityBeanList().get(j).getChildren()==null) continue;
                                        for(int k=0;k<areas.get(i).getCityBeanList().get(j).getChildren().size();k++){
                                            areas.get(i).getCityBeanList().get(j).getChildren().get(k).setChecked(false);
                                        }
                                    }
                                }
                                // After clearing, reset makes the first area current and marks its
                                // first second-level item checked. This needs areas to hold at
                                // least one area; a first area without cities leaves the third
                                // column empty.
                                areaAdapter.selectItem(0);
                                if(areas.get(0).getCityBeanList()!=null && !areas.get(0).getCityBeanList().isEmpty()){
                                    areas.get(0).getCityBeanList().get(0).setChecked(true); // 重置后默认选中第一个二级项
                                    cityAdapter.setNewData(areas.get(0).getCityBeanList());
                                    childAdapter.setNewData(areas.get(0).getCityBeanList().get(0).getChildren());
                                } else {
                                    cityAdapter.setNewData(areas.get(0).getCityBeanList());
                                    childAdapter.setNewData(new ArrayList<CityDataBean.CityBean.ChildrenBean>());
                                }

                                if(listener!=null){
                                    // Reset leaves the dialog open and tells the listener through
                                    // onCancel instead of onConfirm.
                                    listener.onCancel();
                                }
                            } catch (Exception e) {
                            }
                        } else if (id == R.id.item_brand_filter_confirm) {
                            //获取选中对象
                            dialog.dismiss();
                            // The dialog is dismissed before this check, so with no listener the
                            // selection is simply dropped.
                            if(listener!=null){
                                List<CityDataBean.CityBean.ChildrenBean> selectRegionList = new ArrayList<>();
                                List<String> areaList = new ArrayList<>();
                                // A null nested list is skipped and the loops go on with the
                                // next entry.
                                try {
                                    // For each city the checked children are counted and added to
                                    // the result; the count then decides what goes into areaList
                                    // for that city.
                                    for(int i=0;i<areaAdapter.getData().size();i++){
                                        if(areaAdapter.getData().get(i).getCityBeanList()==null) continue;
                                        for(int j=0;j<areaAdapter.getData().get(i).getCityBeanList().size();j++){
                                            if(areaAdapter.getData().get(i).getCityBeanList().get(j).getChildren()==null) continue;
                                            int childListCount = areaAdapter.getData().get(i).getCityBeanList().get(j).getChildren().size();
                                            int allCount = 0;
                                            for(int k=0;k<childListCount;k++){
                                                if(areaAdapter.getData().get(i).getCityBeanList().get(j).getChildren().get(k).isChecked()){
                                                    allCount++;
                                                    selectRegionList.add(areaAdapter.getData().get(i).getCityBeanList().get(j).getChildren().get(k));
                                                }
                                            }
                                            // E.g. a city with 3 children: 3 checked adds the
                                            // city's area name, 1 or 2 checked add "not_all", 0
                                            // adds nothing; several partly checked cities add
                                            // several "not_all" entries.
                                            if(allCount!=0 && allCount==childListCount){//全部选中时记录二级列表的城市名，部分选中时记录not_all
                                                areaList.add(areaAdapter.getData().get(i).getCityBeanList().get(j).getAreaName());
                                            }else if(allCount!=0 && allCount<childListCount){
                                                areaList.add("not_all");
                                            }
                                        }
                                    }
                                }catch (Exception e){
                                }
                                // Runs even if the loops threw, with whatever items were collected
                                // before that point, and with empty lists when nothing is checked.
                                listener.onConfirm(selectRegionList,areaList);
                            }
                        }

                    }
                };

                close.setOnClickListener(onClickListener);
                reset.setOnClickListener(onClickListener);
                confirm.setOnClickListener(onClickListener);

                // The window exists only after create(), so the animation, bottom gravity and full
                // screen width are applied here.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setWindowAnimations(R.style.DialogAnimationWillBrand);
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = ScreenUtils.getScreenWidth();
                dialogWindow.setAttributes(layoutParams);
            }catch (Exception e){
                // Only the message is logged. If the failure comes after create(), dialog is
                // already set, and the next show() takes the reuse path with whatever was wired
                // up.
                Logger.error("======>show area filterDialog Exception:"+e.getMessage());
            }

        }

        /**
         * Stores the list itself; the first-column adapter is built from this list on the first
         * show().
         */
        public AreaBuilder setAreas(List<AreaBean> areas) {
            this.areas = areas;
            return this;
        }

        public AreaBuilder setListener(FilterSelectListener listener) {
            this.listener = listener;
            return this;
        }

        public AreaBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 品牌列表页的写法，同 setAreas
         */
        public AreaBuilder setData(List<AreaBean> areas) {
            // Same as setAreas, returning this for chaining.
            return setAreas(areas);
        }

        /**
         * 品牌列表页的写法，同 setListener
         */
        public AreaBuilder setFilterSelectListener(FilterSelectListener listener) {
            // Same as setListener, returning this for chaining.
            return setListener(listener);
        }
    }

    /**
     * Two-level picker: records in the first column and their children in the third, with the
     * middle column and top view hidden. It uses the same layout and button ids as the other
     * builders.
     */
    public static class UnitBuilder {

        public Context context;
        public AlertDialog dialog;
        public BrandUnitAdapter unitAdapter;
        public BrandChildAdapter childAdapter;
        public List<BrandUnitDataBean.RecordsBean> records;
        public FilterSelectListener listener;
        /**
         * Cleared on each show() call, set true by reset, set false again by any child tap, and
         * reported by close.
         */
        public boolean changed;
        public UnitBuilder(Context context){
            this.context = context;
        }

        /**
         * Same build-once, reuse-later flow as AreaBuilder, with one level fewer.
         */
        public void show(){
            try {
                changed = false;//初始化 进行清空 选择变动 情况
                if(dialog!=null){
                    if(!dialog.isShowing()){
                        dialog.show();
                        // Restores the unit the adapter reports as checked and reloads its
                        // children into the third column.
                        int position = unitAdapter.getCheckedIndex();
                        unitAdapter.selectItem(position);
                        if(records!=null && !records.isEmpty()){
                            childAdapter.setNewData(records.get(position).getChildren());
                        }
                    }
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme_Brand);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_brand_three_filter, null);
                dialogView.findViewById(R.id.fl_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                TextView topView = dialogView.findViewById(R.id.tv_top_view);
                // Fixed title; this builder has no title setter.
                topView.setText("选择品牌从属库");
                RecyclerView unitView = dialogView.findViewById(R.id.area_recycler_one);
                RecyclerView middleView = dialogView.findViewById(R.id.area_recycler_two);
                // Hiding the top view and the middle RecyclerView makes the layout show two
                // columns.
                View langView = dialogView.findViewById(R.id.topView);
                langView.setVisibility(View.GONE);
                middleView.setVisibility(View.GONE);
                RecyclerView childView = dialogView.findViewById(R.id.area_recycler_three);
                //去掉局部更新动画
                ((SimpleItemAnimator)unitView.getItemAnimator()).setSupportsChangeAnimations(false);
                ((SimpleItemAnimator)childView.getItemAnimator()).setSupportsChangeAnimations(false);
                unitView.setLayoutManager(new LinearLayoutManager(context));
                childView.setLayoutManager(new LinearLayoutManager(context));
                // The first column wraps records; the child column starts empty and is filled from
                // records.get(0) below.
                unitAdapter = new BrandUnitAdapter(records);
                childAdapter = new BrandChildAdapter(new ArrayList<BrandUnitDataBean.RecordsBean.ChildrenBean>());

                unitAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        if(position>=0 && position < adapter.getData().size()) {
                            ((BrandUnitAdapter) adapter).selectItem(position);
                            // Children are read from the records field at the tapped index, not
                            // from the adapter's list.
                            childAdapter.setNewData(records.get(position).getChildren());
                        }
                    }
                });
                unitView.setAdapter(unitAdapter);
                unitAdapter.selectItem(0);

                childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        // Any checkbox change clears the flag, as in the area picker.
                        changed = false;
                        int id = view.getId();
                        if(id == R.id.rl_header){
                            ((BrandChildAdapter)adapter).toggleAll();
                            // Redraws the unit column so each unit's checkbox matches its children
                            // after the toggle.
                            unitAdapter.notifyDataSetChanged();
                        } else if(id == R.id.ll_root){
                            if(position>=0 && position<adapter.getData().size()){
                                ((BrandChildAdapter)adapter).toggleItem(position);
                                unitAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
                childView.setAdapter(childAdapter);

                // With null or empty records the child column stays empty.
                if(records!=null && !records.isEmpty()){
                    childAdapter.setNewData(records.get(0).getChildren());
                }

                ImageView close = dialogView.findViewById(R.id.item_brand_unit_close);
                TextView reset = dialogView.findViewById(R.id.item_brand_filter_reset);
                TextView confirm = dialogView.findViewById(R.id.item_brand_filter_confirm);
                reset.setText("重置");

                builder.setView(dialogView);
                dialog = builder.create();
                dialog.show();

                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.item_brand_unit_close) {
                            dialog.dismiss();
                            if(listener!=null){
                                listener.onDismiss(changed);
                            }
                        } else if (id == R.id.item_brand_filter_reset) {
                            try {
                                //所有选择状态置为false
                                changed = true;
                                // Unlike the three-level reset, children are not null-checked: a
                                // record with null children throws, the catch ignores it, later
                                // records keep their flags and onCancel is not called.
                                for(int i=0;i<records.size();i++){
                                    records.get(i).setChecked(false);
                                    for(int j=0;j<records.get(i).getChildren().size();j++){
                                        records.get(i).getChildren().get(j).setChecked(false);
                                    }
                                }
                                // After clearing, the first unit is selected and its children
                                // shown; no child is checked by default here.
                                unitAdapter.selectItem(0);
                                childAdapter.setNewData(records.get(0).getChildren());
                                if(listener!=null){
                                    listener.onCancel();
                                }
                            } catch (Exception e) {
                            }
                        } else if (id == R.id.item_brand_filter_confirm) {
                            //获取选中对象
                            dialog.dismiss();
                            if(listener!=null){
                                List<BrandUnitDataBean.RecordsBean.ChildrenBean> selectBrandList = new ArrayList<>();
                                List<String> unitList = new ArrayList<>();
                                try {
                                    // Per unit: checked children go into selectBrandList, then the
                                    // unit's label is added when all are checked or "not_all" when
                                    // only some are.
                                    for(int i=0;i<unitAdapter.getData().size();i++){
                                        int childListCount = unitAdapter.getData().get(i).getChildren().size();
                                        int allCount = 0;
                                        for(int j=0;j<childListCount;j++){
                                            if(unitAdapter.getData().get(i).getChildren().get(j).isChecked()){
                                                allCount++;
                                                selectBrandList.add(unitAdapter.getData().get(i).getChildren().get(j));
                                            }
                                        }
                                        //全部选中时记录一级单位名称，部分选中时记录not_all
                                        if(allCount!=0 && allCount==childListCount){
                                            // E.g. 4 children with 4 checked adds the label; 2 of
                                            // 4 adds "not_all" after the two checked beans; 0 of 4
                                            // adds nothing.
                                            unitList.add(unitAdapter.getData().get(i).getLabel());
                                        }else if(allCount!=0 && allCount<childListCount){
                                            unitList.add("not_all");
                                        }

                                    }
                                }catch (Exception e){
                                }
                                // Called after dismissal even if the loop threw, with the items
                                // gathered up to that point.
                                listener.onConfirm(selectBrandList,unitList);
                            }
                        }

                    }
                };

                close.setOnClickListener(onClickListener);
                reset.setOnClickListener(onClickListener);
                confirm.setOnClickListener(onClickListener);

                // Same window setup as the area picker: bottom gravity, full screen width, the
                // same animation style.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setWindowAnimations(R.style.DialogAnimationWillBrand);
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = ScreenUtils.getScreenWidth();
                dialogWindow.setAttributes(layoutParams);
            }catch (Exception e){
                // Logged and swallowed; the caller gets no sign that the dialog failed to appear.
                Logger.error("======>show unit filterDialog Exception:"+e.getMessage());
            }

        }

        public UnitBuilder setData(List<BrandUnitDataBean.RecordsBean> records) {
            this.records = records;
            return this;
        }

        public UnitBuilder setFilterSelectListener(FilterSelectListener listener) {
            this.listener = listener;
            return this;
        }
    }

    /**
     * Three-level picker over records, each record's nextList and each of those entries' nextList.
     * No title is set here, so the header keeps the layout's own text.
     */
    public static class YeTaiBuilder {

        public Context context;
        public AlertDialog dialog;
        public FormatAdapter formatAdapter;
        public FormatChildAdapter childAdapter;
        public FormatLeafAdapter leafAdapter;
        /**
         * Cleared on each show(), set true by reset, set false by any third-column tap, passed to
         * onDismiss by close.
         */
        public boolean changed;
        public List<FormatDataBean.RecordsBean> records;
        public FilterSelectListener listener;

        public YeTaiBuilder(Context context){
            this.context = context;
        }

        /**
         * Same build-once, reuse-later flow as AreaBuilder over the format data.
         */
        public void show(){
            try {
                changed = false;
                if(dialog!=null){
                    if(!dialog.isShowing()){
                        dialog.show();
                        // Restores the first-column selection from the adapter, e.g. index 1
                        // rebuilds the other columns from records.get(1).
                        int position  = formatAdapter.getCheckedIndex();//上次选择的position
                        formatAdapter.selectItem(position);//每次弹框需要初始化设置一次选中状态
                        if(records!=null && !records.isEmpty()){
                            childAdapter.setNewData(records.get(position).getNextList());
                        }
                        // Runs only when the selected record has second-level entries; the middle
                        // adapter's reported index is used on that list directly.
                        if(records!=null && !records.isEmpty() && records.get(position).getNextList()!=null && !records.get(position).getNextList().isEmpty()){
                            int cityPosition = childAdapter.getCheckedIndex();
                            leafAdapter.setNewData(records.get(position).getNextList().get(cityPosition).getNextList());
                        }
                    }
                    return;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme_Brand);
                View dialogView = LayoutInflater.from(context).inflate(R.layout.layout_brand_three_filter, null);
                dialogView.findViewById(R.id.fl_cover).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                RecyclerView formatView = dialogView.findViewById(R.id.area_recycler_one);
                RecyclerView childView = dialogView.findViewById(R.id.area_recycler_two);
                RecyclerView leafView = dialogView.findViewById(R.id.area_recycler_three);
                //去掉局部更新动画
                ((SimpleItemAnimator)formatView.getItemAnimator()).setSupportsChangeAnimations(false);
                ((SimpleItemAnimator)childView.getItemAnimator()).setSupportsChangeAnimations(false);
                ((SimpleItemAnimator)leafView.getItemAnimator()).setSupportsChangeAnimations(false);
                formatView.setLayoutManager(new LinearLayoutManager(context));
                childView.setLayoutManager(new LinearLayoutManager(context));
                leafView.setLayoutManager(new LinearLayoutManager(context));

                // The first column wraps records; the other two adapters start empty and are
                // filled below.
                formatAdapter = new FormatAdapter(records);
                childAdapter = new FormatChildAdapter(new ArrayList<FormatDataBean.RecordsBean.NextListBean2>());
                leafAdapter = new FormatLeafAdapter(new ArrayList<FormatDataBean.RecordsBean.NextListBean2.NextListBean3>());

                // First-column tap: selects the record, loads its second level, then loads the
                // third level for the middle adapter's reported index.
                formatAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        if(position>=0 && position < adapter.getData().size()) {
                            ((FormatAdapter)adapter).selectItem(position);
                            childAdapter.setNewData(records.get(position).getNextList());
                            // The child index is used on the newly loaded list without a size
                            // check. Every record with entries needs one at that index.
                            if(records.get(position).getNextList()!=null && !records.get(position).getNextList().isEmpty()){
                                int childPosition = childAdapter.getCheckedIndex();
                                leafAdapter.setNewData(records.get(position).getNextList().get(childPosition).getNextList());
                            } else {
                                // A record without second-level entries empties the third column
                                // so stale entries do not remain.
                                leafAdapter.setNewData(new ArrayList<FormatDataBean.RecordsBean.NextListBean2.NextListBean3>());
                            }
                        }

                    }
                });
                formatView.setAdapter(formatAdapter);
                // Starts the first column at index 0 to match the initial fill below.
                formatAdapter.selectItem(0);

                // Middle tap: selects the entry and shows its nextList, read from the adapter's
                // own data.
                childAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        if(position>=0 && position<adapter.getData().size()){
                            ((FormatChildAdapter)adapter).selectItem(position);
                            leafAdapter.setNewData(((FormatChildAdapter)adapter).getData().get(position).getNextList());
                        }
                    }
                });
                childView.setAdapter(childAdapter);
                childAdapter.selectItem(0);

                // Header toggles every third-level row, a row toggles only itself; both redraw the
                // middle column, whose checkboxes reflect these flags.
                leafAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                        changed = false;
                        int id = view.getId();
                        if(id == R.id.rl_header){
                            ((FormatLeafAdapter)adapter).toggleAll();
                            childAdapter.notifyDataSetChanged();//更新二级列表前面复选框状态
                        } else if(id == R.id.ll_root){
                            if(position>=0 && position<adapter.getData().size()){
                                ((FormatLeafAdapter)adapter).toggleItem(position);
                                childAdapter.notifyDataSetChanged();//更新二级列表前面复选框状态
                            }
                        }
                    }
                });
                leafView.setAdapter(leafAdapter);

                // Initial fill for the first record and its first entry, each guarded against null
                // or empty lists.
                if(records!=null && !records.isEmpty()){
                    childAdapter.setNewData(records.get(0).getNextList());
                }
                if(records!=null && !records.isEmpty() && records.get(0).getNextList()!=null && !records.get(0).getNextList().isEmpty()){
                    leafAdapter.setNewData(records.get(0).getNextList().get(0).getNextList());
                }

                ImageView close = dialogView.findViewById(R.id.item_brand_unit_close);
                TextView reset = dialogView.findViewById(R.id.item_brand_filter_reset);
                TextView confirm = dialogView.findViewById(R.id.item_brand_filter_confirm);
                reset.setText("重置");

                builder.setView(dialogView);
                dialog = builder.create();
                dialog.show();

                // One listener for close, reset and confirm, dispatching on view id as in the
                // other builders.
                View.OnClickListener onClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.item_brand_unit_close) {
                            dialog.dismiss();
                            if(listener!=null){
                                listener.onDismiss(changed);
                            }
                        } else if (id == R.id.item_brand_filter_reset) {
                            try {
                                // Set before clearing, so it stays true even if clearing fails
                                // partway.
                                changed = true;
                                // Clears all three levels and skips any null nested list; a null
                                // records list throws and is ignored, and onCancel is then not
                                // called.
                                for(int i=0;i<records.size();i++){
                                    records.get(i).setChecked(false);
                                    if(records.get(i).getNextList()==null) continue;
                                    for(int j=0;j<records.get(i).getNextList().size();j++){
                                        records.get(i).getNextList().get(j).setChecked(false);
                                        if(records.get(i).getNextList().get(j).getNextList()==null) continue;
                                        for(int k=0;k<records.get(i).getNextList().get(j).getNextList().size();k++){
                                            records.get(i).getNextList().get(j).getNextList().get(k).setChecked(false);
                                        }
                                    }
                                }
                                // After clearing, the first record becomes current; the lines
                                // below put the first second-level entry back to checked.
                                formatAdapter.selectItem(0);
                                // Reset needs at least one record; a first record without
                                // second-level entries leaves the third column empty.
                                if(records.get(0).getNextList()!=null && !records.get(0).getNextList().isEmpty()){
                                    records.get(0).getNextList().get(0).setChecked(true); // 重置后默认选中第一个二级项
                                    childAdapter.setNewData(records.get(0).getNextList());
                                    leafAdapter.setNewData(records.get(0).getNextList().get(0).getNextList());
                                } else {
                                    childAdapter.setNewData(records.get(0).getNextList());
                                    leafAdapter.setNewData(new ArrayList<FormatDataBean.RecordsBean.NextListBean2.NextListBean3>());
                                }

                                if(listener!=null){
                                    // The dialog stays open after reset; the listener hears about
                                    // it through onCancel.
                                    listener.onCancel();
                                }
                            } catch (Exception e) {
                            }
                        } else if (id == R.id.item_brand_filter_confirm) {
                            //获取选中对象
                            dialog.dismiss();
                            // Dismissed first; with no listener nothing is collected.
                            if(listener!=null){
                                List<FormatDataBean.RecordsBean.NextListBean2.NextListBean3> selectFormatList = new ArrayList<>();
                                List<String> formatNameList = new ArrayList<>();
                                try {
                                    // Walks the first-column adapter's data through both nested
                                    // lists, gathering checked third-level items and one entry per
                                    // second-level group that has any checked.
                                    for(int i=0;i<formatAdapter.getData().size();i++){
                                        if(formatAdapter.getData().get(i).getNextList()==null) continue;
                                        for(int j=0;j<formatAdapter.getData().get(i).getNextList().size();j++){
                                            if(formatAdapter.getData().get(i).getNextList().get(j).getNextList()==null) continue;
                                            int childListCount = formatAdapter.getData().get(i).getNextList().get(j).getNextList().size();
                                            int allCount = 0;
                                            for(int k=0;k<childListCount;k++){
                                                if(formatAdapter.getData().get(i).getNextList().get(j).getNextList().get(k).isChecked()){
                                                    allCount++;
                                                    selectFormatList.add(formatAdapter.getData().get(i).getNextList().get(j).getNextList().get(k));
                                                }
                                            }

                                            // E.g. a group of 5 with 5 checked adds its
                                            // formatName, 3 of 5 adds "not_all", 0 of 5 adds
                                            // nothing.
                                            if(allCount!=0 && allCount==childListCount){//全部选中时记录二级业态名称，部分选中时记录not_all
                                                formatNameList.add(formatAdapter.getData().get(i).getNextList().get(j).getFormatName());
                                            }else if(allCount!=0 && allCount<childListCount){
                                                formatNameList.add("not_all");
                                            }

                                        }
                                    }
                                }catch (Exception e){
                                }
                                // Called after dismissal, even with empty lists. A null nested
                                // list is skipped.
                                listener.onConfirm(selectFormatList,formatNameList);
                            }
                        }

                    }
                };

                close.setOnClickListener(onClickListener);
                reset.setOnClickListener(onClickListener);
                confirm.setOnClickListener(onClickListener);

                // Window set to bottom gravity, full screen width and the shared animation, after
                // create() has made the window.
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setWindowAnimations(R.style.DialogAnimationWillBrand);
                WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
                layoutParams.gravity = Gravity.BOTTOM;
                layoutParams.width = ScreenUtils.getScreenWidth();
                dialogWindow.setAttributes(layoutParams);
            }catch (Exception e){
                // Exceptions are only logged; a failure after create() leaves dialog set, so the
                // next show() re-shows it.
                Logger.error("======>show yetai filterDialog Exception:"+e.getMessage());
            }

        }

        /**
         * The list is read when the first show() builds the first column, so call this before
         * show().
         */
        public YeTaiBuilder setData(List<FormatDataBean.RecordsBean> records) {
            this.records = records;
            return this;
        }

        /**
         * Returns this so it can be chained with setData before show().
         */
        public YeTaiBuilder setFilterSelectListener(FilterSelectListener listener) {
            this.listener = listener;
            return this;
        }
    }
}
