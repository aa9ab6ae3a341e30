/*
 * Thin wrappers over android.util.Log. Every message goes through String.valueOf, so a null
 * message is logged as the text "null" instead of reaching Log as null.
 */
package com.valratia.core.util;

import android.util.Log;

/**
 * Log output of the app; the one-argument forms log under the tag "valratia".
 */
public class LoggerUtil {
    private static final String TAG = "valratia";

    /**
     * Same output as d(String): debug level under the shared tag.
     */
    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
