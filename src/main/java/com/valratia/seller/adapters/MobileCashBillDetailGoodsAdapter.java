/*
 * Binds the goods rows of one cash bill's detail screen, using the bill type given at construction
 * to decide which goods bean the untyped list items are and which fields go into the shared row
 * layout. convert switches on that type and passes each item to one of five binders. Every binder
 * fills the same views: picture, name with an optional leading icon, a '已选：sku/unit' line, a yuan
 * price and an 'X'-prefixed count. One bill type covers the whole adapter, so every item in the
 * list must be the goods bean for that type, or the cast inside the binder throws.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.MobileCashCashierOrderBean;
import com.valratia.seller.bean.MobileCashCashierRefundBean;
import com.valratia.seller.bean.MobileCashExchangeBean;
import com.valratia.seller.bean.MobileCashExitStockBean;
import com.valratia.seller.bean.MobileCashSaleRefundBean;
import com.valratia.utils.Arith;
import com.valratia.utils.MyTextUtils;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class MobileCashBillDetailGoodsAdapter extends CommonAdapter<Object> {

    /**
     * Bill type code that picks the binder for every row; it is set once in the constructor, so
     * one adapter cannot show a list that mixes bean types.
     */
    private String mBillType;
    /**
     * Kept for MyTextUtils.insertPic, which takes a context to place an icon in front of the goods
     * name.
     */
    private Context mContext;

    public MobileCashBillDetailGoodsAdapter(Context context, List<Object> data, String billType) {
        super(context, R.layout.item_mobile_cash_bill_detail_goods_layout, data);
        mContext = context;
        mBillType = billType;
    }

    /**
     * Only delegates to the base class; the row layout is the one passed to super in the
     * constructor.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, final Object objectBean, final int position) {
        // CASHIER_ORDER and CASHIER_MOBILE_ORDER share one binder, as do EXCHANGE_ADD and
        // EXCHANGE_REFUND; a code not listed here binds nothing for the row.
        switch (mBillType) {
            case "CASHIER":
                exitStockType(holder, objectBean, position);
                break;
            case "CASHIER_REFUND":
                saleRefundType(holder, objectBean, position);
                break;
            case "CASHIER_ORDER":
            case "CASHIER_MOBILE_ORDER":
                cashierOrderType(holder, objectBean, position);
                break;
            case "CASHIER_ORDER_REFUND":
                cashierRefundType(holder, objectBean, position);
                break;
            case "EXCHANGE_ADD":
            case "EXCHANGE_REFUND":
                exchangeGoodsType(holder, objectBean, position);
                break;
        }
    }

    /**
     * Sales-exit row: the price comes from the exit price and the count from the practically
     * exited count; a null price shows '¥0.00' and a null count leaves the count empty, while a
     * count of 3 shows 'X3'.
     */
    private void exitStockType(ViewHolder holder, Object objectBean, int position) {
        // Precondition: under bill type CASHIER every item is a MobileCashExitStockBean.goodsBean;
        // any other class throws ClassCastException here.
        MobileCashExitStockBean.goodsBean exitStock = (MobileCashExitStockBean.goodsBean) objectBean;
        /**
         * 展示图片
         */
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, exitStock.getPicUrl());
        /**
         * 商品信息
         */
        if (exitStock.getGiftType() != null && exitStock.getGiftType() == 1) {
            // Gift type 1 puts the gift icon in front of the name; the null test runs first
            // because comparing a null Integer with 1 would unbox it and throw.
            MyTextUtils.insertPic(mContext, (TextView) holder.getView(R.id.tv_goods_name), exitStock.getGoodsName(),
                    R.mipmap.ic_gift);
        } else {
            // Without the gift flag the name is plain text, and '——' takes the place of a missing
            // name.
            holder.setText(R.id.tv_goods_name, exitStock.getGoodsName() != null ? exitStock.getGoodsName() : "——");
        }
        /**
         *
         * 展示规格以及单位
         */
        holder.setText(R.id.tv_sku_info, String.format("已选：%1$s/%2$s", exitStock.getShopSkuName(),
                exitStock.getUnitName()));
        /**
         * 展示价格
         */
        holder.setText(R.id.tv_goods_price, exitStock.getExitPrice() != null ?
                "¥" + Arith.doubleToString(exitStock.getExitPrice()) : "¥0.00");
        /**
         * 展示数量
         */
        holder.setText(R.id.tv_goods_num, exitStock.getPracticalExitCnt() != null ? "X" +
                exitStock.getPracticalExitCnt() : "");
    }

    /**
     * Sales-refund row: the picture comes from getPic, the sku from the sku value, the price from
     * the refund price and the count from the refund number; the same null fallbacks apply as for
     * exit rows.
     */
    private void saleRefundType(ViewHolder holder, Object objectBean, int position) {
        // Precondition: under bill type CASHIER_REFUND every item is a
        // MobileCashSaleRefundBean.goodsBean.
        MobileCashSaleRefundBean.goodsBean saleRefund = (MobileCashSaleRefundBean.goodsBean) objectBean;
        /**
         * 展示图片
         */
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, saleRefund.getPic());
        /**
         * 商品信息
         */
        if (saleRefund.getGiftType() != null && saleRefund.getGiftType() == 1) {
            MyTextUtils.insertPic(mContext, (TextView) holder.getView(R.id.tv_goods_name), saleRefund.getGoodsName(),
                    R.mipmap.ic_gift);
        } else {
            holder.setText(R.id.tv_goods_name, saleRefund.getGoodsName() != null ? saleRefund.getGoodsName() : "——");
        }
        /**
         *
         * 展示规格以及单位
         */
        holder.setText(R.id.tv_sku_info, String.format("已选：%1$s/%2$s", saleRefund.getSkuValue(),
                saleRefund.getUnitName()));
        /**
         * 展示价格
         */
        holder.setText(R.id.tv_goods_price, saleRefund.getRefundPrice() != null ?
                "¥" + Arith.doubleToString(saleRefund.getRefundPrice()) : "¥0.00");
        /**
         * 展示数量
         */
        holder.setText(R.id.tv_goods_num, saleRefund.getRefundNum() != null ? "X" +
                saleRefund.getRefundNum() : "");
    }

    /**
     * Cashier-order row for both desk and mobile orders; the picture comes from getPicUrls, and
     * the price and count come from the goods price and goods count.
     */
    private void cashierOrderType(ViewHolder holder, Object objectBean, int position) {
        MobileCashCashierOrderBean.goodsBean cashierOrder = (MobileCashCashierOrderBean.goodsBean) objectBean;
        /**
         * 展示图片
         */
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, cashierOrder.getPicUrls());
        /**
         * 商品信息
         */
        if (cashierOrder.getType() != null && cashierOrder.getType().equals("gift")) {
            // A type equal to the string 'gift' is checked first, so an item that is both a gift
            // and tagged shows only the gift icon.
            MyTextUtils.insertPic(mContext, (TextView) holder.getView(R.id.tv_goods_name), cashierOrder.getGoodsName(),
                    R.mipmap.ic_gift);
        } else if (cashierOrder.getCashierTag() != null && cashierOrder.getCashierTag() == 1) {
            // Otherwise a cashier tag of 1 shows the member-agreement icon in front of the name.
            MyTextUtils.insertPic(mContext, (TextView) holder.getView(R.id.tv_goods_name), cashierOrder.getGoodsName(),
                    R.mipmap.ic_member_agreement);
        } else {
            // Neither marker: plain name, or '——' when the name is null.
            holder.setText(R.id.tv_goods_name, cashierOrder.getGoodsName() != null ? cashierOrder.getGoodsName() : "——");
        }
        /**
         *
         * 展示规格以及单位
         */
        holder.setText(R.id.tv_sku_info, String.format("已选：%1$s/%2$s", cashierOrder.getShopSkuName(),
                cashierOrder.getUnitName()));
        /**
         * 展示价格
         */
        holder.setText(R.id.tv_goods_price, cashierOrder.getGoodsPrice() != null ?
                "¥" + Arith.doubleToString(cashierOrder.getGoodsPrice()) : "¥0.00");
        /**
         * 展示数量
         */
        holder.setText(R.id.tv_goods_num, cashierOrder.getGoodsCnt() != null ? "X" +
                cashierOrder.getGoodsCnt() : "");
    }

    /**
     * Cashier-refund row: the gift icon depends on the boolean isFlag, not on a numeric or string
     * gift field, and the count comes from the refunded goods count.
     */
    private void cashierRefundType(ViewHolder holder, Object objectBean, int position) {
        MobileCashCashierRefundBean.goodsBean cashierRefund = (MobileCashCashierRefundBean.goodsBean) objectBean;
        /**
         * 展示图片
         */
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, cashierRefund.getPicUrl());
        /**
         * 商品信息
         */
        if (cashierRefund.isFlag()) {
            MyTextUtils.insertPic(mContext, (TextView) holder.getView(R.id.tv_goods_name),
                    cashierRefund.getGoodsName(),
                    R.mipmap.ic_gift);
        } else {
            holder.setText(R.id.tv_goods_name, cashierRefund.getGoodsName() != null ?
                    cashierRefund.getGoodsName() : "——");
        }
        /**
         *
         * 展示规格以及单位
         */
        holder.setText(R.id.tv_sku_info, String.format("已选：%1$s/%2$s", cashierRefund.getSkuValue(),
                cashierRefund.getUnitName()));
        /**
         * 展示价格
         */
        holder.setText(R.id.tv_goods_price, cashierRefund.getGoodsPrice() != null ?
                "¥" + Arith.doubleToString(cashierRefund.getGoodsPrice()) : "¥0.00");
        /**
         * 展示数量
         */
        holder.setText(R.id.tv_goods_num, cashierRefund.getRefundGoodsCnt() != null ? "X" +
                cashierRefund.getRefundGoodsCnt() : "");
    }

    /**
     * Exchange row for both the returned and the added side; it has no icon branch, so the name is
     * always plain text, and the sku comes from getSkuName.
     */
    private void exchangeGoodsType(ViewHolder holder, Object objectBean, int position) {
        MobileCashExchangeBean.goodsBean exchangeGoods = (MobileCashExchangeBean.goodsBean) objectBean;
        /**
         * 展示图片
         */
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, exchangeGoods.getPicUrl());
        /**
         * 商品信息
         */
        holder.setText(R.id.tv_goods_name, exchangeGoods.getGoodsName() != null ? exchangeGoods.getGoodsName() : "——");
        /**
         *
         * 展示规格以及单位
         */
        holder.setText(R.id.tv_sku_info, String.format("已选：%1$s/%2$s", exchangeGoods.getSkuName(),
                exchangeGoods.getUnitName()));
        /**
         * 展示价格
         */
        holder.setText(R.id.tv_goods_price, exchangeGoods.getGoodsPrice() != null ?
                "¥" + Arith.doubleToString(exchangeGoods.getGoodsPrice()) : "¥0.00");
        /**
         * 展示数量
         */
        holder.setText(R.id.tv_goods_num, exchangeGoods.getGoodsCnt() != null ? "X" +
                exchangeGoods.getGoodsCnt() : "");
    }

}
