/*
 * Holds one public, mutable flag. It is false until a sender sets it.
 */
package com.valratia.user.event;

/**
 * EventBus message telling the home pages whether to show their cart entry.
 */
public class HomeCartEvent {
    public boolean isShow;
}
