/*
 * Drives five numeric wheels (year, month, day, hour, minute) inside an inflated layout, hiding
 * those that the config's type leaves out. Each wheel's range comes from TimeRepository as a
 * minimum and maximum given the values above it, and an item index maps to a value as that minimum
 * plus the index. Changing a wheel refreshes every visible wheel below it, and the getters rebuild
 * each value top-down from the current items. The dialogs create one per content view and read the
 * getters on confirm.
 */
package com.zennovex.pickerview;

import android.content.Context;
import android.view.View;

import com.cytatix.ecmobile.R;
import com.zennovex.pickerview.adapters.NumericWheelAdapter;
import com.zennovex.pickerview.config.PickerConfig;
import com.zennovex.pickerview.data.source.TimeRepository;
import com.zennovex.pickerview.utils.Utils;
import com.zennovex.pickerview.wheel.OnWheelChangedListener;
import com.zennovex.pickerview.wheel.WheelView;

import java.util.Calendar;

/**
 * 显示时间的滚轮
 */
public class TimeWheel {


    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;

    NumericWheelAdapter yearAdapter;
    NumericWheelAdapter monthAdapter;
    NumericWheelAdapter dayAdapter;
    NumericWheelAdapter hourAdapter;
    NumericWheelAdapter minuteAdapter;

    /**
     * Supplies every range and the initial current time; built from the same config.
     */
    TimeRepository repository;
    Context context;
    PickerConfig config;

    /**
     * root must contain all five wheel ids even when some are hidden, because each one is looked
     * up and given listeners.
     */
    public TimeWheel(View root, PickerConfig config) {
        this.config = config;
        this.repository = new TimeRepository(config);
        context = root.getContext();
        setup(root);
    }


    /**
     * Order matters: each wheel's range depends on the wheels above it, so year is set up before
     * month, month before day, and so on.
     */
    public void setup(View root) {
        bindViews(root);
        initYearWheel();
        initMonthWheel();
        initDayWheel();
        initHourWheel();
        initMinuteWheel();
    }

    void bindViews(View root) {
        yearWheel = (WheelView) root.findViewById(R.id.year);
        monthWheel = (WheelView) root.findViewById(R.id.month);
        dayWheel = (WheelView) root.findViewById(R.id.day);
        hourWheel = (WheelView) root.findViewById(R.id.hour);
        minuteWheel = (WheelView) root.findViewById(R.id.minute);

        // Types not listed here leave all five wheels visible.
        switch (config.type) {
            case YEAR_MONTH_DAY:
                Utils.hideViews(hourWheel, minuteWheel);
                break;
            case YEAR_MONTH:
                Utils.hideViews(dayWheel, hourWheel, minuteWheel);
                break;
            case MONTH_DAY_HOUR_MIN:
                Utils.hideViews(yearWheel);
                break;
            case HOURS_MINS:
                Utils.hideViews(yearWheel, monthWheel, dayWheel);
                break;
            case YEAR:
                Utils.hideViews(monthWheel, dayWheel, hourWheel, minuteWheel);
                break;
            default:
                break;
        }

        // Each wheel gets the listeners of the wheels below it: a year change refreshes the month,
        // day, hour and minute ranges, and an hour change refreshes only minutes. They are added
        // top-down so that each update, if called in order, reads an already refreshed wheel above
        // it.
        yearWheel.addChangingListener(yearChangedListener);
        yearWheel.addChangingListener(monthChangedListener);
        yearWheel.addChangingListener(dayChangedListener);
        yearWheel.addChangingListener(hourChangedListener);
        monthWheel.addChangingListener(monthChangedListener);
        monthWheel.addChangingListener(dayChangedListener);
        monthWheel.addChangingListener(hourChangedListener);
        dayWheel.addChangingListener(dayChangedListener);
        dayWheel.addChangingListener(hourChangedListener);
        hourWheel.addChangingListener(hourChangedListener);
    }

    void initYearWheel()
    {
        int start = repository.getMinYear();
        int end = repository.getMaxYear();
        // Item 0 is the minimum year, so the current year's index is its difference from start.
        yearAdapter = new NumericWheelAdapter(context, start, end, "%02d", config.yearLabel);
        yearAdapter.setConfig(config);
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(repository.getCurrent().year - start);
    }

    void initMonthWheel()
    {
        updateMonthWheel();
        int year = getYear();
        int currentMonth = repository.getMinMonth(year);
        // Same offset rule: if the year's minimum month is 3 and the current month is 5, item 2 is
        // selected.
        monthWheel.setCurrentItem(repository.getCurrent().month - currentMonth);
        monthWheel.setCyclic(config.cyclic);
    }

    void initDayWheel()
    {
        updateDayWheel();
        int currentYear = getYear();
        int currentMonth = getMonth();
        int currentDay = repository.getMinDay( currentYear,currentMonth);
        dayWheel.setCurrentItem(repository.getCurrent().day - currentDay);
        dayWheel.setCyclic(config.cyclic);
    }

