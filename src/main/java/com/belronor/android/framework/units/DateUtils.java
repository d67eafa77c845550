package com.belronor.android.framework.units;

import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers of the map framework.
 */
public final class DateUtils {
    private DateUtils() {
    }

    /**
     * The start of the given date's day (time of day dropped); null stays null.
     */
    public static Date normalize(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
