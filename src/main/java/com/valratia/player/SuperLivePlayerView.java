/*
 * playWithModel turns the model's streams into the overlay's quality list, picks an address, and
 * startPlay sends it to the live or the VOD player. The type it chose is recorded in
 * mCurrentPlayType. Both players draw on the base class's video surface and report to this view.
 * Only the events of the player matching mCurrentPlayType go on to the base class's event
 * handling, which keeps the state up to date. The overlay's requests come back through
 * mControllerCallback and are routed to the current player.
 */
package com.valratia.player;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;

import com.valratia.player.bean.TCVideoQuality;
import com.valratia.player.controller.IControllerCallback;
import com.valratia.player.controller.LiveControllerFullScreen;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen player of a live room: a live stream (rtmp://, or an http(s) .flv address) through
 * the LiteAV live player, any other address (the recording of an ended live) through the VOD
 * player. The overlay mLiveControllerFullScreen shows the state and sends the user's actions
 * back here.
 *
 * Play states (getPlayState): 1 playing, 2 paused, 3 loading, 4 ended.
 * Play modes (getPlayMode): 1 in a page, 2 full screen (the start), 3 floating: playback goes on
 * while another page is on top, and the page's onPause leaves it running.
 * Play types (sent to the overlay): 1 video on demand, 2 live.
 * The play state and mode, the page's pause/resume and the event reading are SuperPlayerBaseView's.
 */
public class SuperLivePlayerView extends SuperPlayerBaseView implements ITXLivePlayListener, ITXVodPlayListener {
    /**
     * These values are sent to the overlay and also steer pause, resume, seek and event filtering.
     */
    public static final int PLAYTYPE_VOD = 1;
    public static final int PLAYTYPE_LIVE = 2;

    public LiveControllerFullScreen mLiveControllerFullScreen;

    /**
     * Both players exist for the whole life of the view and draw on the same mVideoView, and only
     * the one matching mCurrentPlayType is started.
     */
    private TXLivePlayer mLivePlayer;
    private TXVodPlayer mVodPlayer;
    /**
     * The page that shows this player.
     */
    private Fragment mFragment;
    /**
     * This is kept for replay and for detecting that the chosen quality is the one already
     * playing.
     */
    private String mCurrentUrl;
    private int mCurrentPlayType = PLAYTYPE_VOD;
    /**
     * The index of each entry is its position in model.multiURLs.
     */
    private List<TCVideoQuality> mVideoQualityList = new ArrayList<>();

    public SuperLivePlayerView(Context context) {
        super(context);
        init(context);
    }

    public SuperLivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperLivePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Full screen is the start.
        mCurrentPlayMode = PLAYMODE_FULLSCREEN;
        mLiveControllerFullScreen = new LiveControllerFullScreen(context);
        addView(mLiveControllerFullScreen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Set before any player exists; the overlay's requests reach the players only through this
        // callback.
        mLiveControllerFullScreen.setCallback(mControllerCallback);

        mLivePlayer = new TXLivePlayer(context);
        mLivePlayer.setPlayerView(mVideoView);
        mLivePlayer.setPlayListener(this);
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setPlayerView(mVideoView);
        mVodPlayer.setVodListener(this);
    }

    /**
     * A full-screen player: without a fixed height (wrap_content) it takes all the height it
     * may have.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST height becomes EXACTLY of the same size, so the view fills what the parent
        // allows.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void initFragment(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Stops what is playing and starts the model's URL (or, without one, its first stream).
     * Several streams are offered to the overlay as qualities.
     */
    public void playWithModel(SuperPlayerModel model) {
        mCurrentModel = model;
        // Both players stop before the new address starts, so the old stream cannot keep playing
        // underneath.
        stopPlay();
        // resetPlayer detaches both listeners, so they are attached again here before each new
        // start.
        mLivePlayer.setPlayListener(this);
        mVodPlayer.setVodListener(this);
        mVideoQualityList = new ArrayList<>();
        String url = model == null ? null : model.url;
        if (model != null && model.multiURLs != null) {
            for (int i = 0; i < model.multiURLs.size(); i++) {
                SuperPlayerModel.SuperPlayerURL playerURL = model.multiURLs.get(i);
                mVideoQualityList.add(new TCVideoQuality(i, playerURL.title, playerURL.url));
            }
            // model.url wins. The first stream is used only when url is empty, for example when
            // only multiURLs is given.
            if (TextUtils.isEmpty(url) && !mVideoQualityList.isEmpty()) {
                url = mVideoQualityList.get(0).url;
            }
        }
        mLiveControllerFullScreen.updateTitle(model == null ? "" : model.title);
        mLiveControllerFullScreen.setVideoQualityList(mVideoQualityList);
        for (TCVideoQuality quality : mVideoQualityList) {
            // Marks the quality whose address is the one about to play. If the address matches no
            // entry, the overlay's current quality is left as it was.
            if (TextUtils.equals(quality.url, url)) {
                mLiveControllerFullScreen.updateVideoQuality(quality);
            }
        }
        startPlay(url);
    }

    private static boolean isLiveUrl(String url) {
        // rtmp addresses are live. http and https addresses are live only if they contain ".flv"
        // anywhere, so a query part with ".flv" counts too. Anything else, such as an .m3u8 or
        // .mp4 file, goes to the VOD player.
        return url.startsWith("rtmp://")
                || ((url.startsWith("http://") || url.startsWith("https://")) && url.contains(".flv"));
    }

    private void startPlay(String url) {
        mCurrentUrl = url;
        // Without an address the view goes straight to the ended state, and no player is started.
        if (TextUtils.isEmpty(url)) {
            updatePlayState(PLAYSTATE_END);
            return;
        }
        int result;
        if (isLiveUrl(url)) {
            mCurrentPlayType = PLAYTYPE_LIVE;
            // The live player needs to be told whether the stream is RTMP or FLV over HTTP.
            result = mLivePlayer.startPlay(url, url.startsWith("rtmp://") ? TXLivePlayer.PLAY_TYPE_LIVE_RTMP : TXLivePlayer.PLAY_TYPE_LIVE_FLV);
        } else {
            mCurrentPlayType = PLAYTYPE_VOD;
            result = mVodPlayer.startPlay(url);
        }
        mLiveControllerFullScreen.updatePlayType(mCurrentPlayType);
        // Clears the progress bar, which still shows the previous stream.
        mLiveControllerFullScreen.updateVideoProgress(0, 0);
        // A start result of 0 means loading until the PLAY_BEGIN event arrives; any other result
        // shows the ended state.
        updatePlayState(result == 0 ? PLAYSTATE_LOADING : PLAYSTATE_END);
    }

    @Override
    protected void stopPlay() {
        // Both players are stopped, because the last stream may have used either one.
        mLivePlayer.stopPlay(true);
        mVodPlayer.stopPlay(true);
    }

    @Override
    protected void pausePlayer() {
        // Only the player of the current type is running, so only that one is paused. The other
        // one keeps whatever state it was left in.
        if (mCurrentPlayType == PLAYTYPE_LIVE) {
            mLivePlayer.pause();
        } else {
            mVodPlayer.pause();
        }
    }

    @Override
    protected void resumePlayer() {
        if (mCurrentPlayType == PLAYTYPE_LIVE) {
            mLivePlayer.resume();
        } else {
            mVodPlayer.resume();
        }
    }

    /**
     * Frees what the overlay holds and the video surface. The players are stopped by
     * resetPlayer.
     */
    @Override
    public void release() {
        // The overlay is released before the base class destroys the video surface.
        mLiveControllerFullScreen.release();
        super.release();
    }

    /**
     * Stops the players and forgets the model.
     */
    public void resetPlayer() {
        stopPlay();
        // Detaching the listeners keeps late events of a stopped player from changing the state of
        // a view that no longer plays.
        mLivePlayer.setPlayListener(null);
        mVodPlayer.setVodListener(null);
        mCurrentModel = null;
        mCurrentUrl = null;
        // Setting END means that a later page onResume in the base class resumes nothing.
        mCurrentPlayState = PLAYSTATE_END;
    }

    @Override
    protected void updatePlayState(int playState) {
        mCurrentPlayState = playState;
        mLiveControllerFullScreen.updatePlayState(playState);
    }

    /**
     * The overlay's requests. Kept apart from the view's own onPause/onResume, which follow the
     * page: here a pause is the user's choice and shows in the play state.
     */
    private final IControllerCallback mControllerCallback = new IControllerCallback() {
        @Override
        public void onPause() {
            pausePlayer();
            updatePlayState(PLAYSTATE_PAUSE);
        }

        @Override
        public void onResume() {
            // Pressing play after the end starts the stream again from the beginning instead of
            // resuming.
            if (mCurrentPlayState == PLAYSTATE_END) {
                onReplay();
                return;
            }
            resumePlayer();
            updatePlayState(PLAYSTATE_PLAYING);
        }

        @Override
        public void onReplay() {
            // The same address is restarted from scratch, which for a live stream reconnects.
            stopPlay();
            startPlay(mCurrentUrl);
        }

        @Override
        public void onSeekTo(int position) {
            // A live stream has no time line to seek in.
            if (mCurrentPlayType == PLAYTYPE_VOD) {
                mVodPlayer.seek(position);
                // Seeking after the end resumes playback as well, so dragging the bar on a
                // finished recording plays it from the new point.
                if (mCurrentPlayState == PLAYSTATE_END) {
                    mVodPlayer.resume();
                    updatePlayState(PLAYSTATE_PLAYING);
                }
            }
        }

        @Override
        public void onSpeedChange(float speedLevel) {
            // Speed, mirror and hardware decoding are applied to the VOD player only; a live
            // stream is not affected.
            mVodPlayer.setRate(speedLevel);
        }

        @Override
        public void onMirrorToggle(boolean isMirror) {
            mVodPlayer.setMirror(isMirror);
        }

        @Override
        public void onHWAccelerationToggle(boolean isAccelerate) {
            mVodPlayer.enableHardwareDecode(isAccelerate);
        }

        @Override
        public void onQualityChange(TCVideoQuality quality) {
            // Choosing the quality that is already playing, or no quality at all, does nothing.
            if (quality == null || TextUtils.equals(quality.url, mCurrentUrl)) {
                return;
            }
            // A recording goes on at the same time in the new stream.
            float position = mCurrentPlayType == PLAYTYPE_VOD ? mVodPlayer.getCurrentPlaybackTime() : 0;
            stopPlay();
            startPlay(quality.url);
            // The position is read before the stop and applied after the new start. For example,
            // at 73.6 s the new stream seeks to 73. A live stream or a position of 0 starts from
            // the beginning.
            if (mCurrentPlayType == PLAYTYPE_VOD && position > 0) {
                mVodPlayer.seek((int) position);
            }
            mLiveControllerFullScreen.updateVideoQuality(quality);
        }
    };

    // ---- player events ----

    @Override
    protected void onPlayProgress(int progress, int duration) {
        // The overlay gets the progress and length as they arrive, with no check.
        mLiveControllerFullScreen.updateVideoProgress(progress, duration);
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Both players call back here, but only the events of the active player are passed on, so
        // a stopped player cannot change the play state.
        if (mCurrentPlayType == PLAYTYPE_LIVE) {
            onPlayerEvent(event, param);
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // The VOD events are filtered the same way as the live ones.
        if (mCurrentPlayType == PLAYTYPE_VOD) {
            onPlayerEvent(event, param);
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }
}
