package com.zennovex.pickerview.adapters;

import android.content.Context;

import com.zennovex.pickerview.config.PickerConfig;

/**
 * Items for a WheelView: the numbers from minValue to maxValue, each formatted with format and
 * followed by label. For example 1 to 12 with "%02d" and "月" gives "01月" to "12月".
 */
public class NumericWheelAdapter {

    private static final int DEFAULT_SELECTED_COLOR = 0xFF333333;

    private int minValue;
    private int maxValue;
    private String format;
    private String label;
    private PickerConfig config;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String label) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.label = label;
    }

    /**
     * The wheel draws its current item in the config's theme color.
     */
    public void setConfig(PickerConfig config) {
        this.config = config;
    }

    public int getItemsCount() {
        return Math.max(0, maxValue - minValue + 1);
    }

    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        int value = minValue + index;
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return label != null ? text + label : text;
    }

    public int getSelectedTextColor() {
        return config != null ? config.themeColor : DEFAULT_SELECTED_COLOR;
    }
}
