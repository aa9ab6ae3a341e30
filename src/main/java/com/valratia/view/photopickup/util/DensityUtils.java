/*
 * Converts dp to px with the density of the given context's resources, rounding to nearest by
 * adding 0.5 before truncating.
 */
package com.valratia.view.photopickup.util;

import android.content.Context;

/**
 * dp to px conversion.
 */
public class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
