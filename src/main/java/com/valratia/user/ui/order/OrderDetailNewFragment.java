/*
 * Shows the detail page of one order. It loads the order from the server using the order id and/or
 * order number from the fragment arguments, fills the receiver, shop, money and goods views, and
 * then uses the order's status string to choose the header text and which bottom action row is
 * visible. Each server call passes a StringCallback to HgdApi.requestDataNew, or a HandlerSafe for
 * single-goods refunds, and parses a JSON envelope with a boolean success field. The parsed
 * OrderDetailBean is shared state. Most click handlers, the goods adapter and the refund handler
 * read it directly, so they rely on a detail load having succeeded. Cancel and confirm-receipt
 * reload the detail on success. Delete posts an OrderEvent and leaves the page.
 */
package com.valratia.user.ui.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.ContactMemberBean;
import com.valratia.callback.ChooseCallback;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.dialog.NewCommonDialog;
import com.valratia.handler.HandlerSafe;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.dialog.SellerOfferDetailDialog;
import com.valratia.user.adapters.PayOrderPromotionGiftAdapter;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.user.bean.OrderDetailBean;
import com.valratia.user.bean.RefundsMoneyBean;
import com.valratia.user.dialog.CancelReasonDialog;
import com.valratia.user.dialog.ContactMemberDialog;
import com.valratia.user.event.OrderEvent;
import com.valratia.user.util.BackTagConfig;
import com.valratia.user.util.LogoutUtils;
import com.valratia.utils.Arith;
import com.valratia.utils.DensityUtils;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.GridSpacingItemDecoration;
import com.valratia.view.recyclerview.RecycleViewDivider;
import com.valratia.view.recyclerview.base.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//	订单详情
public class OrderDetailNewFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "OrderDetailCommon";

    //	顶部栏
    private ImageView mIvBack;
    //	下拉刷新
    private SwipeRefreshLayout mSrlMain;
    /**
     * Goods list of the order, filled by OrderCenterGoodsAdapter from the detail's goodsInfo.
     * Nested scrolling is turned off so the list scrolls with the outer page instead of on its
     * own.
     */
    private RecyclerView mRvMain;

    /**
     * Container of the promotion-gift grid. handleDetail shows it only when the detail carries at
     * least one promo gift and hides it otherwise.
     */
    private LinearLayout mLlPromoGift;

    /**
     * Grid of promotion gift goods, bound to PayOrderPromotionGiftAdapter in initData.
     */
    private RecyclerView mRvPromoGiftGoodsInfo;

    /**
     * Overlay for loading and error states. It is set to NETWORK_ERROR by every failed detail
     * load, hidden by handleDetail once a detail is rendered, and tapping it retries the request.
     */
    private EmptyLayout mEmptyLayout;

    /**
     * Tapping starts requestContactMember, which only acts once a detail with a shop id is loaded.
     */
    private TextView mTvContactShop;
    private ImageView mIvLoc;
    private TextView mTvReceiverName;
    private TextView mTvReceiverMobile;
    private TextView mTvReceiveAddress;
    /**
     * Logistics row. setOrderState shows it only for complete and unreceipt orders whose
     * deliverType is not 2 and whose expressState is null or true.
     */
    private LinearLayout mLlSeeLogistics;
    private TextView mTvShopName;
    private TextView mTvDeliverType;

    private LinearLayout mLlBuyerMessage;
    private TextView mTvBuyerMessage;

    /**
     * Only the closure status can make this row visible, and only when closeType is not
     * REFUNDCLOSE.
     */
    private LinearLayout mLlCancelReason;
    private TextView mTvCancelReason;
    private TextView mTvTotalGoodsPrice;

    private LinearLayout mLlPayType;
    private TextView mTvPayType;

    private LinearLayout mLlFreight;
    private TextView mTvFreight;


    private LinearLayout mLlShopPromotion;
    private TextView mTvPromoHint;
    private TextView mTvPromoPrice;


    private TextView mTvCouponMoney;
    private TextView mTvRedPacketMoney;
    /**
     * Switches between the "need to pay" and "paid" titles depending on whether the detail's
     * payPath is null.
     */
    private TextView mTvPayMoneyTitle;
    private TextView mTvPayMoney;

    private TextView mTvOrderState;
    private TextView mTvOrderNum;
    private TextView mTvOrderTime;

    /**
     * Bottom action rows. For each known status, setOrderState leaves at most one of these five
     * visible; complete and refund show none of them.
     */
    private LinearLayout mLlBottomUnPay;
    private TextView mTvCancelOrder;
    private TextView mTvPay;

    private LinearLayout mLlBottomUnDeliver;
    /**
     * Starts a batch refund with returnType 1, which first fetches the goods that can still be
     * refunded.
     */
    private TextView mTvBatchRefund;

    private LinearLayout mLlBottomUnReceive;
    /**
     * Visible only in the unreceipt row. It starts the same goods request as batch refund, but
     * with returnType 2.
     */
    private TextView mTvBatchExchange;
    private TextView mTvConfirmReceive;

    private LinearLayout mLlBottomClosure;
    private TextView mTvDelOrder;

    private LinearLayout mLlBottomUnEvaluate;
    private TextView mTvGoToEvaluate;
    private TextView mTvViewLogisticsEval;

    /**
     * Starts as the argument value and is overwritten by the loaded detail's status.
     * setOrderState, the adapter's convert and the refund handler all branch on it, comparing
     * against complete, undeliver, refund, unpay, unreceipt, unevaluate and closure.
     */
    private String mStrOrderStatus;
    /**
     * Each of these ids is sent with the detail request only when it is non-empty, so either one
     * alone can identify the order. A key missing from the arguments leaves the field null.
     */
    private String mStrOrderId;
    private String mStrOrderNo;


    /**
     * Non-static inner adapter, so it reads this fragment's mStrOrderStatus and mOrderDetailBean
     * while binding rows.
     */
    private OrderCenterGoodsAdapter mOrderCenterGoodsAdapter;
    /**
     * Goods row whose refund button was tapped last. mHandlerSafe reads its shopSkuId when the
     * refund response arrives, so it is set before batchGoodsRefundMoney is sent.
     */
    private OrderCenterGoodsBean mOrderCenterGoodsBean;
    /**
     * Latest parsed detail, replaced on every successful load. If the data field parses to null,
     * handleDetail shows a toast and leaves the page.
     */
    private OrderDetailBean mOrderDetailBean;
    private PayOrderPromotionGiftAdapter mPayOrderPromotionGiftAdapter;


    /**
     * 退款 退货标识(如果是退货的话,请传 returnType = 2)
     */
    private int returnType;

    /**
     * Inflates with a null parent, so the root view's layout params from XML are not resolved
     * against the container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order_detail, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is styled here and styled again in onHiddenChanged each time the fragment
        // becomes visible.
        setStatusBar();
    }

    /**
     * Sets a white status bar with a dark-icon background mode on the hosting activity.
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The order of these calls matters: the ids must be read before initData's first request,
        // and views must be found before initData attaches adapters to the RecyclerViews.
        initBundleData();
        initView(getView());
        initData();
        initListener();
    }

    /**
     * Copies only the keys that are present. An absent key leaves its field null, and requestData
     * then drops that parameter.
     */
    private void initBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("orderStatus")) {
                mStrOrderStatus = bundle.getString("orderStatus");
            }
            if (bundle.containsKey("orderId")) {
                mStrOrderId = bundle.getString("orderId");
            }
            if (bundle.containsKey("orderNo")) {
                mStrOrderNo = bundle.getString("orderNo");
            }
        }
    }

    private void initView(View view) {
        //  顶部栏
        mIvBack = view.findViewById(R.id.iv_back);

        //          下拉刷新
        mSrlMain = view.findViewById(R.id.srl_main);
        mRvMain = view.findViewById(R.id.rv_main);
        // One vertical column of goods rows separated by a 2dp white divider.
        mRvMain.setLayoutManager(new LinearLayoutManager(getMyActivity()));
        mRvMain.setNestedScrollingEnabled(false);
        mRvMain.addItemDecoration(new RecycleViewDivider(getMyActivity(), LinearLayoutManager.VERTICAL, DensityUtils.dip2px(getMyActivity(), 2), Color.parseColor("#ffffff")));

        mLlPromoGift = view.findViewById(R.id.ll_promotion_gift);
        mRvPromoGiftGoodsInfo = view.findViewById(R.id.rv_shop_gift);
        // Gift goods are laid out five per row with 10dp spacing from GridSpacingItemDecoration.
        mRvPromoGiftGoodsInfo.setLayoutManager(new GridLayoutManager(getMyActivity(), 5));
        mRvPromoGiftGoodsInfo.addItemDecoration(new GridSpacingItemDecoration(5, DensityUtils.dip2px(getMyActivity(), 10), false));
        mRvPromoGiftGoodsInfo.setNestedScrollingEnabled(false);

        mEmptyLayout = view.findViewById(R.id.view_empty_layout);

        mTvContactShop = view.findViewById(R.id.tv_contact_shop);
        mIvLoc = view.findViewById(R.id.iv_loc);
        mTvReceiverName = view.findViewById(R.id.tv_receiver_name);
        mTvReceiverMobile = view.findViewById(R.id.tv_receiver_mobile);
        mTvReceiveAddress = view.findViewById(R.id.tv_receive_address);
        mLlSeeLogistics = view.findViewById(R.id.ll_see_logistics);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        mTvDeliverType = view.findViewById(R.id.tv_deliver_type);
        mLlBuyerMessage = view.findViewById(R.id.ll_buyer_message);
        mTvBuyerMessage = view.findViewById(R.id.tv_buyer_message);
        mLlCancelReason = view.findViewById(R.id.ll_cancel_reason);
        mTvCancelReason = view.findViewById(R.id.tv_cancel_reason);
        mTvTotalGoodsPrice = view.findViewById(R.id.tv_total_goods_money);
        mLlPayType = view.findViewById(R.id.ll_pay_type);
        mTvPayType = view.findViewById(R.id.tv_pay_type);
        mLlFreight = view.findViewById(R.id.ll_freight);
        mTvFreight = view.findViewById(R.id.tv_freight);
        mLlShopPromotion = view.findViewById(R.id.ll_shop_promotion);
        mTvPromoHint = view.findViewById(R.id.tv_promotion_hint);
        mTvPromoPrice = view.findViewById(R.id.tv_promotion_price);
        mTvCouponMoney = view.findViewById(R.id.tv_coupon_money);
        mTvRedPacketMoney = view.findViewById(R.id.tv_red_packet_money);
        mTvPayMoneyTitle = view.findViewById(R.id.tv_pay_money_title);
        mTvPayMoney = view.findViewById(R.id.tv_pay_money);
        mTvOrderState = view.findViewById(R.id.tv_state);
        mTvOrderNum = view.findViewById(R.id.tv_order_num);
        mTvOrderTime = view.findViewById(R.id.tv_order_time);
        mLlBottomUnPay = view.findViewById(R.id.ll_bottom_unpay);
        mTvCancelOrder = view.findViewById(R.id.tv_cancel_order);
        mTvPay = view.findViewById(R.id.tv_pay);
        mLlBottomUnDeliver = view.findViewById(R.id.ll_bottom_undeliver);
        mTvBatchRefund = view.findViewById(R.id.tv_batch_refund);
        mLlBottomUnReceive = view.findViewById(R.id.ll_bottom_unreceipt);
        mTvBatchExchange = view.findViewById(R.id.tv_batch_exchange);
        mTvConfirmReceive = view.findViewById(R.id.tv_confirm_receive);
        mLlBottomClosure = view.findViewById(R.id.ll_bottom_closure);
        mTvDelOrder = view.findViewById(R.id.tv_del_order);
        mLlBottomUnEvaluate = view.findViewById(R.id.ll_bottom_unevaluate);
        mTvGoToEvaluate = view.findViewById(R.id.tv_go_to_evaluate);
        mTvViewLogisticsEval = view.findViewById(R.id.tv_view_logistics_eval);

    }


    private void initData() {
        // Both adapters start with a null list and are filled through updata once handleDetail has
        // the parsed detail.
        mOrderCenterGoodsAdapter = new OrderCenterGoodsAdapter(getMyActivity(), null);
        mRvMain.setAdapter(mOrderCenterGoodsAdapter);

        mPayOrderPromotionGiftAdapter = new PayOrderPromotionGiftAdapter(getMyActivity(), null);
        mRvPromoGiftGoodsInfo.setAdapter(mPayOrderPromotionGiftAdapter);

        // The first detail load starts here, before initListener has attached the click listeners.
        requestData();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvShopName.setOnClickListener(this);
        mTvContactShop.setOnClickListener(this);
        mTvCancelOrder.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mTvBatchRefund.setOnClickListener(this);
        mLlSeeLogistics.setOnClickListener(this);
        mTvBatchExchange.setOnClickListener(this);
        mTvConfirmReceive.setOnClickListener(this);
        mTvDelOrder.setOnClickListener(this);
        mTvGoToEvaluate.setOnClickListener(this);
        mTvViewLogisticsEval.setOnClickListener(this);

        // Retry from the error overlay: it switches the overlay back to loading and repeats the
        // same detail request with the ids already held.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                OrderDetailNewFragment.this.requestData();
            }
        });

        // Pull-to-refresh shows the wait dialog and reloads. Both detail callbacks clear the
        // refreshing spinner, so it stops on success and on error.
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                showWaitDialog();
                requestData();
            }
        });
    }

    /**
     * Builds the detail request from whichever of orderId and orderNo is non-empty. With both
     * empty the map is empty and the request is still sent. When requestDataNew returns true, the
     * wait dialog is hidden at once; otherwise the dialog stays until a callback hides it.
     */
    private void requestData() {
        Map<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(mStrOrderId)) {
            map.put("orderId", "" + mStrOrderId);
        }
        if (!TextUtils.isEmpty(mStrOrderNo)) {
            map.put("orderNo", "" + mStrOrderNo);
        }

        // The string "true" is passed through unchanged as the last argument. The refund-goods and
        // contact requests pass "normal" in that position instead.
        boolean isSuccess = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderDetail, map, AppConstants.order_detail_new, "true");
        if (isSuccess) {
            hideWaitDialog();
        }
    }

    private StringCallback mStringCallbackOrderDetail = new com.valratia.http.callback.StringCallback() {
        // On a transport error, the dialog and spinner are cleared and the overlay shows the
        // network error. Server-side failures arrive through onResponse and are handled in
        // parserOrderDetail.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }

        @Override
        public void onResponse(String response, int id) {
            // The dialog and spinner are cleared before parsing, so they end the same way whether
            // the response reports success or not.
            hideWaitDialog();
            mSrlMain.setRefreshing(false);
            parserOrderDetail(response);
        }
    };

    /**
     * Expects a JSON object with success, data and optionally message. If success is missing or
     * the text is not JSON, the exception lands in the catch and the error overlay is shown.
     */
    private void parserOrderDetail(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {

                // The data field is read as a string; org.json returns nested objects in their
                // JSON text form, and Gson then maps that text onto OrderDetailBean.
                String strData = jsonObject.getString("data");
                mOrderDetailBean = gson.fromJson(strData, OrderDetailBean.class);

                // handleDetail runs inside this try block, so an exception while filling the views
                // also ends in the catch and shows the error overlay.
                handleDetail();
            } else {
                // The message is optional. Without it, a failed response only switches the overlay
                // to the error state, with no toast.
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        } catch (Exception e) {
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
        }
    }

    /**
     * Copies the parsed detail into the views, updates both adapters, and finally calls
     * setOrderState so the status-dependent rows match the fresh data.
     */
    private void handleDetail() {
        // A null detail means the data field held no object. The page shows a failure toast and
        // closes instead of rendering empty fields.
        if (mOrderDetailBean == null) {
            UIUtil.showToast("获取订单详情失败");
            popBack(null);
            return;
        }

        // The overlay is hidden before the fields are filled, so a partly filled page is what
        // remains visible if a later line throws.
        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

        // Concatenating with an empty string turns a null field into the text null rather than
        // throwing.
        mTvOrderNum.setText(mOrderDetailBean.getOrderNo() + "");
        mTvOrderTime.setText(mOrderDetailBean.getPlaceTime() + "");
        mTvReceiverName.setText(mOrderDetailBean.getReceiverName() + "");
        mTvReceiverMobile.setText(mOrderDetailBean.getReceiverMobile() + "");

        // A null or empty address is shown as an empty string.
        String receive_address = "";
        if (!TextUtils.isEmpty(mOrderDetailBean.getReceiveAddress())) {
            receive_address = mOrderDetailBean.getReceiveAddress();
        }
        mTvReceiveAddress.setText(receive_address);
        // deliverType 1 and 3 show the location icon, address and freight row with different
        // labels; 2 hides all three. Any other value leaves the label and visibilities as they
        // were.
        if (mOrderDetailBean.getDeliverType() == 1) {
            mTvDeliverType.setText(AppContext.getInstance().getString(R.string.express_home));
            mIvLoc.setVisibility(View.VISIBLE);
            mTvReceiveAddress.setVisibility(View.VISIBLE);
            mLlFreight.setVisibility(View.VISIBLE);
        } else if (mOrderDetailBean.getDeliverType() == 2) {
            mTvDeliverType.setText(AppContext.getInstance().getString(R.string.go_shop_get_goods));
            mIvLoc.setVisibility(View.GONE);
            mTvReceiveAddress.setVisibility(View.GONE);
            mLlFreight.setVisibility(View.GONE);
        } else if (mOrderDetailBean.getDeliverType() == 3) {
            mTvDeliverType.setText(AppContext.getInstance().getString(R.string.logistics_to_pay));
            mIvLoc.setVisibility(View.VISIBLE);
            mTvReceiveAddress.setVisibility(View.VISIBLE);
            mLlFreight.setVisibility(View.VISIBLE);
        }

        // An empty buyer message hides the whole row instead of showing a blank label.
        if (TextUtils.isEmpty(mOrderDetailBean.getBuyerMessage())) {
            mLlBuyerMessage.setVisibility(View.GONE);
        } else {
            mLlBuyerMessage.setVisibility(View.VISIBLE);
            mTvBuyerMessage.setText(mOrderDetailBean.getBuyerMessage());
        }


        mTvShopName.setText(mOrderDetailBean.getShopName() + "");

        // Amounts go through Arith.doubleToString before the currency sign is prefixed.
        mTvTotalGoodsPrice.setText("¥" + Arith.doubleToString(mOrderDetailBean.getTotalGoodsMoney()));

        //1 支付宝 2微信 4余额 5银行卡
        if (mOrderDetailBean.getPayPath() != null) {
            // A payPath value not matched by any branch keeps the text that the view already had.
            if (mOrderDetailBean.getPayPath().equals(1)) {
                mTvPayType.setText("支付宝");
            } else if (mOrderDetailBean.getPayPath().equals(2)) {
                mTvPayType.setText("微信");
            } else if (mOrderDetailBean.getPayPath().equals(3)) {
            } else if (mOrderDetailBean.getPayPath().equals(4)) {
                mTvPayType.setText("余额");
            } else if (mOrderDetailBean.getPayPath().equals(5)) {
                mTvPayType.setText("银行卡");
            }
        } else {
            // A null payPath also means unpaid in setOrderState, which uses it for the pay title
            // and, for closed orders, to hide the pay-type row.
            mTvPayType.setText("");
        }

        // When isMail is true, a fixed free-shipping text replaces the freight amount. Otherwise
        // expressMoney is printed as is, without Arith formatting.
        if (mOrderDetailBean.isMail()) {
            mTvFreight.setText("店铺促销免邮");
        } else {
            mTvFreight.setText("¥" + mOrderDetailBean.getExpressMoney());
        }

        // The null test must come first, because the == 0 comparison unboxes the wrapper. For
        // example, a null coupon shows ¥0 rather than throwing.
        if (mOrderDetailBean.getCouponMoney() == null || mOrderDetailBean.getCouponMoney() == 0) {
            mTvCouponMoney.setText("¥0");
        } else {
            mTvCouponMoney.setText("¥" + Arith.doubleToString(mOrderDetailBean.getCouponMoney()));
        }

        // The red-packet amount uses the same null-then-zero rule as the coupon amount.
        if (mOrderDetailBean.getRedPacketMoney() == null || mOrderDetailBean.getRedPacketMoney() == 0) {
            mTvRedPacketMoney.setText("¥0");
        } else {
            mTvRedPacketMoney.setText("¥" + Arith.doubleToString(mOrderDetailBean.getRedPacketMoney()));
        }

        mTvPayMoney.setText("¥" + Arith.doubleToString(mOrderDetailBean.getPayMoney()));

        // Set before the goods list is updated, because convert reads mStrOrderStatus when rows
        // are bound, and setOrderState below branches on it.
        mStrOrderStatus = mOrderDetailBean.getStatus();

        mOrderCenterGoodsAdapter.updata(mOrderDetailBean.getGoodsInfo());
        // At least one gift shows the gift section and hands the list to the gift adapter. A null
        // or empty list hides the section and leaves the adapter's old data in place.
        if (mOrderDetailBean.getPromoGiftInfo() != null && mOrderDetailBean.getPromoGiftInfo().size() > 0) {
            mLlPromoGift.setVisibility(View.VISIBLE);

            if (mOrderDetailBean.getPromoGiftInfo() != null && mOrderDetailBean.getPromoGiftInfo().size() > 0) {
                mPayOrderPromotionGiftAdapter.updata(mOrderDetailBean.getPromoGiftInfo());
            }

        } else {
            mLlPromoGift.setVisibility(View.GONE);
        }

        // Only a positive promoPrice shows the promotion row. For example, 5.0 shows the promo
        // info and "- ¥5.0", while null or 0 hides the row.
        if (mOrderDetailBean.getPromoPrice() != null && mOrderDetailBean.getPromoPrice() > 0) {
            mLlShopPromotion.setVisibility(View.VISIBLE);
            mTvPromoHint.setText(mOrderDetailBean.getPromoInfo() + "");
            mTvPromoPrice.setText("- ¥" + mOrderDetailBean.getPromoPrice());
        } else {
            mLlShopPromotion.setVisibility(View.GONE);
        }

        // Runs last so that it sees the status and payPath from this detail.
        setOrderState();
    }

    /**
     * Maps the status string to the header text and the row visibilities. A status that matches
     * none of the branches changes neither the header text nor any row, so those keep the state
     * left by the layout or the previous render.
     */
    private void setOrderState() {
        // The title depends only on payPath, so it is set the same way for every status.
        if (mOrderDetailBean.getPayPath() == null) {
            mTvPayMoneyTitle.setText("需付款");
        } else {
            mTvPayMoneyTitle.setText("实付款");
        }

        // Complete: the pay-type row is shown and every bottom action row is hidden; only the
        // logistics link can remain.
        if ("complete".equals(mStrOrderStatus)) {
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.has_completed));
            mLlCancelReason.setVisibility(View.GONE);
            mLlPayType.setVisibility(View.VISIBLE);
            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);

            //到店自提或无物流信息的话不显示查看物流
            if (mOrderDetailBean.getDeliverType() != 2 && (mOrderDetailBean.getExpressState()==null ||mOrderDetailBean.getExpressState() )) {
                // The null check guards the unboxing of expressState. For example, deliverType 3
                // with expressState null shows the row, while deliverType 1 with expressState
                // false hides it.
                mLlSeeLogistics.setVisibility(View.VISIBLE);
            } else {
                mLlSeeLogistics.setVisibility(View.GONE);
            }

        } else if ("undeliver".equals(mStrOrderStatus)) {
            //待发货
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.wait_deliver));

            // Undeliver: the only possible action row is the batch-refund row; per-goods refund
            // buttons are handled in the adapter.
            mLlCancelReason.setVisibility(View.GONE);
            mLlSeeLogistics.setVisibility(View.GONE);
            mLlPayType.setVisibility(View.VISIBLE);
            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);

            // Batch refund needs more than one goods and no promoId. For example, two goods with a
            // null promoId show the row, while a single goods or any promoId hides it.
            if (mOrderDetailBean.getGoodsInfo() != null && mOrderDetailBean.getGoodsInfo().size() > 1 && mOrderDetailBean.getPromoId() == null) {
                mLlBottomUnDeliver.setVisibility(View.VISIBLE);
            } else {
                mLlBottomUnDeliver.setVisibility(View.GONE);
            }
        } else if ("refund".equals(mStrOrderStatus)) {
            //退款退货
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.refund_and_service));

            // Refund: the header text changes, and every action row plus the logistics and
            // cancel-reason rows are hidden.
            mLlCancelReason.setVisibility(View.GONE);
            mLlSeeLogistics.setVisibility(View.GONE);
            mLlPayType.setVisibility(View.VISIBLE);
            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);
        } else if ("unpay".equals(mStrOrderStatus)) {
            //待付款
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.wait_pay));

            // Unpay: the pay-type row is hidden, and the row holding the cancel and pay buttons is
            // shown.
            mLlCancelReason.setVisibility(View.GONE);
            mLlSeeLogistics.setVisibility(View.GONE);
            mLlPayType.setVisibility(View.GONE);
            mLlBottomUnPay.setVisibility(View.VISIBLE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);
        } else if ("unreceipt".equals(mStrOrderStatus)) {
            //待收货
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.wait_receive));

            // Unreceipt: the confirm-receipt row is shown, and inside it the batch-exchange button
            // follows the same goods-count and promoId rule as batch refund.
            mLlCancelReason.setVisibility(View.GONE);

            mLlPayType.setVisibility(View.VISIBLE);
            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.VISIBLE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);

            // Same logistics rule as for complete orders: not self-pickup (deliverType 2), and
            // expressState null or true.
            if (mOrderDetailBean.getDeliverType() != 2 && (mOrderDetailBean.getExpressState()== null || mOrderDetailBean.getExpressState())) {
                mLlSeeLogistics.setVisibility(View.VISIBLE);
            } else {
                mLlSeeLogistics.setVisibility(View.GONE);
            }

            if (mOrderDetailBean.getGoodsInfo() != null && mOrderDetailBean.getGoodsInfo().size() > 1 && mOrderDetailBean.getPromoId() == null) {
                // Hiding only the batch-exchange button keeps confirm-receipt visible within the
                // same row.
                mTvBatchExchange.setVisibility(View.VISIBLE);
            } else {
                mTvBatchExchange.setVisibility(View.GONE);
            }
        } else if ("unevaluate".equals(mStrOrderStatus)) {
            //待评论
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.wait_evaluate));

            // Unevaluate: the separate logistics row is hidden, and the logistics link inside the
            // evaluate row uses the same deliverType and expressState rule instead.
            mLlCancelReason.setVisibility(View.GONE);
            mLlSeeLogistics.setVisibility(View.GONE);
            mLlPayType.setVisibility(View.VISIBLE);
            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            mLlBottomClosure.setVisibility(View.GONE);
            mLlBottomUnEvaluate.setVisibility(View.VISIBLE);
            if (mOrderDetailBean.getDeliverType() != 2 && (mOrderDetailBean.getExpressState()==null ||mOrderDetailBean.getExpressState())) {
                mTvViewLogisticsEval.setVisibility(View.VISIBLE);
            } else {
                mTvViewLogisticsEval.setVisibility(View.GONE);
            }
        } else if ("closure".equals(mStrOrderStatus)) {
            //交易关闭
            mTvOrderState.setText(AppContext.getInstance().getString(R.string.trans_closed));

            // The closeType comparison ignores case. Any closeType other than REFUNDCLOSE,
            // including null or empty, shows the reason row with the detail's reason text.
            if(!TextUtils.isEmpty(mOrderDetailBean.getCloseType()) && mOrderDetailBean.getCloseType().equalsIgnoreCase("REFUNDCLOSE")){
                mLlCancelReason.setVisibility(View.GONE);
            }else{
                mLlCancelReason.setVisibility(View.VISIBLE);
                mTvCancelReason.setText(mOrderDetailBean.getReason() + "");
            }
            mLlSeeLogistics.setVisibility(View.GONE);
            //未支付的订单不显示支付方式
            if (mOrderDetailBean.getPayPath() == null ) {
                // With a null payPath, the pay-type row is hidden for closed orders as well.
                mLlPayType.setVisibility(View.GONE);
            } else {
                mLlPayType.setVisibility(View.VISIBLE);
            }
            mLlBottomUnPay.setVisibility(View.GONE);
            mLlBottomUnDeliver.setVisibility(View.GONE);
            mLlBottomUnReceive.setVisibility(View.GONE);
            // Closure: the only action row is the one holding the delete button.
            mLlBottomClosure.setVisibility(View.VISIBLE);
            mLlBottomUnEvaluate.setVisibility(View.GONE);
        }
    }


    /**
     * Handles every listener set in initListener. Apart from back and contact, each case reads
     * mOrderDetailBean directly, so these actions rely on a detail that has already loaded.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.iv_back:
                popBack(null);
                break;
            case R.id.tv_shop_name:
                bundle = new Bundle();
                // getShopId returns a wrapper that is checked for null elsewhere; putLong unboxes
                // it here.
                bundle.putLong("shopId", mOrderDetailBean.getShopId());
                openPage("door_detail", bundle, true);
                break;
            case R.id.tv_contact_shop:
                requestContactMember();
                break;
            case R.id.tv_cancel_order:
                // Cancel goes through the reason dialog, and the order id travels on as a string.
                showOrderCancelDialog(AppContext.getAppContext().getString(R.string.order_cancel), mOrderDetailBean.getOrderId() + "", 1);
                break;
            case R.id.tv_pay:
                bundle = new Bundle();
                // The payment page receives the formatted pay amount, the order number and id as
                // strings, BackTagConfig.BACK_DIRECT as backTag, and user_order as the source.
                bundle.putString("totalPrice", "" + Arith.doubleToString(mOrderDetailBean.getPayMoney()));
                bundle.putString("orderNo", mOrderDetailBean.getOrderNo() + "");
                bundle.putString("orderId", mOrderDetailBean.getOrderId() + "");
                bundle.putInt("backTag", BackTagConfig.BACK_DIRECT);
                bundle.putString("isFrom", "user_order");
                openPage("select_pay_type", bundle, false);
                break;
            case R.id.tv_batch_refund:
                // returnType must be set before the request because parseRefundNormalGoods reads
                // it only when the response arrives.
                returnType = 1;
                requestNormalGoods();
                break;
            case R.id.ll_see_logistics:
            case R.id.tv_view_logistics_eval:
                bundle = new Bundle();
                bundle.putString("title", "查看物流");
                // Both logistics entries open a web page whose URL is the network base URL plus a
                // path carrying the order number as the orderNo query value.
                bundle.putString("turn_url",AppConstants.getNetUrl()+"/logistics/index.html?orderNo="+mOrderDetailBean.getOrderNo());
                openPage("seller_webview_fragment", bundle, true);
                break;
            case R.id.tv_batch_exchange:
                returnType = 2;
                requestNormalGoods();
                break;
            case R.id.tv_confirm_receive:
                // The int passed to showDialog picks the action after confirmation: 3 confirms
                // receipt, 2 deletes.
                showDialog(AppContext.getAppContext().getString(R.string.order_confirm), mOrderDetailBean.getOrderId() + "", 3);
                break;
            case R.id.tv_del_order:
                showDialog(AppContext.getAppContext().getString(R.string.order_del), mOrderDetailBean.getOrderId() + "", 2);
                break;
            case R.id.tv_go_to_evaluate:
                bundle = new Bundle();
                // Evaluation receives orderId and shopId as longs, whereas the payment and refund
                // pages receive the ids as strings.
                bundle.putLong("orderId", mOrderDetailBean.getOrderId());
                bundle.putLong("shopId", mOrderDetailBean.getShopId());
                openPage("eval_publish", bundle, true);
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the goods of this order that can still be refunded. The wait dialog is shown here
     * and hidden only in mScRefundNormalGoods.
     */
    private void requestNormalGoods() {
        showWaitDialog();
        String url = AppConstants.refund_apply_goods;
        Map<String, String> map = new HashMap<>();
        // The order id comes from the loaded detail, not from the fragment arguments.
        map.put("orderId", mOrderDetailBean.getOrderId() + "");

        // The id comes from the loaded detail, so this request needs a detail that has already
        // loaded.
        HgdApi.getRequestInstance().requestDataNew(mScRefundNormalGoods, map, url, "normal");
    }

    /**
     * A transport error only hides the dialog and shows a generic failure toast; returnType keeps
     * its value until the next tap.
     */
    private StringCallback mScRefundNormalGoods = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {

            hideWaitDialog();

            UIUtil.showToast(R.string.OtherException);
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parseRefundNormalGoods(response);
        }
    };

    /**
     * Unlike the detail response, the list is read from an items array. A non-empty list opens the
     * refund-goods page, and an empty one shows a toast saying no goods can be refunded.
     */
    private void parseRefundNormalGoods(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String strData = jsonObject.getString("items");

                // The TypeToken keeps the element type, so Gson builds OrderCenterGoodsBean
                // objects rather than generic maps.
                List<OrderCenterGoodsBean> mRefundNormalList = gson.fromJson(strData, new TypeToken<List<OrderCenterGoodsBean>>() {
                }.getType());

                if (mRefundNormalList != null && mRefundNormalList.size() > 0) {
                    Bundle bundle;
                    OrderDetailBean orderDetailBean;
                    // Both cases build a fresh OrderDetailBean that carries only the order id and
                    // the refundable goods. They differ only in the analytics event id and in the
                    // returnType put into the bundle.
                    switch (returnType) {
                        case 1:
                            MobclickAgent.onEvent(getMyActivity(), "89");
                            orderDetailBean = new OrderDetailBean();
                            orderDetailBean.setOrderId(mOrderDetailBean.getOrderId());
                            orderDetailBean.setGoodsInfo(mRefundNormalList);
                            bundle = new Bundle();
                            bundle.putSerializable("orderDetailBean", orderDetailBean);
                            bundle.putInt("returnType", 1);
                            openPage("order_refund_goods", bundle, true);

                            break;
                        case 2:
                            MobclickAgent.onEvent(getMyActivity(), "90");
                            orderDetailBean = new OrderDetailBean();
                            orderDetailBean.setOrderId(mOrderDetailBean.getOrderId());
                            orderDetailBean.setGoodsInfo(mRefundNormalList);
                            bundle = new Bundle();
                            bundle.putSerializable("orderDetailBean", orderDetailBean);
                            bundle.putInt("returnType", 2);
                            openPage("order_refund_goods", bundle, true);
                            break;
                        default:
                            break;
                    }
                } else {
                    UIUtil.showToast("暂无可退款商品");
                }
            } else {
                // On failure a non-empty message is toasted; the page and overlay are left as they
                // are.
                String message = "";
                if (jsonObject.has("message")) {
                    message = jsonObject.getString("message");
                }
                if (!TextUtils.isEmpty(message)) {
                    UIUtil.showToast(getActivity(), message);
                }
            }

        } catch (Exception e) {
            // The wait dialog was already hidden in onResponse, so a parse error only prints the
            // stack trace.
            e.printStackTrace();
        }
    }

    /**
     * Shows a confirmation dialog, and its callback flag 1 means confirmed. mIntType 2 deletes, 3
     * confirms receipt, and any other value does nothing. mStrDelContent carries the order id.
     */
    private void showDialog(String name, String mStrDelContent, int mIntType) {
        NewCommonDialog dialog = new NewCommonDialog(getMyActivity(), name);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int flag) {
                if (flag == 1) {

                    switch (mIntType) {
                        case 2:
                            handleOrderDel(mStrDelContent);
                            break;
                        case 3:
                            handleConfirmReceive(mStrDelContent);
                            break;
                        default:
                            break;
                    }

                }
            }
        });
    }

    /**
     * Opens the reason dialog, which returns the chosen reason as an object cast to String. Only a
     * non-empty reason sends the cancel request with the order id.
     */
    private void showOrderCancelDialog(String name, String mStrDelContent, int mIntType) {

        CancelReasonDialog dialog = new CancelReasonDialog(getMyActivity(), "");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object obj) {
                String reason = (String) obj;
                if (!TextUtils.isEmpty(reason)) {
                    handleOrderCancel(mStrDelContent, reason);
                }

            }
        });

    }

    /**
     * The reason is added to the request only when it is non-empty, matching the check already
     * done in the dialog callback.
     */
    private void handleOrderCancel(String mStrDelContent, String reason) {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();
        map.put("orderId", mStrDelContent);
        if (!TextUtils.isEmpty(reason)) {
            map.put("reason", reason);
        }
        boolean isSuccess = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderCancel, map, AppConstants.order_cancel, "true");
        if (isSuccess) {
            hideWaitDialog();
        }
    }

    /**
     * onResponse does not hide the dialog here. parserOrderCancel hides it on failure, and on
     * success the reload's own callbacks hide it.
     */
    private StringCallback mStringCallbackOrderCancel = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            parserOrderCancel(response);
        }
    };

    /**
     * A success shows a toast and reloads the detail, so the header and rows follow the status the
     * server now reports.
     */
    private void parserOrderCancel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            if (success) {
                UIUtil.showToast("取消订单成功");
                requestData();
            } else {
                hideWaitDialog();
                // getString throws when message is absent, so the catch below shows the generic
                // cancel-failure toast instead.
                String msg = jsonObject.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("取消失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("取消失败");

        }
    }

    /**
     * Sends the delete request for the order id taken from the confirmation dialog.
     */
    private void handleOrderDel(String mStrDelContent) {
        showWaitDialog();
        Map<String, String> map = new HashMap<>();

        map.put("orderId", mStrDelContent);
        boolean isSuccess = HgdApi.getRequestInstance().requestDataNew(mStringCallbackOrderDel, map, AppConstants.order_delete, "true");
        if (isSuccess) {
            hideWaitDialog();
        }
    }

    /**
     * Both outcomes hide the dialog before anything else; an error shows a fixed delete-failure
     * toast.
     */
    private StringCallback mStringCallbackOrderDel = new StringCallback() {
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
     * A success posts OrderEvent(0) on the default EventBus and then closes this page, because the
     * deleted order has nothing left to show.
     */
    private void parserOrderDel(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                UIUtil.showToast("删除订单成功");
                EventBus.getDefault().post(new OrderEvent(0));
                popBack(null);
            } else {
                // As with cancel, a missing message field throws and falls through to the generic
                // failure toast.
                String msg = jsonObject.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("删除订单失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UIUtil.showToast("删除订单失败");

        }
    }

    /**
     * Sends confirm-receipt for the given order id. As with cancel, the dialog stays up on success
     * until the detail reload completes.
     */
    private void handleConfirmReceive(String mStrDelContent) {
        showWaitDialog();

        Map<String, String> map = new HashMap<>();
        map.put("orderId", mStrDelContent);
        boolean isSuccess = HgdApi.getRequestInstance().requestDataNew(mStringCallbackConfirmReceive, map, AppConstants.confirm_receive, "true");
        if (isSuccess) {
            hideWaitDialog();
        }
    }

    private StringCallback mStringCallbackConfirmReceive = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
        }

        @Override
        public void onResponse(String response, int id) {
            // Parsing decides when to hide the dialog: immediately on failure, or through the
            // reload on success.
            parserConfirmReceive(response);
        }
    };

    /**
     * A success shows a toast and reloads the detail, so the page moves to whatever status the
     * server now returns.
     */
    private void parserConfirmReceive(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getBoolean("success")) {
                UIUtil.showToast("确认收货成功");
                requestData();
            } else {
                hideWaitDialog();
                String msg = jsonObject.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    UIUtil.showToast(msg);
                } else {
                    UIUtil.showToast("确认收货失败");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideWaitDialog();
            UIUtil.showToast("确认收货失败");

        }
    }


    /**
     * 订单详情-请求联系掌柜接口
     */
    private void requestContactMember() {
        // Does nothing until a detail with a shop id is loaded, so an early tap is ignored. The
        // request sends the shop id with type 1.
        if (mOrderDetailBean != null && mOrderDetailBean.getShopId() != null) {
            showWaitDialog();
            Map<String, String> map = new HashMap<>();
            map.put("shopId", mOrderDetailBean.getShopId() + "");
            map.put("type", "1");
            HgdApi.getRequestInstance().requestDataNew(mScContactPerson, map, AppConstants.contact_person, "normal");
        }
    }

    /**
     * 订单详情-请求联系商家回调
     */
    private StringCallback mScContactPerson = new StringCallback() {
        // Both outcomes hide the dialog first; a transport error shows a contact-failure toast.
        @Override
        public void onError(Call call, Exception e, int id) {
            hideWaitDialog();
            UIUtil.showToast("请求联系商家失败");
        }

        @Override
        public void onResponse(String response, int id) {
            hideWaitDialog();
            parserContactPerson(response);
        }
    };

    /**
     * 订单详情-解析联系商家数据
     */
    private void parserContactPerson(String response) {
        // On success the data object is parsed into ContactMemberBean and the contact dialog
        // opens. On failure only code 1001 acts, by logging out; any other code is silent.
        try {
            JSONObject jsonObject = new JSONObject(response);
            boolean success = jsonObject.getBoolean("success");
            Gson gson = new Gson();
            if (success) {
                String strData = jsonObject.getString("data");
                ContactMemberBean mContactMemberBean = gson.fromJson(strData, ContactMemberBean.class);

                if (mContactMemberBean != null) {
                    showContactMemberDialog(mContactMemberBean);
                } else {
                    UIUtil.showToast(getActivity(), "联系商家失败");
                }
            } else {
                String code = "";
                // org.json's getString also accepts a numeric code and returns its text form, so
                // 1001 matches whether the server sends it as a number or a string.
                if (jsonObject.has("code")) {
                    code = jsonObject.getString("code");
                }

                if (TextUtils.equals(code, "1001")) {//身份登陆信息失效
                    UIUtil.showToast(getActivity(), "身份登录信息失效");
                    LogoutUtils.logout(getActivity());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * 订单详情-弹出联掌柜弹框
     */
    private void showContactMemberDialog(final ContactMemberBean mContactMemberBean) {
        // Contact dialog: flag 1 checks that a member id is present, and flag 2 dials the shop's
        // mobile number. A missing value in either case shows the same no-match toast.
        ContactMemberDialog dialog = new ContactMemberDialog(getMyActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int flag) {
                if (flag == 1) {

                    if (mContactMemberBean.getMemberId() == null) {
                        UIUtil.showToast(getActivity(), "暂未匹配到商家");
                    }
                } else if (flag == 2) {

                    if (TextUtils.isEmpty(mContactMemberBean.getMobile())) {
                        UIUtil.showToast(getActivity(), "暂未匹配到商家");
                    } else {

                        String tel = mContactMemberBean.getMobile();
                        if (tel != null && !TextUtils.isEmpty(tel)) {
                            // ACTION_DIAL only opens the dialer with the number prefilled, so no
                            // call permission is needed.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
                            startActivity(intent);
                        } else {
                            UIUtil.showToast(getActivity(), "商家电话不可用");
                        }
                    }

                }
            }
        });
    }

    /**
     * Only forwards to BaseFragment; new arguments passed through here do not change the ids this
     * page uses.
     */
    @Override
    protected void onDataReset(Bundle args) {
        super.onDataReset(args);
    }

    /**
     * Each time the fragment becomes visible again, it restores the status bar, shows the loading
     * overlay and reloads, so changes made on pages opened from here show up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            setStatusBar();
            mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
            requestData();
        }
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    /**
     * Binds one goods row: name, price, count, sku and unit, the refund or exchange state button,
     * and the offer line. It also sets the click listeners that lead to the goods, refund and
     * offer pages.
     */
    @SuppressLint("SetTextI18n")
    public class OrderCenterGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {
        private static final String TAG = "OrderCenterGoodsAdapter";

        /**
         * Uses the item_order_detail layout; the list starts as null and is replaced through
         * updata.
         */
        public OrderCenterGoodsAdapter(Context context, List<OrderCenterGoodsBean> datas) {
            super(context, R.layout.item_order_detail, datas);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void convert(ViewHolder holder, final OrderCenterGoodsBean item, int position) {
            // The state button can appear only in undeliver, unreceipt, refund and closure orders.
            // Undeliver is matched exactly, while the other three ignore case.
            if ("undeliver".equals(mStrOrderStatus) || "unreceipt".equalsIgnoreCase(mStrOrderStatus)
                    || "refund".equalsIgnoreCase(mStrOrderStatus) || "closure".equalsIgnoreCase(mStrOrderStatus)) {
                //未发货、已发货、退款中、交易关闭
                if (!TextUtils.isEmpty(item.getGoodsStatus())) {
                    //0元商品不显示退款入口
                    if (Arith.compareTo(item.getGoodsPrice(), 0d) == 0) {
                        // INVISIBLE keeps the button's space, so rows line up whether or not a
                        // zero-price goods hides its button.
                        holder.setVisible(R.id.tv_state, View.INVISIBLE);
                    } else {
                        holder.setVisible(R.id.tv_state, true);
                    }
                    // Unreceipt rows use exchange wording; the other three statuses use refund
                    // wording for the same three goods states.
                    if ("unreceipt".equalsIgnoreCase(mStrOrderStatus)) {
                        if ("normal".equalsIgnoreCase(item.getGoodsStatus())) {
                            holder.setText(R.id.tv_state, "退换");
                        } else if ("refunds".equalsIgnoreCase(item.getGoodsStatus())) {
                            // The suffix noting that freight is excluded appears only when deliver
                            // is true and the per-goods fare is positive. For example, deliver
                            // true with a fare of 5.0 adds it, while a fare of 0 or a null deliver
                            // does not.
                            if (item.getDeliver() != null && item.getDeliver() && item.getEachGoodsFare() != null && item.getEachGoodsFare() > 0) {
                                holder.setText(R.id.tv_state, "退换中(不含运费)");
                            } else {
                                holder.setText(R.id.tv_state, "退换中");
                            }
                        } else if ("success".equalsIgnoreCase(item.getGoodsStatus())) {
                            if (item.getDeliver() != null && item.getDeliver() && item.getEachGoodsFare() != null && item.getEachGoodsFare() > 0) {
                                holder.setText(R.id.tv_state, "退换成功(不含运费)");
                            } else {
                                holder.setText(R.id.tv_state, "退换成功");
                            }
                        }
                    } else {
                        if ("normal".equalsIgnoreCase(item.getGoodsStatus())) {
                            holder.setText(R.id.tv_state, "退款");
                        } else if ("refunds".equalsIgnoreCase(item.getGoodsStatus())) {
                            if (item.getDeliver() != null && item.getDeliver() && item.getEachGoodsFare() != null && item.getEachGoodsFare() > 0) {
                                holder.setText(R.id.tv_state, "退款中(不含运费)");
                            } else {
                                holder.setText(R.id.tv_state, "退款中");
                            }
                        } else if ("success".equalsIgnoreCase(item.getGoodsStatus())) {
                            if (item.getDeliver() != null && item.getDeliver() && item.getEachGoodsFare() != null && item.getEachGoodsFare() > 0) {
                                holder.setText(R.id.tv_state, "退款成功(不含运费)");
                            } else {
                                holder.setText(R.id.tv_state, "退款成功");
                            }
                        }
                    }
                } else {
                    // A goods row with no goodsStatus shows no state button, whatever the order
                    // status.
                    holder.setVisible(R.id.tv_state, View.INVISIBLE);
                }

            } else {
                // Other order statuses, such as unpay or complete, hide the state button on every
                // row.
                holder.setVisible(R.id.tv_state, View.INVISIBLE);
            }

            holder.setText(R.id.tv_goods_name, "" + item.getGoodsName());
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(item.getGoodsPrice()));
            // The count is prefixed with x, so 3 goods read x3.
            holder.setText(R.id.tv_goods_num, "x" + item.getGoodsCnt());

            // 单规格单位显示
            if (!item.isSingleSkuSingleUnit()) {
                // The sku and unit line is shown unless the goods has a single sku and a single
                // unit. A present unit is prefixed with a slash, and a missing one prints nothing.
                holder.getView(R.id.lay_sku_unit).setVisibility(View.VISIBLE);
                holder.setText(R.id.tv_specs, (TextUtils.isEmpty(item.getShopSkuValue()) ? "" : item.getShopSkuValue()));
                holder.setText(R.id.tv_unit, (TextUtils.isEmpty(item.getUnitName()) ? "" : "/" + item.getUnitName()));
            } else {
                holder.getView(R.id.lay_sku_unit).setVisibility(View.GONE);
            }
            // Loads the goods picture from its URL into the image view.
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, item.getPicUrl());

            // The offer line appears when any of the four deductions is above zero, where
            // Arith.compareTo returning 1 means greater. For example, a coupon of 2.0 with all
            // other deductions null still shows it.
            if ((item.getGoodsCouponMoney() != null && Arith.compareTo(item.getGoodsCouponMoney(), 0d) == 1)
                    || (item.getCouponMoney() != null && Arith.compareTo(item.getCouponMoney(), 0d) == 1)
                    || (item.getPromoDeduct() != null && Arith.compareTo(item.getPromoDeduct(), 0d) == 1)
                    || (item.getRedMoney() != null && Arith.compareTo(item.getRedMoney(), 0d) == 1)) {
                holder.setVisible(R.id.tv_offer, true);
                // Uses the order-level payPath, like the page title, to choose between the "need
                // to pay" and "paid" wording for this goods' actual pay amount.
                if (mOrderDetailBean.getPayPath() == null) {
                    holder.setText(R.id.tv_offer, "需付" + "¥ " + Arith.doubleToString(item.getActualPayMoney()) + "查看优惠明细");
                } else {
                    holder.setText(R.id.tv_offer, "实付" + "¥ " + Arith.doubleToString(item.getActualPayMoney()) + "查看优惠明细");
                }
            } else {
                holder.setVisible(R.id.tv_offer, View.INVISIBLE);
            }

            // Listeners are set on every bind, replacing any set on the recycled holder for an
            // earlier item.
            myViewClick(holder, item, position);

        }

        /**
         * Row tap opens goods detail, state button tap starts a refund or opens the refund detail,
         * and offer tap opens the discount breakdown. The goodsId, shopId and goodsNo values are
         * put into the goods bundle only when present.
         */
        public void myViewClick(ViewHolder holder, final OrderCenterGoodsBean item, final int position) {
            holder.setOnClickListener(R.id.cl_main, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    if (item.getGoodsId() != null) {
                        bundle.putLong("goodsId", item.getGoodsId());
                    }
                    if (mOrderDetailBean.getShopId() != null) {
                        bundle.putLong("shopId", mOrderDetailBean.getShopId());
                    }
                    if (!TextUtils.isEmpty(item.getGoodsNo())) {
                        bundle.putString("goodsNo", item.getGoodsNo());
                    }
                    openPage("goods_detail", bundle, true);
                }
            });

            // A goodsStatus of normal starts a single-goods refund through the batch API. Any
            // other status opens the existing refund's detail page using refundsId.
            holder.setOnClickListener(R.id.tv_state, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("normal".equalsIgnoreCase(item.getGoodsStatus())) {
                        // Kept in the field so that mHandlerSafe can read this goods' shopSkuId
                        // when the response arrives.
                        mOrderCenterGoodsBean = item;
                        //去申请退款页面，只选中当前点击的商品
                        showWaitDialog();
                        OrderCenterGoodsBean bean = new OrderCenterGoodsBean();
                        OrderCenterGoodsBean.BatchApplyRefundSkusParamDTO batchApplyRefundSkusParamDTO = new OrderCenterGoodsBean.BatchApplyRefundSkusParamDTO();
                        batchApplyRefundSkusParamDTO.setBarcodeId(item.getBarcodeId());
                        // Math.toIntExact throws ArithmeticException if shopSkuId does not fit in
                        // an int.
                        batchApplyRefundSkusParamDTO.setShopSkuId(Math.toIntExact(item.getShopSkuId()));
                        List<OrderCenterGoodsBean.BatchApplyRefundSkusParamDTO> batchApplyRefundSkusParam = new ArrayList<>();
                        batchApplyRefundSkusParam.clear();
                        batchApplyRefundSkusParam.add(batchApplyRefundSkusParamDTO);
                        bean.setBatchApplyRefundSkusParam(batchApplyRefundSkusParam);
                        bean.setOrderId(mOrderDetailBean.getOrderId() + "");
                        bean.setChoose(true);
                        // Marks the matching goods in the loaded detail as chosen, matching on
                        // both barcodeId and shopSkuId. The handler later passes this same detail
                        // object to the refund or exchange page.
                        for (OrderCenterGoodsBean child : mOrderDetailBean.getGoodsInfo()) {
                            if (child.getBarcodeId().equals(item.getBarcodeId())
                                    && child.getShopSkuId().longValue() == item.getShopSkuId().longValue()) {
                                child.setChoose(true);

                            }
                        }
                        // The single-goods request is serialized with Gson, and the result arrives
                        // later as a Message on mHandlerSafe.
                        String param = new Gson().toJson(bean);
                        HgdApi.getRequestInstance().batchGoodsRefundMoney(param, mHandlerSafe);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("refundsId", item.getRefundsId() + "");
                        bundle.putString("shopId", mOrderDetailBean.getShopId() + "");
                        bundle.putString("shopName", mOrderDetailBean.getShopName() + "");
                        openPage("order_refund_detail", bundle, true);
                    }
                }
            });


            holder.setOnClickListener(R.id.tv_offer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog receives the whole goods bean so it can list this goods'
                    // deductions.
                    SellerOfferDetailDialog dialog = new SellerOfferDetailDialog(getMyActivity(), item);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });

        }
    }

    /**
     * 批量商品申请退款回调handler
     */
    private HandlerSafe mHandlerSafe = new HandlerSafe() {
        // Receives the single-goods refund result and hides the dialog in both cases. Success
        // opens the exchange page for unreceipt orders or the refund page for undeliver orders,
        // passing the order id, the tapped goods' shopSkuId and the full detail; other statuses
        // open nothing.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HgdApi.BATCH_REFUND_MONEY_FAIL:
                    hideWaitDialog();
                    String message = (String) msg.obj;
                    if (!TextUtils.isEmpty(message)) {
                        UIUtil.showToast(message);
                    }
                    break;
                case HgdApi.BATCH_REFUND_MONEY_SUCCESSFUL:
                    hideWaitDialog();
                    RefundsMoneyBean bean = (RefundsMoneyBean) msg.obj;
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", mOrderDetailBean.getOrderId() + "");
                    // An empty string is sent when the tapped goods has no shopSkuId, rather than
                    // the text null.
                    bundle.putString("shopSkuId", mOrderCenterGoodsBean.getShopSkuId() != null ? mOrderCenterGoodsBean.getShopSkuId() + "" : "");
                    bundle.putSerializable("orderDetailBean", mOrderDetailBean);
                    if ("unreceipt".equals(mStrOrderStatus)) {
                        openPage("order_apply_exchange", bundle, true);
                    } else if ("undeliver".equals(mStrOrderStatus)) {
                        openPage("order_apply_refund", bundle, true);
                    }
                    break;
            }
        }

    };
}
