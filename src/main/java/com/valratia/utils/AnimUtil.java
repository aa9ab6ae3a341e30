/*
 * Wraps one ValueAnimator: setValueAnimator builds it and wires its frame and end callbacks to the
 * listener fields, and startAnimator runs it. The listener fields are read only when each callback
 * fires, so they may be set before or after setValueAnimator. setValueAnimator must come before
 * startAnimator, or nothing starts.
 */
package com.valratia.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * A float value animation with one progress listener and one end listener, used to fade a window.
 */
public class AnimUtil {
    /**
     * Null until setValueAnimator is called; each call builds a new animator and drops the
     * reference to the old one.
     */
    private ValueAnimator mValueAnimator;
    /**
     * Only one listener of each kind is held; a second add call replaces the first.
     */
    private UpdateListener mUpdateListener;
    private EndListener mEndListener;

    public interface UpdateListener {
        /** Each frame's value, between the start and end values. */
        void progress(float progress);
    }

    public interface EndListener {
        void endUpdate(Animator animator);
    }

    /** Animates from start to end over duration milliseconds, linearly. */
    public AnimUtil setValueAnimator(float start, float end, long duration) {
        mValueAnimator = ValueAnimator.ofFloat(start, end);
        mValueAnimator.setDuration(duration);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (mUpdateListener != null) {
                    // The animated value is a Float because the animator comes from ofFloat.
                    mUpdateListener.progress((Float) animation.getAnimatedValue());
                }
            }
        });
        mValueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also fires after a cancel, so the end listener runs in both
                // cases.
                if (mEndListener != null) {
                    mEndListener.endUpdate(animation);
                }
            }
        });
        // Returns this so setup can be chained; the listener setters return void and cannot
        // continue the chain.
        return this;
    }

    public void addUpdateListener(UpdateListener updateListener) {
        mUpdateListener = updateListener;
    }

    public void addEndListner(EndListener endListener) {
        mEndListener = endListener;
    }

    public void startAnimator() {
        if (mValueAnimator != null) {
            mValueAnimator.start();
        }
    }
}
