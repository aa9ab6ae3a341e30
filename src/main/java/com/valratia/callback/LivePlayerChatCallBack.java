/*
 * Two requests going up from the chat layer: close the live view, or replay it.
 */
package com.valratia.callback;

/**
 * What the chat layer over a live player asks of the page holding the player.
 */
public interface LivePlayerChatCallBack {

    void closeLive();

    void replay();
}
