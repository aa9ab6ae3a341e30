/*
 * Order-list actions: close and delete receive the String order id, while the detail handler
 * receives the whole bean.
 */
package com.valratia.seller.callback;

import com.valratia.seller.bean.PhysicalOrderTotalBean;

public interface PhysicalOrderCenterCallback {

    void closeOrder(String orderId);
    void delOrder(String orderId);
    void goToDetail(PhysicalOrderTotalBean bean);
}
