/*
 * Advances the list one item at a time on a timer. startAuto schedules a runnable that
 * smooth-scrolls item targetPosition to the top, increments it and reposts itself every
 * mDelayedTime ms until stopAuto removes it. reset only rewinds the counter, so the next run
 * scrolls back to item 0. Touch handling passes drags to the parent and clicks only when released
 * over the item pressed.
 */
package com.melrolix.wandabrandreader.home.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollRecyclerView extends RecyclerView {

    private int mDelayedTime = 3000;
    /**
     * Built with no Looper argument, so it posts to the thread that constructs the view, normally
     * the main thread.
     */
    private Handler mHandler = new Handler();
    public int targetPosition = 0;
    public int mPosition;
    private io.reactivex.disposables.Disposable mAutoTask;

    public LinearSmoothScroller mScroller;

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (targetPosition >= Integer.MAX_VALUE) {
                    targetPosition = 0;
                    scrollToPosition(targetPosition);
                }

                mScroller = new LinearSmoothScroller(getContext()) {
                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // Milliseconds per pixel: 10/density is about 10 ms per dp, e.g. density 3
                        // gives 3.3 ms per pixel.
                        return 10f / displayMetrics.density;
                    }

                    @Override
                    public int getVerticalSnapPreference() {
                        return SNAP_TO_START;
                    }
                };
                mScroller.setTargetPosition(targetPosition);  //移动数据点
                targetPosition++;
                // A missing layout manager throws here, before the repost, so any exception in a
                // run ends the loop until startAuto is called again.
                getLayoutManager().startSmoothScroll(mScroller);

                mHandler.postDelayed(this, mDelayedTime);
            } catch (Exception e) {

            }

        }
    };

    public void startAuto() {
        // Removing first keeps repeated calls from running two loops at once; the first step comes
        // after 1000 ms.
        mHandler.removeCallbacks(mLoopRunnable);
        mHandler.postDelayed(mLoopRunnable, 1000);
    }

    public void reset() {
        targetPosition = 0;
    }

    public void stopAuto() {
        mHandler.removeCallbacks(mLoopRunnable);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:

                mPosition = this.getChildAdapterPosition(findChildViewUnder((int) ev.getX(), (int) ev.getY()));
                return super.dispatchTouchEvent(ev);

            case MotionEvent.ACTION_MOVE:
                // Moves never reach super, so the list itself never drag-scrolls; the parent is
                // allowed to intercept them instead.
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;


            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(true);
                // A release over a different item than at ACTION_DOWN is swallowed with the
                // pressed state cleared, so no click fires.
                if (this.getChildAdapterPosition(findChildViewUnder((int) ev.getX(), (int) ev.getY())) != mPosition) {
                    setPressed(false);
                    invalidate();
                    return true;
                } else {
                    super.dispatchTouchEvent(ev);
                    return true;
                }
        }
        // Any other action, such as a second pointer going down, is consumed without dispatch.
        return true;
    }


}
