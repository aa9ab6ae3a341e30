// Stand-in for Android-PickerView's options (com.bigkoo.pickerview.configure.PickerOptions): the
// fields the app reads, with the library's defaults.
package com.bigkoo.pickerview.configure;

import java.util.Calendar;

public class PickerOptions {

    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    /** How the wheel's divider lines are drawn. */
    public enum DividerType {
        FILL,
        WRAP,
        CIRCLE
    }

    public Calendar date;

    public String label_year;
    public String label_month;
    public String label_day;
    public String label_hours;
    public String label_minutes;
    public String label_seconds;

    public int x_offset_year;
    public int x_offset_month;
    public int x_offset_day;
    public int x_offset_hours;
    public int x_offset_minutes;
    public int x_offset_seconds;

    public boolean cyclic = false;
    public boolean isCenterLabel = true;
    public boolean isAlphaGradient = false;
    public int textColorOut = 0xFFa8a8a8;
    public DividerType dividerType = DividerType.FILL;

    /**
     * buildType is ignored here; the library chooses the options or time layout from it.
     */
    public PickerOptions(int buildType) {
    }
}
