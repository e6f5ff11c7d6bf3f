/*
 * Shows a list of items as swipeable pages with a row of dot indicators and optional timed
 * auto-advance. setPages copies the data and builds a BannerPagerAdapter that makes a fresh holder
 * per page; for two or more items the adapter exposes a long repeated range that starts at a
 * multiple of the item count. A page-change listener maps each position back to a dot.
 * Auto-advance needs start() and runs as a self-reposting runnable on a main-thread handler.
 * scheduleNext is the single place that arms it, and the touch, visibility, window and attach
 * callbacks either cancel it or call scheduleNext again.
 */
package com.melrolix.wandabrandreader.home.view.mzbanner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import banner.ViewHolderCreator;

/**
 * 首页轮播图：ViewPager + 底部圆点指示器。
 * setPages 传入数据和每页的ViewHolder工厂；多于一页时可无限循环，start() 后每3秒自动翻到下一页，
 * 手指按下时暂停、抬起后继续；视图不可见或离开窗口时不翻页。
 */
public class MZBannerView extends RelativeLayout {

    /**
     * 循环模式下页数 = 数据条数 × LOOP_FACTOR，起始页放在中间，左右都能一直翻
     */
    private static final int LOOP_FACTOR = 500;

    /**
     * All posts of mLoopRunnable go through this handler, so removeCallbacks here cancels any
     * pending advance.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewPager mViewPager;
    private LinearLayout mIndicatorContainer;
    private final List<ImageView> mIndicators = new ArrayList<>();
    private BannerPagerAdapter<?> mAdapter;
    /**
     * Count of the copied data. A value of 0 or 1 disables looping, indicators and auto-advance.
     */
    private int mDataSize = 0;
    private int mDelayedTime = 3000;//自动翻页间隔
    private boolean mIsPlaying = false;//是否处于自动轮播状态（start后）

