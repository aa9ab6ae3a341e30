/*
 * Lets the user pick a start and an end time on a six-wheel date-time picker in a bottom-anchored,
 * full-width dialog, then reports both to a listener. Tapping the start or end field sets
 * timeType, and every wheel change is written into the matching TextView and its stored string.
 * Reset clears both values. Confirm rejects a start later than the end and otherwise hands the two
 * strings to the onTimeClickListener, which has to be registered through onTimeSelectClick first.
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

public class CustomRecordTimeFliterDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvTitle;
    private TextView mTvTimeTitle;
    private ImageView mIvClose;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvReset;
    private TextView mTvConfirm;
    private LinearLayout mLlTime;
    private LinearLayout mLlTimePicker;
    protected PickerOptions mPickerOptions;
    private WheelTime mWheelTime;
    private onTimeClickListener mListener;
    /**
     * Decides which field the wheel writes into, "start" or "end". It begins as "start", so wheel
     * changes made before either field is tapped fill the start time.
     */
    private String timeType = "start";
    /**
     * Holds the picked time as yyyy-MM-dd HH:mm:ss text, or empty when unset or after reset. These
     * strings, not the TextViews, are what confirm checks and passes on.
     */
    private String mStrStartTime = "";
    private String mStrEndTime = "";

    /**
     * Builds the view tree and the wheels before setContentView, so the fields already exist when
     * the public constructor sets its title texts.
     */
    private CustomRecordTimeFliterDialog(Context context, int theme) {
        super(context, theme);
        View mView = View.inflate(context, R.layout.dialog_alternative_order_fliter_layout, null);
        initView(mView);

        initStartWheelTime(mLlTimePicker);

        super.setContentView(mView);
    }

    public CustomRecordTimeFliterDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        // Assigned only after the private constructor has returned, so initView and the wheel
        // setup run before it is set.
        mContext = context;
        mTvTitle.setText("筛选");
        mTvTimeTitle.setText("日期");
    }

    private void initView(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvTimeTitle = (TextView) view.findViewById(R.id.tv_time_title);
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
        //设置dialog显示的位置
        getWindow().setGravity(Gravity.BOTTOM);
        //获取dialog铺满屏幕宽
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();  //设置宽度
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_start_time:
                // Selecting the start field highlights it, shows the picker area and routes later
                // wheel changes into the start time; the end case mirrors this.
                mTvStartTime.setSelected(true);
                mTvEndTime.setSelected(false);
                mLlTime.setVisibility(View.VISIBLE);
                timeType = "start";
                break;
            case R.id.tv_end_time:
                mTvStartTime.setSelected(false);
                mTvEndTime.setSelected(true);
                mLlTime.setVisibility(View.VISIBLE);
                timeType = "end";
                break;
            case R.id.tv_reset_time:
                mTvStartTime.setSelected(false);
                mTvStartTime.setText("");
                mStrStartTime = "";
                mTvEndTime.setSelected(false);
                mTvEndTime.setText("");
                mStrEndTime = "";
                // INVISIBLE hides the picker area but keeps its space in the layout; the wheel
                // positions themselves are left where they were.
                mLlTime.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_confirm:
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The order check runs only when both times are set; if either is empty the
                // listener still receives the empty string as it is.
                if (!TextUtils.isEmpty(mStrStartTime) && !TextUtils.isEmpty(mStrEndTime)) {
                    try {
                        long l = dateFormat.parse(mStrStartTime).getTime();
                        long l1 = dateFormat.parse(mStrEndTime).getTime();
                        // The comparison is strict, so equal start and end pass. For example, a
                        // start that parses to 2000 ms and an end of 1000 ms shows the toast and
                        // returns without dismissing, so the user can change a value.
                        if (l > l1) {
                            UIUtil.showToast("开始时间不能大于结束时间");
                            return;
                        }
                    } catch (ParseException e) {
                        // On a parse failure the check is skipped and control falls through to the
                        // listener call.
                        e.printStackTrace();
                    }
                }
                // Called without a null check, so the listener must be registered through
                // onTimeSelectClick before confirm is tapped.
                mListener.onSelect(mStrStartTime, mStrEndTime);
                dismiss();
                break;
        }
    }

    private void initStartWheelTime(LinearLayout timepickView) {
        // Turning all six flags on gives wheels for year, month, day, hour, minute and second.
        boolean[] type = new boolean[]{true, true, true, true, true, true};
        mPickerOptions = new PickerOptions(2);
        mWheelTime = new WheelTime(timepickView, type, Gravity.CENTER, 18);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        String format = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        // For a current year Y, the year wheel spans Y-10 through Y, eleven years in all.
        mWheelTime.setStartYear(Integer.parseInt(format) - 10);
        mWheelTime.setEndYear(Integer.parseInt(format));
        mWheelTime.setSelectChangeCallback(new ISelectTimeCallback() {
            @Override
            public void onTimeSelectChanged() {
                try {
                    // On each wheel change, the wheel's text is reparsed with the library's own
                    // format and reformatted as yyyy-MM-dd HH:mm:ss, the same pattern confirm
                    // parses with.
                    Date date = WheelTime.dateFormat.parse(mWheelTime.getTime());
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    // Writes both the visible text and the stored string, so the two stay equal.
                    if (timeType.equals("start")) {
                        mTvStartTime.setText(simpleDateFormat1.format(date));
                        mStrStartTime = simpleDateFormat1.format(date);
                    } else if (timeType.equals("end")) {
                        mTvEndTime.setText(simpleDateFormat1.format(date));
                        mStrEndTime = simpleDateFormat1.format(date);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
        setWheelTime(mWheelTime);
    }

    private void setWheelTime(WheelTime wheelTime) {
        // Sets the wheel positions before the styling calls below.
        setTime(wheelTime);
        wheelTime.setLabels(mPickerOptions.label_year, mPickerOptions.label_month, mPickerOptions.label_day
                , mPickerOptions.label_hours, mPickerOptions.label_minutes, mPickerOptions.label_seconds);
        wheelTime.setTextXOffset(mPickerOptions.x_offset_year, mPickerOptions.x_offset_month, mPickerOptions.x_offset_day,
                mPickerOptions.x_offset_hours, mPickerOptions.x_offset_minutes, mPickerOptions.x_offset_seconds);
        // Shows five rows at once and applies this dialog's own spacing and colours; the remaining
        // styling comes from the default PickerOptions values.
        wheelTime.setItemsVisible(5);
        wheelTime.setAlphaGradient(mPickerOptions.isAlphaGradient);
        wheelTime.setCyclic(mPickerOptions.cyclic);
        wheelTime.setDividerColor(0xFFFFFF);
        wheelTime.setDividerType(mPickerOptions.dividerType);
        wheelTime.setLineSpacingMultiplier(2.5F);
        wheelTime.setTextColorOut(mPickerOptions.textColorOut);
        wheelTime.setTextColorCenter(0xFF007AFF);
        wheelTime.isCenterLabel(mPickerOptions.isCenterLabel);
    }

    private void setTime(WheelTime wheelTime) {
        int year, month, day, hours, minute, seconds;
        Calendar calendar = Calendar.getInstance();

        // With no preset date in the options, the wheels open on the current time.
        if (mPickerOptions.date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based and is passed to setPicker unchanged.
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            seconds = calendar.get(Calendar.SECOND);
        } else {
            year = mPickerOptions.date.get(Calendar.YEAR);
            month = mPickerOptions.date.get(Calendar.MONTH);
            // Calendar.DATE is the same field as DAY_OF_MONTH.
            day = mPickerOptions.date.get(Calendar.DATE);
            hours = mPickerOptions.date.get(Calendar.HOUR_OF_DAY);
            minute = mPickerOptions.date.get(Calendar.MINUTE);
            seconds = mPickerOptions.date.get(Calendar.SECOND);
        }

        wheelTime.setPicker(year, month, day, hours, minute, seconds);
    }

    public interface onTimeClickListener {
        /**
         * Receives both times as yyyy-MM-dd HH:mm:ss strings, either of which may be empty.
         */
        void onSelect(String startTime, String endTime);
    }

    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    public void onTimeSelectClick(onTimeClickListener listener) {
        mListener = listener;
    }
}
