// Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.TXVodPlayer (video on demand). There is
// no decoder here: startPlay keeps the URL and, like the SDK, reports PLAY_EVT_PLAY_BEGIN to the
// listener on the main thread; pause, resume, seek and stop only change the kept state.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener mListener;
    private TXCloudVideoView mView;
    private String mUrl;
    private boolean mPlaying;
    private float mPosition;
    private float mRate = 1.0f;
    private boolean mMirror;
    private boolean mHWDecode;

    public TXVodPlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    /**
     * @return 0 when the URL was taken, -1 for an empty URL (as the SDK).
     */
    public int startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mPosition = 0;
        mPlaying = true;
        postEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN);
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mUrl = null;
        mPosition = 0;
        return 0;
    }

    public void pause() {
        mPlaying = false;
    }

    public void resume() {
        if (mUrl != null) {
            mPlaying = true;
        }
    }

    public void seek(int time) {
        mPosition = time < 0 ? 0 : time;
    }

    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * Changes only by seek, start or stop: with nothing decoded it does not advance while playing,
     * unlike the SDK.
     */
    public float getCurrentPlaybackTime() {
        return mPosition;
    }

    /**
     * Always 0 here, where the SDK gives the loaded video's length in seconds.
     */
    public float getDuration() {
        return 0;
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    public boolean enableHardwareDecode(boolean enable) {
        mHWDecode = enable;
        return true;
    }

    private void postEvent(final int event) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayEvent(TXVodPlayer.this, event, new Bundle());
                }
            }
        });
    }
}
