/*
 * Builds a bottom-sheet filter for stock-in/stock-out orders: a date range (preset period or
 * custom start/end times), a return-status choice and single-choice creator and operator lists.
 * The two constructors build the views and the three tag adapters first, then request the staff
 * list, whose response fills the creator and operator lists and refreshes their adapters.
 * Selection state lives in fields that the adapter callbacks, radio listeners and time picker all
 * write. Confirm checks that start is not after end, passes every field to the listener registered
 * through onTimeSelectClick, and dismisses.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
 * 出入库筛选
 */
public class ExitStockOrderFliterDialog extends Dialog implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {
    private Context mContext;
    private ImageView mIvClose;
    private RadioGroup mRgDate,mRgTimeArea;
    private RadioButton mRbStartTime,mRbEndTime;
    private TextView mTvOrderStatus,mTvCreator,mTvOperator,mTvReset,mTvConfirm;
    private TagFlowLayout mFlowOrderStatus,mFlowCreator,mFlowOperator;
    /**
     * Fixed status choices built in initAdapter. Each status string is a number, parsed to an int
     * when its tag is selected.
     */
    private List<MobileCashOrderStatusBean> mStatusList = new ArrayList<>();
    /**
     * Index that the status adapter reports as preselected. Only reset writes it, and always to 0,
     * so the first tag ("全部") is the default.
     */
    private int mIntPosition = 0; // 记录当前位置的状态
    private boolean isStatusExpand = true; // 是否展开出入库单状态
    private List<MobileCashSalerBean> mCreatorList = new ArrayList<>();
    /**
     * Preselected index for the creator tags, handled the same way as mIntPosition and also only
     * set to 0.
     */
    private int mIntCreatorPos = 0;
    private boolean isCreatorExpand = true; // 是否展开创建人
    private List<MobileCashSalerBean> mOperatorList = new ArrayList<>();
    private int mIntOperatorPos = 0;
    private boolean isOperatorExpand = true; //是否展开操作人
    /**
     * 0 means no preset period. Values 1 to 4 are yesterday, today, last month and this month, set
     * in onCheckedChanged.
     */
    private int dateType = 0; // 日期选择
    /**
     * Which end of the custom range the next picker result fills: "start" or "end".
     */
    private String timeType = "start";
    public interface onTimeClickListener{
        void onSelect(String strStartTime,String strEndTime,int dateType,int status,int creatorId,int operatorId);
    }
    private onTimeClickListener mListener;
    private TagAdapter mTagStatusAdapter,mTagCreatorAdapter,mTagOperatorAdapter;
    /**
     * Custom range strings from the time picker, in "yyyy-MM-dd HH:mm:ss" as parsed on confirm.
     * Empty means not chosen.
     */
    private String mStrStartTime = "",mStrEndTime="";
    /**
     * 0 means no filter. Unselecting a tag, or choosing "全部", gives 0.
     */
    private int mIntOrderStatus = 0,mCreatorId=0,mOperatorId=0;

