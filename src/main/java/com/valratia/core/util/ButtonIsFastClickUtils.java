/*
 * Two independent time gates that share one 500 ms interval, each with its own timestamp, so taps
 * and events never block each other.
 */
package com.valratia.core.util;

/**
 * Drops repeated taps and too-frequent events: each check answers true when the previous accepted
 * call of the same check came less than 500 ms before.
 */
public class ButtonIsFastClickUtils {
    private static final long MIN_INTERVAL = 500;

    private static long sLastClickTime;
    private static long sLastTime;

    /** For taps: true means ignore this tap. */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        // A rejected call does not move the timestamp, so taps every 300 ms pass at 0, 600 and
        // 1200 ms. The first call passes because the timestamp starts at 0.
        if (now - sLastClickTime < MIN_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    /** For repeated events such as upload progress: true means skip this one. */
    public static synchronized boolean isLastFastDoubleClick() {
        long now = System.currentTimeMillis();
        if (now - sLastTime < MIN_INTERVAL) {
            return true;
        }
        sLastTime = now;
        return false;
    }
}
