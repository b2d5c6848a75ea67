// Stand-in for StickyScrollView of the app maker's com.tfxk.framework library (not served): a
// ScrollView in which a view tagged "sticky" (android:tag="sticky") stays at the top, drawn and
// tappable there, once it has been scrolled past.
package com.tfxk.framework.ui.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class StickyScrollView extends ScrollView {

    private static final String STICKY_TAG = "sticky";

    private final List<View> mStickyViews = new ArrayList<View>();
    private View mCurrentSticky;
    private boolean mTouchingSticky;

    public StickyScrollView(Context context) {
        super(context);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mStickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateSticky();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateSticky();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentSticky != null) {
            // Drawn again over the content at the top of the visible area.
            canvas.save();
            canvas.translate(leftInContent(mCurrentSticky), getScrollY());
            mCurrentSticky.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchingSticky = mCurrentSticky != null && ev.getY() < mCurrentSticky.getHeight();
        }
        if (mTouchingSticky && mCurrentSticky != null) {
            // A gesture that starts on the stuck copy goes to the sticky view itself.
            MotionEvent event = MotionEvent.obtain(ev);
            event.offsetLocation(-leftInContent(mCurrentSticky), 0);
            mCurrentSticky.dispatchTouchEvent(event);
            event.recycle();
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mTouchingSticky = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void findStickyViews(View view) {
        if (STICKY_TAG.equals(view.getTag())) {
            mStickyViews.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    private void updateSticky() {
        View sticky = null;
        for (View view : mStickyViews) {
            if (view.getVisibility() == VISIBLE && topInContent(view) < getScrollY()) {
                if (sticky == null || topInContent(view) > topInContent(sticky)) {
                    sticky = view;
                }
            }
        }
        if (sticky != mCurrentSticky) {
            mCurrentSticky = sticky;
            invalidate();
        }
    }

    private int topInContent(View view) {
        int top = 0;
        for (View v = view; v != this && v != null; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }

    private int leftInContent(View view) {
        int left = 0;
        for (View v = view; v != this && v != null; v = (View) v.getParent()) {
            left += v.getLeft();
        }
        return left;
    }
}
