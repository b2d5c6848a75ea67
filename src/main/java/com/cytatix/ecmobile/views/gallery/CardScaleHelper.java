package com.cytatix.ecmobile.views.gallery;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cytatix.com.ecombile.interfaces.Callback;

/**
 * Turns a horizontal RecyclerView into a card gallery: a scroll settles with one card in the
 * middle, the cards shrink as they move away from the middle, and when the gallery comes to rest
 * the callback gets the middle card's position (args[0]).
 */
public class CardScaleHelper {

    private static final float SIDE_SCALE = 0.9f;

    private RecyclerView mRecyclerView;
    private LinearSnapHelper mSnapHelper = new LinearSnapHelper();
    private Callback mCallback;
    private int mCurrentItemPos;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onSettled();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scaleCards();
            }
        });
        mSnapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                scaleCards();
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public int getCurrentItemPos() {
        return mCurrentItemPos;
    }

    /**
     * For a scroll started by the caller; the position is set again when the gallery settles.
     */
    public void setCurrentItemPos(int currentItemPos) {
        mCurrentItemPos = currentItemPos;
    }

    private void onSettled() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }
        View middle = mSnapHelper.findSnapView(layoutManager);
        if (middle == null) {
            return;
        }
        mCurrentItemPos = layoutManager.getPosition(middle);
        if (mCallback != null) {
            mCallback.callback(mCurrentItemPos);
        }
    }

    /**
     * Each card is drawn smaller the farther its middle is from the gallery's middle, down to
     * SIDE_SCALE one card width away.
     */
    private void scaleCards() {
        float center = mRecyclerView.getWidth() / 2f;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            if (child.getWidth() == 0) {
                continue;
            }
            float childCenter = (child.getLeft() + child.getRight()) / 2f;
            float fraction = Math.min(1f, Math.abs(childCenter - center) / child.getWidth());
            float scale = 1f - (1f - SIDE_SCALE) * fraction;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
