/*
 * The constructor inflates the layout, wires close and confirm to onClick, and builds the wheels
 * inside the timepicker container; only then does it set the content view. onCreate later pins the
 * window to the bottom at full display width. A change listener keeps mStrSelectTime in step with
 * the wheels, so confirm only hands that string to the callback, while close dismisses without
 * calling it.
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
import android.widget.TextView;

import androidx.annotation.NonNull;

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
 * Picks a customer's birthday on year/month/day wheels and returns it as "yyyy-MM-dd". Built like
 * MaintainCompleteTimeDialog; the years run from 100 years ago to this year.
 */
public class MaintainOrderBirthdaySelectDialog extends Dialog implements View.OnClickListener {

    private ImageView mIvClose;
    private TextView mTvConfirm;
    private LinearLayout mLlTimePicker;

    private ChooseCallback mCallBack;
    /**
     * Always a yyyy-MM-dd string; it is written at setup and on every wheel change, and only
     * confirm reads it.
     */
    private String mStrSelectTime;

    private WheelTime mWheelTime;
    /**
     * Within this class it only supplies the default labels and the cyclic setting to the wheels.
     */
    protected PickerOptions mPickerOptions;

    /**
     * Builds everything before setContentView, so the wheels exist before the dialog is created;
     * the public constructor always uses the bottom dialog style.
     */
    private MaintainOrderBirthdaySelectDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        View inflate = View.inflate(context, R.layout.dialog_maintain_order_birthday_select, null);
        mIvClose = inflate.findViewById(R.id.iv_close);
        mTvConfirm = inflate.findViewById(R.id.tv_confirm);
        mLlTimePicker = inflate.findViewById(R.id.timepicker);
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        initWheelTime(mLlTimePicker);
        super.setContentView(inflate);
    }

    public MaintainOrderBirthdaySelectDialog(@NonNull Context context) {
        this(context, R.style.DialogStyleBottom);
    }

    /**
     * Optional: with no callback set, confirm just dismisses the dialog.
     */
    public void setCallBack(ChooseCallback mCallBack) {
        this.mCallBack = mCallBack;
    }

    private void initWheelTime(LinearLayout timePicker) {
        // 只显示年月日
        boolean[] type = new boolean[]{true, true, true, false, false, false};
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mWheelTime = new WheelTime(timePicker, type, Gravity.CENTER, 18);
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Years run from 100 before the current year up to the current year, both included; for
        // current year Y the wheel offers Y-100 through Y.
        mWheelTime.setStartYear(year - 100);
        mWheelTime.setEndYear(year);
        // Confirming without touching the wheels returns today.
        mStrSelectTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Fires on every wheel change: the wheel's time string is parsed with WheelTime.dateFormat
        // and then reformatted to yyyy-MM-dd. If parsing fails, the earlier value stays, so
        // confirm returns the previous pick.
        mWheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                try {
                    Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
                    mStrSelectTime = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Labels come from the PickerOptions defaults; all six are passed even though only the
        // three date wheels are shown.
        mWheelTime.setLabels(mPickerOptions.label_year, mPickerOptions.label_month, mPickerOptions.label_day
                , mPickerOptions.label_hours, mPickerOptions.label_minutes, mPickerOptions.label_seconds);
        mWheelTime.setItemsVisible(5);
        mWheelTime.setCyclic(mPickerOptions.cyclic);
        // The alpha byte is 00, so the divider is fully transparent and no line shows.
        mWheelTime.setDividerColor(0x00FFFFFF);
        mWheelTime.setLineSpacingMultiplier(2.5f);
        mWheelTime.setTextColorCenter(0xFF007AFF);
        // Called last, after the year range and styling are set, because it fills the wheels from
        // those settings; it starts on today's year, month and day, and the hidden time wheels get
        // 0.
        mWheelTime.setPicker(year, calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 0, 0, 0);
    }

    /**
     * Runs after the constructor has set the content; it pins the window to the bottom edge and
     * sets its width to the display width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setGravity(Gravity.BOTTOM);
        Display d = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = d.getWidth();
        this.getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // Close dismisses without calling the callback; confirm hands over mStrSelectTime first
        // and then dismisses.
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                if (mCallBack != null) {
                    mCallBack.myXuanZeResult(mStrSelectTime);
                }
                dismiss();
                break;
        }
    }
}