    /**
     * Each run moves one page with animation and re-posts itself, so the chain lasts until
     * something removes the callback. It does not recheck mIsPlaying or visibility itself.
     */
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mAdapter == null || mDataSize < 2) {
                return;
            }
            // In loop mode, stepping past the last item lands on a page that the adapter's modulo
            // maps back to item 0.
            mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
            mHandler.postDelayed(this, mDelayedTime);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MZBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 不设id：首页列表里的其他ViewPager用很小的数字作id，代码生成的id可能与之重复
        mViewPager = new ViewPager(context);
        // The pager fills the banner; the indicator row added after it is drawn on top of it.
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(CENTER_HORIZONTAL);
        // The dots sit centred along the bottom edge, 8dp above it.
        indicatorParams.bottomMargin = dp(8);
        addView(mIndicatorContainer, indicatorParams);

        // Swipes and auto-advance both end in onPageSelected, so the dots follow either.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * 设置轮播数据；已在轮播时换数据后继续轮播
     */
    public <T> void setPages(List<T> datas, ViewHolderCreator<? extends MZViewHolder<T>> creator) {
        // Cancelled first so a pending advance cannot move the new adapter.
        mHandler.removeCallbacks(mLoopRunnable);
        // The list is copied, so later edits to the caller's list do not reach the adapter; null
        // becomes an empty list.
        List<T> pages = datas == null ? new ArrayList<T>() : new ArrayList<>(datas);
        mDataSize = pages.size();
        BannerPagerAdapter<T> adapter = new BannerPagerAdapter<>(pages, creator, mDataSize > 1);
        mAdapter = adapter;
        mViewPager.setAdapter(adapter);
        // Jumps without animation. For example, 3 items give 1500 pages and a start of 750, which
        // maps to item 0.
        mViewPager.setCurrentItem(adapter.getStartPosition(), false);
        initIndicator();
        updateIndicator(mViewPager.getCurrentItem());
        // Playback continues only if start() was called earlier; before that, nothing is posted.
        scheduleNext();
    }

    /**
     * 开始自动轮播
     */
    public void start() {
        // Without an adapter the call is ignored and mIsPlaying stays false, so a later setPages
        // does not begin playback until start() is called again.
        if (mAdapter == null) {
            return;
        }
        mIsPlaying = true;
        scheduleNext();
    }

    /**
     * Clears any pending advance, then posts one only while playing, with at least two items and
     * while isShown() reports this view and its ancestors visible. Repeated calls therefore never
     * stack runnables.
     */
    private void scheduleNext() {
        mHandler.removeCallbacks(mLoopRunnable);
        if (mIsPlaying && mDataSize > 1 && isShown()) {
            mHandler.postDelayed(mLoopRunnable, mDelayedTime);
        }
    }

    /**
     * Rebuilds one dot per item. With fewer than two items the row is hidden and mIndicators stays
     * empty, which makes updateIndicator do nothing.
     */
    private void initIndicator() {
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        if (mDataSize < 2) {
            mIndicatorContainer.setVisibility(GONE);
            return;
        }
        mIndicatorContainer.setVisibility(VISIBLE);
        // Dots are 6dp with 3dp on each side, so neighbouring dots are 6dp apart.
        int size = dp(6);
        int margin = dp(3);
        for (int i = 0; i < mDataSize; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = margin;
            params.rightMargin = margin;
            mIndicatorContainer.addView(dot, params);
            mIndicators.add(dot);
        }
    }

    private void updateIndicator(int position) {
        if (mDataSize < 2 || mIndicators.isEmpty()) {
            return;
        }
        // The page position is reduced modulo the item count: position 751 with 3 items selects
        // dot 1.
        int current = position % mDataSize;
        for (int i = 0; i < mIndicators.size(); i++) {
            // A new drawable is built for every dot on each page change.
            mIndicators.get(i).setImageDrawable(dot(i == current));
        }
    }

    private GradientDrawable dot(boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        // Selected dots are opaque white; the others are the same white at about half alpha.
        drawable.setColor(selected ? Color.WHITE : Color.parseColor("#80FFFFFF"));
        drawable.setSize(dp(6), dp(6));
        return drawable;
    }

    private int dp(float value) {
        // The cast truncates the pixel value toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按住时不自动翻页，松开后重新计时
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandler.removeCallbacks(mLoopRunnable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // Any end of the gesture restarts the full interval. MOVE and other actions leave
                // the timer as it is.
                scheduleNext();
                break;
            default:
                break;
        }
        // The event is always passed on, so the pager still receives the touch and can be swiped.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs for changes on this view or an ancestor; scheduleNext checks isShown itself, so
        // hiding stops playback and showing resumes it.
        scheduleNext();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // 界面被盖住时停，回到前台时继续
        if (visibility == VISIBLE) {
            scheduleNext();
        } else {
            mHandler.removeCallbacks(mLoopRunnable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching does not clear mIsPlaying, so reattaching resumes playback if start() was
        // called.
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before super, so no advance fires on a detached view.
        mHandler.removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 每页由 creator 新建一个holder生成视图并绑定数据；循环模式下页码对数据条数取模
     */
    private static class BannerPagerAdapter<T> extends PagerAdapter {
        private final List<T> datas;
        private final ViewHolderCreator<? extends MZViewHolder<T>> creator;
        private final boolean loop;

        BannerPagerAdapter(List<T> datas, ViewHolderCreator<? extends MZViewHolder<T>> creator, boolean loop) {
            this.datas = datas;
            this.creator = creator;
            this.loop = loop;
        }

        /**
         * The middle of the looped range, rounded down to a multiple of the item count so that the
         * first page shows item 0. For example, 4 items give 2000 pages and a middle of 1000, and
         * 1000 % 4 = 0.
         */
        int getStartPosition() {
            if (!loop) {
                return 0;
            }
            int middle = getCount() / 2;
            return middle - middle % datas.size();
        }

        @Override
        public int getCount() {
            // Without looping this is the exact item count, which is 0 for an empty list.
            return loop ? datas.size() * LOOP_FACTOR : datas.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The pager position is folded onto the data: with 3 items, page 752 shows item 2.
            int realPosition = position % datas.size();
            // A new holder and view are built for every instantiation and never reused;
            // destroyItem only detaches the view.
            MZViewHolder<T> holder = creator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, datas.get(realPosition));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page is identified by the view instance returned from instantiateItem.
            return view == object;
        }
    }
}
