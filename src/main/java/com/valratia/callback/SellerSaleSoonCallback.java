/*
 * Every method takes the row's position, so the implementer looks up the item in its own list.
 */
package com.valratia.callback;

/**
 * Actions on a row of an upcoming-sale list, by position in the list.
 */
public interface SellerSaleSoonCallback {

    void goToReminder(int position);

    void goToSup(int position);

    void goToDetail(int position);

    /** The row's countdown ended: reload the list. */
    void refreshAndJump(int position);
}
