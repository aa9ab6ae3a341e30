/*
 * Event object that carries one immutable int position.
 */
package com.valratia.seller.event;

public class LimitSaleEvent {

    public final int position;

    public LimitSaleEvent(int position) {
        this.position = position;
    }
}
