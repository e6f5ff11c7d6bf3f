/*
 * Hosts a two-tab screen: a customer list page and a call-history page, shown in a ViewPager whose
 * tabs are drawn by a MagicIndicator. initView builds both pages and their titles in matching
 * order and wires the pager to the indicator with custom title views. It also toggles the
 * title-bar add button so that it shows only on the first tab. initEvents then routes add-button
 * clicks to the customer page, which relies on initView having already assigned addButton and
 * customerFragment.
 */
package com.melrolix.wandabrandreader.customer.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.home.view.NoScrollViewPager;
import com.melrolix.wandabrandreader.utils.UIUtils;

import app.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import callhistory.CallHistoryFragment;

import adapter.TabFragmentAdapter;

import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * 客户Fragment
 */
public class CustomerManagerFragment extends BaseFragment {

    /**
     * Kept as a field, unlike the call-history page, so the add button can forward clicks to it.
     */
    public CustomerFragment customerFragment;
    public static CustomerManagerFragment newInstance() {
        return new CustomerManagerFragment();
    }
    public TextView addButton;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_customer_manager;
    }
    public static TextView getAddButton(CustomerManagerFragment selectWhateverFragment) {
        return selectWhateverFragment.addButton;
    }
    public NoScrollViewPager viewPager;
    @Override
    public void initView(View rootView) {
        addButton = rootView.findViewById(R.id.title_right_btn);
        // Sizes the spacer view to the status bar height at full width (-1 is match-parent), so
        // the title sits below the system bar.
        rootView.findViewById(R.id.title_mg).setLayoutParams(new LinearLayout.LayoutParams(-1, UIUtils.getStatusBarHeight(getActivity())));
        MagicIndicator magicIndicator = rootView.findViewById(R.id.magicIndicator);
        viewPager=rootView.findViewById(R.id.viewPager);
        // The loop below pairs titles with fragments by index, so both lists must be filled in the
        // same order and to the same length.
        final List<String> titles=new ArrayList<String>();
        List<BaseFragment> baseFragments=new ArrayList<>();
        titles.add("客户");
        titles.add("400商机");
        customerFragment=CustomerFragment.newInstance();
        baseFragments.add(customerFragment);
        baseFragments.add(CallHistoryFragment.newInstance());
        magicIndicator.setNavigator(null);
        TabFragmentAdapter<BaseFragment> adapter=new TabFragmentAdapter<>(getChildFragmentManager());
        for (int i = 0; i < baseFragments.size(); i++) {
            adapter.addFragment(baseFragments.get(i),titles.get(i));
        }
        // Keeps every page alive, here two, so swiping between tabs does not destroy and recreate
        // either fragment.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(adapter);
        // Must run before ViewPagerHelper.bind, which adds its own page listener; clearing
        // listeners after bind would stop the indicator from following swipes.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Index 0 is the customer page, so the add button is visible there and removed
                // from the layout on the call-history page.
                CustomerManagerFragment.getAddButton(CustomerManagerFragment.this).setVisibility((position==0)?View.VISIBLE:View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                //自定义标题样式布局
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Inflated with no parent, so the layout params on the XML root are not applied.
                View layout = LayoutInflater.from(context).inflate(R.layout.item_tab_indicator, null);
                TextView textView=layout.findViewById(R.id.titleName);
                ImageView titleBg=layout.findViewById(R.id.titleBg);
                textView.setText(titles.get(index));
                commonPagerTitleView.setContentView(layout);
                //自定义滑动变色
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    //未选中变色
                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // getIndicator supplies no indicator, so selection is shown only by the
                        // background image and the text colour and weight.
                        titleBg.setVisibility(View.INVISIBLE);
                        textView.setTextColor(Color.parseColor("#999999"));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    //选中变色
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleBg.setVisibility(View.VISIBLE);
                        textView.setTextColor(Color.parseColor("#333333"));
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        // Tapping a title switches the page; the indicator then updates through
                        // the listener that bind attached.
                        viewPager.setCurrentItem(index);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no sliding indicator line is drawn under the tabs.
                return null;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator,viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {
        // Assumes initView has already set addButton; if this ran first, the call would throw a
        // NullPointerException.
        addButton.setOnClickListener(view -> onAddClick(view));
    }
    @SensorsDataInstrumented
    private void onAddClick(View view) {
        // Guards against the customer page not having been created yet; in that case the click is
        // only tracked.
        if (customerFragment != null) {
           customerFragment.onAddCustomerClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
