/*
 * Immutable EventBus message pairing a supplier's id with its name; both are set once in the
 * constructor and only read afterwards.
 */
package com.valratia.seller.event;

/**
 * EventBus message carrying the supplier picked in the supplier list.
 */
public class UserEvent {
    private final int id;
    private final String name;

    public UserEvent(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
