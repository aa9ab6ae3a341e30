// Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.TXLivePusher (camera capture and RTMP
// push). There is no camera or encoder here: startPusher keeps the URL, marks the pusher as pushing
// and, like the SDK, reports PUSH_EVT_PUSH_BEGIN to the listener on the main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TXLivePushConfig mConfig;
    private ITXLivePushListener mListener;
    private TXCloudVideoView mPreviewView;
    private String mUrl;
    private boolean mPushing;
    private boolean mPaused;
    private boolean mMirror;
    private boolean mFrontCamera = true;
    private Bitmap mFilter;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
        mConfig = config;
    }

    public void setPushListener(ITXLivePushListener listener) {
        mListener = listener;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        return true;
    }

    public void setFilter(Bitmap bitmap) {
        mFilter = bitmap;
    }

    public boolean setMirror(boolean mirror) {
        mMirror = mirror;
        return true;
    }

    /**
     * Only keeps the view: unlike the SDK, no camera is opened and nothing is drawn into it.
     */
    public void startCameraPreview(TXCloudVideoView view) {
        mPreviewView = view;
    }

    public void stopCameraPreview(boolean clearLastFrame) {
        mPreviewView = null;
    }

    /**
     * @return 0 when the URL was taken, -1 for an empty URL (as the SDK).
     */
    public int startPusher(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mPushing = true;
        mPaused = false;
        // This is the only event ever posted; no reconnect warning or disconnect error arises
        // here, as nothing is sent.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPushEvent(TXLiveConstants.PUSH_EVT_PUSH_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void stopPusher() {
        mHandler.removeCallbacksAndMessages(null);
        mPushing = false;
        mPaused = false;
        mUrl = null;
    }

    public boolean isPushing() {
        return mPushing;
    }

    public void pausePusher() {
        mPaused = true;
    }

    public void resumePusher() {
        mPaused = false;
    }

    public void switchCamera() {
        mFrontCamera = !mFrontCamera;
    }
}
