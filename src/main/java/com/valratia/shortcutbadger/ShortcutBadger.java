/*
 * Sends the badge broadcast naming the app's launcher activity, so the launcher can draw or clear
 * a count on that icon. The class offers only static calls, and its private constructor keeps it
 * from being created.
 */
package com.valratia.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * The unread count on the app's launcher icon, set through the badge broadcast that launchers
 * supporting badges listen for. Launchers without badges ignore it.
 */
public class ShortcutBadger {
    private static final String ACTION_BADGE = "android.intent.action.BADGE_COUNT_UPDATE";
    private static final String EXTRA_COUNT = "badge_count";
    private static final String EXTRA_PACKAGE = "badge_count_package_name";
    private static final String EXTRA_CLASS = "badge_count_class_name";

    private ShortcutBadger() {
    }

    /** Shows count on the icon (0 removes it); false when the app has no launcher activity. */
    public static boolean applyCount(Context context, int badgeCount) {
        if (context == null) {
            return false;
        }
        // getLaunchIntentForPackage returns null when the package has no launcher entry; either
        // null here ends the call before any broadcast.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_BADGE);
        // Negative counts are sent as 0, so applyCount(context, -3) clears the badge just as
        // removeCount does.
        intent.putExtra(EXTRA_COUNT, Math.max(0, badgeCount));
        intent.putExtra(EXTRA_PACKAGE, component.getPackageName());
        intent.putExtra(EXTRA_CLASS, component.getClassName());
        context.sendBroadcast(intent);
        return true;
    }

    /**
     * Shares applyCount's checks, so it also sends nothing when there is no context or no launcher
     * activity.
     */
    public static boolean removeCount(Context context) {
        return applyCount(context, 0);
    }
}