    /**
     * Builds the views and adapters before setContentView. The public constructor chains here, so
     * the adapters already exist when the staff-list response arrives.
     */
    private ExitStockOrderFliterDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.dialog_exit_stock_order_fliter_layout,null);
        initView(view);
        initAdapter();
        super.setContentView(view);
    }
    public ExitStockOrderFliterDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
        // Runs after mContext is set. The response adds to mCreatorList and mOperatorList and
        // refreshes adapters that initAdapter has already made.
        getSalersList(); // 获取店员列表
    }
    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mRgDate = (RadioGroup) view.findViewById(R.id.rg_date);
        mRgTimeArea = (RadioGroup) view.findViewById(R.id.rg_time);
        mRbStartTime = (RadioButton) view.findViewById(R.id.rb_start_time);
        mRbEndTime = (RadioButton) view.findViewById(R.id.rb_end_time);
        mTvOrderStatus = (TextView) view.findViewById(R.id.tv_order_status);
        mFlowOrderStatus = (TagFlowLayout) view.findViewById(R.id.tag_flow_order_status);
        mTvCreator = (TextView) view.findViewById(R.id.tv_creator);
        mFlowCreator = (TagFlowLayout) view.findViewById(R.id.tag_flow_creator);
        mTvOperator = (TextView) view.findViewById(R.id.tv_operator);
        mFlowOperator = (TagFlowLayout) view.findViewById(R.id.tag_flow_operator);
        mTvReset = (TextView) view.findViewById(R.id.tv_reset_time);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        mIvClose.setOnClickListener(this);
        mTvOrderStatus.setOnClickListener(this);
        mTvCreator.setOnClickListener(this);
        mTvOperator.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mRgDate.setOnCheckedChangeListener(this);
        // Picking a custom time clears any preset period and sets dateType back to 0, so the two
        // kinds of date filter never apply together.
        mRbStartTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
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
                if(isChecked){
                    mRgDate.clearCheck();
                    timeType = "end";
                    dateType = 0;
                    selectTimeDialog(timeType);
                }
            }
        });
    }
    /**
     * Sets up three single-choice tag flows (setMaxSelectCount(1)). In each, onSelected and
     * unSelected keep the matching filter field in step with the tag, and setSelected marks the
     * tag at the stored index as preselected.
     */
    private void initAdapter() {
        // 出入库单类型筛选设置
        mStatusList.add(new MobileCashOrderStatusBean("0","全部"));
        mStatusList.add(new MobileCashOrderStatusBean("1","有退货"));
        mStatusList.add(new MobileCashOrderStatusBean("2","无退货"));
        mFlowOrderStatus.setMaxSelectCount(1);
        mTagStatusAdapter = new TagAdapter<MobileCashOrderStatusBean>(mStatusList) {
            @Override
            public View getView(FlowLayout parent, int position, MobileCashOrderStatusBean orderStatusBean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_order_fliter_common_layout,
                        mFlowOrderStatus,false);
                tv.setText(orderStatusBean.getText());
                return tv;
            }
            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                tv.setSelected(true);
                // Example: tapping "有退货" stores status string "1", parsed to 1.
                mIntOrderStatus = Integer.parseInt(mStatusList.get(position).getStatus());
            }
            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                tv.setSelected(false);
                mIntOrderStatus = 0;
            }
            @Override
            public boolean setSelected(int position, MobileCashOrderStatusBean orderStatusBean) {
                if (mIntPosition == position) {
                    mFlowOrderStatus.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mFlowOrderStatus.setAdapter(mTagStatusAdapter);

        // 创建人
        mFlowCreator.setMaxSelectCount(1);
        mTagCreatorAdapter = new TagAdapter<MobileCashSalerBean>(mCreatorList) {
            @Override
            public View getView(FlowLayout parent, int position, MobileCashSalerBean creatorBean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_order_fliter_common_layout,
                        mFlowCreator,false);
                tv.setText(creatorBean.getRealName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                tv.setSelected(true);
                // Stores the staff member's user id. The prepended "全部" entry carries id 0, which
                // means no creator filter.
                mCreatorId = mCreatorList.get(position).getUserId();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                tv.setSelected(false);
                mCreatorId = 0;
            }
            @Override
            public boolean setSelected(int position, MobileCashSalerBean creatorBean) {
                if (mIntCreatorPos == position) {
                    mFlowCreator.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mFlowCreator.setAdapter(mTagCreatorAdapter);

        // 操作人
        mFlowOperator.setMaxSelectCount(1);
        mTagOperatorAdapter = new TagAdapter<MobileCashSalerBean>(mOperatorList) {
            @Override
            public View getView(FlowLayout parent, int position, MobileCashSalerBean operatorBean) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.item_mobile_cash_order_fliter_common_layout,
                        mFlowOperator,false);
                tv.setText(operatorBean.getRealName());
                return tv;
            }

            @Override
            public void onSelected(int position, View view) {
                super.onSelected(position, view);
                TextView tv = (TextView) view;
                tv.setSelected(true);
                mOperatorId = mOperatorList.get(position).getUserId();
            }

            @Override
            public void unSelected(int position, View view) {
                super.unSelected(position, view);
                TextView tv = (TextView) view;
                tv.setSelected(false);
                mOperatorId = 0;
            }

            @Override
            public boolean setSelected(int position, MobileCashSalerBean operatorBean) {
                if (mIntOperatorPos == position) {
                    mFlowOperator.setSelectView(position);
                    return true;
                } else {
                    return false;
                }
            }
        };
        mFlowOperator.setAdapter(mTagOperatorAdapter);
    }
    /**
     * Docks the window at the bottom and stretches it to the full display width.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        android.view.Display d = getWindow().getWindowManager().getDefaultDisplay(); //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕宽度

        getWindow().setAttributes(p);
    }
    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_close:
                dismiss();
                break;
            // The expand flag holds the state before the click. When expanded, the tags are hidden
            // and the arrow turns right; when collapsed, they are shown and the arrow points down.
            // The flag then flips.
            case R.id.tv_order_status: // 出入库单状态点击
                mFlowOrderStatus.setVisibility(isStatusExpand?View.GONE:View.VISIBLE);
                mTvOrderStatus.setCompoundDrawablesWithIntrinsicBounds(null,null,isStatusExpand?mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_right_bold):mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_down),null);
                isStatusExpand = !isStatusExpand;
                break;
            case R.id.tv_creator: // 创建人点击
                mFlowCreator.setVisibility(isCreatorExpand?View.GONE:View.VISIBLE);
                mTvCreator.setCompoundDrawablesWithIntrinsicBounds(null,null,isCreatorExpand?mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_right_bold):mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_down),null);
                isCreatorExpand = !isCreatorExpand;
                break;
            case R.id.tv_operator: // 操作人点击
                mFlowOperator.setVisibility(isOperatorExpand?View.GONE:View.VISIBLE);
                mTvOperator.setCompoundDrawablesWithIntrinsicBounds(null,null,isOperatorExpand?mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_right_bold):mContext.getResources().getDrawable(R.mipmap.ic_grey_arrow_down),null);
                isOperatorExpand = !isOperatorExpand;
                break;
            case R.id.tv_confirm: // 确定按钮点击
                // If both times are set, they are compared as parsed instants. If start is later,
                // a toast is shown and the dialog stays open. If either string fails to parse, the
                // exception is only logged and the selection still goes through.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                if(!TextUtils.isEmpty(mStrStartTime) && !TextUtils.isEmpty(mStrEndTime)) {
                    try {
                        if (format.parse(mStrStartTime).getTime() > format.parse(mStrEndTime).getTime()) {
                            UIUtil.showToast("开始时间不能大于结束时间");
                            return;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // Delivers every filter field, including dateType, so the receiver can tell a
                // preset period from a custom range by dateType being 0.
                mListener.onSelect(mStrStartTime,mStrEndTime,dateType,mIntOrderStatus,mCreatorId,mOperatorId);
                dismiss();
                break;
            // Clears both date groups, the custom times and the three stored indices, then
            // refreshes the adapters so each flow rebuilds with index 0 ("全部") as its preselected
            // tag.
            case R.id.tv_reset_time: // 重置按钮点击
                mRgDate.clearCheck();
                dateType = 0;
                mRgTimeArea.clearCheck();
                mRbStartTime.setText("");
                mRbEndTime.setText("");
                mStrStartTime = "";
                mStrEndTime = "";
                mIntPosition = 0;
                mIntCreatorPos = 0;
                mIntOperatorPos = 0;
                mTagStatusAdapter.notifyDataChanged();
                mTagCreatorAdapter.notifyDataChanged();
                mTagOperatorAdapter.notifyDataChanged();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the preset-period group is handled here. Checking a preset clears the custom
        // start/end radios.
        if(group == mRgDate){
            mRgTimeArea.clearCheck();
            // RadioGroup.clearCheck reports -1 to this listener, for example when a custom time
            // button clears this group. Skipping the reset in that case keeps the custom times the
            // user is entering.
            if (checkedId != -1) {
                mRbStartTime.setText("");
                mRbEndTime.setText("");
                mStrStartTime = "";
                mStrEndTime = "";
            }
            switch (checkedId){
                case R.id.rb_yestoday: // 昨天
                    dateType = 1;
                    break;
                case R.id.rb_today: //今天
                    dateType = 2;
                    break;
                case R.id.rb_last_month: // 上个月
                    dateType = 3;
                    break;
                case R.id.rb_this_month: // 本月
                    dateType = 4;
                    break;
                default:
                    dateType = 0;
                    break;
            }
        }
    }

    // 选择时间弹框
    private void selectTimeDialog(final String timeType) {
        final MobileCashTimeSelectDialog dialog = new MobileCashTimeSelectDialog(getContext(), timeType);
        dialog.setCancelable(true);//可以点返回取消
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object object) {
                if(object != null){
                    String strTime = (String) object;
                    if(timeType.equals("start")){ // 开始时间
                        mRbStartTime.setText(strTime);
                        mStrStartTime = strTime;
                    }else if(timeType.equals("end")){ // 结束时间
                        mRbEndTime.setText(strTime);
                        mStrEndTime =  strTime;
                    }
                }
            }
        });
        dialog.show();
    }

    /**
     * 获取店员列表
     */
    private void getSalersList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("userType", "SHOP");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int requestCode) {

            }

            @Override
            public void onResponse(String response, int requestCode) {
                try {
                    JSONObject job = new JSONObject(response);
                    boolean success = job.getBoolean("success");
                    Gson gson = new Gson();
                    if (success) {
                        List<MobileCashSalerBean> itemsList = gson.fromJson(job.getString("items"), new TypeToken<List<MobileCashSalerBean>>() {}.getType());
                        if(itemsList != null && itemsList.size()>0){
                            // One "全部" entry with id 0 is placed first in both lists, as the same
                            // object, so index 0 means no staff filter for the creator and the
                            // operator.
                            MobileCashSalerBean salerBean = new MobileCashSalerBean();
                            salerBean.setRealName("全部");
                            salerBean.setUserId(0);
                            mCreatorList.add(salerBean);
                            mCreatorList.addAll(itemsList);
                            mTagCreatorAdapter.notifyDataChanged();
                            mOperatorList.add(salerBean);
                            mOperatorList.addAll(itemsList);
                            mTagOperatorAdapter.notifyDataChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, map, "/api/v4/user/searchConditionUserList", "normal");

    }

    /**
     * Sets the listener that confirm calls, so it must be set before the user can press confirm.
     */
    public void onTimeSelectClick(onTimeClickListener listener){
        mListener = listener;
    }
}
