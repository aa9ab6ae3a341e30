/*
 * Shows each goods line of a stock-out order detail in a read-only row. A row holds the picture, a
 * gift tag, brand and name, spec and unit, store, remark, exit price, actual exit count and the
 * amount already refunded. convert copies each field into its view and substitutes a fallback when
 * the field is missing.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.ExitStockOrderDetailBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class SaleExitStockDetailAdapter extends CommonAdapter<ExitStockOrderDetailBean.goodsBean> {

    public SaleExitStockDetailAdapter(Context context, List<ExitStockOrderDetailBean.goodsBean> datas) {
        super(context, R.layout.item_sale_exit_stock_detail_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder mHolder, final ExitStockOrderDetailBean.goodsBean itemBean, int position) {

        mHolder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());
        // This setVisible overload takes a View visibility constant. A gift type of 0 hides the
        // gift tag, and any other value shows it.
        mHolder.setVisible(R.id.tv_gift, itemBean.getGiftType() == 0 ? View.GONE : View.VISIBLE);

        StringBuilder sb = new StringBuilder();
        // Only gift type 1 prepends a single full-width space before the brand and goods name.
        if (itemBean.getGiftType() == 1) {
            sb.append("　");
        }
        if (!TextUtils.isEmpty(itemBean.getBrandName())) {
            sb.append(itemBean.getBrandName()).append(" ");
        }
        sb.append(itemBean.getGoodsName());
        mHolder.setText(R.id.tv_goods_name, sb.toString());
        // The builder is cleared and reused for the spec line, which joins the SKU name and
        // "/unit". With only a unit the line reads "/unit", and with neither it is empty.
        sb.setLength(0);
        //skuName
        mHolder.setText(R.id.tv_sku_name, sb
                .append(TextUtils.isEmpty(itemBean.getShopSkuName()) ? "" : itemBean.getShopSkuName())
                .append(TextUtils.isEmpty(itemBean.getUnitName()) ? "" : "/" + itemBean.getUnitName())
                .toString());

        mHolder.setText(R.id.tv_store_name, !TextUtils.isEmpty(itemBean.getStoreName()) ? itemBean.getStoreName() : "—");

        //超市备注
        mHolder.setText(R.id.tv_remark, !TextUtils.isEmpty(itemBean.getSkuRemark()) ? itemBean.getSkuRemark() : "—");
        // A missing price shows "0.00". A missing count shows "0" without the "X" prefix that a
        // present count gets, so 3 becomes "X3".
        mHolder.setText(R.id.tv_goods_price, itemBean.getExitPrice() != null ? itemBean.getExitPrice().toString() : "0.00");
        mHolder.setText(R.id.tv_goods_num, itemBean.getPracticalExitCnt() != null ? "X" + itemBean.getPracticalExitCnt().toString() : "0");
        // The refunded label is hidden when the value is null or numerically zero. Otherwise the
        // value is placed in the format string, so 2 renders as "(已退x2)".
        if (itemBean.getAlreadRefundNum() == null || itemBean.getAlreadRefundNum().doubleValue() == 0) {

            mHolder.setVisible(R.id.tv_refund_num, false);
        } else {
            mHolder.setVisible(R.id.tv_refund_num, true);
            mHolder.setText(R.id.tv_refund_num, String.format("(已退x%1$s)", itemBean.getAlreadRefundNum().toString()));

        }
    }
}
