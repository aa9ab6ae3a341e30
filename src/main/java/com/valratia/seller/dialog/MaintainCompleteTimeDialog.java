/*
 * Asks for a repair completion time in a bottom sheet. A radio group chooses between a fixed
 * no-time text and a year-to-minute wheel picker built from the pickerview library. Choosing
 * either option sets status and the text in mStrSelectTime, and moving the wheels rewrites that
 * text in yyyy-MM-dd HH:mm form. Confirm passes the text to the callback only once an option has
 * been chosen. Otherwise a toast asks for a choice and the dialog stays open.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.bigkoo.pickerview.view.WheelTime;
import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MaintainCompleteTimeDialog extends Dialog implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private Context mContext;
    private ImageView mIvClose;
    private RadioGroup mRgSelectTime;
    private TextView mTvConfirm;
    private LinearLayout mLlTimePicker;

    private ChooseCallback mCallBack;
    /**
     * The text handed to the callback. It stays null until a radio option is picked or the wheels
     * move.
     */
    private String mStrSelectTime;
    /**
     * 0 means no option has been chosen yet, 1 a picked time and 2 no time. Confirm only proceeds
     * when the value is non-zero.
     */
    private int status = 0;

    private WheelTime mWheelTime;
    protected PickerOptions mPickerOptions;

    /**
     * initView must run first, because initStartWheelTime builds the wheels inside the timepicker
     * layout that initView looks up.
     */
    private MaintainCompleteTimeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_maintain_complete_time_layout, null);
        initView(inflate);
        initStartWheelTime(mLlTimePicker);
        super.setContentView(inflate);
    }

    /**
     * Must be set before a confirm can succeed, because it is called without a null check.
     */
    public void setCallBack(ChooseCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    public MaintainCompleteTimeDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
    }

    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);
        mRgSelectTime = view.findViewById(R.id.rg_select_time);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
        mLlTimePicker = view.findViewById(R.id.timepicker);

        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mRgSelectTime.setOnCheckedChangeListener(this);
    }

    /**
     * The wheels span the current year through ten years later: a current year of Y gives Y to
     * Y+10 on the year wheel. The change listener re-parses the wheel text with
     * WheelTime.dateFormat and reformats it. A parse failure leaves mStrSelectTime as it was.
     */
    private void initStartWheelTime(LinearLayout timePicker) {
        // 显示年月日时分，不显示秒
        boolean[] type = new boolean[]{true, true, true, true, true, false};
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mWheelTime = new WheelTime(timePicker, type, Gravity.CENTER, 18);
        String format = new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
        mWheelTime.setStartYear(Integer.parseInt(format));//开始年
        mWheelTime.setEndYear(Integer.parseInt(format) + 10);// 结束年
        mWheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                try {
                    Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    mStrSelectTime = sdf.format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        setWheelTime(mWheelTime);
    }

    /**
     * Sets the initial date first, then copies labels, offsets and styling from a default
     * PickerOptions. Item count, divider colour, line spacing and centre text colour are
     * overridden with fixed values.
     */
    private void setWheelTime(WheelTime wheelTime) {
        setTime(wheelTime);
        wheelTime.setLabels(mPickerOptions.label_year, mPickerOptions.label_month, mPickerOptions.label_day
                , mPickerOptions.label_hours, mPickerOptions.label_minutes, mPickerOptions.label_seconds);
        wheelTime.setTextXOffset(mPickerOptions.x_offset_year, mPickerOptions.x_offset_month, mPickerOptions.x_offset_day,
                mPickerOptions.x_offset_hours, mPickerOptions.x_offset_minutes, mPickerOptions.x_offset_seconds);

        wheelTime.setItemsVisible(5);
        wheelTime.setAlphaGradient(mPickerOptions.isAlphaGradient);
        wheelTime.setCyclic(mPickerOptions.cyclic);
        // The alpha byte of this colour is zero, so the divider is drawn fully transparent.
        wheelTime.setDividerColor(0x00FFFFFF);
        wheelTime.setDividerType(mPickerOptions.dividerType);
        wheelTime.setLineSpacingMultiplier(2.5f);
        wheelTime.setTextColorOut(mPickerOptions.textColorOut);
        wheelTime.setTextColorCenter(0xFF007AFF);
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel);
    }

    /**
     * Uses the options' date when one is present, otherwise the current time. The month comes
     * straight from Calendar.MONTH, which is zero-based, and is passed on unchanged.
     */
    private void setTime(WheelTime wheelTime) {
        int year, month, day, hours, minute, seconds;
        Calendar calendar = Calendar.getInstance();

        if (mPickerOptions.date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DATE);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = mPickerOptions.date.get(Calendar.YEAR);
            month = mPickerOptions.date.get(Calendar.MONTH);
            day = mPickerOptions.date.get(Calendar.DATE);
            hours = mPickerOptions.date.get(Calendar.HOUR_OF_DAY);
            minute = mPickerOptions.date.get(Calendar.MINUTE);
            seconds = mPickerOptions.date.get(Calendar.SECOND);
        }
        wheelTime.setPicker(year, month, day, hours, minute, seconds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom gravity and the display-wide window width are applied on the first show.
        this.getWindow().setGravity(Gravity.BOTTOM);
        // 获取屏幕的宽
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        // 获取窗口对象
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = d.getWidth();
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_no_time:
                // Hides the wheels and switches to the fixed text, so the confirmed value no
                // longer depends on the wheels.
                mLlTimePicker.setVisibility(View.GONE);
                mStrSelectTime = "无法确定";
                status = 2;
                break;
            case R.id.rb_select_time:
                mLlTimePicker.setVisibility(View.VISIBLE);
                // Seeds the time shown on the wheels, or the current time if it cannot be read, so
                // that confirming without touching the wheels still returns a value. Any wheel
                // change overwrites it.
                String s = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(System.currentTimeMillis()));
                try {
                    s = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(WheelTime.dateFormat.parse(mWheelTime.getTime()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mStrSelectTime = s;
                status = 1;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                // status stays 0 until a radio button is checked, so a user who never touches the
                // group cannot confirm.
                if (status != 0) {
                    mCallBack.myXuanZeResult(mStrSelectTime);
                    dismiss();
                }else {
                    UIUtil.showToast(getContext(), "请选择维修完成时间");
                }
                break;
        }
    }
}
