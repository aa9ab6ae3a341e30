/*
 * Event object that carries one immutable hidden flag.
 */
package com.valratia.seller.event;

public class GoodsDetailEvent {

    public final boolean hidden;

    public GoodsDetailEvent(boolean hidden) {
        this.hidden = hidden;
    }
}
