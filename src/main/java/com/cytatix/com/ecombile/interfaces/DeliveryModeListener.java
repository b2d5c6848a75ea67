package com.cytatix.com.ecombile.interfaces;

/**
 * Told which delivery mode was picked in the delivery mode popup.
 */
public interface DeliveryModeListener {
    void onModel(String mode);
}
