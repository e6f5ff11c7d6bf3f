/*
 * Builds a two-tab screen: a status-bar-height spacer, a MagicIndicator title strip and a
 * NoScrollViewPager holding ClueFragment and DiscoverSubFragment through a TabFragmentAdapter. The
 * titles are drawn by a CommonNavigator that is bound to the pager, so a tap or a swipe moves the
 * pager and restyles the titles together. Selecting the first tab shows MainActivity's navigation,
 * and any other tab hides it. The fragment registers with EventBus in initView and unregisters in
 * onDestroyView. In between, a NavigateGoBackArgs event whose goto type is "clue" jumps back to
 * the first tab.
 */
package com.melrolix.wandabrandreader.discover.fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import adapter.TabFragmentAdapter;

import app.fragment.BaseFragment;

import com.melrolix.wandabrandreader.MainActivity;
import com.melrolix.wandabrandreader.R;
import com.melrolix.wandabrandreader.home.view.NoScrollViewPager;
import com.melrolix.wandabrandreader.utils.UIUtils;

import event.NavigateGoBackPlugin;

import java.util.ArrayList;
import java.util.List;

import app.logging.Logger;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoverFragment extends BaseFragment {
    public static String TAG = "DiscoverFragment";
    public NoScrollViewPager viewPager;
    public MagicIndicator indicator;
    public TabFragmentAdapter pagerAdapter;
    public View contentView;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_discover_layout;
    }

    @Override
    public void initView(View view) {
        EventBus.getDefault().register(this);
        contentView = view.findViewById(R.id.content);
        // The spacer's height is set to the status bar height, so the content below it starts
        // under the status bar; the LinearLayout.LayoutParams assume that this view's parent is a
        // LinearLayout.
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getStatusBarHeight(getActivity())));
        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.vp);

        // Titles and fragments are paired by index, so both lists must keep the same length and
        // order; the loop below reads titles.get(i) for each fragment.
        List<String> titles = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();
        titles.add("全部线索");
        titles.add("数据分析");

        fragments.add(ClueFragment.newInstance());
        fragments.add(DiscoverSubFragment.newInstance());
        indicator.setNavigator(null);

        pagerAdapter = new TabFragmentAdapter(getChildFragmentManager());
        //导航
        for (int i = 0; i < fragments.size(); i++) {
            pagerAdapter.addTab(fragments.get(i), titles.get(i));
        }

        // The limit counts pages on each side of the current one, so passing the tab count (2)
        // keeps both pages created while switching between them.
        viewPager.setOffscreenPageLimit(titles.size());
        viewPager.setAdapter(pagerAdapter);
        // Clearing runs before ViewPagerHelper.bind adds its own listener further down, so the
        // indicator's listener is not removed and keeps receiving scroll events.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // Visibility is decided by the title text rather than the index: the first
                    // title shows MainActivity's navigation, and every other page hides it. A
                    // failed cast or a missing activity is caught and ignored.
                    if (TextUtils.equals("全部线索", titles.get(position))) {
                        ((MainActivity) getActivity()).setNavVisible(true);
                    } else {
                        ((MainActivity) getActivity()).setNavVisible(false);
                    }
                } catch (Exception e) {

                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles across the strip's width instead of letting the strip
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(context);
                // Each title gets its own tab_item view; the listener below restyles that view
                // when the bound pager reports a selection change.
                View v = LayoutInflater.from(context).inflate(R.layout.tab_item, null);
                final TextView titleText = v.findViewById(R.id.text);
                final ImageView selectedMark = v.findViewById(R.id.image);
                titleText.setText(titles.get(index));
                commonPagerTitleView.setContentView(v);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        // Selected style: the mark is visible and the text is dark and bold.
                        selectedMark.setVisibility(View.VISIBLE);
                        titleText.setTextColor(Color.parseColor("#333333"));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        // Deselected style: the mark is INVISIBLE, so it keeps its space and the
                        // title does not shift, and the text is lighter with normal weight.
                        selectedMark.setVisibility(View.INVISIBLE);
                        titleText.setTextColor(Color.parseColor("#999999"));
                        titleText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap only moves the pager; the title styling then follows through the
                        // listener that ViewPagerHelper.bind installs.
                        viewPager.setCurrentItem(index);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Returning null means no sliding indicator is drawn, so selection is shown only
                // by each title's mark and text style.
                return null;
            }
        });
        indicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection callbacks to the navigator set just above;
        // this is what drives onSelected and onDeselected.
        ViewPagerHelper.bind(indicator, viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView. EventBus throws if the same subscriber
        // registers twice, so each view creation needs this matching call.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(NavigateGoBackPlugin.NavigateGoBackArgs message) {
        try {
            // Other goto types are ignored. If the pager is on another page, moving to page 0 also
            // fires onPageSelected, which shows the navigation again.
            if (TextUtils.equals("clue", message.getGotoType())) {
                viewPager.setCurrentItem(0);
            }
        } catch (Exception e) {
            Logger.error(TAG, "===onEventMessage Exception:" + e.getMessage());
        }

    }
}
