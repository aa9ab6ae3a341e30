/*
 * Event object that wraps a list of SellerInventorySelectGoodsBean. The constructor and setter
 * store the reference they are given, so later changes to that list show through getListData.
 */
package com.valratia.seller.event;

import com.valratia.seller.bean.SellerInventorySelectGoodsBean;

import java.util.List;

public class InventoryDataEvent {

    List<SellerInventorySelectGoodsBean> listData;


    public InventoryDataEvent(List<SellerInventorySelectGoodsBean> listData) {
        this.listData = listData;
    }


    public List<SellerInventorySelectGoodsBean> getListData() {
        return listData;
    }

    public void setListData(List<SellerInventorySelectGoodsBean> listData) {
        this.listData = listData;
    }
}
