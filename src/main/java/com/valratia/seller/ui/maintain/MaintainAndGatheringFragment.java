/*
 * Shows a maintenance order's goods list and lets the user assign a maintainer and slave goods to
 * each row, enter a discount, choose whether money is collected, and then save or complete the
 * order over HTTP. The order bean arrives in the fragment arguments and is the one model
 * everything edits: the adapter displays its goods, and save and complete send the whole bean as
 * JSON. Pages opened from adapter rows return their results through onDataReset, which writes them
 * into the row recorded in maintainPos or slavePos. totalMoney, afterTextChanged and
 * onCheckedChanged share shouldMoney, couponMoney and needReceiveMoney to keep the total and
 * received labels and the bean in step.
 */
package com.valratia.seller.ui.maintain;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MaintainGatheringAdapter;
import com.valratia.seller.bean.MaintainGoodsBean;
import com.valratia.seller.bean.MaintainOrderDetailBean;
import com.valratia.seller.dialog.MobileCashPayTypeDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * The fragment is its own click, toggle and text listener, so one instance handles the back, save
 * and complete clicks, the collect-money toggle and every edit of the discount field.
 */
public class MaintainAndGatheringFragment extends BaseFragment implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TextWatcher {

    private ImageView mIvBack;
    private RadioGroup mRgStatus;
    private RecyclerView mRvMaintainGoods;
    private TextView mTvTotalMoney;
    private ToggleButton mTbNeedMoney;
    private EditText mEtCouponMoney;
    private TextView mTvShouldReceiveMoney;
    private TextView mTvSave;
    private TextView mTvComplete;
    private LinearLayout mLlCouponShouldMoney;

    /**
     * Filled only from the arguments key "maintain_order_detail"; initAdapter and initData
     * dereference it, so the fragment must be opened with that key set.
     */
    private MaintainOrderDetailBean mMaintainOrderDetailBean;
    private MaintainGatheringAdapter mAdapter;

    private MobileCashPayTypeDialog payTypeDialog;

    /**
     * Starts at 1, meaning collect money, and initData copies it into the bean before the first
     * total is computed.
     */
    private int needReceiveMoney = 1;
    /**
     * Row index saved when a row asks for a maintainer; onDataReset writes the picked maintainer
     * into this row, so the goods list must not change order while the picker is open.
     */
    private int maintainPos = 0;
    /**
     * Row index saved when a row opens its slave goods page; onDataReset replaces that row's slave
     * list with the returned one.
     */
    private int slavePos = 0;
    private BigDecimal couponMoney = BigDecimal.valueOf(0);         // 优惠金额
    private BigDecimal shouldMoney = BigDecimal.valueOf(0);       // 应收金额
    private BigDecimal receiveMoney = BigDecimal.valueOf(0);      // 实收金额

