/*
 * Binds the goods lines of an order, each either a purchased coupon or an ordinary product. For a
 * coupon order, convert shows the coupon's name, price, count and picture and labels it by coupon
 * type. Otherwise it shows the product name, price, count, optional spec and unit text, and
 * picture. After either branch a refund label is set from goodsStatus, which can override the
 * visibility the coupon branch chose.
 */
package com.valratia.user.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.user.bean.CouponType;
import com.valratia.user.bean.OrderCenterGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class OrderCenterGoodsAdapter extends CommonAdapter<OrderCenterGoodsBean> {

    private static final String TAG = OrderCenterGoodsAdapter.class.getSimpleName();

    public OrderCenterGoodsAdapter(Context context, List<OrderCenterGoodsBean> datas) {
        super(context, R.layout.item_order_center_goods_new, datas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, OrderCenterGoodsBean itemBean, int position) {


        // The wrapper Boolean means null counts as a product line; in the coupon branch
        // getBuyCouponInfo is used without a check, so it must be non-null whenever couponOrder is
        // true.
        if (itemBean.getCouponOrder() != null && itemBean.getCouponOrder()) {
            holder.setText(R.id.tv_goods_name, "" + itemBean.getBuyCouponInfo().getCouponName());
            holder.setVisible(R.id.lay_sku_unit, false);
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getBuyCouponInfo().getCouponPrice()));
            holder.setText(R.id.tv_goods_num, "x" + itemBean.getBuyCouponInfo().getCnt());
            holder.setImageByUrl(R.id.iv_goods_pic, itemBean.getBuyCouponInfo().getPic());
            holder.setVisible(R.id.ll_coupon, true);
            // Comparison ignores case against the enum constant's toString; any other coupon type,
            // including null, falls to the coupon icon and label.
            if (CouponType.REDPACKET.toString().equalsIgnoreCase(itemBean.getBuyCouponInfo().getCouponType())) {
                holder.setImageResource(R.id.iv_coupon, R.mipmap.ic_order_red_packet);
                holder.setText(R.id.tv_coupon_type, "膨胀红包");
            }else{
                holder.setImageResource(R.id.iv_coupon, R.mipmap.ic_order_coupon);
                holder.setText(R.id.tv_coupon_type, "膨胀优惠券");
            }
            // Hidden here, but the goodsStatus check below also runs for coupon lines and shows
            // the label again when a status is present.
            holder.setVisible(R.id.tv_refund_state, false);
        } else {
            holder.setVisible(R.id.ll_coupon, false);
            holder.setText(R.id.tv_goods_name, "" + itemBean.getGoodsName());
            holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getGoodsPrice()));
            holder.setText(R.id.tv_goods_num, "x" + itemBean.getGoodsCnt());
            //判断是否有sku和单位
            if (!itemBean.isSingleSkuSingleUnit()) {
                holder.setVisible(R.id.lay_sku_unit, true);

                //规格多sku显示，否则显示空
                holder.setText(R.id.tv_specs, TextUtils.isEmpty(itemBean.getShopSkuValue()) ? "" : itemBean.getShopSkuValue());

                //有单位显示“/单位”，否则显示空
                holder.setText(R.id.tv_unit, TextUtils.isEmpty(itemBean.getUnitName()) ? "" : "/" + itemBean.getUnitName());
            } else {
                holder.setVisible(R.id.lay_sku_unit, false);
            }
            holder.setImageByUrl(R.id.iv_goods_pic, itemBean.getPicUrl());
        }


        // A non-empty status makes the label VISIBLE, with blank text for normal and set texts for
        // refunds and success, while an unrecognised status keeps the text already in the view. A
        // null or empty status makes it INVISIBLE, keeping its space.
        if (!TextUtils.isEmpty(itemBean.getGoodsStatus())) {
            holder.setVisible(R.id.tv_refund_state, true);
            if ("normal".equalsIgnoreCase(itemBean.getGoodsStatus())) {
                holder.setText(R.id.tv_refund_state, "");
            } else if ("refunds".equalsIgnoreCase(itemBean.getGoodsStatus())) {
                holder.setText(R.id.tv_refund_state, "退款中");
            } else if ("success".equalsIgnoreCase(itemBean.getGoodsStatus())) {
                holder.setText(R.id.tv_refund_state, "退款成功");
            }
        } else {
            holder.setVisible(R.id.tv_refund_state, View.INVISIBLE);
        }
    }
}
