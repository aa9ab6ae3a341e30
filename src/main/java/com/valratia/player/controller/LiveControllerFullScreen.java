/*
 * A full-screen overlay for a player that turns taps, double taps and drags into pause, resume,
 * seek and replay requests, sending them out through the IControllerCallback set with setCallback.
 * The host pushes state in: updatePlayType picks how progress is mapped, updateVideoProgress moves
 * the seek bar and time labels, updatePlayState swaps the pause icon and the loading and replay
 * views, and initLayout fills the header for one item. Touches go first to a GestureDetector and
 * then to TCVideoGestureUtil, and each ACTION_UP in seek mode becomes a seek. A hide runnable is
 * posted 7 s after the last touch and removed on each ACTION_DOWN.
 */
package com.valratia.player.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dingapp.andriod.z20.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valratia.bean.LiveAndVodListBean;
import com.valratia.player.bean.TCPlayImageSpriteInfo;
import com.valratia.player.bean.TCPlayKeyFrameDescInfo;
import com.valratia.player.bean.TCVideoQuality;
import com.valratia.player.net.TCLogReport;
import com.valratia.player.utils.TCTimeUtil;
import com.valratia.player.utils.TCVideoGestureUtil;
import com.valratia.player.view.TCPointSeekBar;
import com.valratia.player.view.TCVodMoreView;
import com.valratia.player.view.TCVodQualityView;
import com.valratia.player.view.TCVolumeBrightnessProgressLayout;
import com.valratia.utils.Arith;
import com.valratia.view.like.KsgLikeView;
import com.valratia.view.marqueeview.MarqueeView;
import com.valratia.view.wrecycleview.WRecyclerView;
import com.tencent.rtmp.TXImageSprite;

import java.util.ArrayList;
import java.util.List;

