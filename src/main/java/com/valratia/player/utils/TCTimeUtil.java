/*
 * Static formatting with a fixed US locale, so the digits stay ASCII whatever the device language.
 */
package com.valratia.player.utils;

import java.util.Locale;

/**
 * Time text for the player.
 */
public class TCTimeUtil {

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" from one hour on. Negative values count as 0.
     * Example: 75 gives "01:15", 3725 gives "01:02:05".
     */
    public static String formattedTime(long second) {
        if (second < 0) {
            second = 0;
        }
        // Hours are not capped: %02d is only a minimum width, so 360000 seconds gives 100:00:00.
        long h = second / 3600;
        long m = (second % 3600) / 60;
        long s = second % 60;
        if (h > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.US, "%02d:%02d", m, s);
    }
}
