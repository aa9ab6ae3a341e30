/*
 * Holds the parts of both players that do not depend on the player engine. One black FrameLayout
 * holds the video surface, and subclasses add their overlays above it. The base class also keeps
 * the play state and play mode, and turns engine event codes into state changes. Subclasses supply
 * the engine-specific methods: pause, resume, stop, state display and progress. Page onPause and
 * onResume and the event handling go through those methods, so the shared rules apply to every
 * player.
 */
package com.valratia.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * What the live player (SuperLivePlayerView) and the VOD player (SuperVodPlayerView) share: the
 * video surface on black, the play state and mode with their callback, the page's
 * pause/resume, and the reading of the LiteAV player events.
 *
 * Play states (getPlayState): 1 playing, 2 paused, 3 loading, 4 ended.
 * Play modes (getPlayMode): 1 in a page, 2 full screen, 3 floating.
 */
public abstract class SuperPlayerBaseView extends FrameLayout {
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYSTATE_LOADING = 3;
    public static final int PLAYSTATE_END = 4;

    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYMODE_FLOAT = 3;

    public interface OnSuperPlayerViewCallback {
        void onStartFullScreenPlay();

        void onStopFullScreenPlay();

        void onClickFloatCloseBtn();

        void onClickSmallReturnBtn();

        void onStartFloatWindowPlay();
    }

    protected TXCloudVideoView mVideoView;
    protected OnSuperPlayerViewCallback mPlayerViewCallback;
    protected SuperPlayerModel mCurrentModel;
    /**
     * A new view counts as ended, so a page onResume before any play resumes nothing.
     */
    protected int mCurrentPlayState = PLAYSTATE_END;
    /**
     * The in-page mode is the default, and SuperLivePlayerView overrides it with full screen in
     * its init.
     */
    protected int mCurrentPlayMode = PLAYMODE_WINDOW;

    public SuperPlayerBaseView(Context context) {
        super(context);
        addVideoView(context);
    }

    public SuperPlayerBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addVideoView(context);
    }

    public SuperPlayerBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addVideoView(context);
    }

    private void addVideoView(Context context) {
        // The black background shows around a video whose aspect ratio does not fill the view.
        setBackgroundColor(Color.BLACK);
        mVideoView = new TXCloudVideoView(context);
        // The surface is added first, so views that subclasses add later are drawn over it.
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Records the state and shows it. */
    protected abstract void updatePlayState(int playState);

    /** Pauses the player that plays now. */
    protected abstract void pausePlayer();

    /** Resumes the player that plays now. */
    protected abstract void resumePlayer();

    /** Stops the players. */
    protected abstract void stopPlay();

    /** A progress event: position and length in seconds. */
    protected abstract void onPlayProgress(int progress, int duration);

    /** Before the mode changes from mCurrentPlayMode to playMode. */
    protected void onPlayModeChange(int playMode) {
    }

    public void setPlayerViewCallback(OnSuperPlayerViewCallback callback) {
        mPlayerViewCallback = callback;
    }

    /**
     * Page paused: the video stops, but the play state keeps what the user chose, so onResume
     * can go on where it was.
     */
    public void onPause() {
        // Only the engine is paused. The state is unchanged, so onResume can still tell a user
        // pause from a page pause.
        pausePlayer();
    }

    /**
     * Page back: the video goes on if the user had it playing.
     */
    public void onResume() {
        // Only a playing or loading video is resumed. A user pause or an ended video stays as it
        // was when the page returns.
        if (mCurrentPlayState == PLAYSTATE_PLAYING || mCurrentPlayState == PLAYSTATE_LOADING) {
            resumePlayer();
        }
        // The surface is always told the page is back, even when the video stays paused.
        mVideoView.onResume();
    }

    /**
     * Frees the video surface. The players are stopped by resetPlayer.
     */
    public void release() {
        mVideoView.onDestroy();
    }

    public int getPlayState() {
        return mCurrentPlayState;
    }

    public int getPlayMode() {
        return mCurrentPlayMode;
    }

    /**
     * 1 in the page, 2 full screen, 3 floating (the video goes on while the page is left). The
     * callback hears of each change.
     */
    public void requestPlayMode(int playMode) {
        // Asking for the current mode again does nothing, so the hook and the callback do not run.
        if (playMode == mCurrentPlayMode) {
            return;
        }
        // The hook runs while mCurrentPlayMode still holds the old mode, so a subclass can see
        // both the old and the new mode.
        onPlayModeChange(playMode);
        mCurrentPlayMode = playMode;
        if (mPlayerViewCallback != null) {
            // A value other than 1 to 3 is stored as the mode, but no callback hears of it.
            if (playMode == PLAYMODE_FULLSCREEN) {
                mPlayerViewCallback.onStartFullScreenPlay();
            } else if (playMode == PLAYMODE_WINDOW) {
                mPlayerViewCallback.onStopFullScreenPlay();
            } else if (playMode == PLAYMODE_FLOAT) {
                mPlayerViewCallback.onStartFloatWindowPlay();
            }
        }
    }

    /** An event of the player that plays now. */
    protected void onPlayerEvent(int event, Bundle param) {
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                // A pause chosen while loading stays.
                if (mCurrentPlayState != PLAYSTATE_PAUSE) {
                    updatePlayState(PLAYSTATE_PLAYING);
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                // Buffering during playback also shows as loading, until the next PLAY_BEGIN
                // event.
                updatePlayState(PLAYSTATE_LOADING);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // The position and the length are read from the event's bundle, both in seconds.
                onPlayProgress(param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS),
                        param.getInt(TXLiveConstants.EVT_PLAY_DURATION));
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                // At the end of a recording the state becomes ended, so the overlay's play button
                // replays it.
                updatePlayState(PLAYSTATE_END);
                break;
            default:
                // Negative events are errors (e.g. the stream's connection is lost); playback is over.
                if (event < 0) {
                    // Both players are stopped before the ended state is shown, so a broken stream
                    // does not keep retrying in the background.
                    stopPlay();
                    updatePlayState(PLAYSTATE_END);
                }
                break;
        }
    }
}
