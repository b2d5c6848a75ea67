/*
 * Draws a gradient bar and a round thumb, and turns touches on the bar into a position from 0 to
 * MAX_POSITION. onSizeChanged lays out mBarRect and the gradient, so until the first layout the
 * bar has no width and touches are refused. Each accepted touch stores the position, redraws, and
 * reports it together with the blended color from getColor, which also fills the thumb.
 */
package com.cytatix.ecmobile.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal color slider: the bar runs through black, the rainbow and white, and the thumb
 * picks the color under it. Moving the thumb tells the listener the position (0 to 100) and the
 * color; there is no alpha bar, so the alpha position is always 255 and the color is opaque.
 */
public class ColorSeekBar extends View {

    private static final int MAX_POSITION = 100;
    private static final int ALPHA_POSITION = 255;
    /**
     * Stops of the bar, spaced evenly both by the gradient and by getColor, so the thumb's fill
     * matches the bar under it.
     */
    private static final int[] COLORS = {
            0xFF000000, 0xFFFF0000, 0xFFFF9900, 0xFFFFFF00, 0xFF00FF00,
            0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFFFFFF
    };

    private Paint mBarPaint;
    private Paint mThumbPaint;
    private RectF mBarRect = new RectF();
    private float mBarHeight;
    private float mThumbRadius;
    private int mColorBarPosition;
    private OnColorChangeListener mListener;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are dp turned into pixels: at density 2 the bar is 12 px high and the thumb radius
        // is 20 px.
        mBarHeight = 6 * density;
        mThumbRadius = 10 * density;
        mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (mThumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting the bar by the thumb radius at each end keeps a thumb at 0 or 100 fully inside
        // the padding.
        float left = getPaddingLeft() + mThumbRadius;
        float right = w - getPaddingRight() - mThumbRadius;
        float centerY = h / 2f;
        mBarRect.set(left, centerY - mBarHeight / 2, right, centerY + mBarHeight / 2);
        // Null positions spread the stops evenly, the same split getColor uses.
        mBarPaint.setShader(new LinearGradient(left, 0, right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(mBarRect, mBarHeight / 2, mBarHeight / 2, mBarPaint);
        // Example: a bar from 20 to 220 px and position 25 put the thumb center at 20 + 200 * 25 /
        // 100 = 70.
        float x = mBarRect.left + mBarRect.width() * mColorBarPosition / MAX_POSITION;
        float y = mBarRect.centerY();
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(getColor());
        canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setStrokeWidth(mThumbRadius / 5);
        mThumbPaint.setColor(Color.GRAY);
        canvas.drawCircle(x, y, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the bar has no width and the fraction below would be undefined; returning
        // false also drops the rest of that gesture.
        if (!isEnabled() || mBarRect.width() <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // falls through: the touch point also picks the color
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Example: bar left 20 and width 200, a touch at x 70 gives 0.25, so position 25;
                // touches beyond either end clamp to 0 or 100.
                float fraction = (event.getX() - mBarRect.left) / mBarRect.width();
                int position = Math.round(Math.max(0, Math.min(1, fraction)) * MAX_POSITION);
                // A move that rounds to the same position is not reported, but a down always is,
                // so tapping the current spot still notifies.
                if (position != mColorBarPosition || event.getAction() == MotionEvent.ACTION_DOWN) {
                    mColorBarPosition = position;
                    invalidate();
                    if (mListener != null) {
                        mListener.onColorChangeListener(mColorBarPosition, ALPHA_POSITION, getColor());
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The color at the thumb, blended between the two nearest colors of the bar.
     */
    private int getColor() {
        // Example: position 30 gives 2.4, so index 2 and t 0.4, 40% of the way from the third stop
        // to the fourth. Position 100 gives 8, which the min turns into index 7 with t 1, the last
        // stop exactly.
        float scaled = (float) mColorBarPosition / MAX_POSITION * (COLORS.length - 1);
        int index = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - index;
        int from = COLORS[index];
        int to = COLORS[index + 1];
        return Color.rgb(
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }
}
