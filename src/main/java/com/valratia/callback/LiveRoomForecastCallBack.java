/*
 * Three exits from the forecast screen: back, back to sale, or start the live with its id.
 */
package com.valratia.callback;

/**
 * What the forecast screen of the streamer's room asks of the room page.
 */
public interface LiveRoomForecastCallBack {

    void back();

    void backToSale();

    void startLive(Long liveId);
}
