package com.cytatix.com.ecombile.interfaces;

/**
 * Told the new count of a NumSelectorView when it changes.
 */
public interface NumVariationListenner {
    void onNumVariation(String num);
}
