// Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.TXLivePlayer (live streams). There is no
// decoder here: startPlay keeps the URL and, like the SDK, reports PLAY_EVT_PLAY_BEGIN to the
// listener on the main thread; pause, resume and stop only change the kept state.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ITXLivePlayListener mListener;
    private TXCloudVideoView mView;
    private String mUrl;
    private int mType;
    private boolean mPlaying;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    /**
     * @return 0 when the URL was taken, -1 for an empty URL (as the SDK).
     */
    public int startPlay(String url, int type) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mType = type;
        mPlaying = true;
        // PLAY_EVT_PLAY_BEGIN is the only event ever posted. Unlike the SDK, no progress, loading,
        // end or disconnect event follows, because no stream is opened or drawn into mView.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        mHandler.removeCallbacksAndMessages(null);
        mPlaying = false;
        mUrl = null;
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

    public boolean isPlaying() {
        return mPlaying;
    }
}
