// Stand-in for the KSYun short-video SDK's KSYTextView: a text sticker over a picture. The text is
// drawn at the middle (wrapped to the view's width with autoNewLine, over the params' bitmap if any).
// A touch inside the text selects it (help box shown, OnTextRectSelected told) and drags it; the
// delete icon clears the linked input, the rotate icon turns and scales the text; a touch elsewhere
// deselects it, so the help box is gone from a snapshot.
package com.ksyun.media.shortvideo.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KSYTextView extends View {

    public static class DrawTextParams {
        public TextPaint textPaint;
        public boolean autoNewLine;
        public Bitmap bitmap;
    }

    public interface OnTextRectSelected {
        void textRectSelected();
    }

    private static final int MODE_NONE = 0;
    private static final int MODE_MOVE = 1;
    private static final int MODE_ROTATE = 2;
    private static final float MIN_SCALE = 0.3f;

    private final float mTextSize;
    private final float mPadding;
    private TextPaint mPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private boolean mAutoNewLine;
    private Bitmap mBackground;
    private StickerHelpBoxInfo mHelpBoxInfo;
    private EditText mEditText;
    private OnTextRectSelected mTextRectSelected;
    private String mText = "";

    private final RectF mTextRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private float mOffsetX, mOffsetY;
    private float mRotation;
    private float mScale = 1f;
    private boolean mSelected;
    private int mMode = MODE_NONE;
    private float mLastX, mLastY;

    public KSYTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        mPaint.setTextSize(mTextSize);
    }

    /**
     * The default text size in pixels.
     */
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Takes the paint and layout of params, the help box look, and the input whose text is shown
     * (cleared by the delete icon).
     */
    public void initView(DrawTextParams params, StickerHelpBoxInfo helpBoxInfo, EditText editText) {
        if (params.textPaint != null) {
            mPaint = params.textPaint;
        }
        mAutoNewLine = params.autoNewLine;
        mBackground = params.bitmap;
        mHelpBoxInfo = helpBoxInfo;
        mEditText = editText;
        invalidate();
    }

    public void setTextRectSelected(OnTextRectSelected textRectSelected) {
        mTextRectSelected = textRectSelected;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
        invalidate();
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    private StaticLayout buildLayout() {
        int maxWidth = Math.max(1, (int) (getWidth() - 4 * mPadding));
        int width = (int) Math.ceil(Layout.getDesiredWidth(mText, mPaint));
        if (mAutoNewLine) {
            width = Math.min(width, maxWidth);
        }
        return new StaticLayout(mText, mPaint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }

    private void updateMatrix() {
        mMatrix.reset();
        mMatrix.postScale(mScale, mScale, mTextRect.centerX(), mTextRect.centerY());
        mMatrix.postRotate(mRotation, mTextRect.centerX(), mTextRect.centerY());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mText.length() == 0) {
            mTextRect.setEmpty();
            return;
        }
        StaticLayout layout = buildLayout();
        float centerX = getWidth() / 2f + mOffsetX;
        float centerY = getHeight() / 2f + mOffsetY;
        mTextRect.set(centerX - layout.getWidth() / 2f - mPadding, centerY - layout.getHeight() / 2f - mPadding,
                centerX + layout.getWidth() / 2f + mPadding, centerY + layout.getHeight() / 2f + mPadding);
        updateMatrix();

        canvas.save();
        canvas.concat(mMatrix);
        if (mBackground != null) {
            canvas.drawBitmap(mBackground, null, mTextRect, null);
        }
        canvas.save();
        canvas.translate(mTextRect.left + mPadding, mTextRect.top + mPadding);
        layout.draw(canvas);
        canvas.restore();
        if (mSelected && mHelpBoxInfo != null) {
            if (mHelpBoxInfo.helpBoxPaint != null) {
                canvas.drawRect(mTextRect, mHelpBoxInfo.helpBoxPaint);
            }
            drawIcon(canvas, mHelpBoxInfo.deleteBit, mTextRect.left, mTextRect.top);
            drawIcon(canvas, mHelpBoxInfo.rotateBit, mTextRect.right, mTextRect.bottom);
        }
        canvas.restore();
    }

    private void drawIcon(Canvas canvas, Bitmap icon, float x, float y) {
        if (icon != null) {
            canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
        }
    }

    // Whether the unturned point (x, y) lies on the icon centred at (cx, cy)
    private boolean onIcon(Bitmap icon, float cx, float cy, float x, float y) {
        return icon != null && Math.abs(x - cx) <= icon.getWidth() / 2f && Math.abs(y - cy) <= icon.getHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is turned back into the text's own frame before testing the rectangles.
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                if (mSelected && mHelpBoxInfo != null
                        && onIcon(mHelpBoxInfo.deleteBit, mTextRect.left, mTextRect.top, point[0], point[1])) {
                    mSelected = false;
                    if (mEditText != null) {
                        mEditText.setText("");
                    }
                    setText("");
                    return true;
                }
                if (mSelected && mHelpBoxInfo != null
                        && onIcon(mHelpBoxInfo.rotateBit, mTextRect.right, mTextRect.bottom, point[0], point[1])) {
                    mMode = MODE_ROTATE;
                    return true;
                }
                if (!mTextRect.isEmpty() && mTextRect.contains(point[0], point[1])) {
                    mSelected = true;
                    mMode = MODE_MOVE;
                    invalidate();
                    if (mTextRectSelected != null) {
                        mTextRectSelected.textRectSelected();
                    }
                    return true;
                }
                mSelected = false;
                mMode = MODE_NONE;
                invalidate();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mMode == MODE_MOVE) {
                    mOffsetX += event.getX() - mLastX;
                    mOffsetY += event.getY() - mLastY;
                } else if (mMode == MODE_ROTATE) {
                    // Turned by the change of angle around the centre, scaled by the change of distance.
                    float cx = mTextRect.centerX();
                    float cy = mTextRect.centerY();
                    double lastAngle = Math.atan2(mLastY - cy, mLastX - cx);
                    double angle = Math.atan2(event.getY() - cy, event.getX() - cx);
                    mRotation += (float) Math.toDegrees(angle - lastAngle);
                    double lastDistance = Math.hypot(mLastX - cx, mLastY - cy);
                    if (lastDistance > 0) {
                        mScale = Math.max(MIN_SCALE, (float) (mScale * Math.hypot(event.getX() - cx, event.getY() - cy) / lastDistance));
                    }
                }
                mLastX = event.getX();
                mLastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mMode = MODE_NONE;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
