package com.cytatix.com.ecombile.interfaces;

import com.cytatix.ecmobile.entity.H2_GreetingsEntity;

/**
 * Told which greeting was tapped in the greetings grid.
 */
public interface GreetingItemListener {
    void selectGreetingItem(H2_GreetingsEntity.H2_GreetingsInfo item, int position);
}
