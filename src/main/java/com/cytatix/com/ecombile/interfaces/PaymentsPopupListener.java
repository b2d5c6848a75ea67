package com.cytatix.com.ecombile.interfaces;

import com.cytatix.ecmobile.entity.PayMentsInfo;

/**
 * Told which payment was picked in the payments popup.
 */
public interface PaymentsPopupListener {
    void onModel(PayMentsInfo info);
}
