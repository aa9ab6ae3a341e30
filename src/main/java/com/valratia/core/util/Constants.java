/*
 * Reads the display width from the application context's resources on each call instead of caching
 * it.
 */
package com.valratia.core.util;

import com.valratia.core.app.AppContext;

/**
 * Values of the device.
 */
public class Constants {

    /** Width of the screen in pixels. */
    public static int getScreenWidth() {
        return AppContext.getAppContext().getResources().getDisplayMetrics().widthPixels;
    }
}
