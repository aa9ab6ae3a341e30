/*
 * Shows the discounts applied to one ordered goods item: goods coupon, shop coupon, shop promotion
 * and red packet. The private constructor inflates the layout and finds the four rows; the public
 * constructor then stores the bean and calls initData, which shows a row only when its amount is
 * present and compares as greater than zero, writing it as a negative yuan figure. The close icon,
 * or a touch that reaches the root view, dismisses the dialog, which sits at the bottom at full
 * width and half the display height.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.utils.Arith;

/**
 * des：优惠明细对话框
 */

public class SellerOfferDetailDialog extends Dialog implements View.OnClickListener {

    private final static String TAG = "SellerOfferDetailDialog";

    private Context mContext;
    private OrderCenterGoodsBean mOrderCenterGoodsBean;

    private LinearLayout mLlGoodsCoupon;//商品券
    private TextView mTvGoodsCouponPrice;
    private LinearLayout mLlShopCoupon;//店铺券
    private TextView mTvShopCouponPrice;
    private LinearLayout mLlShopPromotion;//店铺特惠
    private TextView mTvShopPromotionPrice;
    /**
     * Row and amount text for the red packet discount.
     */
    private LinearLayout mLlRedPacket;
    private TextView mTvRedPacketPrice;



    private SellerOfferDetailDialog(Context context, int themeResId) {
        super(context, themeResId);
        View view = View.inflate(context, R.layout.seller_dialog_offer_detail, null);
        initView(view);
        // Only the close icon gets this listener, so onClick has just that one id to handle.
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch on the root view that no child consumes closes the dialog as well.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return true;
            }
        });
        super.setContentView(view);
    }

    public SellerOfferDetailDialog(Context context, OrderCenterGoodsBean orderCenterGoodsBean) {
        this(context, R.style.DialogStyleGrey);
        this.mContext = context;
        this.mOrderCenterGoodsBean = orderCenterGoodsBean;
        // Runs after the bean is stored; a null bean skips every visibility change, leaving the
        // four rows as the layout defines them.
        initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = display.getWidth();
        // Example: a 1920-pixel-tall display gives a 960-pixel window; integer division drops the
        // odd pixel on an odd height.
        params.height = display.getHeight()/2;
        this.getWindow().setAttributes(params);
    }

    private void initView(View view) {
        mLlGoodsCoupon = (LinearLayout) view.findViewById(R.id.ll_goods_coupon);
        mTvGoodsCouponPrice = (TextView) view.findViewById(R.id.tv_goods_coupon_price);
        mLlShopCoupon = (LinearLayout) view.findViewById(R.id.ll_shop_coupon);
        mTvShopCouponPrice = (TextView) view.findViewById(R.id.tv_shop_coupon_price);
        mLlShopPromotion = (LinearLayout) view.findViewById(R.id.ll_shop_promotion);
        mTvShopPromotionPrice = (TextView) view.findViewById(R.id.tv_shop_promotion_price);
        mLlRedPacket = (LinearLayout) view.findViewById(R.id.ll_red_packet);
        mTvRedPacketPrice = (TextView) view.findViewById(R.id.tv_red_packet_price);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    private void initData() {
        // The four blocks below follow the same rule, each pairing one bean amount with one row.
        if (mOrderCenterGoodsBean != null) {
            // A row appears only when Arith.compareTo against 0.0 returns exactly 1; the text is
            // -¥ followed by Arith.doubleToString of the amount.
            if (mOrderCenterGoodsBean.getGoodsCouponMoney() != null && Arith.compareTo(mOrderCenterGoodsBean.getGoodsCouponMoney(),0.0) == 1) {
                mLlGoodsCoupon.setVisibility(View.VISIBLE);
                mTvGoodsCouponPrice.setText("-¥" + Arith.doubleToString(mOrderCenterGoodsBean.getGoodsCouponMoney()));
            } else {
                //数据为null或不大于0，则不展示
                mLlGoodsCoupon.setVisibility(View.GONE);
            }
            // The bean's coupon amount feeds the shop coupon row, not the goods coupon row.
            if (mOrderCenterGoodsBean.getCouponMoney() != null && Arith.compareTo(mOrderCenterGoodsBean.getCouponMoney(),0.0) == 1) {
                mLlShopCoupon.setVisibility(View.VISIBLE);
                mTvShopCouponPrice.setText("-¥" + Arith.doubleToString(mOrderCenterGoodsBean.getCouponMoney()));
            } else {
                mLlShopCoupon.setVisibility(View.GONE);
            }
            // The promotion deduction feeds the shop promotion row.
            if (mOrderCenterGoodsBean.getPromoDeduct() != null && Arith.compareTo(mOrderCenterGoodsBean.getPromoDeduct(),0.0) == 1) {
                mLlShopPromotion.setVisibility(View.VISIBLE);
                mTvShopPromotionPrice.setText("-¥" + Arith.doubleToString(mOrderCenterGoodsBean.getPromoDeduct()));
            } else {
                mLlShopPromotion.setVisibility(View.GONE);
            }
            // The red packet amount feeds the red packet row.
            if (mOrderCenterGoodsBean.getRedMoney() != null && Arith.compareTo(mOrderCenterGoodsBean.getRedMoney(),0.0) == 1) {
                mLlRedPacket.setVisibility(View.VISIBLE);
                mTvRedPacketPrice.setText("-¥" + Arith.doubleToString(mOrderCenterGoodsBean.getRedMoney()));
            } else {
                mLlRedPacket.setVisibility(View.GONE);
            }
        }
    }

}
