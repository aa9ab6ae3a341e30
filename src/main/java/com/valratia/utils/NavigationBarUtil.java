/*
 * Each method changes only its own window or decor-view bits and keeps all other flags. The hide
 * and show pair ORs in and masks out the same flag set, and the focus pair sets and clears one
 * window flag.
 */
package com.valratia.utils;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Hides the navigation bar while a dialog is shown: the window is made not focusable before the
 * dialog shows (so showing it does not bring the bars back), the bar is hidden, and focus is
 * given back.
 */
public class NavigationBarUtil {
    /**
     * IMMERSIVE_STICKY lets a swipe show the bar briefly, after which it hides again without the
     * app reapplying the flags.
     */
    private static final int HIDE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private NavigationBarUtil() {
    }

    public static void focusNotAle(Window window) {
        // The mask and the value are the same flag, so only FLAG_NOT_FOCUSABLE changes.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void clearFocusNotAle(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    public static void hideNavigationBar(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | HIDE_FLAGS);
    }

    public static void showNavigationBar(Window window) {
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~HIDE_FLAGS);
    }
}
