/*
 * Lets the user choose a duration from six day labels on a NumberPicker in a bottom-anchored,
 * screen-wide dialog. The picker's value is an index into mStrDays. It defaults to the third label
 * and moves to the label equal to the passed text if one matches. Confirm sends the selected label
 * text to the ChooseCallback, and both buttons dismiss.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;

import java.util.GregorianCalendar;

/**
 * 选择时间弹窗
 */

public class SelectDaysDialog extends Dialog implements View.OnClickListener {
    /**
     * The picker value indexes this array, so reordering it changes which label each position
     * returns.
     */
    String mStrDays[] = {"3天", "5天", "7天", "10天", "15天", "30天"};
    private Context mContext;
    private String mStrTime;
    private NumberPicker mNpDays;

    private ChooseCallback mSelectCallback;

    public void setCallBack(ChooseCallback callBack) {
        mSelectCallback = callBack;
    }

    private SelectDaysDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_select_days, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The buttons are wired before initView; mNpDays is set there and must exist before the
        // public constructor calls initData.
        initView(context, view);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(view);
    }

    public SelectDaysDialog(Context context, String strTime) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mStrTime = strTime;
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setGravity(Gravity.BOTTOM);

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);

    }

    private void initView(Context context, View view) {
        mNpDays = view.findViewById(R.id.np_day);
    }

    private void initData() {
        // The displayed values are set first. The maximum then becomes 5 (the length minus one),
        // and with the default minimum of 0 this gives positions 0 to 5; value 2 shows "7天".
        mNpDays.setDisplayedValues(mStrDays);
        mNpDays.setMaxValue(mStrDays.length - 1);
        mNpDays.setValue(2);

        if (!TextUtils.isEmpty(mStrTime)) {
            for (int i = 0; i < mStrDays.length; i++) {
                // Matching ignores case. Example: "15天" sets the value to 4. With no match, or
                // empty text, the default of 2 stays.
                if (mStrTime.equalsIgnoreCase(mStrDays[i])) {
                    mNpDays.setValue(i);
                }
            }
        }

        // Only logs changes; the selected value is read from the picker on confirm.
        mNpDays.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                Log.i("NumberPicker", "oldVal-----" + oldVal + "-----newVal-----" + newVal);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                break;
            case R.id.btn_confirm:
                // Example: picker value 4 yields "15天", which is passed on.
                String strDays = mStrDays[mNpDays.getValue()];
                mSelectCallback.myXuanZeResult(strDays);
                break;
        }
        dismiss();
    }


    /**
     * The bounds are applied before the value, so the value is checked against the new range.
     */
    private void setData(NumberPicker numberPicker, int min, int max, int value) {
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        numberPicker.setValue(value);

    }

    /**
     * GregorianCalendar.isLeapYear tests only the given year; the calendar's own current date
     * plays no part.
     */
    private boolean isLeapYear(int year) {
        GregorianCalendar calendar = new GregorianCalendar();

        return calendar.isLeapYear(year);
    }
}
