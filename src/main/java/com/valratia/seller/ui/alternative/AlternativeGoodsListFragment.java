/*
 * Shows a cart loaded from the server and lets the seller edit its lines, bind a member, set a
 * whole-order discount or rounding-off, and share it as a WeChat mini-program message. Every
 * change goes to the server first. On success, the whole cart is reloaded through
 * getAlternativeGoodsList, whose initDetailData rebuilds the views and the isSetMember,
 * isSetCoupon and isSetMaling flags from the response. Those flags steer later taps: while a
 * whole-order discount is set, line edits, back, discount setting and member picking are diverted
 * to a reset dialog that cancels the discount first. Sharing checks the total and asks the server
 * about cost price. It then closes the screen and sends the message from a worker thread,
 * downloading the first item's picture for the thumbnail.
 */
package com.valratia.seller.ui.alternative;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.valratia.AppConstants;
import com.valratia.callback.ChooseCallback;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.seller.adapters.AlternativeCartGoodsAdapter;
import com.valratia.seller.bean.AlternativeDeleteBean;
import com.valratia.seller.bean.AlternativeGoodsBean;
import com.valratia.seller.bean.MobileCashSkuBean;
import com.valratia.seller.dialog.AlternativeCouponDetailDialog;
import com.valratia.seller.dialog.AlternativeEditGoodsCntDialog;
import com.valratia.seller.dialog.AlternativeOrderShareDialog;
import com.valratia.seller.dialog.AlternativeSkuDialog;
import com.valratia.seller.dialog.CashOrderOperateDialog;
import com.valratia.seller.dialog.CashSetCouponDialog;
import com.valratia.seller.dialog.ChangeMemberDialog;
import com.valratia.seller.pay.weixin.Util;
import com.valratia.utils.Arith;
import com.valratia.utils.StatusBarCompat;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.EmptyLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Acts both as the row-action listener of the cart adapter and as the click listener for the
 * header and footer views, so all input on this screen ends in the methods below.
 */
