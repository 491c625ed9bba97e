/*
 * Parses dates and counts calendar days.
 */
package com.bellevo.mulapp.framework.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {

    /**
     * The date that text gives in pattern; the epoch when it cannot be parsed.
     */
    public static Date parse(String text, String pattern) {
        try {
            // A new formatter on each call means no SimpleDateFormat is shared between threads,
            // and Locale.US fixes how month and day names are read.
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            // The epoch fallback cannot be told apart from a real 1970-01-01 result.
            return new Date(0);
        }
    }

    /**
     * Whole calendar days from the day of millis to today.
     */
    public static long daysSince(long millis) {
        // Both times are moved to noon of their local day before subtracting. For example, 23:00
        // yesterday and 01:00 today are 2 hours apart, yet they count as 1 day.
        return (startOfDay(System.currentTimeMillis()) - startOfDay(millis)) / (24 * 60 * 60 * 1000L);
    }

    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
