// Stand-in for TimeUtil of the app maker's com.tfxk.framework library (not served).
package com.tfxk.framework.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /** The date the given number of days from now, e.g. 1 gives this time tomorrow. */
    public static Date getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
