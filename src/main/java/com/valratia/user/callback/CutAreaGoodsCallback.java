/*
 * Implemented by the page that hosts the list; the adapter calls it with the index of the tapped
 * row.
 */
package com.valratia.user.callback;

/**
 * Actions on a row of a shop's bargain goods list, by position in the list.
 */
public interface CutAreaGoodsCallback {

    void goToDetail(int position);

    /** The row's countdown ended: reload the list. */
    void refreshAndJump(int position);
}
