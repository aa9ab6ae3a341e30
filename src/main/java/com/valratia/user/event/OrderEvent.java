/*
 * Carries one immutable int position as an event payload.
 */
package com.valratia.user.event;

public class OrderEvent {

    public final int position;

    public OrderEvent(int position) {
        this.position = position;
    }
}
