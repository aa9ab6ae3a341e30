/*
 * The order list adapter calls these methods with a row index; the page that implements them looks
 * up that order and carries out the action.
 */
package com.valratia.user.callback;

/**
 * Actions on a row of the order list, by position in the list.
 */
public interface OrderCenterCallback {

    void goToShop(int position);

    /**
     * @param type which kind of row was tapped (the adapter's order state, 1 to 7)
     */
    void goToDetail(int position, int type);

    /**
     * Like the others, it receives only the index; the order data itself stays with the page.
     */
    void payInstant(int position);

    void cancelOrder(int position);

    void viewLogistics(int position);

    void confirmReceipt(int position);

    void goToEvaluate(int position);

    void delOrder(int position);
}
