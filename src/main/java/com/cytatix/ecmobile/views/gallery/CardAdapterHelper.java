package com.cytatix.ecmobile.views.gallery;

import android.view.View;
import android.view.ViewGroup;

/**
 * Sizes the cards of a horizontal card gallery: each card is the gallery width less room for a
 * strip of its neighbours on both sides, and the first and last cards get an outer margin so
 * that they too can stand in the middle.
 */
public class CardAdapterHelper {

    // dp between two cards
    private static final int PAGE_PADDING = 10;
    // dp of the neighbouring cards left in view
    private static final int SHOW_NEIGHBOUR_WIDTH = 15;

    public void onCreateViewHolder(int parentWidth, View itemView) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.MarginLayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = parentWidth - dp(itemView, 2 * (PAGE_PADDING + SHOW_NEIGHBOUR_WIDTH));
        itemView.setLayoutParams(lp);
    }

    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = dp(itemView, PAGE_PADDING);
        itemView.setPadding(padding / 2, 0, padding / 2, 0);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
            int outer = padding + dp(itemView, SHOW_NEIGHBOUR_WIDTH);
            margins.leftMargin = position == 0 ? outer : 0;
            margins.rightMargin = position == itemCount - 1 ? outer : 0;
            itemView.setLayoutParams(margins);
        }
    }

    private static int dp(View view, int dp) {
        return (int) (dp * view.getResources().getDisplayMetrics().density + 0.5f);
    }
}
