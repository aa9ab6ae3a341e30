/*
 * Shows the details of one in-store order to a seller and lets the seller close or delete it. The
 * order id read from the fragment arguments drives a detail request, Gson turns the reply into
 * mOrderDetailBean, and handleDetail maps that bean onto text and row visibility. The close and
 * delete buttons first ask for confirmation, then send their own request; on success they post a
 * plain string on EventBus, after which close reloads the detail and delete leaves the page. A tap
 * on a goods row reaches refundDetail through the adapter callback, which fetches that line's
 * refund records and opens either a picker dialog or the refund page. The detail is loaded on
 * start, and again on pull-to-refresh, on a tap of the error layout and each time the fragment is
 * shown again.
 */
package com.valratia.seller.ui.physical;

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.CommonDialog;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.SellerPhysicalOrderDetailGoodsAdapter;
import com.valratia.seller.bean.PhysicalOrderDetailTotalBean;
import com.valratia.seller.bean.PhysicalOrderGoodsBean;
import com.valratia.seller.bean.PhysicalOrderRefundRecordBean;
import com.valratia.seller.bean.PhysicalPayMode;
import com.valratia.seller.callback.PhysicalOrderGoodsCallback;
import com.valratia.seller.dialog.PhysicalRefundRecordDialog;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the goods adapter's callback so that a tapped goods line arrives in refundDetail.
 */
public class PhysicalOrderDetailFragment extends BaseFragment implements View.OnClickListener , PhysicalOrderGoodsCallback{
    private static final String TAG = "OrderDetailCommon";

    private ImageView mIvBack;
    private SwipeRefreshLayout mSrlMain;
    private RecyclerView mRvMain;

    private EmptyLayout mEmptyLayout;

    private TextView mTvReceiverName;//买家信息
    private TextView mTvReceiverMobile;
    private TextView mTvTotalGoodsPrice;//商品金额

    private LinearLayout mLlPayType;//支付方式
    private TextView mTvPayType;

    private LinearLayout mLlDiscountReduce;//折扣/立减
    private TextView mTvDiscountType,mTvDiscount;

    private LinearLayout mLlMalingPrice;//抹零
    private TextView mTvMalingPrice;

    private LinearLayout mLlDeliverPrice;//配送费
    private TextView mTvDeliverPrice;

    private LinearLayout mLlAddMoney;//加钱
    private TextView mTvAddMoney;

    private TextView mTvPayMoneyTitle,mTvPayMoney;//应收金额

    private TextView mTvOrderState;//订单信息
    private TextView mTvOrderNum,mTvOrderTime,mTvCashier;
    private LinearLayout mLlPayTime;
    private TextView mTvPayTime;
    private LinearLayout mLlBindTime;
    private TextView mTvBindTime;
    private LinearLayout mLlCloseOrderType;
    private TextView mTvCloseOrderType;

    private LinearLayout mLlNote;//备注
    private TextView mTvNote;

    private LinearLayout mLlBottomUnPay;//待付款
    private TextView mTvCloseOrder;

    private LinearLayout mLlBottomClosure;//交易关闭
    private TextView mTvDelOrder;

    private LinearLayout mLlBottomComplete;//交易完成
    private TextView mTvGoToRefund;

    /**
     * Set only by initBundleData and sent with every detail request.
     */
    private String mStrOrderId;

    private SellerPhysicalOrderDetailGoodsAdapter sellerPhysicalOrderDetailGoodsAdapter;

