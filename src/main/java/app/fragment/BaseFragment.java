/*
 * Inflates the layout id a subclass supplies and calls the subclass setup hooks in the framework's
 * lifecycle order: initView once the view exists, then initData followed by initEvents when
 * onActivityCreated runs. The remaining overrides call super and then pass lifecycle and
 * visibility changes to the Sensors Analytics FragmentTrackHelper.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public abstract class BaseFragment extends Fragment {

    public abstract int getLayoutId();

    /**
     * 数据初始化
     */
    public abstract void initData();

    /**
     * 获取元素
     */
    public abstract void initView(View view);

    /**
     * 设置监听
     */
    public abstract void initEvents();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the layout's own root layout_ attributes are not resolved against a
        // parent, and the view is not attached here because the framework adds it to the container
        // itself.
        return inflater.inflate(getLayoutId(), null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has already run in onViewCreated, so data and listener setup can rely on the
        // views found there.
        initData();
        initEvents();
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);

    }


    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
