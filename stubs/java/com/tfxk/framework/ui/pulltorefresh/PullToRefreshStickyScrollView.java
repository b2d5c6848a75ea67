// Stand-in for PullToRefreshStickyScrollView of the app maker's com.tfxk.framework library (not
// served): pull-to-refresh around a StickyScrollView; the layout's children go into the scroll
// view.
package com.tfxk.framework.ui.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.tfxk.framework.ui.pulltorefresh.internal.StickyScrollView;

public class PullToRefreshStickyScrollView extends PullToRefreshBase<StickyScrollView> {

    public PullToRefreshStickyScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshStickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StickyScrollView createRefreshableView(Context context, AttributeSet attrs) {
        return new StickyScrollView(context);
    }
}
