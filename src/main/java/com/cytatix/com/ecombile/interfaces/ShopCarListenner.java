package com.cytatix.com.ecombile.interfaces;

/**
 * Told the new count of a goods item in the shopping cart.
 */
public interface ShopCarListenner {
    void shopCarNum(String num);
}
