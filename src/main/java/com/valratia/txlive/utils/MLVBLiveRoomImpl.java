/*
 * Holds StandardCallback, the two-outcome result type for room steps that return no value.
 */
package com.valratia.txlive.utils;

/**
 * Live-room helpers of the anchor's side.
 */
public class MLVBLiveRoomImpl {

    /**
     * Result of a room step that returns nothing.
     */
    public interface StandardCallback {
        void onError(int errCode, String errInfo);

        void onSuccess();
    }
}
