/*
 * Follows the activity, its window, the decor view, the root insets and the cutout in turn; a null
 * at any step means no notch.
 */
package com.valratia.utils;

import android.app.Activity;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/**
 * Whether the screen has a notch (display cutout).
 */
public class NotchUtils {

    private NotchUtils() {
    }

    /** True when the activity's window reports a display cutout; false before it is attached. */
    public static boolean hasNotchInScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        // A cutout with no bounding rectangles has no notch area, so it also gives false.
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