    /**
     * The last detail parsed successfully, replaced on each successful reload; the close and
     * delete click handlers read its order id and order number.
     */
    private PhysicalOrderDetailTotalBean mOrderDetailBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the root's layout parameters are not resolved against the container.
        return inflater.inflate(R.layout.fragment_physical_order_detail,null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set here for the first display; onHiddenChanged sets it again because
        // showing a hidden fragment does not recreate its view.
        setStatusBar();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: the order id must be read before initData fires the request, and
        // initView must find the views before initData and initListener use them.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Only the "orderId" key is read; without it the id stays null.
            if (bundle.containsKey("orderId")) {
                mStrOrderId = bundle.getString("orderId");
            }
        }
    }

    private void initView(View rootView) {
        mIvBack = (ImageView) rootView.findViewById(R.id.iv_back);
        mSrlMain = (SwipeRefreshLayout) rootView.findViewById(R.id.srl_main);
        mRvMain = (RecyclerView) rootView.findViewById(R.id.rv_main);
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        // With nested scrolling off, the goods list scrolls together with the screen's enclosing
        // scroll container instead of scrolling on its own.
        mRvMain.setNestedScrollingEnabled(false);
        mEmptyLayout = (EmptyLayout) rootView.findViewById(R.id.view_empty_layout);

        mTvReceiverName = (TextView) rootView.findViewById(R.id.tv_receiver_name);
        mTvReceiverMobile = (TextView) rootView.findViewById(R.id.tv_receiver_mobile);
        mTvTotalGoodsPrice = (TextView) rootView.findViewById(R.id.tv_total_goods_money);

        mLlPayType = (LinearLayout) rootView.findViewById(R.id.ll_pay_type);
        mTvPayType = (TextView) rootView.findViewById(R.id.tv_pay_type);

        mLlDiscountReduce = (LinearLayout) rootView.findViewById(R.id.ll_discount_reduce);
        mTvDiscountType = (TextView) rootView.findViewById(R.id.tv_discount_type);
        mTvDiscount = (TextView) rootView.findViewById(R.id.tv_discount);

        mLlMalingPrice = (LinearLayout) rootView.findViewById(R.id.ll_maling_price);
        mTvMalingPrice = (TextView) rootView.findViewById(R.id.tv_maling_price);

        mLlDeliverPrice = (LinearLayout) rootView.findViewById(R.id.ll_deliver_price);
        mTvDeliverPrice = (TextView) rootView.findViewById(R.id.tv_deliver_price);

        mLlAddMoney = (LinearLayout) rootView.findViewById(R.id.ll_add_money);
        mTvAddMoney = (TextView) rootView.findViewById(R.id.tv_add_money);

        mTvPayMoneyTitle = (TextView) rootView.findViewById(R.id.tv_pay_money_title);
        mTvPayMoney = (TextView) rootView.findViewById(R.id.tv_pay_money);

        mTvOrderState = (TextView) rootView.findViewById(R.id.tv_state);
        mTvOrderNum = (TextView) rootView.findViewById(R.id.tv_order_num);
        mTvOrderTime = (TextView) rootView.findViewById(R.id.tv_order_time);
        mTvCashier = (TextView) rootView.findViewById(R.id.tv_cashier);
        mLlPayTime = (LinearLayout) rootView.findViewById(R.id.ll_pay_time);
        mTvPayTime = (TextView) rootView.findViewById(R.id.tv_pay_time);
        mLlBindTime = (LinearLayout) rootView.findViewById(R.id.ll_bind_time);
        mTvBindTime = (TextView) rootView.findViewById(R.id.tv_bind_time);
        mLlCloseOrderType = (LinearLayout) rootView.findViewById(R.id.ll_close_order_type);
        mTvCloseOrderType = (TextView) rootView.findViewById(R.id.tv_close_order_type);

        mLlNote = (LinearLayout) rootView.findViewById(R.id.ll_note);
        mTvNote = (TextView) rootView.findViewById(R.id.tv_note);

        mLlBottomUnPay = (LinearLayout) rootView.findViewById(R.id.ll_bottom_unpay);
        mTvCloseOrder = (TextView) rootView.findViewById(R.id.tv_close_order);

        mLlBottomClosure = (LinearLayout) rootView.findViewById(R.id.ll_bottom_closure);
        mTvDelOrder = (TextView) rootView.findViewById(R.id.tv_del_order);

        mLlBottomComplete = (LinearLayout) rootView.findViewById(R.id.ll_bottom_complete);
        mTvGoToRefund = (TextView) rootView.findViewById(R.id.tv_go_to_refund);
    }

    private void initData(){
        // EmptyLayout states: 1 error, 2 loading, 4 hidden
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
        // The adapter starts with no goods; handleDetail fills it through updata once the detail
        // arrives. The fragment is also registered as the callback so that a row tap reaches
        // refundDetail.
        sellerPhysicalOrderDetailGoodsAdapter = new SellerPhysicalOrderDetailGoodsAdapter(getMyActivity(),this,null);
        sellerPhysicalOrderDetailGoodsAdapter.setCallback(this);
        mRvMain.setAdapter(sellerPhysicalOrderDetailGoodsAdapter);
        // The first detail request goes out as soon as the adapter is attached, so the reply
        // always has a list to fill.
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCloseOrder.setOnClickListener(this);
        mTvGoToRefund.setOnClickListener(this);
        mTvDelOrder.setOnClickListener(this);
        // A tap on the error layout switches it to the loading state before retrying, so the user
        // sees that a retry is running.
        mEmptyLayout.setOnLayoutClickListener(v -> {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        });

        mSrlMain.setOnRefreshListener(() -> {
            // A pull shows the wait dialog as well as the spinner; both response callbacks clear
            // both.
            showWaitDialog();
            requestData();
        });
    }

    private void requestData(){
        HashMap<String, String> params = new HashMap<String, String>();
        // The id is concatenated into a string because the request parameters are a string map.
        params.put("orderId","" + mStrOrderId);
        HgdApi.getRequestInstance().requestDataNew(mSCOrderDetail, params, AppConstants.physical_order_detail, "true");
    }

    /**
     * Handles the detail reply. Both outcomes stop the spinner and close the wait dialog first, so
     * neither can stay on screen after a failure.
     */
    private StringCallback mSCOrderDetail = new StringCallback(){
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            parserOrderDetail(response);
        }
    };
    /**
     * Reads the "success" flag. On true, the "data" field becomes the bean. On false, a non-empty
     * "message" is shown as a toast and the error layout appears. A missing flag, a bad JSON
     * string or an exception thrown anywhere inside handleDetail is also caught here and shows the
     * error layout.
     */
    private void parserOrderDetail(String response){
        try {
            JSONObject object = new JSONObject(response);
            boolean isSuccess = object.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess){
                // A JSON null in "data" makes Gson return null, which handleDetail handles by
                // leaving the page.
                mOrderDetailBean = gson.fromJson(object.getString("data"), PhysicalOrderDetailTotalBean.class);

                handleDetail();
            }else{
                String msg = "";
                if(object.has("message")){
                    msg = object.getString("message");
                }
                if(!TextUtils.isEmpty(msg)){
                    UIUtil.showToast(getActivity(),msg);
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Fills every field from mOrderDetailBean. It runs on each successful load, so every optional
     * row is shown or hidden explicitly, which keeps a reload from leaving stale rows.
     */
    private void handleDetail(){
        // Without a bean nothing can be shown, so the user gets a failure toast and the page
        // closes.
        if(mOrderDetailBean == null){
            UIUtil.showToast("获取订单详情失败");
            popBack(null);
            return;
        }
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        // The buyer is shown as anonymous only when both the name and the mobile number are empty;
        // if either is present, the name line shows the name, or nothing after the label when only
        // the mobile exists.
        if(TextUtils.isEmpty(mOrderDetailBean.getMemberName())
                && TextUtils.isEmpty(mOrderDetailBean.getMobile())){
            mTvReceiverName.setText("买家：匿名用户");
            mTvReceiverMobile.setText("");
        }else{
            mTvReceiverName.setText("买家：" + (TextUtils.isEmpty(mOrderDetailBean.getMemberName()) ? "" : mOrderDetailBean.getMemberName()));
            mTvReceiverMobile.setText("" + mOrderDetailBean.getMobile());
        }

        // The goods list is replaced on every load.
        sellerPhysicalOrderDetailGoodsAdapter.updata(mOrderDetailBean.getGoodsInfo());
        mTvTotalGoodsPrice.setText("¥" + Arith.doubleToString(mOrderDetailBean.getTotalMoney()));

        // The status is compared without regard to case. A status that matches none of the three
        // values, or a null one, runs no branch, so the state text and the bottom bars keep what
        // they showed before.
        if("complete".equalsIgnoreCase(mOrderDetailBean.getStatus())){//交易完成
            mTvOrderState.setText("交易完成");
            mLlPayTime.setVisibility(View.VISIBLE);
            mLlCloseOrderType.setVisibility(View.GONE);
            mTvPayTime.setText("" + mOrderDetailBean.getPayTime());

            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomComplete.setVisibility(View.VISIBLE);
        }else if("unpay".equalsIgnoreCase(mOrderDetailBean.getStatus())){//待付款
            mTvOrderState.setText("待付款");
            mLlPayTime.setVisibility(View.GONE);
            mLlCloseOrderType.setVisibility(View.GONE);

            mLlBottomUnPay.setVisibility(View.VISIBLE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomComplete.setVisibility(View.GONE);
        }else if("closure".equalsIgnoreCase(mOrderDetailBean.getStatus())){//交易关闭
            mTvOrderState.setText("交易关闭");

            // A closed order may or may not have been paid, so the pay-time row appears only when
            // a pay time exists.
            if(TextUtils.isEmpty(mOrderDetailBean.getPayTime())){
                mLlPayTime.setVisibility(View.GONE);
            }else{
                mLlPayTime.setVisibility(View.VISIBLE);
                mTvPayTime.setText("" + mOrderDetailBean.getPayTime());
            }
            mLlCloseOrderType.setVisibility(View.VISIBLE);
            // The close reason is mapped from three codes; an empty or unknown code leaves the
            // reason text unchanged, although the row stays visible.
            if(!TextUtils.isEmpty(mOrderDetailBean.getCloseType())) {
                if (mOrderDetailBean.getCloseType().equalsIgnoreCase("USERCLOSE")) {
                    mTvCloseOrderType.setText("卖家关闭订单");
                } else if (mOrderDetailBean.getCloseType().equalsIgnoreCase("AUTOCLOSE")) {
                    mTvCloseOrderType.setText("自动关闭订单");
                } else if (mOrderDetailBean.getCloseType().equalsIgnoreCase("REFUNDCLOSE")) {
                    mTvCloseOrderType.setText("退款成功");
                }
            }

            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.VISIBLE);
            mLlBottomComplete.setVisibility(View.GONE);
        }

        // This check must come after the status block because it overrides it: with order type 1
        // and no relevance time, all three bottom action bars are hidden whatever the status. The
        // Integer is compared with equals, so a null type skips the check.
        if (mOrderDetailBean.getOrderType() != null
                && mOrderDetailBean.getOrderType().equals(1)
                && TextUtils.isEmpty(mOrderDetailBean.getRelevanceTime())) {
            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomComplete.setVisibility(View.GONE);
        }

        // The bind-time row appears only when a relevance time exists; its text comes from the
        // same field that the check above uses.
        if(TextUtils.isEmpty(mOrderDetailBean.getRelevanceTime())){
            mLlBindTime.setVisibility(View.GONE);
        }else{
            mLlBindTime.setVisibility(View.VISIBLE);
            mTvBindTime.setText("" + mOrderDetailBean.getRelevanceTime());
        }

        // Arith.compareTo returning 1 means the amount is strictly above zero, so a null, zero or
        // negative amount hides the row. For example, 0.0 hides it and 5.5 shows "¥" followed by
        // Arith.doubleToString(5.5).
        if((mOrderDetailBean.getDiscountReducePrice() != null) &&
                (Arith.compareTo(mOrderDetailBean.getDiscountReducePrice().doubleValue(),0.0d) == 1)) {
            mLlDiscountReduce.setVisibility(View.VISIBLE);
            // Type 10 labels the row as a whole-order discount and type 20 as a whole-order
            // reduction; any other type leaves the label as it was.
            if(mOrderDetailBean.getType() != null){
                if(mOrderDetailBean.getType() == 10){
                    mTvDiscountType.setText("整单折扣：");
                }else if(mOrderDetailBean.getType() == 20){
                    mTvDiscountType.setText("整单立减：");
                }
            }
            mTvDiscount.setText("¥" + Arith.doubleToString(mOrderDetailBean.getDiscountReducePrice()));
        }else{
            mLlDiscountReduce.setVisibility(View.GONE);
        }

        // Same strictly-positive rule as the discount row, applied to the rounding-off (maling)
        // amount.
        if((mOrderDetailBean.getMalingPrice() != null) &&
                (Arith.compareTo(mOrderDetailBean.getMalingPrice().doubleValue(),0.0d) == 1)) {
            mLlMalingPrice.setVisibility(View.VISIBLE);
            mTvMalingPrice.setText("¥" + Arith.doubleToString(mOrderDetailBean.getMalingPrice()));
        }else{
            mLlMalingPrice.setVisibility(View.GONE);
        }

        // Same strictly-positive rule, applied to the delivery fee.
        if((mOrderDetailBean.getDeliveryFee() != null) &&
                (Arith.compareTo(mOrderDetailBean.getDeliveryFee().doubleValue(),0.0d) == 1)) {
            mLlDeliverPrice.setVisibility(View.VISIBLE);
            mTvDeliverPrice.setText("¥" + Arith.doubleToString(mOrderDetailBean.getDeliveryFee()));
        }else{
            mLlDeliverPrice.setVisibility(View.GONE);
        }

        // Same strictly-positive rule, applied to the added amount.
        if((mOrderDetailBean.getAddPrice() != null) &&
                (Arith.compareTo(mOrderDetailBean.getAddPrice().doubleValue(),0.0d) == 1)) {
            mLlAddMoney.setVisibility(View.VISIBLE);
            mTvAddMoney.setText("¥" + Arith.doubleToString(mOrderDetailBean.getAddPrice()));
        }else{
            mLlAddMoney.setVisibility(View.GONE);
        }

        // The presence of a payment mode decides the title. With a mode, the pay-type row is shown
        // and the amount is titled as received; without one, the row is hidden and the amount is
        // titled as receivable. A mode that matches none of the three PhysicalPayMode names,
        // compared without regard to case, leaves the pay-type text unchanged.
        if(!TextUtils.isEmpty(mOrderDetailBean.getMode())){
            mLlPayType.setVisibility(View.VISIBLE);
            if(mOrderDetailBean.getMode().equalsIgnoreCase(PhysicalPayMode.CASH.toString())){
                mTvPayType.setText("现金");
            }else if(mOrderDetailBean.getMode().equalsIgnoreCase(PhysicalPayMode.ALIPAY.toString())){
                mTvPayType.setText("支付宝");
            }else  if(mOrderDetailBean.getMode().equalsIgnoreCase(PhysicalPayMode.WECHAT.toString())){
                mTvPayType.setText("微信");
            }
            mTvPayMoneyTitle.setText("实收金额：");
        }else{
            mLlPayType.setVisibility(View.GONE);
            mTvPayMoneyTitle.setText("应收金额：");
        }
        // The pay amount is always shown; only its title depends on the mode.
        mTvPayMoney.setText("¥" + Arith.doubleToString(mOrderDetailBean.getPayMoney()));

        // Concatenating with an empty string turns non-string values into text.
        mTvOrderNum.setText("" + mOrderDetailBean.getOrderNo());
        mTvOrderTime.setText("" + mOrderDetailBean.getCreateTime());
        mTvCashier.setText("" + mOrderDetailBean.getCashier());

        // The remark row is hidden when the remark is empty, so a previous remark does not linger
        // after a reload.
        if(!TextUtils.isEmpty(mOrderDetailBean.getRemark())){
            mLlNote.setVisibility(View.VISIBLE);
            mTvNote.setText(mOrderDetailBean.getRemark());
        }else{
            mLlNote.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The ids match the listeners set in initListener; the refund button only explains that
        // refunds are started elsewhere.
        switch (view.getId()){
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_close_order:
                // Closing is keyed by order id and deleting by order number, matching the
                // parameter each request sends.
                showCommonDialog("确定关闭订单吗","" + mOrderDetailBean.getOrderId(),1);
                break;

            case R.id.tv_del_order:
                showCommonDialog("确定删除订单吗", mOrderDetailBean.getOrderNo(),2);
                break;

            case R.id.tv_go_to_refund:
                showErrorDialog("发起退款功能请前往收银台或电脑端后台操作，手机端操作即将上线","我知道了");
                break;

            default:
                break;
        }
    }

    /**
     * Shared confirmation dialog. type selects the action: 1 closes and 2 deletes, each using str
     * as its key. Only a callback result of 1 acts; any other result, such as a cancel, does
     * nothing.
     */
    private void showCommonDialog(String title,String str, final int type) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), title);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(result -> {
            if (result == 1) {
                switch (type) {
                    case 1:
                        handleOrderClose(str);
                        break;
                    case 2:
                        handleOrderDel(str);
                        break;
                }
            }
        });
    }

    /**
     * A dialog that only informs: its callback ignores the result, so dismissing it has no effect.
     */
    private void showErrorDialog(String title,String content) {
        CommonDialog dialog = new CommonDialog(getMyActivity(), title,content);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int result) {
            }
        });
    }

    /**
     * Shows the wait dialog, which both callbacks of mScOrderClose hide.
     */
    private void handleOrderClose(String orderId) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        HgdApi.getRequestInstance().requestDataNew(mScOrderClose, params, AppConstants.physical_order_close, "normal");
    }

    /**
     * A network error only produces a toast; the detail on screen is left as it is.
     */
    private StringCallback mScOrderClose = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("关闭订单失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserOrderClose(response);
        }
    };

    /**
     * On success, the detail is reloaded to show the new status, and "CloseOrder" is posted so
     * that screens subscribed to that string can update. On failure, the server's message is
     * shown, or a generic failure text when the message is absent or empty. A parsing exception
     * shows that same failure text.
     */
    private void parserOrderClose(String response){
        try {
            JSONObject object = new JSONObject(response);
            boolean isSuccess = object.getBoolean("success");
            if (isSuccess){
                UIUtil.showToast("关闭订单成功");
                // Switching to the loading state first hides the stale detail until the reload
                // answers.
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                requestData();
                EventBus.getDefault().post("CloseOrder");
            }else{
                String msg = "";
                if(object.has("message")){
                    msg = object.getString("message");
                }

                if(!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                }else{
                    UIUtil.showToast("关闭订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("关闭订单失败");
        }
    }

    /**
     * Deletion is keyed by the order number, not the id.
     */
    private void handleOrderDel(String orderNo) {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderNo);
        HgdApi.getRequestInstance().requestDataNew(mScOrderDel, params, AppConstants.physical_order_del, "normal");
    }

    private StringCallback mScOrderDel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("删除订单失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserOrderDel(response);
        }
    };

    /**
     * On success, "DelOrder" is posted before the page closes, since the deleted order has nothing
     * left to show. Failure handling mirrors parserOrderClose.
     */
    private void parserOrderDel(String response) {
        try {
            JSONObject object = new JSONObject(response);
            boolean isSuccess = object.getBoolean("success");
            if (isSuccess) {
                UIUtil.showToast("删除订单成功");
                EventBus.getDefault().post("DelOrder");
                popBack(null);
            } else {
                String msg = "";
                if (object.has("message")) {
                    msg = object.getString("message");
                }
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                }else{
                    UIUtil.showToast("删除订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("删除订单失败");
        }
    }

    @Override
    protected void onDataReset(Bundle args) {
        super.onDataReset(args);
    }

    /**
     * A hidden fragment keeps its view, so each time it is shown again the status bar is set and
     * the detail is reloaded behind the loading state to pick up changes made elsewhere.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void refundDetail(PhysicalOrderGoodsBean goodsBean) {
        hasMultiRefund(goodsBean);
    }

    /**
     * Looks up the refund records of one goods line, identified by its order-detail id and sent as
     * the orderInfoId parameter.
     */
    private void hasMultiRefund(PhysicalOrderGoodsBean goodsBean){
        showWaitDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderInfoId",goodsBean.getOrderDetailId() + "");
        HgdApi.getRequestInstance().requestDataNew(mScHasMultiRefund, params, AppConstants.multi_refund_list_for_goods, "normal");
    }

    /**
     * On a network error, a generic error text is shown and nothing opens.
     */
    private StringCallback mScHasMultiRefund = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserHasMultiRefund(response);
        }
    };

    /**
     * A successful reply carries its records in "items". More than one record opens a picker
     * dialog, exactly one opens its refund detail page directly, and an empty or null list does
     * nothing. When "success" is false, the message is shown as a toast, empty if absent.
     * Exceptions are only printed, so a bad reply gives no feedback.
     */
    private void parserHasMultiRefund(String response){
        try {
            JSONObject object = new JSONObject(response);
            boolean isSuccess = object.getBoolean("success");
            Gson gson = new Gson();
            if (isSuccess){
                List<PhysicalOrderRefundRecordBean> refundRecordBeanList =
                        gson.fromJson(object.getString("items"),new TypeToken<List<PhysicalOrderRefundRecordBean>>() {}.getType());
                if(refundRecordBeanList != null && refundRecordBeanList.size() > 0){
                    if(refundRecordBeanList.size() > 1){
                        showRefundRecordDialog(refundRecordBeanList);
                    }else{
                        Bundle bundle = new Bundle();
                        // The refund id is passed to the detail page as a string under the
                        // "refundId" key, the same key that showRefundRecordDialog uses.
                        bundle.putString("refundId",refundRecordBeanList.get(0).getRefundId() + "");
                        openPage("physical_refund_detail",bundle,true);
                    }
                }
            }else{
                String msg = "";
                if(object.has("message")) {
                    msg = object.getString("message");
                }
                UIUtil.showToast(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog hands back the chosen record as an Object, which is cast back to the record type;
     * a null choice opens nothing.
     */
    private void showRefundRecordDialog(List<PhysicalOrderRefundRecordBean> refundRecordBeanList) {
        PhysicalRefundRecordDialog dialog = new PhysicalRefundRecordDialog(getMyActivity(),refundRecordBeanList);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        dialog.setCallBack(obj -> {
            if (obj != null) {
                PhysicalOrderRefundRecordBean bean  = (PhysicalOrderRefundRecordBean) obj;
                Bundle args = new Bundle();
                args.putString("refundId", bean.getRefundId() + "");
                openPage("physical_refund_detail", args, true);
            }
        });
    }
}
