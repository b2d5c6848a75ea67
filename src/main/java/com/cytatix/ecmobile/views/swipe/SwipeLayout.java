/*
 * Slides the last child left over the first with a ViewDragHelper and keeps the offset in
 * mDragDistance. Touches go to the helper only when there are at least two children. The callback
 * captures only the surface, clamps it between closed and fully open, and on release settles it
 * through open or close; computeScroll drives that animation frame by frame. onLayout moves the
 * bottom view to the right edge and reapplies the offset after each layout pass.
 */
package com.cytatix.ecmobile.views.swipe;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row that slides left to show its actions. The first child is the bottom view (the actions,
 * laid at the right edge), the last child is the surface that covers it. Dragging the surface
 * left past half the bottom view, or flinging it, opens the row; otherwise it closes again.
 */
public class SwipeLayout extends FrameLayout {

    public enum Status {
        Open, Close, Middle
    }

    private ViewDragHelper mDragHelper;
    // how far the surface is moved left, 0 when closed
    private int mDragDistance;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
    }

    private View getSurfaceView() {
        // With a single child, that child is the surface and there is no bottom view, so the row
        // cannot be dragged.
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private int getOpenDistance() {
        View bottom = getBottomView();
        // The open distance equals the bottom view's measured width, and it is 0 when there is no
        // bottom view.
        return bottom == null ? 0 : bottom.getMeasuredWidth();
    }

    public Status getOpenStatus() {
        if (mDragDistance == 0) {
            return Status.Close;
        }
        // For example, with a bottom view 200 px wide, a distance of 200 gives Open and a distance
        // of 80 gives Middle.
        return mDragDistance >= getOpenDistance() ? Status.Open : Status.Middle;
    }

    /**
     * Slides the surface back over the actions; at once when the row is not laid out yet.
     */
    public void close() {
        View surface = getSurfaceView();
        if (surface == null || mDragDistance == 0) {
            return;
        }
        // Animating needs the view attached and laid out. smoothSlideViewTo returns false when the
        // surface already sits at the target, and the else branch then resets the state directly.
        if (ViewCompat.isLaidOut(this) && getWindowToken() != null
                && mDragHelper.smoothSlideViewTo(surface, getPaddingLeft(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            // abort stops any settle in progress. requestLayout lets onLayout put the surface
            // back, because no offset is reapplied at distance 0.
            mDragHelper.abort();
            mDragDistance = 0;
            requestLayout();
        }
    }

    private void open() {
        View surface = getSurfaceView();
        // The target is the open distance left of the padding; with padding 0 and a bottom view
        // 200 px wide, the surface's left edge goes to -200.
        if (surface != null && mDragHelper.smoothSlideViewTo(surface,
                getPaddingLeft() - getOpenDistance(), surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places each child at its gravity position, which drops any drag offset, so
        // the lines below move the bottom view and reapply the offset.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        View bottomView = getBottomView();
        if (bottomView != null) {
            int r = getWidth() - getPaddingRight();
            bottomView.layout(r - bottomView.getMeasuredWidth(), bottomView.getTop(), r, bottomView.getBottom());
        }
        if (surface != null && mDragDistance != 0) {
            // If the bottom view has become narrower, the offset shrinks to fit; a distance of 250
            // with a 200 px bottom view gives an offset of 200 and stores 200.
            mDragDistance = Math.min(mDragDistance, getOpenDistance());
            surface.offsetLeftAndRight(-mDragDistance);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getBottomView() == null) {
            return super.onInterceptTouchEvent(ev);
        }
        // The helper decides when a horizontal drag begins; until then the children keep their
        // touches.
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getBottomView() == null) {
            return super.onTouchEvent(event);
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame moves the settling surface one step, and onViewPositionChanged updates
        // mDragDistance along the way.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the surface moves; the bottom view stays in place under it.
            return child == getSurfaceView();
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range above zero lets the helper start horizontal drags on the surface.
            return getOpenDistance();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            int start = getPaddingLeft();
            // With padding 0 and an open distance of 200, a left of -250 becomes -200 and a left
            // of 30 becomes 0.
            return Math.max(start - getOpenDistance(), Math.min(start, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the surface's top where it is, so the drag is horizontal only.
            return child.getTop();
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // the list must not take the drag away
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // With padding 0, a left of -120 gives a distance of 120.
            mDragDistance = getPaddingLeft() - left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            float minFling = mDragHelper.getMinVelocity();
            // A leftward fling has negative xvel. A fast leftward fling opens and a fast rightward
            // fling closes; a slower release opens only past half. With an open distance of 200, a
            // distance of 120 opens and 90 closes.
            if (xvel < -minFling || (xvel <= minFling && mDragDistance > getOpenDistance() / 2)) {
                open();
            } else {
                close();
            }
        }
    };
}
