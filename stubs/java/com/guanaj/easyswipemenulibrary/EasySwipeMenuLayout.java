// Stand-in for EasySwipeMenuLayout (anzaizai, not served here): only the members this app calls.
package com.guanaj.easyswipemenulibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.lang.ref.WeakReference;

/**
 * A row that hides a menu beside its content: swiping the content left reveals the right menu
 * (swiping right reveals a left menu, if any). Releasing past the open fraction snaps it open,
 * otherwise it snaps closed; a tap on the content of an open row closes it. Only one row is open
 * at a time. {@link #resetStatus()} closes it.
 * <p>
 * Children: found by the XML attributes contentView / rightMenuView / leftMenuView (view ids);
 * without them the first child is the content and the second the right menu. Other XML
 * attributes: canLeftSwipe, canRightSwipe (boolean, default true), fraction (float, default 0.3).
 */
public class EasySwipeMenuLayout extends ViewGroup {

    private static WeakReference<EasySwipeMenuLayout> sOpened;

    private int mContentViewId;
    private int mRightMenuViewId;
    private int mLeftMenuViewId;
    private boolean mCanLeftSwipe = true;
    private boolean mCanRightSwipe = true;
    private float mFraction = 0.3f;

    private View mContentView;
    private View mRightView;
    private View mLeftView;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;
    private boolean mCloseOnUp;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                if ("contentView".equals(name)) {
                    mContentViewId = attrs.getAttributeResourceValue(i, 0);
                } else if ("rightMenuView".equals(name)) {
                    mRightMenuViewId = attrs.getAttributeResourceValue(i, 0);
                } else if ("leftMenuView".equals(name)) {
                    mLeftMenuViewId = attrs.getAttributeResourceValue(i, 0);
                } else if ("canLeftSwipe".equals(name)) {
                    mCanLeftSwipe = attrs.getAttributeBooleanValue(i, true);
                } else if ("canRightSwipe".equals(name)) {
                    mCanRightSwipe = attrs.getAttributeBooleanValue(i, true);
                } else if ("fraction".equals(name)) {
                    mFraction = attrs.getAttributeFloatValue(i, 0.3f);
                }
            }
        }
    }

    /** Closes the menu (animated). */
    public void resetStatus() {
        smoothScrollTo(0);
        if (sOpened != null && sOpened.get() == this) {
            sOpened = null;
        }
    }

    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    private void findChildren() {
        mContentView = null;
        mRightView = null;
        mLeftView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id != View.NO_ID && id == mContentViewId) {
                mContentView = child;
            } else if (id != View.NO_ID && id == mRightMenuViewId) {
                mRightView = child;
            } else if (id != View.NO_ID && id == mLeftMenuViewId) {
                mLeftView = child;
            }
        }
        if (mContentView == null && getChildCount() > 0) {
            mContentView = getChildAt(0);
        }
        if (mRightView == null && mRightMenuViewId == 0 && mLeftMenuViewId == 0 && getChildCount() > 1) {
            View second = getChildAt(1);
            if (second != mContentView) {
                mRightView = second;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        findChildren();
        int width = 0;
        int height = 0;
        if (mContentView != null && mContentView.getVisibility() != GONE) {
            measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
            width = mContentView.getMeasuredWidth();
            height = mContentView.getMeasuredHeight();
        }
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (View menu : new View[]{mRightView, mLeftView}) {
            if (menu != null && menu.getVisibility() != GONE) {
                LayoutParams lp = menu.getLayoutParams();
                int menuWidthSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width);
                menu.measure(menuWidthSpec, menuHeightSpec);
            }
        }
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        if (mContentView != null) {
            mContentView.layout(0, 0, width, mContentView.getMeasuredHeight());
        }
        if (mRightView != null) {
            mRightView.layout(width, 0, width + mRightView.getMeasuredWidth(), mRightView.getMeasuredHeight());
        }
        if (mLeftView != null) {
            mLeftView.layout(-mLeftView.getMeasuredWidth(), 0, 0, mLeftView.getMeasuredHeight());
        }
    }

    private int rightMenuWidth() {
        return mCanLeftSwipe && mRightView != null && mRightView.getVisibility() != GONE ? mRightView.getMeasuredWidth() : 0;
    }

    private int leftMenuWidth() {
        return mCanRightSwipe && mLeftView != null && mLeftView.getVisibility() != GONE ? mLeftView.getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                mDragging = false;
                mCloseOnUp = false;
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                closeOtherOpened();
                // A tap on the visible part of the content of an open row only closes it.
                if (isMenuOpen() && ev.getX() + getScrollX() >= 0 && ev.getX() + getScrollX() <= getWidth()) {
                    mCloseOnUp = true;
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mDragging = true;
                    mLastX = ev.getX();
                    disallowParentIntercept(true);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = ev.getX() - mDownX;
                if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                    disallowParentIntercept(true);
                }
                if (mDragging) {
                    mCloseOnUp = false;
                    int target = (int) (getScrollX() + (mLastX - ev.getX()));
                    scrollTo(clamp(target), 0);
                }
                mLastX = ev.getX();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                disallowParentIntercept(false);
                if (mCloseOnUp && !mDragging) {
                    resetStatus();
                } else if (mDragging) {
                    settle();
                }
                mDragging = false;
                mCloseOnUp = false;
                return true;
            default:
                return true;
        }
    }

    private void disallowParentIntercept(boolean disallow) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(disallow);
        }
    }

    private int clamp(int scrollX) {
        return Math.max(-leftMenuWidth(), Math.min(rightMenuWidth(), scrollX));
    }

    private void settle() {
        int x = getScrollX();
        if (x > 0 && x >= rightMenuWidth() * mFraction) {
            smoothScrollTo(rightMenuWidth());
            sOpened = new WeakReference<>(this);
        } else if (x < 0 && -x >= leftMenuWidth() * mFraction) {
            smoothScrollTo(-leftMenuWidth());
            sOpened = new WeakReference<>(this);
        } else {
            resetStatus();
        }
    }

    private void closeOtherOpened() {
        EasySwipeMenuLayout opened = sOpened == null ? null : sOpened.get();
        if (opened != null && opened != this) {
            opened.resetStatus();
        }
    }

    private void smoothScrollTo(int x) {
        int dx = x - getScrollX();
        if (dx == 0) {
            return;
        }
        mScroller.startScroll(getScrollX(), 0, dx, 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (sOpened != null && sOpened.get() == this) {
            sOpened = null;
        }
        mScroller.abortAnimation();
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
