// Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.TXLivePushConfig: keeps the values set.
package com.tencent.rtmp;

import android.graphics.Bitmap;

/**
 * Unlike the SDK, these values are only stored: the pusher keeps the config but reads none of
 * them.
 */
public class TXLivePushConfig {
    public int mVideoEncodeGop = 3;
    public int mConnectRetryCount = 3;
    public int mConnectRetryInterval = 3;
    public Bitmap mPauseImg;
    public int mPauseTime = 300;
    public int mPauseFps = 5;
    public int mPauseFlag;
    public int mHomeOrientation = 1;
    public boolean mTouchFocus = true;
    public int mVideoResolution = 1;

    public void setVideoEncodeGop(int gop) {
        mVideoEncodeGop = gop;
    }

    public void setConnectRetryCount(int count) {
        mConnectRetryCount = count;
    }

    public void setConnectRetryInterval(int interval) {
        mConnectRetryInterval = interval;
    }

    public void setPauseImg(Bitmap bitmap) {
        mPauseImg = bitmap;
    }

    public void setPauseImg(int time, int fps) {
        mPauseTime = time;
        mPauseFps = fps;
    }

    public void setPauseFlag(int flag) {
        mPauseFlag = flag;
    }

    public void setHomeOrientation(int orientation) {
        mHomeOrientation = orientation;
    }

    public void setTouchFocus(boolean touchFocus) {
        mTouchFocus = touchFocus;
    }

    public void setVideoResolution(int resolution) {
        mVideoResolution = resolution;
    }
}
