/*
 * Bottom-sheet dialog that sets an inventory query period, either as a preset from a RadioGroup
 * (today, yesterday, this month, last month) or as a custom start and end time picked on an
 * embedded six-column WheelTime. The two modes clear each other: checking a preset empties both
 * custom times, and tapping a start or end field unchecks the preset. Wheel changes are written,
 * in yyyy-MM-dd HH:mm:ss form, into whichever field timeType names. Confirm checks the order of a
 * complete custom range, then passes the preset code and both strings to the listener.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.ISelectTimeCallback;
import com.bigkoo.pickerview.view.WheelTime;
import com.dingapp.andriod.z20.R;
import com.valratia.core.util.UIUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class InventoryQuerySelectTimeDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private ImageView mIvClose;
    private RadioGroup mRgDate;
    private TextView mTvStartTime, mTvEndTime, mTvReset, mTvConfirm;
    private LinearLayout mLlTime, mLlTimePicker;
    private WheelTime mWheelTime;
    protected PickerOptions mPickerOptions;
    /**
     * Field that wheel changes write to, either "start" or "end"; any other value would make wheel
     * changes write nowhere.
     */
    private String timeType = "start";
    /**
     * Custom times in yyyy-MM-dd HH:mm:ss form; an empty string means that end of the range is not
     * chosen.
     */
    private String mStrStartTime = "", mStrEndTime = "";
    private onTimeClickListener mListener;
    /**
     * Preset code passed on confirm: 0 for no preset, 2 today, 1 yesterday, 4 this month and 3
     * last month, as onCheckedChanged sets them.
     */
    private int mDateType = 0;

    /**
     * Builds the views, then the wheel. gravity and textSize are field initialisers, which Java
     * runs after super returns and before the rest of this body, so they already hold CENTER and
     * 18 when initStartWheelTime reads them.
     */
    private InventoryQuerySelectTimeDialog(Context context, int themeResId) {
        super(context, themeResId);
        View diaView = View.inflate(context, R.layout.dialog_inventory_query_select_time_layout, null);
        initView(diaView);
        initStartWheelTime(mLlTimePicker);
        super.setContentView(diaView);
    }

    public InventoryQuerySelectTimeDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mRgDate = (RadioGroup)view.findViewById(R.id.rg_date);
        mTvStartTime = (TextView) view.findViewById(R.id.tv_start_time);
        mTvEndTime = (TextView) view.findViewById(R.id.tv_end_time);
        mLlTime = (LinearLayout) view.findViewById(R.id.ll_time);
        mLlTimePicker = (LinearLayout) view.findViewById(R.id.timepicker);
        mTvReset = (TextView) view.findViewById(R.id.tv_reset_time);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        mIvClose.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mRgDate.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取窗口对象getWindow()获得作为承载Activity界面的最底下一层的View。
        getWindow().setGravity(Gravity.BOTTOM);
        //获取窗口管理器
        WindowManager mWindowManager = getWindow().getWindowManager();
        //获取当前窗口对象的参数（大小、 ）
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        Display d = mWindowManager.getDefaultDisplay(); // 获取屏幕宽、高用
        lp.width = d.getWidth(); //设置窗口宽度为充满全屏
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_start_time:
                // clearCheck reports -1 to onCheckedChanged, which matches no case there, so the
                // preset code is reset here by hand.
                mRgDate.clearCheck();
                mDateType = 0;
                mTvStartTime.setSelected(true);
                mTvEndTime.setSelected(false);
                mLlTime.setVisibility(View.VISIBLE);
                // Tapping does not write a time by itself; the start field is filled only by a
                // later wheel change.
                timeType = "start";
                break;
            case R.id.tv_end_time:
                mRgDate.clearCheck();
                mDateType = 0;
                mTvStartTime.setSelected(false);
                mTvEndTime.setSelected(true);
                mLlTime.setVisibility(View.VISIBLE);
                timeType = "end";
                break;
            case R.id.tv_reset_time:
                mRgDate.clearCheck();
                mDateType = 0;
                mTvStartTime.setSelected(false);
                mTvStartTime.setText("");
                mStrStartTime = "";
                mTvEndTime.setSelected(false);
                mTvEndTime.setText("");
                mStrEndTime = "";
                // INVISIBLE, not GONE, so the time area keeps its space while hidden.
                mLlTime.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_confirm:
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The order is checked only when both ends are set; with one end or none, the
                // strings go straight to the listener.
                if (!TextUtils.isEmpty(mStrStartTime) && !TextUtils.isEmpty(mStrEndTime)) {
                    try {
                        // Example: a start of 10:00:05 and an end of 10:00:00 on the same day make
                        // start larger, so the toast shows and the dialog stays open; equal times
                        // pass.
                        if (format.parse(mStrStartTime).getTime() > format.parse(mStrEndTime).getTime()) {
                            UIUtil.showToast("开始时间不能大于结束时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Requires onTimeSelectClick to have set the listener.
                mListener.onSelect(mDateType, mStrStartTime, mStrEndTime);
                dismiss();
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each preset sets its code, clears both custom times and their fields, and hides the
        // wheel area. The -1 that clearCheck reports matches no case and changes nothing.
        switch (checkedId) {
            case R.id.rb_today:
                mDateType = 2;
                mTvStartTime.setSelected(false);
                mTvEndTime.setSelected(false);
                mTvStartTime.setText("");
                mTvEndTime.setText("");
                mStrStartTime = "";
                mStrEndTime = "";
                mLlTime.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_yestoday:
                mDateType = 1;
                mTvStartTime.setSelected(false);
                mTvEndTime.setSelected(false);
                mTvStartTime.setText("");
                mTvEndTime.setText("");
                mStrStartTime = "";
                mStrEndTime = "";
                mLlTime.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_this_month:
                mDateType = 4;
                mTvStartTime.setSelected(false);
                mTvEndTime.setSelected(false);
                mTvStartTime.setText("");
                mTvEndTime.setText("");
                mStrStartTime = "";
                mStrEndTime = "";
                mLlTime.setVisibility(View.INVISIBLE);
                break;
            case R.id.rb_last_month:
                mDateType = 3;
                mTvStartTime.setSelected(false);
                mTvEndTime.setSelected(false);
                mTvStartTime.setText("");
                mTvEndTime.setText("");
                mStrStartTime = "";
                mStrEndTime = "";
                mLlTime.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void initStartWheelTime(LinearLayout timepickerView) {
        // Six true flags turn on the year, month, day, hour, minute and second columns.
        boolean[] type = new boolean[]{true, true, true, true, true, true};
        mPickerOptions = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);
        mWheelTime = new WheelTime(timepickerView, type, gravity, textSize);
        // With current year Y the wheel offers Y-10 through Y, which is eleven years.
        String time = new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
        int currentYear = Integer.parseInt(time);
        mWheelTime.setStartYear(currentYear - 10);
        mWheelTime.setEndYear(currentYear);
        mWheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                try {
                    // The wheel text is parsed with WheelTime's own format and formatted again
                    // with the pattern confirm parses, so both ends of the range always share that
                    // pattern.
                    Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    if (timeType.equals("start")) {
                        mTvStartTime.setText(format.format(date));
                        mStrStartTime = format.format(date);
                    } else if (timeType.equals("end")) {
                        mTvEndTime.setText(format.format(date));
                        mStrEndTime = format.format(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        // Styling and the initial position are applied only after the change callback is set.
        setWheelTime(mWheelTime);
    }

    /**
     * Read during construction by initStartWheelTime; the constructor comment explains why they
     * are already set then.
     */
    private int gravity = Gravity.CENTER;
    private int textSize = 18;

    private void setWheelTime(WheelTime wt) {
        // Places the wheel on its starting moment before the labels and styling are applied.
        setTime(wt);
        wt.setLabels(mPickerOptions.label_year, mPickerOptions.label_month,
                mPickerOptions.label_day, mPickerOptions.label_hours,
                mPickerOptions.label_minutes, mPickerOptions.label_seconds);
        wt.setTextXOffset(mPickerOptions.x_offset_year,
                mPickerOptions.x_offset_month,
                mPickerOptions.x_offset_day,
                mPickerOptions.x_offset_hours,
                mPickerOptions.x_offset_minutes,
                mPickerOptions.x_offset_seconds);
        // Five visible rows with 2.5 line spacing; most other styling values come from
        // PickerOptions defaults.
        wt.setItemsVisible(5);
        wt.setAlphaGradient(mPickerOptions.isAlphaGradient);
        wt.setCyclic(mPickerOptions.cyclic); // 是否循环滚动
        wt.setDividerColor(0xFFFFFF);//设置分割线的颜色
        wt.setDividerType(mPickerOptions.dividerType);//设置分割线的类型
        wt.setLineSpacingMultiplier(2.5f);//设置分割线间距
        wt.setTextColorOut(mPickerOptions.textColorOut);//设置分割线以外文字的颜色
        // Opaque blue for the centred, selected row.
        wt.setTextColorCenter(0xFF007AFF);
        wt.isCenterLabel(mPickerOptions.isCenterLabel); // 是否只显示中心标签
    }

    private void setTime(WheelTime wt) {
        int year, month, day, hours, minute, seconds;
        Calendar calendar = Calendar.getInstance();
        // PickerOptions is built fresh without a date, so in this class the wheel opens on the
        // current moment.
        if (mPickerOptions.date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            // Calendar months are zero-based, with January as 0, and are passed on unchanged.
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
        wt.setPicker(year, month, day, hours, minute, seconds);
    }

    /**
     * Sets the receiver that confirm calls with the preset code and both times.
     */
    public void onTimeSelectClick(onTimeClickListener listener) {
        this.mListener = listener;
    }

    public interface onTimeClickListener {
        void onSelect(int dateType, String startTime, String endTime);
    }

}
