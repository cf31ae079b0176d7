/*
 * Thin wrappers over SimpleDateFormat and Calendar that use the default locale and time zone. A
 * new formatter is built on every call, so the methods share no state. Day comparisons truncate
 * both times to local midnight.
 */
package com.dortevel.menu.lib.utils.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates formatted and parsed in the patterns the callers pass; times are epoch milliseconds.
 */
public final class DateUtils {

    public static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtils() {
    }

    public static String formatTime(String pattern, long millis) {
        // Throws IllegalArgumentException for an invalid pattern.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDateTime(long millis) {
        return formatTime(DATE_TIME_PATTERN, millis);
    }

    public static String getCurrentTime(String pattern) {
        return formatTime(pattern, System.currentTimeMillis());
    }

    /** The time the text gives in the pattern, or 0 when it does not parse. */
    public static long parseTime(String pattern, String text) {
        if (text == null) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Formats rather than parses; it is the same as formatTime.
     */
    public static String parseTime(String pattern, long millis) {
        return formatTime(pattern, millis);
    }

    /** Midnight at the start of the day the time falls on, in the default time zone. */
    public static long getStartOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** True when the time falls on today. */
    public static boolean isSameDay(long millis) {
        // Compares local midnights, so 23:59 yesterday and 00:01 today count as different days.
        return getStartOfDay(millis) == getStartOfDay(System.currentTimeMillis());
    }
}
