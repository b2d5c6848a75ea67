package com.cytatix.com.ecombile.interfaces;

import com.cytatix.ecmobile.entity.CheckOutRedEnvelopItem;

/**
 * Told which red packet was picked in the red packet popup.
 */
public interface RedPacketPopupListener {
    void onModel(CheckOutRedEnvelopItem item);
}
