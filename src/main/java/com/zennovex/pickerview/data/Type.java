package com.zennovex.pickerview.data;

/**
 * Which wheels the picker shows; TimeWheel hides the others.
 */
public enum Type {
    YEAR_MONTH_DAY,
    YEAR_MONTH,
    MONTH_DAY_HOUR_MIN,
    HOURS_MINS,
    YEAR
}
