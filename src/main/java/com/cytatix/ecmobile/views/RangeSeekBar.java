/*
 * Keeps both thumbs as float values from 0 to mMax in mLow and mHigh, and turns them into pixels
 * with valueToX and back with xToValue, so drawing, touch and the setters all work in value units.
 * A touch picks one thumb on ACTION_DOWN, and every later event of the gesture goes through
 * moveThumb, which keeps low at or below high. The setters clamp their input and invalidate, and
 * getCurrentRange reads the two floats back as they stand.
 */
package com.cytatix.ecmobile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cytatix.ecmobile.R;

/**
 * A slider with two thumbs choosing a range from 0 to max, with the mark texts spread evenly
 * under the bar (the first at 0, the last at max). The upper thumb at or past the reserve value
 * stands at max, so the last mark (e.g. "不限") can be picked.
 */
public class RangeSeekBar extends View {

    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int MARK_TEXT_COLOR = 0xFF999999;
    private static final int THUMB_NONE = 0;
    private static final int THUMB_LOW = 1;
    private static final int THUMB_HIGH = 2;

    private int mMax = 100;
    private float mLow = 0;
    private float mHigh = 100;
    /**
     * A negative value turns the reserve off; only dragging the upper thumb checks it, so setRange
     * never applies it.
     */
    private int mReserveValue = -1;
    private CharSequence[] mMarkTextArray;

    private Paint mLinePaint;
    private Paint mThumbPaint;
    private Paint mTextPaint;
    private float mLineHeight;
    private float mThumbRadius;
    private float mTextGap;
    /**
     * Set on ACTION_DOWN and cleared on up or cancel; with no thumb pressed, moveThumb only
     * redraws.
     */
    private int mPressedThumb = THUMB_NONE;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mLineHeight = 3 * density;
        mThumbRadius = 11 * density;
        mTextGap = 6 * density;
        int color = getResources().getColor(R.color.range_seek_bar);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mLineHeight);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setColor(color);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(MARK_TEXT_COLOR);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setMax(int max) {
        // At least 1, so valueToX and xToValue never divide by zero: setMax(0) gives 1. Lowering
        // max pulls both thumbs down and keeps low at or below high.
        mMax = Math.max(1, max);
        mLow = Math.min(mLow, mMax);
        mHigh = Math.min(mHigh, mMax);
        invalidate();
    }

    public void setMarkTextArray(CharSequence[] markTextArray) {
        mMarkTextArray = markTextArray;
        // The measured height depends on whether marks exist, so a layout pass is needed as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Puts the thumbs at low and high, kept within 0 to max.
     */
    public void setRange(int low, int high) {
        // The arguments may come in either order: with max 100, setRange(80, 20) gives 20 and 80,
        // and setRange(-5, 150) gives 0 and 100.
        mLow = clamp(Math.min(low, high));
        mHigh = clamp(Math.max(low, high));
        invalidate();
    }

    public void setReserveValue(int reserveValue) {
        mReserveValue = reserveValue;
    }

    /**
     * The chosen range, {low, high}.
     */
    public float[] getCurrentRange() {
        return new float[]{mLow, mHigh};
    }

    private float clamp(float value) {
        return Math.max(0, Math.min(mMax, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Room for the marks (gap plus one line of text) is kept whenever the array is non-null,
        // even when it is empty.
        float textHeight = mMarkTextArray == null ? 0 : mTextGap + metrics.descent - metrics.ascent;
        // Thumb diameter plus the mark band plus vertical padding; resolveSize lets an exact
        // height from the parent win.
        int height = (int) (mThumbRadius * 2 + textHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    /**
     * The track is inset by a thumb radius, so a thumb at 0 or at max is drawn whole inside the
     * padding.
     */
    private float lineLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float lineWidth() {
        return getWidth() - getPaddingRight() - mThumbRadius - lineLeft();
    }

    private float valueToX(float value) {
        // Example: width 300, no padding, radius 11 gives lineLeft 11 and lineWidth 278, so value
        // 50 of 100 lands at 11 + 139 = 150.
        return lineLeft() + lineWidth() * value / mMax;
    }

    private float xToValue(float x) {
        // Touches beyond either end of the track clamp to 0 or to max.
        return clamp((x - lineLeft()) / lineWidth() * mMax);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineY = getPaddingTop() + mThumbRadius;
        float lowX = valueToX(mLow);
        float highX = valueToX(mHigh);
        mLinePaint.setColor(LINE_COLOR);
        canvas.drawLine(lineLeft(), lineY, lineLeft() + lineWidth(), lineY, mLinePaint);
        mLinePaint.setColor(mThumbPaint.getColor());
        canvas.drawLine(lowX, lineY, highX, lineY, mLinePaint);
        canvas.drawCircle(lowX, lineY, mThumbRadius, mThumbPaint);
        canvas.drawCircle(highX, lineY, mThumbRadius, mThumbPaint);
        if (mMarkTextArray != null && mMarkTextArray.length > 0) {
            // The ascent is negative, so subtracting it puts the top of the text one gap below the
            // thumbs.
            float textY = lineY + mThumbRadius + mTextGap - mTextPaint.getFontMetrics().ascent;
            // With one mark, steps is 1, so nothing divides by zero and the mark sits at 0. Five
            // marks give steps 4, at 0, 1/4, 1/2, 3/4 and the whole track.
            int steps = Math.max(1, mMarkTextArray.length - 1);
            for (int i = 0; i < mMarkTextArray.length; i++) {
                float x = lineLeft() + lineWidth() * i / steps;
                CharSequence text = mMarkTextArray[i];
                canvas.drawText(text, 0, text.length(), x, textY, mTextPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || lineWidth() <= 0) {
            // Returning false on a disabled or not yet laid out view declines the gesture, so its
            // later events do not arrive here.
            return false;
        }
        float value = xToValue(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb follows the finger; when both stand together, the side decides.
                float toLow = Math.abs(value - mLow);
                float toHigh = Math.abs(value - mHigh);
                // Example: both thumbs at 50, a touch at 40 takes the low thumb and a touch at 60
                // the high one.
                if (toLow < toHigh || (toLow == toHigh && value < mLow)) {
                    mPressedThumb = THUMB_LOW;
                } else {
                    mPressedThumb = THUMB_HIGH;
                }
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The release point is applied before the thumb is let go.
                moveThumb(value);
                mPressedThumb = THUMB_NONE;
                return true;
            default:
                return true;
        }
    }

    private void moveThumb(float value) {
        if (mPressedThumb == THUMB_LOW) {
            // A thumb dragged past the other one stops where the other stands.
            mLow = Math.min(value, mHigh);
        } else if (mPressedThumb == THUMB_HIGH) {
            mHigh = Math.max(value, mLow);
            // Example: max 100 and reserve 90, dragging the upper thumb to 92 gives 100, so values
            // from the reserve up to max never show for high.
            if (mReserveValue >= 0 && mHigh >= mReserveValue) {
                mHigh = mMax;
            }
        }
        invalidate();
    }
}
