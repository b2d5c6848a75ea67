/*
 * A TextView whose background is drawn by a RoundViewDelegate created in the three-argument
 * constructor, which the other constructors reach with null attributes and style 0; getDelegate
 * lets callers change the colors later.
 */
package com.cytatix.ecmobile.views.round;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView on a rounded, stroked background; see RoundViewDelegate for the rv_* attributes.
 */
public class RoundTextView extends TextView {

    private RoundViewDelegate delegate;

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        delegate = new RoundViewDelegate(this, context, attrs);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
