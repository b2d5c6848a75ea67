package com.zennovex.pickerview.listener;

/**
 * Told the time picked in TimePickerNormalDialog, as epoch milliseconds.
 */
public interface OnDateSetNormalListener {
    void onDateSet(long millseconds);
}
