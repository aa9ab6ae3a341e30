// Stand-in for Android-PickerView's date/time wheels (com.bigkoo.pickerview.view.WheelTime): fills
// the given layout with one android.widget.NumberPicker per wheel that type[] switches on (year,
// month, day, hours, minutes, seconds), tells the callback on every change, and reports the
// chosen moment in the library's "yyyy-M-d H:m:s" form.
package com.bigkoo.pickerview.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class WheelTime {

    public static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static final String[] DEFAULT_LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final View view;
    private final boolean[] type;
    /**
     * gravity and textSize are kept but never applied to the pickers, unlike the library, which
     * applies them to its wheels.
     */
    private final int gravity;
    private final int textSize;
    /** year, month (1-12), day, hours, minutes, seconds */
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final String[] labels = DEFAULT_LABELS.clone();
    private int startYear = 1900;
    private int endYear = 2100;
    private boolean cyclic;
    private ISelectTimeCallback callback;

    /**
     * textXOffset and the fields below only keep what their setters give, and nothing reads them.
     * So offsets, visible count, alpha gradient, divider, line spacing, text colours and centre
     * label change nothing on the NumberPickers, where the library applies each one to its wheels.
     */
    private int[] textXOffset = new int[6];
    private int itemsVisible = 7;
    private boolean alphaGradient;
    private int dividerColor;
    private PickerOptions.DividerType dividerType;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut;
    private int textColorCenter;
    private boolean centerLabel;

    public WheelTime(View view, boolean[] type, int gravity, int textSize) {
        this.view = view;
        this.type = type;
        this.gravity = gravity;
        this.textSize = textSize;
    }

    public void setStartYear(int startYear) {
        this.startYear = startYear;
    }

    public void setEndYear(int endYear) {
        this.endYear = endYear;
    }

    public void setSelectChangeCallback(ISelectTimeCallback callback) {
        this.callback = callback;
    }

    /** Builds the wheels and turns them to the given moment; month is 0-based as in Calendar. */
    public void setPicker(int year, int month, int day, int h, int m, int s) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).removeAllViews();
        }
        int y = Math.max(startYear, Math.min(endYear, year));
        wheels[0] = wheel(0, startYear, endYear, y);
        wheels[1] = wheel(1, 1, 12, month + 1);
        wheels[2] = wheel(2, 1, daysIn(y, month + 1), day);
        wheels[3] = wheel(3, 0, 23, h);
        wheels[4] = wheel(4, 0, 59, m);
        wheels[5] = wheel(5, 0, 59, s);
    }

    private NumberPicker wheel(final int index, int min, int max, int value) {
        NumberPicker p = new NumberPicker(view.getContext());
        p.setMinValue(min);
        p.setMaxValue(max);
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setWrapSelectorWheel(cyclic);
        p.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int v) {
                return labels[index] == null ? String.valueOf(v) : v + labels[index];
            }
        });
        p.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (index <= 1) {
                    wheels[2].setMaxValue(daysIn(wheels[0].getValue(), wheels[1].getValue()));
                }
                if (callback != null) {
                    callback.onTimeSelectChanged();
                }
            }
        });
        if (type == null || index >= type.length || !type[index]) {
            p.setVisibility(View.GONE);
        }
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(p, new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        return p;
    }

    private static int daysIn(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public String getTime() {
        if (wheels[0] == null) {
            return "";
        }
        return wheels[0].getValue() + "-" + wheels[1].getValue() + "-" + wheels[2].getValue() + " "
                + wheels[3].getValue() + ":" + wheels[4].getValue() + ":" + wheels[5].getValue();
    }

    public void setLabels(String label_year, String label_month, String label_day,
                          String label_hours, String label_mins, String label_seconds) {
        String[] given = {label_year, label_month, label_day, label_hours, label_mins, label_seconds};
        for (int i = 0; i < 6; i++) {
            if (given[i] != null) {
                labels[i] = given[i];
            }
        }
    }

    public void setTextXOffset(int x_offset_year, int x_offset_month, int x_offset_day,
                               int x_offset_hours, int x_offset_minutes, int x_offset_seconds) {
        textXOffset = new int[]{x_offset_year, x_offset_month, x_offset_day,
                x_offset_hours, x_offset_minutes, x_offset_seconds};
    }

    public void setItemsVisible(int itemsVisibleCount) {
        itemsVisible = itemsVisibleCount;
    }

    public void setAlphaGradient(boolean isAlphaGradient) {
        alphaGradient = isAlphaGradient;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        for (NumberPicker p : wheels) {
            if (p != null) {
                p.setWrapSelectorWheel(cyclic);
            }
        }
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }

    public void setDividerType(PickerOptions.DividerType dividerType) {
        this.dividerType = dividerType;
    }

    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        this.lineSpacingMultiplier = lineSpacingMultiplier;
    }

    public void setTextColorOut(int textColorOut) {
        this.textColorOut = textColorOut;
    }

    public void setTextColorCenter(int textColorCenter) {
        this.textColorCenter = textColorCenter;
    }

    public void isCenterLabel(boolean isCenterLabel) {
        centerLabel = isCenterLabel;
    }
}
