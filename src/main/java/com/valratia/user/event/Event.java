/*
 * An immutable pair of an int code and an untyped payload. Receivers branch on getCode and must
 * cast getData themselves, since it is held as Object.
 */
package com.valratia.user.event;

/**
 * An EventBus message: a code saying what happened and the data that goes with it.
 */
public class Event {
    private final int code;
    private final Object data;

    public Event(int code, Object data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
