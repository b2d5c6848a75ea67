// Stand-in for SwipeBackActivity of the app maker's com.tfxk.framework library (not served): an
// AppCompatActivity whose page can be dragged away to the right from the left screen edge. A drag
// past a third of the width calls onActivityFinished, where the subclass finishes.
package com.tfxk.framework.abs.swip.app;

import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class SwipeBackActivity extends AppCompatActivity {

    // A drag must start this close to the left edge.
    private static final int EDGE_SIZE_DP = 24;

    private boolean mSwipeBackEnable = true;
    private boolean mTracking;
    private boolean mSwiping;
    private float mDownX;
    private float mDownY;

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackEnable = enable;
    }

    /** Called once a swipe back has carried the page away. */
    public void onActivityFinished() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!mSwipeBackEnable) {
            return super.dispatchTouchEvent(ev);
        }
        View content = findViewById(android.R.id.content);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTracking = mDownX < EDGE_SIZE_DP * getResources().getDisplayMetrics().density;
                mSwiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                if (mTracking && !mSwiping && dx > ViewConfiguration.get(this).getScaledTouchSlop()
                        && dx > 2 * Math.abs(ev.getY() - mDownY)) {
                    // The page's own views lose the gesture once it becomes a swipe.
                    mSwiping = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    content.setTranslationX(Math.max(0, dx));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTracking = false;
                if (mSwiping) {
                    mSwiping = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && content.getTranslationX() > content.getWidth() / 3f) {
                        onActivityFinished();
                    }
                    if (!isFinishing()) {
                        content.animate().translationX(0);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
