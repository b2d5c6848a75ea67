/*
 * Converts a Gregorian date into a Chinese lunar year, month, day and leap flag through Android's
 * ICU ChineseCalendar, and names lunar months and days in Chinese. solarToLunar fills a Lunar from
 * a Solar. getMonthString and getLunarDayString take that Lunar's fields.
 */
package com.cytatix.ecmobile.utils;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Turns solar (Gregorian) dates into Chinese lunar dates and names lunar months and days.
 */
public class LunarCalendarUtils {

    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    // ChineseCalendar counts its extended year from 2637 BC
    private static final int EXTENDED_YEAR_OFFSET = 2637;

    public static class Solar {
        public int solarYear;
        public int solarMonth;
        public int solarDay;

        /**
         * month is 1-12.
         */
        public Solar(int solarYear, int solarMonth, int solarDay) {
            this.solarYear = solarYear;
            this.solarMonth = solarMonth;
            this.solarDay = solarDay;
        }
    }

    public static class Lunar {
        public boolean isLeap;
        public int lunarYear;
        public int lunarMonth;
        public int lunarDay;
    }

    public static Lunar solarToLunar(Solar solar) {
        // The month is made 0-based for GregorianCalendar, and the time is set to noon so the
        // instant sits well inside the given day.
        GregorianCalendar day = new GregorianCalendar(solar.solarYear, solar.solarMonth - 1, solar.solarDay, 12, 0);
        ChineseCalendar chinese = new ChineseCalendar(day.getTime());
        Lunar lunar = new Lunar();
        // Subtracting 2637 gives the Gregorian-style year number of the lunar year: extended year
        // 4661 gives 2024. A January date before the lunar new year still gets the previous year.
        lunar.lunarYear = chinese.get(ChineseCalendar.EXTENDED_YEAR) - EXTENDED_YEAR_OFFSET;
        // MONTH is 0-based, so +1 gives 1-12. A leap month keeps the number of the month it
        // follows, and isLeap tells the two apart.
        lunar.lunarMonth = chinese.get(ChineseCalendar.MONTH) + 1;
        lunar.lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        lunar.isLeap = chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1;
        return lunar;
    }

    /**
     * Month name without "月", e.g. 正, 闰四, 腊.
     */
    public static String getMonthString(boolean isLeap, int lunarMonth) {
        // lunarMonth must be 1-12, or the lookup throws. For example, (true, 4) gives 闰四 and
        // (false, 12) gives 腊.
        return (isLeap ? "闰" : "") + MONTHS[lunarMonth - 1];
    }

    /**
     * Day name, e.g. 初一, 十五, 二十, 廿三, 三十.
     */
    public static String getLunarDayString(int lunarDay) {
        // 10, 20 and 30 are handled apart because the lookup below would use unit index 10 % 10 -
        // 1 = -1 and throw; 10 would also get 十 instead of 初.
        if (lunarDay == 10) {
            return "初十";
        } else if (lunarDay == 20) {
            return "二十";
        } else if (lunarDay == 30) {
            return "三十";
        }
        // For other days from 1 to 29: 23 gives DAY_TENS[2] 廿 plus DAY_UNITS[2] 三, so 廿三; 5 gives
        // 初五 and 15 gives 十五.
        return DAY_TENS[lunarDay / 10] + DAY_UNITS[lunarDay % 10 - 1];
    }
}
