/*
 * A static helper that cannot be instantiated.
 */
package com.valratia.view.photopickup.baseadapter;

import android.content.res.Resources;

/**
 * Small helpers of the photo views.
 */
public class BGABaseAdapterUtil {

    private BGABaseAdapterUtil() {
    }

    /**
     * dp to px with the system's display density.
     */
    public static int dp2px(float dpValue) {
        // System resources need no Context. Adding 0.5 before the cast rounds to the nearest
        // pixel: 3dp at density 1.5 is 4.5, plus 0.5 is 5.0, so 5 px instead of 4.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
