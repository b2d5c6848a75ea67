/*
 * Drives a refresh header, a load footer and a parallaxed header by reading the finger's vertical
 * travel in onTouchEvent. At the top of the list the travel changes the refresh header's height;
 * at the bottom it changes the footer's bottom padding; on release each either calls the listener
 * or snaps back. This view stays its own scroll listener, forwards every scroll event to the
 * caller's listener, and moves the parallaxed view on each onScroll. mRefreshing stays true from
 * release until stopRefresh, and during that time the header is held open at mRefreshHeight.
 */
package com.cytatix.ecmobile.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytatix.ecmobile.R;
import com.external.maxwin.view.XListView;

/**
 * A ListView whose parallaxed header scrolls at half speed, with pull-down refresh at the top and
 * a pull-up footer at the bottom. Pulling down past the header height calls onRefresh(id) until
 * stopRefresh(); pulling the footer up far enough, or tapping it, calls onLoadMore(id). The
 * footer shows when pull-load or pull-up is enabled.
 */
public class ParallaxPullUpListView extends ListView implements AbsListView.OnScrollListener {

    // the header and footer follow the finger at this fraction of the drag
    private static final float OFFSET_RATIO = 1.8f;
    private static final float PARALLAX_FACTOR = 0.5f;

    private FrameLayout mRefreshHeader;
    private TextView mRefreshHintView;
    private int mRefreshHeight;
    private boolean mRefreshing;

    private TextView mFooterView;
    private boolean mFooterPlaced;
    private boolean mPullLoadEnable;
    private boolean mPullUpEnable;
    /**
     * Extra bottom padding in pixels added to the footer by an upward pull; 0 when at rest.
     */
    private int mFooterPull;
    private int mPullUpDelta;
    private int mFooterPadding;

    private FrameLayout mParallaxContainer;
    private View mParallaxedView;

    private XListView.IXListViewListener mListener;
    private int mListenerId;
    private OnScrollListener mScrollListener;
    /**
     * -1 means there is no last position yet; the next event supplies one, so its delta is 0.
     */
    private float mLastY = -1;

    public ParallaxPullUpListView(Context context) {
        this(context, null);
    }

