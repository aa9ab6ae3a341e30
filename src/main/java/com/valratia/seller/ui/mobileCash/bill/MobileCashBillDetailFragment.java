/*
 * Shows the detail screen for one cashier bill and picks its request, endpoint and layout sections
 * from the bill type. onActivityCreated reads the bill number and type from the arguments, binds
 * the views, builds goods adapters for that type, then calls requestData. requestData sends
 * exactly one request through HgdApi. On success, Gson parses the "data" object into a bean, the
 * goods list or lists go to the adapters, and a matching fill method writes the header, the
 * amounts and which sections are visible. mBillType drives both adapter setup and the request, so
 * the two always agree on which adapters exist.
 */
package com.valratia.seller.ui.mobileCash.bill;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashBillDetailGoodsAdapter;
import com.valratia.seller.bean.MobileCashCashierOrderBean;
import com.valratia.seller.bean.MobileCashCashierRefundBean;
import com.valratia.seller.bean.MobileCashExchangeBean;
import com.valratia.seller.bean.MobileCashExitStockBean;
import com.valratia.seller.bean.MobileCashSaleRefundBean;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 移动收银-单据详情
 */

public class MobileCashBillDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * View references, all bound in initView. Several row containers are made visible or gone per
     * bill type by the fill methods, and the layout's own default visibility covers types that
     * never touch them.
     */
    private ImageView mIvBack;
    private TextView mTvOrderNo;
    private TextView mTvCopy;
    private TextView mTvTimeTitle;
    private TextView mTvOrderTime;
    private LinearLayout mLlCreator;
    private TextView mTvCreatorName;
    private LinearLayout mLlOperate;
    private TextView mTvOperateName;
    private LinearLayout mLlCashier;
    private TextView mTvCashierName;
    private LinearLayout mLlSaler;
    private TextView mTvSalerName;
    private LinearLayout mLlRefundReason;
    private TextView mTvRefundReason;
    private LinearLayout mLlRefundExplain;
    private TextView mTvRefundExplain;
    private TextView mTvOrderType;
    private LinearLayout mLlGoodsInfo;
    private RecyclerView mRvGoodsInfo;

    /**
     * Original-goods section. Only exchangeGoodsData makes it visible and sets its totals.
     */
    private LinearLayout mLlOriginalGoodsInfo;
    private RecyclerView mRvOriginalGoodsinfo;
    private TextView mTvOriginalTotalMoney;
    private TextView mTvOriginalRealMoney;

    /**
     * Exchange goods section. Its list is filled from the bean's refund goods list in
     * exchangeGoodsInfo.
     */
    private LinearLayout mLlChangeGoodsInfo;
    private RecyclerView mRvChangeGoodsInfo;
    private TextView mTvChangeTotalMoney;

    /**
     * Price block with total, coupon, maling, delivery and received rows. Sale and exit-stock
     * bills keep it, while refund and exchange bills hide it.
     */
    private LinearLayout mLlPriceInfo;
    private TextView mTvBillTotalMoney;
    private LinearLayout mLlCoupon;
    private TextView mTvCouponMoney;
    private LinearLayout mLlMaling;
    private TextView mTvMalingMoney;
    private LinearLayout mLlDelivery;
    private TextView mTvDeliveryFee;
    private LinearLayout mLlBillReceive;
    private TextView mTvBillReceiveMoney;

    /**
     * Price difference row, used only by exchange bills; its title switches between the refund and
     * top-up wording.
     */
    private LinearLayout mLlPriceDifference;
    private TextView mTvPriceDifferenceTitle;
    private TextView mTvPriceDifference;

    /**
     * Refund amount block, shown by both refund fill methods in place of the price block. The
     * maling row inside it is hidden for cashier refunds.
     */
    private LinearLayout mLlRefundMoney;
    private LinearLayout mLlRefundMaling;
    private TextView mTvRefundMaling;
    private TextView mTvRefundMoney;

    private MobileCashBillDetailGoodsAdapter mGoodsDetailAdapter;  //非换货单据
    /**
     * The original and exchange adapters are created only for EXCHANGE_REFUND or EXCHANGE_ADD and
     * stay null for every other type; mGoodsDetailAdapter is null in exactly those two cases.
     */
    private MobileCashBillDetailGoodsAdapter mOriginalGoodsAdapter;
    private MobileCashBillDetailGoodsAdapter mChangeGoodsAdapter;

    /**
     * Bill number from the "BillNo" argument. It is sent under a key that differs per endpoint
     * ("no", "orderNo" or "refundNo") and is also the text the copy button puts on the clipboard.
     */
    private String mBillNo;
    /**
     * Bill type from the "BillType" argument. It selects the adapters, the request method and, for
     * cashier orders, the order type label.
     */
    private String mBillType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mobile_cash_bill_detail_layout, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is styled here, once the view exists, rather than in onActivityCreated.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the arguments must be read first because initAdapter and requestData both
        // branch on mBillType.
        initBundleData();
        // Views must be bound before listeners and adapters are attached to them.
        initView(getView());
        initListener();
        // Adapters must exist before requestData, because each response callback calls updata on
        // them.
        initAdapter();
        requestData();
    }

    private void setStatusBar() {
        // Sets a white status bar, then applies StatusBarCompat's dark background setting for this
        // activity.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        // With no arguments both fields stay null. With arguments, a missing key gives an empty
        // string instead.
        if (null != bundle) {
            mBillNo = bundle.getString("BillNo", "");
            mBillType = bundle.getString("BillType", "");
        }
    }

    private void initView(View view) {
        mIvBack = (ImageView) view.findViewById(R.id.iv_back);
        mTvOrderNo = (TextView) view.findViewById(R.id.tv_order_no);
        mTvCopy = (TextView) view.findViewById(R.id.tv_copy);
        mTvTimeTitle = (TextView) view.findViewById(R.id.tv_time_title);
        mTvOrderTime = (TextView) view.findViewById(R.id.tv_time);
        mLlCreator = (LinearLayout) view.findViewById(R.id.ll_creator);
        mTvCreatorName = (TextView) view.findViewById(R.id.tv_creator_name);
        mLlOperate = (LinearLayout) view.findViewById(R.id.ll_operator);
        mTvOperateName = (TextView) view.findViewById(R.id.tv_operator_name);
        mLlCashier = (LinearLayout) view.findViewById(R.id.ll_cashier);
        mTvCashierName = (TextView) view.findViewById(R.id.tv_cashier_name);
        mLlSaler = (LinearLayout) view.findViewById(R.id.ll_saler);
        mTvSalerName = (TextView) view.findViewById(R.id.tv_saler_name);
        mLlRefundReason = (LinearLayout) view.findViewById(R.id.ll_refund_reason);
        mTvRefundReason = (TextView) view.findViewById(R.id.tv_refund_reason);
        mLlRefundExplain = (LinearLayout) view.findViewById(R.id.ll_refund_explain);
        mTvRefundExplain = (TextView) view.findViewById(R.id.tv_refund_explain);
        mTvOrderType = (TextView) view.findViewById(R.id.tv_order_type);
        mLlGoodsInfo = (LinearLayout) view.findViewById(R.id.ll_goods_info);
        mRvGoodsInfo = (RecyclerView) view.findViewById(R.id.rv_goods_info);

        mLlOriginalGoodsInfo = (LinearLayout) view.findViewById(R.id.ll_original_goods_info);
        mRvOriginalGoodsinfo = (RecyclerView) view.findViewById(R.id.rv_original_goods_info);
        mTvOriginalTotalMoney = (TextView) view.findViewById(R.id.tv_original_total_money);
        mTvOriginalRealMoney = (TextView) view.findViewById(R.id.tv_original_real_money);

        mLlChangeGoodsInfo = (LinearLayout) view.findViewById(R.id.ll_change_goods_info);
        mRvChangeGoodsInfo = (RecyclerView) view.findViewById(R.id.rv_change_goods_info);
        mTvChangeTotalMoney = (TextView) view.findViewById(R.id.tv_change_total_money);

        mLlPriceInfo = (LinearLayout) view.findViewById(R.id.ll_price_info);
        mTvBillTotalMoney = (TextView) view.findViewById(R.id.tv_bill_total_money);
        mLlCoupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        mTvCouponMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
        mLlMaling = (LinearLayout) view.findViewById(R.id.ll_maling);
        mTvMalingMoney = (TextView) view.findViewById(R.id.tv_maling_money);
        mLlDelivery = (LinearLayout) view.findViewById(R.id.ll_delivery_fee);
        mTvDeliveryFee = (TextView) view.findViewById(R.id.tv_delivery_fee);
        mLlBillReceive = (LinearLayout) view.findViewById(R.id.ll_receive_money);
        mTvBillReceiveMoney = (TextView) view.findViewById(R.id.tv_bill_receive_money);
        mLlRefundMoney = (LinearLayout) view.findViewById(R.id.ll_refund_money);
        mLlRefundMaling = (LinearLayout) view.findViewById(R.id.ll_refund_maling);
        mTvRefundMaling = (TextView) view.findViewById(R.id.tv_refund_maling_money);
        mTvRefundMoney = (TextView) view.findViewById(R.id.tv_refund_money);

        mLlPriceDifference = (LinearLayout) view.findViewById(R.id.ll_price_difference);
        mTvPriceDifferenceTitle = (TextView) view.findViewById(R.id.tv_price_difference_title);
        mTvPriceDifference = (TextView) view.findViewById(R.id.tv_price_difference);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
    }

    private void initAdapter() {
        // Exchange types get two lists (original goods and exchanged goods). Any other value,
        // including an empty or unknown type, gets the single goods list. Every adapter starts
        // with null data and is filled later by updata.
        if(mBillType.equals("EXCHANGE_REFUND") || mBillType.equals("EXCHANGE_ADD")){
            mRvOriginalGoodsinfo.setLayoutManager(new LinearLayoutManager(getContext()));
            mOriginalGoodsAdapter = new MobileCashBillDetailGoodsAdapter(getContext(), null, mBillType);
            mRvOriginalGoodsinfo.setAdapter(mOriginalGoodsAdapter);

            mRvChangeGoodsInfo.setLayoutManager(new LinearLayoutManager(getContext()));
            mChangeGoodsAdapter = new MobileCashBillDetailGoodsAdapter(getContext(), null, mBillType);
            mRvChangeGoodsInfo.setAdapter(mChangeGoodsAdapter);
        }else{
            mRvGoodsInfo.setLayoutManager(new LinearLayoutManager(getContext()));
            mGoodsDetailAdapter = new MobileCashBillDetailGoodsAdapter(getContext(), null, mBillType);
            mRvGoodsInfo.setAdapter(mGoodsDetailAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back icon and the copy label are registered with this listener, so the default
        // branch does nothing.
        switch (view.getId()) {

            case R.id.iv_back:
                popBack(null);
                break;

            case R.id.tv_copy:
                // Copies mBillNo, the same number used for the request, not the text currently
                // shown in the order number view.
                copyOrderNo(mBillNo);
                break;

            default:
                break;
        }
    }

    private void requestData(){
        // Dispatches on the bill type, and both order types share one request; for example
        // "CASHIER_MOBILE_ORDER" falls through to cashierOrderInfo. A type that matches no case
        // sends no request, and the screen keeps its layout defaults.
        switch (mBillType){
            case "CASHIER":
                exitStockDetail();  //收银出库单详情
                break;
            case "CASHIER_REFUND":
                saleRefundOrder();  // 销售退货单详情
                break;
            case "CASHIER_ORDER":
            case "CASHIER_MOBILE_ORDER":
                cashierOrderInfo();   //收银台/移动收银  订单详情
                break;
            case "CASHIER_ORDER_REFUND":
                cashierRefundInfo();   //收银台退款详情
                break;
            case "EXCHANGE_REFUND":
            case "EXCHANGE_ADD":
                exchangeGoodsInfo();   // 收银台换货详情
                break;
        }
    }

    private void copyOrderNo(String orderNo) {
        ClipboardManager cmb = (ClipboardManager) getMyActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Builds a plain-text clip labelled "text" and makes it the primary clip, then shows a
        // success toast.
        ClipData clip = ClipData.newPlainText("text", orderNo);
        cmb.setPrimaryClip(clip);
        UIUtil.showToast("复制成功");
    }

    /**
     * Fills the header for a cashier exit-stock bill. It shows the creator row and hides the
     * coupon and delivery rows. The time title is not changed, so the layout's default label
     * stays. A missing time shows as an empty string rather than the dash used elsewhere.
     */
    private void exitStockData(MobileCashExitStockBean data){
        mTvOrderNo.setText(data.getNo());
        mTvOrderTime.setText(data.getCreateTime() != null ? data.getCreateTime() : "");
        mLlCreator.setVisibility(View.VISIBLE);
        mTvCreatorName.setText(data.getCreatorName() != null ? data.getCreatorName() : "");
        mTvOrderType.setText("销售出库单");
        // Amount rows follow one pattern: "¥" plus Arith.doubleToString of the value, or the
        // literal "¥0.00" when the field is null. The fallback is a fixed string and does not pass
        // through Arith.
        mTvBillTotalMoney.setText(data.getExitEntryAmount() != null ? "¥" + Arith.doubleToString(data.getExitEntryAmount()): "¥0.00");
        mTvMalingMoney.setText(data.getMalingPrice() != null ? "¥" + Arith.doubleToString(data.getMalingPrice()) : "¥0.00");
        mTvBillReceiveMoney.setText(data.getReceivePrice() != null ? "¥" + Arith.doubleToString(data.getReceivePrice()) : "¥0.00");
        mLlCoupon.setVisibility(View.GONE);
        mLlDelivery.setVisibility(View.GONE);
    }

    /**
     * Fills a sale refund bill. It shows the refund reason and explanation rows and uses a dash
     * for missing text. It hides the price block and shows the refund block, including its maling
     * row.
     */
    private void saleRefundData(MobileCashSaleRefundBean data){
        mTvOrderNo.setText(data.getRefundNo());
        mTvTimeTitle.setText("发起时间:");
        mTvOrderTime.setText(data.getStartTimeDesc() != null ? data.getStartTimeDesc() : "——");
        mLlRefundReason.setVisibility(View.VISIBLE);
        mTvRefundReason.setText(data.getReason() != null ? data.getReason() : "——");
        mLlRefundExplain.setVisibility(View.VISIBLE);
        mTvRefundExplain.setText(data.getInstruction() != null ? data.getInstruction() : "——");
        mTvOrderType.setText("销售退货单");

        mLlPriceInfo.setVisibility(View.GONE);
        mLlRefundMoney.setVisibility(View.VISIBLE);
        mTvRefundMaling.setText(data.getMalingPrice() != null ? "¥" + Arith.doubleToString(data.getMalingPrice()) : "¥0.00");
        // The refund amount shown is the bean's total money.
        mTvRefundMoney.setText(data.getTotalMoney() != null ? "¥" + Arith.doubleToString(data.getTotalMoney()) : "¥0.00");
    }

    /**
     * Fills a cashier or mobile cashier order. It shows the cashier and salesperson rows, and the
     * price block keeps all of its rows, including coupon and delivery.
     */
    private void cashierOrderData(MobileCashCashierOrderBean data){
        mTvOrderNo.setText(data.getOrderNo());
        mTvTimeTitle.setText("下单时间：");
        mTvOrderTime.setText(data.getCreateTime() != null ? data.getCreateTime() : "");
        mLlCashier.setVisibility(View.VISIBLE);
        mTvCashierName.setText(data.getCashier() != null ? data.getCashier() : "——");
        mLlSaler.setVisibility(View.VISIBLE);
        mTvSalerName.setText(data.getSaleUserName() != null ? data.getSaleUserName() : "——");

        // Only "CASHIER_ORDER" gets the cashier-desk label. Any other type that reaches here,
        // which in practice is "CASHIER_MOBILE_ORDER", gets the mobile cashier label.
        mTvOrderType.setText(mBillType.equals("CASHIER_ORDER") ? "收银台下单" : "移动收银订单");
        mTvBillTotalMoney.setText(data.getTotalMoney() != null ? "¥" + Arith.doubleToString(data.getTotalMoney()) : "¥0.00");
        // The coupon row shows the discount reduce price.
        mTvCouponMoney.setText(data.getDiscountReducePrice() != null ? "¥" + Arith.doubleToString(data.getDiscountReducePrice()) : "¥0.00");
        mTvMalingMoney.setText(data.getMalingPrice() != null ? "¥" + Arith.doubleToString(data.getMalingPrice()) : "¥0.00");
        mTvDeliveryFee.setText(data.getDeliveryFee() != null ? "¥" + Arith.doubleToString(data.getDeliveryFee()) : "¥0.00");
        // The received row shows the pay money.
        mTvBillReceiveMoney.setText(data.getPayMoney() != null ? "¥" + Arith.doubleToString(data.getPayMoney()) : "¥0.00");
    }

    /**
     * Fills a cashier refund. It matches the sale refund layout except that the maling refund row
     * is hidden and the amount comes from getMoney.
     */
    private void cashierRefundData(MobileCashCashierRefundBean data){
        mTvOrderNo.setText(data.getRefundNo());
        mTvTimeTitle.setText("发起时间：");
        mTvOrderTime.setText(data.getCreateTime() != null ? data.getCreateTime() : "");
        mLlRefundReason.setVisibility(View.VISIBLE);
        mTvRefundReason.setText(data.getReason() != null ? data.getReason() : "——");
        mLlRefundExplain.setVisibility(View.VISIBLE);
        mTvRefundExplain.setText(data.getInstruction() != null ? data.getInstruction() : "——");
        mTvOrderType.setText("收银台退款");

        mLlPriceInfo.setVisibility(View.GONE);
        mLlRefundMoney.setVisibility(View.VISIBLE);
        mLlRefundMaling.setVisibility(View.GONE);
        mTvRefundMoney.setText(data.getMoney() != null ? "¥" + Arith.doubleToString(data.getMoney()) : "¥0.00");
    }

    /**
     * Fills an exchange bill. It swaps the single goods section for the original and exchanged
     * sections, shows the operator row, and hides the price block.
     */
    private void exchangeGoodsData(MobileCashExchangeBean data){
        mTvOrderNo.setText(data.getNo());
        mTvTimeTitle.setText("操作时间：");
        mTvOrderTime.setText(data.getCreateTime() != null ? data.getCreateTime() : "");
        mLlOperate.setVisibility(View.VISIBLE);
        mTvOperateName.setText(data.getUserName() != null ? data.getUserName() : "——");
        mTvOrderType.setText("收银换货单");
        mLlGoodsInfo.setVisibility(View.GONE);
        mLlOriginalGoodsInfo.setVisibility(View.VISIBLE);
        mLlChangeGoodsInfo.setVisibility(View.VISIBLE);
        mTvOriginalTotalMoney.setText(data.getOriginalGoodsTotalMoney() != null ? "¥" + Arith.doubleToString(data.getOriginalGoodsTotalMoney()) : "¥0.00");
        // The original section's real amount is the bean's pay money, and the exchanged section's
        // total is its total money.
        mTvOriginalRealMoney.setText(data.getPayMoney() != null ? "¥" + Arith.doubleToString(data.getPayMoney()) : "¥0.00");
        mTvChangeTotalMoney.setText(data.getTotalMoney() != null ? "¥" + Arith.doubleToString(data.getTotalMoney()) : "¥0.00");

        mLlPriceInfo.setVisibility(View.GONE);
        // The difference row appears only when refundOrRepair is present. A value of 1 selects the
        // refund title, and any other value selects the top-up title; for example, 2 with a
        // difference of 5 shows the top-up title beside "¥" plus Arith's string for 5.
        mLlPriceDifference.setVisibility(data.getRefundOrRepair() != null ? View.VISIBLE : View.GONE);
        if(data.getRefundOrRepair() != null){
            mTvPriceDifferenceTitle.setText(data.getRefundOrRepair().intValue() == 1 ? "差价(退)" : "差价(补)");
            mTvPriceDifference.setText(data.getRefundOrRepairMoney() != null ?  "¥" + Arith.doubleToString(data.getRefundOrRepairMoney()) : "¥0.00");
        }
    }

    /**
     * 收银出库单详情
     */
    private void exitStockDetail() {
        // The wait dialog opens before the request. Each exit of the callback hides it: onError,
        // the end of both the success and failure branches, and the catch.
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("no", mBillNo);
        // Besides the bill number, this request sends a fixed "state" of "exit".
        paramsMap.put("state", "exit");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String jsonStr, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // If "success" is missing, getBoolean throws. The catch below then hides the
                    // dialog, and nothing is filled in.
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if(isSuccess){
                        MobileCashExitStockBean data = gson.fromJson(jsonObject.getString("data"), MobileCashExitStockBean.class);
                        if(data != null){
                            // The goods list is copied into a raw ArrayList for updata. The
                            // adapter is filled before exitStockData writes the header, so an
                            // exception here leaves the header unfilled.
                            ArrayList goodsList = new ArrayList<>(data.getSkuList());
                            mGoodsDetailAdapter.updata(goodsList);
                            exitStockData(data);
                        }
                    }else{
                        // On failure, a toast appears only if a non-empty "message" is present;
                        // otherwise the screen stays silent.
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if(!TextUtils.isEmpty(message)){
                            UIUtil.showToast(message);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    // Catches both JSON and Gson parse errors and anything thrown while filling
                    // views; the stack trace is printed and the dialog closed.
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, paramsMap, "/api/v4/sup/goods/shopExitStock/exitEntryDetail", "normal");
    }

    private void saleRefundOrder() {
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("no", mBillNo);
        // Sends the bill number as "no" together with a fixed orderType of "1".
        paramsMap.put("orderType", "1");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String jsonStr, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if(isSuccess){
                        MobileCashSaleRefundBean data = gson.fromJson(jsonObject.getString("data"), MobileCashSaleRefundBean.class);
                        if(data != null){
                            // Sale refund goods come from the purchase order goods refund details
                            // list.
                            ArrayList goodsList = new ArrayList<>(data.getPurchaseOrderGoodsRefundDetails());
                            mGoodsDetailAdapter.updata(goodsList);
                            saleRefundData(data);
                        }
                    }else{
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if(!TextUtils.isEmpty(message)){
                            UIUtil.showToast(message);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, paramsMap, "/api/v4/sup/goods/shop/refundGoodsDetail", "normal");
    }

    //收银台下单  移动收银下单
    private void cashierOrderInfo() {
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // This endpoint takes the bill number under the key "orderNo".
        paramsMap.put("orderNo", mBillNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String jsonStr, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if(isSuccess){
                        MobileCashCashierOrderBean data = gson.fromJson(jsonObject.getString("data"), MobileCashCashierOrderBean.class);
                        if(data != null){
                            // Order goods come from getGoodsInfo and go into the single goods
                            // list.
                            ArrayList goodsList = new ArrayList<>(data.getGoodsInfo());
                            mGoodsDetailAdapter.updata(goodsList);
                            cashierOrderData(data);
                        }
                    }else{
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if(!TextUtils.isEmpty(message)){
                            UIUtil.showToast(message);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, paramsMap, "/api/v4/shop/cashier/cashierOrderDetail", "normal");
    }

    private void cashierRefundInfo() {
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // Cashier refunds are looked up by "refundNo".
        paramsMap.put("refundNo", mBillNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String jsonStr, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if(isSuccess){
                        MobileCashCashierRefundBean data = gson.fromJson(jsonObject.getString("data"), MobileCashCashierRefundBean.class);
                        if(data != null){
                            // Refund goods come from getList.
                            ArrayList goodsList = new ArrayList<>(data.getList());
                            mGoodsDetailAdapter.updata(goodsList);
                            cashierRefundData(data);
                        }
                    }else{
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if(!TextUtils.isEmpty(message)){
                            UIUtil.showToast(message);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, paramsMap, "/api/v4/shop/cashierOrder/getShopCashierRefundDetail", "normal");
    }

    private void exchangeGoodsInfo() {
        showWaitDialog();
        HashMap<String, String> paramsMap = new HashMap<>();
        // Exchange records are looked up by "no", the same key the exit-stock and sale refund
        // requests use.
        paramsMap.put("no", mBillNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String jsonStr, int id) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    boolean isSuccess = jsonObject.getBoolean("success");
                    Gson gson = new Gson();
                    if(isSuccess){
                        MobileCashExchangeBean data = gson.fromJson(jsonObject.getString("data"), MobileCashExchangeBean.class);
                        if(data != null){
                            // Both lists are copied before either adapter is updated. The original
                            // list feeds the original adapter, and the refund goods list feeds the
                            // exchanged adapter. These adapters exist only because initAdapter
                            // took the exchange branch for the same mBillType.
                            ArrayList goodsList_original = new ArrayList<>(data.getOriginalGoodsList());
                            ArrayList goodsList_change = new ArrayList<>(data.getRefundGoodsList());
                            mOriginalGoodsAdapter.updata(goodsList_original);
                            mChangeGoodsAdapter.updata(goodsList_change);
                            exchangeGoodsData(data);
                        }
                    }else{
                        String message = jsonObject.has("message") ? jsonObject.getString("message") : "";
                        if(!TextUtils.isEmpty(message)){
                            UIUtil.showToast(message);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, paramsMap, "/api/v4/shop/exchangeGoods/findExchangeGoodsRecordDetail", "normal");
    }
}
