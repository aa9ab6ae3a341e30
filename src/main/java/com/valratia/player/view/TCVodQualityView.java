package com.valratia.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.valratia.player.bean.TCVideoQuality;

/**
 * Panel listing a video's streams. The chosen one is reported through Callback.
 */
public class TCVodQualityView extends LinearLayout {

    public interface Callback {
        void onQualitySelect(TCVideoQuality quality);
    }

    public TCVodQualityView(Context context) {
        super(context);
    }

    public TCVodQualityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