    void initHourWheel()
    {
        updateHourWheel();
        int currentYear = getYear();
        int currentMonth = getMonth();
        int currentDay = getDay();
        int currentHour = repository.getMinHour(currentYear, currentMonth, currentDay);
        hourWheel.setCurrentItem(repository.getCurrent().hour - currentHour);
        hourWheel.setCyclic(config.cyclic);
    }

    void initMinuteWheel() {
        updateMinuteWheel();

        int currentYear = getYear();
        int currentMonth = getMonth();
        int currentDay = getDay();
        int currentHour = getHour();
        int currentMinute = repository.getMinMinute(currentYear, currentMonth, currentDay, currentHour);
        int offset = repository.getCurrent().minute - currentMinute;
        minuteWheel.setCurrentItem(repository.getCurrent().minute - currentMinute);
        minuteWheel.setCyclic(config.cyclic);
    }

    void updateMonthWheel() {
        // Hidden wheels are skipped and get no adapter; their getters still read the current item.
        if (monthWheel.getVisibility() == View.GONE) return;
        int year = getYear();
        int start = repository.getMinMonth(year);
        int end = repository.getMaxMonth(year);
        monthAdapter = new NumericWheelAdapter(context, start, end, "%02d", config.monthLabel);
        monthAdapter.setConfig(config);
        monthWheel.setViewAdapter(monthAdapter);
        // In the minimum year the range may start later, so the selection goes back to the first
        // item instead of staying at an index that now means a different month.
        if (repository.isMinYear(year)) {
            monthWheel.setCurrentItem(0, false);
        }
    }

    void updateDayWheel() {
        if (dayWheel.getVisibility() == View.GONE) return;
        int year = getYear();
        int month = getMonth();

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + yearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, month);

        int maxDay = repository.getMaxDay(year,month);
        int minDay = repository.getMinDay(year,month);
        dayAdapter = new NumericWheelAdapter(context, minDay, maxDay, "%02d", config.dayLabel);
        dayAdapter.setConfig(config);
        dayWheel.setViewAdapter(dayAdapter);
        if (repository.isMinMonth(year,month)) {
            // The same reset applies to the minimum month.
            dayWheel.setCurrentItem(0, true);
        }
        // Clamps when the new range is shorter. With minimum 1, day 31 is item 30; moving to a
        // 28-day February turns it into item 27, which is day 28.
        int count = dayAdapter.getItemsCount();
        if (dayWheel.getCurrentItem() >= count) {
            dayWheel.setCurrentItem(count - 1, true);
        }
    }

    void updateHourWheel()
    {
        if (hourWheel.getVisibility() == View.GONE) return;
        int year = getYear();
        int month = getMonth();
        int day = getDay();
        int min = repository.getMinHour(year,month,day);
        int max = repository.getMaxHour(year,month,day);

        hourAdapter = new NumericWheelAdapter(context, min, max, "%02d", config.hourLabel);
        hourAdapter.setConfig(config);
        hourWheel.setViewAdapter(hourAdapter);
        // The hour and minute wheels are reset only when the level above is at its minimum.
        if (repository.isMinDay(year,month,day)) {
            hourWheel.setCurrentItem(0, false);
        }
    }

    void updateMinuteWheel() {
        if (minuteWheel.getVisibility() == View.GONE) return;
        int year = getYear();
        int month = getMonth();
        int day = getDay();
        int hour = getHour();
        int min = repository.getMinMinute(year,month,day,hour);
        int max = repository.getMaxMinute(year,month,day,hour);

        minuteAdapter = new NumericWheelAdapter(context, min, max, "%02d", config.minuteLabel);
        minuteAdapter.setConfig(config);
        minuteWheel.setViewAdapter(minuteAdapter);
        if (repository.isMinHour(year,month,day,hour)) {
            minuteWheel.setCurrentItem(0, false);
        }
    }

    /**
     * Each getter adds its item index to the minimum for the values above it and recomputes those
     * values on every call; month item 2 in a year whose minimum month is 3 gives 5.
     */
    public int getYear() {
        return yearWheel.getCurrentItem() + repository.getMinYear();
    }

    public int getMonth() {
        int year = getYear();
        int month = monthWheel.getCurrentItem() + repository.getMinMonth(year);
        return month;
    }

    public int getDay() {
        int year = getYear();
        int month = getMonth();
        int day = dayWheel.getCurrentItem() + repository.getMinDay(year,month);
        return day;
    }

    public int getHour() {
        int year = getYear();
        int month = getMonth();
        int day = getDay();
        int hour = hourWheel.getCurrentItem() + repository.getMinHour(year,month,day);
        return hour;
    }

    public int getMinute() {
        int year = getYear();
        int month = getMonth();
        int day = getDay();
        int hour = getHour();
        int min = minuteWheel.getCurrentItem() + repository.getMinMinute(year,month,day,hour);
        return min;
    }

    /**
     * Each listener refreshes only one wheel; the cascade comes from registering several listeners
     * on one wheel in bindViews.
     */
    OnWheelChangedListener yearChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMonthWheel();
        }
    };

    OnWheelChangedListener monthChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateDayWheel();
        }
    };

    OnWheelChangedListener dayChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateHourWheel();
        }
    };

    OnWheelChangedListener hourChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            updateMinuteWheel();
        }
    };

}
