/*
 * Shows a bottom-anchored, full-width dialog for picking an order time range on a six-column
 * wheel. Tapping the start or end label sets timeType and reveals the wheel area. Each change of
 * the wheel then formats the wheel's time and writes it into the label named by timeType, together
 * with the matching string field. Reset clears both strings and hides the wheel area. Confirm
 * checks that start is not after end when both are set, then passes the two strings, which may be
 * empty, to the onTimeClickListener and dismisses. Because of this, onTimeSelectClick must be
 * called before confirm.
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

public class AlternativeOrderFliterDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private ImageView mIvClose;
    private TextView mTvStartTime,mTvEndTime,mTvReset,mTvConfirm;
    private LinearLayout mLlTime,mLlTimePicker;
    private onTimeClickListener mListener;
    private WheelTime mWheelTime;
    /**
     * Names the label the wheel writes into, "start" or "end". It starts as "start", but no label
     * is marked selected until one is tapped.
     */
    private String timeType = "start";
    /**
     * Times as "yyyy-MM-dd HH:mm:ss" strings, where "" means not chosen; confirm passes them on
     * unchanged.
     */
    private String mStrStartTime = "",mStrEndTime = "";
    /**
     * Default picker options; they are read only while styling the wheel and setting its starting
     * time.
     */
    protected PickerOptions mPickerOptions;

    private AlternativeOrderFliterDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.dialog_alternative_order_fliter_layout, null);
        initView(view);
        //默认会回显当前时间
        initStartWheelTime(mLlTimePicker);
        super.setContentView(view);
    }

    public AlternativeOrderFliterDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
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
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        p.width = d.getWidth() * 1; //宽度设置为屏幕宽度
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close://关闭
                dismiss();
                break;
            case R.id.tv_start_time://选择开始时间
                mTvStartTime.setSelected(true);
                mTvEndTime.setSelected(false);
                // Shows the wheel area. The label stays empty until the wheel is moved, because
                // only the change callback writes it.
                mLlTime.setVisibility(View.VISIBLE);
                timeType = "start";
                break;
            case R.id.tv_end_time://选择结束时间
                mTvStartTime.setSelected(false);
                mTvEndTime.setSelected(true);
                mLlTime.setVisibility(View.VISIBLE);
                timeType = "end";
                break;
            case R.id.tv_reset_time://重置时间
                mTvStartTime.setSelected(false);
                mTvStartTime.setText("");
                mStrStartTime = "";
                mTvEndTime.setSelected(false);
                mTvEndTime.setText("");
                mStrEndTime = "";
                // INVISIBLE rather than GONE keeps the wheel's space in the layout.
                mLlTime.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_confirm://确认选择
                // Uses the same pattern and locale the change callback formats with, so the stored
                // strings parse back.
                SimpleDateFormat formatStr =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The order is checked only when both ends are set. With start set and end "",
                // confirm delivers directly.
                if(!TextUtils.isEmpty(mStrStartTime) && !TextUtils.isEmpty(mStrEndTime)){
                    try {
                        long s = formatStr.parse(mStrStartTime).getTime();
                        long e = formatStr.parse(mStrEndTime).getTime();
                        // Equal times are allowed; only a start strictly after the end keeps the
                        // dialog open.
                        if(s > e){
                            UIUtil.showToast("开始时间不能大于结束时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                mListener.onSelect(mStrStartTime,mStrEndTime);
                dismiss();
                break;
        }
    }

    /**
     * 初始化年月日时分秒选择器
     *
     * @param timepickerview 选择器所在的布局
     */
    private void initStartWheelTime(LinearLayout timepickerview) {
        // One flag per column, from year through second, all enabled.
        boolean[] dateType = new boolean[]{true, true, true, true, true,true};
        PickerOptions pickerOptions;
        // Used only as a source of default labels, offsets, colours and flags for setWheelTime.
        pickerOptions = new PickerOptions(2);
        mPickerOptions = pickerOptions;
        WheelTime wheelTime = new WheelTime(timepickerview, dateType, Gravity.CENTER, 18);
        mWheelTime = wheelTime;
        // Reads the current year with the default-locale format. In year Y the wheel spans Y-10 to
        // Y, eleven years in all.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String dt = sdf.format(new Date(System.currentTimeMillis()));
        // 可选年份为近十年
        wheelTime.setStartYear(Integer.parseInt(dt) - 10);
        wheelTime.setEndYear(Integer.parseInt(dt));
        wheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() { //时间选择改变后的回调处理
                try {
                    // Parses the wheel's getTime string with WheelTime.dateFormat, then reformats
                    // it into the pattern that confirm parses.
                    Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
                    SimpleDateFormat formatStr =new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);//加上时间

                    // A timeType other than "start" or "end" writes nothing. The label and its
                    // string field are set together, so what is shown matches what confirm sends.
                    if(timeType.equals("start")){
                        mTvStartTime.setText(formatStr.format(date));
                        mStrStartTime = formatStr.format(date);
                    }else if(timeType.equals("end")){
                        mTvEndTime.setText(formatStr.format(date));
                        mStrEndTime = formatStr.format(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        setWheelTime(mWheelTime);

    }

    /**
     * 设置WheelTime 的样式与初始时间
     *
     * @param wheelTime 要设置的选择器
     */
    private void setWheelTime(WheelTime wheelTime) {
        // Sets the starting position before applying the styling options.
        setTime(wheelTime);
        wheelTime.setLabels(mPickerOptions.label_year, mPickerOptions.label_month, mPickerOptions.label_day
                , mPickerOptions.label_hours, mPickerOptions.label_minutes, mPickerOptions.label_seconds);
        wheelTime.setTextXOffset(mPickerOptions.x_offset_year, mPickerOptions.x_offset_month, mPickerOptions.x_offset_day
                , mPickerOptions.x_offset_hours, mPickerOptions.x_offset_minutes, mPickerOptions.x_offset_seconds);
        // Five visible rows per column; the line spacing and centre text colour are fixed here
        // instead of coming from the option defaults.
        wheelTime.setItemsVisible(5);
        wheelTime.setAlphaGradient(mPickerOptions.isAlphaGradient);
        /**是否循环滚动*/
        wheelTime.setCyclic(mPickerOptions.cyclic);
        wheelTime.setDividerColor(0xffffff);
        wheelTime.setDividerType(mPickerOptions.dividerType);
        wheelTime.setLineSpacingMultiplier(2.5f);
        wheelTime.setTextColorOut(mPickerOptions.textColorOut);
        wheelTime.setTextColorCenter(0xff007aff);
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel);
    }

    private void setTime(WheelTime wheelTime) {
        int year, month, day, hours, minute, seconds;
        Calendar calendar = Calendar.getInstance();

        // Uses the options' date when one is set, otherwise the current time. The Calendar month
        // is zero-based, so March is 2, and it is passed to setPicker as read.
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

    /**
     * Stores the listener that confirm calls with the start and end strings.
     */
    public void onTimeSelectClick(onTimeClickListener listener){
        mListener = listener;
    }

    //选择时间回调结果
    public interface onTimeClickListener{
        /**
         * Either argument is "" when that end was never chosen or was reset.
         */
        void onSelect(String startTime, String endTime);
    }
}
