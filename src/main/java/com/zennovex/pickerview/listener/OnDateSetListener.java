package com.zennovex.pickerview.listener;

import com.cytatix.ecmobile.entity.TimePickerEntity;

/**
 * Told the delivery time picked in TimePickerDialog, either a time frame or an exact time.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerEntity entity);
}