public class AlternativeGoodsListFragment extends BaseFragment implements AlternativeCartGoodsAdapter.onCartClickListener, View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvShopName;
    private RecyclerView mRvCart;
    private TextView mTvSetMember;
    private TextView mTvSetCoupon;
    private TextView mTvReceiveMoney;
    private TextView mTvSetMaling;
    private TextView mTvLowCostPrice;
    private TextView mTvTotalMoney;
    private TextView mTvTotalCouponMoney;
    private TextView mTvCouponDetail;
    private TextView mTvShare;

    private EmptyLayout mEmptyLayout;

    private AlternativeCartGoodsAdapter mCartGoodsAdapter;

    /**
     * Last cart parsed from getCartList. It is read by the share check, the coupon detail dialog
     * and shareMini, and is replaced on every successful response, even when the parse yields
     * null.
     */
    private AlternativeGoodsBean mGoodsResultBean;

    private TextView mTvRefresh;

    /**
     * Flags copied from the last loaded cart in initDetailData. isSetCoupon becomes true when
     * discountType is non-zero, and while it is true every cart edit goes to showResetDialog
     * instead.
     */
    private boolean isSetMember;
    private boolean isSetCoupon;
    private boolean isSetMaling;
    /**
     * Context of a pending spec change. onModifySku stores these values, and they are read back
     * after getGoodsSkuInfo answers and the sku dialog confirms. The cartDetailId field is the one
     * showSkuInfoDialog passes to modifyCart.
     */
    private double mDoubleCartCnt;
    private long mLongShopId;
    private long mLongGoodsId;
    private long mLongSkuId;
    private long mLongBarcodeId;
    private long cartDetailId;
    /**
     * Indexes into the fetched sku list and into that sku's unit list, used to preselect the
     * current choice in AlternativeSkuDialog. They keep their previous values when no sku or
     * barcode matches.
     */
    private int mIntSkuPos;
    private int mIntUnitPos;
    /**
     * mCostPrice is the sum of each line's average cost price and mTotalMoney the receivable
     * total. Both are set in initDetailData and handed to CashSetCouponDialog.
     */
    private BigDecimal mCostPrice;
    private BigDecimal mTotalMoney;

    /**
     * Created in initShare and used by shareMini from a worker thread.
     */
    private IWXAPI wxApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alternative_goods_list_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStatusBar();
    }

    /**
     * Order matters here. Views must be bound before the adapter and listeners use them, and the
     * list request comes last because its callback fills those views and the adapter.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(this.getView());
        initAdapter();
        initListener();
        initShare();
        getAlternativeGoodsList();
    }

    private void setStatusBar() {
        StatusBarCompat.setStatusBarColor(getMyActivity(), Color.parseColor("#ffffff"));
        StatusBarCompat.setStatusBarBackgroundDark(getMyActivity());
    }

    private void initView(View view) {
        mIvBack = view.findViewById(R.id.iv_back);
        mTvRefresh = view.findViewById(R.id.tv_refresh);
        mTvShopName = view.findViewById(R.id.tv_shop_name);
        mRvCart = view.findViewById(R.id.rv_cart_goods);
        mTvSetMember = view.findViewById(R.id.tv_member_name);
        mTvSetCoupon = view.findViewById(R.id.tv_set_coupon);
        mTvReceiveMoney = view.findViewById(R.id.tv_receive_money);
        mTvSetMaling = view.findViewById(R.id.tv_set_maling);
        mTvTotalMoney = view.findViewById(R.id.tv_total_money);
        mTvLowCostPrice = view.findViewById(R.id.tv_low_cost_price);
        mTvTotalCouponMoney = view.findViewById(R.id.tv_coupon_money);
        mTvCouponDetail = view.findViewById(R.id.tv_coupon_detail);
        mTvShare = view.findViewById(R.id.tv_share_order);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
    }

    /**
     * The adapter starts with no data; rows arrive through updata in initDetailData after the
     * first load.
     */
    private void initAdapter() {
        mCartGoodsAdapter = new AlternativeCartGoodsAdapter(getContext(), null);
        mRvCart.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvCart.setAdapter(mCartGoodsAdapter);
        mCartGoodsAdapter.setOnCartClick(this);
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mTvSetMember.setOnClickListener(this);
        mTvSetCoupon.setOnClickListener(this);
        mTvSetMaling.setOnClickListener(this);
        mTvCouponDetail.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
        // Tapping the empty or error layout retries the cart load.
        mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAlternativeGoodsList();
            }
        });
    }

    /**
     * Must run before shareMini, which reads wxApi. The third argument of createWXAPI asks the SDK
     * to check the app signature.
     */
    private void initShare() {
        // 初始化微信api
        String WSAPP_ID = "YOUR_WX_APP_ID";
        wxApi = WXAPIFactory.createWXAPI(getActivity(), WSAPP_ID, true);
        // 将该app注册到微信
        wxApi.registerApp(WSAPP_ID);
    }

    /**
     * Starts a spec change. The row's ids and count are kept in fields because the sku request is
     * asynchronous and showSkuInfoDialog reads them later. Example: a line with sku 12 and barcode
     * 40 stores both, then getGoodsSkuInfo looks up sku 12 and barcode 40 to preselect them.
     */
    @Override
    public void onModifySku(long cartDetailId, long goodsId, long skuId, long barcodeId, double cnt) {
        if (isSetCoupon) {
            showResetDialog();
        } else {
            this.cartDetailId = cartDetailId;
            this.mLongGoodsId = goodsId;
            this.mLongSkuId = skuId;
            this.mLongBarcodeId = barcodeId;
            this.mDoubleCartCnt = cnt;
            getGoodsSkuInfo(mLongShopId, mLongGoodsId);
        }
    }

    /**
     * The adapter supplies a numeric count that becomes a string by concatenation, so 2.0 is sent
     * as "2.0".
     */
    @Override
    public void onModifyCart(long detailId, double cnt, long skuId, long unitId, long goodsId) {
        if (isSetCoupon) {
            showResetDialog();
        } else {
            modifyCart(detailId, cnt + "", skuId, unitId, goodsId);
        }
    }

    /**
     * Opens a count editor bounded by limit. Only a non-null string result goes to modifyCart, so
     * closing without a value changes nothing.
     */
    @Override
    public void onEditCartCnt(long detailId, BigDecimal cnt, long skuId, long unitId, long goodsId, BigDecimal limit) {
        if (isSetCoupon) {
            showResetDialog();
        } else {
            AlternativeEditGoodsCntDialog editGoodsCntDialog = new AlternativeEditGoodsCntDialog(getContext(), cnt, limit);
            editGoodsCntDialog.setCancelable(true);
            editGoodsCntDialog.setCanceledOnTouchOutside(true);
            editGoodsCntDialog.setCallBack(new ChooseCallback() {
                @Override
                public void myXuanZeResult(Object state) {
                    if (state != null) {
                        String number = (String) state;
                        if (number != null) {
                            modifyCart(detailId, number, skuId, unitId, goodsId);
                        }
                    }
                }
            });
            editGoodsCntDialog.show();
        }

    }

    /**
     * The parameters shadow the fields of the same names, so the fields stay untouched and the
     * row's own sku and barcode are deleted.
     */
    @Override
    public void onDelete(long mLongSkuId, long mLongBarcodeId) {
        if (isSetCoupon) {
            showResetDialog();
        } else {
            deleteGoods(mLongSkuId, mLongBarcodeId);
        }
    }

    @Override
    public void onSetGift(long cartDetailId, boolean isGift) {
        if (isSetCoupon) {
            showResetDialog();
        } else {
            setGift(cartDetailId, isGift);
        }
    }

    /**
     * Refresh, share and coupon detail act at once; the other branches first check a flag set by
     * the last load.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                if (isSetCoupon) {
                    showResetDialog();
                } else {
                    popBack(null);
                }
                break;
            case R.id.tv_refresh:
                getAlternativeGoodsList();
                break;
            // With a member bound, the tap offers to remove it. Otherwise, unless a discount
            // blocks it, the member page opens with fromType ALTERNATIVE.
            case R.id.tv_member_name:
                if (isSetMember) {
                    showChangeMemberDialog();
                } else {
                    if (isSetCoupon) {
                        showResetDialog();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("fromType", "ALTERNATIVE");
                        openPage("mobile_cash_member", bundle, true);
                    }
                }
                break;
            // 优惠
            case R.id.tv_set_coupon:
                if (isSetCoupon) {
                    showResetDialog();
                } else {
                    showSetCouponDialog();
                }
                break;
            // 抹零
            case R.id.tv_set_maling:
                // Rounding-off toggles with each tap. When it is set, cancel type 2 is sent; when
                // it is not, setCartCoupon runs with type 3, whose discount argument is never
                // sent.
                if (isSetMaling) {
                    //取消抹零
                    cancelCartCoupon(2, false);
                } else {
                    setCartCoupon(3, 0.00);
                }
                break;
            case R.id.tv_share_order:
                // A zero total is refused with one of two toasts. If no line has giftType 0, the
                // gift toast shows; otherwise the amount toast shows. Example: lines with giftType
                // 1 and 1 give the gift toast, while 1 and 0 give the amount toast. A negative
                // total does nothing.
                if (mGoodsResultBean.getTotalMoney().doubleValue() == 0) {
                    boolean isGift = true;
                    for (AlternativeGoodsBean.GoodsBean goodsinfo : mGoodsResultBean.getGoodsInfo()) {
                        if (goodsinfo.getGiftType() == 0) {
                            isGift = false;
                            break;
                        }
                    }
                    if (isGift) {
                        UIUtil.showToast(getContext(), "赠品不支持单独分享订单");
                    } else {
                        UIUtil.showToast(getContext(), "请确认订单金额，无法分享");
                    }
                } else if (mGoodsResultBean.getTotalMoney().doubleValue() > 0) {
                    checkCostPrice();
                }
                break;
            case R.id.tv_coupon_detail:
                showCouponDetailDialog();
                break;
        }
    }

    @Override
    protected void onDataReset(Bundle resultData) {
        super.onDataReset(resultData);
        if (resultData != null && resultData.containsKey("memberId")) {
            long memberId = resultData.getLong("memberId", 0);
            bindMember(1, memberId);
        }
    }

    /**
     * Rebuilds the footer views and the three flags from one response, so they match the last load
     * that returned goods.
     */
    private void initDetailData(AlternativeGoodsBean mobileCashBean) {
        mTvShopName.setText(!TextUtils.isEmpty(mobileCashBean.getShopName()) ? mobileCashBean.getShopName() : "");
        mLongShopId = mobileCashBean.getShopId();
        // mCostPrice restarts at zero on each load and adds one costAvgPrice per line, not per
        // unit. Example: lines with 3.50 and 2.00 give 5.50; a total of 5.00 is below that, so the
        // low-cost notice shows.
        mCostPrice = BigDecimal.valueOf(0);
        if (mobileCashBean.getGoodsInfo() != null) {
            mCartGoodsAdapter.updata(mobileCashBean.getGoodsInfo());
            for (AlternativeGoodsBean.GoodsBean costPriceBean : mobileCashBean.getGoodsInfo()) {
                mCostPrice = mCostPrice.add(costPriceBean.getCostAvgPrice());
            }
        }
        mTvLowCostPrice.setVisibility(mobileCashBean.getTotalMoney().doubleValue() < mCostPrice.doubleValue() ? View.VISIBLE : View.GONE);
        // A null or zero memberId counts as no member, and the right-hand icon switches between
        // delete and arrow to match.
        if (mobileCashBean.getMemberId() != null && mobileCashBean.getMemberId() != 0) {
            mTvSetMember.setText(mobileCashBean.getMemberName() != null ? mobileCashBean.getMemberName() : "");
            mTvSetMember.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_delete_member), null);
            isSetMember = true;
        } else {
            mTvSetMember.setText("");
            mTvSetMember.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_grey_arrow_right), null);
            isSetMember = false;
        }

        /*
          0 没有，1 立减，2 打折
         */
        if (mobileCashBean.getDiscountType() != 0) {
            if (mobileCashBean.getDiscountType() == 1) {
                mTvSetCoupon.setText("整单立减：¥" + Arith.doubleToString(mobileCashBean.getDiscountValue().doubleValue()));
            } else {
                // Any non-zero type other than 1 is shown as a discount rate. The text uses
                // discountValue's BigDecimal toString as is, so 8.5 appears as 8.5 and 8.50 as
                // 8.50.
                String discount = String.format("整单打折：%1$s折", mobileCashBean.getDiscountValue().toString());
                mTvSetCoupon.setText(discount);
            }
            mTvSetCoupon.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_delete_member), null);
            isSetCoupon = true;
        } else {
            mTvSetCoupon.setText("");
            mTvSetCoupon.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_grey_arrow_right), null);
            isSetCoupon = false;
        }
        //应收
        mTvReceiveMoney.setText("¥" + Arith.doubleToString(mobileCashBean.getTotalMoney().doubleValue()));
        // Any non-zero malingType marks rounding-off as set, which turns the next tap on that view
        // into a cancel.
        if (mobileCashBean.getMalingType() != 0) {
            String maling = String.format("抹零：¥%1$s ", Arith.doubleToString(mobileCashBean.getMalingMoney().doubleValue()));
            mTvSetMaling.setText(maling);
            mTvSetMaling.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.mipmap.ic_cancel_maling), null);
            isSetMaling = true;
        } else {
            mTvSetMaling.setText("抹零");
            mTvSetMaling.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            isSetMaling = false;
        }
        TextViewUtils.ChangeTextSize(mTvTotalMoney, "¥" + Arith.doubleToString(mobileCashBean.getTotalMoney().doubleValue()));
        // mTotalMoney keeps the BigDecimal for the discount dialog, while the texts use its double
        // value.
        mTotalMoney = mobileCashBean.getTotalMoney();
        mTvTotalCouponMoney.setText("¥" + Arith.doubleToString(mobileCashBean.getTotalDiscountMoney().doubleValue()));
    }


    /**
     * Preselects the current sku and unit through mIntSkuPos and mIntUnitPos and starts the count
     * at mDoubleCartCnt.
     */
    private void showSkuInfoDialog(MobileCashSkuBean skuBean) {
        AlternativeSkuDialog skuDialog = new AlternativeSkuDialog(getContext(), skuBean, mIntSkuPos, mIntUnitPos, mDoubleCartCnt, "CART");
        skuDialog.setCancelable(true);
        skuDialog.setCanceledOnTouchOutside(true);
        skuDialog.setOnDialogClick(new AlternativeSkuDialog.onDialogClickListener() {
            @Override
            public void onAdd(long skuId, long barcodeId, String cnt) {
                // The chosen barcode goes into modifyCart's unit slot, with the stored
                // cartDetailId and mLongGoodsId. The dialog closes right after the request is
                // issued, without waiting for its answer.
                modifyCart(cartDetailId, cnt, skuId, barcodeId, mLongGoodsId);
                skuDialog.dismiss();
            }

            @Override
            public void onClose() {

            }
        });
        skuDialog.show();
    }

    /**
     * Any result from the dialog removes the member. When a discount is set, it is cancelled first
     * with flag true, so cancelCartCoupon unbinds on success instead of reloading, and bindMember
     * then reloads.
     */
    private void showChangeMemberDialog() {
        ChangeMemberDialog changeMemberDialog = new ChangeMemberDialog(getContext());
        changeMemberDialog.setCancelable(true);
        changeMemberDialog.setCanceledOnTouchOutside(true);
        changeMemberDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object state) {
                //更换会员的时候如果设置过优惠之后的flag == true
                if (isSetCoupon) {
                    //需要先取消优惠 在取消会员
                    cancelCartCoupon(1, true);
                } else {
                    //只取消会员
                    bindMember(0, 0);
                }
            }
        });
        changeMemberDialog.show();
    }

    /**
     * 重置dialog
     */
    private void showResetDialog() {
        // Cannot be dismissed by back or an outside touch. Confirming sends cancel type 1, and the
        // following reload clears isSetCoupon once the server has removed the discount; the
        // blocked action then has to be tapped again.
        CashOrderOperateDialog operateDialog = new CashOrderOperateDialog(getContext(), "已设置整单优惠\n继续编辑将重置整单优惠", "确认并重置");
        operateDialog.setCancelable(false);
        operateDialog.setCanceledOnTouchOutside(false);
        operateDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object state) {
                cancelCartCoupon(1, false);
            }
        });
        operateDialog.show();
    }

    /**
     * 优惠详情
     */
    private void showCouponDetailDialog() {
        AlternativeCouponDetailDialog couponDetailDialog = new AlternativeCouponDetailDialog(getContext());
        couponDetailDialog.setCancelable(true);
        couponDetailDialog.setCanceledOnTouchOutside(true);
        // Shows the last loaded cart as is, without a new request.
        couponDetailDialog.setCouponData(mGoodsResultBean);
        couponDetailDialog.show();
    }

    /**
     * 设置整单优惠
     */
    private void showSetCouponDialog() {
        // The dialog receives the total and the cost sum and returns a type plus a value string.
        // parseDouble requires that string to be numeric and throws otherwise.
        CashSetCouponDialog cashSetCouponDialog = new CashSetCouponDialog(getContext(), mTotalMoney, mCostPrice);
        cashSetCouponDialog.setCancelable(false);
        cashSetCouponDialog.setCanceledOnTouchOutside(false);
        cashSetCouponDialog.setOnCouponClick(new CashSetCouponDialog.onSetCouponListener() {
            @Override
            public void onSetCoupon(int type, String discount) {
                setCartCoupon(type, Double.parseDouble(discount));
            }
        });
        cashSetCouponDialog.show();
    }

    /**
     * 分享前判断总金额的弹dialog
     */
    private void checkCostPriceDialog() {
        // Reached only when checkCostPrice reports true; confirming continues to the same share
        // dialog as the normal path.
        CashOrderOperateDialog operateDialog = new CashOrderOperateDialog(getContext(), "低于成本价，是否继续分享？", "继续分享");
        operateDialog.setCancelable(true);
        operateDialog.setCanceledOnTouchOutside(true);
        operateDialog.setCallBack(new ChooseCallback() {
            @Override
            public void myXuanZeResult(Object state) {
                showOrderShareDialog();
            }
        });
        operateDialog.show();
    }

    /**
     * 订单分享
     */
    private void showOrderShareDialog() {
        // Both outcomes finish the host activity. On share, the dialog is dismissed, the page
        // popped and the activity finished before shareMini runs with the returned cartNo.
        AlternativeOrderShareDialog shareDialog = new AlternativeOrderShareDialog(getContext(), 2, "");
        shareDialog.setCancelable(false);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setOnShareClick(new AlternativeOrderShareDialog.onShareListener() {
            @Override
            public void onShare(String cartNo) {
                shareDialog.dismiss();
                popBack(null);
                getMyActivity().finish();
                shareMini(cartNo);
            }

            @Override
            public void onClose() {
                getMyActivity().finish();
            }
        });
        shareDialog.show();
    }

    /**
     * 获取购物车列表
     */
    private void getAlternativeGoodsList() {
        // Central reload that every successful edit calls. A success with no goods, or a null
        // parse, switches the empty layout to state 17 and skips initDetailData, so the footer
        // keeps its previous texts and flags.
        showWaitDialog();
        HashMap<String, String> mapParams = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
                mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // getBoolean throws when success is missing or not a boolean value. That lands
                    // in the catch, which shows the network error state.
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    String errorMsg;
                    Gson gson = new Gson();
                    if (isSuccess) {
                        mGoodsResultBean = gson.fromJson(object.getString("data"), AlternativeGoodsBean.class);
                        if (mGoodsResultBean != null) {
                            if (mGoodsResultBean.getGoodsInfo() == null || mGoodsResultBean.getGoodsInfo().size() <= 0) {
                                mEmptyLayout.setErrorType(17);
                            } else {
                                initDetailData(mGoodsResultBean);
                                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                            }
                        } else {
                            mEmptyLayout.setErrorType(17);
                        }
                    } else {
                        // A failure without a message shows no toast, only the error state.
                        if (object.has("message")) {
                            errorMsg = object.getString("message");
                        } else {
                            errorMsg = "";
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            UIUtil.showToast(errorMsg);
                        }
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    e.printStackTrace();
                }
            }
        }, mapParams, "/api/v4/goods/replaceClient/getCartList", "normal");
    }

    /**
     * 更新购物车商品规格数量
     *
     * @param cartDetailId
     * @param cnt
     * @param skuid
     * @param unitid
     */
    private void modifyCart(final long cartDetailId, final String cnt, final long skuid, final long unitid, final long goodsId) {
        showWaitDialog();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("cartDetailId", cartDetailId + "");
        mapParams.put("cnt", cnt + "");
        mapParams.put("shopSkuId", skuid + "");
        mapParams.put("barcodeId", unitid + "");
        mapParams.put("goodsId", goodsId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    if (isSuccess) {
                        getAlternativeGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), object.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, mapParams, AppConstants.REPLACECLIENT_UPDATESKUCNT, "normal");
    }

    /**
     * 获取商品Sku
     *
     * @param shopId
     * @param goodsId
     */
    private void getGoodsSkuInfo(final long shopId, final long goodsId) {
        showWaitDialog();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("shopId", shopId + "");
        mapParams.put("goodsId", goodsId + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    String errorMsg;
                    Gson gson = new Gson();
                    if (isSuccess) {
                        MobileCashSkuBean skuBean = gson.fromJson(object.getString("data"), MobileCashSkuBean.class);
                        if (skuBean != null) {
                            // Finds the sku whose shopSkuId equals mLongSkuId, then within it the
                            // unit whose barcodeId equals mLongBarcodeId. The inner loop never
                            // stops early, so the last matching unit wins. Example: skus 10 and
                            // 12, with sku 12 holding barcodes 40 and 41, give mIntSkuPos 1 and
                            // mIntUnitPos 0 for sku 12 and barcode 40.
                            for (int i = 0; i < skuBean.getSkuInfo().size(); i++) {
                                if (mLongSkuId == skuBean.getSkuInfo().get(i).getShopSkuId()) {
                                    mIntSkuPos = i;
                                    for (int j = 0; j < skuBean.getSkuInfo().get(i).getUnitList().size(); j++) {
                                        if (mLongBarcodeId == skuBean.getSkuInfo().get(i).getUnitList().get(j).getBarcodeId()) {
                                            mIntUnitPos = j;
                                        }
                                    }
                                }
                            }
                            // The dialog opens for any non-null sku bean, even when nothing
                            // matched, using whatever positions remain from before.
                            showSkuInfoDialog(skuBean);
                        }
                    } else {
                        if (object.has("message")) {
                            errorMsg = object.getString("message");
                        } else {
                            errorMsg = "";
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            UIUtil.showToast(errorMsg);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, mapParams, "/api/v4/goods/detail/getSkuInfo", "normal");
    }

    /**
     * 删除商品
     *
     * @param skuid
     * @param unitid
     */
    private void deleteGoods(final long skuid, final long unitid) {
        // Builds a JSON body holding a list with a single entry of shopSkuId and barcodeId, posted
        // through requestDataWithJson rather than as form fields.
        Gson gson = new Gson();
        AlternativeDeleteBean deleteBean = new AlternativeDeleteBean();
        AlternativeDeleteBean.skuBean skuBean = new AlternativeDeleteBean.skuBean();
        skuBean.setShopSkuId(skuid);
        skuBean.setBarcodeId(unitid);
        List<AlternativeDeleteBean.skuBean> goodsCart = new ArrayList<>();
        goodsCart.add(skuBean);
        deleteBean.setSkuInfos(goodsCart);
        String postJson = gson.toJson(deleteBean);
        HgdApi.getRequestInstance().requestDataWithJson(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    String errorMsg;
                    Gson gson = new Gson();
                    if (isSuccess) {
                        // Success shows a toast and reloads; a failure shows a toast only when a
                        // message is present.
                        UIUtil.showToast(getContext(), "删除成功");
                        getAlternativeGoodsList();
                    } else {
                        if (object.has("message")) {
                            errorMsg = object.getString("message");
                        } else {
                            errorMsg = "";
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            UIUtil.showToast(errorMsg);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {

            }
        }, postJson, AppConstants.REPLACECLIENT_DELETECARTGOODS, "normal");
    }

    /**
     * 设置赠品/取消赠品
     *
     * @param cartDetailId
     * @param flag
     */
    private void setGift(final long cartDetailId, final boolean flag) {
        // flag is sent as the text true or false; success reloads the cart.
        showWaitDialog();
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("cartDetailId", cartDetailId + "");
        mapParams.put("flag", flag + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    if (isSuccess) {
                        getAlternativeGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), object.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, mapParams, "/api/v4/goods/replaceClient/updateCartDetailGiftType", "normal");
    }

    /**
     * 绑定会员
     *
     * @param type     0解除绑定 1绑定
     * @param memberId
     */
    private void bindMember(int type, final long memberId) {
        // Type 1 adds memberId, while type 0 sends only the type; that is how
        // showChangeMemberDialog and cancelCartCoupon unbind. Success reloads the cart.
        HashMap<String, String> mapParams = new HashMap<>();
        if (type == 1) {
            mapParams.put("memberId", memberId + "");
        }
        mapParams.put("type", type + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    if (isSuccess) {
                        getAlternativeGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), object.getString("message"));
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, mapParams, "/api/v4/goods/replaceClient/cartBindMember", "normal");
    }

    /**
     * 整单优惠
     *
     * @param type
     * @param discount
     */
    private void setCartCoupon(int type, double discount) {
        // Type 3 leaves out the discount field. Example: type 1 with 5 sends type=1 and
        // discount=5.0, since a concatenated double keeps its decimal part, while type 3 with 0.00
        // sends only type=3. Success reloads the cart; failure toasts the server message.
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("type", type + "");
        if (type != 3) {
            mapParams.put("discount", discount + "");
        }
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    if (isSuccess) {
                        getAlternativeGoodsList();
                    } else {
                        UIUtil.showToast(getContext(), object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mapParams, "/api/v4/goods/replaceClient/setCartDiscount", "normal");
    }

    /**
     * 取消优惠
     *
     * @param type
     */
    private void cancelCartCoupon(int type, boolean flag) {
        // Type 1 is sent by the reset and member paths, type 2 by the rounding-off toggle. With
        // flag true, success calls bindMember(0, 0) in place of a reload, so the member is removed
        // only after the discount is gone.
        HashMap<String, String> mapParams = new HashMap<>();
        mapParams.put("type", type + "");
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    if (isSuccess) {
                        //设置 更换会员
                        if (flag) {
                            // 解除绑定
                            bindMember(0, 0);
                        } else {
                            getAlternativeGoodsList();
                        }
                    } else {
                        UIUtil.showToast(getContext(), object.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, mapParams, "/api/v4/goods/replaceClient/canalCartDiscount", "normal");
    }

    private void checkCostPrice() {
        showWaitDialog();
        HashMap<String, String> mapParams = new HashMap<>();
        HgdApi.getRequestInstance().requestDataNew(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideWaitDialog();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean isSuccess = object.getBoolean("success");
                    String errorMsg;
                    Gson gson = new Gson();
                    if (isSuccess) {
                        // A missing data field counts as false, which opens the share dialog
                        // directly; true routes through the below-cost warning first.
                        boolean flag = object.has("data") && object.getBoolean("data");
                        if (flag) {
                            checkCostPriceDialog();
                        } else {
                            showOrderShareDialog();
                        }
                    } else {
                        if (object.has("message")) {
                            errorMsg = object.getString("message");
                        } else {
                            errorMsg = "";
                        }
                        if (!TextUtils.isEmpty(errorMsg)) {
                            UIUtil.showToast(errorMsg);
                        }
                    }
                    hideWaitDialog();
                } catch (Exception e) {
                    hideWaitDialog();
                    e.printStackTrace();
                }
            }
        }, mapParams, "/api/v4/goods/replaceClient/checkCostAvgPriceAndGoodsPrice", "normal");
    }


    private void shareMini(String cartNo) {
        // Returns early with a toast when WeChat is not installed. The message is built on a new
        // thread because getImage blocks on a network request, which Android does not allow on the
        // main thread.
        if (!wxApi.isWXAppInstalled()) {
            UIUtil.showToast(getActivity(), "未安装微信");
            return;
        }
        try {
            new Thread() {
                public void run() {
                    super.run();
                    WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
                    String memberNo = "";
                    if (AppConstants.member != null) {
                        memberNo += AppConstants.member.getMemberId();
                    }
                    miniProgramObj.webpageUrl = "https://m.shop.example/commodity/newGoodsDetail.html"; // 兼容低版本的网页链接
                    miniProgramObj.miniprogramType = AppConstants.getMiNiType();// 正式版:0，测试版:1，体验版:2
                    miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";     // 小程序原始id
                    // The cartNo is appended after scene=cartNo=, so cartNo 123 gives the path
                    // pages/replaceClient/replaceClient?scene=cartNo=123.
                    miniProgramObj.path = "pages/replaceClient/replaceClient?" + "scene=cartNo=" + cartNo; // 小程序页面路径
                    WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
                    // Title and description come from the shop name and the first line's goods
                    // name, so this path reads the first entry of the goods list.
                    msg.title = mGoodsResultBean.getShopName(); // 小程序消息title
                    msg.description = mGoodsResultBean.getGoodsInfo().get(0).getGoodsName();               // 小程序消息desc
                    // Without a picture URL, the bundled share logo is used. Otherwise the first
                    // line's picture is downloaded, and getImage yields null when that fails.
                    if (TextUtils.isEmpty(mGoodsResultBean.getGoodsInfo().get(0).getGoodsPicUrl())) {
                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share_logo);
                        msg.thumbData = Util.bitmapBytes(bmp, 128, true);  // 小程序消息封面图片，小于128k
                    } else {
                        msg.thumbData = Util.bitmapBytes(getImage(mGoodsResultBean.getGoodsInfo().get(0).getGoodsPicUrl()), 128, true);  // 小程序消息封面图片，小于128k
                    }
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // The current time in milliseconds labels this request.
                    req.transaction = String.valueOf(System.currentTimeMillis());
                    req.message = msg;
                    req.scene = 0; // 分享到会话
                    wxApi.sendReq(req);
                }
            }.start();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }


    /**
     * 通过url（网络图片），得到图片的bitmap
     *
     * @param url
     * @return Bitmap
     */
    public static Bitmap getImage(String url) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        Bitmap btp = null;
        try {
            HttpResponse response = httpClient.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                byte[] data = EntityUtils.toByteArray(response.getEntity());
                btp = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            return null;
        } finally {
            if (httpClient.getConnectionManager() != null) {
                httpClient.getConnectionManager().shutdown();
            }
        }
        return btp;
    }
}
