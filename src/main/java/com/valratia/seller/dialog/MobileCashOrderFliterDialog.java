package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.MobileCashOrderStatusBean;
import com.valratia.seller.bean.MobileCashSalerBean;
import com.valratia.view.flowlayout.FlowLayout;
import com.valratia.view.flowlayout.TagAdapter;
import com.valratia.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Bottom-sheet dialog that collects an order filter: either a preset date range or custom
 * start/end times, at most one order status, and at most one salesperson. Confirm passes all five
 * values to onTimeClickListener.
 */
public class MobileCashOrderFliterDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private ImageView mIvClose;
    private RadioGroup mRgDate, mRgTimeArea;
    private RadioButton mRbStartTime, mRbEndTime;
    private TextView mTvOrderStatus, mTvSaler, mTvReset, mTvConfirm;
    private TagFlowLayout mFlowOrderStatus, mFlowSaler;
    private Context mContext;

    //订单状态
    private List<MobileCashOrderStatusBean> mStatusList = new ArrayList<>();
    private TagAdapter mTagStatusAdapter;
    /**
     * Index of the status tag that setSelected pre-selects whenever the status flow lays itself
     * out. Reset sets it back to 0, the entry with an empty status code.
     */
    private int mIntPosition = 0;
    /**
     * True while the status tag list is visible. Tapping the status header flips it.
     */
    private boolean isStatusExpand = true;

    //业务员
    private List<MobileCashSalerBean> mSalerList = new ArrayList<>();
    private TagAdapter mTagSalerAdapter;
    /**
     * Index of the salesperson tag to pre-select. Position 0 holds the placeholder that
     * getSalersList prepends once data arrives.
     */
    private int mIntSalerPos = 0;
    private boolean isSalerExpand = true;

    /**
     * onCheckedChanged sets this from the preset button ids: rb_yestoday gives 1, rb_today 2,
     * rb_last_month 3, rb_this_month 4, and anything else 0. The value 0 means no preset, so
     * either custom times or no date filter.
     */
    private int dateType = 0;
    /**
     * Either "start" or "end". It records which custom time button opened the picker last.
     */
    private String timeType = "start";
    /**
     * Custom times are kept as strings, and an empty string means unset. Confirm parses them with
     * the "yyyy-MM-dd HH:mm:ss" pattern.
     */
    private String mStrStartTime = "";
    private String mStrEndTime = "";
    /**
     * Status code of the chosen tag. An empty string means no status filter, just as the first
     * status entry has.
     */
    private String mStrOrderStatus = "";
    /**
     * 0 means no salesperson filter, which matches the userId given to the placeholder entry.
     */
    private int saleUserId = 0;

    /**
     * Must be set through onTimeSelectClick before confirm is tapped, because onClick calls it
     * directly.
     */
    private onTimeClickListener mListener;

    /**
     * Inflates the layout, wires the views and builds both adapters before setContentView.
     * mContext is not yet assigned at this point, so initView and initAdapter must not use it.
     */
    private MobileCashOrderFliterDialog(Context context, int theme) {
        super(context, theme);
        View contentView = View.inflate(context, R.layout.dialog_mobile_cash_order_fliter_layout, null);
        initView(contentView);
        initAdapter();
        super.setContentView(contentView);
    }

    /**
     * Stores the context, which onClick later uses to load arrow drawables. It then starts the
     * salesperson request at once, so the tag list fills in whenever the response arrives.
     */
    public MobileCashOrderFliterDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        //获取业务员列表
        getSalersList();
    }

    /**
     * Looks up views and registers listeners. Taps go to onClick, preset date changes go to
     * onCheckedChanged, and the start/end buttons get their own listeners.
     */
    private void initView(View contentView) {
        mIvClose = contentView.findViewById(R.id.iv_close);
        mRgDate = contentView.findViewById(R.id.rg_date);
        mRgTimeArea = contentView.findViewById(R.id.rg_time);
        mRbStartTime = contentView.findViewById(R.id.rb_start_time);
        mRbEndTime = contentView.findViewById(R.id.rb_end_time);
        mTvOrderStatus = contentView.findViewById(R.id.tv_order_status);
        mFlowOrderStatus = contentView.findViewById(R.id.tag_flow_order_status);
        mTvSaler = contentView.findViewById(R.id.tv_saler);
        mFlowSaler = contentView.findViewById(R.id.tag_flow_saler);
        mTvReset = contentView.findViewById(R.id.tv_reset_time);
        mTvConfirm = contentView.findViewById(R.id.tv_confirm);
        mIvClose.setOnClickListener(this);
        mTvOrderStatus.setOnClickListener(this);
        mTvSaler.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mRgDate.setOnCheckedChangeListener(this);
        // Only a change to checked opens the picker, so tapping an already checked button does
        // nothing. It clears the preset group and sets dateType to 0, which keeps a custom range
        // and a preset exclusive.
        mRbStartTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRgDate.clearCheck();
                    timeType = "start";
                    dateType = 0;
                    selectTimeDialog(timeType);
                }
            }
        });

        mRbEndTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mRgDate.clearCheck();
                    timeType = "end";
                    dateType = 0;
                    selectTimeDialog(timeType);
                }
            }
        });
    }

    /**
     * The status list is fixed, and its first entry, with an empty code, stands for no status
     * filter. Both flow layouts allow one selection at most.
     */
    private void initAdapter() {

        mStatusList.add(new MobileCashOrderStatusBean("", "全部"));
        mStatusList.add(new MobileCashOrderStatusBean("COMPLETE", "已结清"));
        mStatusList.add(new MobileCashOrderStatusBean("ONACCOUNT", "已挂账"));
        mStatusList.add(new MobileCashOrderStatusBean("UNPAY", "待付款"));
        mStatusList.add(new MobileCashOrderStatusBean("PUSH_SUCCESS", "已推送收银机"));

        mFlowOrderStatus.setMaxSelectCount(1);
        mTagStatusAdapter = new TagAdapter<MobileCashOrderStatusBean>(mStatusList) {

            @Override
            public View getView(FlowLayout parent, int position, MobileCashOrderStatusBean MobileCashOrderStatusBean) {

                // Inflated with the flow as parent but not attached, so the returned TextView
                // keeps its layout params while the flow layout adds it itself.
                TextView tvTag = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_order_fliter_common_layout, mFlowOrderStatus, false);
                tvTag.setText(MobileCashOrderStatusBean.getText());
                return tvTag;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                ((TextView) view).setSelected(true);
                // Selecting stores the tag's status code. Because only one tag can be selected,
                // deselecting it leaves no status filter, hence the empty string.
                mStrOrderStatus = mStatusList.get(position).getStatus();

            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                ((TextView) view).setSelected(false);
                mStrOrderStatus = "";
            }

            // Called for each position during layout. Only mIntPosition returns true and is marked
            // selected, so after reset the first tag is shown as chosen again.
            @Override
            public boolean setSelected(int position, MobileCashOrderStatusBean MobileCashOrderStatusBean) {
                if (mIntPosition == position) {
                    mFlowOrderStatus.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }

        };
        mFlowOrderStatus.setAdapter(mTagStatusAdapter);

        mFlowSaler.setMaxSelectCount(1);
        // The adapter wraps mSalerList itself, which is empty at this point. getSalersList later
        // fills that same list and calls notifyDataChanged to build the tags.
        mTagSalerAdapter = new TagAdapter<MobileCashSalerBean>(mSalerList) {

            @Override
            public View getView(FlowLayout parent, int position, MobileCashSalerBean MobileCashSalerBean) {

                TextView tvTag = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_order_fliter_common_layout, mFlowSaler, false);
                tvTag.setText(MobileCashSalerBean.getRealName());
                return tvTag;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                ((TextView) view).setSelected(true);
                // The filter uses the salesperson's userId, not the displayed name. The
                // placeholder entry yields 0.
                saleUserId = mSalerList.get(position).getUserId();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                ((TextView) view).setSelected(false);
                saleUserId = 0;
            }

            @Override
            public boolean setSelected(int position, MobileCashSalerBean MobileCashSalerBean) {
                if (mIntSalerPos == position) {
                    mFlowSaler.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }

        };
        mFlowSaler.setAdapter(mTagSalerAdapter);
    }


    /**
     * Anchors the dialog to the bottom and stretches it to the default display's full pixel width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        Display display = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = display.getWidth();
        window.setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Reads the old flag before flipping it. An expanded list is hidden and given a right
            // arrow, while a collapsed one is shown and given a down arrow.
            case R.id.tv_order_status:

                mFlowOrderStatus.setVisibility(isStatusExpand ? View.GONE : View.VISIBLE);
                mTvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, isStatusExpand ?
                        mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_right_bold) :
                        mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_down), null);

                isStatusExpand = !isStatusExpand;
                break;

            case R.id.tv_saler:

                mFlowSaler.setVisibility(isSalerExpand ? View.GONE : View.VISIBLE);
                mTvSaler.setCompoundDrawablesWithIntrinsicBounds(null, null, isSalerExpand ?
                        mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_right_bold) :
                        mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_down), null);

                isSalerExpand = !isSalerExpand;
                break;

            // Clears the preset group, the custom time buttons and the stored times. It then sets
            // both pre-select indexes to 0 and re-lays out both tag flows so the first tags show
            // as chosen.
            case R.id.tv_reset_time:

                mRgDate.clearCheck();
                dateType = 0;
                mRgTimeArea.clearCheck();
                mRbStartTime.setText("");
                mRbEndTime.setText("");
                mStrStartTime = "";
                mStrEndTime = "";
                mIntPosition = 0;
                mIntSalerPos = 0;
                mTagStatusAdapter.notifyDataChanged();
                mTagSalerAdapter.notifyDataChanged();
                break;

            case R.id.tv_confirm:

                //确定
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The order check runs only when both ends are set, so a one-sided range passes
                // straight to the listener. If the start is one second after the end, the toast
                // appears and the method returns without dismissing.
                if (!TextUtils.isEmpty(mStrStartTime) && !TextUtils.isEmpty(mStrEndTime)) {
                    long start, end;
                    try {
                        start = dateFormat.parse(mStrStartTime).getTime();
                        end = dateFormat.parse(mStrEndTime).getTime();
                        if (start > end) {
                            UIUtil.showToast("开始时间不能大于结束时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // A preset arrives as nonzero dateType with empty times, and a custom range
                // arrives as dateType 0 with the time strings.
                mListener.onSelect(mStrStartTime, mStrEndTime, dateType, mStrOrderStatus, saleUserId);
                dismiss();

                break;

            case R.id.iv_close:

                dismiss();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the preset date group is handled. Picking a preset clears the start/end buttons
        // and their times, so only dateType is passed to the listener.
        if (group == mRgDate) {
            // Unchecks the custom start/end buttons whenever the preset group changes, including
            // when it is cleared.
            mRgTimeArea.clearCheck();
            // checkedId is -1 when the group is cleared, for example by the start/end listeners
            // calling mRgDate.clearCheck(). The stored custom times are kept in that case.
            if (checkedId != -1) {
                mRbStartTime.setText("");
                mRbEndTime.setText("");
                mStrStartTime = "";
                mStrEndTime = "";
            }
            switch (checkedId) {
                case R.id.rb_today:
                    dateType = 2;
                    break;
                case R.id.rb_yestoday:
                    dateType = 1;
                    break;
                case R.id.rb_last_month:
                    dateType = 3;
                    break;
                case R.id.rb_this_month:
                    dateType = 4;
                    break;
                default:
                    dateType = 0;
                    break;
            }
        }
    }

    /**
     * The timeType parameter shadows the field and is captured by the callback, so the result goes
     * to the button that opened the picker. A null result, or a tag other than start or end,
     * changes nothing.
     */
    private void selectTimeDialog(String timeType) {
        MobileCashTimeSelectDialog mobileCashTimeSelectDialog = new MobileCashTimeSelectDialog(getContext(), timeType);
        mobileCashTimeSelectDialog.setCancelable(true);
        mobileCashTimeSelectDialog.setCanceledOnTouchOutside(true);
        mobileCashTimeSelectDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object strReturn) {
                if (strReturn != null) {
                    String strTime = (String) strReturn;
                    if (timeType.equals("start")) {
                        mRbStartTime.setText(strTime);
                        mStrStartTime = strTime;
                    } else if (timeType.equals("end")) {
                        mRbEndTime.setText(strTime);
                        mStrEndTime = strTime;
                    }
                }
            }
        });
        mobileCashTimeSelectDialog.show();
    }

    /**
     * Requests the user list with userType SHOP. onError is empty, so on failure the salesperson
     * flow simply stays without tags.
     */
    private void getSalersList() {
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userType", "SHOP");
        StringCallback callback = new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getBoolean and getString throw if the keys are missing, and the catch below
                    // absorbs that, leaving the list unchanged.
                    boolean success = json.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<MobileCashSalerBean> list = gson.fromJson(json.getString("items"), new TypeToken<List<MobileCashSalerBean>>() {
                        }.getType());
                        // The placeholder is added only when at least one salesperson came back,
                        // so it always sits at position 0 ahead of the response items.
                        if (list != null && list.size() > 0) {
                            MobileCashSalerBean mobileCashSalerBean = new MobileCashSalerBean();
                            mobileCashSalerBean.setRealName("全部");
                            mobileCashSalerBean.setUserId(0);
                            mSalerList.add(mobileCashSalerBean);
                            mSalerList.addAll(list);
                            mTagSalerAdapter.notifyDataChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        HgdApi.getRequestInstance().requestDataNew(callback, paramsMap, "/api/v4/user/searchConditionUserList", "normal");
    }

    /**
     * Registers the receiver for confirmed filters; only the latest listener is kept.
     */
    public void onTimeSelectClick(onTimeClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives start/end time strings (possibly empty), the preset code, the status code (empty
     * for all) and the salesperson id (0 for all).
     */
    public interface onTimeClickListener {
        void onSelect(String startTime, String endTime, int dateType, String strOrderStatus, int saleUserId);
    }
}
