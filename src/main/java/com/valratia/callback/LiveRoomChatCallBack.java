/*
 * The chat layer drives the pusher only through these calls: stop, pause and resume, camera
 * switch, beauty changes by key, a reset of the beauty data, and closing.
 */
package com.valratia.callback;

import com.valratia.txlive.common.BeautyParamsBean;

/**
 * What the chat layer of the streamer's room asks of the page holding the pusher.
 */
public interface LiveRoomChatCallBack {

    void stopPusher();

    void onBeautyParamsChange(BeautyParamsBean beautyParamsBean, int key);

    void resetBeautyData();

    void switchCamera();

    void pausePusher();

    void resumePusher();

    void closeLive(boolean visible);
}
