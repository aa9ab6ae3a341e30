/*
 * Runs the cart screen of a mobile cashier flow: it loads the cart from the server, totals its
 * lines, and lets the user apply a whole-order discount, a rounding toggle and a delivery fee
 * before checkout. getGoodsList fills the shared money fields through initCartData, and
 * setCartCoupon turns those fields plus the discount, rounding and delivery state into the payable
 * amount and the labels. Every cart change (quantity, SKU, gift flag, delete, member removal) is a
 * server call that reloads the whole cart on success. While a whole-order discount is set, every
 * cart-changing action is diverted to showResetDialog, so the discount is never kept against
 * totals it was not computed from. Checkout runs tv_pay_order → checkCostPrice → optional
 * confirmation → saveOrder → payment dialog, and the same order fields can instead be handed to
 * the register-push page.
 */
package com.valratia.seller.ui.mobileCash;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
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
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.easypermissions.AfterPermissionGranted;
import com.valratia.easypermissions.EasyPermissions;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.MobileCashGoodsAdapter;
import com.valratia.seller.bean.MobileCashGoodsBean;
import com.valratia.seller.bean.MobileCashOrderRequestBean;
import com.valratia.seller.bean.MobileCashSkuBean;
import com.valratia.seller.dialog.CashCouponDetailDialog;
import com.valratia.seller.dialog.CashOrderOperateDialog;
import com.valratia.seller.dialog.CashSetCouponDialog;
import com.valratia.seller.dialog.ChangeMemberDialog;
import com.valratia.seller.dialog.MobileCashDeliveryDialog;
import com.valratia.seller.dialog.MobileCashPayTypeDialog;
import com.valratia.seller.dialog.MobileCashSkuDialog;
import com.valratia.seller.dialog.SellerEditMobileCashCntDialog;
import com.valratia.user.dialog.DialogHelp;
import com.valratia.utils.Arith;
import com.valratia.utils.CommonMethod;
import com.valratia.utils.PrefUtil;
import com.valratia.utils.StatusBarCompat;
import com.valratia.view.EmptyLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 商品购物车列表
 */
public class CashOrderGoodsListFragment extends BaseFragment implements View.OnClickListener, MobileCashGoodsAdapter.onCartClickListener {
    private static final int REQUEST_SCAN = 100;

    //返回
    private ImageView mIvBack;
    //会员名称
    private TextView mTvMemberName;
    /**
     * Shown only when the loaded cart carries a non-zero buyer member id; tapping it opens the
     * member-change dialog.
     */
    private ImageView mIvDeleteMember;
    //销售员
    private TextView mTvSalerName;
    //商品列表
    private RecyclerView mRvGoods;
    //商品数量
    private TextView mTvCartNum;
    //优惠设置
    private TextView mSetCoupon;
    //抹零
    private TextView mSetMoling;
    //配送费
    private TextView mSetDelivery;
    //订单应收
    private TextView mTvTotalMoney;
    //当前金额低于成本金额
    private TextView mTvLowCostPrice;
    //商品优惠金额
    private TextView mTvTotalCouponMoney;
    //优惠详情
    private TextView mTvCouponDetail;
    //商品选择
    private LinearLayout mLlSelectGoods;
    //扫描商品
    private LinearLayout mLlScanGoods;
    //商品列表
    private LinearLayout mLlCartGoods;
    //底部结算栏
    private LinearLayout mLlSettlement;
    //刷新
    private SwipeRefreshLayout mSrlMain;
    //支付订单
    private TextView mTvPayOrder;
    //推送收银台
    private TextView mTvPushCashRegister;
    //无数据
    private EmptyLayout mEmptyLayout;

    /**
     * Rebuilt by every initAdapter call; row actions come back to this fragment through the
     * onCartClickListener methods below.
     */
    private MobileCashGoodsAdapter mGoodsAdapter;
    /**
     * Held in a field, unlike the other dialogs, so onDestroyView can dismiss the payment dialog
     * if it is still showing.
     */
    private MobileCashPayTypeDialog payTypeDialog;

    /**
     * Last cart parsed by getGoodsList; checkout and the register push read the cart id from it,
     * and it stays null until a load succeeds with data.
     */
    private MobileCashGoodsBean mGoodsResultBean;
    /**
     * Sum of price × count over the paid (non-gift) lines at two decimals; every whole-order
     * discount is computed from this value.
     */
    private BigDecimal mTotalMoney = BigDecimal.valueOf(0);
    /**
     * Sum of cost × count over the paid lines; it feeds the discount dialog and the below-cost
     * warning.
     */
    private BigDecimal mCostMoney = BigDecimal.valueOf(0);
    /**
     * Payable amount after discount, rounding and delivery fee; setCartCoupon rebuilds it from
     * mTotalMoney on every call, so it is never adjusted in place elsewhere.
     */
    private BigDecimal mOrderMoney = BigDecimal.valueOf(0);
    /**
     * Regular-price value of the gift lines; it counts only toward the savings shown, never toward
     * the payable amount.
     */
    private BigDecimal mGiftMoney = BigDecimal.valueOf(0);
    /**
     * 0 = no whole-order discount, 1 = a fixed target amount, 2 = a rate read in tenths; any
     * non-zero value blocks cart edits until it is reset.
     */
    private int discountType = 0;
    //优惠值
    private String discountValue;
    //优惠金额
    private String discountMoney;
    /**
     * 0 = off, 1 = drop the fractional part of the payable amount; the tv_set_moling click flips
     * it between the two.
     */
    private int malingType = 0;
    //抹零金额
    private String malingMoney;
    /**
     * 0 = no delivery fee, 1 = add deliveryFee, a decimal string, to the payable amount.
     */
    private int deliveryType = 0;
    private String deliveryFee;
    /**
     * Gift lines of the last load, passed to the discount detail dialog; it is cleared and
     * refilled each time a non-empty cart is loaded.
     */
    private List<MobileCashGoodsBean.goodsBean> giftList = new ArrayList<>();

