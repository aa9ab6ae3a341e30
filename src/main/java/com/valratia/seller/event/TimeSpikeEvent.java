/*
 * Event object that carries one immutable int position.
 */
package com.valratia.seller.event;

public class TimeSpikeEvent {

    public final int position;

    public TimeSpikeEvent(int position) {
        this.position = position;
    }
}
