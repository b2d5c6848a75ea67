package com.braneza.BeeFramework.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses times given in milliseconds and date strings.
 */
public class TimeUtil {

    /**
     * Parses the date string with the pattern into a Calendar.
     */
    public static Calendar parseCalendar(String date, String pattern) throws ParseException {
        Date parsed = new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return calendar;
    }

    /**
     * Formats the time in milliseconds with the pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * The day of the time in milliseconds, as yyyy-MM-dd.
     */
    public static String formatDate(long millis) {
        return formatTime(millis, "yyyy-MM-dd");
    }
}
