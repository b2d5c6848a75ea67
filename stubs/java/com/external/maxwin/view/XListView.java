// Stand-in for the renamed copy of the Maxwin XListView: a ListView with a
// pull-to-refresh header and a load-more footer that report to an IXListViewListener with an id.
package com.external.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import com.cytatix.ecmobile.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    // the header and footer follow the finger at this fraction of the drag
    private static final float OFFSET_RATIO = 1.8f;
    private static final int SCROLL_DURATION = 400;
    // a footer pulled up further than this (dp) starts loading more
    private static final int PULL_LOAD_MORE_DELTA = 50;

    private static final int SCROLLBACK_HEADER = 0;
    private static final int SCROLLBACK_FOOTER = 1;

    private float lastY = -1;
    private Scroller scroller;
    private int scrollBack;
    private OnScrollListener scrollListener;
    private IXListViewListener listViewListener;
    private int listenerId;
    private int totalItemCount;

    private View headerContainer;
    private View headerContent;
    private View headerProgressBar;
    private TextView headerHintView;
    private TextView headerTimeView;
    private int headerHeight;
    private boolean enablePullRefresh = true;
    private boolean pullRefreshing;

    private View footerView;
    private View footerContent;
    private View footerProgressBar;
    private TextView footerHintView;
    private int pullLoadMoreDelta;
    private boolean enablePullLoad;
    private boolean pullLoading;
    // set once the footer has been added to the list, or dropped by loadMoreHide
    private boolean footerPlaced;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context, new DecelerateInterpolator());
        super.setOnScrollListener(this);
        pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA * getResources().getDisplayMetrics().density);

        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, null);
        headerContainer = header.findViewById(R.id.xlistview_header_container);
        headerContent = header.findViewById(R.id.xlistview_header_content);
        headerProgressBar = header.findViewById(R.id.xlistview_header_progressbar);
        headerHintView = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
        headerTimeView = (TextView) header.findViewById(R.id.xlistview_header_time);
        headerHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
        addHeaderView(header);

        footerView = inflater.inflate(R.layout.xlistview_footer, null);
        footerContent = footerView.findViewById(R.id.xlistview_footer_content);
        footerProgressBar = footerView.findViewById(R.id.xlistview_footer_progressbar);
        footerHintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        footerContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enablePullLoad && !pullLoading) {
                    startLoadMore();
                }
            }
        });
        // hidden until setPullLoadEnable(true)
        footerContent.setVisibility(View.GONE);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // the footer goes after any footer the caller added before
        if (!footerPlaced) {
            footerPlaced = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        headerContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        if (enable) {
            pullLoading = false;
            footerContent.setVisibility(View.VISIBLE);
            setFooterLoading(false);
            footerHintView.setText(R.string.xlistview_footer_hint_normal);
        } else {
            footerContent.setVisibility(View.GONE);
        }
    }

    /**
     * Drops the load-more footer from the list for good.
     */
    public void loadMoreHide() {
        enablePullLoad = false;
        if (footerPlaced) {
            removeFooterView(footerView);
        }
        footerPlaced = true;
    }

    /**
     * The id is handed back in onRefresh and onLoadMore.
     */
    public void setXListViewListener(IXListViewListener listener, int id) {
        listViewListener = listener;
        listenerId = id;
    }

    /**
     * Starts a refresh as if the header had been pulled: shows it and calls onRefresh.
     */
    public void autoRefresh() {
        if (enablePullRefresh) {
            setHeaderVisibleHeight(headerHeight);
        }
        startRefresh();
    }

    /**
     * Closes the header.
     */
    public void stopRefresh() {
        if (pullRefreshing) {
            pullRefreshing = false;
            headerProgressBar.setVisibility(View.GONE);
            headerHintView.setText(R.string.xlistview_header_hint_normal);
            resetHeaderHeight();
        }
    }

    /**
     * Puts the footer back to its normal state.
     */
    public void stopLoadMore() {
        if (pullLoading) {
            pullLoading = false;
            setFooterLoading(false);
            footerHintView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    /**
     * The header shows now as the time of the last update.
     */
    public void setRefreshTime() {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
        headerTimeView.setText(getContext().getString(R.string.xlistview_header_last_time, time));
    }

    /**
     * How far the list is scrolled, taking the rows above the first visible one as tall as it.
     */
    public float getListViewScrollY() {
        View first = getChildAt(0);
        if (first == null) {
            return 0;
        }
        return getFirstVisiblePosition() * first.getHeight() - first.getTop();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (getFirstVisiblePosition() == 0 && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    // at the top: pulling down opens the header
                    updateHeaderHeight(deltaY / OFFSET_RATIO);
                    invokeOnScrolling();
                } else if (getLastVisiblePosition() == totalItemCount - 1
                        && (getFooterBottomMargin() > 0 || deltaY < 0)) {
                    // at the bottom: pulling up lifts the footer
                    updateFooterHeight(-deltaY / OFFSET_RATIO);
                }
                break;
            default:
                lastY = -1;
                if (getFirstVisiblePosition() == 0) {
                    if (enablePullRefresh && !pullRefreshing && getHeaderVisibleHeight() > headerHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    if (enablePullLoad && !pullLoading && getFooterBottomMargin() > pullLoadMoreDelta) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollBack == SCROLLBACK_HEADER) {
                setHeaderVisibleHeight(scroller.getCurrY());
            } else {
                setFooterBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            invokeOnScrolling();
        }
        super.computeScroll();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private void invokeOnScrolling() {
        if (scrollListener instanceof OnXScrollListener) {
            ((OnXScrollListener) scrollListener).onXScrolling(this);
        }
    }

    private void startRefresh() {
        pullRefreshing = true;
        headerProgressBar.setVisibility(View.VISIBLE);
        headerHintView.setText(R.string.xlistview_header_hint_loading);
        if (listViewListener != null) {
            listViewListener.onRefresh(listenerId);
        }
    }

    private void startLoadMore() {
        pullLoading = true;
        setFooterLoading(true);
        footerHintView.setText(R.string.xlistview_footer_hint_loading);
        if (listViewListener != null) {
            listViewListener.onLoadMore(listenerId);
        }
    }

    private int getHeaderVisibleHeight() {
        return headerContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        headerContainer.getLayoutParams().height = Math.max(0, height);
        headerContainer.requestLayout();
    }

    private void updateHeaderHeight(float delta) {
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (enablePullRefresh && !pullRefreshing) {
            headerHintView.setText(getHeaderVisibleHeight() > headerHeight
                    ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
        }
        // keeps the list at its top while the header grows
        setSelection(0);
    }

    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        if (height == 0 || (pullRefreshing && height <= headerHeight)) {
            return;
        }
        // while refreshing the whole header stays in view
        int finalHeight = pullRefreshing ? headerHeight : 0;
        scrollBack = SCROLLBACK_HEADER;
        scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private int getFooterBottomMargin() {
        return ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin;
    }

    private void setFooterBottomMargin(int margin) {
        ((LinearLayout.LayoutParams) footerContent.getLayoutParams()).bottomMargin = Math.max(0, margin);
        footerContent.requestLayout();
    }

    private void updateFooterHeight(float delta) {
        int margin = getFooterBottomMargin() + (int) delta;
        if (enablePullLoad && !pullLoading) {
            footerHintView.setText(margin > pullLoadMoreDelta
                    ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
        }
        setFooterBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int margin = getFooterBottomMargin();
        if (margin > 0) {
            scrollBack = SCROLLBACK_FOOTER;
            scroller.startScroll(0, margin, 0, -margin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void setFooterLoading(boolean loading) {
        footerProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Told when the header is pulled (onRefresh) or the footer pulled or clicked (onLoadMore);
     * id is the one given with the listener.
     */
    public interface IXListViewListener {
        void onRefresh(int id);

        void onLoadMore(int id);
    }

    /**
     * A scroll listener that is also told while the header or footer moves.
     */
    public interface OnXScrollListener extends OnScrollListener {
        void onXScrolling(View view);
    }
}
