/*
 * Fills one order-goods row from an OrderGoodsBean. It shows the picture, name, price, count, spec
 * and unit. It also shows a hint when the goods cannot take coupons or shop promotions, and a
 * discount line when a goods coupon applies. Every visibility toggle is set in both branches, so a
 * reused holder never keeps state from an earlier row.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.OrderGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderGoodsXinAdapter extends CommonAdapter<OrderGoodsBean> {
    private static final String TAG = "OrderGoodsNewAdapter";


    public OrderGoodsXinAdapter(Context context, List<OrderGoodsBean> datas) {
        super(context, R.layout.item_order_goods_xin, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    @Override
    public void convert(ViewHolder holder, OrderGoodsBean itemData, int position) {

        // The SKU picture is preferred, then the first entry of the goods picture list. If neither
        // exists, iv_content is not touched.
        if (!TextUtils.isEmpty(itemData.getSkuGoodsPicUrl())) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemData.getSkuGoodsPicUrl());
        } else if (itemData.getGoodsPicUrl()!=null && itemData.getGoodsPicUrl().size() > 0) {
            holder.setSimpleDraweeViewByUrl(R.id.iv_content, itemData.getGoodsPicUrl().get(0).getDetailUrl());
        }

        // Concatenating with an empty string turns the name into a String, so a null name is shown
        // as the text null.
        holder.setText(R.id.tv_goods_name, itemData.getGoodsName()+"");
        holder.setText(R.id.tv_price,"¥"+ Arith.doubleToString(itemData.getGoodsPrice()));
        holder.setText(R.id.tv_goods_num,"x"+itemData.getGoodsCnt());
        holder.setText(R.id.tv_specs, TextUtils.isEmpty(itemData.getSupSkuValue())?"":itemData.getSupSkuValue());
        // A unit name such as kg is shown as "/kg" after the price. An empty unit name gives blank
        // text.
        holder.setText(R.id.tv_unit, TextUtils.isEmpty(itemData.getUnitName())?"":"/"+itemData.getUnitName());

        // The combined case is tested first because the next two branches would each match it on
        // their own. A null flag counts as supported, so only an explicit false shows a hint.
        if (itemData.getBothCoupon()!=null && itemData.getBothCoupon()==false && itemData.getPromo()!=null && itemData.getPromo() == false){
            holder.setVisible(R.id.tv_both_coupon_hint, true);
            holder.setText(R.id.tv_both_coupon_hint, "此商品不支持红包/优惠券/店铺促销");
        }else if (itemData.getBothCoupon() != null && itemData.getBothCoupon() == false){
            holder.setVisible(R.id.tv_both_coupon_hint, true);
            holder.setText(R.id.tv_both_coupon_hint, "此商品不支持红包/优惠券");
        }else if (itemData.getPromo() != null && itemData.getPromo() == false){
            holder.setVisible(R.id.tv_both_coupon_hint, true);
            holder.setText(R.id.tv_both_coupon_hint, "此商品不能参加店铺促销活动");
        }else {
            holder.setVisible(R.id.tv_both_coupon_hint, false);
        }

        // A non-null, non-zero coupon id shows the offer line with the coupon money and hides the
        // divider. Otherwise the divider shows instead.
        if (itemData.getGoodsCouponId()!=null && itemData.getGoodsCouponId()!=0){
            holder.setVisible(R.id.view_divide, false);
            holder.setVisible(R.id.ll_offer, true);
            holder.setText(R.id.tv_offer,"" +  Arith.doubleToString(itemData.getOrderGoodsCouponBean().getCouponMoney()));
        }else {
            holder.setVisible(R.id.ll_offer, false);
            holder.setVisible(R.id.view_divide, true);
        }
    }
}
