/*
 * Builds a Broccoli placeholder parameter for a view: a gradient drawable between two fixed
 * colours, with corners scaled to screen density.
 */
package com.valratia.view;

import android.graphics.Color;
import android.view.View;
import android.view.animation.LinearInterpolator;

import me.samlss.broccoli.BroccoliGradientDrawable;
import me.samlss.broccoli.PlaceholderParameter;

/**
 * The usual loading placeholder for a view: a grey shimmer with rounded corners.
 */
public class PlaceholderHelper {

    /**
     * Holds only a static method and is never instantiated.
     */
    private PlaceholderHelper() {
    }

    public static PlaceholderParameter getParameter(View view) {
        if (view == null) {
            // A null view gives a null result, so callers must check before using it.
            return null;
        }
        // A 5 dp corner radius in pixels, for example 15 px at density 3.
        float radius = 5 * view.getResources().getDisplayMetrics().density;
        return new PlaceholderParameter.Builder()
                .setView(view)
                .setDrawable(new BroccoliGradientDrawable(Color.parseColor("#DDDDDD"), Color.parseColor("#CCCCCC"),
                        radius, 1000, new LinearInterpolator()))
                .build();
    }
}
