/*
 * Checks MyTimeZoneUtil against fixed strings and against times built from the device clock: the
 * five-minute lead of a forecast, strictly later ends, timestamp round trips, dotted dates, and
 * countdown text.
 */
package com.valratia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The time rules of the live forecast, flash sale, coupon, pay and card pages. */
public class MyTimeZoneUtilTest {

    /**
     * Seconds are fixed at :00, so the time is up to 59 s short of now plus minutes; 10 minutes
     * stays above five either way.
     */
    private static String minutesFromNow(int minutes) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                .format(new Date(System.currentTimeMillis() + minutes * 60_000L)) + ":00";
    }

    @Test
    public void aLiveForecastMustStartAtLeastFiveMinutesAhead() {
        assertTrue(MyTimeZoneUtil.isFiveMore(minutesFromNow(10)));
        assertFalse(MyTimeZoneUtil.isFiveMore(minutesFromNow(2)));
        // Text that is not a date gives false rather than an exception.
        assertFalse(MyTimeZoneUtil.isFiveMore("开播时间"));
    }

    @Test
    public void anEndMustBeLaterThanItsStart() {
        // A flash sale of one day runs from 00:00:00 to 23:59:59; coupons use minutes.
        assertTrue(MyTimeZoneUtil.dateCompare("2026-12-20 00:00:00", "2026-12-20 23:59:59"));
        // Equal times give false.
        assertFalse(MyTimeZoneUtil.dateCompare("2026-12-20 23:59:59", "2026-12-20 23:59:59"));
        assertFalse(MyTimeZoneUtil.timeCompare("2026-12-21 10:00", "2026-12-20 10:00"));
    }

    @Test
    public void aShownTimeReadsBackAsItsTimestamp() {
        // The added 3,723,000 ms is 1 h 2 min 3 s; both parts are whole seconds, so a string shown
        // to the second reads back exactly.
        long time = 1_767_225_600_000L + 3_723_000L;
        assertEquals(time, MyTimeZoneUtil.getDataToTimestamp(MyTimeZoneUtil.getTimestampToData(time)));
        assertEquals(0L, MyTimeZoneUtil.getDataToTimestamp(""));
    }

    @Test
    public void validityDatesAreShownDottedAndOtherTextAsItIs() {
        assertEquals("2024.03.07", MyTimeZoneUtil.strToDate("2024-03-07 10:00:00"));
        assertEquals("2024.03.07", MyTimeZoneUtil.strToDate("2024-03-07"));
        assertEquals("长期有效", MyTimeZoneUtil.strToDate("长期有效"));
    }

    @Test
    public void countdownsShowMinutesAndSecondsOrDaysWhenLonger() {
        assertEquals("12:34", MyTimeZoneUtil.timeToFen(754_000L));
        assertEquals("00:00", MyTimeZoneUtil.timeToFen(-1_000L));
        // 93,784 s is 86,400 for one day plus 7,384, which is 2 h 3 min 4 s; without a whole day
        // the day part is left out.
        assertEquals("1天02时03分04秒", MyTimeZoneUtil.getCountTime(93_784_000L));
        assertEquals("02时03分04秒", MyTimeZoneUtil.getCountTime(7_384_000L));
    }
}