    @Override
    public View onCreateView(LayoutInflater vi, ViewGroup container, Bundle savedInstanceState) {
        return vi.inflate(R.layout.fragment_maintain_and_gathering_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        initData();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mMaintainOrderDetailBean = (MaintainOrderDetailBean) bundle.getSerializable("maintain_order_detail");
        }
    }

    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mRgStatus = rootView.findViewById(R.id.rg_status);
        mRvMaintainGoods = (RecyclerView) rootView.findViewById(R.id.rv_maintain_goods);
        mTvTotalMoney = rootView.findViewById(R.id.tv_total_money);
        mTbNeedMoney = rootView.findViewById(R.id.tv_need_receive_money);
        mLlCouponShouldMoney = rootView.findViewById(R.id.ll_coupon_and_should_money);
        mEtCouponMoney = rootView.findViewById(R.id.et_coupon_money);
        mTvShouldReceiveMoney = rootView.findViewById(R.id.tv_should_receive_money);
        mTvSave = rootView.findViewById(R.id.tv_save_order);
        mTvComplete = rootView.findViewById(R.id.tv_complete_maintain);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mTvComplete.setOnClickListener(this);
        mTbNeedMoney.setOnCheckedChangeListener(this);
        mEtCouponMoney.addTextChangedListener(this);
    }

    private void initAdapter() {
        mAdapter = new MaintainGatheringAdapter(getContext(), mMaintainOrderDetailBean.getGoodsList());
        mRvMaintainGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvMaintainGoods.setAdapter(mAdapter);
        mAdapter.setOnOperateClick(new MaintainGatheringAdapter.onOperateClickListener() {
            @Override
            public void onSelectMaintainer(int pos) {
                maintainPos = pos;
                // The picked maintainer comes back through onDataReset under the key "salerId".
                openPage("maintainer_list", null, true);
            }

            @Override
            public void onSlave(int pos, List<MaintainGoodsBean> slaveList) {
                slavePos = pos;
                // The slave list travels to the next page as a JSON string; the edited list
                // returns as JSON under "slaveListInfo".
                Gson gson = new Gson();
                Bundle bundle = new Bundle();
                bundle.putString("SlaveGoodsList", gson.toJson(slaveList));
                openPage("add_slave_goods", bundle, true);
            }

            @Override
            public void onOperate() {
                totalMoney();
            }
        });
    }

    private void initData() {

        // The text watcher is already registered, so this setText runs afterTextChanged, which
        // sets couponMoney and the deduct money. With no positive deduction the field is set to
        // "", which afterTextChanged reads as zero.
        mEtCouponMoney.setText((mMaintainOrderDetailBean.getDeductMoney() != null && mMaintainOrderDetailBean.getDeductMoney().doubleValue() > 0) ? mMaintainOrderDetailBean.getDeductMoney().toString() : "");
        mMaintainOrderDetailBean.setNeedReceiveMoney(needReceiveMoney);
        // Fixes the received amount: afterTextChanged above subtracted the coupon from a
        // still-zero shouldMoney, so a coupon of 5 briefly gives -5 until this call sums the
        // goods.
        totalMoney();
    }

    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        if (bundle != null) {
            // The two keys are checked in turn, so a bundle holding both only applies the
            // maintainer result.
            if (bundle.containsKey("salerId")) {
                int userId = bundle.getInt("salerId", 0);
                String name = bundle.getString("salerName", "");
                mMaintainOrderDetailBean.getGoodsList().get(maintainPos).setMaintainUserId(userId);
                mMaintainOrderDetailBean.getGoodsList().get(maintainPos).setMaintainUserName(name);
                mAdapter.notifyDataSetChanged();
            } else if (bundle.containsKey("slaveListInfo")) {
                Gson gson = new Gson();
                String slaveInfoJson = bundle.getString("slaveListInfo", "");
                List<MaintainGoodsBean> slaveList = gson.fromJson(slaveInfoJson, new TypeToken<List<MaintainGoodsBean>>(){}.getType());
                mMaintainOrderDetailBean.getGoodsList().get(slavePos).setSlaveList(slaveList);
                mAdapter.notifyDataSetChanged();
                // The total is recomputed 500 ms after the refresh on a Handler bound to the
                // calling thread's looper, so the total labels show the old sums until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        totalMoney();
                    }
                }, 500);

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_save_order:
                saveMaintainOrder();
                break;
            case R.id.tv_complete_maintain:
                // Completing is blocked until every goods row has a maintainer, while saving has
                // no such check.
                if (checkMaintainOrder()) {
                    completeMaintainOrder();
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 1 means money is collected, 2 means it is not. While 2, totalMoney and afterTextChanged
        // leave the received amount alone. Switching back to 1 recomputes it here through
        // totalMoney.
        needReceiveMoney = isChecked ? 1 : 2;
        mMaintainOrderDetailBean.setNeedReceiveMoney(needReceiveMoney);
        if (needReceiveMoney == 2) {
            mMaintainOrderDetailBean.setReceiveMoney(BigDecimal.valueOf(0));
            mTvShouldReceiveMoney.setText("¥0.00");
        } else {
            totalMoney();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        BigDecimal inputMoney;
        try {
            // BigDecimal.valueOf keeps the double's shortest decimal form, so "12.5" becomes
            // exactly 12.5.
            inputMoney = s.length() > 0 ? BigDecimal.valueOf(Double.parseDouble(s.toString())) : BigDecimal.valueOf(0);
        } catch (NumberFormatException e) {
            // incomplete input such as "." counts as zero
            inputMoney = BigDecimal.valueOf(0);
        }
        couponMoney = inputMoney;
        mMaintainOrderDetailBean.setDeductMoney(couponMoney);
        // Received equals shouldMoney minus the coupon, with no lower bound: a total of 50 and a
        // coupon of 60 shows ¥-10.
        if (needReceiveMoney == 1) {
            receiveMoney = shouldMoney.subtract(couponMoney);
            mMaintainOrderDetailBean.setReceiveMoney(receiveMoney);
            mTvShouldReceiveMoney.setText("¥" + Arith.doubleToString(receiveMoney.doubleValue()));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here so the pay dialog does not stay on screen after the fragment's view is
        // gone.
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
    }

    /**
     * Each row contributes its slave total plus its labour cost. For example, rows of 30+20 and
     * 10+0 give shouldMoney 60, and with couponMoney 5 and collection on, the received amount is
     * 55. The coupon comes from the field kept by afterTextChanged, not from a fresh read of the
     * edit text.
     */
    private void totalMoney() {
        shouldMoney = BigDecimal.valueOf(0);
        receiveMoney = BigDecimal.valueOf(0);
        for (MaintainOrderDetailBean.goodsBean goods : mAdapter.getData()) {
            BigDecimal slaveTotal = goods.getSlaveTotalMoney();
            BigDecimal artificialCost = goods.getArtificialCost();
            BigDecimal goodsShouldMoney = slaveTotal.add(artificialCost);
            shouldMoney = shouldMoney.add(goodsShouldMoney);
        }
        mTvTotalMoney.setText("¥" + Arith.doubleToString(shouldMoney.doubleValue()));
        // With collection off the received amount stays at zero as set by onCheckedChanged, while
        // the total label is still refreshed.
        if (needReceiveMoney == 1) {
            receiveMoney = shouldMoney.subtract(couponMoney);
            mMaintainOrderDetailBean.setReceiveMoney(receiveMoney);
            mTvShouldReceiveMoney.setText("¥" + Arith.doubleToString(receiveMoney.doubleValue()));
        }
    }

    private boolean checkMaintainOrder() {
        // Returns false and shows a toast at the first row whose maintainer id is null.
        for (MaintainOrderDetailBean.goodsBean goods : mAdapter.getData()) {
            if (goods.getMaintainUserId() == null) {
                UIUtil.showToast(getContext(), "请完善信息后再进行提交");
                return false;
            }
        }
        return true;
    }

    /**
     * The dialog cannot be cancelled by the back key or by an outside touch; it closes only
     * through the callback with a non-null result or in onDestroyView.
     */
    private void showPayTypeDialog(final String orderNo, final String payMoney, boolean submit, final String type, final BaseFragment baseFragment) {
        payTypeDialog = new MobileCashPayTypeDialog(getContext(), orderNo, payMoney, submit, type, baseFragment);
        payTypeDialog.setCancelable(false);
        payTypeDialog.setCanceledOnTouchOutside(false);
        payTypeDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                if (obj != null) {
                    payTypeDialog.dismiss();
                }
            }
        });
        payTypeDialog.show();
    }

    private void saveMaintainOrder() {
        showWaitDialog();
        Gson gson = new Gson();
        // The status is written into the bean before serialisation because the whole bean is the
        // request body; status 2 is the saved state.
        mMaintainOrderDetailBean.setStatus(2);    // 保存
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }
            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        UIUtil.showToast(getContext(), "保存成功");
                        // The fragment closes only when the server reports success; otherwise the
                        // server's message is shown and the user stays on the page.
                        popBack(null);
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, gson.toJson(mMaintainOrderDetailBean), "/api/v4/maintainOrder/saveShopMaintainOrder", "normal");
    }

    private void completeMaintainOrder() {
        showWaitDialog();
        Gson gson = new Gson();
        // Status 1 and clearing mode 1 are set on the shared bean, so they remain on it if the
        // request fails and the order is later saved.
        mMaintainOrderDetailBean.setStatus(1);
        mMaintainOrderDetailBean.setClearingModes(1);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }
            @Override
            public void onResponse(String response, int id) {
                hideWaitDialog();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String orderNo = data.has("no") ? data.getString("no") : "";
                        // This local value is the amount returned by the server and hides the
                        // shouldMoney field computed on the page.
                        double shouldMoney = data.has("shouldReceiveMoney") ? data.getDouble("shouldReceiveMoney") : 0;
                        // A positive amount opens the pay type dialog. Zero or a missing value
                        // goes straight to the result page with an empty pay type; an amount of
                        // 45.0 is passed on as the string "45.0".
                        if (shouldMoney > 0) {
                            showPayTypeDialog(orderNo, shouldMoney + "", true, "MAINTAINORDER", MaintainAndGatheringFragment.this);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("orderNo", orderNo);
                            bundle.putString("payMoney", shouldMoney + "");
                            bundle.putString("payType", "");
                            bundle.putString("fromType", "MAINTAINORDER");
                            openPage("mobile_cash_pay_result", bundle, true);
                        }
                    } else {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, gson.toJson(mMaintainOrderDetailBean), "/api/v4/maintainOrder/completeShopMaintainOrder", "normal");
    }

    /**
     * Sends the order number as a form parameter instead of a JSON body; the callback's int id
     * parameter hides this method's id argument.
     */
    private void closeMaintainOrder(String id) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("maintainOrderNo", id);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success nothing is shown and the page stays open; only a failure message
                    // is shown.
                    if (!jsonObject.getBoolean("success")) {
                        UIUtil.showToast(getContext(), jsonObject.getString("message"));
                    }
                    // The wait dialog is hidden on every path, including a parse failure in the
                    // catch below.
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, params, "/api/v4/maintainOrder/closeShopMaintainOrder", "normal");
    }
}
