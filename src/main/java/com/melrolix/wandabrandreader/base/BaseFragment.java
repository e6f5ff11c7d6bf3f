/*
 * Gives each screen fragment a fixed setup order and reports its lifecycle and visibility changes
 * to the Sensors Data auto-track helper, FragmentTrackHelper. Subclasses supply a layout id and
 * three init hooks. onCreateView inflates the layout, and onViewCreated passes the new view to
 * initViews. onActivityCreated then runs initData followed by initListeners, so the views already
 * exist when data and listeners are set up.
 */
package com.melrolix.wandabrandreader.base;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 获取布局文件ID
     */
    public abstract int getLayoutId();

    /**
     * 初始化View
     */
    public abstract void initViews(View rootView);

    public abstract void initListeners();

    /**
     * 初始化数据
     */
    public abstract void initData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onViewCreated, so initData and initListeners can rely on what initViews
        // found. Data is set up before listeners are attached.
        initData();
        initListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with a null parent, so the root element's layout parameters are not resolved
        // against any container. getLayoutId must name a real layout resource or inflation throws.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each tracked override calls super first and then reports the event, so the helper sees
        // the state the framework has just applied.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
