package com.zennovex.pickerview.utils;

import android.view.View;

public class Utils {

    /**
     * Sets every given view to GONE.
     */
    public static void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }
}
