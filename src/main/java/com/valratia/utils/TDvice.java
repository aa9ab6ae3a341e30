/*
 * Both methods read the process-wide context from AppContext instead of taking one, so they work
 * from anywhere once that context exists. Each falls back to a fixed answer when a lookup fails.
 */
package com.valratia.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valratia.AppConstants;
import com.valratia.core.app.AppContext;

/**
 * Device facts: the app's version name and whether a network connection is up.
 */
public class TDvice {

    private TDvice() {
    }

    /** The installed package's version name, else AppConstants.getVersionName(). */
    public static String getVersionName() {
        try {
            Context context = AppContext.getAppContext();
            // Flags 0 asks only for basic package data, which includes versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
            // Any failure, such as a missing package or a null context, ends here, and the fixed
            // version from AppConstants is used.
            e.printStackTrace();
        }
        return AppConstants.getVersionName();
    }

    /** True when the active network is connected. */
    public static boolean hasInternet() {
        Context context = AppContext.getAppContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null and the result is false.
        return info != null && info.isConnected();
    }
}
