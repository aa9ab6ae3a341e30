/*
 * Listener through which an inventory row reports add, reduce, store-select, delete and
 * typed-quantity changes for one goods item, also passing that row's ViewHolder so the implementer
 * can update its views.
 */
package com.valratia.seller.callback;

import com.valratia.seller.bean.SellerInventorySelectGoodsBean;
import com.valratia.view.recyclerview.base.ViewHolder;

public interface InventoryNumCallback {

    void add(SellerInventorySelectGoodsBean itemBean, ViewHolder holder);
    void reduce(SellerInventorySelectGoodsBean itemBean, ViewHolder holder);
    void storeSelect(SellerInventorySelectGoodsBean itemBean, ViewHolder holder);
    void del(SellerInventorySelectGoodsBean itemBean, ViewHolder holder);
    void numChange(SellerInventorySelectGoodsBean itemBean, ViewHolder holder);


}
