/*
 * Lists inventory query results, one row per goods item with cover image, goods name, spec name,
 * usable count, unit and total cost amount. A tapped row's bean is forwarded to the listener
 * registered through setOnItemClick. CommonAdapter drives convert over the list given to the
 * constructor.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.InventoryQueryGoodsBean;
import com.valratia.utils.Arith;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class InventoryQueryGoodsAdapter extends CommonAdapter<InventoryQueryGoodsBean> {

    /**
     * Every row's click handler shares this listener. setOnItemClick must be called before any row
     * can be tapped, because the handler calls it without a check.
     */
    private onItemClickListener mListener;

    public InventoryQueryGoodsAdapter(Context context, List<InventoryQueryGoodsBean> datas) {
        super(context, R.layout.item_inventory_query_goods_layout, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        return holder;
    }



    @Override
    public void convert(ViewHolder holder, InventoryQueryGoodsBean itemBean, int position) {
        /*封面*/
        holder.setSimpleDraweeViewByUrl(R.id.sdv_goods, itemBean.getPicUrl());

        /*商品名*/
        String goodsName = "—";
        // Only null names fall back to the dash; an empty string is shown as it is.
        if(itemBean.getGoodsName() != null){
            goodsName = itemBean.getGoodsName();
        }
        holder.setText(R.id.tv_goods_name, goodsName);

        /*规格名*/
        String skuName = "—";
        if(itemBean.getSkuName() != null){
            skuName = itemBean.getSkuName();
        }
        holder.setText(R.id.tv_sku_name, skuName);

        /*实盘数量*/
        String currentCnt = "0";
        // A null usable count shows "0"; otherwise the value is concatenated into a string.
        if(itemBean.getUsableCnt() != null){
            currentCnt = itemBean.getUsableCnt() + "";
        }
        holder.setText(R.id.tv_inventory_cnt, currentCnt);

        /*计量单位*/
        String unitName = "";
        if(itemBean.getUnitName() != null){
            unitName = itemBean.getUnitName();
        }
        holder.setText(R.id.tv_inventory_unit, unitName);

        /*可用库存成本金额*/
        String costPrice = "¥0.00";
        // The total amount is converted to a double and formatted by Arith.doubleToString with a
        // "¥" prefix; a null amount shows "¥0.00".
        if(itemBean.getCntTotalMoney() != null){
            costPrice = "¥" + Arith.doubleToString(itemBean.getCntTotalMoney().doubleValue());
        }
        holder.setText(R.id.tv_inventory_total_money, costPrice);

        //item click
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItem(itemBean);
            }
        });
    }

    public void setOnItemClick(onItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Receives the bean of the tapped row.
     */
    public interface onItemClickListener {
        void onItem(InventoryQueryGoodsBean bean);
    }

}
