package com.cytatix.com.ecombile.interfaces;

import android.view.View;

/**
 * Told the new count of a GoodsNumSelectorView, with the selector view itself.
 */
public interface NumberSelectorListener {
    void onNumberSelectorListener(View view, String num);
}
