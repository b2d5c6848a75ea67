/*
 * Works out how far each picker wheel may go and where it starts, from the PickerConfig type and
 * the clock read once in the constructor. The constructor fixes min and max as WheelTime points
 * and places current between them, and nothing changes them afterwards. The getMin and getMax
 * queries let a wheel ask for its range given the values already chosen on the wheels to its left:
 * a field is bounded by min or max only when every coarser field equals that bound's, and
 * otherwise it gets the full calendar range.
 */
package com.zennovex.pickerview.data.source;

import com.zennovex.pickerview.config.PickerConfig;
import com.zennovex.pickerview.data.Type;

import java.util.Calendar;

/**
 * The range the wheels may show, and where they start. An hour-and-minute picker covers the
 * delivery hours of one day (8:00 to 22:00), from the current time when config.fromCurrentHour is
 * set; the date pickers cover the last hundred years up to now. Months are 1-based.
 */
public class TimeRepository {

    /**
     * Hours of the HOURS_MINS range, on the current day; YEARS_BACK sets how far back the date
     * range reaches.
     */
    private static final int DELIVERY_START_HOUR = 8;
    private static final int DELIVERY_END_HOUR = 22;
    private static final int YEARS_BACK = 100;

    /**
     * After the clamp in the constructor, current may be the very same object as min or max.
     */
    private WheelTime min;
    private WheelTime max;
    private WheelTime current;

    public TimeRepository(PickerConfig config) {
        Calendar now = Calendar.getInstance();
        if (config.type == Type.HOURS_MINS) {
            // Clones, so that setting hour and minute leaves now untouched for the comparisons
            // below; seconds and milliseconds stay as they were in now.
            Calendar start = (Calendar) now.clone();
            start.set(Calendar.HOUR_OF_DAY, DELIVERY_START_HOUR);
            start.set(Calendar.MINUTE, 0);
            Calendar end = (Calendar) now.clone();
            end.set(Calendar.HOUR_OF_DAY, DELIVERY_END_HOUR);
            end.set(Calendar.MINUTE, 0);
            // Moves start only once now is past 8:00: at 14:37 the range becomes 14:37 to 22:00,
            // at 23:10 start becomes end and the range is the single point 22:00, and before 8:00
            // it stays 8:00 to 22:00.
            if (config.fromCurrentHour && now.after(start)) {
                start = now.after(end) ? end : now;
            }
            min = new WheelTime(start);
            max = new WheelTime(end);
        } else {
            Calendar start = (Calendar) now.clone();
            // For the current year Y, min becomes 1 January of Y minus 100 at 00:00, while max is
            // now itself.
            start.set(now.get(Calendar.YEAR) - YEARS_BACK, Calendar.JANUARY, 1, 0, 0);
            min = new WheelTime(start);
            max = new WheelTime(now);
        }
        // Starts at now, kept inside the range.
        if (now.before(min.calendar)) {
            // Before 8:00 without fromCurrentHour the wheels open on 8:00; after 22:00 the next
            // branch opens them on 22:00.
            current = min;
        } else if (now.after(max.calendar)) {
            current = max;
        } else {
            current = new WheelTime(now);
        }
    }

    public WheelTime getCurrent() {
        return current;
    }

    public int getMinYear() {
        return min.year;
    }

    public int getMaxYear() {
        return max.year;
    }

    public int getMinMonth(int year) {
        // Outside the first year every month is allowed; in the date range min.month is January,
        // so both cases give 1 there.
        return isMinYear(year) ? min.month : 1;
    }

    public int getMaxMonth(int year) {
        return isMaxYear(year) ? max.month : 12;
    }

    public int getMinDay(int year, int month) {
        return isMinMonth(year, month) ? min.day : 1;
    }

    public int getMaxDay(int year, int month) {
        if (isMaxMonth(year, month)) {
            return max.day;
        }
        // A month other than the last one gets its real length: the 1-based month is moved back
        // one for Calendar, and clear() drops the time fields before set. February gives 28, or 29
        // in a leap year.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public int getMinHour(int year, int month, int day) {
        return isMinDay(year, month, day) ? min.hour : 0;
    }

    public int getMaxHour(int year, int month, int day) {
        return isMaxDay(year, month, day) ? max.hour : 23;
    }

    public int getMinMinute(int year, int month, int day, int hour) {
        return isMinHour(year, month, day, hour) ? min.minute : 0;
    }

    public int getMaxMinute(int year, int month, int day, int hour) {
        return isMaxHour(year, month, day, hour) ? max.minute : 59;
    }

    /**
     * Each of these tests holds only when every coarser field matches too, so isMinDay needs year,
     * month and day all equal to min's.
     */
    public boolean isMinYear(int year) {
        return year == min.year;
    }

    public boolean isMinMonth(int year, int month) {
        return isMinYear(year) && month == min.month;
    }

    public boolean isMinDay(int year, int month, int day) {
        return isMinMonth(year, month) && day == min.day;
    }

    public boolean isMinHour(int year, int month, int day, int hour) {
        return isMinDay(year, month, day) && hour == min.hour;
    }

    /**
     * The same chain for max, used only by the getMax queries.
     */
    private boolean isMaxYear(int year) {
        return year == max.year;
    }

    private boolean isMaxMonth(int year, int month) {
        return isMaxYear(year) && month == max.month;
    }

    private boolean isMaxDay(int year, int month, int day) {
        return isMaxMonth(year, month) && day == max.day;
    }

    private boolean isMaxHour(int year, int month, int day, int hour) {
        return isMaxDay(year, month, day) && hour == max.hour;
    }

    /**
     * One point of the range, split into the wheel values.
     */
    public static class WheelTime {
        public int year;
        public int month;
        public int day;
        public int hour;
        public int minute;
        /**
         * Kept for the before and after comparisons in the constructor.
         */
        Calendar calendar;

        WheelTime(Calendar calendar) {
            this.calendar = calendar;
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12.
            month = calendar.get(Calendar.MONTH) + 1;
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }
    }
}
