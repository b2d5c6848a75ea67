// Stand-in for ConvenientBanner of the app maker's com.tfxk.framework library (not served): a
// ViewPager banner with a dot indicator that turns its pages by itself.
package com.tfxk.framework.ui.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tfxk.framework.ui.banner.holder.CBViewHolderCreator;
import com.tfxk.framework.ui.banner.holder.Holder;
import com.tfxk.framework.ui.banner.listener.OnItemClickListener;

import java.util.List;

/**
 * Pages come from BannerAdapter, which repeats the data LOOP_ROUNDS times when looping is on and
 * there are at least two items, and makes each page view anew from a fresh Holder at position
 * modulo the data count. setPages and setCanLoop both go through refreshPages, which jumps without
 * animation to a first-item copy and rebuilds the dots. The turning task runs on the main-thread
 * handler: it steps one page, or jumps to page 0 without animation after the last, then posts
 * itself again. It is held off while a finger is down, removed on detach and posted again on
 * attach. The dot for page index modulo the dot count takes mIndicatorIds[1], and every other dot
 * takes mIndicatorIds[0].
 */
public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    // A looping banner repeats its pages this many times, starting in the middle, so it can be
    // swiped either way for a long while.
    private static final int LOOP_ROUNDS = 400;

    private final BannerViewPager mViewPager;
    private final LinearLayout mIndicatorView;
    private final BannerAdapter mAdapter = new BannerAdapter();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private CBViewHolderCreator<Holder> mHolderCreator;
    private List<T> mDatas;
    private boolean mCanLoop;
    private boolean mTurning;
    private long mTurningTime;
    private int[] mIndicatorIds;
    private OnItemClickListener mOnItemClickListener;

    private final Runnable mTurnTask = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            int count = mAdapter.getCount();
            if (count > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                mViewPager.setCurrentItem(next < count ? next : 0, next < count);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new BannerViewPager(context);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorView = new LinearLayout(context);
        mIndicatorView.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mIndicatorView.setPadding(padding, padding, padding, padding);
        addView(mIndicatorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /** Shows one page per item, each made by a holder from holderCreator; goes back to the first page. */
    public ConvenientBanner setPages(CBViewHolderCreator<Holder> holderCreator, List<T> datas) {
        mHolderCreator = holderCreator;
        mDatas = datas;
        refreshPages();
        return this;
    }

    /** Whether swiping past the last page comes round to the first. */
    public ConvenientBanner setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
        refreshPages();
        return this;
    }

    /** Turns to the next page every turningTime milliseconds, also once pages are set later. */
    public ConvenientBanner startTurning(long turningTime) {
        mTurningTime = turningTime;
        mTurning = true;
        mHandler.removeCallbacks(mTurnTask);
        mHandler.postDelayed(mTurnTask, turningTime);
        return this;
    }

    /** The dot drawables: {other pages, current page}. */
    public ConvenientBanner setPageIndicator(int[] indicatorIds) {
        mIndicatorIds = indicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        ((LayoutParams) mIndicatorView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        mIndicatorView.requestLayout();
        return this;
    }

    /** Gets the data position of a tapped page. */
    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    /** Whether the pages can be swiped by hand. */
    public ConvenientBanner setManualPageable(boolean manualPageable) {
        mViewPager.mManualPageable = manualPageable;
        return this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Turning rests while a finger is down, so it does not pull the page away.
        if (mTurning) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mTurnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mHandler.removeCallbacks(mTurnTask);
                mHandler.postDelayed(mTurnTask, mTurningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            mHandler.removeCallbacks(mTurnTask);
            mHandler.postDelayed(mTurnTask, mTurningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mTurnTask);
        super.onDetachedFromWindow();
    }

    private int dataCount() {
        return mDatas == null || mHolderCreator == null ? 0 : mDatas.size();
    }

    private void refreshPages() {
        mAdapter.notifyDataSetChanged();
        int count = dataCount();
        // A looping banner starts on a copy of the first page in the middle of its rounds.
        mViewPager.setCurrentItem(mAdapter.getCount() > count ? count * (LOOP_ROUNDS / 2) : 0, false);
        buildIndicator();
    }

    private void buildIndicator() {
        mIndicatorView.removeAllViews();
        int count = dataCount();
        if (mIndicatorIds == null || count < 2) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            mIndicatorView.addView(dot, params);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        int count = mIndicatorView.getChildCount();
        if (count == 0) {
            return;
        }
        int current = mViewPager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            ((ImageView) mIndicatorView.getChildAt(i)).setImageResource(mIndicatorIds[i == current ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = dataCount();
            return mCanLoop && count > 1 ? count * LOOP_ROUNDS : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int dataPosition = position % dataCount();
            Holder holder = mHolderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), dataPosition, mDatas.get(dataPosition));
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(dataPosition);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // New pages rebuild every page view.
            return POSITION_NONE;
        }
    }

    private static class BannerViewPager extends ViewPager {

        boolean mManualPageable = true;

        BannerViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return mManualPageable && super.onInterceptTouchEvent(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return mManualPageable && super.onTouchEvent(ev);
        }
    }
}
