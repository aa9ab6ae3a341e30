/*
 * Event object that carries one immutable int position.
 */
package com.valratia.seller.event;

public class SwellEvent {

    public final int position;

    public SwellEvent(int position) {
        this.position = position;
    }
}
