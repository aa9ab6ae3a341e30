/*
 * Event object with three constructors, each setting different fields. Any field a constructor
 * does not set keeps its Java default of 0, null or false.
 */
package com.valratia.seller.event;

public class InventoryOrderEvent {

    public int type;
    public String content;
    public int tabIndex;
    public boolean isOrderRefresh; // 订单列表是否要刷新

    public InventoryOrderEvent(int type) {
        this.type = type;
    }

    public InventoryOrderEvent(int type,String content) {
        this.type = type;
        this.content = content;
    }

    public InventoryOrderEvent(int tabIndex, boolean isOrderRefresh) {
        this.tabIndex = tabIndex;
        this.isOrderRefresh = isOrderRefresh;
    }
}
