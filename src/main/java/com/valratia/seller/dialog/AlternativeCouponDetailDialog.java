/*
 * Shows, in a full-width bottom dialog, the whole-order discount breakdown taken from an
 * AlternativeGoodsBean. It covers a coupon row chosen by discount type, a maling row and a list of
 * gift goods. The constructor only builds the views; nothing appears until the caller passes the
 * bean to setCouponData. A total discount that is null or zero short-circuits to the no-coupon
 * panel. Close and confirm both just dismiss.
 */
package com.valratia.seller.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.AlternativeGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

//查询专属位置整单优惠
public class AlternativeCouponDetailDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private ImageView mIvClose;
    private LinearLayout mLlCoupon;
    private TextView mTvCouponType;
    private TextView mTvCouponMoney;
    private LinearLayout mLlMaling;
    private TextView mTvMalingMoney;
    private LinearLayout mLlGift;
    private RecyclerView mRvGift;
    private LinearLayout mLlNoCoupon;
    private TextView mTvConfirm;

    private GiftGoodsAdapter mGiftAdapter;

    private AlternativeCouponDetailDialog(Context context, int themeResId) {
        super(context, themeResId);

        View view = View.inflate(context, R.layout.dialog_alternative_coupon_detail_layout, null);
        initView(view);
        initListener();
        super.setContentView(view);
    }

    /**
     * The dialog is empty until setCouponData is called.
     */
    public AlternativeCouponDetailDialog(Context context) {
        this(context, R.style.DialogStyleBottom);
        mContext = context;
    }

    private void initView(View view) {
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mLlCoupon = (LinearLayout) view.findViewById(R.id.ll_coupon);
        mTvCouponType = (TextView) view.findViewById(R.id.tv_coupon_type);
        mTvCouponMoney = (TextView) view.findViewById(R.id.tv_coupon_money);
        mLlMaling = (LinearLayout) view.findViewById(R.id.ll_maling);
        mTvMalingMoney = (TextView) view.findViewById(R.id.tv_maling_money);
        mLlGift = (LinearLayout) view.findViewById(R.id.ll_gift);
        mRvGift = (RecyclerView) view.findViewById(R.id.rv_gift);
        mLlNoCoupon = (LinearLayout) view.findViewById(R.id.ll_no_coupon);
        mTvConfirm = (TextView) view.findViewById(R.id.tv_confirm);

        mGiftAdapter = new GiftGoodsAdapter(getContext(), null);
        mRvGift.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvGift.setAdapter(mGiftAdapter);
    }

    private void initListener() {
        mIvClose.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
    }

    //设置优惠明细数据
    public void setCouponData(AlternativeGoodsBean bean) {
        // A null bean changes nothing, so every section keeps its layout default.
        if (bean == null) {
            return;
        }
        // A missing or zero total discount shows only the no-coupon panel and returns before the
        // coupon, maling and gift rows are touched.
        if (bean.getTotalDiscountMoney() == null || bean.getTotalDiscountMoney().doubleValue() == 0) {
            mLlNoCoupon.setVisibility(View.VISIBLE);
            return;
        }
        mLlNoCoupon.setVisibility(View.GONE);
        // Type 0 hides the coupon row. Type 1 shows discountValue as a fixed amount off. Type 2
        // shows a rate: discountValue goes into the label and discountMoney into the amount. Any
        // other type leaves the row as it was.
        switch (bean.getDiscountType()) {
            case 0:
                mLlCoupon.setVisibility(View.GONE);
                break;
            case 1:
                mLlCoupon.setVisibility(View.VISIBLE);
                mTvCouponType.setText("整单优惠");
                mTvCouponMoney.setText("-¥" + Arith.doubleToString(bean.getDiscountValue().doubleValue()));
                break;
            case 2:
                mLlCoupon.setVisibility(View.VISIBLE);
                // For example, a discountValue of 8.5 with a discountMoney of 15 yields "整单8.5折"
                // with "-¥" followed by Arith.doubleToString(15.0).
                mTvCouponType.setText(String.format("整单%1$s折", bean.getDiscountValue().toString()));
                mTvCouponMoney.setText("-¥" + Arith.doubleToString(bean.getDiscountMoney().doubleValue()));
                break;
        }
        // The maling row is hidden only when malingType is 0, but its amount text is set in either
        // case.
        mLlMaling.setVisibility(bean.getMalingType() == 0 ? View.GONE : View.VISIBLE);
        // A null maling amount falls back to "-¥0.00".
        mTvMalingMoney.setText(bean.getMalingMoney() != null ? "-¥" + Arith.doubleToString(bean.getMalingMoney().doubleValue()) : "-¥0.00");
        // The gift section appears only when the list has entries; otherwise it is hidden and the
        // adapter keeps whatever rows it had before.
        if (bean.getGiftRes() != null && bean.getGiftRes().size() > 0) {
            mLlGift.setVisibility(View.VISIBLE);
            mGiftAdapter.updata(bean.getGiftRes());
        } else {
            mLlGift.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                dismiss();
                break;
        }
    }

    //进店就送适配器
    private static class GiftGoodsAdapter extends CommonAdapter<AlternativeGoodsBean.giftBean> {

        public GiftGoodsAdapter(Context context, List<AlternativeGoodsBean.giftBean> getMaintainGoodsBeans) {
            super(context, R.layout.item_gift_cash_goods_layout, getMaintainGoodsBeans);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected void convert(ViewHolder holder, AlternativeGoodsBean.giftBean bean, int position) {
            holder.setText(R.id.tv_gift_name, bean.getGoodsName());
            // The gift money arrives as a string and is parsed with Double.parseDouble before
            // formatting; when it is null the amount text is not set.
            if (bean.getMoney() != null) {
                holder.setText(R.id.tv_gift_money, "-¥" + Arith.doubleToString(Double.parseDouble(bean.getMoney())));
            }
        }
    }
}
