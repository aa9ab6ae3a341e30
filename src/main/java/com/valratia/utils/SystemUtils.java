/*
 * Scans the running processes reported by ActivityManager and ranks what it finds. Any foreground
 * match wins at once, any other match gives background, and no match or no data gives not running.
 */
package com.valratia.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is running.
 */
public class SystemUtils {
    public static final int APP_FOREGROUND = 1;
    public static final int APP_BACKGROUND = 2;
    public static final int APP_NOT_RUNNING = 3;

    private SystemUtils() {
    }

    /** 1 when a process of the package is in the foreground, 2 when in the background, 3 when none runs. */
    public static int getAppStatus(Context context, String packageName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return APP_NOT_RUNNING;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return APP_NOT_RUNNING;
        }
        int status = APP_NOT_RUNNING;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Prefix matching also counts the package's extra processes, whose names are the
            // package name followed by ":" and a suffix.
            if (process.processName != null && process.processName.startsWith(packageName)) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return APP_FOREGROUND;
                }
                // Keeps scanning after a background match, since a later process of the package
                // may be in the foreground.
                status = APP_BACKGROUND;
            }
        }
        return status;
    }
}
