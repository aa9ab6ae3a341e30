/*
 * Lists the per-store stock of one goods item, one row per store, with store name, current count
 * and a unit name. The unit comes from setUnitName rather than from each row's bean, so every row
 * shares it.
 */
package com.valratia.seller.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.dingapp.andriod.z20.R;
import com.valratia.seller.bean.InventoryGoodsDetailBean;
import com.valratia.view.recyclerview.CommonAdapter;
import com.valratia.view.recyclerview.base.ViewHolder;

import java.util.List;

public class InventoryStoreAdapter extends CommonAdapter<InventoryGoodsDetailBean.storeBean> {

    /**
     * Shared by all rows. Rows bound before setUnitName is called keep their old unit text until
     * they are bound again.
     */
    private String unitName;

    public InventoryStoreAdapter(Context context, List<InventoryGoodsDetailBean.storeBean> datas) {
        super(context, R.layout.item_inventory_store_layout, datas);
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        return holder;
    }


    @Override
    public void convert(ViewHolder holder, InventoryGoodsDetailBean.storeBean storeDetailBean, int position) {
        /*仓库名*/
        String storeName = "—";
        // Store names that are null or empty show a dash.
        if(!TextUtils.isEmpty(storeDetailBean.getStoreName())){
            storeName = storeDetailBean.getStoreName();
        }
        holder.setText(R.id.tv_store_name, storeName);

        //库存数量
        String currentCnt = "0";
        if(storeDetailBean.getCurrentCnt() != null){
            currentCnt = storeDetailBean.getCurrentCnt() + "";
        }
        holder.setText(R.id.tv_current_cnt, currentCnt);

        //单位
        String name = "";
        // When no unit is set, the unit view is set to an empty string so a recycled row does not
        // keep an earlier value.
        if(!TextUtils.isEmpty(unitName)){
            name = unitName;
        }
        holder.setText(R.id.tv_unit_name, name);

    }

}
