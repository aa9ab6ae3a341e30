/*
 * Converts dp to pixels by multiplying by the display density and adding 0.5 before truncating,
 * which rounds positive values to the nearest pixel: 10 dp at density 2.75 gives 28.
 */
package com.valratia.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp to pixel conversion, rounded to the nearest pixel.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    /** Uses the display density of the system resources. */
    public static int dip2px(float dpValue) {
        // Needs no Context, so it can be called where none is at hand.
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
