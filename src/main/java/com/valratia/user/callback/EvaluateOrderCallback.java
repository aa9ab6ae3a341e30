/*
 * Hook from the adapter to the page; the position indexes the adapter's current list.
 */
package com.valratia.user.callback;

/**
 * Delete action on a row of the evaluated-orders list.
 */
public interface EvaluateOrderCallback {

    void delOrder(int position);
}
