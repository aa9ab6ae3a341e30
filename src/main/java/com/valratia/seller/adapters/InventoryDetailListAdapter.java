/*
 * Renders stock movement records. Each row shows the related document number, a Chinese label for
 * the trade type code, and the signed change count, coloured by its sign. It also shows cost
 * price, store, remaining counts, total money, creator, order number and time. A per-row section
 * of store details opens and closes on tap. Its open state is kept in the bean, so a recycled row
 * shows the state of the item it is bound to.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.InventoryGoodsDetailListBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class InventoryDetailListAdapter extends CommonAdapter<InventoryGoodsDetailListBean> {

    public InventoryDetailListAdapter(Context context, List<InventoryGoodsDetailListBean> mItems) {
        super(context, R.layout.item_inventory_detail_list_layout, mItems);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void convert(ViewHolder holder, InventoryGoodsDetailListBean itemBean, int position) {
        holder.setText(R.id.tv_relation_no, itemBean.getRelationNo() != null ? itemBean.getRelationNo() : "—");
        String tradeType;
        // A null type is turned into an empty string first, since switching on a null String
        // throws. Null, empty and unknown codes all fall to the default "—". For example, "LOSE"
        // maps to "盘亏出库".
        switch (itemBean.getTradeType() != null ? itemBean.getTradeType() : "") {
            case "STOCK":
                tradeType = "线上进货入库";
                break;
            case "REFUND":
                tradeType = "门店销售退款入库";
                break;
            case "CASHIER":
                tradeType = "门店销售出库";
                break;
            case "INCOME":
                tradeType = "盘盈入库";
                break;
            case "LOSE":
                tradeType = "盘亏出库";
                break;
            case "DAMAGE":
                tradeType = "报损出库";
                break;
            case "OTHER":
                tradeType = "其他出库";
                break;
            case "SALE":
                tradeType = "自建销售出库";
                break;
            case "PURCHASE":
                tradeType = "采购入库";
                break;
            case "SALEREFUND":
                tradeType = "自建销售出库退货";
                break;
            case "PURCHASEREFUND":
                tradeType = "采购入库退货";
                break;
            case "OTHERPURCHASE":
                tradeType = "其他入库";
                break;
            case "ONLINESELL":
                tradeType = "线上销售";
                break;
            case "ONLINESELLREFUND":
                tradeType = "线上销售退货";
                break;
            case "TRANSFERENTRY":
                tradeType = "调货入库";
                break;
            case "TRANSFEREXIT":
                tradeType = "调货出库";
                break;
            case "EXCHANGEENTRY":
                tradeType = "换货入库";
                break;
            case "EXCHANGEEXIT":
                tradeType = "换货出库";
                break;
            case "MAINTAIN":
                tradeType = "维修单";
                break;
            default:
                tradeType = "—";
        }
        holder.setText(R.id.tv_trade_type, tradeType);
        holder.setText(R.id.tv_in_exit_cnt, !TextUtils.isEmpty(itemBean.getUpdateCnt()) ? itemBean.getUpdateCnt() : "0");
        // Any text containing "+" is drawn green, so "+5" is green. "-3", empty and null are drawn
        // red, and an empty value also reads "0".
        if (!TextUtils.isEmpty(itemBean.getUpdateCnt()) && itemBean.getUpdateCnt().contains("+")) {
            holder.setTextColor(R.id.tv_in_exit_cnt, Color.parseColor("#FF00CB8D"));
        } else {
            holder.setTextColor(R.id.tv_in_exit_cnt, Color.parseColor("#FFFF6565"));
        }
        // The cost price is prefixed with "¥" as it stands, with no rounding. A null price shows
        // "¥0.00".
        holder.setText(R.id.tv_cost_price, itemBean.getCostPrice() != null ? "¥" + itemBean.getCostPrice() : "¥0.00");
        holder.setText(R.id.tv_store_name, !TextUtils.isEmpty(itemBean.getStoreName()) ? itemBean.getStoreName() : "—");
        // The first count is the store's remaining count and the second is the overall remaining
        // count. A null value in either shows "0".
        holder.setText(R.id.tv_finally_cnt, itemBean.getStoreFinallyCnt() != null ? itemBean.getStoreFinallyCnt() + "" : "0");
        holder.setText(R.id.tv_finally_total_cnt, itemBean.getFinallyCnt() != null ? itemBean.getFinallyCnt() + "" : "0");
        holder.setText(R.id.tv_total_money, !TextUtils.isEmpty(itemBean.getCntTotalMoney()) ? "¥" + itemBean.getCntTotalMoney() : "¥0.00");
        holder.setText(R.id.tv_creator_name, !TextUtils.isEmpty(itemBean.getUserName()) ? itemBean.getUserName() : "—");
        holder.setText(R.id.tv_order_no, !TextUtils.isEmpty(itemBean.getNo()) ? itemBean.getNo() : "—");
        holder.setText(R.id.tv_create_time, !TextUtils.isEmpty(itemBean.getCreateTime()) ? itemBean.getCreateTime() : "—");
        //展开
        holder.setVisible(R.id.ll_store_info, itemBean.isExpand());
        TextView mTvExpand = (TextView) holder.getView(R.id.tv_expand);
        mTvExpand.setText(itemBean.isExpand() ? "收起" : "展开明细");
        mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(itemBean.isExpand() ? R.mipmap.ic_arrow_up_blue : R.mipmap.ic_arrow_down_blue), null);
        // A tap flips the flag in the bean and updates the label and arrow straight away.
        holder.getView(R.id.ll_expand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemBean.setExpand(!itemBean.isExpand());
                if (itemBean.isExpand()) {
                    mTvExpand.setText("收起");
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, InventoryDetailListAdapter.this.getContext().getResources().getDrawable(R.mipmap.ic_arrow_up_blue), null);
                } else {
                    mTvExpand.setText("展开明细");
                    mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, InventoryDetailListAdapter.this.getContext().getResources().getDrawable(R.mipmap.ic_arrow_down_blue), null);
                }
                // Rebinding this row applies the new flag to the store info section's visibility.
                // The label and icon set in the handler are set again during the rebind.
                notifyItemChanged(position);
            }
        });
    }

}
