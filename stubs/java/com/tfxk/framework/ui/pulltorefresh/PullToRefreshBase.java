// Stand-in for PullToRefreshBase of the app maker's com.tfxk.framework library (not served): wraps
// a scrolling view; pulling it down from its top refreshes, and in BOTH mode pulling it up from its
// end loads more.
package com.tfxk.framework.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tfxk.framework.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START,
        BOTH
    }

    public interface OnRefreshListener2<V extends View> {

        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    // The finger moves this many times further than the header grows.
    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final int mTouchSlop;
    private final int mTriggerDistance;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private float mInitialY;
    private boolean mIsBeingDragged;
    private boolean mPullingFromStart;
    private boolean mRefreshing;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (56 * getResources().getDisplayMetrics().density);
        mHeaderView = createLoadingView(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mFooterView = createLoadingView(context);
        super.addView(mHeaderView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the scrolling view this layout wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    /** PULL_FROM_START refreshes only; BOTH also loads more from the end. */
    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    /** Shows the refreshing header and asks the listener to refresh, as a pull down would. */
    public void setRefreshing() {
        if (!mRefreshing) {
            startRefreshing(true);
        }
    }

    /** Hides the header or footer once the refresh or load has finished. */
    public void onRefreshComplete() {
        mRefreshing = false;
        setLoadingHeight(mHeaderView, 0);
        setLoadingHeight(mFooterView, 0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children written inside this layout in a layout file belong to the scrolling view.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return !mRefreshing;
            case MotionEvent.ACTION_MOVE:
                checkDragStart(ev.getY());
                if (mIsBeingDragged) {
                    int distance = pullDistance(ev.getY());
                    TextView view = mPullingFromStart ? mHeaderView : mFooterView;
                    boolean ready = distance >= mTriggerDistance;
                    if (mPullingFromStart) {
                        view.setText(ready ? R.string.tfxk_release_to_refresh : R.string.tfxk_pull_to_refresh);
                    } else {
                        view.setText(ready ? R.string.tfxk_release_to_load : R.string.tfxk_pull_to_load);
                    }
                    setLoadingHeight(view, distance);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    if (pullDistance(ev.getY()) >= mTriggerDistance) {
                        startRefreshing(mPullingFromStart);
                    } else {
                        onRefreshComplete();
                    }
                }
                return true;
        }
        return false;
    }

    private void checkDragStart(float y) {
        if (mIsBeingDragged || mRefreshing) {
            return;
        }
        float dy = y - mInitialY;
        if (dy > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
            mIsBeingDragged = true;
            mPullingFromStart = true;
        } else if (-dy > mTouchSlop && mMode == Mode.BOTH && !mRefreshableView.canScrollVertically(1)) {
            mIsBeingDragged = true;
            mPullingFromStart = false;
        }
    }

    private int pullDistance(float y) {
        float dy = mPullingFromStart ? y - mInitialY : mInitialY - y;
        return (int) (Math.max(0, dy) / FRICTION);
    }

    private void startRefreshing(boolean fromStart) {
        mRefreshing = true;
        TextView view = fromStart ? mHeaderView : mFooterView;
        view.setText(fromStart ? R.string.tfxk_refreshing : R.string.tfxk_loading);
        setLoadingHeight(view, mTriggerDistance);
        if (mOnRefreshListener != null) {
            if (fromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private TextView createLoadingView(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    private void setLoadingHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