    public ParallaxPullUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * density);
        mPullUpDelta = (int) (50 * density);
        mFooterPadding = (int) (12 * density);
        // The super call is needed because setOnScrollListener is overridden to store only the
        // caller's listener; this view must stay the list's real listener.
        super.setOnScrollListener(this);

        mRefreshHeader = new FrameLayout(context);
        // The header starts at height 0, so it is hidden and opens only while pulled.
        mRefreshHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        mRefreshHintView = createHintView(context);
        mRefreshHintView.setText(R.string.pull_refresh_normal);
        // The hint is a full refresh height tall and pinned to the header's bottom, so a partly
        // opened header shows the hint's lower part.
        mRefreshHeader.addView(mRefreshHintView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mRefreshHeight, Gravity.BOTTOM));
        addHeaderView(mRefreshHeader, null, false);

        mFooterView = createHintView(context);
        mFooterView.setPadding(0, mFooterPadding, 0, mFooterPadding);
        mFooterView.setText(R.string.pull_up_normal);
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
    }

    private TextView createHintView(Context context) {
        TextView hint = new TextView(context);
        hint.setGravity(Gravity.CENTER);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hint.setTextColor(getResources().getColor(R.color.pull_hint_text));
        return hint;
    }

    /**
     * Adds v as a header that moves at half the scroll speed while it scrolls off the top. Add
     * it, like other headers, before setAdapter.
     */
    public void addParallaxedHeaderView(View v) {
        mParallaxedView = v;
        // The wrapper lets onScroll move the view inside it without moving the list row itself.
        mParallaxContainer = new FrameLayout(getContext());
        mParallaxContainer.addView(v, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addHeaderView(mParallaxContainer, null, false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes after any footer the caller added before
        if (!mFooterPlaced) {
            // The flag keeps a later setAdapter from adding the footer a second time.
            mFooterPlaced = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        updateFooter();
    }

    public void setPullUpEnable(boolean enable) {
        mPullUpEnable = enable;
        updateFooter();
    }

    private void updateFooter() {
        mFooterView.setVisibility(mPullLoadEnable || mPullUpEnable ? View.VISIBLE : View.GONE);
    }

    public void setXListViewListener(XListView.IXListViewListener listener, int id) {
        mListener = listener;
        mListenerId = id;
    }

    /**
     * Closes the refresh header.
     */
    public void stopRefresh() {
        if (mRefreshing) {
            mRefreshing = false;
            mRefreshHintView.setText(R.string.pull_refresh_normal);
            setHeaderHeight(0);
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // the tracked pointer may change; take the next position afresh
                mLastY = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Once the header is open, any move, up or down, resizes it, so pushing back up
                // closes it before the list scrolls.
                if (getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || deltaY > 0)) {
                    // at the top: pulling down opens the refresh header
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / OFFSET_RATIO));
                    // Dragging 90 px down grows the header by 90 / 1.8 = 50 px; past
                    // mRefreshHeight the hint switches to pull_refresh_ready, but during a refresh
                    // the loading text is kept.
                    if (!mRefreshing) {
                        mRefreshHintView.setText(getHeaderHeight() > mRefreshHeight
                                ? R.string.pull_refresh_ready : R.string.pull_refresh_normal);
                    }
                    // Pins the list to its first row so the drag opens the header instead of
                    // scrolling the list.
                    setSelection(0);
                    invokeOnScrolling();
                } else if (mFooterView.getVisibility() == View.VISIBLE && isAtBottom()
                        && (mFooterPull > 0 || deltaY < 0)) {
                    // at the bottom: pulling up lifts the footer
                    setFooterPull(mFooterPull - (int) (deltaY / OFFSET_RATIO));
                    // A finger moving up gives a negative delta, which raises mFooterPull; past
                    // mPullUpDelta the text switches to pull_up_ready.
                    mFooterView.setText(mFooterPull > mPullUpDelta ? R.string.pull_up_ready : R.string.pull_up_normal);
                    invokeOnScrolling();
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the drag, and the next move starts
                // fresh.
                mLastY = -1;
                if (getHeaderHeight() > 0) {
                    // A release with the header taller than mRefreshHeight starts a refresh only
                    // if none is already running.
                    if (!mRefreshing && getHeaderHeight() > mRefreshHeight) {
                        startRefresh();
                    }
                    // while refreshing the whole header stays in view
                    setHeaderHeight(mRefreshing ? mRefreshHeight : 0);
                }
                if (mFooterPull > 0) {
                    // Whether to load is decided before the pull is reset to 0.
                    boolean load = mFooterPull > mPullUpDelta;
                    setFooterPull(0);
                    mFooterView.setText(R.string.pull_up_normal);
                    if (load) {
                        loadMore();
                    }
                }
                break;
        }
        // The list still handles every event itself, so normal scrolling and clicks go on
        // alongside the pulls.
        return super.onTouchEvent(ev);
    }

    private boolean isAtBottom() {
        // getCount includes headers and footers, so this checks that the last row, the footer once
        // placed, is in view with its bottom inside the padding.
        if (getLastVisiblePosition() != getCount() - 1) {
            return false;
        }
        View last = getChildAt(getChildCount() - 1);
        return last != null && last.getBottom() <= getHeight() - getPaddingBottom();
    }

    private void startRefresh() {
        mRefreshing = true;
        mRefreshHintView.setText(R.string.pull_refresh_loading);
        if (mListener != null) {
            mListener.onRefresh(mListenerId);
        }
    }

    private void loadMore() {
        if (mListener != null) {
            mListener.onLoadMore(mListenerId);
        }
    }

    private int getHeaderHeight() {
        // Reads the requested height from the layout params, which changes at once, not the
        // laid-out height.
        return mRefreshHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        mRefreshHeader.getLayoutParams().height = Math.max(0, height);
        // Needed for the new height to take effect.
        mRefreshHeader.requestLayout();
    }

    private void setFooterPull(int pull) {
        mFooterPull = Math.max(0, pull);
        // The pull is added to the normal bottom padding, so the footer grows taller by that much.
        mFooterView.setPadding(0, mFooterPadding, 0, mFooterPadding + mFooterPull);
    }

    private void invokeOnScrolling() {
        // Only a listener that also implements OnXScrollListener hears onXScrolling; others get
        // just the plain scroll callbacks.
        if (mScrollListener instanceof XListView.OnXScrollListener) {
            ((XListView.OnXScrollListener) mScrollListener).onXScrolling(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The parent check skips the wrapper when it is not currently attached as one of the
        // list's children.
        if (mParallaxContainer != null && mParallaxContainer.getParent() == this) {
            // The header content lags behind its container, which clips it.
            int top = mParallaxContainer.getTop();
            // Example: with the wrapper's top at -100 px the view moves down 50 px, so it leaves
            // at half the list's speed.
            mParallaxedView.setTranslationY(top < 0 ? -top * PARALLAX_FACTOR : 0);
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
