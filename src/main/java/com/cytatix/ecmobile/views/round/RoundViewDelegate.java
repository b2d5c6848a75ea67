/*
 * Keeps one GradientDrawable for a view and rebuilds it from four stored values. The constructor
 * reads the values from the RoundTextView styleable, and the two color setters each change one
 * value and reapply all four. Stroke width and corner radius have no setter, so they keep the
 * values read from the attributes.
 */
package com.cytatix.ecmobile.views.round;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.cytatix.ecmobile.R;

/**
 * Draws the background of a round view: a fill color, a stroke and rounded corners. The values
 * come from the rv_* attributes and can be changed later; each change redraws the background.
 */
public class RoundViewDelegate {

    private View mView;
    private GradientDrawable mBackground = new GradientDrawable();
    private int mBackgroundColor;
    private int mStrokeColor;
    private int mStrokeWidth;
    private int mCornerRadius;

    public RoundViewDelegate(View view, Context context, AttributeSet attrs) {
        mView = view;
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
        // An attribute left unset reads as 0, giving a transparent fill, no visible stroke and
        // square corners; null attrs gives all four defaults.
        mBackgroundColor = t.getColor(R.styleable.RoundTextView_rv_backgroundColor, 0);
        mStrokeColor = t.getColor(R.styleable.RoundTextView_rv_strokeColor, 0);
        mStrokeWidth = t.getDimensionPixelSize(R.styleable.RoundTextView_rv_strokeWidth, 0);
        mCornerRadius = t.getDimensionPixelSize(R.styleable.RoundTextView_rv_cornerRadius, 0);
        // The TypedArray is recycled once all four values are read and is not used afterwards.
        t.recycle();
        setBackground();
    }

    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        setBackground();
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        setBackground();
    }

    private void setBackground() {
        mBackground.setColor(mBackgroundColor);
        mBackground.setCornerRadius(mCornerRadius);
        // A stroke width of 0 draws no outline even when a stroke color is set.
        mBackground.setStroke(mStrokeWidth, mStrokeColor);
        // The same drawable is assigned again on every change, so the view redraws with the new
        // values.
        mView.setBackgroundDrawable(mBackground);
    }
}
