/*
 * Order-list actions, each identifying the order only by its Long id.
 */
package com.valratia.seller.callback;

public interface InventoryOrderCenterCallback {

    void completeOrder(Long id);
    void continueCheck(Long id);
    void discardOrder(Long id);
    void deleteOrder(Long id);
    void goToDetail(Long id);
}
