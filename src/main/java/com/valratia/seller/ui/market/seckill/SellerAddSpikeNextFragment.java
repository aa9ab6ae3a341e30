/*
 * Second step of creating or editing a flash-sale campaign. It takes a partly filled request bean
 * from the fragment arguments and collects the remaining fields from the seller: start and end
 * dates from a date dialog, one or more of five fixed daily time slots, a per-person purchase
 * limit and a shipping choice. On confirm it validates these fields, writes them into the bean,
 * serializes the bean with Gson and posts it to the spike edit endpoint. The form fields, the
 * dialog callback, the validation and the request all share state through the fragment's fields.
 * On a successful response the seller sees a dialog that can only be dismissed by its button,
 * which reopens the spike list page and finishes the host activity.
 */
package com.valratia.seller.ui.market.seckill;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.GsonBuilder;
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.DateSelectDialog;
import com.valratia.dialog.SingleCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.bean.SelleSpikeSkuDtoBean;
import com.valratia.seller.bean.SellerCreateSpikeRequestBean;
import com.valratia.seller.bean.SellerSpikeDetailBean;
import com.valratia.seller.bean.SpikeTimesBean;
import com.valratia.seller.bean.TimeSelectBean;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.MutilRadioGroup;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * @Description: 创建秒杀
 */
