/*
 * Shows one mobile-cashier order: it loads the order from the server by number, fills the member,
 * status, goods list and money rows, and offers actions that depend on the order status. The
 * number first comes from the orderNo argument, and each successful load replaces it and the
 * relevance number with the server's values. Cancel and buy-again then send mOrderNo, while copy,
 * pay and print use mRelevanceNo. Loads run on start, each time the page is shown again, and on a
 * tap of the empty layout, and every request shows the wait dialog and hides it in each callback
 * path.
 */
package com.valratia.seller.ui.mobileCash;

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
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.google.gson.Gson;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashOrderDetailAdapter;
import com.valratia.seller.bean.MobileCashGoodsBean;
import com.valratia.seller.dialog.CashCouponDetailDialog;
import com.valratia.seller.dialog.CashOrderOperateDialog;
import com.valratia.seller.dialog.MobileCashPayTypeDialog;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.EmptyLayout;

import java.math.BigDecimal;
import java.util.HashMap;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Handles clicks for all its own action views through onClick; only the empty layout has a
 * separate listener, which reloads the order.
 */
public class MobileCashOrderDetailFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvBack;
    private TextView mTvMemberName;
    private ImageView mIvMemberType, mIvMemberAgreeMent, mIvMemberLevel;
    private TextView mTvOrderStatus, mTvSaler, mTvOrderNo, mTvCopy, mTvPlaceOrderTime, mTvGoodsNum;
    private RecyclerView mRvGoods;
    private TextView mTvReduceMoney, mTvCouponDetail, mTvDeliveryFee, mTvTotalNum, mTvTotalMoney;
    private TextView mTvCancelPay, mTvPayNow, mTvPrintTicket, mTvNewOrder;
    private EmptyLayout mEmptyLayout;

    /**
     * Created once in initAdapter with no items; initData fills it, so initAdapter must run before
     * the first getOrderDetail.
     */
    private MobileCashOrderDetailAdapter mGoodsAdapter;
    /**
     * Last order parsed from a successful detail response; it stays null until then, and the
     * coupon dialog receives it as it is.
     */
    private MobileCashGoodsBean mDetailGoodsBean;

    /**
     * Starts as the orderNo argument and is replaced by the server's number after each load; sent
     * as no for the detail, cancel and buy-again requests.
     */
    private String mOrderNo;
    /**
     * Number shown in the order row, copied to the clipboard and sent to pay and print; an empty
     * string until the first load, or when the server omits it.
     */
    private String mRelevanceNo;
    private String mStrStatus;
    /**
     * Pay amount as the two-decimal text of the BigDecimal computed in initData, handed to the pay
     * dialog.
     */
    private String mStrPayMoney;
    /**
     * Buyer member id as text, or an empty string for an anonymous buyer.
     */
    private String mStrMemberId;
    /**
     * Where the page was opened from; the value payResult makes the back button go to the
     * all-orders page instead of popping back.
     */
    private String fromType;

    /**
     * True while the goods list is shown; each tap on the goods-count row flips it.
     */
    private boolean isExpand = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout_ attributes are not resolved
        // against a container.
        return inflater.inflate(R.layout.fragment_cash_order_detail_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The status bar is set here, as soon as the view exists and before onActivityCreated
        // loads any data.
        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: arguments come first so mOrderNo is set for the request, then views
        // before listeners and adapter because both use the found views, and the adapter before
        // getOrderDetail because initData updates it.
        initBundleData();
        initView(getView());
        initListener();
        initAdapter();
        getOrderDetail();

    }

    /**
     * 沉浸式
     */
    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(),
                Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        // Missing keys become empty strings; with no arguments at all, the fields keep their
        // default of null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mStrStatus = bundle.getString("orderStatus", "");
            mOrderNo = bundle.getString("orderNo", "");
            fromType = bundle.getString("fromType", "");
        }
    }

    /**
     * An open page that gotoPage finds (the pay result of the order it shows) gets where it came
     * from here, as a new one gets it in its arguments; it keeps its order and reloads when shown.
     */
    @Override
    protected void onDataReset(Bundle bundle) {
        super.onDataReset(bundle);
        // Only a bundle that carries the key changes fromType, so a reset without it keeps the
        // earlier origin.
        if (bundle != null && bundle.containsKey("fromType")) {
            fromType = bundle.getString("fromType", "");
        }
    }

    private void initView(View view) {
        // Every id must exist in the inflated layout, because initListener and initData use these
        // fields with no null checks.
        mIvBack = view.findViewById(R.id.iv_back);
        mTvMemberName = view.findViewById(R.id.tv_member_name);
        mIvMemberType = view.findViewById(R.id.iv_member_type);
        mIvMemberAgreeMent = view.findViewById(R.id.iv_member_agreement);
        mIvMemberLevel = view.findViewById(R.id.iv_member_level);
        mTvOrderStatus = view.findViewById(R.id.tv_order_status);
        mTvOrderNo = view.findViewById(R.id.tv_order_no);
        mTvCopy = view.findViewById(R.id.tv_copy);
        mTvSaler = view.findViewById(R.id.tv_saler_name);
        mTvPlaceOrderTime = view.findViewById(R.id.tv_order_time);
        mTvGoodsNum = view.findViewById(R.id.tv_goods_num);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mTvReduceMoney = view.findViewById(R.id.tv_reduce_money);
        mTvCouponDetail = view.findViewById(R.id.tv_coupon_detail);
        mTvDeliveryFee = view.findViewById(R.id.tv_delivery_fee);
        mTvTotalNum = view.findViewById(R.id.tv_total_num);
        mTvTotalMoney = view.findViewById(R.id.tv_total_money);
        mTvCancelPay = view.findViewById(R.id.tv_cancel_pay);
        mTvPayNow = view.findViewById(R.id.tv_pay_now);
        mTvPrintTicket = view.findViewById(R.id.tv_print_ticket);
        mTvNewOrder = view.findViewById(R.id.tv_new_order);
        mEmptyLayout = view.findViewById(R.id.empty_layout);

    }

    /**
     * Routes every action view to onClick below; it depends on initView having set these fields.
     */
    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvCopy.setOnClickListener(this);
        mTvGoodsNum.setOnClickListener(this);
        mTvCouponDetail.setOnClickListener(this);
        mTvCancelPay.setOnClickListener(this);
        mTvPayNow.setOnClickListener(this);
        mTvPrintTicket.setOnClickListener(this);
        mTvNewOrder.setOnClickListener(this);
        // A tap on the empty or error layout retries the detail request with the current mOrderNo.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderDetail();
            }
        });
    }

    private void initAdapter() {
        // Starts with null items; the goods list arrives later through updata in initData.
        mGoodsAdapter = new MobileCashOrderDetailAdapter(getContext(), null);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);
    }

    /**
     * 优惠券明细dialog
     */
    private void dialogShow() {
        // Shows the coupon detail of the last loaded order and can be closed with back or a tap
        // outside.
        CashCouponDetailDialog dialog = new CashCouponDetailDialog(getContext());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setDetailData(mDetailGoodsBean);
        dialog.show();
    }

    /**
     * 取消弹窗
     */
    private void cancelDialogShow() {
        // The text warns that a cancelled order leaves the order list; confirming runs
        // cancelOrder.
        CashOrderOperateDialog dialog = new CashOrderOperateDialog(getContext(), "取消收银", "确认取消收银后，该笔订单将从订单列表消失", "确认");
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object value) {
                // The value passed to the callback is ignored.
                cancelOrder();

            }
        });
        dialog.show();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the order each time the fragment becomes visible again, so the rows and buttons
        // match the server's current state.
        if (!hidden) {
            getOrderDetail();
        }
    }

    /**
     * Dispatches on view id; ids not listed here do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                if (fromType.equals("payResult")) {
                    gotoPage("mobile_cash_order_all", null, false);
                } else {
                    popBack(null);
                }

                break;
            case R.id.tv_copy:  //复制订单号
                // Copies mRelevanceNo, the number shown in the order row, not mOrderNo.
                copyOrderNo(mRelevanceNo);
                break;
            case R.id.tv_coupon_detail://优惠明细dialog
                dialogShow();
                break;
            case R.id.tv_goods_num: //展开or收起商品
                // Worked trace: isExpand starts true, so the first tap hides the list, shows the
                // up arrow and leaves isExpand false; the next tap shows the list again with the
                // down arrow.
                mRvGoods.setVisibility(isExpand ? View.GONE : View.VISIBLE);
                mTvGoodsNum.setCompoundDrawablesWithIntrinsicBounds(null, null, isExpand ? getResources().getDrawable(R.mipmap.ic_grey_arrow_up) : getResources().getDrawable(R.mipmap.ic_grey_arrow_down), null);
                isExpand = !isExpand;
                break;
            case R.id.tv_cancel_pay:
                cancelDialogShow();
                break;
            case R.id.tv_pay_now:
                // Passes the relevance number, the pay-amount text, the member id, the origin
                // DETAILORDER and this fragment.
                showPayTypeDialog(mRelevanceNo, mStrPayMoney, mStrMemberId, "DETAILORDER", this);
                break;
            case R.id.tv_print_ticket:
                printTicket();
                break;
            case R.id.tv_new_order:
                buyAgain();
                break;
        }
    }

    /**
     * The fromType and mStrMemberId parameters shadow the fields of the same name. The dialog
     * cannot be closed by back or an outside tap, so it ends only through its own controls.
     */
    private void showPayTypeDialog(String no, String payValue, String mStrMemberId, String fromType, BaseFragment fragment) {
        MobileCashPayTypeDialog dialog = new MobileCashPayTypeDialog(getContext(), no, payValue, mStrMemberId, fromType, fragment);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Runs only after a successful parse with non-null data. It fills every row from the bean and
     * sets mStrMemberId, mRelevanceNo, mOrderNo and mStrPayMoney for later actions.
     */
    private void initData(MobileCashGoodsBean data) {
        // A null goods list leaves the adapter's earlier items in place.
        if (data.getGoodsLists() != null) {
            mGoodsAdapter.updata(data.getGoodsLists());
        }
        // The name is shown only when a member id exists; with no id the buyer shows as an
        // anonymous user, even if a name is present.
        mTvMemberName.setText(data.getBuyMemberId() != null ? data.getBuyMemberName() : "匿名用户");
        mStrMemberId = data.getBuyMemberId() != null ? (data.getBuyMemberId() + "") : "";
        if (data.getIdentity() != null) {
            mIvMemberType.setVisibility(View.VISIBLE);
            // Identity 1 picks the person icon, and any other non-null value picks the company
            // icon.
            mIvMemberType.setImageResource(data.getIdentity() == 1 ? R.mipmap.ic_member_person_grey : R.mipmap.ic_member_company_grey);
        } else {
            mIvMemberType.setVisibility(View.GONE);
        }

        mIvMemberAgreeMent.setVisibility(data.isAgreementMember() ? View.VISIBLE : View.GONE);
        mIvMemberAgreeMent.setImageResource(R.mipmap.ic_member_agreement);

        // A null level becomes 0 and falls to default, which hides the icon; only levels 1 to 4
        // have icons.
        switch (data.getMemberLevel() != null ? data.getMemberLevel() : 0) {
            case 1:
                mIvMemberLevel.setVisibility(View.VISIBLE);
                mIvMemberLevel.setImageResource(R.mipmap.ic_member_normal);
                break;
            case 2:
                mIvMemberLevel.setVisibility(View.VISIBLE);
                mIvMemberLevel.setImageResource(R.mipmap.ic_member_senior);
                break;
            case 3:
                mIvMemberLevel.setVisibility(View.VISIBLE);
                mIvMemberLevel.setImageResource(R.mipmap.ic_member_super);
                break;
            case 4:
                mIvMemberLevel.setVisibility(View.VISIBLE);
                mIvMemberLevel.setImageResource(R.mipmap.ic_member_supreme);
                break;

            default:
                mIvMemberLevel.setVisibility(View.GONE);
                break;
        }

        // A null status becomes an empty string; any status not listed leaves the text unchanged,
        // from the layout or an earlier load.
        switch (data.getStatus() != null ? data.getStatus() : "") {
            case "UNPAY":
                mTvOrderStatus.setText("待付款");
                break;
            case "COMPLETE":
                mTvOrderStatus.setText("已结清");
                break;
            case "ONACCOUNT":
                mTvOrderStatus.setText("已挂账");
                break;
            case "PUSH_SUCCESS":
                mTvOrderStatus.setText("已推送收银机");
                break;
            default:
                break;
        }

        mRelevanceNo = data.getRelevanceNo() != null ? data.getRelevanceNo() : "";
        // The server's number replaces the argument, so later cancel and buy-again requests use
        // it.
        mOrderNo = data.getNo() != null ? data.getNo() : "";
        mTvOrderNo.setText(data.getRelevanceNo() != null ? data.getRelevanceNo() : "——");
        mTvSaler.setText(data.getSaleUserName() != null ? data.getSaleUserName() : "——");
        mTvPlaceOrderTime.setText(data.getPlaceOrderTime() != null ? data.getPlaceOrderTime() : "——");
        // The collapse row shows the kind count and the total quantity, while the footer count
        // shows the kind count.
        mTvGoodsNum.setText(String.format("种类%1$s，数量%2$s", data.getKindNum(), data.getTotalNum()));
        mTvTotalNum.setText(String.format("共%1$s件", data.getKindNum()));

        // Cancel and pay appear only for UNPAY, and print is hidden for UNPAY and PUSH_SUCCESS.
        // Buy-again is always shown, in a light style while the order is unpaid and in solid blue
        // otherwise.
        mTvCancelPay.setVisibility("UNPAY".equals(data.getStatus()) ? View.VISIBLE : View.GONE);
        mTvPayNow.setVisibility("UNPAY".equals(data.getStatus()) ? View.VISIBLE : View.GONE);
        mTvPayNow.setBackgroundResource(R.drawable.bg_blue_corner_20);
        mTvPayNow.setTextColor(Color.parseColor("#FFFFFF"));

        mTvPrintTicket.setVisibility(!"UNPAY".equals(data.getStatus()) && !"PUSH_SUCCESS".equals(data.getStatus()) ? View.VISIBLE : View.GONE);

        mTvNewOrder.setVisibility(View.VISIBLE);
        mTvNewOrder.setTextColor("UNPAY".equals(data.getStatus()) ? Color.parseColor("#FF007AFF") : Color.parseColor("#FFFFFF"));
        mTvNewOrder.setBackgroundResource("UNPAY".equals(data.getStatus()) ? R.drawable.bg_blue_alpha_corner_20 : R.drawable.bg_blue_corner_20);


        // The amounts are computed here from the goods lines: each line is price times cart count,
        // non-gift lines sum into totalMoney, and gift lines sum into giftMoney.
        BigDecimal totalMoney = BigDecimal.valueOf(0);
        BigDecimal totalDisCount = BigDecimal.valueOf(0);
        BigDecimal payMoney = BigDecimal.valueOf(0);
        BigDecimal giftMoney = BigDecimal.valueOf(0);
        BigDecimal reduceMoney = BigDecimal.valueOf(0);
        if (data.getGoodsLists() != null) {
            for (MobileCashGoodsBean.goodsBean detailBean : data.getGoodsLists()) {
                BigDecimal money = detailBean.getPrice().multiply(detailBean.getCartCnt());
                // giftType 0 marks a paid line, and any other value counts the line as a gift.
                if (detailBean.getGiftType() == 0) {
                    totalMoney = totalMoney.add(money).setScale(2, BigDecimal.ROUND_HALF_UP);
                } else {//赠品费用
                    giftMoney = giftMoney.add(money);//赠品价格
                }
            }
        }
        reduceMoney = data.getDiscountMoney().add(data.getMalingMoney());//抹零+优惠券
        payMoney = ( totalMoney.subtract(reduceMoney)).setScale(2, BigDecimal.ROUND_HALF_UP);
        // A zero fee skips this step; a non-zero fee is added after the reduction and rounded half
        // up to two places.
        if (data.getDeliveryFee() != 0) {
            payMoney = ( payMoney.add(BigDecimal.valueOf(data.getDeliveryFee()))).setScale(2, BigDecimal.ROUND_HALF_UP);
        }
        if (giftMoney.doubleValue() != 0) {
            reduceMoney = reduceMoney.add(giftMoney);
        }


        // The display goes through doubleValue, so 29.50 appears as ¥29.5, while mStrPayMoney
        // keeps the BigDecimal text 29.50 for the pay dialog.
        TextViewUtils.ChangeTextSize(mTvTotalMoney, "¥" + payMoney.doubleValue());
        TextViewUtils.ChangeTextSize(mTvReduceMoney, "¥" + reduceMoney.doubleValue());
        mStrPayMoney = payMoney.toString();
        if (data.getDeliveryFee() != 0) {
            // The fee is formatted with %s, so it appears the way Java prints that value rather
            // than forced to two decimals; a zero fee uses the fixed text instead.
            mTvDeliveryFee.setText(String.format("(配送费¥%1$s)", data.getDeliveryFee()));
        } else {
            mTvDeliveryFee.setText("(配送费¥0.00)");
        }

    }

    private void copyOrderNo(String str) {
        // Uses the activity's clipboard service and always confirms with a toast, even when str is
        // the empty string left before the first load.
        ClipboardManager cbm =
                (ClipboardManager) getMyActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("text", str);
        cbm.setPrimaryClip(mClipData);
        UIUtil.showToast("复制成功");
    }

    /**
     * 获取订单详情
     */
    private void getOrderDetail() {
        // The wait dialog stays up until a callback hides it; onError only hides it and leaves the
        // rows and the empty layout as they were.
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("no", mOrderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
                                                       @Override
                                                       public void onError(Call call, Exception e, int id) {
                                                           hideWaitDialog();
                                                       }

                                                       @Override
                                                       public void onResponse(String response, int id) {
                                                           try {
                                                               JSONObject object = new JSONObject(response);
                                                               // The body must hold a boolean success; a missing
                                                               // key or bad JSON throws into the catch, which only
                                                               // hides the dialog and logs the exception.
                                                               boolean success = object.getBoolean("success");
                                                               Gson gson = new Gson();
                                                               if (success) {
                                                                   // Parses the data field into the bean; if Gson
                                                                   // yields null, the page switches to the no-data
                                                                   // state.
                                                                   mDetailGoodsBean = gson.fromJson(object.getString("data"), MobileCashGoodsBean.class);
                                                                   if (mDetailGoodsBean != null) {
                                                                       initData(mDetailGoodsBean);
                                                                       mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                                                                       // A loaded order can still carry a server message,
                                                                       // flagged by isErrorType; it shows as a toast after
                                                                       // the page is filled.
                                                                       if (mDetailGoodsBean.isErrorType()) {
                                                                           UIUtil.showToast(getContext(), mDetailGoodsBean.getErrorMsg());
                                                                       }
                                                                   } else {
                                                                       mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                                                                   }

                                                               } else {
                                                                   // On failure, a non-empty message is shown as a
                                                                   // toast, and the empty layout switches to the
                                                                   // network-error state, which the user can tap to
                                                                   // retry.
                                                                   String msg = "";
                                                                   if (object.has("message")) {
                                                                       msg = object.getString("message");
                                                                   }
                                                                   if (!TextUtils.isEmpty(msg)) {
                                                                       UIUtil.showToast(msg);
                                                                   }
                                                                   mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                                                               }
                                                               hideWaitDialog();

                                                           } catch (Exception e) {
                                                               hideWaitDialog();
                                                               e.printStackTrace();
                                                           }
                                                       }
                                                   }

                , params, "/api/v4/goods/mobile/cashier/orderDetail", "normal");
    }

    /**
     * 取消收银
     */
    private void cancelOrder() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // Sends the order number with type detail; on success the page pops back before the toast
        // appears.
        params.put("no", mOrderNo);
        params.put("type", "detail");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
                                                       @Override
                                                       public void onError(Call call, Exception e, int id) {
                                                           hideWaitDialog();
                                                       }

                                                       @Override
                                                       public void onResponse(String response, int id) {
                                                           try {
                                                               JSONObject object = new JSONObject(response);
                                                               boolean success = object.getBoolean("success");
                                                               if (success) {
                                                                   popBack(null);
                                                                   UIUtil.showToast(getContext(), "取消收款成功");
                                                               } else {
                                                                   // A failed response without message throws into the
                                                                   // catch, so then the dialog is only hidden.
                                                                   UIUtil.showToast(getContext(), object.getString("message"));
                                                               }
                                                               hideWaitDialog();

                                                           } catch (Exception e) {
                                                               hideWaitDialog();
                                                               e.printStackTrace();
                                                           }
                                                       }
                                                   }

                , params, "/api/v4/goods/mobile/cashier/cancelOrder", "normal");
    }

    /**
     * 打印小票
     */
    private void printTicket() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // The number is sent only when it is known; before a load fills mRelevanceNo, the request
        // goes out with no parameters.
        if(!TextUtils.isEmpty(mRelevanceNo)){
            params.put("no", mRelevanceNo);
        }

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
                                                       @Override
                                                       public void onError(Call call, Exception e, int id) {
                                                           hideWaitDialog();
                                                       }

                                                       @Override
                                                       public void onResponse(String response, int id) {
                                                           try {
                                                               JSONObject object = new JSONObject(response);
                                                               boolean success = object.getBoolean("success");
                                                               Gson gson = new Gson();
                                                               // Success needs no page change; only failures show,
                                                               // as a toast of the server message.
                                                               if (success) {

                                                               } else {
                                                                   UIUtil.showToast(getContext(), object.getString("message"));
                                                               }
                                                               hideWaitDialog();

                                                           } catch (Exception e) {
                                                               e.printStackTrace();
                                                               hideWaitDialog();
                                                           }
                                                       }
                                                   }

                , params, "/api/v4/goods/mobile/cashier/printCashierTicket", "normal");
    }

    /**
     * 再次购买
     */
    private void buyAgain() {
        showWaitDialog();
        HashMap<String, String> params = new HashMap<>();
        // Asks the server to buy again from mOrderNo.
        params.put("no", mOrderNo);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
                                                       @Override
                                                       public void onError(Call call, Exception e, int id) {
                                                           hideWaitDialog();
                                                       }

                                                       @Override
                                                       public void onResponse(String response, int id) {
                                                           try {
                                                               JSONObject object = new JSONObject(response);
                                                               boolean success = object.getBoolean("success");
                                                               Gson gson = new Gson();
                                                               if (success) {
                                                                   // On success, opens the goods-list page with the
                                                                   // same order number and the origin DETAIL.
                                                                   Bundle bundle = new Bundle();
                                                                   bundle.putString("orderNo", mOrderNo);  //当前订单详情中的订单号
                                                                   bundle.putString("fromType", "DETAIL");  //订单详情
                                                                   openPage("mobile_cash_order_goods_list", bundle, false);
                                                               } else {
                                                                   UIUtil.showToast(getContext(), object.getString("message"));
                                                               }
                                                               hideWaitDialog();

                                                           } catch (Exception e) {
                                                               e.printStackTrace();
                                                               hideWaitDialog();
                                                           }
                                                       }
                                                   }

                , params, "/api/v4/goods/mobile/cashier/buyAgain", "normal");
    }

}
