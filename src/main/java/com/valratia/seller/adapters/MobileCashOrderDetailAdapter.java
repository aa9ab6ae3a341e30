/*
 * Binds the goods lines of a cash order detail to read-only rows showing the image, a gift or
 * agreement badge, name, SKU and unit, price and quantity. No click handling is attached.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MobileCashGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.utils.TextViewUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MobileCashOrderDetailAdapter extends CommonAdapter<MobileCashGoodsBean.goodsBean> {
    public MobileCashOrderDetailAdapter(Context context, List<MobileCashGoodsBean.goodsBean> datas) {
        super(context, R.layout.item_mobile_cash_order_detail_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, MobileCashGoodsBean.goodsBean itemBean, int position) {
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());

        // The badge shows when either flag equals 1. When both are 1, the gift background wins
        // because it is checked first.
        holder.setVisible(R.id.tv_goods_status, itemBean.getGiftType() == 1 || itemBean.getCashierTag() == 1);
        if (itemBean.getGiftType() == 1) {
            holder.setBackgroundRes(R.id.tv_goods_status, R.mipmap.ic_gift);
        } else if (itemBean.getCashierTag() == 1) {
            holder.setBackgroundRes(R.id.tv_goods_status, R.mipmap.ic_member_agreement);
        }

        // The name gets a leading full-width space and an ASCII space whenever either flag is
        // nonzero. A flag value other than 0 or 1 therefore prefixes the name without showing a
        // badge.
        holder.setText(R.id.tv_goods_name, itemBean.getGiftType() == 0 && itemBean.getCashierTag() == 0 ? itemBean.getGoodsName() : "　 " + itemBean.getGoodsName());

        holder.setText(R.id.tv_sku_name, "已选：" + itemBean.getSkuName() + "/" + itemBean.getUnitName());

        // Without an agreement id, a gift (giftType nonzero) shows ¥0.00; otherwise the regular
        // price is used, which must then be non-null. With an agreement id, the agreement price is
        // shown, or ¥0.00 when it is null.
        if (itemBean.getAgreementId() == null) {
            TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price), itemBean.getGiftType() == 0 ? "¥" + Arith.doubleToString(Double.valueOf(itemBean.getPrice().doubleValue())) : "¥0.00");
        } else {
            TextViewUtils.ChangeTextSize((TextView) holder.getView(R.id.tv_goods_price), itemBean.getAgreementPrice() != null ? "¥" + Arith.doubleToString(Double.valueOf(itemBean.getAgreementPrice().doubleValue())) : "¥0.00");
        }
        holder.setText(R.id.tv_goods_num, "X" + itemBean.getCartCnt());
    }
}