public class SellerAddSpikeNextFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private RecyclerView mRvTimes;
    private EditText mEtLimitNum;
    private MutilRadioGroup mRgExpress;
    private RadioButton mRbHasExpress;
    private RadioButton mRbNoExpress;
    private TextView mTvConfirm;
    /**
     * Scratch yyyy-MM-dd string that both branches of the date callback overwrite.
     */
    private String mStrDate;
    /**
     * Zero-padded month and day parts, also reused by both date branches.
     */
    private String months;
    private String days;
    private List<SpikeTimesBean> mListTimes;
    /**
     * Fixed slot labels; the label at index i is sent as slot code i + 1, so codes run from 1 to
     * 5.
     */
    private String[] mStrSpikeTimesContent = {"08:00（持续时间08:00-11:59:59）",
            "12:00（持续时间12:00-17:59:59）",
            "18:00（持续时间18:00-19:59:59）",
            "20:00（持续时间20:00-21:59:59）",
            "22:00（持续时间22:00-23:59:59）"};
    private TimesAdapter mTimesAdapter;
    /**
     * Bean read from the arguments; its SKU list caps the purchase limit, and this same object is
     * filled in and sent.
     */
    private SellerCreateSpikeRequestBean mSellerCreateSpikeRequestBean;
    /**
     * Timestamps that prepareForApply converts from the date strings; requestCreateSpike then
     * copies them into the request.
     */
    private long mLongStartTime;
    private long mLongEndTime;
    private int mIntLimitNum;
    /**
     * Stays null until the radio group or the detail bean sets it; prepareForApply rejects null.
     */
    private Integer mIntMailingType;
    /**
     * Start and end as date-time strings; the start ends in 00:00:00 and the end in 23:59:59 when
     * picked in the dialog.
     */
    private String mStrStartTime;
    private String mStrEndTime;
    /**
     * Initial value handed to the date dialog; it is pointed at the start or end bean just before
     * the dialog opens.
     */
    private TimeSelectBean mTimeSelectBean;
    private TimeSelectBean mTimeSelectStartBean;
    private TimeSelectBean mTimeSelectEndBean;
    private SellerSpikeDetailBean mSellerSpikeDetailBean;
    /**
     * A value of 2 means edit: it sets the edit title and sends the id with state "edit". A value
     * of 3 fills the form from the detail bean but still saves as "add".
     */
    private Integer spikeOperate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root layout params from the XML are not applied.
        return inflater.inflate(R.layout.seller_fragment_add_spike_next, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hide/show does not recreate the view, so the white status bar with dark icons is set
            // again whenever the fragment becomes visible.
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Arguments must be read first because initData depends on spikeOperate and the detail
        // bean; views must be bound before initData writes to them.
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Later validation and the request read this bean, so the arguments need to carry it
            // under AppConstants.KEY.
            this.mSellerCreateSpikeRequestBean = (SellerCreateSpikeRequestBean) (bundle.getSerializable(AppConstants.KEY));
            if (bundle.containsKey("SellerSpikeDetailBean")) {
                this.mSellerSpikeDetailBean = (SellerSpikeDetailBean) (bundle.getSerializable("SellerSpikeDetailBean"));
            }
            if (bundle.containsKey("spikeOperate")) {
                this.spikeOperate = bundle.getInt("spikeOperate");
            }
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvTitle = view.findViewById(R.id.tv_title);
        mTvStartTime = view.findViewById(R.id.tv_start_time);
        mTvEndTime = view.findViewById(R.id.tv_end_time);
        mRvTimes = view.findViewById(R.id.rv_times);
        // Vertical list with an 8dp white divider between the slot rows.
        mRvTimes.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mRvTimes.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 8.0f), Color.parseColor("#FFFFFF")));
        mEtLimitNum = view.findViewById(R.id.et_limit_num);
        mRgExpress = view.findViewById(R.id.rg_express);
        mRbHasExpress = view.findViewById(R.id.rb_has_express);
        mRbNoExpress = view.findViewById(R.id.rb_no_express);
        mTvConfirm = view.findViewById(R.id.tv_confirm);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        // The has-express button maps to 1; any other checked id maps to 0.
        mRgExpress.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                if (checkedId == mRbHasExpress.getId()) {
                    mIntMailingType = 1;
                } else {
                    mIntMailingType = 0;
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_start_time:
                // Opens the dialog on the previously picked start date, or on the dialog's own
                // default when nothing has been picked.
                mTimeSelectBean = mTimeSelectStartBean;
                showDateDialog(true);
                break;
            case R.id.tv_end_time:
                mTimeSelectBean = mTimeSelectEndBean;
                showDateDialog(false);
                break;
            case R.id.tv_confirm:
                requestCreateSpike();
                break;
        }
    }


    /**
     * Builds the five slot beans with codes 1 to 5. When editing or copying, it pre-selects slots
     * and fills the dates, limit and shipping from the detail bean.
     */
    private void initData() {
        //初始化秒杀时间段列表
        mListTimes = new ArrayList<>();
        for (int i = 0; i < mStrSpikeTimesContent.length; i++) {
            SpikeTimesBean spikeTimesBean = new SpikeTimesBean();
            spikeTimesBean.setContent(mStrSpikeTimesContent[i]);
            spikeTimesBean.setSpikeTimes(i + 1);
            mListTimes.add(spikeTimesBean);
        }

        //设置时间段、起始结束时间、是否包邮初始选中状态
        if (spikeOperate != null) {
            if (spikeOperate == 2) {
                mTvTitle.setText("编辑秒杀活动");
            }
            if (spikeOperate == 2 || spikeOperate == 3) {
                // Fills both the string form used by validation and the TimeSelectBean form used
                // as the dialog's initial value. Only the start bean is null-checked before both
                // labels are set.
                mStrStartTime = MyTimeZoneUtil.getTimestampToData(mSellerSpikeDetailBean.getStartTime());
                mStrEndTime = MyTimeZoneUtil.getTimestampToData(mSellerSpikeDetailBean.getEndTime());
                mTimeSelectStartBean = MyTimeZoneUtil.getTimestampToDate(mSellerSpikeDetailBean.getStartTime());
                mTimeSelectEndBean = MyTimeZoneUtil.getTimestampToDate(mSellerSpikeDetailBean.getEndTime());
                if (mTimeSelectStartBean != null) {
                    mTvStartTime.setText(CommonMethod.getDateShow(mTimeSelectStartBean));
                    mTvEndTime.setText(CommonMethod.getDateShow(mTimeSelectEndBean));
                }
                for (int i = 0; i < mListTimes.size(); i++) {
                    // A slot is marked chosen when the detail's spike times contain its code; for
                    // example, codes "2" and "4" select the 12:00 and 20:00 slots.
                    if (mSellerSpikeDetailBean.getSpikeTimes().contains((i + 1) + "")) {
                        mListTimes.get(i).setChoose(true);
                    }
                }
                mEtLimitNum.setText(mSellerSpikeDetailBean.getLimitNum() + "");
                //1 包邮    0不包邮
                mIntMailingType = mSellerSpikeDetailBean.getMailingType();
                // Any value other than 1 checks the no-shipping button.
                if (mIntMailingType.equals(1)) {
                    mRbHasExpress.setChecked(true);
                } else {
                    mRbNoExpress.setChecked(true);
                }
            }
        }

        // The adapter wraps this same list, so toggles in the rows change mListTimes directly.
        mTimesAdapter = new TimesAdapter(getMyActivity(), mListTimes);
        mRvTimes.setAdapter(mTimesAdapter);
    }

    /**
     * The dialog is shown preset to mTimeSelectBean, and the callback fires later on selection.
     * The flag decides whether the result becomes the start or the end date. Results that are not
     * a TimeSelectBean are ignored.
     */
    private void showDateDialog(final boolean mIsStartTime) {
        DateSelectDialog mSelectDateDialog = new DateSelectDialog(getMyActivity(), mTimeSelectBean);
        mSelectDateDialog.setCancelable(true);
        mSelectDateDialog.setCanceledOnTouchOutside(true);
        mSelectDateDialog.show();
        mSelectDateDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object data) {
                if (data instanceof TimeSelectBean) {
                    mTimeSelectBean = (TimeSelectBean) data;
                    if (mIsStartTime) {
                        mTimeSelectStartBean = mTimeSelectBean;
                        //判断月份是否是10以上
                        months = mTimeSelectStartBean.getMonth() < 10 ? ("0" + mTimeSelectStartBean.getMonth()) : ("" + mTimeSelectStartBean.getMonth());
                        //判断日期是否是10以上
                        days = mTimeSelectStartBean.getDay() < 10 ? ("0" + mTimeSelectStartBean.getDay()) : ("" + mTimeSelectStartBean.getDay());
                        // Padding makes month 3 and day 7 appear as "03" and "07", giving a
                        // fixed-width yyyy-MM-dd string.
                        mStrDate = mTimeSelectStartBean.getYear() + "-" + months + "-" + days;
                        // The start is pinned to midnight, while the label shows only the date.
                        mStrStartTime = mStrDate + " 00:00:00";
                        mTvStartTime.setText(mStrDate);
                    } else {
                        mTimeSelectEndBean = mTimeSelectBean;
                        //判断月份是否是10以上
                        months = mTimeSelectEndBean.getMonth() < 10 ? ("0" + mTimeSelectEndBean.getMonth()) : ("" + mTimeSelectEndBean.getMonth());
                        //判断日期是否是10以上
                        days = mTimeSelectEndBean.getDay() < 10 ? ("0" + mTimeSelectEndBean.getDay()) : ("" + mTimeSelectEndBean.getDay());
                        mStrDate = mTimeSelectEndBean.getYear() + "-" + months + "-" + days;
                        // The end is pinned to 23:59:59 so the whole final day is included.
                        mStrEndTime = mStrDate + " 23:59:59";
                        mTvEndTime.setText(mStrDate);
                    }

                }
            }
        });
    }

    /**
     * Renders each slot row with a selected or unselected icon and background based on the bean's
     * choose flag.
     */
    public class TimesAdapter extends CommonAdapter<SpikeTimesBean> {
        private static final String TAG = "TimesAdapter";


        public TimesAdapter(Context context, List<SpikeTimesBean> listDate) {
            super(context, R.layout.seller_item_seckill_times, listDate);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void convert(ViewHolder holder, SpikeTimesBean spikeTimesBean, int position) {
            holder.setText(R.id.tv_time, "" + spikeTimesBean.getContent());
            if (spikeTimesBean.isChoose()) {
                holder.setImageResource(R.id.iv_choose, R.mipmap.circle_selected);
                holder.setBackgroundRes(R.id.tv_time, R.drawable.border_times_selected);
            } else {
                holder.setImageResource(R.id.iv_choose, R.mipmap.circle_unselect);
                holder.setBackgroundRes(R.id.tv_time, R.drawable.border_times_unselect);
            }
            // The click listener is bound again on every bind, so a recycled holder always toggles
            // the bean it currently shows.
            myViewClick(holder, spikeTimesBean);
        }

        public void myViewClick(ViewHolder holder, final SpikeTimesBean itemBean) {

            holder.setOnClickListener(R.id.fl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemBean.setChoose(!itemBean.isChoose());
                    // Redraws every row, not just the tapped one.
                    notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Returns true when input is invalid, so the caller stops. Checks run in a fixed order, and
     * only the first failure is shown as a toast. On success the parsed timestamps and limit are
     * left in the fields that requestCreateSpike reads.
     */
    private boolean prepareForApply() {
        if (TextUtils.isEmpty(mStrStartTime)) {
            UIUtil.showToast("请选择秒杀活动开始日期");
            return true;
        }
        if (TextUtils.isEmpty(mStrEndTime)) {
            UIUtil.showToast("请选择秒杀活动结束日期");
            return true;
        }
        if (!MyTimeZoneUtil.dateCompare(mStrStartTime, mStrEndTime)) {
            UIUtil.showToast("结束时间必须大于开始时间");
            return true;
        }

        // Conversion happens only after both strings exist and have passed the order check.
        mLongStartTime = MyTimeZoneUtil.getDataToTimestamp(mStrStartTime);
        mLongEndTime = MyTimeZoneUtil.getDataToTimestamp(mStrEndTime);

        boolean isHasSelectTime = false;
        // Needs at least one chosen slot; the loop just sets a flag and does not stop early.
        for (SpikeTimesBean spikeTimesBean : mTimesAdapter.getData()) {
            if (spikeTimesBean.isChoose()) {
                isHasSelectTime = true;
            }
        }
        if (!isHasSelectTime) {
            UIUtil.showToast("秒杀时间段至少选择一个");
            return true;
        }

        String strLimitNum = mEtLimitNum.getText().toString().trim();
        if (TextUtils.isEmpty(strLimitNum)) {
            UIUtil.showToast("请设置每人限购数量");
            return true;
        }
        mIntLimitNum = Integer.valueOf(strLimitNum);

        // Zero passes this check; only negative values are rejected.
        if (mIntLimitNum < 0) {
            UIUtil.showToast("每人限购数量必须≥0");
            return true;
        }

        // 活动商品数量中的最小值
        int mSpikeNum = mSellerCreateSpikeRequestBean.getSpikeSkuDtoList().get(0).getSpikeNum();
        for (SelleSpikeSkuDtoBean selleSpikeSkuDtoBean : mSellerCreateSpikeRequestBean.getSpikeSkuDtoList()) {
            if (selleSpikeSkuDtoBean.getSpikeNum() <= mSpikeNum) {
                mSpikeNum = selleSpikeSkuDtoBean.getSpikeNum();
            }
        }


        if (mIntLimitNum > mSpikeNum) {
            UIUtil.showToast("每人限购数量必须≤活动商品数量中的最小值");
            return true;
        }
        // Shipping is checked last, so the date, slot and limit errors appear before this one.
        if (mIntMailingType == null) {
            UIUtil.showToast("请先设置是否包邮");
            return true;
        }

        return false;
    }

    /**
     * 保存秒杀
     */
    private void requestCreateSpike() {
        // Collects chosen slots in list order, so the codes come out in ascending order.
        if (prepareForApply()) {
            return;
        }
        List<SpikeTimesBean> listChooseDate = new ArrayList<>();
        for (SpikeTimesBean spikeTimesBean : mTimesAdapter.getData()) {
            if (spikeTimesBean.isChoose()) {
                listChooseDate.add(spikeTimesBean);
            }
        }
        mSellerCreateSpikeRequestBean.setStartTime(mLongStartTime);
        mSellerCreateSpikeRequestBean.setEndTime(mLongEndTime);
        mSellerCreateSpikeRequestBean.setSpikeTimes(getSpikeTimesList(listChooseDate));
        mSellerCreateSpikeRequestBean.setLimitNum(mIntLimitNum);
        mSellerCreateSpikeRequestBean.setMailingType(mIntMailingType);

        // Only operate 2 sends the existing id with state "edit"; null and other values send
        // "add".
        if (spikeOperate != null && spikeOperate == 2) {
            mSellerCreateSpikeRequestBean.setId(mSellerSpikeDetailBean.getId());
            mSellerCreateSpikeRequestBean.setState("edit");
        } else {
            mSellerCreateSpikeRequestBean.setState("add");
        }

        showWaitDialog();
        String url = AppConstants.seller_spike_edit;
        // serializeNulls keeps unset fields in the JSON as explicit nulls instead of dropping
        // them.
        String str_json = new GsonBuilder().serializeNulls().create().toJson(mSellerCreateSpikeRequestBean);
        // The wait dialog shown above is hidden in mScSpikeEdit on both the error and the response
        // path.
        HgdApi.getRequestInstance().requestDataWithJson(mScSpikeEdit, str_json, url, "true");
    }


    /**
     * Joins the slot codes with commas; chosen slots 1, 3 and 5 give "1,3,5", and an empty list
     * gives an empty string.
     */
    private String getSpikeTimesList(List<SpikeTimesBean> listChooseDate) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < listChooseDate.size(); i++) {
            String str = "" + listChooseDate.get(i).getSpikeTimes();
            if (i == 0) {
                stringBuilder.append(str);
            } else {
                stringBuilder.append("," + str);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A missing or non-boolean success field throws; the catch block turns that into the generic
     * failure toast. On failure the server message is shown when it is present and non-empty.
     */
    private void parserAddSpike(String result) {

        try {
            JSONObject object = new JSONObject(result);
            boolean success = object.getBoolean("success");
            if (success) {
                // The title depends on the same operate-2 test as the request state.
                showAddSuccessDialog(spikeOperate != null && spikeOperate == 2? "编辑成功" : "创建成功", "活动开始后秒杀商品将在app个人端、小程序展示，可在首页或您自己的店铺首页查看，秒杀商品数量售罄后会自动恢复成普通零售价", "确定");
            } else {
                String message = "";
                if (object.has("message")) {
                    message = object.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(message);
                } else {
                    UIUtil.showToast("创建秒杀活动失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("创建秒杀活动失败");
        }

    }

    /**
     * The dialog cannot be cancelled, so the confirm button is the only way out. Callback code 1
     * opens a new spike list page and then finishes the current activity.
     */
    private void showAddSuccessDialog(final String title, final String sms, final String confirmTitle) {
        SingleCommonDialog mCommonDialog = new SingleCommonDialog(getMyActivity(), title, sms, confirmTitle);
        mCommonDialog.setCancelable(false);
        mCommonDialog.setCanceledOnTouchOutside(false);
        mCommonDialog.show();
        mCommonDialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int i) {
                if (i == 1) {
                    //重新开启一个秒杀列表fragment
                    openPage("seller_time_spike", null, true);
                    getMyActivity().finish();
                }
            }
        });
    }

    /**
     * Both callbacks hide the wait dialog before doing anything else, so it never stays on screen
     * after the request ends.
     */
    private StringCallback mScSpikeEdit = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int code) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String result, int code) {
            hideWaitDialog();
            parserAddSpike(result);
        }
    };

}
