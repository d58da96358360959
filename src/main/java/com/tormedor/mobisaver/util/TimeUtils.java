package com.tormedor.mobisaver.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the settings screens write them ("yyyy-MM-dd"). formatDate takes seconds,
 * formatTime takes milliseconds.
 */
public class TimeUtils {
    /**
     * Date group of files with no time; sorts below every real date.
     */
    public static final String UNKNOWN_DATE = "0000-00-00";

    public static String formatDate(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Milliseconds at the start of the given day, or 0 when the text is not a date.
     */
    public static long parseDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
