/*
 * Bottom-anchored filter dialog for maintenance orders. It collects a date shortcut or a custom
 * start/end time, a repair status, a collection status, a maintainer and a receiver, and hands
 * them to a listener on confirm. The private constructor inflates the layout, wires listeners and
 * builds four single-choice tag adapters; the public one then fetches the user list that fills the
 * last two tag groups. Every tap writes straight into the filter fields, and reset clears them.
 * Confirm checks that start is not after end, calls the listener registered through onSelectClick
 * and dismisses, so a listener must be set before the user can confirm.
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
import com.valratia.seller.bean.MaintainOrderStatusBean;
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
 * 描述：维修订单筛选弹框
 */
public class MaintainOrderFliterDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Set only by the public constructor after the private one has run; onClick uses it to load
     * the arrow drawables.
     */
    private Context mContext;
    private ImageView mIvClose;
    private RadioGroup mRgDate, mRgTimeArea;
    private RadioButton mRbStartTime, mRbEndTime;
    private TextView mTvMaintainStatus, mTvGatheringStatus, mTvMaintainer, mTvReceiver;
    private TagFlowLayout mFlowMaintainStatus, mFlowGatheringStatus, mFlowMaintainer, mFlowReceiver;
    private TextView mTvReset, mTvConfirm;
    private TagAdapter mTagMaintainStatusAdapter, mTagGatheringStatusAdapter, mTagMaintainerAdapter, mTagReceiverAdapter;

    /**
     * Receives the chosen filters on confirm; it must be set through onSelectClick before the
     * confirm button is tapped.
     */
    private onConfirmClickListener mListener;

    /**
     * Fixed repair-status options; index 0 is the "全部" entry whose status is null, so choosing it
     * means no status filter.
     */
    private List<MaintainOrderStatusBean> mStatusList = new ArrayList<>();
    /**
     * Starts true, so the first tap on the header hides the tags; onClick flips it on each tap.
     */
    private boolean isStatusExpand = true;

    private List<MaintainOrderStatusBean> mGatheringStatusList = new ArrayList<>();
    private boolean isGatheringStatusExpand = true;

    /**
     * Filled asynchronously by getMaintainerList; until the response arrives the maintainer tag
     * group is empty.
     */
    private List<MobileCashSalerBean> mMaintainerList = new ArrayList<>();
    private boolean isMaintainerExpand = true;

    /**
     * Holds the same leading "全部" bean instance as mMaintainerList, followed by the same server
     * items.
     */
    private List<MobileCashSalerBean> mReceiverList = new ArrayList<>();
    private boolean isReceiverExpand = true;

    // 选择的日期类型
    private Integer dateType = 0;
    /**
     * Either "start" or "end", recording which custom-time button last opened the picker.
     */
    private String timeType = "start";
    /**
     * Custom range endpoints as text from the time picker; empty means not set, and confirm
     * compares them only when both are non-empty.
     */
    private String mStrStartTime = "";
    private String mStrEndTime = "";

    /**
     * null means no filter for either status, matching the "全部" entries.
     */
    private Integer maintainStatus = null;
    private Integer gatheringStatus = null;
    /**
     * 0 means any user, matching the user id 0 given to the "全部" bean.
     */
    private Integer maintainerId = 0;
    private Integer receiverId = 0;

    /**
     * Builds the content view before setContentView so all views and adapters exist when onCreate
     * runs; mContext is still null at this point.
     */
    private MaintainOrderFliterDialog(Context context, int theme) {
        super(context, theme);

        View view = View.inflate(context, R.layout.dialog_maintain_order_fliter_layout, null);
        initView(view);
        initAdapter();
        super.setContentView(view);
    }

    /**
     * Chains to the theme constructor, then stores the context and starts the user-list request,
     * so the request is only sent when callers use this constructor.
     */
    public MaintainOrderFliterDialog(Context context) {

        this(context, R.style.DialogStyleBottom);
        this.mContext = context;
        getMaintainerList();
    }

    /**
     * 查询维修人员或者接收人列表
     */
    private void getMaintainerList() {
        // userType SHOP is the only query parameter sent to the user-list endpoint.
        HashMap<String, String> params = new HashMap<>();
        params.put("userType", "SHOP");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A response without "success", or malformed JSON, throws a JSONException that
                    // the catch below swallows, leaving both user lists empty.
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if (isSuccess) {
                        // The items string is parsed by Gson with a TypeToken because the generic
                        // list type is erased at runtime.
                        List<MobileCashSalerBean> items = gson.<List<MobileCashSalerBean>>fromJson(jsonObject.getString("items"),
                                new TypeToken<List<MobileCashSalerBean>>() {
                                }.getType());
                        // Only a non-empty result adds anything; an empty or missing list leaves
                        // both groups without even the "全部" tag.
                        if (items != null && items.size() > 0) {
                            // A synthetic "全部" entry with user id 0 is placed first, so position 0
                            // matches the setSelected preselection and the 0 default of
                            // maintainerId and receiverId.
                            MobileCashSalerBean bean = new MobileCashSalerBean();
                            bean.setRealName("全部");
                            bean.setUserId(0);
                            mMaintainerList.add(bean);
                            mMaintainerList.addAll(items);
                            // The adapter was built on mMaintainerList, so it is notified after
                            // that list is filled in place.
                            mTagMaintainerAdapter.notifyDataChanged();

                            // The same bean object goes into both lists, so changing it would
                            // change both groups.
                            mReceiverList.add(bean);
                            mReceiverList.addAll(items);
                            mTagReceiverAdapter.notifyDataChanged();
                        }
                    }
                } catch (Exception e) {
                    // Failures are only logged; the dialog stays usable with empty user groups.
                    e.printStackTrace();
                }
            }

            // onError is empty, so a network failure also leaves the user groups empty.
            @Override
            public void onError(Call call, Exception e, int id) {

            }
        }, params, "/api/v4/user/searchConditionUserList", "normal");
    }

    /**
     * Looks up every view the dialog uses and then attaches listeners; it must run before
     * initAdapter, which uses the flow layouts.
     */
    private void initView(View view) {
        mIvClose = view.findViewById(R.id.iv_close);

        mRgDate = view.findViewById(R.id.rg_date);
        mRgTimeArea = view.findViewById(R.id.rg_time);
        mRbStartTime = view.findViewById(R.id.rb_start_time);
        mRbEndTime = view.findViewById(R.id.rb_end_time);

        mTvMaintainStatus = view.findViewById(R.id.tv_maintain_status);
        mFlowMaintainStatus = view.findViewById(R.id.tag_maintain_status);
        mTvGatheringStatus = view.findViewById(R.id.tv_gathering_status);
        mFlowGatheringStatus = view.findViewById(R.id.tag_gathering_status);
        mTvMaintainer = view.findViewById(R.id.tv_maintainer);
        mFlowMaintainer = view.findViewById(R.id.tag_maintainer);
        mTvReceiver = view.findViewById(R.id.tv_receiver);
        mFlowReceiver = view.findViewById(R.id.tag_receiver);

        mTvReset = view.findViewById(R.id.tv_reset_time);
        mTvConfirm = view.findViewById(R.id.tv_confirm);

        initListener();
    }

    /**
     * The dialog itself handles clicks on the headers, close, reset and confirm, and date-shortcut
     * changes on mRgDate; the two custom-time buttons get their own listeners.
     */
    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvMaintainStatus.setOnClickListener(this);
        mTvGatheringStatus.setOnClickListener(this);
        mTvMaintainer.setOnClickListener(this);
        mTvReceiver.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mRgDate.setOnCheckedChangeListener(this);

        // Only the change to checked acts: it clears any date shortcut, sets dateType to 0 and
        // opens the picker for the start time.
        mRbStartTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // clearCheck on mRgDate reaches this dialog's onCheckedChanged with -1, which
                    // sets dateType to null; assigning 0 afterwards is what leaves it at 0, so
                    // this order matters.
                    mRgDate.clearCheck();
                    // Also stored in the field; the picker callback uses its own copy, passed as
                    // the parameter.
                    timeType = "start";
                    dateType = 0;
                    selectTimeDialog(timeType);
                }
            }
        });

        // Same sequence as the start button, but for the end time.
        mRbEndTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mRgDate.clearCheck();
                    timeType = "end";
                    dateType = 0;
                    selectTimeDialog(timeType);
                }
            }
        });
    }

    /**
     * Builds four single-choice tag groups. In each, onSelected writes the picked value into the
     * matching filter field, unSelected restores that field's default, and setSelected reports
     * position 0 as initially chosen.
     */
    private void initAdapter() {
        // These status codes reach the listener unchanged: 1, 0 and -1 for the three repair
        // states, null for all.
        mStatusList.add(new MaintainOrderStatusBean("全部", null));
        mStatusList.add(new MaintainOrderStatusBean("已检修", 1));
        mStatusList.add(new MaintainOrderStatusBean("待检修", 0));
        mStatusList.add(new MaintainOrderStatusBean("作废", -1));

        // At most one tag can be selected, so each field holds a single value, not a set.
        mFlowMaintainStatus.setMaxSelectCount(1);
        mTagMaintainStatusAdapter = new TagAdapter<MaintainOrderStatusBean>(mStatusList) {

            @Override
            public View getView(FlowLayout parent, int position, MaintainOrderStatusBean bean) {
                // attachToRoot is false, so the parent only supplies layout params for the
                // returned view.
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_order_fliter_common_layout, mFlowMaintainStatus, false);
                tv.setText(bean.getStatusDesc());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                ((TextView) view).setSelected(true);
                // Reads the status from the bean at the tapped position, so the order of
                // mStatusList must match the tag order.
                maintainStatus = mStatusList.get(position).getStatus();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                ((TextView) view).setSelected(false);
                // Deselecting any tag clears the filter, the same result as choosing "全部".
                maintainStatus = null;
            }

            @Override
            public boolean setSelected(int position, MaintainOrderStatusBean t) {
                // Position 0, the "全部" entry, is the only one reported as preselected, and it is
                // also marked through setSelectView.
                if (position == 0) {
                    mFlowMaintainStatus.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mFlowMaintainStatus.setAdapter(mTagMaintainStatusAdapter);

        // Collection-status codes 4, 1, 2, 3 and 0 belong to the listed labels, and null means
        // all; they reach the listener unchanged.
        mGatheringStatusList.add(new MaintainOrderStatusBean("全部", null));
        mGatheringStatusList.add(new MaintainOrderStatusBean("待收款", 4));
        mGatheringStatusList.add(new MaintainOrderStatusBean("挂账中", 1));
        mGatheringStatusList.add(new MaintainOrderStatusBean("已收款", 2));
        mGatheringStatusList.add(new MaintainOrderStatusBean("无需收款", 3));
        // The dash label maps to status 0, which differs from null, the no-filter value.
        mGatheringStatusList.add(new MaintainOrderStatusBean("—", 0));

        mFlowGatheringStatus.setMaxSelectCount(1);
        mTagGatheringStatusAdapter = new TagAdapter<MaintainOrderStatusBean>(mGatheringStatusList) {

            @Override
            public View getView(FlowLayout parent, int position, MaintainOrderStatusBean bean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_order_fliter_common_layout, mFlowGatheringStatus, false);
                tv.setText(bean.getStatusDesc());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                ((TextView) view).setSelected(true);
                gatheringStatus = mGatheringStatusList.get(position).getStatus();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                ((TextView) view).setSelected(false);
                gatheringStatus = null;
            }

            @Override
            public boolean setSelected(int position, MaintainOrderStatusBean t) {
                if (position == 0) {
                    mFlowGatheringStatus.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mFlowGatheringStatus.setAdapter(mTagGatheringStatusAdapter);

        // 维修人员
        mFlowMaintainer.setMaxSelectCount(1);
        // Built on the still-empty mMaintainerList; tags appear once getMaintainerList fills it.
        mTagMaintainerAdapter = new TagAdapter<MobileCashSalerBean>(mMaintainerList) {

            @Override
            public View getView(FlowLayout parent, int position, MobileCashSalerBean bean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_order_fliter_common_layout, mFlowMaintainer, false);
                tv.setText(bean.getRealName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                ((TextView) view).setSelected(true);
                // Example: with "全部" at index 0, tapping index 2 yields the user id of the second
                // server item.
                maintainerId = mMaintainerList.get(position).getUserId();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                ((TextView) view).setSelected(false);
                // 0 equals the "全部" bean's id, so deselecting and choosing all give the same
                // filter.
                maintainerId = 0;
            }

            @Override
            public boolean setSelected(int position, MobileCashSalerBean t) {
                if (position == 0) {
                    mFlowMaintainer.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mFlowMaintainer.setAdapter(mTagMaintainerAdapter);

        // 接收人
        mFlowReceiver.setMaxSelectCount(1);
        // Mirrors the maintainer group but writes receiverId.
        mTagReceiverAdapter = new TagAdapter<MobileCashSalerBean>(mReceiverList) {

            @Override
            public View getView(FlowLayout parent, int position, MobileCashSalerBean bean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_order_fliter_common_layout, mFlowReceiver, false);
                tv.setText(bean.getRealName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                ((TextView) view).setSelected(true);
                receiverId = mReceiverList.get(position).getUserId();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                ((TextView) view).setSelected(false);
                receiverId = 0;
            }

            @Override
            public boolean setSelected(int position, MobileCashSalerBean t) {
                if (position == 0) {
                    mFlowReceiver.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mFlowReceiver.setAdapter(mTagReceiverAdapter);

    }

    /**
     * 选择开始或结束时间弹框
     */
    private void selectTimeDialog(final String timeType) {
        // Opens a separate picker for the given side; its result arrives in the callback below.
        MobileCashTimeSelectDialog endTimeDialog = new MobileCashTimeSelectDialog(getContext(), timeType);

        endTimeDialog.setCancelable(true);
        endTimeDialog.setCanceledOnTouchOutside(true);

        endTimeDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object type) {
                // A null result leaves the previous button text and stored time unchanged.
                if (type != null) {
                    // The result is cast to String; the same string is shown on the button and
                    // later parsed on confirm with the yyyy-MM-dd HH:mm:ss pattern.
                    String time = (String) type;
                    // Uses the final parameter, not the field, so the callback stays bound to the
                    // side that opened it.
                    if (timeType.equals("start")) {
                        mRbStartTime.setText(time);
                        mStrStartTime = time;
                    } else if (timeType.equals("end")) {
                        mRbEndTime.setText(time);
                        mStrEndTime = time;
                    }
                }
            }
        });
        endTimeDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anchors the window at the bottom, then stretches it to the display width in pixels while
        // the height keeps the theme's value.
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_maintain_status:
                // When expanded, the tags are hidden and a right arrow shown; when collapsed, the
                // reverse with a down arrow. The flag flips last, so the ternaries read the old
                // state.
                mFlowMaintainStatus.setVisibility(isStatusExpand ? View.GONE : View.VISIBLE);
                mTvMaintainStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, isStatusExpand ? mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_right_bold) :
                        mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_down), null);
                isStatusExpand = !isStatusExpand;
                break;
            case R.id.tv_gathering_status:
                mFlowGatheringStatus.setVisibility(isGatheringStatusExpand ? View.GONE : View.VISIBLE);
                mTvGatheringStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, isGatheringStatusExpand ? mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_right_bold) :
                        mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_down), null);
                isGatheringStatusExpand = !isGatheringStatusExpand;
                break;
            case R.id.tv_maintainer:
                mFlowMaintainer.setVisibility(isMaintainerExpand ? View.GONE : View.VISIBLE);
                mTvMaintainer.setCompoundDrawablesWithIntrinsicBounds(null, null, isMaintainerExpand ? mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_right_bold) :
                        mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_down), null);
                isMaintainerExpand = !isMaintainerExpand;
                break;
            case R.id.tv_receiver:
                mFlowReceiver.setVisibility(isReceiverExpand ? View.GONE : View.VISIBLE);
                mTvReceiver.setCompoundDrawablesWithIntrinsicBounds(null, null, isReceiverExpand ? mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_right_bold) :
                        mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_down), null);
                isReceiverExpand = !isReceiverExpand;
                break;
            // Reset returns the date shortcut, the custom range and all four tag choices to their
            // no-filter defaults but keeps the dialog open.
            case R.id.tv_reset_time:
                // 清除所有选择的日期
                mRgDate.clearCheck();
                // The mRgDate clearCheck above reaches onCheckedChanged with -1 and sets dateType
                // to null; the assignment of 0 below overrides that.
                mRgTimeArea.clearCheck();
                mRbStartTime.setText("");
                mRbEndTime.setText("");

                dateType = 0;
                mStrStartTime = "";
                mStrEndTime = "";

                maintainStatus = null;
                gatheringStatus = null;
                maintainerId = 0;
                receiverId = 0;
                // Fields are cleared first and adapters notified last, so the tag groups refresh
                // against the already-reset values.
                mTagMaintainStatusAdapter.notifyDataChanged();
                mTagGatheringStatusAdapter.notifyDataChanged();
                mTagMaintainerAdapter.notifyDataChanged();
                mTagReceiverAdapter.notifyDataChanged();
                break;
            case R.id.tv_confirm:
                // The pattern must match the strings the time picker returns; Locale.CHINA fixes
                // how the fields are read.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                // The range is checked only when both ends are set, so a one-sided range passes.
                // If start parses later than end, a toast is shown and the dialog stays open
                // without calling the listener.
                if (!TextUtils.isEmpty(mStrStartTime) && !TextUtils.isEmpty(mStrEndTime)) {
                    try {
                        long startTime = df.parse(mStrStartTime).getTime();
                        long endTime = df.parse(mStrEndTime).getTime();
                        if (startTime > endTime) {
                            UIUtil.showToast("开始时间不能大于结束时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Unset times are passed as empty strings, and dateType is unboxed to int for this
                // call.
                mListener.onSelect(mStrStartTime, mStrEndTime, dateType, maintainStatus, gatheringStatus, maintainerId, receiverId);
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Registers the listener used by confirm; calling it again replaces the previous one.
     */
    public void onSelectClick(onConfirmClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the final filter values; the Integer parameters use null or 0 for "all", as set up
     * on the fields.
     */
    public interface onConfirmClickListener {
        void onSelect(String strStartTime, String strEndTime, int dateType, Integer maintainStatus, Integer gatheringStatus, Integer maintainerId, Integer receiverId);
    }

    /**
     * Only mRgDate registers this listener, and the check keeps any other group from changing
     * dateType.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (radioGroup == mRgDate) {
            // 清除时间区间
            mRgTimeArea.clearCheck();
            // -1 comes from clearCheck; in that case the custom strings are kept, because the
            // custom-time handlers call clearCheck themselves.
            if (checkedId != -1) {
                mRbStartTime.setText("");
                mRbEndTime.setText("");
                mStrStartTime = "";
                mStrEndTime = "";
            }
            // Example: choosing this month sets dateType to 4; clearing sets null until a
            // custom-time handler or reset sets 0.
            switch (checkedId) {
                case R.id.rb_today:
                    dateType = 2;
                    break;
                case R.id.rb_yestoday:
                    dateType = 1;
                    break;
                case R.id.rb_this_month:
                    dateType = 4;
                    break;
                case R.id.rb_last_month:
                    dateType = 3;
                    break;
                default:
                    dateType = null;
                    break;
            }
        }
    }
}