    /**
     * Shop id from the cart response, sent with the SKU lookup and the cost check, and passed to
     * the scan page.
     */
    private long mLongShopId;
    /**
     * Buyer member id, 0 when the cart has none; a non-zero value makes the member-name tap offer
     * the change dialog instead of opening the member page.
     */
    private long mLongMemberId;
    private long mLongSalerId;
    /**
     * Positions of the matching SKU and unit inside the last SKU lookup, used to preselect them in
     * the SKU dialog.
     */
    private int mIntSkuPos;
    private int mIntUnitPos;
    /**
     * Set by onModifySku before the SKU lookup starts, because the lookup's response callback
     * reads them later.
     */
    private long mLongSkuId;
    private long mLongBarcodeId;
    private long mLongCartId;
    private double mInCartCnt;

    private String mOrderNo;
    private String mFromType;
    /**
     * Kind and quantity counts from getNumV2; a kind count above 0 makes back ask for confirmation
     * before clearing the cart.
     */
    private int kindNum = 0;
    private double goodsNum = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the fragment attaches the returned root itself.
        View contentView = inflater.inflate(R.layout.fragment_cash_order_goods_list_layout, null);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The status bar is styled once here, before the data steps in onActivityCreated run.
        super.onViewCreated(view, savedInstanceState);

