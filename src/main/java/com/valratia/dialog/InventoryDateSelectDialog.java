/*
 * Shows a bottom-anchored, full-width year/month/day picker and hands the chosen date to a
 * ChooseCallback as a TimeSelectBean. The private constructor inflates the layout, wires the
 * buttons and finds the pickers. The public constructor then seeds them in initData from the given
 * bean, or from today when the bean is null. The year and month listeners share maxDay to keep the
 * day picker's upper bound equal to the shown month's length. Confirm copies the picker values
 * into a new bean and reports it, and every click closes the dialog.
 */
package com.valratia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.LoggerUtil;
import com.valratia.seller.bean.TimeSelectBean;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class InventoryDateSelectDialog extends Dialog implements View.OnClickListener {
    private TimeSelectBean mTimeSelectBean;
    private NumberPicker mNpYear;
    private NumberPicker mNpMonth;
    private NumberPicker mNpDay;
    /**
     * This is the day picker's current upper bound. initData sets it, and the two change listeners
     * rewrite it.
     */
    private int maxDay;

    private int mIntYear;
    private int mIntMonth;
    private int mIntDay;
    private Context mContext;
    private ChooseCallback mSelectCallback;

    /**
     * The confirm path calls this callback without checking, so it has to be set before confirm is
     * tapped.
     */
    public void setCallBack(ChooseCallback callback) {
        mSelectCallback = callback;
    }

    /**
     * The pickers are found here, before initData fills them from the public constructor.
     */
    private InventoryDateSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_inventory_date_select, null);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        initView(context, view);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(view);
    }

    public InventoryDateSelectDialog(Context context, TimeSelectBean bean) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        this.mTimeSelectBean = bean;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        @SuppressWarnings("deprecation")
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void initView(Context context, View view) {
        mNpYear = (NumberPicker) view.findViewById(R.id.np_year);
        mNpMonth = (NumberPicker) view.findViewById(R.id.np_month);
        mNpDay = (NumberPicker) view.findViewById(R.id.np_day);
    }

    private void initData() {

        if (mTimeSelectBean != null) {
            mIntYear = mTimeSelectBean.getYear();
            mIntMonth = mTimeSelectBean.getMonth();
            mIntDay = mTimeSelectBean.getDay();
        } else {
            //实例化一个GregorianCalendar对象
            GregorianCalendar g = (GregorianCalendar) GregorianCalendar.getInstance();
            mIntYear = g.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added to match the month picker's 1..12
            // range.
            mIntMonth = g.get(Calendar.MONTH) + 1;
            mIntDay = g.get(Calendar.DAY_OF_MONTH);
        }

        // Years run from 2019 to 2030. The day picker starts at the length of the initial month
        // and is adjusted again when the year or month changes.
        setData(mNpYear, 2019, 2030, mIntYear);
        setData(mNpMonth, 1, 12, mIntMonth);
        // The month length is read back from the pickers after they are filled, so it reflects the
        // values the pickers actually hold. GregorianCalendar expects a zero-based month, hence
        // the minus one. For example, pickers at 2019 and 2 give 28.
        maxDay = new GregorianCalendar(mNpYear.getValue(), mNpMonth.getValue() - 1, 1)
                .getActualMaximum(Calendar.DAY_OF_MONTH);
        // The day range is 1..maxDay, and the stored day is passed through as the starting value.
        setData(mNpDay, 1, maxDay, mIntDay);
        // Reads the month from its picker, not from mIntMonth, so the check follows the user's
        // current month.
        mNpYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                Log.i("NumberPicker", "oldVal-----" + oldVal + "-----newVal-----" + newVal);

                // only February depends on the year
                if (mNpMonth.getValue() == 2) {
                    if (isLeapYear(newVal)) {
                        maxDay = 29;
                    } else {
                        maxDay = 28;
                    }
                    // Lowering the bound below the shown day makes NumberPicker reduce the value
                    // to the new maximum. For example, 29 in 2020 becomes 28 when 2021 is chosen.
                    mNpDay.setMaxValue(maxDay);
                }
            }
        });

        mNpMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                LoggerUtil.i("NumberPicker", "oldVal-----" + oldVal + "-----newVal-----" + newVal);

                // The listed months get 31 days, and February gets 28 or 29 from the year picker.
                // Months 4, 6, 9 and 11 fall to the default of 30.
                switch (newVal) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        maxDay = 31;
                        break;
                    case 2:
                        // Uses the year picker's current value. For example, February with 2024
                        // shown gives 29.
                        if (isLeapYear(mNpYear.getValue())) {
                            maxDay = 29;
                        } else {
                            maxDay = 28;
                        }
                        break;
                    default:
                        maxDay = 30;
                        break;
                }
                mNpDay.setMaxValue(maxDay);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only confirm reports a date; cancel and any other id go straight to dismiss.
        switch (v.getId()) {
            case R.id.tv_confirm:
                int year = mNpYear.getValue();
                String strMonth;
                String strDay;

                if (mNpMonth.getValue() < 10) {
                    strMonth = "0" + mNpMonth.getValue();
                } else {
                    strMonth = mNpMonth.getValue() + "";
                }

                if (mNpDay.getValue() < 10) {
                    strDay = "0" + mNpDay.getValue();
                } else {
                    strDay = mNpDay.getValue() + "";
                }
                // A new bean is built from the three pickers on each confirm, so the constructor's
                // bean is not changed.
                mTimeSelectBean = new TimeSelectBean();
                mTimeSelectBean.setYear(mNpYear.getValue());
                mTimeSelectBean.setMonth(mNpMonth.getValue());
                mTimeSelectBean.setDay(mNpDay.getValue());
                mSelectCallback.myXuanZeResult(mTimeSelectBean);
                break;
            default:
                break;
        }
        dismiss();
    }

    /**
     * Min and max are applied before the value, so the value is set against the updated range.
     */
    private void setData(NumberPicker picker, int min, int max, int curValue) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(curValue);
    }

    /**
     * GregorianCalendar.isLeapYear uses the Gregorian rule: every fourth year, except century
     * years not divisible by 400. So 2020 is a leap year and 2019 is not.
     */
    private boolean isLeapYear(int year) {
        GregorianCalendar calendar = new GregorianCalendar();
        return calendar.isLeapYear(year);
    }
}
