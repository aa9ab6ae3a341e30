/*
 * Lists the barcodes already chosen for a stock count. Each row shows name, spec, brand, unit,
 * barcode and count. Empty brand and unit show "-", while empty spec and barcode show blank.
 * Tapping a row's select icon calls the base adapter's removed with the row's position, then
 * reports the item's barcode id to the listener. That listener must be set through
 * setOnDeleteClickListener before any tap.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 选择盘点条码适配器
 */
public class InventoryAlreadySeletAdapter extends CommonAdapter<SellerInventorySelectGoodsBean> {
    private Context mContext;
    public InventoryAlreadySeletAdapter(Context context, List<SellerInventorySelectGoodsBean> items) {
        super(context, R.layout.item_inventory_already_select_layout, items);
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(ViewHolder holder, SellerInventorySelectGoodsBean itemBean, int position) {
        // A null goods name shows as "null", because only spec, brand, unit and barcode are
        // checked for emptiness.
        holder.setText(R.id.tv_goods_name, itemBean.getGoodsName() + "");
        holder.setText(R.id.tv_spec_name, TextUtils.isEmpty(itemBean.getShopSkuName()) ? "" : itemBean.getShopSkuName()+"");
        holder.setText(R.id.tv_brand_name,TextUtils.isEmpty(itemBean.getBrandName())?"-": itemBean.getBrandName()+"");
        holder.setText(R.id.tv_unit_name,!TextUtils.isEmpty(itemBean.getUnitName())? itemBean.getUnitName()+"":"-");
        holder.setText(R.id.tv_bar_code, TextUtils.isEmpty(itemBean.getBarcode()) ? "" : itemBean.getBarcode()+"");
        // The count is appended to an empty string, so a null count shows as "null".
        holder.setText(R.id.tv_stock, itemBean.getCnt()+"");


        holder.getView(R.id.iv_goods_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the position and itemBean were captured at bind time. The reported barcode
                // id is therefore the tapped item's, whatever removed does to the list.
                removed(position);
                mListener.onDelete(itemBean.getBarcodeId());
            }
        });

    }


    /**
     * Shared by every row and null until set.
     */
    private onItemListener mListener;

    public interface onItemListener {
        void onDelete(long barcodeId);
    }

    public void setOnDeleteClickListener(onItemListener mListener) {
        this.mListener = mListener;
    }


}
