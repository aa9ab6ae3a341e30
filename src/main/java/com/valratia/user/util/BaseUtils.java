/*
 * Resolves a drawable by its name at run time through Resources.getIdentifier, for pictures known
 * only as strings.
 */
package com.valratia.user.util;

import android.content.Context;

/**
 * Looks up resources by name.
 */
public class BaseUtils {

    private BaseUtils() {
    }

    /** The id of the drawable with the name in the app's package, or 0 when there is none. */
    public static int get_R_Drawable(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
