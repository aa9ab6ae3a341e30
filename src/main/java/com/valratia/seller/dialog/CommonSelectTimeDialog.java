/*
 * Bottom dialog that lets the user pick a date and time down to the second on a six-wheel picker
 * and returns it as a yyyy-MM-dd HH:mm:ss string. The private constructor builds the wheels at the
 * current moment with a span of ten years either side of the current year. Each wheel change
 * reparses the picker's text into mStrSelectTime, which the public constructor seeds with the
 * current time so confirm works without scrolling. Confirm passes that string to the callback set
 * through setCallBack and closes the dialog.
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

/**
 * @function 公共时间选择弹窗  YYYY-MM-DD HH:mm:ss
 */
public class CommonSelectTimeDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private ChooseCallback mCallBack;
    /**
     * Always held in yyyy-MM-dd HH:mm:ss form and replaced only when a wheel change parses
     * successfully.
     */
    private String mStrSelectTime;

    private TextView mTvCancel;
    private TextView mTvTitle;
    private TextView mTvConfirm;

    private LinearLayout mLlTimePicker;

    /**
     * Supplies the styling values applied in setWheelTime; its date field, if set, becomes the
     * initial position, and otherwise setTime uses the current time.
     */
    protected PickerOptions mPickerOptions;
    private  WheelTime mWheelTime;

    public void setCallBack(ChooseCallback callBack) {
        mCallBack = callBack;
    }


    private CommonSelectTimeDialog(Context context, int theme) {
        super(context, theme);
        View view = View.inflate(context, R.layout.dialog_common_select_time_layout, null);
        initView(view);
        initStartWheelTime(mLlTimePicker);
        super.setContentView(view);
    }
    /**
     * The title is set after the private constructor has bound the views.
     */
    public CommonSelectTimeDialog(Context context, String title) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        mTvTitle.setText(title);
        mStrSelectTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new java.util.Date(System.currentTimeMillis()));
    }

    private void initView(View view) {
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mLlTimePicker = (LinearLayout) view.findViewById(R.id.timepicker);

        mTvCancel.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    private void initStartWheelTime(LinearLayout linearTime) {
        // Six true flags turn on the year, month, day, hour, minute and second wheels.
        final boolean[] type = new boolean[]{true, true, true, true, true, true};
        mPickerOptions=new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mWheelTime = new WheelTime(linearTime, type, Gravity.CENTER, 18);
        // With current year Y the wheels run from Y-10 to Y+10.
        String currentYear = new SimpleDateFormat("yyyy").format(new java.util.Date(System.currentTimeMillis()));
        mWheelTime.setStartYear(Integer.parseInt(currentYear) - 10);
        mWheelTime.setEndYear(Integer.parseInt(currentYear) + 10);

        // Goes through a Date so the stored value always uses the fixed pattern; if parsing fails,
        // the previous value is kept.
        mWheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                try {
                    Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
                    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    mStrSelectTime=sdf.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // The year range above is already set when setTime calls setPicker through this call.
        setWheelTime(mWheelTime);
    }

    private void setWheelTime(WheelTime wheelTime) {
        setTime(wheelTime);
        wheelTime.setLabels(mPickerOptions.label_year, mPickerOptions.label_month, mPickerOptions.label_day
                , mPickerOptions.label_hours, mPickerOptions.label_minutes, mPickerOptions.label_seconds);
        wheelTime.setTextXOffset(mPickerOptions.x_offset_year, mPickerOptions.x_offset_month, mPickerOptions.x_offset_day,
                mPickerOptions.x_offset_hours, mPickerOptions.x_offset_minutes, mPickerOptions.x_offset_seconds);
        wheelTime.setItemsVisible(5);
        wheelTime.setAlphaGradient(mPickerOptions.isAlphaGradient);

        wheelTime.setCyclic(mPickerOptions.cyclic);
        // Zero alpha makes the divider lines transparent.
        wheelTime.setDividerColor(0x00FFFFFF);
        wheelTime.setDividerType(mPickerOptions.dividerType);
        wheelTime.setLineSpacingMultiplier(2.5F);
        wheelTime.setTextColorOut(mPickerOptions.textColorOut);
        wheelTime.setTextColorCenter(0xFF007AFF);

        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel);
    }

    private void setTime(WheelTime wheelTime){
        Calendar calendar = Calendar.getInstance();
        int year,month,day,hours,minute,seconds;
        // In both branches month is Calendar's zero-based value and is passed to setPicker as
        // such.
        if (mPickerOptions.date == null) {//无指定时候开始时间
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);//默认当前月
            day = calendar.get(Calendar.DAY_OF_MONTH);//默认当前天


            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds=calendar.get(Calendar.SECOND);
        } else {
            year = mPickerOptions.date.get(Calendar.YEAR); // 获取年
            month = mPickerOptions.date.get(Calendar.MONTH); // 获取月
            day = mPickerOptions.date.get(Calendar.DAY_OF_MONTH);//获取日

            hours = mPickerOptions.date.get(Calendar.HOUR_OF_DAY);
            minute = mPickerOptions.date.get(Calendar.MINUTE);
            seconds=mPickerOptions.date.get(Calendar.SECOND);
        }

        wheelTime.setPicker(year, month, day, hours, minute, seconds);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.tv_confirm:
                // Sends the last recorded string, which is the construction time if the wheels
                // were never moved.
                mCallBack.myXuanZeResult(mStrSelectTime);
                dismiss();
                break;

        }
    }
}
