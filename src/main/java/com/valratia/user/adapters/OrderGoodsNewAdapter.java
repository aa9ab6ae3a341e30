/*
 * Binds the goods of an order into rows showing name, price, count, spec text and the first
 * picture, with a divider on every row except the first.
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

public class OrderGoodsNewAdapter extends CommonAdapter<OrderGoodsBean> {
    private static final String TAG = OrderGoodsNewAdapter.class.getSimpleName();


    public OrderGoodsNewAdapter(Context context, List<OrderGoodsBean> datas) {
        super(context, R.layout.item_order_goods_new, datas);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int layoutId) {
        return super.onCreateViewHolder(parent, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, OrderGoodsBean itemBean, int position) {
        // Both branches set the divider, so a recycled row shows it at every position except 0.
        if (position == 0) {
            holder.setVisible(R.id.view_divide, false);
        } else {
            holder.setVisible(R.id.view_divide, true);
        }
        holder.setText(R.id.tv_goods_name, "" + itemBean.getGoodsName());
        holder.setText(R.id.tv_price, "¥" + Arith.doubleToString(itemBean.getGoodsPrice()));
        holder.setText(R.id.tv_goods_num, "x" + itemBean.getGoodsCnt());
        // A null or empty spec shows as blank text rather than as the word "null".
        holder.setText(R.id.tv_specs, !TextUtils.isEmpty(itemBean.getSupSkuValue()) ? itemBean.getSupSkuValue(): "");

        if (itemBean.getGoodsPicUrl() != null && itemBean.getGoodsPicUrl().size() > 0) {
            // Only the first picture is shown. With a null or empty list the image is not touched.
            holder.setImageByUrl(R.id.iv_goods_pic, itemBean.getGoodsPicUrl().get(0).getDetailUrl());
        }

    }

}
