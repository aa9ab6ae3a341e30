package com.valratia.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * Small panel shown while the volume or brightness is dragged: an icon and a bar. It hides itself
 * one second after the last show().
 */
public class TCVolumeBrightnessProgressLayout extends LinearLayout {
    private static final long HIDE_DELAY_MS = 1000;

    private ImageView mImageCenter;
    private ProgressBar mProgressBar;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public TCVolumeBrightnessProgressLayout(Context context) {
        super(context);
        init(context);
    }

    public TCVolumeBrightnessProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mImageCenter = new ImageView(context);
        addView(mImageCenter, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        addView(mProgressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * @param progress 0..100
     */
    public void setProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setImageResource(int resId) {
        mImageCenter.setImageResource(resId);
    }

    public void show() {
        setVisibility(VISIBLE);
        removeCallbacks(mHideRunnable);
        postDelayed(mHideRunnable, HIDE_DELAY_MS);
    }
}
