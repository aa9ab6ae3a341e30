/*
 * Bottom-sheet dialog with five NumberPickers for year, month, day, hour and minute. The
 * constructors build the views first, then fill the pickers from a TimeSelectBean or, if none is
 * given, from the current clock time. The year and month change listeners share the maxDay field
 * to keep the day picker's upper bound matching the chosen month and year. Confirm turns the picks
 * into a zero-padded "yyyy-MM-dd HH:mm" string, checks it with MyTimeZoneUtil when isLiveForecast
 * is set, and hands it to the ChooseCallback registered through setCallBack.
 */
package com.valratia.seller.dialog;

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
import com.valratia.core.util.UIUtil;
import com.valratia.seller.bean.TimeSelectBean;
import com.valratia.utils.MyTimeZoneUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 选择时间
 */
public class TimeSelectNewDialog extends Dialog implements View.OnClickListener {

    //年月日时分
    private NumberPicker mNpYear, mNpMonth, mNpDay, mNpHour, mNpMinute;
    //年月日时分
    private int mIntYear, mIntMonth, mIntDay, mIntHour, mIntMinute;
    /**
     * Day bound most recently computed by the year or month listener, and applied to mNpDay right
     * after it is written.
     */
    private int maxDay;

    private Context mContext;
    private TimeSelectBean mTimeSelectBean;
    /**
     * Receives the formatted result on confirm; onClick calls it without a null check, so
     * setCallBack must run before the user can confirm.
     */
    private ChooseCallback mSelectCallback;
    /**
     * False unless the three-argument constructor is used; when true, confirm only goes through if
     * MyTimeZoneUtil.isFiveMore accepts the chosen time.
     */
    private boolean isLiveForecast; // 预告开播时间-需要增加限制

    public void setCallBack(ChooseCallback selectCallback) {
        this.mSelectCallback = selectCallback;
    }


