/*
 * Wraps View.setBackground, which takes any drawable and removes the background when given null.
 */
package com.valratia.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Calls whose form changed between Android versions.
 */
public class MethodsCompat {

    private MethodsCompat() {
    }

    public static void setBackgroundOfVersion(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
