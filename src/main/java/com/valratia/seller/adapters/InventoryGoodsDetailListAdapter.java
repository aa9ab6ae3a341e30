/*
 * Shows the stock movement history of one goods item as a RecyclerView list with two kinds of
 * rows. The entry at position 0 is a header bean with picture, name, SKU, brand, unit and barcode,
 * and every later entry is one movement record. getItemViewType picks the kind from the position
 * alone, onCreateViewHolder inflates the matching layout, and onBindViewHolder dispatches to
 * bindType1 or bindType2 by holder class. The list holds plain Objects, and both bind methods cast
 * without checking, so the list order must follow that rule. Each record row can expand to show
 * store details, and the expanded flag is kept on the record bean itself.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.seller.bean.InventoryGoodsDetailBean;
import com.valratia.seller.bean.InventoryGoodsDetailListBean;

import java.util.ArrayList;

public class InventoryGoodsDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two kind codes only need to differ from each other; getItemViewType returns one of them
     * for every position.
     */
    public static final int VIEW_TYPE_TOP = 0xFF01;
    public static final int VIEW_TYPE_BOTTOM = 0xFF02;
    /**
     * Held by reference and not copied: setData swaps the list in, and later changes the caller
     * makes to that list are read on the next bind.
     */
    private ArrayList<Object> mDataArrayList = new ArrayList<>();
    private Context mContext;

    public InventoryGoodsDetailListAdapter(Context context) {
        mContext = context;
    }

    /**
     * Only assigns the list and notifies nothing, so the caller must refresh the adapter
     * afterwards.
     */
    public void setData(ArrayList<Object> arrayList) {
        mDataArrayList = arrayList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_TYPE_TOP:
                viewHolder = new MyViewHolder1(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory_detail_list_top_layout, parent, false));
                break;
            case VIEW_TYPE_BOTTOM:
                viewHolder = new MyViewHolder2(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_inventory_detail_list_layout, parent, false));
                break;
            // getItemViewType yields only the two codes. This branch is reached only if another
            // view type is requested, and then null is returned after the log line.
            default:
                Log.d("error", "viewholder is null");
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, which onCreateViewHolder chose from the position-based
        // view type.
        if (holder instanceof MyViewHolder1) {
            bindType1((MyViewHolder1) holder, position);
        } else if (holder instanceof MyViewHolder2) {
            bindType2((MyViewHolder2) holder, position);
        }
    }


    @Override
    public int getItemCount() {
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header. For example, a list of one header and three records has
        // four items, and positions 1 to 3 are records.
        return position == 0 ? VIEW_TYPE_TOP : VIEW_TYPE_BOTTOM;
    }


    private void bindType1(MyViewHolder1 holder, int position) {
        InventoryGoodsDetailBean itemBean = (InventoryGoodsDetailBean) mDataArrayList.get(position);
        // Image loading is handed to the Fresco view through setImageURI with the bean's picture
        // URL.
        holder.mSdvGoods.setImageURI(itemBean.getPicUrl());
        holder.mTvGoodsName.setText(!TextUtils.isEmpty(itemBean.getGoodsName()) ? itemBean.getGoodsName() : "");
        // A missing SKU shows a dash, while a missing name, brand, unit or barcode shows blank
        // text.
        holder.mTvSkuName.setText(!TextUtils.isEmpty(itemBean.getSkuName()) ? itemBean.getSkuName() : "—");
        holder.mTvBrandName.setText(!TextUtils.isEmpty(itemBean.getBrandName()) ? itemBean.getBrandName() : "");
        holder.mTvUnitName.setText(!TextUtils.isEmpty(itemBean.getUnitName()) ? itemBean.getUnitName() : "");
        holder.mTvBarcode.setText(!TextUtils.isEmpty(itemBean.getBarcode()) ? itemBean.getBarcode() : "");
    }

    private void bindType2(MyViewHolder2 holder, int position) {
        InventoryGoodsDetailListBean itemBean = (InventoryGoodsDetailListBean) mDataArrayList.get(position);
        // The relation number is checked only for null, so an empty string is shown as empty
        // rather than as a dash.
        holder.mTvRelationNo.setText(itemBean.getRelationNo() != null ? itemBean.getRelationNo() : "—");
        String tradeTypeStr;
        // Null becomes an empty string before the switch, because switching on a null String
        // throws NullPointerException. The empty string then falls to the default dash.
        String tradeTypeTmp = itemBean.getTradeType() != null ? itemBean.getTradeType() : "";
        // Maps the trade code to a Chinese label: for example "STOCK" becomes online purchase
        // stock-in and "LOSE" becomes stock-taking loss out. Any code not listed, including one in
        // a different letter case, shows a dash.
        switch (tradeTypeTmp) {
            case "STOCK":
                tradeTypeStr = "线上进货入库";
                break;
            case "REFUND":
                tradeTypeStr = "门店销售退款入库";
                break;
            case "CASHIER":
                tradeTypeStr = "门店销售出库";
                break;
            case "INCOME":
                tradeTypeStr = "盘盈入库";
                break;
            case "LOSE":
                tradeTypeStr = "盘亏出库";
                break;
            case "DAMAGE":
                tradeTypeStr = "报损出库";
                break;
            case "OTHER":
                tradeTypeStr = "其他出库";
                break;
            case "SALE":
                tradeTypeStr = "自建销售出库";
                break;
            case "PURCHASE":
                tradeTypeStr = "采购入库";
                break;
            case "SALEREFUND":
                tradeTypeStr = "自建销售出库退货";
                break;
            case "PURCHASEREFUND":
                tradeTypeStr = "采购入库退货";
                break;
            case "OTHERPURCHASE":
                tradeTypeStr = "其他入库";
                break;
            case "ONLINESELL":
                tradeTypeStr = "线上销售";
                break;
            case "ONLINESELLREFUND":
                tradeTypeStr = "线上销售退货";
                break;
            case "TRANSFERENTRY":
                tradeTypeStr = "调货入库";
                break;
            case "TRANSFEREXIT":
                tradeTypeStr = "调货出库";
                break;
            case "EXCHANGEENTRY":
                tradeTypeStr = "换货入库";
                break;
            case "EXCHANGEEXIT":
                tradeTypeStr = "换货出库";
                break;
            case "MAINTAIN":
                tradeTypeStr = "维修单";
                break;
            default:
                tradeTypeStr = "—";
                break;
        }
        holder.mTvTradeType.setText(tradeTypeStr);
        // The change count is displayed as given, and an empty value shows "0".
        holder.mTvInExitCnt.setText(!TextUtils.isEmpty(itemBean.getUpdateCnt()) ? itemBean.getUpdateCnt() : "0");
        // The color depends only on whether the text contains a plus sign: "+5" gets the first
        // color, while "-3", "0" or an empty value get the second.
        if(!TextUtils.isEmpty(itemBean.getUpdateCnt()) && itemBean.getUpdateCnt().contains("+")) {
            holder.mTvInExitCnt.setTextColor(Color.parseColor("#FF00CB8D"));
        } else {
            holder.mTvInExitCnt.setTextColor(Color.parseColor("#FFFF6565"));
        }
        // Cost price gets the currency sign prefixed to the value as given, or "¥0.00" when null.
        // Total money uses the same fallback when empty.
        holder.mTvCostPrice.setText((itemBean.getCostPrice() != null) ? ("¥" + itemBean.getCostPrice()) : "¥0.00");
        holder.mTvStoreName.setText(!TextUtils.isEmpty(itemBean.getStoreName()) ? itemBean.getStoreName() : "—");
        // Both the per-store final count and the overall final count show "0" when null.
        holder.mTvFinallyCnt.setText(itemBean.getStoreFinallyCnt() != null ? itemBean.getStoreFinallyCnt().toString() : "0");
        holder.mTvFinallyTotalCnt.setText(itemBean.getFinallyCnt() != null ? itemBean.getFinallyCnt().toString() : "0");
        holder.mTvTotalMoney.setText(!TextUtils.isEmpty(itemBean.getCntTotalMoney()) ? ("¥" + itemBean.getCntTotalMoney()) : "¥0.00");
        holder.mTvCreatorName.setText(!TextUtils.isEmpty(itemBean.getUserName()) ? itemBean.getUserName() : "—");
        holder.mTvOrderNo.setText(!TextUtils.isEmpty(itemBean.getNo()) ? itemBean.getNo() : "—");
        holder.mTvCreateTime.setText(!TextUtils.isEmpty(itemBean.getCreateTime()) ? itemBean.getCreateTime() : "—");

        // The bean's expand flag drives both the visibility of the store details and the toggle's
        // label and arrow. A recycled holder therefore shows the state of whichever record it is
        // bound to.
        holder.mLlStoreInfo.setVisibility(itemBean.isExpand() ? View.VISIBLE : View.GONE);
        if (itemBean.isExpand()) {
            // The expanded state offers "收起" (collapse) with an up arrow; the collapsed state
            // offers "展开明细" (expand details) with a down arrow.
            holder.mTvExpand.setText("收起");
            holder.mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.ic_arrow_up_blue), null);
        } else {
            holder.mTvExpand.setText("展开明细");
            holder.mTvExpand.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.mipmap.ic_arrow_down_blue), null);
        }

        // The click flips the flag on the bean and rebinds only this position. That reruns this
        // method, which applies the new visibility, label and arrow.
        holder.mLlExpand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemBean.setExpand(!itemBean.isExpand());
                notifyItemChanged(position);
            }
        });
    }

    /**
     * Header holder: it looks up its views once at creation, so bindType1 only sets values.
     */
    public class MyViewHolder1 extends RecyclerView.ViewHolder {
        private SimpleDraweeView mSdvGoods;
        private TextView mTvGoodsName;
        private TextView mTvSkuName;
        private TextView mTvBrandName;
        private TextView mTvUnitName;
        private TextView mTvBarcode;

        public MyViewHolder1(View itemView) {
            super(itemView);
            mSdvGoods = itemView.findViewById(R.id.sdv_goods);
            mTvGoodsName = itemView.findViewById(R.id.tv_goods_name);
            mTvSkuName = itemView.findViewById(R.id.tv_sku_name);
            mTvBrandName = itemView.findViewById(R.id.tv_brand_name);
            mTvUnitName = itemView.findViewById(R.id.tv_unit_name);
            mTvBarcode = itemView.findViewById(R.id.tv_barcode);
        }
    }

    /**
     * Record holder: ll_store_info is the collapsible section, and ll_expand is the tappable
     * toggle that contains tv_expand.
     */
    public class MyViewHolder2 extends RecyclerView.ViewHolder {
        private TextView mTvRelationNo;
        private TextView mTvTradeType;
        private TextView mTvInExitCnt;
        private TextView mTvCostPrice;
        private TextView mTvStoreName;
        private TextView mTvFinallyCnt;
        private TextView mTvFinallyTotalCnt;
        private TextView mTvTotalMoney;
        private TextView mTvCreatorName;
        private TextView mTvOrderNo;
        private TextView mTvCreateTime;
        private LinearLayout mLlStoreInfo;
        private LinearLayout mLlExpand;
        private TextView mTvExpand;

        public MyViewHolder2(View itemView) {
            super(itemView);
            mTvRelationNo = itemView.findViewById(R.id.tv_relation_no);
            mTvTradeType = itemView.findViewById(R.id.tv_trade_type);
            mTvInExitCnt = itemView.findViewById(R.id.tv_in_exit_cnt);
            mTvCostPrice = itemView.findViewById(R.id.tv_cost_price);
            mTvStoreName = itemView.findViewById(R.id.tv_store_name);
            mTvFinallyCnt = itemView.findViewById(R.id.tv_finally_cnt);
            mTvFinallyTotalCnt = itemView.findViewById(R.id.tv_finally_total_cnt);
            mTvTotalMoney = itemView.findViewById(R.id.tv_total_money);
            mTvCreatorName = itemView.findViewById(R.id.tv_creator_name);
            mTvOrderNo = itemView.findViewById(R.id.tv_order_no);
            mTvCreateTime = itemView.findViewById(R.id.tv_create_time);
            mLlStoreInfo = itemView.findViewById(R.id.ll_store_info);
            mLlExpand = itemView.findViewById(R.id.ll_expand);
            mTvExpand = itemView.findViewById(R.id.tv_expand);
        }
    }
}
