/*
 * The owner calls reset when a drag starts and check on every move. reset stores the starting
 * volume, brightness and progress, and check computes each new value from the whole offset since
 * the finger went down, not from the last step. Volume and brightness are applied here directly,
 * while a seek only computes a position that the owner reads through getVideoProgress while
 * isVideoProgressModel is true.
 */
package com.valratia.player.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

/**
 * Turns a drag on the player into brightness, volume or seek changes. The first move of a drag
 * picks the kind: a mostly horizontal drag seeks, a vertical drag on the left half changes the
 * window brightness, on the right half the music volume.
 */
public class TCVideoGestureUtil {
    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int VIDEO_PROGRESS = 3;
    /**
     * Seek bar range the progress is computed in (TCPointSeekBar's max).
     */
    private static final int PROGRESS_MAX = 100;

    private final Context mContext;
    private final AudioManager mAudioManager;
    private final int mMaxVolume;
    private VideoGestureListener mVideoGestureListener;
    /**
     * Chosen on the first move after reset and kept for the rest of the drag.
     */
    private int mScrollMode = NONE;
    private int mVideoWidth;
    /**
     * Values at finger-down; every move works from these, so rounding does not build up over many
     * moves.
     */
    private int mDownProgress;
    private int mVideoProgress;
    private int mDownVolume;
    private float mDownBrightness;

    public interface VideoGestureListener {
        /**
         * @param newBrightness window brightness, 0..1
         */
        void onBrightnessGesture(float newBrightness);

        /**
         * @param volumeProgress music volume in percent, 0..100
         */
        void onVolumeGesture(float volumeProgress);

        /**
         * @param seekProgress seek bar position, 0..100
         */
        void onSeekGesture(int seekProgress);
    }

    public TCVideoGestureUtil(Context context) {
        mContext = context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // 0 when there is no audio service, which turns volume drags off in check.
        mMaxVolume = mAudioManager != null ? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 0;
    }

    public void setVideoGestureListener(VideoGestureListener listener) {
        mVideoGestureListener = listener;
    }

    /**
     * Starts a new drag.
     *
     * @param videoWidth   width of the player view in pixels
     * @param downProgress seek bar position when the finger went down
     */
    public void reset(int videoWidth, int downProgress) {
        // Must run before each drag; without it the previous drag's kind and start values would
        // carry over.
        mScrollMode = NONE;
        mVideoWidth = videoWidth;
        mDownProgress = downProgress;
        mVideoProgress = downProgress;
        mDownVolume = mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : 0;
        mDownBrightness = getWindowBrightness();
    }

    /**
     * Handles one move of the drag.
     *
     * @param height height of the area the vertical drags are measured against
     */
    public void check(int height, MotionEvent downEvent, MotionEvent moveEvent, float distanceX, float distanceY) {
        if (mScrollMode == NONE) {
            // A tie counts as vertical. Example: distanceX 10 and distanceY -4 make a seek drag.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                mScrollMode = VIDEO_PROGRESS;
            } else if (downEvent.getX() < mVideoWidth / 2f) {
                mScrollMode = BRIGHTNESS;
            } else {
                mScrollMode = VOLUME;
            }
        }
        // Keeps the divisions below from dividing by zero.
        if (height <= 0) {
            height = 1;
        }
        switch (mScrollMode) {
            case VOLUME:
                if (mAudioManager != null && mMaxVolume > 0) {
                    // Positive when the finger has moved up, since y shrinks upward.
                    float dy = downEvent.getY() - moveEvent.getY();
                    // A drag over the whole height spans the whole volume range. Example: max 15,
                    // start 5, up 300 of 1000 px gives 5 + round(4.5) = 10.
                    int volume = mDownVolume + Math.round(dy / height * mMaxVolume);
                    volume = Math.max(0, Math.min(mMaxVolume, volume));
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    if (mVideoGestureListener != null) {
                        // Reported as a percent: 10 of 15 gives about 66.7.
                        mVideoGestureListener.onVolumeGesture(volume * 100f / mMaxVolume);
                    }
                }
                break;
            case BRIGHTNESS:
                float dy = downEvent.getY() - moveEvent.getY();
                // The whole height spans the whole 0..1 range; the floor of 0.01 means a drag
                // never sets the window to 0.
                float brightness = mDownBrightness + dy / height;
                brightness = Math.max(0.01f, Math.min(1f, brightness));
                setWindowBrightness(brightness);
                if (mVideoGestureListener != null) {
                    mVideoGestureListener.onBrightnessGesture(brightness);
                }
                break;
            case VIDEO_PROGRESS:
                if (mVideoWidth > 0) {
                    float dx = moveEvent.getX() - downEvent.getX();
                    // Can run past 0..100; the controller clamps it.
                    mVideoProgress = mDownProgress + Math.round(dx / mVideoWidth * PROGRESS_MAX);
                    if (mVideoGestureListener != null) {
                        mVideoGestureListener.onSeekGesture(mVideoProgress);
                    }
                }
                break;
            default:
                break;
        }
    }

    public boolean isVideoProgressModel() {
        return mScrollMode == VIDEO_PROGRESS;
    }

    public int getVideoProgress() {
        return mVideoProgress;
    }

    private float getWindowBrightness() {
        // Only an Activity has a window here; from any other context reading gives 0.5 and writing
        // does nothing.
        Window window = mContext instanceof Activity ? ((Activity) mContext).getWindow() : null;
        if (window != null) {
            float brightness = window.getAttributes().screenBrightness;
            if (brightness >= 0) {
                return brightness;
            }
        }
        // The window follows the system setting until a brightness is set on it.
        return 0.5f;
    }

    private void setWindowBrightness(float brightness) {
        Window window = mContext instanceof Activity ? ((Activity) mContext).getWindow() : null;
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The changed attributes take effect only once written back with setAttributes.
            params.screenBrightness = brightness;
            window.setAttributes(params);
        }
    }
}
