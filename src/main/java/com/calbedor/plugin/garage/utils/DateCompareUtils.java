package com.calbedor.plugin.garage.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the pickers write them, "yyyy-MM-dd".
 */
public class DateCompareUtils {

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }

    public static String getCurrentDate() {
        return format().format(new Date());
    }

    /**
     * Negative when date1 is before date2, 0 on the same day, positive after. A date that does not parse
     * compares as before any other.
     */
    public static int compareDate(String date1, String date2) {
        return Long.compare(toMillis(date1), toMillis(date2));
    }

    private static long toMillis(String date) {
        try {
            return format().parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return Long.MIN_VALUE;
        }
    }
}
