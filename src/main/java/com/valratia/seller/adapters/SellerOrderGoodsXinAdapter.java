/*
 * Binds one order-goods row of a RecyclerView list, with CommonAdapter calling convert once for
 * each item it shows. convert reads a SellerOrderGoodsBean and sets several parts of the row in
 * turn: the combination tint and mix-price block, the picture and text, one coupon/promotion hint
 * chosen by an ordered chain of flag checks, the first gift, and the per-goods coupon row. The mix
 * block, the hint, the gift block and the coupon row are each set visible or hidden on every bind,
 * so a recycled holder does not keep the state of the row it showed before.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerOrderGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTextUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 *  Describe 订单商品（新）
 */
public class SellerOrderGoodsXinAdapter extends CommonAdapter<SellerOrderGoodsBean> {

    private static final String TAG = "SellerOrderGoodsXinAdapter";

    public SellerOrderGoodsXinAdapter(Context context, List<SellerOrderGoodsBean> datas) {
        super(context, R.layout.seller_item_order_goods_xin, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, SellerOrderGoodsBean bean, int position) {
        // Any non-null combinationId marks the goods as part of a combination and tints the row;
        // the else branch resets the background to white.
        if (bean.getCombinationId() != null) {
            holder.setBackgroundColor(R.id.cl_main, Color.parseColor("#ABFFF6F0"));
            // Only combination type 1 shows the mix block with the single combination price; any
            // other type, or a null type, hides the block.
            if (bean.getCombinationType() != null && bean.getCombinationType().equals(1)) {
                holder.setVisible(R.id.ll_mix, View.VISIBLE);
                holder.setPriceText(R.id.tv_mix_price, "¥" + Arith.doubleToString(bean.getCombinationSinglePrice()) , 1, 14, 14, false, true, true);
                // The label needs bothCoupon to be explicitly false, so a null bothCoupon hides
                // it; a null promo counts as not promoted.
                if (bean.getBothCoupon() != null && !bean.getBothCoupon() && (bean.getPromo()==null || !bean.getPromo())) {
                    //未参与促销，优惠券bothCoupon==false的标识文字
                    holder.setVisible(R.id.tv_mix_discount, true);
                } else {
                    holder.setVisible(R.id.tv_mix_discount, false);
                }
            } else {
                holder.setVisible(R.id.ll_mix, View.GONE);
            }
        } else {
            holder.setVisible(R.id.ll_mix, View.GONE);
            holder.setBackgroundColor(R.id.cl_main, Color.parseColor("#ffffff"));
        }
        // The SKU picture wins over the goods gallery; without a SKU URL, the detail URL of the
        // first gallery entry is used.
        if (!TextUtils.isEmpty(bean.getSkuGoodsPicUrl())) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getSkuGoodsPicUrl());
        } else if (bean.getGoodsPicUrl() != null && bean.getGoodsPicUrl().size() > 0) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, bean.getGoodsPicUrl().get(0).getDetailUrl());
        }
        holder.setText(R.id.tv_goods_name, "" + bean.getGoodsName());
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(bean.getGoodsPrice()));
        holder.setText(R.id.tv_goods_num, "x" + bean.getGoodsCnt());
        holder.setText(R.id.tv_specs, TextUtils.isEmpty(bean.getSupSkuValue()) ? "" : bean.getSupSkuValue());
        // The first branch that matches decides the hint. Example: bothCoupon=false,
        // promoDisplay=false and combinationType=null fails this branch because the type is null.
        // It fails the next one because promoDisplay is false, so it lands in the third branch
        // with the coupon-only text. Combination goods with bothCoupon=false and promoDisplay null
        // or false hide the hint here instead.
        if (bean.getCombinationType() != null && bean.getBothCoupon() != null && !bean.getBothCoupon() && (bean.getPromoDisplay()==null || !bean.getPromoDisplay())) {
            //此商品属于组合产品，优惠券bothCoupon==false的标识文字
            holder.setVisible(R.id.tv_both_coupon_hint, false);
        }else if (bean.getBothCoupon() != null && !bean.getBothCoupon() && (bean.getPromoDisplay()==null || bean.getPromoDisplay())) {
            // This is reached only when bothCoupon is false and promoDisplay is null or true; the
            // promo flag decides whether the text also rules out shop promotions.
            if (bean.getPromo() != null && bean.getPromo()) {
                //已参与促销，优惠券bothCoupon==false的标识文字
                holder.setVisible(R.id.tv_both_coupon_hint, true);
                holder.setText(R.id.tv_both_coupon_hint, "此商品不支持红包/优惠券,支持店铺促销");
            } else {
                //不参与促销，优惠券bothCoupon==false的标识文字
                holder.setVisible(R.id.tv_both_coupon_hint, true);
                holder.setText(R.id.tv_both_coupon_hint, "此商品不支持红包/优惠券/店铺促销");
            }
        } else if (bean.getBothCoupon() != null && !bean.getBothCoupon()) {
            //不展示促销信息，优惠券bothCoupon==false的标识文字
            holder.setVisible(R.id.tv_both_coupon_hint, true);
            holder.setText(R.id.tv_both_coupon_hint, "此商品不支持红包/优惠券");
        } else if (bean.getPromoDisplay()!=null && !bean.getPromoDisplay()) {
            //promoDisplay==false时不展示标识文字
            holder.setVisible(R.id.tv_both_coupon_hint, false);
        }else if (bean.getPromo() != null && bean.getPromo()) {
            //已参与促销，标识文字
            holder.setVisible(R.id.tv_both_coupon_hint, true);
            holder.setText(R.id.tv_both_coupon_hint, "此商品支持店铺促销");
        }else {
            //不参与促销，标识文字
            holder.setVisible(R.id.tv_both_coupon_hint, true);
            holder.setText(R.id.tv_both_coupon_hint, "此商品不支持店铺促销");
        }
        // Only the first gift is shown, even when the list holds several.
        if (bean.getGiftGoods() != null && bean.getGiftGoods().size() > 0) {
            holder.setVisible(R.id.cl_gift, true);
            // The gift's own picture URL is preferred, then the picture URL of its gift SKU.
            if (!TextUtils.isEmpty(bean.getGiftGoods().get(0).getPictureUrl())) {
                holder.setSimpleDraweeViewByUrl(R.id.iv_gift_content, bean.getGiftGoods().get(0).getPictureUrl());
            } else if (bean.getGiftGoods().get(0).getGiveGoodsSku() != null && !TextUtils.isEmpty(bean.getGiftGoods().get(0).getGiveGoodsSku().getPictureUrl())) {
                holder.setSimpleDraweeViewByUrl(R.id.iv_gift_content, bean.getGiftGoods().get(0).getGiveGoodsSku().getPictureUrl());
            }
            holder.setText(R.id.tv_gift_goods_name, "" + bean.getGiftGoods().get(0).getGoodsName());
            holder.setText(R.id.tv_gift_price, "¥" + Arith.doubleToString(bean.getGiftGoods().get(0).getGoodsPrice()));
            holder.setText(R.id.tv_gift_goods_num, "x" + bean.getGiftGoods().get(0).getGoodsCnt());
            if (!MyTextUtils.isEmpty(bean.getGiftGoods().get(0).getSkuName())) {
                holder.setText(R.id.tv_gift_specs, bean.getGiftGoods().get(0).getSkuName());
            } else {
                holder.setText(R.id.tv_gift_specs, "");
            }
        } else {
            holder.setVisible(R.id.cl_gift, false);
        }
        // A coupon id of 0 is treated like null. The offer row and the divider are swapped, so
        // exactly one of them shows.
        if (bean.getGoodsCouponId()!=null && bean.getGoodsCouponId()!=0){
            holder.setVisible(R.id.view_divide,false);
            holder.setVisible(R.id.ll_offer, true);
            // The amount comes from the nested coupon bean, not from the goods bean itself.
            holder.setText(R.id.tv_offer, "" + Arith.doubleToString(bean.getOrderGoodsCouponBean().getCouponMoney()));
        }else{
            holder.setVisible(R.id.ll_offer, false);
            holder.setVisible(R.id.view_divide,true);
        }
    }
}
