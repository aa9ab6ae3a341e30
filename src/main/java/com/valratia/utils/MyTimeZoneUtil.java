/*
 * Turns millisecond timestamps into display strings and date strings back into dates, all through
 * format and parse below. Both build a new SimpleDateFormat in the default locale and time zone on
 * every call, so no formatter is shared between threads. Counts of time left are computed with
 * plain arithmetic and use no formatter. Every public method that reads a string goes through
 * parse, so each one accepts any of the three patterns.
 */
package com.valratia.utils;

import com.valratia.seller.bean.TimeSelectBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and compares the times the app shows and sends, in the device time zone. Timestamps are
 * milliseconds; date strings read here are "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm" or
 * "yyyy-MM-dd".
 */
public class MyTimeZoneUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    /**
     * Order matters: parse stops at the first success, and SimpleDateFormat ignores text after the
     * match, so with "yyyy-MM-dd" first a full time would be read as midnight.
     */
    private static final String[] PARSE_PATTERNS = {FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
    /**
     * 300000 ms, the margin isFiveMore requires.
     */
    private static final long FIVE_MINUTES = 5 * 60 * 1000L;

    private MyTimeZoneUtil() {
    }

    private static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The date string parsed by the first pattern that fits, or null. */
    private static Date parse(String str) {
        if (str == null) {
            return null;
        }
        String s = str.trim();
        for (String pattern : PARSE_PATTERNS) {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            // Strict parsing refuses impossible dates such as a 13th month or February 30th, so
            // they fall through to null instead of rolling into the next month.
            sdf.setLenient(false);
            try {
                return sdf.parse(s);
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return null;
    }

    /** A duration as minutes and seconds, "mm:ss"; 754000 gives "12:34". Negative counts as 0. */
    public static String timeToFen(long millis) {
        // Minutes are not capped at 59 or at two digits: 6000000 ms gives "100:00".
        long totalSeconds = Math.max(0, millis) / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
    }

    /** A message time, "yyyy-MM-dd HH:mm". */
    public static String getTime(Long time) {
        if (time == null) {
            return "";
        }
        // A null boxed time gives "" here instead of failing on unboxing.
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A date string shown as a dotted date: "2024-03-07 10:00:00" gives "2024.03.07". Text that
     * is not a date is returned as it is; null gives "".
     */
    public static String strToDate(String str) {
        if (str == null) {
            return "";
        }
        Date date = parse(str);
        if (date == null) {
            return str;
        }
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(date);
    }

    /**
     * True when the time "yyyy-MM-dd HH:mm:ss" is at least five minutes after now. An unreadable
     * time gives false.
     */
    public static boolean isFiveMore(String time) {
        Date date = parse(time);
        // A time exactly five minutes ahead counts; a past time gives a negative difference and
        // false.
        return date != null && date.getTime() - System.currentTimeMillis() >= FIVE_MINUTES;
    }

    /** A timestamp as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimestampToData(long time) {
        return format(time, FULL);
    }

    /** A timestamp as the year, month (1 to 12) and day of a date picker. */
    public static TimeSelectBean getTimestampToDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        TimeSelectBean bean = new TimeSelectBean();
        bean.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0, hence the +1: March is read as 2 and stored as 3.
        bean.setMonth(calendar.get(Calendar.MONTH) + 1);
        bean.setDay(calendar.get(Calendar.DAY_OF_MONTH));
        return bean;
    }

    /** The timestamp of a "yyyy-MM-dd HH:mm:ss" string, or 0 when it cannot be read. */
    public static long getDataToTimestamp(String time) {
        Date date = parse(time);
        // A null or unreadable string gives 0 here instead of an exception.
        return date == null ? 0L : date.getTime();
    }

    /** True when end is later than start; both "yyyy-MM-dd HH:mm:ss". */
    public static boolean dateCompare(String start, String end) {
        return isLater(start, end);
    }

    /** True when end is later than start; both "yyyy-MM-dd HH:mm". */
    public static boolean timeCompare(String start, String end) {
        return isLater(start, end);
    }

    private static boolean isLater(String start, String end) {
        Date startDate = parse(start);
        Date endDate = parse(end);
        // Both must parse; equal times, or a side that cannot be read, give false.
        return startDate != null && endDate != null && endDate.getTime() > startDate.getTime();
    }

    /** A timestamp as a dotted date, "yyyy.MM.dd". */
    public static String getPointTime(Long time) {
        if (time == null) {
            return "";
        }
        return format(time, "yyyy.MM.dd");
    }

    /** A timestamp in the given pattern. */
    public static String getTimeDetail(Long time, String pattern) {
        if (time == null) {
            return "";
        }
        // The pattern is used as given; a pattern SimpleDateFormat cannot read makes it throw
        // IllegalArgumentException.
        return format(time, pattern);
    }

    /** A timestamp as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeDetail(Long time) {
        return getTimeDetail(time, FULL);
    }

    /**
     * A time left as days, hours, minutes and seconds, e.g. "1天02时03分04秒"; the days part is
     * left out under one day. Negative counts as 0.
     */
    public static String getCountTime(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        long days = totalSeconds / (24 * 3600);
        // Trace 93784000 ms: 93784 s gives 1 day with 7384 s left, which is 2 h with 184 s left,
        // then 3 min and 4 s, producing the example in the comment above.
        long hours = totalSeconds % (24 * 3600) / 3600;
        long minutes = totalSeconds % 3600 / 60;
        long seconds = totalSeconds % 60;
        String hms = String.format(Locale.getDefault(), "%02d时%02d分%02d秒", hours, minutes, seconds);
        // The day count is not zero-padded, unlike the other parts.
        return days > 0 ? days + "天" + hms : hms;
    }

    /** A score record time, "yyyy-MM-dd HH:mm". */
    public static String getScoreTime(Long time) {
        if (time == null) {
            return "";
        }
        return format(time, "yyyy-MM-dd HH:mm");
    }

    /** A timestamp as "yyyy-MM-dd". */
    public static String getYearMonthAndDayTime(long time) {
        return format(time, "yyyy-MM-dd");
    }

    /** A timestamp as month and day, "MM月dd日". */
    public static String getMonthAndDayTime(Long time) {
        if (time == null) {
            return "";
        }
        return format(time, "MM月dd日");
    }
}