        setStatusBar();
    }

    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        // Order matters: arguments first, then views, then the adapter and listeners that use
        // those views, and the network load last because its callbacks write to all of them.
        super.onActivityCreated(saveInstanceState);
        initBundleData();
        initView(getView());
        initAdapter();
        initListener();
        getGoodsList();
    }

    private void setStatusBar() {
        // Sets a white status bar, then applies the dark-background style helper to the same
        // activity.
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initBundleData() {
        // Missing keys fall back to empty strings; without arguments both fields stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mOrderNo = bundle.getString("orderNo", "");
            mFromType = bundle.getString("fromType", "");
        }
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvMemberName = view.findViewById(R.id.tv_member_name);
        mIvDeleteMember = view.findViewById(R.id.iv_delete_member);
        mTvSalerName = view.findViewById(R.id.tv_saler_name);
        mLlSelectGoods = view.findViewById(R.id.ll_select_goods);
        mLlScanGoods = view.findViewById(R.id.ll_scan_goods);
        mLlCartGoods = view.findViewById(R.id.ll_cart_goods);
        mSrlMain = view.findViewById(R.id.srl_main);
        mRvGoods = view.findViewById(R.id.rv_goods);
        mTvCartNum = view.findViewById(R.id.tv_goods_num);
        mSetCoupon = view.findViewById(R.id.tv_set_coupon);
        mSetMoling = view.findViewById(R.id.tv_set_moling);
        mSetDelivery = view.findViewById(R.id.tv_set_delivery);
        mTvTotalMoney = view.findViewById(R.id.tv_total_money);
        mTvLowCostPrice = view.findViewById(R.id.tv_low_cost_price);
        mTvTotalCouponMoney = view.findViewById(R.id.tv_total_coupon);
        mTvCouponDetail = view.findViewById(R.id.tv_coupon_detail);
        mLlSettlement = view.findViewById(R.id.ll_bottom_settlement);
        mTvPayOrder = view.findViewById(R.id.tv_pay_order);
        mTvPushCashRegister = view.findViewById(R.id.tv_push_cash_register);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvMemberName.setOnClickListener(this);
        mIvDeleteMember.setOnClickListener(this);
        mTvSalerName.setOnClickListener(this);
        mLlSelectGoods.setOnClickListener(this);
        mLlScanGoods.setOnClickListener(this);
        mSetCoupon.setOnClickListener(this);
        mSetMoling.setOnClickListener(this);
        mSetDelivery.setOnClickListener(this);
        mTvCouponDetail.setOnClickListener(this);
        mTvPayOrder.setOnClickListener(this);
        mTvPushCashRegister.setOnClickListener(this);
        // Pull-to-refresh simply reloads the cart; getGoodsList stops the spinner in each of its
        // outcomes.
        mSrlMain.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGoodsList();
            }
        });
    }

    private void initAdapter() {
        // Starts with no data; initCartData supplies the list through updata after each load.
        mGoodsAdapter = new MobileCashGoodsAdapter(getContext(), null);
        mRvGoods.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGoods.setAdapter(mGoodsAdapter);

        mGoodsAdapter.setOnCartClick(this);
    }

    private void showCouponDetailDialog() {
        // Shows the discount, rounding and gift values that setCartCoupon last stored, so the
        // numbers match the labels on screen.
        CashCouponDetailDialog couponDetailDialog = new CashCouponDetailDialog(getContext());
        couponDetailDialog.setCancelable(true);
        couponDetailDialog.setCanceledOnTouchOutside(true);
        couponDetailDialog.setDetailData(discountType, discountValue, discountMoney, malingType, malingMoney, giftList);
        couponDetailDialog.show();
    }

    private void initCartData(MobileCashGoodsBean resultBean) {
        // Copies the cart header into fields and views, recomputes the totals from the lines, then
        // lets setCartCoupon reapply the current discount, rounding and delivery to the new
        // totals.
        mLongShopId = resultBean.getShopId();
        mLongCartId = resultBean.getCartId();
        mTvMemberName.setText(resultBean.getBuyMemberName() != null ? resultBean.getBuyMemberName() : "");
        // A missing buyer member becomes 0, which the rest of the fragment reads as no member.
        mLongMemberId = resultBean.getBuyMemberId() != null ? resultBean.getBuyMemberId().intValue() : 0;
        mIvDeleteMember.setVisibility(resultBean.getBuyMemberId() != null && resultBean.getBuyMemberId().intValue() != 0 ? View.VISIBLE : View.GONE);
        mTvSalerName.setText(resultBean.getSaleUserName() != null ? resultBean.getSaleUserName() : "");
        mLongSalerId = resultBean.getSaleUserId() != null ? resultBean.getSaleUserId().intValue() : 0;
        // The totals and gift list are reset and rebuilt only when the response has lines; an
        // empty cart only clears the adapter.
        if (resultBean.getGoodsLists() != null && resultBean.getGoodsLists().size() > 0) {
            mGoodsAdapter.updata(resultBean.getGoodsLists());
            BigDecimal price = BigDecimal.valueOf(0);
            BigDecimal costMoney = BigDecimal.valueOf(0);
            mTotalMoney = BigDecimal.valueOf(0);
            mCostMoney = BigDecimal.valueOf(0);
            mOrderMoney = BigDecimal.valueOf(0);
            mGiftMoney = BigDecimal.valueOf(0);
            giftList.clear();
            for (MobileCashGoodsBean.goodsBean item : resultBean.getGoodsLists()) {
                // giftType 0 marks a paid line: its price is the agreement price when an agreement
                // id is present, otherwise the regular price, and its cost is added as well.
                if (item.getGiftType() == 0) {
                    if (item.getAgreementId() != null) {
                        price = item.getAgreementPrice().multiply(item.getCartCnt());
                    } else {
                        price = item.getPrice().multiply(item.getCartCnt());
                    }
                    costMoney = item.getCostMoney().multiply(item.getCartCnt());
                    // setScale(2, 4) rounds half-up to cents after each addition, e.g. a running
                    // 12.345 becomes 12.35.
                    mTotalMoney = mTotalMoney.add(price).setScale(2, 4);
                    mCostMoney = mCostMoney.add(costMoney).setScale(2, 4);
                } else {
                    // A gift line is valued at its regular price and goes only into mGiftMoney and
                    // giftList, never into the sale or cost totals.
                    price = item.getPrice().multiply(item.getCartCnt());
                    mGiftMoney = mGiftMoney.add(price).setScale(2, 4);
                    giftList.add(item);
                }
            }
        } else {
            mGoodsAdapter.updata(new ArrayList<MobileCashGoodsBean.goodsBean>());
        }
        // Called even for an empty cart so the labels and payable amount are redrawn from the
        // current totals.
        setCartCoupon();
    }

    private void showSkuInfoDialog(MobileCashSkuBean skuBean, long detailId) {
        // The dialog opens on the positions found by getGoodsSkuInfo with the line's current count
        // in "CART" mode; confirming replaces that cart line through modifyCart.
        MobileCashSkuDialog skuDialog = new MobileCashSkuDialog(getContext(), skuBean, mIntSkuPos, mIntUnitPos, mInCartCnt, "CART");
        skuDialog.setCancelable(true);
        skuDialog.setCanceledOnTouchOutside(true);
        skuDialog.setOnDialogClick(new MobileCashSkuDialog.onDialogClickListener() {
            @Override
            public void onClose() {

            }

            @Override
            public void onAdd(long shopSkuId, long barcodeId, double cnt) {
                // detailId identifies the line being changed, while the SKU, barcode and count
                // come from the dialog's choice.
                modifyCart(detailId, cnt, shopSkuId, barcodeId);
                skuDialog.dismiss();
            }
        });
        skuDialog.show();
    }

    private void showSetCouponDialog() {
        // The dialog receives the sale total and cost total; it returns only a type and a value,
        // and the amounts are derived from them in setCartCoupon.
        CashSetCouponDialog couponDialog = new CashSetCouponDialog(getContext(), mTotalMoney, mCostMoney);
        couponDialog.setCancelable(false);
        couponDialog.setCanceledOnTouchOutside(false);
        couponDialog.setOnCouponClick(new CashSetCouponDialog.onSetCouponListener() {
            @Override
            public void onSetCoupon(int type, String couponMoney) {
                discountType = type;
                // For type 1 this value is the target amount to charge, not the reduction; for
                // type 2 it is the rate in tenths.
                discountValue = couponMoney;
                setCartCoupon();
            }
        });
        couponDialog.show();
    }

    private void showDeliveryDialog() {
        // Not cancelable, so the dialog closes only through its own buttons; the chosen type and
        // fee are stored and the totals redrawn.
        MobileCashDeliveryDialog deliveryDialog = new MobileCashDeliveryDialog(getContext());
        deliveryDialog.setCancelable(false);
        deliveryDialog.setCanceledOnTouchOutside(false);
        deliveryDialog.setSetDeliveryClick(new MobileCashDeliveryDialog.onDeliveryListener() {
            @Override
            public void onDelivery(int deliveryType, String deliveryFee) {
                // The callback parameters share the field names, so the fields are qualified with
                // the outer instance.
                CashOrderGoodsListFragment.this.deliveryType = deliveryType;
                CashOrderGoodsListFragment.this.deliveryFee = deliveryFee;
                setCartCoupon();
            }
        });
        deliveryDialog.show();
    }

    private void showResetDialog() {
        // Confirming only clears the discount; the action that opened this dialog is not repeated,
        // so the user has to start it again.
        CashOrderOperateDialog operateDialog = new CashOrderOperateDialog(getContext(), "已设置整单优惠\n继续编辑将重置整单优惠", "确认并重置");
        operateDialog.setCancelable(false);
        operateDialog.setCanceledOnTouchOutside(false);
        operateDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                cancelCoupon();
            }
        });
        operateDialog.show();
    }

    private void setCartCoupon() {
        // Steps run in a fixed order: discount on mTotalMoney, then rounding on the discounted
        // amount, then savings, then the delivery fee; moving a step changes both the payable
        // amount and the savings shown.
        if (discountType == 1) {
            // Type 1 takes discountValue as the amount to charge: total 105.37 with value "100"
            // gives mOrderMoney 100.00 and discountMoney "5.37", and the label shows the 5.37
            // reduction.
            mOrderMoney = BigDecimal.valueOf(Double.parseDouble(discountValue)).setScale(2, 4);
            discountMoney = mTotalMoney.subtract(mOrderMoney).setScale(2, 4).toString();
            mSetCoupon.setText("整单立减¥" + discountMoney + " X");
        } else if (discountType == 2) {
            // Type 2 reads the value in tenths: total 105.37 with "9" multiplies by 0.9 to 94.833,
            // rounded half-up to 94.83, so discountMoney is "10.54".
            mOrderMoney = mTotalMoney.multiply(BigDecimal.valueOf(Double.parseDouble(discountValue) / 10)).setScale(2, 4);
            discountMoney = mTotalMoney.subtract(mOrderMoney).setScale(2, 4).toString();
            mSetCoupon.setText("整单打折" + discountValue + "折 X");
        } else if (discountType == 0) {
            // With no discount the payable starts at the full sale total and both discount strings
            // are set to "0".
            mOrderMoney = mTotalMoney;
            mSetCoupon.setText("整单优惠");
            discountValue = "0";
            discountMoney = discountValue;
        }

        if (malingType == 1) {
            // setScale(0, 1) rounds toward zero, so 94.83 becomes 94 and malingMoney is "0.83";
            // the drop is taken after the discount, not from the list total.
            BigDecimal money = mOrderMoney.setScale(0, 1);
            malingMoney = mOrderMoney.subtract(money).toString();
            mOrderMoney = money;
            mSetMoling.setText("抹零¥" + malingMoney + " X");
        } else if (malingType == 0) {
            malingMoney = "0";
            mSetMoling.setText("抹零");
        }

        // Savings shown are the sale total minus the payable before the fee, plus the gift value:
        // 105.37 − 94 + 5.00 of gifts gives 16.37.
        BigDecimal totalMoney = mTotalMoney.subtract(mOrderMoney);
        if (mGiftMoney.doubleValue() > 0) {
            totalMoney = totalMoney.add(mGiftMoney);
        }

        // The fee is added after the savings are computed, so it does not lower the savings shown;
        // a "3" fee turns 94 into 97.0.
        if (deliveryType == 1) {
            // deliveryFee must parse as a number here; it comes from the delivery dialog.
            mOrderMoney = mOrderMoney.add(BigDecimal.valueOf(Double.parseDouble(deliveryFee)));
            mSetDelivery.setText("配送费¥" + deliveryFee + " X");
        } else if (deliveryType == 0) {
            mSetDelivery.setText("配送费");
            // Resetting to "0" means checkout sends a deliveryFee of "0" rather than omitting it
            // once this method has run.
            deliveryFee = "0";
        }

        mTvTotalMoney.setText("¥" + Arith.doubleToString(mOrderMoney.doubleValue()));
        mTvTotalCouponMoney.setText("¥" + Arith.doubleToString(totalMoney.doubleValue()));
        // The warning compares the final payable, fee included, with the cost total of the paid
        // lines.
        mTvLowCostPrice.setVisibility(mOrderMoney.doubleValue() < mCostMoney.doubleValue() ? View.VISIBLE : View.GONE);
    }

    // 取消整单优惠
    private void cancelCoupon() {
        // Going through setCartCoupon also resets discountValue and discountMoney to "0" and
        // recomputes the payable amount.
        discountType = 0;
        setCartCoupon();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the cart whenever the fragment becomes visible again after being hidden.
        if (!hidden) {
            getGoodsList();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses a payment dialog still showing when the fragment's view is torn down.
        if (payTypeDialog != null) {
            payTypeDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A cart with items asks before clearing; when the counted kinds are 0 it clears
                // straight away, and a successful clear pops this page.
                if (kindNum > 0) {
                    cancelDialogShow();
                } else {
                    clearCart();
                }
                break;
            case R.id.tv_member_name:
                // With a member set, the name tap offers the change dialog; without one it opens
                // the member page.
                if (mLongMemberId != 0) {
                    showChangeMemberDialog();
                } else {
                    openPage("mobile_cash_member", null, true);
                }
                break;
            case R.id.iv_delete_member:
                showChangeMemberDialog();
                break;
            case R.id.tv_saler_name:
                // Changing the seller, adding goods and scanning all change what the discount was
                // computed against, so each is routed to the reset dialog while a discount is set.
                if (discountType != 0) {
                    showResetDialog();
                } else {
                    openPage("mobile_cash_saler", null, true);
                }
                break;
            case R.id.ll_select_goods:
                if (discountType != 0) {
                    showResetDialog();
                } else {
                    openPage("mobile_cash_add_goods", null, true);
                }
                break;
            case R.id.ll_scan_goods:
                if (discountType != 0) {
                    showResetDialog();
                } else {
                    startScan();
                }
                break;
            case R.id.tv_set_coupon:
                // The label works as a toggle: it opens the discount dialog when none is set and
                // clears the current one otherwise.
                if (discountType == 0) {
                    showSetCouponDialog();
                } else {
                    cancelCoupon();
                }
                break;
            case R.id.tv_set_moling:
                // Toggles rounding and redraws at once; no server call is made.
                malingType = malingType == 0 ? 1 : 0;
                setCartCoupon();
                break;
            case R.id.tv_set_delivery:
                // Opens the fee dialog when no fee is set; otherwise it drops the fee by setting
                // the type back to 0.
                if (deliveryType == 0) {
                    showDeliveryDialog();
                } else {
                    deliveryType = 0;
                    setCartCoupon();
                }
                break;
            case R.id.tv_coupon_detail:
                showCouponDetailDialog();
                break;
            case R.id.tv_pay_order:
                // A zero or negative payable amount stops checkout before any request is sent.
                if (mOrderMoney.doubleValue() <= 0) {
                    UIUtil.showToast(getContext(), "实付金额必须大于0");
                    return;
                }
                checkCostPrice();
                break;
            case R.id.tv_push_cash_register:
                // Builds the same order fields that saveOrder sends, but with type 2, and hands
                // them to the register-push page instead of calling the server from here.
                MobileCashOrderRequestBean orderRequestBean = new MobileCashOrderRequestBean();
                orderRequestBean.setCartId(mGoodsResultBean.getCartId());
                orderRequestBean.setMalingType(malingType);
                orderRequestBean.setDiscountType(discountType);
                // Type 1 sends the computed reduction (discountMoney) while type 2 sends the rate
                // as entered; with no discount no value is set.
                if (discountType == 1) {
                    orderRequestBean.setDiscountValue(discountMoney);
                } else if (discountType == 2) {
                    orderRequestBean.setDiscountValue(discountValue);
                }
                orderRequestBean.setPayMoney(mOrderMoney);
                orderRequestBean.setType(2);
                if (!TextUtils.isEmpty(deliveryFee)) {
                    orderRequestBean.setDeliveryFee(deliveryFee);
                }
                Bundle orderBundle = new Bundle();
                orderBundle.putSerializable("PUSHCASH", orderRequestBean);
                openPage("push_cash_register", orderBundle, true);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back press, on key down, follows the same rule as the back icon; true is
        // returned for every key code.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (kindNum > 0) {
                cancelDialogShow();
            } else {
                clearCart();
            }
        }
        return true;
    }

    @Override
    public void onModifySku(long detailId, long goodsId, long shopSkuId, long barcodeId, double inCartCnt) {
        // Stored before the lookup because the lookup's response callback uses these to find the
        // dialog's starting positions.
        mLongSkuId = shopSkuId;
        mLongBarcodeId = barcodeId;
        mInCartCnt = inCartCnt;
        // Each row action below is diverted to the reset dialog while a whole-order discount is
        // set.
        if (discountType != 0) {
            showResetDialog();
        } else {
            getGoodsSkuInfo(detailId, goodsId);
        }
    }

    @Override
    public void onModifyCart(long detailId, double num, long shopSkuId, long barcodeId) {
        if (discountType != 0) {
            showResetDialog();
        } else {
            modifyCart(detailId, num, shopSkuId, barcodeId);
        }
    }

    @Override
    public void onEditCartCnt(long detailId, double inCartCnt, long shopSkuId, long barcodeId, double cnt) {
        if (discountType != 0) {
            showResetDialog();
        } else {
            // The edit dialog gets the current cart count and the row's cnt value; a positive
            // result replaces the count, while null or non-positive results are ignored.
            SellerEditMobileCashCntDialog editCntDialog = new SellerEditMobileCashCntDialog(getContext(), inCartCnt, cnt);
            editCntDialog.setCancelable(true);
            editCntDialog.setCanceledOnTouchOutside(true);
            editCntDialog.setCallBack(new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object result) {
                    if (result != null) {
                        // The callback result is cast to Double, so the dialog must return a
                        // Double.
                        double curNum = (Double) result;
                        if (curNum > 0) {
                            modifyCart(detailId, curNum, shopSkuId, barcodeId);
                        }
                    }
                }
            });
            editCntDialog.show();
        }
    }

    @Override
    public void onSetGift(long detailId, int giftType) {
        if (discountType != 0) {
            showResetDialog();
        } else {
            // The server changes the line's gift flag and the cart is reloaded, which moves the
            // line between the sale total and the gift value.
            setGift(detailId, giftType);
        }
    }

    @Override
    public void onDelete(long detailId) {
        if (discountType != 0) {
            showResetDialog();
        } else {
            deleteGoods(detailId);
        }
    }

    private void showPayTypeDialog(String orderNo, String orderMoney, String memberId, String orderType, BaseFragment baseFragment) {
        // Returning a non-null order number from the dialog cancels that order on the server and
        // closes the dialog; a successful cancel then reloads the cart.
        payTypeDialog = new MobileCashPayTypeDialog(getContext(), orderNo, orderMoney, memberId, orderType, baseFragment);
        payTypeDialog.setCancelable(false);
        payTypeDialog.setCanceledOnTouchOutside(false);
        payTypeDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                if (result != null) {
                    String cancelNo = (String) result;
                    cancelOrder(cancelNo);
                    payTypeDialog.dismiss();
                }
            }
        });
        payTypeDialog.show();
    }

    private void showChangeMemberDialog() {
        // Confirming removes the buyer member through deleteMember.
        ChangeMemberDialog changeMemberDialog = new ChangeMemberDialog(getContext());
        changeMemberDialog.setCancelable(true);
        changeMemberDialog.setCanceledOnTouchOutside(true);
        changeMemberDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                deleteMember();
            }
        });
        changeMemberDialog.show();
    }

    private void cancelDialogShow() {
        // Confirming clears the cart on the server, and a successful clear leaves the page.
        CashOrderOperateDialog operateDialog = new CashOrderOperateDialog(getContext(), "取消收银？", "确认");
        operateDialog.setCancelable(true);
        operateDialog.setCanceledOnTouchOutside(true);
        operateDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                clearCart();
            }
        });
        operateDialog.show();
    }

    private void checkCostPriceDialog() {
        // Shown when the cost check flags a below-cost sale; confirming saves the order anyway.
        CashOrderOperateDialog operateDialog = new CashOrderOperateDialog(getContext(), "低于成本价，是否继续销售？", "确认");
        operateDialog.setCancelable(true);
        operateDialog.setCanceledOnTouchOutside(true);
        operateDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object result) {
                saveOrder();
            }
        });
        operateDialog.show();
    }

    //获取订单商品列表
    private void getGoodsList() {
        // The request sends no parameters; the wait dialog and refresh spinner are released in
        // each outcome, including parse errors.
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mSrlMain.setRefreshing(false);
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (succ) {
                        // A successful response is mapped onto the cart bean and its totals
                        // recomputed before the visibility of the list and settlement bar is
                        // decided.
                        mGoodsResultBean = gson.fromJson(resultObj.getString("data"), MobileCashGoodsBean.class);
                        if (mGoodsResultBean != null) {
                            initCartData(mGoodsResultBean);
                            if (mGoodsResultBean.getGoodsLists() != null && mGoodsResultBean.getGoodsLists().size() > 0) {
                                // The server's error message is shown as a toast, but the list and
                                // settlement bar still appear.
                                if (mGoodsResultBean.isErrorType()) {
                                    UIUtil.showToast(getContext(), mGoodsResultBean.getErrorMsg());
                                }
                                mLlCartGoods.setVisibility(View.VISIBLE);
                                mLlSettlement.setVisibility(View.VISIBLE);
                            } else {
                                mLlCartGoods.setVisibility(View.GONE);
                                mLlSettlement.setVisibility(View.GONE);
                            }
                            // Counts are refreshed only after a cart was parsed; the failure
                            // branches leave kindNum as it was.
                            getCartNum();
                        } else {
                            mLlCartGoods.setVisibility(View.GONE);
                            mLlSettlement.setVisibility(View.GONE);
                        }
                    } else {
                        String message = "";
                        if (resultObj.has("message")) {
                            message = resultObj.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                        // 切界面
                        mLlCartGoods.setVisibility(View.GONE);
                        mLlSettlement.setVisibility(View.GONE);
                    }
                    mSrlMain.setRefreshing(false);
                    hideWaitDialog();
                } catch (Exception ex) {
                    hideWaitDialog();
                    mLlCartGoods.setVisibility(View.GONE);
                    mLlSettlement.setVisibility(View.GONE);
                    mSrlMain.setRefreshing(false);
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/goodsList", "normal");
    }

    //取消订单
    private void cancelOrder(String orderNo) {
        final HashMap<String, String> map = new HashMap<String, String>();
        // Cancels the given order with type "cashier"; on success the cart is reloaded, and
        // network errors are ignored.
        map.put("no", orderNo);
        map.put("type", "cashier");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    if (succ) {
                        getGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), resultObj.getString("message"));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/cancelOrder", "normal");
    }

    // 获取购物车列表 数量
    private void getCartNum() {
        final HashMap<String, String> map = new HashMap<String, String>();
        // Updates kindNum and goodsNum, which the back handling reads; a failed response shows
        // zero counts, while a network error leaves the old text.
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (succ) {
                        JSONObject obj = resultObj.getJSONObject("data");
                        kindNum = obj.has("kindNum") ? obj.getInt("kindNum") : 0;
                        goodsNum = obj.has("num") ? obj.getDouble("num") : 0;
                        // With kindNum 3 and goodsNum 4.5 the label reads 种类3，数量4.5; since
                        // goodsNum is a double, a count of 4 shows as 4.0.
                        mTvCartNum.setText(String.format("种类%1$s，数量%2$s", kindNum, goodsNum));
                    } else {
                        mTvCartNum.setText(String.format("种类%1$s，数量%2$s", 0, 0));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/cart/getNumV2", "normal");
    }

    //设置赠品
    private void setGift(long detailId, int giftType) {
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        // Both values are sent as strings; a successful change reloads the cart so totals and the
        // gift list are rebuilt.
        map.put("detailId", "" + detailId);
        map.put("giftType", "" + giftType);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    if (succ) {
                        getGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), resultObj.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception ex) {
                    hideWaitDialog();
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/cart/setGift", "normal");
    }

    //删除购物车中的商品
    private void deleteGoods(long detailId) {
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        // Removes one line by its detail id and reloads the cart on success.
        map.put("detailId", "" + detailId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    if (succ) {
                        getGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), resultObj.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception ex) {
                    hideWaitDialog();
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/cart/del", "normal");
    }

    // 修改购物车 转换sku，分量
    private void modifyCart(long detailId, double num, long shopSkuId, long barcodeId) {
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        // The count goes out as a double string such as "2.0"; the same call changes both the
        // quantity and the SKU or unit of a line.
        map.put("detailId", "" + detailId);
        map.put("cnt", "" + num);
        map.put("shopSkuId", "" + shopSkuId);
        map.put("barcodeId", "" + barcodeId);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    if (succ) {
                        getGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), resultObj.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception ex) {
                    hideWaitDialog();
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/modifyCart", "normal");
    }

    // 获取商品sku分量信息
    private void getGoodsSkuInfo(long detailId, long goodsId) {
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        // Looks up the goods' SKUs in this shop, finds the positions of the line's current SKU and
        // unit, then opens the SKU dialog.
        map.put("shopId", "" + mLongShopId);
        map.put("goodsId", "" + goodsId);
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (succ) {
                        MobileCashSkuBean resultBean = gson.fromJson(resultObj.getString("data"), MobileCashSkuBean.class);
                        if (resultBean != null) {
                            for (int i = 0; i < resultBean.getSkuInfo().size(); i++) {
                                // The outer loop matches the shop SKU id and the inner loop the
                                // barcode within that SKU; when several match, the last one wins.
                                if (mLongSkuId == resultBean.getSkuInfo().get(i).getShopSkuId()) {
                                    mIntSkuPos = i;
                                    for (int j = 0; j < resultBean.getSkuInfo().get(i).getUnitList().size(); j++) {
                                        if (mLongBarcodeId == resultBean.getSkuInfo().get(i).getUnitList().get(j).getBarcodeId()) {
                                            mIntUnitPos = j;
                                        }
                                    }
                                }
                            }
                            showSkuInfoDialog(resultBean, detailId);
                        }
                    } else {
                        String message = "";
                        if (resultObj.has("message")) {
                            message = resultObj.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception ex) {
                    hideWaitDialog();
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/search/getSkuInfo", "normal");
    }

    //保存订单
    private void saveOrder() {
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        // Same fields as the cost check minus shop, seller and member ids; discountType is sent
        // only when it is non-zero.
        map.put("cartId", "" + mGoodsResultBean.getCartId());
        map.put("malingType", "" + malingType);
        if (discountType != 0) {
            map.put("discountType", "" + discountType);
            if (discountType == 1) {
                map.put("discountValue", discountMoney);
            } else if (discountType == 2) {
                map.put("discountValue", discountValue);
            }
        }
        // payMoney is the BigDecimal's text form, e.g. "97.0" after adding a fee, so its scale
        // follows the arithmetic in setCartCoupon.
        map.put("payMoney", mOrderMoney.toString());
        map.put("type", "1");
        if (!TextUtils.isEmpty(deliveryFee)) {
            map.put("deliveryFee", deliveryFee);
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (succ) {
                        JSONObject obj = resultObj.optJSONObject("data");
                        // The payment dialog opens only when the response carries an order number;
                        // the buyer member id is optional and defaults to an empty string.
                        if (obj != null && obj.has("no")) {
                            String no = obj.getString("no");
                            String memberId = obj.has("buyMemberId") ? obj.getString("buyMemberId") : "";
                            showPayTypeDialog(no, mOrderMoney.toString(), memberId, "CASHORDER", CashOrderGoodsListFragment.this);
                        }
                    } else {
                        String message = "";
                        if (resultObj.has("message")) {
                            message = resultObj.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception ex) {
                    hideWaitDialog();
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/saveOrder", "normal");
    }

    private void clearCart() {
        // Sends no parameters; only a successful clear pops this page, and a failure shows the
        // server's message.
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    if (succ) {
                        popBack(null);
                    } else {
                        UIUtil.showToast(getContext(), resultObj.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception ex) {
                    hideWaitDialog();
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/clearCart", "normal");
    }

    // 校验商品成本价
    private void checkCostPrice() {
        // Checks the pending order against cost with the same order fields as saveOrder plus shop,
        // seller and member ids.
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        map.put("cartId", "" + mGoodsResultBean.getCartId());
        map.put("malingType", "" + malingType);
        if (discountType != 0) {
            map.put("discountType", "" + discountType);
            if (discountType == 1) {
                map.put("discountValue", discountMoney);
            } else if (discountType == 2) {
                map.put("discountValue", discountValue);
            }
        }
        map.put("payMoney", mOrderMoney.toString());
        map.put("type", "1");
        if (!TextUtils.isEmpty(deliveryFee)) {
            map.put("deliveryFee", deliveryFee);
        }
        map.put("shopId", "" + mLongShopId);
        map.put("userId", "" + mLongSalerId);
        map.put("memberId", "" + mLongMemberId);

        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    Gson gson = new Gson();
                    if (succ) {
                        // An integer data value of 1 asks for confirmation before saving; a
                        // missing value or any other value saves at once.
                        int dataType = resultObj.has("data") ? resultObj.getInt("data") : 0;
                        if (dataType == 1) {
                            checkCostPriceDialog();
                        } else {
                            saveOrder();
                        }
                    } else {
                        String message = "";
                        if (resultObj.has("message")) {
                            message = resultObj.getString("message");
                        }
                        if (!TextUtils.isEmpty(message)) {
                            UIUtil.showToast(message);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception ex) {
                    hideWaitDialog();
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/checkCostPrice", "normal");
    }

    // 删除会员信息
    private void deleteMember() {
        showWaitDialog();
        final HashMap<String, String> map = new HashMap<String, String>();
        // Sets the buyer member id to "0" with type "1" through the buildingInfo endpoint.
        map.put("buyMemberId", "0");
        map.put("type", "1");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject resultObj = new JSONObject(response);
                    boolean succ = resultObj.getBoolean("success");
                    if (succ) {
                        // The discount is cleared before the reload so it is not kept against the
                        // reloaded cart.
                        cancelCoupon();
                        getGoodsList();
                    } else {
                        UIUtil.showToast(resultObj.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception ex) {
                    hideWaitDialog();
                    ex.printStackTrace();
                }
            }
        }, map, "/api/v4/goods/mobile/cashier/cart/buildingInfo", "normal");
    }

    // 扫描商品条码
    @AfterPermissionGranted(REQUEST_SCAN)
    private void startScan() {
        String[] perms = {Manifest.permission.CAMERA};
        // With camera permission the scan page opens with the shop id and goods-code mode; without
        // it the result of CommonMethod.isRequestPermissions chooses between asking again and
        // pointing the user to settings.
        if (EasyPermissions.hasPermissions(getMyActivity(), perms)) {
            Bundle bundle = new Bundle();
            bundle.putLong("shopId", mLongShopId);
            bundle.putInt("ScanMode", 768);
            bundle.putString("SCANCODE", "GoodsCode");
            openPage("mobile_cash_scan_new", bundle, true);
        } else {
            if (CommonMethod.isRequestPermissions(PrefUtil.getInstance(getMyActivity()),
                    "CAMERA_PERMISSION")) {
                String tip = getString(R.string.scan_permission_denied);
                DialogHelp.getConfirmDialog(getMyActivity(), "权限申请", tip, "确定",
                        "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Requests the permission under REQUEST_SCAN, the code that the
                                // marker on this method uses to run the scan again.
                                EasyPermissions.requestPermissions(CashOrderGoodsListFragment.this, getResources().getString(R.string.scan_permission_denied),
                                        REQUEST_SCAN, perms);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
                            }
                        }).show();
            } else {
                // When CommonMethod.isRequestPermissions returns false, only a toast points the
                // user to the system settings.
                UIUtil.showToast(getMyActivity(), "请在设置-应用-示例应用权限中设置相机权限");
            }
        }
    }
}
