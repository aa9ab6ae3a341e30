/*
 * A bottom-sheet dialog with a six-column date-time wheel covering year to second. It hands the
 * chosen moment to a callback as a "yyyy-MM-dd HH:mm:ss" string. The private constructor builds
 * the wheel, and the public one sets the title and seeds the result with the current time. Each
 * wheel movement re-reads the wheel and reformats it into mStrSelectTime. Confirm passes that
 * string on.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.bigkoo.pickerview.view.WheelTime;
import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MobileCashTimeSelectDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvCancel;
    private TextView mTvTitle;
    private TextView mTvConfirm;
    private LinearLayout mLlTimePicker;
    protected PickerOptions mPickerOptions;
    /**
     * Must be set before the user presses confirm, because onClick calls it without a check.
     */
    private ChooseCallback mCallBack;

    public void setCallBack(ChooseCallback callBack) {
        this.mCallBack = callBack;
    }


    private MobileCashTimeSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_mobile_cash_time_select_layout, null);
        initView(view);
        initStartWheelTime(mLlTimePicker);
        super.setContentView(view);
    }

    public MobileCashTimeSelectDialog(Context context, String type) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        // Only the exact type "start" gets the start-time title; any other value gets the end-time
        // title.
        mTvTitle.setText(type.equals("start")?"选择开始时间":"选择结束时间");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // Assigned after the chained constructor has built the wheel, so this current-time value
        // replaces anything the wheel callback wrote during setup. Confirming without touching the
        // wheel returns this moment.
        mStrSelectTime = sdf.format(new Date(System.currentTimeMillis()));
    }


    private String mStrSelectTime;

    private WheelTime mWheelTime;

    private void initView(View view) {
        mTvCancel = view.findViewById(R.id.tv_cancel);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mLlTimePicker = view.findViewById(R.id.timepicker);
        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }


    private void initStartWheelTime(LinearLayout linearLayout) {
        // One flag per column: year, month, day, hour, minute and second are all shown.
        boolean[] type={true,true,true,true,true,true};
        mPickerOptions = new PickerOptions(2);
        mWheelTime = new WheelTime(linearLayout, type, Gravity.CENTER, 18);

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy");
        String yearStart = sdf1.format(new Date(System.currentTimeMillis()));
        // The year wheel covers the ten years before the current one, up to and including the
        // current year. If the current year is Y, the wheel runs from Y-10 to Y.
        int yearStarts = Integer.parseInt(yearStart) - 10;
        int yearend = Integer.parseInt(yearStart);
        mWheelTime.setStartYear(yearStarts);
        mWheelTime.setEndYear(yearend);

        mWheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                Date now;
                try {
                    // Parses the wheel's own text with WheelTime's format and re-emits it in this
                    // dialog's pattern. On a parse failure the previous mStrSelectTime stays.
                    now = WheelTime.dateFormat.parse(mWheelTime.getTime());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    mStrSelectTime = sdf.format(now);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });
        setWheelTime(mWheelTime);
    }

    private void setWheelTime(WheelTime wheelTime) {
        // Positions the wheels first, then applies styling; most styling values come from
        // PickerOptions defaults.
        setTime(wheelTime);

        wheelTime.setLabels(mPickerOptions.label_year, mPickerOptions.label_month, mPickerOptions.label_day, mPickerOptions.label_hours, mPickerOptions.label_minutes, mPickerOptions.label_seconds);
        wheelTime.setTextXOffset(mPickerOptions.x_offset_year, mPickerOptions.x_offset_month, mPickerOptions.x_offset_day,
                mPickerOptions.x_offset_hours, mPickerOptions.x_offset_minutes, mPickerOptions.x_offset_seconds);
        // 设置条目可见数量
        wheelTime.setItemsVisible(5);
        wheelTime.setAlphaGradient(mPickerOptions.isAlphaGradient);
        wheelTime.setCyclic(mPickerOptions.cyclic);
        // The divider color has zero alpha, so the divider lines are not visible.
        wheelTime.setDividerColor(0x00FFFFFF);
        wheelTime.setDividerType(mPickerOptions.dividerType);
        wheelTime.setLineSpacingMultiplier(2.5f);
        wheelTime.setTextColorOut(mPickerOptions.textColorOut);
        wheelTime.setTextColorCenter(0xFF007AFF);
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel);
    }

    private void setTime(WheelTime wheelTime) {
        int year, month, day, hours, minute, seconds;
        Calendar calendar = Calendar.getInstance();

        // With no preset date in the options, the wheels start at the current moment. The month
        // comes from Calendar and is zero-based, and it is passed as-is.
        if (mPickerOptions.date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = mPickerOptions.date.get(Calendar.YEAR);
            month = mPickerOptions.date.get(Calendar.MONTH);
            day = mPickerOptions.date.get(Calendar.DAY_OF_MONTH);
            hours = mPickerOptions.date.get(Calendar.HOUR_OF_DAY);
            minute = mPickerOptions.date.get(Calendar.MINUTE);
            seconds = mPickerOptions.date.get(Calendar.SECOND);
        }

        wheelTime.setPicker(year, month, day, hours, minute, seconds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = display.getWidth();
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Sends the latest formatted time, then closes. Cancel closes without calling the
                // callback.
                mCallBack.myXuanZeResult(mStrSelectTime);
                dismiss();
                break;
        }
    }

}
