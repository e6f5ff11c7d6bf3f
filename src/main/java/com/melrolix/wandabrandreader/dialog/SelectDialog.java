/*
 * Builds a dialog that asks for a choice in a radio group. While one option is checked, it also
 * lets the user pick cities from a multi-select area dialog that is created on first use. Picked
 * cities are kept in selectedCities and shown comma-joined in cityText. On confirm, the checked
 * radio id and that list go to a CityPickerListener. The message view and the icon map to that
 * listener's cancel and confirm callbacks.
 */
package com.melrolix.wandabrandreader.dialog;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.brand.bean.AreaBean;
import com.melrolix.wandabrandreader.brand.bean.CityDataBean;
import com.melrolix.wandabrandreader.brand.dialog.MultiFilterDialog;

import java.util.ArrayList;
import java.util.List;

import listener.FilterSelectListener;

import wanda.citypicker.dialog.CityPickerListener;

/**
 * 沟通结果选择对话框
 */
public final class SelectDialog {

public static final class Builder extends CommonDialog.Builder<Builder> {
    public final RadioGroup radioGroup;
    public final LinearLayout extraLayout;
    public final TextView cityText;
    public final TextView descText;
    /**
     * Read only when areaDialog is first built, so setAreas has to be called before the city row
     * is first tapped.
     */
    public List<AreaBean> areas;
    public MultiFilterDialog.AreaBuilder areaDialog;
    public CityPickerListener selectListener;
    /**
     * Live selection, replaced on each onSelected and emptied on a full clear. Moving the radio
     * selection away from textViewOK hides the row but keeps this list, so a later confirm still
     * carries the earlier cities.
     */
    public List<CityDataBean.CityBean.ChildrenBean> selectedCities = new ArrayList<>();

    public Builder(Context context) {
        super(context);
        setContentLayout(R.layout.dialog_select);
        radioGroup = findViewById(R.id.rg_radio_group);
        extraLayout = findViewById(R.id.ll_extra_layout);
        cityText = findViewById(R.id.tv_city);
        descText = findViewById(R.id.tv_desc);
        descText.setHighlightColor(getResources().getColor(android.R.color.transparent));

        descText.setMovementMethod(LinkMovementMethod.getInstance());
        // Tapping anywhere in the city row opens the area picker, building it on the first tap.
        extraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                showAreaDialog();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @SensorsDataInstrumented
            public final void onCheckedChanged(RadioGroup group, int checkedId) {
                // The city row is shown only while textViewOK is checked.
                if (checkedId == R.id.textViewOK) {
                    extraLayout.setVisibility(View.VISIBLE);
                } else {
                    extraLayout.setVisibility(View.GONE);
                }
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

    }

    public Builder setDescText(CharSequence text) {
        // Same one-shot check as setMessage2: it is registered before setText so getLineCount sees
        // the new text, it removes itself on the first call, and returning false cancels the pass
        // so the new gravity is drawn at once.
        descText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                descText.getViewTreeObserver().removeOnPreDrawListener(this);
                if (descText.getLineCount() > 1) {
                    descText.setGravity(Gravity.NO_GRAVITY);
                } else {
                    descText.setGravity(Gravity.CENTER);
                }
                return false;
            }
        });
        descText.setText(text);
        return this;
    }

    public final void showAreaDialog() {
        // The picker is built once and reused, so its title, areas and listener are fixed at the
        // first tap, and a later setAreas call never reaches it.
        if (areaDialog == null) {
            areaDialog = new MultiFilterDialog.AreaBuilder(getContext());
            areaDialog
                    .setTitle("意向城市")
                    .setAreas(areas)
                    .setListener(new FilterSelectListener() {
                        @Override
                        public void onSelected(List<?> selectData, List<String> indexes) {
                            // Null or empty data empties both the list and the label.
                            if (selectData == null || selectData.isEmpty()) {
                                selectedCities.clear();
                                cityText.setText("");
                                return;
                            }
                            selectedCities.clear();
                            String city = "";
                            // Each element must be a ChildrenBean or the cast throws
                            // ClassCastException. Names are joined with a comma between them and
                            // none after the last: for A, B and C the label becomes "A,B,C".
                            for (int i = 0; i < selectData.size(); i++) {
                                selectedCities.add((CityDataBean.CityBean.ChildrenBean) selectData.get(i));
                                city += ((CityDataBean.CityBean.ChildrenBean) selectData.get(i)).getAreaName();
                                if (i != selectData.size() - 1) city += ",";

                            }
                            cityText.setText(city);
                        }

                        @Override
                        public void onClear(boolean isClearAll) {
                            // A partial clear (isClearAll false) leaves the current list and label
                            // unchanged.
                            if (isClearAll) {
                                cityText.setText("");
                                selectedCities.clear();
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        areaDialog.show();
    }

    /**
     * Confirm passes the checked id, which RadioGroup reports as -1 when nothing is checked, and
     * passes the selectedCities field itself, so a later pick clears and refills that same list.
     * The icon maps to onConfirm and the message view to onCancel. Tracking runs once on every
     * path, as in the other builders.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ccl_ok) {
            dismissIfAuto();
            if (selectListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            selectListener.onChildSelected(getDialog(), radioGroup.getCheckedRadioButtonId(), selectedCities);
        } else if (view.getId() == R.id.tv_message) {
            dismissIfAuto();
            if (selectListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            selectListener.onCancel(getDialog());
        } else if (view.getId() == R.id.iv_custom_ui_dialog_icon) {
            dismissIfAuto();
            if (selectListener == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            selectListener.onConfirm(getDialog());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public BaseDialog create() {
        return super.create();
    }

    public Builder setAreas(List<AreaBean> areas) {
        this.areas = areas;
        return this;
    }

    public Builder setSelectListener(CityPickerListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }


}
}
