/*
 * Builds an after-sale refund request for a purchase order. The goods chosen earlier arrive as a
 * JSON list in the arguments and are shown in a RecyclerView whose quantity and price edits feed
 * back into the totals. The user also picks a reason, types an instruction and enters a
 * rounding-off amount. settlementGoodsInfo recomputes the item count, the goods total and the
 * payable total, and runs after each quantity, price or rounding-off change. Tapping the refund
 * type label checks the reason and the total, copies every adapter item into refundGoodsBean, and
 * opens the "select_refund_type" page with that bean, the total and the trade number.
 */
package com.valratia.seller.ui.physical;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.seller.adapters.ApplyRefundGoodsAdapter;
import com.valratia.seller.bean.ApplyRefundGoodsBean;
import com.valratia.seller.bean.SelectRefundGoodsBean;
import com.valratia.seller.dialog.RefundGoodsPriceEditDialog;
import com.valratia.seller.dialog.RefundGoodsReasonDialog;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.ClearEditText;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 售后申请发起二级界面
 */
public class ApplySaleRefundFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private ClearEditText mEtRefundExplain;//退款说明
    private ClearEditText mEtMalingMoney;//抹零金额
    private TextView mTvRefundReason;//退款原因
    private RecyclerView mRvRefundGoods;//退款商品
    private ApplyRefundGoodsAdapter mRefundAdapter;//退款商品adapter
    private TextView mTvRefundTotalMoney;//退款金额
    private TextView mTvRefundNum;//退款总件数
    private TextView mTvBottomTotalMoney;//商品总额
    private TextView mTvShouldRefundMoney;//实际扣款金额
    private TextView mTvRefundType;//退款方式

    /**
     * Replaced by the list parsed from the arguments; the adapter is built on it, and
     * settlementGoodsInfo and onClick read items back through mRefundAdapter.getData().
     */
    private List<SelectRefundGoodsBean> goodsList = new ArrayList<>();//退款商品列表
    /**
     * Filled in step by step: the instruction and rounding-off price come from the text watchers,
     * the reason from its dialog, and the goods details and order fields at submit.
     */
    private ApplyRefundGoodsBean refundGoodsBean = new ApplyRefundGoodsBean();//发起售后对象
    private int mIntOrderId;
    private String mStrTradeNo;
    /**
     * settlementGoodsInfo recomputes totalMoney, which ends up holding the amount after the
     * rounding-off is subtracted. The submit check reads this value.
     */
    private BigDecimal totalMoney = BigDecimal.valueOf(0), goodsNum = BigDecimal.valueOf(0);
    private BigDecimal goodsTotalMoney = BigDecimal.valueOf(0);//抹零前的商品总额

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_apply_sale_refund_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * 设置状态栏
     **/
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            setStatusBar();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initAdapter must run before settlementGoodsInfo, because that method reads the adapter's
        // data and writes to the views found by initView.
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        settlementGoodsInfo();
    }

    /**
     * 初始化
     */
    private void initBundleData() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            String strRefundGoods = mBundle.getString("refundGoodsList", "");
            if (!TextUtils.isEmpty(strRefundGoods)) {
                // The TypeToken keeps the element type so Gson yields SelectRefundGoodsBean
                // objects; an empty string keeps the initial empty list.
                goodsList = new Gson().fromJson(strRefundGoods, new TypeToken<List<SelectRefundGoodsBean>>() {
                }.getType());
            }
            // Defaults to 0 when the key is missing; this value is copied into the bean unchanged
            // at submit.
            mIntOrderId = mBundle.getInt("orderId", 0);
            mStrTradeNo = mBundle.getString("tradeNo", "");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvRefundReason = view.findViewById(R.id.tv_refund_reason);
        mEtRefundExplain = view.findViewById(R.id.et_refund_explain);
        mRvRefundGoods = view.findViewById(R.id.rv_refund_goods);
        mTvRefundTotalMoney = view.findViewById(R.id.tv_refund_total_money);
        mTvRefundNum = view.findViewById(R.id.tv_refund_total_num);
        mEtMalingMoney = view.findViewById(R.id.et_maling_money);
        mTvShouldRefundMoney = view.findViewById(R.id.tv_should_refund_money);
        mTvBottomTotalMoney = view.findViewById(R.id.tv_bottom_total_money);
        mTvRefundType = view.findViewById(R.id.tv_refund_type);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvRefundReason.setOnClickListener(this);
        mTvRefundType.setOnClickListener(this);
        mEtRefundExplain.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text is stored, so clearing the field leaves the last stored
                // instruction on the bean.
                if (!TextUtils.isEmpty(s.toString())) {
                    refundGoodsBean.setInstruction(s.toString());
                }
            }
        });
        //设置输入框只能输入两位小数点
        mEtMalingMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().length() > 1 && s.toString().contains(".")) {
                    // Counts the characters after the dot: for "12.345", length 6 minus 1 minus
                    // index 2 gives 3, which is over 2, so the text is cut to subSequence(0, 5),
                    // which is "12.34".
                    if (s.toString().length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText runs the watchers again; the cut text has at most two decimals,
                        // so the second pass skips this branch and the recursion stops.
                        mEtMalingMoney.setText(s);
                        mEtMalingMoney.setSelection(s.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A lone "." is cleared so Double.parseDouble below never sees it; clearing runs
                // the watcher again with empty text, which reaches the else branch.
                if (editable.length() == 1 && editable.toString().equals(".")) {//输入框只有一个小数点，则清空
                    editable.clear();
                } else if (!TextUtils.isEmpty(editable.toString()) && Double.
                        parseDouble(editable.toString()) > 0 && goodsTotalMoney.doubleValue() != 0) {
                    refundGoodsBean.setMalingPrice(BigDecimal.valueOf(Double.
                            parseDouble(editable.toString())));
                    settlementGoodsInfo();
                } else {
                    refundGoodsBean.setMalingPrice(BigDecimal.valueOf(0));
                    settlementGoodsInfo();
                }
            }
        });
    }

    private void initAdapter() {
        mRefundAdapter = new ApplyRefundGoodsAdapter(getContext(), goodsList);
        mRvRefundGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvRefundGoods.setAdapter(mRefundAdapter);
        mRefundAdapter.setOnGoodsClick(new ApplyRefundGoodsAdapter.onGoodsClickListener() {
            @Override
            public void onEditNum(int pos) {
                settlementGoodsInfo();
            }

            @Override
            public void onEditPrice(int pos) {
                showEditPriceDialog(pos);
            }
        });
    }

    /**
     * 退货退款原因弹窗
     */
    private void showRefundReasonDialog() {
        RefundGoodsReasonDialog refundReasonDialog = new RefundGoodsReasonDialog(getContext());
        refundReasonDialog.setCancelable(true);
        refundReasonDialog.setCanceledOnTouchOutside(true);
        refundReasonDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object o) {
                // A null result leaves both the label and the bean unchanged; the label text is
                // what the submit check reads.
                if (o != null) {
                    String strGoodsReason = (String) o;
                    mTvRefundReason.setText(strGoodsReason);
                    refundGoodsBean.setReason(strGoodsReason);
                }
            }
        });
        refundReasonDialog.show();
    }

    /**
     * 输入退货商品价格
     */
    private void showEditPriceDialog(int pos) {
        RefundGoodsPriceEditDialog editPriceDialog = new RefundGoodsPriceEditDialog(getContext());
        editPriceDialog.setCancelable(true);
        editPriceDialog.setCanceledOnTouchOutside(true);
        editPriceDialog.setmCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object o) {
                if (o != null) {
                    String inputData = (String) o;
                    // The entered string is stored as is; settlementGoodsInfo and onClick later
                    // parse it with Double.parseDouble.
                    mRefundAdapter.getItem(pos).setEtcostPrice(inputData);
                    mRefundAdapter.notifyItemChanged(pos);
                    settlementGoodsInfo();
                }
            }
        });
        editPriceDialog.show();
    }

    /**
     * 核算退货退款金额、件数
     */
    private void settlementGoodsInfo() {
        // Both sums reset first, so repeated calls never add onto earlier results.
        totalMoney = BigDecimal.valueOf(0);
        goodsNum = BigDecimal.valueOf(0);
        // Each item's quantity and price strings must parse as numbers, since Double.parseDouble
        // throws on empty or non-numeric text.
        for (SelectRefundGoodsBean info : mRefundAdapter.getData()) {
            goodsNum = goodsNum.add(BigDecimal.valueOf(Double.parseDouble(info.getEtRefundNum())));
            BigDecimal itemTotal = BigDecimal.valueOf(Double.parseDouble(info.getEtRefundNum()))
                    .multiply(BigDecimal.valueOf(Double.parseDouble(info.getEtcostPrice())));
            // Truncation is applied to the running sum after each item: 2 × 3.456 = 6.912 becomes
            // 6.91, and adding 1 × 1.005 gives 7.915, which becomes 7.91.
            totalMoney = totalMoney.add(itemTotal).setScale(2, RoundingMode.DOWN);
        }
        mTvRefundTotalMoney.setText("¥ " + totalMoney.toString());
        // Records the total before rounding-off; the rounding-off watcher checks this value for
        // non-zero.
        goodsTotalMoney = totalMoney;
        mTvRefundNum.setText(goodsNum.toString());
        if (!TextUtils.isEmpty(mEtMalingMoney.getText().toString().trim())) {
            // The amount is read from the field text, and the result can go negative, for example
            // 7.91 − 10 = −2.09, which the submit check then blocks.
            BigDecimal malingPrice = BigDecimal.valueOf(Double.parseDouble(mEtMalingMoney.getText().toString().trim()));
            totalMoney = totalMoney.subtract(malingPrice).setScale(2, RoundingMode.DOWN);
        }
        // Both views show the total after the rounding-off is subtracted, while
        // mTvRefundTotalMoney keeps the amount before it.
        mTvShouldRefundMoney.setText(totalMoney.toString());
        mTvBottomTotalMoney.setText("¥ " + totalMoney.toString());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_refund_reason:
                showRefundReasonDialog();
                break;
            case R.id.tv_refund_type:
                if (TextUtils.isEmpty(mTvRefundReason.getText().toString())) {
                    UIUtil.showToast(getContext(), "请选择退货原因");
                    return;
                }
                // Only a negative total is rejected; a zero total passes.
                if (totalMoney.doubleValue() < 0) {
                    UIUtil.showToast(getContext(), "抹零金额不能大于退货总额");
                    return;
                }
                List<ApplyRefundGoodsBean.goodsInfo> infoList = new ArrayList<>();
                for (SelectRefundGoodsBean goodsInfo : mRefundAdapter.getData()) {
                    ApplyRefundGoodsBean.goodsInfo refundGoodsInfo = new ApplyRefundGoodsBean.goodsInfo();
                    refundGoodsInfo.setId(goodsInfo.getId());
                    refundGoodsInfo.setGiftType(goodsInfo.getGiftType());
                    refundGoodsInfo.setBarcodeId(goodsInfo.getBarcodeId());
                    refundGoodsInfo.setShopSkuId(goodsInfo.getShopSkuId());
                    // Quantity and price are parsed again from the adapter's strings rather than
                    // taken from the last settlement.
                    refundGoodsInfo.setRefundNum(BigDecimal.valueOf(Double.parseDouble(goodsInfo.getEtRefundNum())));
                    refundGoodsInfo.setRefundPrice(BigDecimal.valueOf(Double.parseDouble(goodsInfo.getEtcostPrice())));
                    infoList.add(refundGoodsInfo);
                }
                refundGoodsBean.setPurchaseRefundGoodsDetails(infoList);
                refundGoodsBean.setOrderId(mIntOrderId);
                // Order type and source are always set to 1 here.
                refundGoodsBean.setOrderType(1);
                refundGoodsBean.setSource(1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("applyGoodsRefund", refundGoodsBean);
                // "refundMoney" carries the total after rounding-off as a double, alongside the
                // bean and the trade number.
                bundle.putDouble("refundMoney", totalMoney.doubleValue());
                bundle.putString("tradeNo", mStrTradeNo);
                openPage("select_refund_type", bundle, true);
                break;
        }
    }
}