public class LiveControllerFullScreen extends RelativeLayout implements IController, View.OnClickListener,
        TCVodMoreView.Callback, TCVodQualityView.Callback,
        TCPointSeekBar.OnSeekBarChangeListener, TCPointSeekBar.OnSeekBarPointClickListener {

    public ImageView mIvShare, mIvBack;
    public FrameLayout mFlGoods;
    public TextView mTvWatchNum, mTvGoodsNum, mTvShowMsg;
    public WRecyclerView mRvComment;
    public RecyclerView mRvMessage;
    public ImageView mIvHeart;
    public KsgLikeView mLikeView;
    public MarqueeView mvGoods;
    public LinearLayout mLlDefault;
    public TextView mTvLoveNum;
    /**
     * Starts at -1 so togglePlayState takes its default branch and only shows the bar until the
     * first updatePlayState call.
     */
    private int mCurrentPlayState = -1;
    private IControllerCallback mControllerCallback;
    private HideViewControllerViewRunnable mHideViewRunnable;

    private RelativeLayout mRlTop;

    private LinearLayout mLlBottom;

    /**
     * Both values are clamped to zero or more on each progress update; for play types 2 and 3
     * mDuration is also capped at 7200.
     */
    private long mProgress;
    private long mDuration;
    /**
     * Set by a horizontal seek gesture and cleared on its ACTION_UP, so player updates don't move
     * the thumb while the finger is down.
     */
    private boolean mIsChangingSeekBarProgress;

    private Bitmap mWaterMarkBmp;
    private float mWaterMarkBmpX, mWaterMarkBmpY;
    private boolean isShowing;
    private LinearLayout mLayoutBottomPlay;
    private ImageView mIvPause;
    private SimpleDraweeView mIvHead;
    private TextView mTvName, mTvEndLoveNum;
    private TextView mTvCurrent;
    private TextView mTvDuration, mTvPlayBack;
    private GestureDetector mGestureDetector;
    private TXImageSprite mTXImageSprite;
    private List<TCPlayKeyFrameDescInfo> mTXPlayKeyFrameDescInfoList;

    private TCVideoGestureUtil mVideoGestureUtil;
    /**
     * Largest playback position seen for types 2 and 3, reset to 0 whenever progress is 0; seeks
     * in those types are computed from it, not from mDuration.
     */
    private long mLivePushDuration;
    /**
     * Chooses the progress mapping: 1 maps the whole duration, 2 and 3 map a window of at most
     * 7200 units ending at the newest position.
     */
    private int mPlayType;
    protected LinearLayout mLayoutReplay;
    protected TCVolumeBrightnessProgressLayout mGestureVolumeBrightnessProgressLayout;
    protected TCPointSeekBar mSeekBarProgress;
    private LinearLayout mLlHead;
    /**
     * Chooses which bottom block showPlayProgress shows; initLayout sets it to false for "living"
     * and true for "end".
     */
    private boolean isShowPlayProgress = false;

    protected ProgressBar mPbLiveLoading;

    public LiveControllerFullScreen(Context context) {
        super(context);
        init(context);
    }

    public LiveControllerFullScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LiveControllerFullScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The views must be inflated before the gesture listeners are built, because those listeners
     * use the seek bar and the volume/brightness layout.
     */
    private void init(Context context) {
        initView(context);
        mHideViewRunnable = new HideViewControllerViewRunnable(this);
        mGestureDetector = new GestureDetector(getContext(), new PlayGestureListener());
        // With long press off, a held finger still reaches onScroll, so slow drags keep changing
        // volume, brightness or progress.
        mGestureDetector.setIsLongpressEnabled(false);
        mVideoGestureUtil = new TCVideoGestureUtil(getContext());
        mVideoGestureUtil.setVideoGestureListener(new TCVideoGestureUtil.VideoGestureListener() {

            @Override
            public void onBrightnessGesture(float change) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    // The change is scaled to a percent, e.g. 0.4 becomes 40.
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) (change * 100));
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.ic_light_max);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }

            @Override
            public void onVolumeGesture(float volume) {
                if (mGestureVolumeBrightnessProgressLayout != null) {
                    mGestureVolumeBrightnessProgressLayout.setImageResource(R.drawable.ic_volume_max);
                    mGestureVolumeBrightnessProgressLayout.setProgress((int) volume);
                    mGestureVolumeBrightnessProgressLayout.show();
                }
            }

            @Override
            public void onSeekGesture(int progress) {
                // Marks a drag in progress so updateVideoProgress stops moving the thumb;
                // onTouchEvent sends the seek and clears the flag on ACTION_UP.
                mIsChangingSeekBarProgress = true;
                if (mSeekBarProgress != null) {
                    mSeekBarProgress.setProgress(progress);
                }
            }
        });
    }

    private void initView(Context context) {
        // Inflates with this view as the parent, so every findViewById below searches this
        // overlay's own children.
        LayoutInflater.from(context).inflate(R.layout.live_controller_fullscreen, this);

        mRlTop = (RelativeLayout) findViewById(R.id.layout_top);
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        mIvShare = (ImageView) findViewById(R.id.iv_share);
        mLlHead = findViewById(R.id.ll_head);
        mIvHead = findViewById(R.id.iv_head);
        mTvName = findViewById(R.id.tv_name);
        mTvWatchNum = (TextView) findViewById(R.id.tv_watch_num);
        mLlDefault = findViewById(R.id.ll_default);
        mFlGoods = (FrameLayout) findViewById(R.id.fl_goods);
        mTvGoodsNum = (TextView) findViewById(R.id.tv_goods_num);
        mTvShowMsg = (TextView) findViewById(R.id.tv_show_msg);
        mTvLoveNum = (TextView) findViewById(R.id.tv_love_num);
        mIvHeart = (ImageView) findViewById(R.id.iv_red_heart);
        mLikeView = (KsgLikeView) findViewById(R.id.live_view);
        mLikeView.addLikeImage(R.drawable.heart0);
        mTvEndLoveNum = (TextView) findViewById(R.id.tv_end_love_num);
        mTvPlayBack = findViewById(R.id.tv_play_back);
        mTvPlayBack.setOnClickListener(this);

        mvGoods = (MarqueeView) findViewById(R.id.mv_goods);
        // The goods marquee switches items every 5000 ms.
        mvGoods.setFlipInterval(5000);
        mRvMessage = (RecyclerView) findViewById(R.id.rv_message);
        // Turning off focus in touch mode stops the message list from taking focus when touched.
        mRvMessage.setFocusableInTouchMode(false);

        mRvComment = (WRecyclerView) findViewById(R.id.rv_comment);

        mLlBottom = (LinearLayout) findViewById(R.id.layout_bottom);
        mLlBottom.setOnClickListener(this);
        mLayoutBottomPlay = (LinearLayout) findViewById(R.id.layout_bottom_play);
        mLayoutReplay = (LinearLayout) findViewById(R.id.layout_replay);
        mIvPause = (ImageView) findViewById(R.id.iv_pause);
        mTvCurrent = (TextView) findViewById(R.id.tv_current);
        mTvDuration = (TextView) findViewById(R.id.tv_duration);
        mSeekBarProgress = (TCPointSeekBar) findViewById(R.id.seekbar_progress);
        mSeekBarProgress.setProgress(0);
        mSeekBarProgress.setOnPointClickListener(this);
        mSeekBarProgress.setOnSeekBarChangeListener(this);
        mPbLiveLoading = (ProgressBar) findViewById(R.id.pb_live);
        mLayoutReplay.setOnClickListener(this);
        mIvPause.setOnClickListener(this);
        mGestureVolumeBrightnessProgressLayout = (TCVolumeBrightnessProgressLayout) findViewById(R.id.gesture_progress);
    }

    private void toggleView(View view, boolean isShow) {
        if (isShow) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * States 1 and 3 ask the callback to pause and hide the replay block; states 2 and 4 ask it to
     * resume. The icon only changes when the host calls updatePlayState back, and every branch
     * shows the controls.
     */
    private void togglePlayState() {
        switch (mCurrentPlayState) {
            case 1:
            case 3:
                if (mControllerCallback != null) {
                    mControllerCallback.onPause();
                }
                mLayoutReplay.setVisibility(GONE);
                show();
                break;
            case 2:
            case 4:
                if (mControllerCallback != null) {
                    mControllerCallback.onResume();
                }
                show();
                break;
            default:
                show();
                break;
        }
    }

    /**
     * Showing also restarts the 7 s hide timer: the old post is removed first so only one is
     * pending.
     */
    private void toggle() {
        if (isShowing) {
            hide();
        } else {
            show();
            if (mHideViewRunnable != null) {
                getHandler().removeCallbacks(mHideViewRunnable);
                getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
            }
        }
    }

    @Override
    public void setCallback(IControllerCallback callback) {
        mControllerCallback = callback;
    }

    @Override
    public void setWatermark(Bitmap bitmap, float x, float y) {
        mWaterMarkBmp = bitmap;
        mWaterMarkBmpY = y;
        mWaterMarkBmpX = x;
    }

    /**
     * Each key frame's time is turned into a white point on the bar, e.g. time 30 with mDuration
     * 120 and a bar max of 100 gives (30/120)*100 = 25. The list is rebuilt on every show, so
     * points follow the latest duration and key frame list.
     */
    @Override
    public void show() {
        isShowing = true;
        showPlayProgress();
        List<TCPointSeekBar.PointParams> pointList = new ArrayList<>();
        if (mTXPlayKeyFrameDescInfoList != null) {
            for (TCPlayKeyFrameDescInfo point : mTXPlayKeyFrameDescInfoList) {
                int pos = (int) ((point.time / (float) mDuration) * mSeekBarProgress.getMax());
                pointList.add(new TCPointSeekBar.PointParams(pos, Color.WHITE));
            }
        }
        mSeekBarProgress.setPointList(pointList);
    }

    @Override
    public void hide() {
        // Only the progress row is hidden; the top bar and the rest of the bottom area keep their
        // visibility.
        isShowing = false;
        mLayoutBottomPlay.setVisibility(GONE);
    }

    @Override
    public void hideBackground() {
    }

    @Override
    public void showBackground() {
    }

    @Override
    public void updateTitle(String title) {
    }

    @Override
    public void setBackground(Bitmap bitmap) {
    }

    /**
     * Frees only the image sprite; listeners and posted runnables are left in place.
     */
    @Override
    public void release() {
        releaseTXImageSprite();
    }

    /**
     * States 1 and 3 show the pause icon, and 3 also shows the loading spinner; states 2 and 4
     * show the play icon, and 4 also shows the replay block. Any other value changes no view but
     * is still stored for togglePlayState.
     */
    @Override
    public void updatePlayState(int status) {
        switch (status) {
            case 1:
                mIvPause.setImageResource(R.mipmap.ic_pause_normal);
                toggleView(mPbLiveLoading, false);
                toggleView(mLayoutReplay, false);
                break;
            case 3:
                mIvPause.setImageResource(R.mipmap.ic_pause_normal);
                toggleView(mPbLiveLoading, true);
                toggleView(mLayoutReplay, false);
                break;
            case 2:
                mIvPause.setImageResource(R.drawable.ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                toggleView(mLayoutReplay, false);
                break;
            case 4:
                mIvPause.setImageResource(R.drawable.ic_vod_play_normal);
                toggleView(mPbLiveLoading, false);
                toggleView(mLayoutReplay, true);
                break;
        }
        mCurrentPlayState = status;
    }

    @Override
    public void updateVideoQuality(TCVideoQuality quality) {
    }

    @Override
    public void setVideoQualityList(List<TCVideoQuality> list) {
    }


    /**
     * Type 1 uses position / duration, e.g. 30 of 120 gives 0.25, which is 25 on a bar with max
     * 100. Types 2 and 3 measure from the end of a window capped at 7200: position 3000 with
     * duration 10000 leaves 7000, so the ratio is 1 - 7000/7200, about 0.028. A ratio outside 0..1
     * drops the whole update, duration label included.
     */
    @Override
    public void updateVideoProgress(long playProgress, long playableProgress) {
        mProgress = playProgress < 0 ? 0 : playProgress;
        mDuration = playableProgress < 0 ? 0 : playableProgress;
        mTvCurrent.setText(TCTimeUtil.formattedTime(mProgress));
        // When the duration is not positive the ratio defaults to full, unless the position is
        // also 0, which the next check handles.
        float progress = mDuration > 0 ? (float) mProgress / mDuration : 1.0F;
        if (mProgress == 0) {
            mLivePushDuration = 0;
            progress = 0f;
        }
        if (mPlayType == 2 || mPlayType == 3) {
            mLivePushDuration = mLivePushDuration > mProgress ? mLivePushDuration : mProgress;
            long leaveDuration = mDuration - mProgress;
            // The capped value is written back into mDuration, so the duration label and type-1
            // seeks made after this use the capped value.
            mDuration = mDuration > 7200 ? 7200 : mDuration;
            progress = 1 - (float) leaveDuration / mDuration;
        }

        if (progress < 0 || progress > 1) return;

        int progressI = Math.round(progress * mSeekBarProgress.getMax());
        if (!mIsChangingSeekBarProgress) {
            mSeekBarProgress.setProgress(progressI);
        }

        mTvDuration.setText(TCTimeUtil.formattedTime(mDuration));
    }

    /**
     * Type 3 hides the duration label and type 1 shows it; type 2 also hides it and moves the
     * thumb to 100. Any other type is stored without changing views.
     */
    @Override
    public void updatePlayType(int type) {
        mPlayType = type;
        if (type == 3) {
            mTvDuration.setVisibility(GONE);
        }
        if (type == 1) {
            mTvDuration.setVisibility(VISIBLE);
        }
        if (type == 2) {
            mTvDuration.setVisibility(GONE);
            mSeekBarProgress.setProgress(100);
        }
    }

    /**
     * Any old sprite is released first, so at most one is held. A new one is made only when the
     * play type is 1, so updatePlayType has to run first for thumbnails to appear; a null info
     * still makes a sprite, with null URLs.
     */
    @Override
    public void updateImageSpriteInfo(TCPlayImageSpriteInfo info) {
        if (mTXImageSprite != null) {
            releaseTXImageSprite();
        }
        if (mPlayType == 1) {
            mTXImageSprite = new TXImageSprite(getContext());
            if (info != null) {
                // Logs an "image_sprite" event only when sprite info is given.
                TCLogReport.getInstance().uploadLogs("image_sprite", 0, 0);
                mTXImageSprite.setVTTUrlAndImageUrls(info.webVttUrl, info.imageUrls);
            } else {
                mTXImageSprite.setVTTUrlAndImageUrls(null, null);
            }
        }
    }

    private void releaseTXImageSprite() {
        if (mTXImageSprite != null) {
            mTXImageSprite.release();
            mTXImageSprite = null;
        }
    }

    @Override
    public void updateKeyFrameDescInfo(List<TCPlayKeyFrameDescInfo> keyFrameDescInfos) {
        mTXPlayKeyFrameDescInfoList = keyFrameDescInfos;
    }

    /**
     * Always returns true, so this overlay takes the whole touch stream and no view behind it gets
     * the events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mVideoGestureUtil != null) {
                // Only a horizontal drag in progress mode turns into a seek; volume and brightness
                // drags end without one.
                if (mVideoGestureUtil.isVideoProgressModel()) {
                    int realVideoProgress = mVideoGestureUtil.getVideoProgress();
                    // The gesture value can go past the bar's range, so it is clamped to 0..max
                    // before use.
                    if (realVideoProgress > mSeekBarProgress.getMax()) {
                        realVideoProgress = mSeekBarProgress.getMax();
                    }
                    if (realVideoProgress < 0) {
                        realVideoProgress = 0;
                    }
                    mSeekBarProgress.setProgress(realVideoProgress);
                    int wantSeekTime;
                    float percent = (realVideoProgress * 1.0F) / mSeekBarProgress.getMax();
                    // For types 2 and 3 with more than 7200 units recorded, the target is measured
                    // back from the newest position, e.g. 9000 recorded at 50% gives 9000 -
                    // 0.5*7200 = 5400. Below that it is a plain fraction, e.g. 5000 at 50% gives
                    // 2500.
                    if (mPlayType == 2 || mPlayType == 3) {
                        if (mLivePushDuration > 7200) {
                            wantSeekTime = (int) (mLivePushDuration - ((1 - percent) * 7200));
                        } else {
                            wantSeekTime = (int) (mLivePushDuration * percent);
                        }
                    } else {
                        wantSeekTime = (int) (mDuration * percent);
                    }
                    if (mControllerCallback != null) {
                        mControllerCallback.onSeekTo(wantSeekTime);
                    }
                    mIsChangingSeekBarProgress = false;
                }
            }
        }

        // Pressing cancels the pending hide and releasing schedules it again, so the controls stay
        // up while the finger is down.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getHandler().removeCallbacks(mHideViewRunnable);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pause:
                togglePlayState();
                break;
            case R.id.layout_replay:
            case R.id.tv_play_back:
                replay();
                break;
        }
    }

    /**
     * Hides the replay block right away, before the callback replies.
     */
    public void replay() {
        toggleView(mLayoutReplay, false);
        if (mControllerCallback != null) {
            mControllerCallback.onReplay();
        }
    }

    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mPlayType == 1) {
            setThumbnail(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) {
        getHandler().removeCallbacks(mHideViewRunnable);
    }

    /**
     * Type 1 turns the bar fraction into a time from mDuration and then resumes, e.g. 50 of 100
     * with duration 120 seeks to 60. Types 2 and 3 show the loading spinner and use the same
     * window math as onTouchEvent, e.g. 9000 recorded at 50 of 100 gives 9000 - 7200*50/100 =
     * 5400. Other types send no seek, but the hide timer is still posted.
     */
    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        int wantSeekTime = 0;
        switch (mPlayType) {
            case 1: {
                if (progress >= 0 && progress <= max) {
                    toggleView(mLayoutReplay, false);
                    wantSeekTime = (int) (mDuration * ((float) progress / max));
                    if (mControllerCallback != null) {
                        mControllerCallback.onSeekTo(wantSeekTime);
                        mControllerCallback.onResume();
                    }
                }
                break;
            }
            case 2:
            case 3: {
                toggleView(mPbLiveLoading, true);
                wantSeekTime = (int) (mLivePushDuration * (progress * 1.0f) / max);
                if (mLivePushDuration > 7200) {
                    wantSeekTime = (int) (mLivePushDuration - 7200 * (max - progress) * 1.0f / max);
                }
                if (mControllerCallback != null) {
                    mControllerCallback.onSeekTo(wantSeekTime);
                }
                break;
            }
        }
        getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
    }

    @Override
    public void onSeekBarPointClick(final View view, int percentage) {
        // Nothing happens unless key frame info has been set; then a "player_point" event is
        // logged and the marker's window position is read after the next layout pass.
        if (mTXPlayKeyFrameDescInfoList != null) {
            TCLogReport.getInstance().uploadLogs("player_point", 0, 0);
            view.post(new Runnable() {
                @Override
                public void run() {
                    int[] location = new int[2];
                    view.getLocationInWindow(location);
                }
            });
        }
    }

    /**
     * Turns the thumb position into a time the same way as a type-1 seek, e.g. 25 of 100 with
     * duration 120 asks for 30.
     */
    private void setThumbnail(int progress) {
        float percentage = (float) progress / mSeekBarProgress.getMax();
        float position = mDuration * percentage;
        if (mTXImageSprite != null) {
            mTXImageSprite.getThumbnail(position);
        }
    }

    /**
     * These selection callbacks do no work of their own; each passes its value straight to the
     * controller callback if one is set.
     */
    @Override
    public void onSpeedChange(float speedLevel) {
        if (mControllerCallback != null) {
            mControllerCallback.onSpeedChange(speedLevel);
        }
    }

    @Override
    public void onMirrorChange(boolean isMirror) {
        if (mControllerCallback != null) {
            mControllerCallback.onMirrorToggle(isMirror);
        }
    }

    @Override
    public void onHWAcceleration(boolean isAccelerate) {
        if (mControllerCallback != null) {
            mControllerCallback.onHWAccelerationToggle(isAccelerate);
        }
    }

    @Override
    public void onQualitySelect(TCVideoQuality quality) {
        if (mControllerCallback != null) {
            mControllerCallback.onQualityChange(quality);
        }
    }

    /**
     * A double tap is reported only after a second tap, so a single tap waits for
     * onSingleTapConfirmed before toggling the controls.
     */
    private class PlayGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            if (mVideoGestureUtil != null) {
                // Each new touch starts the gesture helper from the current view width and thumb
                // position, so a seek drag moves from where the bar already is.
                mVideoGestureUtil.reset(getWidth(), mSeekBarProgress.getProgress());
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Either event can be null when the stream was cut off, so the scroll is ignored then.
            if (e1 == null || e2 == null) return false;
            if (mVideoGestureUtil != null && mGestureVolumeBrightnessProgressLayout != null) {
                mVideoGestureUtil.check(mGestureVolumeBrightnessProgressLayout.getHeight(), e1, e2, distanceX, distanceY);
            }
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            toggle();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Shows again after toggling and restarts the 7 s hide timer, so the controls stay up
            // after a double tap even if they were hidden.
            togglePlayState();
            show();
            if (mHideViewRunnable != null) {
                getHandler().removeCallbacks(mHideViewRunnable);
                getHandler().postDelayed(mHideViewRunnable, 7 * 1000);
            }
            return true;
        }
    }

    /**
     * Both branches keep the bottom area visible and show only one of the default block or the
     * progress row.
     */
    private void showPlayProgress() {
        if (isShowPlayProgress) {
            mLlBottom.setVisibility(View.VISIBLE);
            mLlDefault.setVisibility(View.GONE);
            mLayoutBottomPlay.setVisibility(View.VISIBLE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            mLlDefault.setVisibility(View.VISIBLE);
            mLayoutBottomPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the avatar (a bundled default drawable when no URL is given) and the name, then sets up
     * views by status. Statuses other than "living" and "end" leave the rest of the layout as it
     * was.
     */
    public void initLayout(LiveAndVodListBean liveAndVodBean) {
        if (!TextUtils.isEmpty(liveAndVodBean.getHeadImage())) {
            mIvHead.setImageURI(liveAndVodBean.getHeadImage());
        } else {
            mIvHead.setImageURI("res://drawable/" + R.drawable.default_head_normal);
        }
        // The string concatenation turns any value into text; a null name becomes the text "null".
        mTvName.setText("" + liveAndVodBean.getLiveName());
        switch (liveAndVodBean.getStatus()) {
            case "living":
                mTvEndLoveNum.setVisibility(View.GONE);
                mTvPlayBack.setVisibility(View.GONE);
                isShowPlayProgress = false;
                showPlayProgress();
                mRvComment.setVisibility(View.GONE);
                mRvMessage.setVisibility(View.VISIBLE);
                // A like status of 1 shows the filled heart; any other value shows the empty one.
                if (liveAndVodBean.getLikeStatus() == 1) {
                    //已点赞
                    mIvHeart.setImageResource(R.mipmap.ic_red_heart_large);
                } else {
                    mIvHeart.setImageResource(R.mipmap.ic_unselect_heart_large);
                }
                break;
            case "end":
                isShowPlayProgress = true;
                showPlayProgress();
                // INVISIBLE rather than GONE keeps the marquee's space in the layout.
                mvGoods.setVisibility(View.INVISIBLE);
                mRvMessage.setVisibility(View.GONE);
                mRvComment.setVisibility(View.VISIBLE);
                mTvEndLoveNum.setVisibility(View.VISIBLE);
                mTvPlayBack.setVisibility(View.VISIBLE);
                // Counts over 10000 are passed to Arith.div with 10000.0 and scale 1 and get a
                // unit suffix, e.g. 25000; smaller counts print as they are.
                mTvWatchNum.setText("人气  " + (liveAndVodBean.getViewNum() > 10000 ? Arith.div(liveAndVodBean.getViewNum(), 10000.0, 1) + "万" : liveAndVodBean.getViewNum() + ""));
                mTvEndLoveNum.setText("点赞  " + (liveAndVodBean.getLikeNum() > 10000 ? Arith.div(liveAndVodBean.getLikeNum(), 10000.0, 1) + "万" : liveAndVodBean.getLikeNum() + ""));
                break;

        }

    }
}
