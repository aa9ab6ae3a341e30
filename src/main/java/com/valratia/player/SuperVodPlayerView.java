/*
 * Builds the overlay bars in code, wires their taps to the TXVodPlayer it owns, and shows that
 * player's progress in the bars. User actions run through togglePlay, the seek bar listener or
 * requestPlayMode into the player. Player events go back unread to the base class through
 * onPlayEvent, and progress arrives through onPlayProgress, which refreshes the labels and the
 * seek bar. mProgress and mDuration are shared between those reports and the seek listener, which
 * turns a bar position back into a time.
 */
package com.valratia.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dingapp.andriod.z20.R;
import com.valratia.player.utils.TCTimeUtil;
import com.valratia.player.view.TCPointSeekBar;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;

/**
 * Video-on-demand player in a page: the video with a title bar (back, title) and a control bar
 * (play/pause, position, seek bar, duration, full screen) laid over it. It plays a
 * SuperPlayerModel through the LiteAV VOD player and tells its OnSuperPlayerViewCallback when the
 * user leaves or changes the screen mode.
 *
 * Play states (getPlayState): 1 playing, 2 paused, 3 loading, 4 ended.
 * Play modes (getPlayMode): 1 in the page, 2 full screen, 3 floating.
 * The play state and mode, the page's pause/resume and the event reading are SuperPlayerBaseView's.
 */
public class SuperVodPlayerView extends SuperPlayerBaseView implements ITXVodPlayListener {
    /**
     * Created once in init and reused for every model; playWithModel stops it before each new
     * start.
     */
    private TXVodPlayer mVodPlayer;
    /**
     * Position and length as last reported through onPlayProgress or set by a seek, in the seconds
     * TCTimeUtil formats; both go back to 0 for each new model.
     */
    private long mProgress;
    private long mDuration;
    /**
     * Height the layout params had before full screen, restored on leaving it; starts as
     * wrap_content so the 16:9 rule in onMeasure applies.
     */
    private int mWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private LinearLayout mLayoutTop;
    private TextView mTvBack;
    private TextView mTvTitle;
    private LinearLayout mLayoutBottom;
    private ImageView mIvPause;
    private TextView mTvCurrent;
    private TCPointSeekBar mSeekBar;
    private TextView mTvDuration;
    private TextView mTvFullScreen;

    public SuperVodPlayerView(Context context) {
        super(context);
        init(context);
    }

