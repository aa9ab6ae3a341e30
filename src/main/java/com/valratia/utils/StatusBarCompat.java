/*
 * Each method edits the activity's window flags and decor-view visibility bits, adding or removing
 * only the bits it needs. setStatusBarColor and translucentStatusBar set opposite layout modes, so
 * whichever is called later wins. The icon-style pair toggles one bit that is independent of both.
 */
package com.valratia.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour and icon style of an activity's window.
 */
public class StatusBarCompat {

    private StatusBarCompat() {
    }

    /** Paints the status bar with the colour; the content stays below it. */
    public static void setStatusBarColor(Activity activity, int statusColor) {
        Window window = activity.getWindow();
        // The window's colour only shows when the translucent flag is off and the window draws its
        // own system bar backgrounds, hence both flag changes before setting it.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusColor);
        View decorView = window.getDecorView();
        // Removes the full-screen layout bit that translucentStatusBar may have set, so content is
        // laid out below the bar again.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /** Dark status bar icons and text, for a light status bar. */
    public static void setStatusBarBackgroundDark(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Light status bar icons and text, for a dark status bar. */
    public static void setStatusBarBackgroundFresh(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** A transparent status bar with the content drawn beneath it. */
    public static void translucentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        // LAYOUT_STABLE keeps the insets given to the content the same whether the bars are shown
        // or hidden.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
