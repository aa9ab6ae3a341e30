/*
 * Implementations get all their state from the player view through the set and update methods, and
 * send user actions back through the callback given to setCallback. The view stays the owner of
 * the play state, type and progress, so an overlay shows what it is told rather than tracking
 * playback itself.
 */
package com.valratia.player.controller;

import android.graphics.Bitmap;

import com.valratia.player.bean.TCPlayImageSpriteInfo;
import com.valratia.player.bean.TCPlayKeyFrameDescInfo;
import com.valratia.player.bean.TCVideoQuality;

import java.util.List;

/**
 * A player's control overlay. The player view pushes its state in; user actions go back out
 * through IControllerCallback.
 *
 * Play states: 1 playing, 2 paused, 3 loading, 4 ended.
 * Play types: 1 video on demand, 2 live, 3 live time-shift.
 */
public interface IController {

    void setCallback(IControllerCallback callback);

    void setWatermark(Bitmap bitmap, float x, float y);

    void show();

    void hide();

    void hideBackground();

    void showBackground();

    void updateTitle(String title);

    void setBackground(Bitmap bitmap);

    void release();

    /**
     * status takes one of the play state values listed above.
     */
    void updatePlayState(int status);

    void updateVideoQuality(TCVideoQuality quality);

    void setVideoQualityList(List<TCVideoQuality> list);

    /**
     * @param playProgress     position in seconds
     * @param playableProgress duration (or playable length) in seconds
     */
    void updateVideoProgress(long playProgress, long playableProgress);

    /**
     * type takes one of the play type values listed above.
     */
    void updatePlayType(int type);

    void updateImageSpriteInfo(TCPlayImageSpriteInfo info);

    void updateKeyFrameDescInfo(List<TCPlayKeyFrameDescInfo> keyFrameDescInfos);
}