    public SuperVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SuperVodPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this, so the bars and the player exist before any public method
     * runs; the bars are added over whatever the base view already holds, then the player is bound
     * to mVideoView.
     */
    private void init(Context context) {
        mLayoutTop = new LinearLayout(context);
        mLayoutTop.setOrientation(LinearLayout.HORIZONTAL);
        mLayoutTop.setGravity(Gravity.CENTER_VERTICAL);
        mTvBack = newText(context, "<");
        // Back leaves full screen first; only from the in-page or floating mode does it reach the
        // page's callback, and only if one was set.
        mTvBack.setOnClickListener(v -> {
            if (mCurrentPlayMode == PLAYMODE_FULLSCREEN) {
                requestPlayMode(PLAYMODE_WINDOW);
            } else if (mPlayerViewCallback != null) {
                mPlayerViewCallback.onClickSmallReturnBtn();
            }
        });
        mLayoutTop.addView(mTvBack);
        mTvTitle = newText(context, "");
        mLayoutTop.addView(mTvTitle);
        addView(mLayoutTop, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mLayoutBottom = new LinearLayout(context);
        mLayoutBottom.setOrientation(LinearLayout.HORIZONTAL);
        mLayoutBottom.setGravity(Gravity.CENTER_VERTICAL);
        mIvPause = new ImageView(context);
        mIvPause.setImageResource(R.drawable.ic_vod_play_normal);
        mIvPause.setOnClickListener(v -> togglePlay());
        mLayoutBottom.addView(mIvPause);
        mTvCurrent = newText(context, TCTimeUtil.formattedTime(0));
        mLayoutBottom.addView(mTvCurrent);
        mSeekBar = new TCPointSeekBar(context);
        mSeekBar.setOnSeekBarChangeListener(new TCPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move the position label, live; updateProgress sets the bar with
                // fromUser false because the label already shows mProgress. Example: duration 200
                // and progress 30 of 100 give 60, shown as 01:00.
                if (fromUser) {
                    mTvCurrent.setText(TCTimeUtil.formattedTime(mDuration * progress / seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(TCPointSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(TCPointSeekBar seekBar) {
                // The product is formed in long before the cast, so duration times progress cannot
                // overflow int; with mDuration still 0 the target is 0.
                int seekTo = (int) (mDuration * seekBar.getProgress() / seekBar.getMax());
                // An ended video is started again from its model before the seek, so the seek acts
                // on a running play.
                if (mCurrentPlayState == PLAYSTATE_END) {
                    replay();
                }
                mVodPlayer.seek(seekTo);
                // Stored at once so the position is right before the next progress report arrives.
                mProgress = seekTo;
            }
        });
        // Zero width with weight 1 lets the seek bar take whatever space the buttons and labels
        // leave.
        mLayoutBottom.addView(mSeekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvDuration = newText(context, TCTimeUtil.formattedTime(0));
        mLayoutBottom.addView(mTvDuration);
        mTvFullScreen = newText(context, "全屏");
        // Toggles between full screen and the in-page mode; from floating mode a tap asks for full
        // screen.
        mTvFullScreen.setOnClickListener(v -> requestPlayMode(mCurrentPlayMode == PLAYMODE_FULLSCREEN ? PLAYMODE_WINDOW : PLAYMODE_FULLSCREEN));
        mLayoutBottom.addView(mTvFullScreen);
        addView(mLayoutBottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // The listener is set here and again in playWithModel, because resetPlayer clears it.
        mVodPlayer = new TXVodPlayer(context);
        mVodPlayer.setPlayerView(mVideoView);
        mVodPlayer.setVodListener(this);
    }

    /**
     * Without a fixed height (wrap_content) the view is 16:9 of its width in the page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Applies only outside full screen, only when the parent does not fix the height, and only
        // when a width is given. Example: width 1080 gives 1080 * 9 / 16 = 607 with integer
        // division; under an AT_MOST of 500 it becomes 500.
        if (mCurrentPlayMode != PLAYMODE_FULLSCREEN && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private TextView newText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setText(text);
        // 8dp turned into pixels; at density 3 this is 24 px on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * Used on pages that show the video inline only: no title bar, no full-screen button.
     */
    public void hideTitleAndFullScreen() {
        mLayoutTop.setVisibility(GONE);
        mTvFullScreen.setVisibility(GONE);
    }

    /**
     * Stops what is playing and starts the model's URL (or, without one, its first stream).
     */
    public void playWithModel(SuperPlayerModel model) {
        // The model is stored before stopping so replay can start it again; the progress is zeroed
        // and shown so the bar does not keep the previous video's position.
        mCurrentModel = model;
        stopPlay();
        mProgress = 0;
        mDuration = 0;
        updateProgress();
        String url = model == null ? null : model.url;
        // An empty url falls back to the first stream's url; a null model passes a null url on to
        // startPlay.
        if (TextUtils.isEmpty(url) && model != null && model.multiURLs != null && !model.multiURLs.isEmpty()) {
            url = model.multiURLs.get(0).url;
        }
        mTvTitle.setText(model == null || model.title == null ? "" : model.title);
        mVodPlayer.setVodListener(this);
        // A zero return counts as started and shows loading; any other value is treated as ended,
        // so the play button offers a replay.
        if (mVodPlayer.startPlay(url) == 0) {
            updatePlayState(PLAYSTATE_LOADING);
        } else {
            updatePlayState(PLAYSTATE_END);
        }
    }

    /**
     * Does nothing after resetPlayer, which clears the model.
     */
    private void replay() {
        if (mCurrentModel != null) {
            playWithModel(mCurrentModel);
        }
    }

    private void togglePlay() {
        // Loading counts as playing, so a tap while buffering pauses; ended and any other state
        // restart the model through replay.
        switch (mCurrentPlayState) {
            case PLAYSTATE_PLAYING:
            case PLAYSTATE_LOADING:
                mVodPlayer.pause();
                updatePlayState(PLAYSTATE_PAUSE);
                break;
            case PLAYSTATE_PAUSE:
                mVodPlayer.resume();
                updatePlayState(PLAYSTATE_PLAYING);
                break;
            default:
                replay();
                break;
        }
    }

    /**
     * Unlike togglePlay, these overrides touch only the player and leave mCurrentPlayState and the
     * icon unchanged.
     */
    @Override
    protected void pausePlayer() {
        mVodPlayer.pause();
    }

    @Override
    protected void resumePlayer() {
        mVodPlayer.resume();
    }

    @Override
    protected void stopPlay() {
        mVodPlayer.stopPlay(true);
    }

    /**
     * Stops the player and forgets the model.
     */
    public void resetPlayer() {
        // The listener is removed so later events from the stopped player no longer reach the base
        // class; playWithModel sets it again.
        stopPlay();
        mVodPlayer.setVodListener(null);
        mCurrentModel = null;
        updatePlayState(PLAYSTATE_END);
    }

    /**
     * Full screen: the view fills its parent's height; back in the page it has its height again.
     */
    @Override
    protected void onPlayModeChange(int playMode) {
        // Without layout params the resize is skipped, but the button label still changes.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (playMode == PLAYMODE_FULLSCREEN) {
            if (params != null) {
                // The in-page height is saved before being replaced so the other branch can
                // restore it.
                mWindowHeight = params.height;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(params);
            }
            mTvFullScreen.setText("退出全屏");
        } else if (mCurrentPlayMode == PLAYMODE_FULLSCREEN) {
            if (params != null) {
                params.height = mWindowHeight;
                setLayoutParams(params);
            }
            mTvFullScreen.setText("全屏");
        }
    }

    @Override
    protected void updatePlayState(int playState) {
        mCurrentPlayState = playState;
        // Loading shows the pause icon too, matching togglePlay, which pauses from loading.
        if (playState == PLAYSTATE_PLAYING || playState == PLAYSTATE_LOADING) {
            mIvPause.setImageResource(R.mipmap.ic_pause_normal);
        } else {
            mIvPause.setImageResource(R.drawable.ic_vod_play_normal);
        }
    }

    private void updateProgress() {
        mTvCurrent.setText(TCTimeUtil.formattedTime(mProgress));
        mTvDuration.setText(TCTimeUtil.formattedTime(mDuration));
        // Maps the position onto the bar's 0..max range; without a duration the bar stays at 0
        // instead of dividing by zero. Example: 45 of 180 with max 100 gives 25.
        int progress = mDuration > 0 ? (int) (mProgress * mSeekBar.getMax() / mDuration) : 0;
        mSeekBar.setProgress(progress);
    }

    @Override
    protected void onPlayProgress(int progress, int duration) {
        mProgress = progress;
        mDuration = duration;
        updateProgress();
    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        // Every event goes to the base class as it came; this view reads none itself.
        onPlayerEvent(event, param);
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {
    }
}
