/*
 * Holds one delivery time slot for a picker. It keeps integer start and end bounds, flags for
 * whether the slot has data, is on the current day or is a timed slot, and the delivery date and
 * time strings. getAvgTime feeds isDonnotNeedShow, which matches a chosen time against the slot
 * midpoint.
 */
package com.cytatix.ecmobile.entity;

import java.io.Serializable;

public class TimePickerEntity implements Serializable {
    /**
     * Fixed serial version keeps previously serialized instances readable while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private int startTime;
    private int endTime;
    private boolean haveData;
    private boolean isCurrentDay;
    private boolean isTiming;
    private String selectFlag;

    private String delivery_time;
    private String delivery_date;
    private String delivery_timing_time;  //定制时间


    /**
     * 用于选择时候的时间比较
     */
    public boolean isDonnotNeedShow(int time) {
        // True only when time equals the truncated midpoint and neither bound is 0. For example,
        // start 9 and end 12 give midpoint 10, so time 10 matches, while a slot with start 0 never
        // matches whatever time is passed.
        return getAvgTime() == time && startTime != 0 && endTime != 0;
    }

    /**
     * Integer division truncates, so 9 and 12 give 10, not 10.5.
     */
    public int getAvgTime() {
        return (startTime + endTime) / 2;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public boolean isHaveData() {
        return haveData;
    }

    public void setHaveData(boolean haveData) {
        this.haveData = haveData;
    }

    public boolean isCurrentDay() {
        return isCurrentDay;
    }

    public void setCurrentDay(boolean isCurrentDay) {
        this.isCurrentDay = isCurrentDay;
    }

    public boolean isTiming() {
        return isTiming;
    }

    public void setTiming(boolean isTiming) {
        this.isTiming = isTiming;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public void setDelivery_date(String delivery_date) {
        this.delivery_date = delivery_date;
    }

    public String getDelivery_timing_time() {
        return delivery_timing_time;
    }

    public void setDelivery_timing_time(String delivery_timing_time) {
        this.delivery_timing_time = delivery_timing_time;
    }

    public String getSelectFlag() {
        return selectFlag;
    }

    public void setSelectFlag(String selectFlag) {
        this.selectFlag = selectFlag;
    }
}
