package com.cytatix.ecmobile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cytatix.ecmobile.protocol.AutoMarqueeInterface;

/**
 * One-line running text: each text set runs once from the right edge until it has left on the
 * left, then the listener's complete() is called so the next notice can be set.
 */
public class AutoMarqueeTextView extends TextView {

    private static final int FRAME_DELAY = 16; // ms
    private static final float SPEED = 60; // dp per second

    private AutoMarqueeInterface autoMarqueeInterface;
    private Runnable mRunRunnable;
    private float mStep;
    private float mTextWidth;
    private float mPosition;
    private boolean mStarted;

    public AutoMarqueeTextView(Context context) {
        super(context);
        init();
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(null);
        setHorizontallyScrolling(true);
        mStep = Math.max(1, SPEED * getResources().getDisplayMetrics().density * FRAME_DELAY / 1000);
        mRunRunnable = new Runnable() {
            @Override
            public void run() {
                step();
            }
        };
        restart();
    }

    public void setAutoMarqueeInterface(AutoMarqueeInterface autoMarqueeInterface) {
        this.autoMarqueeInterface = autoMarqueeInterface;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the TextView constructor, before init() has made the runnable.
        if (mRunRunnable != null) {
            restart();
        }
    }

    private void restart() {
        removeCallbacks(mRunRunnable);
        mStarted = false;
        mTextWidth = getPaint().measureText(getText().toString());
        if (!TextUtils.isEmpty(getText())) {
            post(mRunRunnable);
        }
    }

    private void step() {
        // Waits for the first layout, when the width is known.
        if (getWidth() == 0) {
            postDelayed(mRunRunnable, FRAME_DELAY);
            return;
        }
        if (!mStarted) {
            mStarted = true;
            mPosition = -getWidth() + getCompoundPaddingLeft();
        } else {
            mPosition += mStep;
        }
        scrollTo((int) mPosition, 0);
        if (mPosition >= mTextWidth) {
            // This text has run out; the listener usually sets the next one.
            if (autoMarqueeInterface != null) {
                autoMarqueeInterface.complete();
            }
            return;
        }
        postDelayed(mRunRunnable, FRAME_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mRunRunnable);
        super.onDetachedFromWindow();
    }
}
