/*
 * Requests a control overlay sends to its player view after a user action; the view decides what
 * each one does to playback.
 */
package com.valratia.player.controller;

import com.valratia.player.bean.TCVideoQuality;

/**
 * What a control overlay asks of its player view.
 */
public interface IControllerCallback {

    void onPause();

    void onResume();

    void onReplay();

    /**
     * @param position seconds from the start
     */
    void onSeekTo(int position);

    void onSpeedChange(float speedLevel);

    void onMirrorToggle(boolean isMirror);

    void onHWAccelerationToggle(boolean isAccelerate);

    void onQualityChange(TCVideoQuality quality);
}
