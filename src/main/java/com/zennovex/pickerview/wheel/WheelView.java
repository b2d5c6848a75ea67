/*
 * Draws a numeric wheel picker and turns touch into changes of its current item. Dragging feeds
 * pixel deltas to doScroll, which adds them to scrollingOffset and trades whole item heights for
 * index changes. A fling, or the settling step after release, runs the Scroller, whose positions
 * computeScroll feeds to the same doScroll; justify then lines the nearest item up in the middle.
 * setCurrentItem changes the index directly and may run a separate ValueAnimator that only shifts
 * the drawing through turnOffset. Every index change goes to the changing listeners, and the
 * adapter supplies the count, texts and selected color.
 */
package com.zennovex.pickerview.wheel;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.zennovex.pickerview.adapters.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items: the current item sits between two lines in the middle, the items
 * around it fade out above and below. Dragging or flinging turns the wheel and it settles on the
 * nearest item; each change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Rows that fit in the measured height; onDraw paints one more row above and below.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 300;
    private static final int NORMAL_TEXT_COLOR = 0xFF999999;
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private NumericWheelAdapter viewAdapter;
    private int currentItem;
    private boolean cyclic;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<>();

    private Paint textPaint;
    private Paint linePaint;
    private int itemHeight;

    // How far the items are moved from their rest position, in px; positive moves them down.
    private int scrollingOffset;
    /**
     * Scroller y already passed on; it is set to 0 before each fling or startScroll, because both
     * start at y 0.
     */
    private int lastScrollY;
    private Scroller scroller;
    private GestureDetector gestureDetector;
    // Drawing shift while setCurrentItem(index, true) turns the wheel to its new item.
    private float turnOffset;
    private ValueAnimator turnAnimator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                getResources().getDisplayMetrics());
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(LINE_COLOR);
        // The line is at least 1px thick, and thicker on dense screens.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        // A row is 2.4 text heights: at 16sp on a density 2 screen the text is 32px and a row
        // 76px.
        itemHeight = (int) (textSize * 2.4f);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, gestureListener);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Any scroll in progress is dropped and the index is clamped to the new count, e.g. a day
        // wheel going from 31 to 30 items with item 30 current ends on 29; no listener is told.
        scroller.forceFinished(true);
        scrollingOffset = 0;
        int count = getItemsCount();
        if (count > 0 && currentItem >= count) {
            currentItem = count - 1;
        }
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index out of range wraps round on a cyclic wheel and is clamped to the ends otherwise.
     * When animated, the wheel turns to the new item instead of jumping.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (cyclic) {
            // Wraps both ways: with 12 items, -1 becomes 11 and 13 becomes 1.
            index = ((index % count) + count) % count;
        } else {
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Setting the current index again does nothing and tells no listener.
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        scroller.forceFinished(true);
        scrollingOffset = 0;
        stopTurn();
        // Jumps over more than five items are not animated and simply snap.
        if (animated && Math.abs(index - old) <= VISIBLE_ITEMS) {
            // Drawn from where the old item stood, then moved onto the new one.
            turnAnimator = ValueAnimator.ofFloat((index - old) * itemHeight, 0);
            turnAnimator.setDuration(SCROLL_DURATION);
            turnAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    turnOffset = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            turnAnimator.start();
        }
        // Listeners hear of the change at once, before any turn animation ends.
        notifyChangingListeners(old, index);
        invalidate();
    }

    private void stopTurn() {
        if (turnAnimator != null) {
            turnAnimator.cancel();
            turnAnimator = null;
        }
        turnOffset = 0;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void notifyChangingListeners(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add listeners while it is being told.
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getPaddingLeft() + getPaddingRight();
        int count = getItemsCount();
        // At least four digits wide, plus half a row of margin, so short labels do not make a
        // narrow wheel.
        float maxText = textPaint.measureText("0000");
        for (int i = 0; i < count; i++) {
            maxText = Math.max(maxText, textPaint.measureText(viewAdapter.getItemText(i)));
        }
        width += (int) maxText + itemHeight / 2;
        int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centerY = getHeight() / 2;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so this shift puts the middle of the glyphs on y.
        float baselineShift = -(metrics.ascent + metrics.descent) / 2;
        // half is 3, one row beyond what fits above and below the middle, so rows partly scrolled
        // in at the edges get drawn; extra adds the rows that turnOffset shifts into view.
        int half = VISIBLE_ITEMS / 2 + 1;
        int extra = (int) Math.ceil(Math.abs(turnOffset) / itemHeight);
        for (int i = -half - extra; i <= half + extra; i++) {
            int index = currentItem + i;
            if (cyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centerY + i * itemHeight + scrollingOffset + turnOffset;
            // Distance from the middle in rows; under 0.5 means the item lies between the two
            // lines.
            float distance = Math.abs(y - centerY) / itemHeight;
            if (distance < 0.5f) {
                textPaint.setColor(viewAdapter.getSelectedTextColor());
                textPaint.setAlpha(255);
            } else {
                textPaint.setColor(NORMAL_TEXT_COLOR);
                // Fades with distance d as 1 - d/4 of full alpha, never below 0.2: d = 1 gives
                // 191, d = 2 gives 127, and d = 3.2 or more gives 51.
                textPaint.setAlpha((int) (255 * Math.max(0.2f, 1 - distance / (half + 1))));
            }
            canvas.drawText(viewAdapter.getItemText(index), getWidth() / 2f, y + baselineShift, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are still consumed, so a disabled or empty wheel does not pass the touch on.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        // A release that started a fling leaves the Scroller running; computeScroll settles the
        // wheel when that fling ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // The finger takes over from wherever a fling or turn animation had got to.
            scroller.forceFinished(true);
            stopTurn();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the old position minus the new one, so it is negated: dragging down
            // moves the items down.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastScrollY = 0;
            // The range is wide enough never to stop the fling; doScroll alone holds the ends of a
            // non-cyclic wheel.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            invalidate();
            return true;
        }
    };

    /**
     * Moves the items by delta px; each whole item passed makes the next one current.
     */
    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        scrollingOffset += delta;
        // Division truncates toward zero: with 76px rows an offset of 160 passes 2 items, making
        // the item two before current the new one and leaving 8px, while -100 passes -1, moves one
        // item on and leaves -24px.
        int passed = scrollingOffset / itemHeight;
        int index = currentItem - passed;
        if (cyclic) {
            index = ((index % count) + count) % count;
        } else if (index < 0) {
            // At the ends only the reachable rows are taken off the offset, so the surplus remains
            // for the check below.
            passed = currentItem;
            index = 0;
        } else if (index >= count) {
            passed = currentItem - count + 1;
            index = count - 1;
        }
        scrollingOffset -= passed * itemHeight;
        if (!cyclic) {
            // The first and last items do not leave the middle.
            if ((index == 0 && scrollingOffset > 0) || (index == count - 1 && scrollingOffset < 0)) {
                scrollingOffset = 0;
            }
        }
        // One notification per call, from the old index to the new, even when several items were
        // passed.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, index);
        }
        invalidate();
    }

    /**
     * Settles on the item nearest to the middle.
     */
    private void justify() {
        if (scrollingOffset == 0) {
            return;
        }
        // After doScroll the offset lies within one row either way. Up to half a row it goes back:
        // 20px with 76px rows gives -20. Beyond half it goes on: 50px gives 26, the offset reaches
        // 76, and doScroll makes the next item current with offset 0.
        int target = -scrollingOffset;
        if (Math.abs(scrollingOffset) > itemHeight / 2) {
            target = scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset;
        }
        startScroll(target);
    }

    private void startScroll(int distance) {
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, SCROLL_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // The Scroller's position is pulled here while drawing; only the change since the last
        // call goes to doScroll.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                // At the end, justify may start a short settling scroll, which comes back through
                // this method; an offset of 0 ends it.
                justify();
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the fling and any turn animation, so nothing keeps invalidating a detached view.
        scroller.forceFinished(true);
        stopTurn();
        super.onDetachedFromWindow();
    }
}