    /**
     * Inflates the layout and finds the pickers before either public constructor sets its fields,
     * so the pickers already exist when initData runs.
     */
    private TimeSelectNewDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.dialog_time_select_new, null);

        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);

        initView(context, view);

        //去掉默认的Title栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title feature has to be requested before any content is set, which is why
        // setContentView comes last.
        super.setContentView(view);
    }

    public TimeSelectNewDialog(Context context, TimeSelectBean selectBean) {

        // Chains to the private constructor first; mTimeSelectBean must be assigned before
        // initData, which reads it.
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        this.mTimeSelectBean = selectBean;

        initData();
    }

    public TimeSelectNewDialog(Context context, TimeSelectBean selectBean, boolean isLiveForecast) {

        this(context, R.style.DialogStyleBottom);
        mContext = context;
        this.mTimeSelectBean = selectBean;
        // Only this constructor can turn on the time check in onClick.
        this.isLiveForecast = isLiveForecast;

        initData();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //使Dialog的位置始终保持在Bottom
        getWindow().setGravity(Gravity.BOTTOM);

        //修改界面宽度为屏幕宽度
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        //用于获取对话框当前的参数值
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Matching the display width makes the bottom dialog span the whole screen width.
        params.width = display.getWidth();
        //设置参数
        getWindow().setAttributes(params);
    }

    /**
     * 初始化控件
     */
    private void initView(Context context, View view) {

        mNpYear = (NumberPicker) view.findViewById(R.id.np_year);
        mNpMonth = (NumberPicker) view.findViewById(R.id.np_month);
        mNpDay = (NumberPicker) view.findViewById(R.id.np_day);
        mNpHour = (NumberPicker) view.findViewById(R.id.np_hour);
        mNpMinute = (NumberPicker) view.findViewById(R.id.np_minute);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // With a null bean, the pickers start at the current date and time.
        if (mTimeSelectBean != null) {
            mIntYear = mTimeSelectBean.getYear();
            mIntMonth = mTimeSelectBean.getMonth();
            mIntDay = mTimeSelectBean.getDay();
            mIntHour = mTimeSelectBean.getHour();
            mIntMinute = mTimeSelectBean.getMinute();
        } else {
            GregorianCalendar c = (GregorianCalendar) GregorianCalendar.getInstance();
            mIntYear = c.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to get the 1..12 range the month picker
            // uses.
            mIntMonth = c.get(Calendar.MONTH) + 1;
            mIntDay = c.get(Calendar.DAY_OF_MONTH);
            mIntHour = c.get(Calendar.HOUR_OF_DAY);
            mIntMinute = c.get(Calendar.MINUTE);
        }

        // setData sets the bounds before the value so the value lands inside them. The day range
        // starts at 1..the length of the starting month.
        setData(mNpYear, 2019, 2030, mIntYear);
        setData(mNpMonth, 1, 12, mIntMonth);
        // The stored month is 1-based and is lowered by one for GregorianCalendar, so month 2 of
        // 2021 gives a day range of 1..28.
        setData(mNpDay, 1, new GregorianCalendar(mIntYear, mIntMonth - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH), mIntDay);
        setData(mNpHour, 0, 23, mIntHour);
        setData(mNpMinute, 0, 59, mIntMinute);

        // Only February's length depends on the year. With month 2 shown, moving from 2020 to 2021
        // drops the bound from 29 to 28, and NumberPicker pulls a selected day above the new bound
        // down to it.
        mNpYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

                Log.i("NumberPicker", "oldVal-----" + i + "-----newVal-----" + i1);

                //仅二月的天数随年份变化
                if (mNpMonth.getValue() == 2) {
                    //判断是否为闰年
                    if (isLeapYear(i1)) {
                        maxDay = 29;
                    } else {
                        maxDay = 28;
                    }
                    mNpDay.setMaxValue(maxDay);  //动态设置最大天数
                }
            }
        });

        // Maps the new month (i1) to its length and reads the year picker only for February. The
        // result replaces the day picker's upper bound.
        mNpMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {

                LoggerUtil.i("NumberPicker", "oldVal-----" + i + "-----newVal-----" + i1);

                switch (i1) {
                    case 1:         //31天
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        maxDay = 31;
                        break;
                    case 2:        //闰年29天   平年28天
                        if (isLeapYear(mNpYear.getValue())) {
                            maxDay = 29;
                        } else {
                            maxDay = 28;
                        }
                        break;
                    default:      //其余30天
                        maxDay = 30;
                        break;
                }
                mNpDay.setMaxValue(maxDay);  //动态设置最大天数
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only confirm is handled in the switch; cancel or any other click falls through to
        // dismiss.
        switch (v.getId()) {
            case R.id.btn_confirm:
                String month, day, hour, minute;
                int year = mNpYear.getValue();
                // Each field below 10 gets a leading zero, so month 3 becomes "03" and minute 5
                // becomes "05". This keeps the result a fixed-width yyyy-MM-dd HH:mm string.
                if (mNpMonth.getValue() < 10) {
                    month = "0" + mNpMonth.getValue();
                } else {
                    month = mNpMonth.getValue() + "";
                }
                if (mNpDay.getValue() < 10) {
                    day = "0" + mNpDay.getValue();
                } else {
                    day = mNpDay.getValue() + "";
                }
                if (mNpHour.getValue() < 10) {
                    hour = "0" + mNpHour.getValue();
                } else {
                    hour = mNpHour.getValue() + "";
                }
                if (mNpMinute.getValue() < 10) {
                    minute = "0" + mNpMinute.getValue();
                } else {
                    minute = mNpMinute.getValue() + "";
                }
                String selectResult = year + "-" + month + "-" + day + " " + hour + ":" + minute;

                //获取当前时间5分钟以后(条件只能是当前时间5分钟以后)
                if (isLiveForecast){
                    // ":00" is appended as seconds before the check. A false result shows a toast
                    // and returns early, skipping dismiss, so the dialog stays open for another
                    // pick.
                    boolean fiveMore = MyTimeZoneUtil.isFiveMore(selectResult + ":00");
                    if (!fiveMore) {
                        UIUtil.showToast("开播时间只能选择当前时间5分钟以后");
                        return;
                    }
                }

                // Reached only when the check passes or is turned off.
                mSelectCallback.myXuanZeResult(selectResult);
                break;
        }
        this.dismiss();
    }

    /**
     * 设置滚轮属性
     */
    private void setData(NumberPicker picker, int min, int max, int cu) {
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(cu);
    }

    /**
     * 判断是否为闰年
     */
    private boolean isLeapYear(int date) {
        // A fresh calendar is created only for its leap-year rule. For years in the picker's
        // range, a year is a leap year if it is divisible by 4, except for century years not
        // divisible by 400.
        GregorianCalendar calendar = new GregorianCalendar();
        return calendar.isLeapYear(date);
    }
}
