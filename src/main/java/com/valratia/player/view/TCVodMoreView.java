package com.valratia.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Panel of further playback settings (speed, mirror, hardware decoding). Its choices are
 * reported through Callback.
 */
public class TCVodMoreView extends LinearLayout {

    public interface Callback {
        void onSpeedChange(float speedLevel);

        void onMirrorChange(boolean isMirror);

        void onHWAcceleration(boolean isAccelerate);
    }

    public TCVodMoreView(Context context) {
        super(context);
    }

    public TCVodMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
