/*
 * Lets a seller fill in a coupon form and send it to the /api/v4/coupon/add endpoint. After the
 * view exists, onActivityCreated finds the views, registers listeners and applies default radio
 * choices, in that order. The four radio groups' listeners store LIMIT or UNLIMIT strings in
 * fields and show or hide the matching input rows, while dialogs supply the recipient account list
 * and the start and end times. On confirm, prepareForGrantCoupon reads and checks the inputs into
 * fields, and requestGrantCoupon turns those fields into form parameters. The response callback
 * shows a toast and, on success, pops back with a refresh bundle.
 */
package com.valratia.seller.ui.market;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerCouponGrantAccountAdapter;
import com.valratia.seller.bean.CouponAccountBean;
import com.valratia.seller.bean.LimitType;
import com.valratia.seller.dialog.CouponAccountDialog;
import com.valratia.seller.dialog.TimeSelectNewDialog;
import com.valratia.utils.MoneyTextWatcher;
import com.valratia.utils.MoneyValueFilter;
import com.valratia.utils.MyTimeZoneUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TDvice;
import com.valratia.view.MutilRadioGroup;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.MultiItemTypeAdapter;
import com.valratia.view.textview.AmountEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class SellerGrantCouponNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "SellerGrantCoupon";

    private ImageView mIvBack;

    private EditText mEtCouponName;
    private AmountEditText mEtCouponMoney;
    private EditText mEtGrantNum;

    private MutilRadioGroup mRgLimitRange;

    private RadioButton mRbNoPoint;
    private RadioButton mRbHasPoint;

    private MutilRadioGroup mRgLimitNum;

    private RadioButton mRbHasLimitNum;
    private RadioButton mRbNoLimitNum;

    private EditText mEtLimitNum;

    private MutilRadioGroup mRgUseConditions;

    private RadioButton mRbHasConditions;
    private RadioButton mRbNoConditions;

    private EditText mEtLimitMoney;

    private MutilRadioGroup mRgUseDate;

    private RadioButton mRbHasDate;
    private RadioButton mRbNoDate;

    private EditText mEtLimitDate;

    private TextView mTvStartTime;
    private TextView mTvEndTime;

    private TextView mTvConfirm;

    //发放用户的电话的
    private TextView mTvPhone;
    private RecyclerView mRvPhone;
    private LinearLayout mLlPhone;

    /**
     * Adapter for the two-column recipient grid; it starts with the initial empty list and is
     * refreshed through updata whenever the account dialog returns a non-empty list.
     */
    private SellerCouponGrantAccountAdapter mSellerCouponGrantAccountAdapter;
    //优惠券名称
    private String mStrCouponName;
    //优惠券金额
    private String mStrCouponMoney;
    //发放范围
    private String mStrLimitRangeType;
    //发放总数
    private String mStrGrantNum;
    //每人限领类型，是否限领数量
    private String mStrLimitType;
    //每人限领数量
    private int mIntLimitNum;
    //优惠券使用条件的类型
    private String mStrApplyType;
    //设置优惠券的限制金额
    private double mDoubleLimitMoney;
    //优惠券有效期类型
    private String mStrLimitDateType;
    //优惠券有效期
    private int mIntContinueDay;
    //优惠券有效期开始时间
    private String mStrStartTime;
    //优惠券有效期结束时间
    private String mStrEndTime;

    /**
     * Rows shown or hidden by the radio listeners: the phone row for targeted sending, the
     * receive-limit and grant-count rows for open sending, and the limit-number and limit-money
     * rows for their own groups.
     */
    private LinearLayout mLlLimitPhone;
    private LinearLayout mLlLimitReceive;
    private LinearLayout mLlLimitNum;
    private LinearLayout mLlLimitMoney;
    private LinearLayout mLlGrantNum;

    //账号数据列表
    private List<CouponAccountBean> mListCouponAccountBean = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the view is built here; its widgets are looked up later in onActivityCreated
        // through getView().
        return inflater.inflate(R.layout.seller_fragment_grant_coupon_new, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Applies a white status bar colour and then the dark setting through StatusBarCompat; it runs
     * on creation and again whenever the fragment is shown after being hidden.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again; hiding it changes nothing here.
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initListener needs the views found by initView, and initData's default
        // checks must come after the group listeners are registered, because those listeners are
        // the only place the type fields are set.
        initView(getView());
        initListener();
        initData();
    }

    private void initView(View mView) {
        mIvBack = mView.findViewById(R.id.iv_back);
        mEtCouponName = mView.findViewById(R.id.et_coupon_name);
        // Typed names are capped at 10 characters, and prepareForGrantCoupon checks the same limit
        // again.
        mEtCouponName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});//设置长度
        mEtCouponMoney = mView.findViewById(R.id.et_coupon_money);
        mLlGrantNum = mView.findViewById(R.id.ll_grant_num);
        mEtGrantNum = mView.findViewById(R.id.et_grant_num);
        mRgLimitRange = mView.findViewById(R.id.rg_limit_range);
        mRbNoPoint = mView.findViewById(R.id.rb_no_appoint);
        mRbHasPoint = mView.findViewById(R.id.rb_has_appoint);
        mLlLimitPhone = mView.findViewById(R.id.ll_limit_phone);
        mTvPhone = mView.findViewById(R.id.tv_phone);
        mLlPhone = mView.findViewById(R.id.ll_phone);
        mRvPhone = mView.findViewById(R.id.rv_phone);
        // Selected recipient accounts are shown two per row.
        mRvPhone.setLayoutManager(new GridLayoutManager(getMyActivity(), 2));//网格布局
        mRvPhone.addItemDecoration(new GridSpacingItemDecoration(2, 0,
                true));
        mLlLimitReceive = mView.findViewById(R.id.ll_limit_receive);
        mRgLimitNum = mView.findViewById(R.id.rg_limit_num);

        mRbHasLimitNum = mView.findViewById(R.id.rb_has_limit);
        mRbNoLimitNum = mView.findViewById(R.id.rb_no_limit);
        mLlLimitNum = mView.findViewById(R.id.ll_limit_num);
        mEtLimitNum = mView.findViewById(R.id.et_limit_num);
        mRgUseConditions = mView.findViewById(R.id.rg_use_conditions);
        mRbHasConditions = mView.findViewById(R.id.rb_has_conditions);
        mRbNoConditions = mView.findViewById(R.id.rb_no_conditions);
        mLlLimitMoney = mView.findViewById(R.id.ll_limit_money);
        mEtLimitMoney = mView.findViewById(R.id.et_limit_money);
        // Only the minimum-spend field gets the money watcher and filter here; the coupon amount
        // field is an AmountEditText and gets neither in this class.
        mEtLimitMoney.addTextChangedListener(new MoneyTextWatcher(mEtLimitMoney));
        mEtLimitMoney.setFilters(new InputFilter[]{new MoneyValueFilter()});//限制金额的输入格式

        mRgUseDate = mView.findViewById(R.id.rg_use_date);
        mRbHasDate = mView.findViewById(R.id.rb_has_date);
        mRbNoDate = mView.findViewById(R.id.rb_no_date);
        mEtLimitDate = mView.findViewById(R.id.et_limit_date);
        mTvStartTime = mView.findViewById(R.id.tv_start_time);
        mTvEndTime = mView.findViewById(R.id.tv_end_time);
        mTvConfirm = mView.findViewById(R.id.tv_confirm);
    }


    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvPhone.setOnClickListener(this);
        mLlPhone.setOnClickListener(this);
        // Range group: no-appoint means open sending (range UNLIMIT) with a grant count and an
        // optional per-person limit; has-appoint means sending to chosen accounts (range LIMIT),
        // which forces the per-person limit type to UNLIMIT and hides those rows.
        mRgLimitRange.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                if (checkedId == mRbNoPoint.getId()) {
                    mStrLimitRangeType = LimitType.UNLIMIT.toString();
                    // Switching back to open sending restores LIMIT only if the per-person radio
                    // still shows has-limit, since the other branch overwrote mStrLimitType; if
                    // no-limit is checked, the UNLIMIT value left there already matches.
                    if (mRbHasLimitNum.isChecked()) {
                        mStrLimitType = LimitType.LIMIT.toString();
                    }
                    mLlLimitPhone.setVisibility(View.GONE);
                    mLlGrantNum.setVisibility(View.VISIBLE);
                    mLlLimitReceive.setVisibility(View.VISIBLE);
                    MobclickAgent.onEvent(getMyActivity(), "69");
                } else {
                    mStrLimitRangeType = LimitType.LIMIT.toString();
                    mStrLimitType = LimitType.UNLIMIT.toString();
                    mLlLimitPhone.setVisibility(View.VISIBLE);
                    mLlGrantNum.setVisibility(View.GONE);
                    mLlLimitReceive.setVisibility(View.GONE);
                    MobclickAgent.onEvent(getMyActivity(), "68");
                }
            }
        });

        // Per-person limit group: LIMIT shows the count field that validation later parses into
        // mIntLimitNum.
        mRgLimitNum.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                if (checkedId == mRbHasLimitNum.getId()) {
                    mStrLimitType = LimitType.LIMIT.toString();
                    mLlLimitNum.setVisibility(View.VISIBLE);
                } else {
                    mStrLimitType = LimitType.UNLIMIT.toString();
                    mLlLimitNum.setVisibility(View.GONE);
                }
            }
        });

        // Use-condition group: LIMIT means a minimum order amount is required and shows the amount
        // field.
        mRgUseConditions.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                if (checkedId == mRbHasConditions.getId()) {
                    mStrApplyType = LimitType.LIMIT.toString();
                    mLlLimitMoney.setVisibility(View.VISIBLE);
                } else {
                    mStrApplyType = LimitType.UNLIMIT.toString();
                    mLlLimitMoney.setVisibility(View.GONE);
                }
            }
        });

        // Validity group: LIMIT means a number of days read from mEtLimitDate, UNLIMIT means a
        // fixed start and end time; unlike the other groups, this listener toggles no views.
        mRgUseDate.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                if (checkedId == mRbHasDate.getId()) {
                    mStrLimitDateType = LimitType.LIMIT.toString();
                } else {
                    mStrLimitDateType = LimitType.UNLIMIT.toString();
                }
            }
        });

        mRvPhone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A finger lifted over the grid is forwarded as a click on mLlPhone, which opens
                // the account dialog; returning false leaves the event for the RecyclerView to
                // handle as well.
                if (event.getAction() == (MotionEvent.ACTION_UP)) {
                    mLlPhone.performClick();
                }
                return false;
            }
        });
    }

    private void initData() {
        mSellerCouponGrantAccountAdapter = new SellerCouponGrantAccountAdapter(getMyActivity(), mListCouponAccountBean);
        mRvPhone.setAdapter(mSellerCouponGrantAccountAdapter);

        // Tapping any account cell reopens the dialog to edit the whole list; the position is not
        // used.
        mSellerCouponGrantAccountAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                showAccountDialog();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Default selections: open sending, per-person limit on, minimum spend required and
        // validity in days. The type fields are set only by the listeners, so these checks are
        // what give them their starting values.
        mRgLimitRange.check(mRbNoPoint.getId());
        mRgLimitNum.check(mRbHasLimitNum.getId());
        mRgUseConditions.check(mRbHasConditions.getId());
        mRgUseDate.check(mRbHasDate.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Goes back without a bundle, unlike the success path in parseGrantCoupon, which
                // passes coupon_refresh.
                popBack(null);
                break;
            case R.id.tv_start_time:
                //选择优惠券开始时间
                showDateDialog(true);
                break;
            case R.id.tv_end_time:
                //选择优惠券结束时间
                showDateDialog(false);
                break;
            case R.id.tv_confirm:
                MobclickAgent.onEvent(getMyActivity(), "28");
                //点击确认按钮，进行发放优惠券
                requestGrantCoupon();
                break;
            case R.id.tv_phone:
            case R.id.ll_phone:
                //输入手机号码
                showAccountDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the account editor seeded with the current list. Its result replaces
     * mListCouponAccountBean by reference; a non-empty list swaps the prompt text for the grid and
     * refreshes the adapter, while a null or empty result shows the prompt again and leaves the
     * adapter untouched.
     */
    private void showAccountDialog() {
        CouponAccountDialog mCouponAccountDialog = new CouponAccountDialog(getMyActivity(),
                mListCouponAccountBean);
        mCouponAccountDialog.setCancelable(true);
        mCouponAccountDialog.setCanceledOnTouchOutside(true);
        mCouponAccountDialog.show();
        mCouponAccountDialog.setCallBack(new ChooseCallback() {

            @Override
            public void myXuanZeResult(Object strResult) {
                // Unchecked cast of the dialog result; a null result is handled by the check below
                // and later blocks targeted sending in prepareForGrantCoupon.
                mListCouponAccountBean = (List<CouponAccountBean>) strResult;
                if (mListCouponAccountBean != null && mListCouponAccountBean.size() > 0) {
                    mTvPhone.setVisibility(View.GONE);
                    mLlPhone.setVisibility(View.VISIBLE);
                    mSellerCouponGrantAccountAdapter.updata(mListCouponAccountBean);
                } else {
                    mTvPhone.setVisibility(View.VISIBLE);
                    mLlPhone.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * mIsStartTime chooses which field and label receive the picked time string; results that are
     * not a String are ignored and nothing changes.
     */
    private void showDateDialog(final boolean mIsStartTime) {
        TimeSelectNewDialog mTimeSelectDialog = new
                TimeSelectNewDialog(getMyActivity(), null);
        mTimeSelectDialog.setCancelable(true);
        mTimeSelectDialog.setCanceledOnTouchOutside(true);
        mTimeSelectDialog.show();

        mTimeSelectDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object strResult) {
                if (strResult instanceof String) {
                    String strTime = (String) strResult;
                    if (mIsStartTime) {
                        mStrStartTime = strTime;
                        mTvStartTime.setText(mStrStartTime);
                    } else {
                        mStrEndTime = strTime;
                        mTvEndTime.setText(mStrEndTime);
                    }
                }
            }
        });
    }

    /**
     * Returns true when the request must stop, after a toast for the first problem found; false
     * means every needed value was read and passed. Checks run in form order: network, name,
     * amount, range and its branch, use condition, then validity. It also stores the values that
     * requestGrantCoupon sends, so it must run just before the parameters are built.
     */
    private boolean prepareForGrantCoupon() {
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(R.string.NetWorkException);
            return true;
        }
        mStrCouponName = mEtCouponName.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCouponName)) {
            UIUtil.showToast("请填写优惠券名称");
            return true;
        } else if (mStrCouponName.length() > 10) {
            UIUtil.showToast("优惠券名称不得超过十个字");
            return true;
        }
        // Only emptiness is checked for the coupon amount; it is sent later as this trimmed text.
        mStrCouponMoney = mEtCouponMoney.getText().toString().trim();
        if (TextUtils.isEmpty(mStrCouponMoney)) {
            UIUtil.showToast("请填写优惠券金额");
            return true;
        }

        if (TextUtils.isEmpty(mStrLimitRangeType)) {
            UIUtil.showToast("请选择发放范围");
            return true;
        }
        // Read in both branches but sent only for open sending.
        mStrGrantNum = mEtGrantNum.getText().toString().trim();

        if (mStrLimitRangeType.equalsIgnoreCase(LimitType.UNLIMIT.toString())) {
            if (TextUtils.isEmpty(mStrGrantNum)) {
                UIUtil.showToast("请填写发放总量");
                return true;
            }
            if (TextUtils.isEmpty(mStrLimitType)) {
                UIUtil.showToast("请选择每人限领条件");
                return true;
            }

            if (mStrLimitType.equalsIgnoreCase(LimitType.LIMIT.toString())) {
                if (TextUtils.isEmpty(mEtLimitNum.getText().toString().trim())) {
                    UIUtil.showToast("请填写限领数量");
                    return true;
                }
                // Parses the untrimmed text; for example "3" gives mIntLimitNum 3, while "0" is
                // rejected by the next check.
                mIntLimitNum = Integer.parseInt(mEtLimitNum.getText().toString());
                if (mIntLimitNum < 1) {
                    UIUtil.showToast(getActivity(), "限领数量只能输入0以上的整数");
                    return true;
                }
            } else {
                // Without a per-person limit the count is sent as 0.
                mIntLimitNum = 0;
            }
        } else {
            // Targeted sending needs at least one account from the dialog, and its limitNum is
            // sent as 0.
            if (mListCouponAccountBean == null || mListCouponAccountBean.size() == 0) {
                UIUtil.showToast("请输入用户账号");
                return true;
            }
            mIntLimitNum = 0;
        }

        if (TextUtils.isEmpty(mStrApplyType)) {
            UIUtil.showToast("请选择使用条件");
            return true;
        }

        if (mStrApplyType.equalsIgnoreCase(LimitType.LIMIT.toString())) {
            if (TextUtils.isEmpty(mEtLimitMoney.getText().toString().trim())) {
                UIUtil.showToast("请填写使用金额");
                return true;
            }
            // For example "50" becomes 50.0 and is sent as "50.0"; values below 1, such as 0.5,
            // are rejected.
            mDoubleLimitMoney = Double.parseDouble(mEtLimitMoney.getText().toString());
            if (mDoubleLimitMoney < 1) {
                UIUtil.showToast(getActivity(), "使用金额只能输入0以上的数字");
                return true;
            }
        } else {
            mDoubleLimitMoney = 0;
        }

        if (TextUtils.isEmpty(mStrLimitDateType)) {
            UIUtil.showToast("请选择使用有效期");
            return true;
        }

        // LIMIT here means a day count; the else branch handles fixed start and end times.
        if (mStrLimitDateType.equalsIgnoreCase(LimitType.LIMIT.toString())) {
            if (TextUtils.isEmpty(mEtLimitDate.getText().toString())) {
                UIUtil.showToast(getActivity(), "请设置使用有效期");
                return true;
            }
            // For example "7" sends continueDay 7 with empty start and end times; "0" is rejected
            // below.
            mIntContinueDay = Integer.parseInt(mEtLimitDate.getText().toString());
            if (mIntContinueDay < 1) {
                UIUtil.showToast(getActivity(), "使用有效期设置只能输入0以上的整数");
                return true;
            }
        } else {
            // Times are re-read from the labels rather than the picker fields, so a label that is
            // empty or still shows the prompt string fails.
            mStrStartTime = mTvStartTime.getText().toString().trim();
            if (TextUtils.isEmpty(mStrStartTime) || mStrStartTime.equalsIgnoreCase("请选择")) {
                UIUtil.showToast("请选择有效期开始时间");
                return true;
            }
            mStrEndTime = mTvEndTime.getText().toString().trim();
            if (TextUtils.isEmpty(mStrEndTime) || mStrEndTime.equalsIgnoreCase("请选择")) {
                UIUtil.showToast("请选择有效期结束时间");
                return true;
            }

            // A false result from timeCompare on the start and end strings stops the request.
            if (!MyTimeZoneUtil.timeCompare(mStrStartTime, mStrEndTime)) {
                UIUtil.showToast("结束时间必须大于开始时间");
                return true;
            }
        }

        return false;
    }

    private void requestGrantCoupon() {
        if (prepareForGrantCoupon()) {
            return;
        }
        // The wait dialog is hidden in both branches of mScGrantCoupon.
        showWaitDialog();
        //api/v4/coupon/add
        HashMap<String, String> params = new HashMap<>();
        params.put("describe", mStrCouponName);//优惠券名称
        params.put("money", "" + mStrCouponMoney);//优惠券金额
        // For targeted sending the range listener set this to UNLIMIT.
        params.put("limitType", "" + mStrLimitType);//优惠券每人限领类型
        params.put("limitNum", "" + mIntLimitNum);//优惠券限领数量
        params.put("applyType", "" + mStrApplyType);//优惠券使用条件
        // Sent in a double's string form, so the unlimited case sends "0.0".
        params.put("limitMoney", "" + mDoubleLimitMoney);//优惠券使用金额的
        // Fixed values sent with every request from this screen.
        params.put("role", "personal");
        params.put("couponType", "COUPON");
        params.put("releaseRole", "shop");
        // Targeted sending sends the comma-joined accounts and no number key; open sending sends
        // an empty sendUsers and the grant count.
        if (mStrLimitRangeType.equalsIgnoreCase(LimitType.LIMIT.toString())) {
            //优惠券有发放用户的
            params.put("sendUsers", "" + getAccountList());//发放范围的，用户账号列表
        } else {
            params.put("sendUsers", "");
            params.put("number", "" + mStrGrantNum);
        }

        // Exactly one validity form is sent: a day count with empty times, or continueDay -1 with
        // the chosen start and end.
        if (mStrLimitDateType.equalsIgnoreCase(LimitType.LIMIT.toString())) {
            params.put("continueDay", "" + mIntContinueDay);//优惠券有效期
            params.put("startTime", "");//优惠券有效期开始
            params.put("endTime", "");//优惠券有效期结束
        } else {
            params.put("continueDay", "-1");//优惠券有效期
            params.put("startTime", "" + mStrStartTime);//优惠券有效期开始
            params.put("endTime", "" + mStrEndTime);//优惠券有效期结束
        }
        // The receive condition is fixed at 0 with empty condition times.
        params.put("receiveCondition", "0");//优惠券领取条件
        params.put("conditionStartTime", "");//优惠券领取条件的时间
        params.put("conditionEndTime", "");
        // The request is asynchronous; its result arrives in mScGrantCoupon.
        HgdApi.getRequestInstance().requestDataNew(mScGrantCoupon, params, "/api/v4/coupon/add", "normal");

    }


    /**
     * Both outcomes first hide the wait dialog opened by requestGrantCoupon; errors show a generic
     * network toast, and responses go to parseGrantCoupon.
     */
    private StringCallback mScGrantCoupon = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("网络异常");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseGrantCoupon(response);
        }
    };

    /**
     * Expects a JSON object with a boolean success. On true it pops back with a bundle holding
     * coupon_refresh; on false it shows the server's message, or a default when that is empty.
     * Invalid JSON or a missing key throws into the catch, which shows the default failure toast.
     */
    private void parseGrantCoupon(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            //表示发放成功
            if (jsonObject.getBoolean("success")) {
                UIUtil.showToast("优惠券发放成功");
                Bundle bundle = new Bundle();
                bundle.putString("coupon_refresh", "coupon_refresh");
                popBack(bundle);
            } else {
                String mStrToast = jsonObject.getString("message");
                if (!TextUtils.isEmpty(mStrToast)) {
                    UIUtil.showToast(mStrToast);
                } else {
                    UIUtil.showToast("发放失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("发放失败");
        }
    }


    //拿到账号列表
    private String getAccountList() {
        // Joins the phones with commas and no trailing separator; for example, phones 111 and 222
        // give "111,222", and an empty list gives an empty string.
        StringBuilder mStringBuilder = new StringBuilder();
        for (int i = 0; i < mListCouponAccountBean.size(); i++) {
            if (i == 0) {
                mStringBuilder.append(mListCouponAccountBean.get(i).getPhone());
            } else {
                mStringBuilder.append("," + mListCouponAccountBean.get(i).getPhone());
            }
        }
        return mStringBuilder.toString();
    }
}
