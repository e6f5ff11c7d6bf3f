/*
 * Base template for activities. onCreate calls super, then injects ARouter parameters; a failed
 * injection is only logged. It then sets the layout and runs a fixed chain of hooks, ending with
 * handleLaunchIntent. Subclasses must implement getLayoutId and initData, and may override any
 * other hook, which does nothing by default.
 */
package com.melrolix.wandabrandreader.base;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Activity 基类：onCreate 里注入路由参数、加载 getLayoutId() 的布局，再按顺序调用各初始化方法，
 * 子类只重写自己用到的那几个
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the simple name of the runtime subclass, so log lines show the concrete activity
     * rather than BaseActivity.
     */
    public final String baseTag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // @Autowired 字段（如 webParamsBean）从 Intent 里取值
        try {
            ARouter.getInstance().inject(this);
        } catch (Exception e) {
            Log.w(baseTag, "ARouter inject failed: " + e.getMessage());
        }
        initBeforeView();
        int layoutId = getLayoutId();
        // A zero id skips setContentView, but every later hook still runs, so a subclass that
        // returns 0 must not look up views from a layout.
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initView();
        initPages();
        setupWebView();
        initWebFragment();
        registerEventBus();
        initEvent();
        initData();
        initListener();
        initListeners();
        // 放在最后：启动页在这里可能直接 finish
        handleLaunchIntent();
    }

    /**
     * 布局id，0 表示不设置布局
     */
    public abstract int getLayoutId();

    /**
     * 数据初始化
     */
    public abstract void initData();

    /**
     * setContentView 之前
     */
    public void initBeforeView() {
    }

    /**
     * 获取控件
     */
    public void initView() {
    }

    /**
     * 初始化分页（引导页）
     */
    public void initPages() {
    }

    /**
     * 设置 WebView
     */
    public void setupWebView() {
    }

    /**
     * 加载网页 Fragment
     */
    public void initWebFragment() {
    }

    /**
     * 注册 EventBus
     */
    public void registerEventBus() {
    }

    /**
     * 事件初始化
     */
    public void initEvent() {
    }

    /**
     * 设置监听
     */
    public void initListener() {
    }

    /**
     * 设置监听
     */
    public void initListeners() {
    }

    /**
     * 处理启动 Intent
     */
    public void handleLaunchIntent() {
    }
}
