// Stand-in for Broccoli's placeholder manager (me.samlss.broccoli.Broccoli): show() puts each
// placeholder drawable behind its view and hides a TextView's text; clearAllPlaceholders() puts
// the backgrounds and text colours back.
package me.samlss.broccoli;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Broccoli {

    private final List<PlaceholderParameter> mParameters = new ArrayList<>();
    private final Map<View, Drawable> mSavedBackgrounds = new HashMap<>();
    private final Map<View, ColorStateList> mSavedTextColors = new HashMap<>();

    public Broccoli addPlaceholders(PlaceholderParameter... parameters) {
        if (parameters != null) {
            for (PlaceholderParameter p : parameters) {
                if (p != null && p.view != null) {
                    mParameters.add(p);
                }
            }
        }
        return this;
    }

    public void show() {
        for (PlaceholderParameter p : mParameters) {
            View v = p.view;
            if (mSavedBackgrounds.containsKey(v)) {
                continue;
            }
            mSavedBackgrounds.put(v, v.getBackground());
            v.setBackground(p.drawable);
            if (v instanceof TextView) {
                mSavedTextColors.put(v, ((TextView) v).getTextColors());
                ((TextView) v).setTextColor(Color.TRANSPARENT);
            }
        }
    }

    public void clearAllPlaceholders() {
        for (Map.Entry<View, Drawable> e : mSavedBackgrounds.entrySet()) {
            View v = e.getKey();
            v.setBackground(e.getValue());
            ColorStateList colors = mSavedTextColors.get(v);
            if (v instanceof TextView && colors != null) {
                ((TextView) v).setTextColor(colors);
            }
        }
        mSavedBackgrounds.clear();
        mSavedTextColors.clear();
        mParameters.clear();
    }
}
