// Stand-in for the ParallaxScroll library's ParallaxScrollView: a plain ScrollView that reports
// each scroll change to its OnScrollListener.
package com.nirhart.parallaxscroll.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ParallaxScrollView extends ScrollView {

    public interface OnScrollListener {
        void onScrollChanged(ScrollView view, int x, int y, int oldx, int oldy);
    }

    private OnScrollListener mOnScrollListener;

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Only reports the change; the library's view also shifts its leading children by a parallax
     * factor.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }
}
