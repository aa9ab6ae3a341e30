/*
 * Plays a 200 ms pop on a view, scaling both axes together from 1.2 back to 1; the two animators
 * are built on the first show and reused.
 */
package com.valratia.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ZoomCommonAnim {
    private View view;
    private AnimatorSet animSet = new AnimatorSet();
    private ObjectAnimator scaleXAnim = null;
    private ObjectAnimator scaleYAnim = null;

    public ZoomCommonAnim(View animationView) {
        this.view = animationView;
        init();
    }

    private void init() {
        animSet.setDuration(200);
    }

    public void show() {
        // Cancelling a running pop first makes a quick second call restart from 1.2 instead of
        // overlapping.
        if (animSet.isRunning()) {
            animSet.cancel();
        }
        if (scaleXAnim == null) {
            scaleXAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, new float[]{1.2f, 1f});
            scaleYAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1.2f, 1f);
            animSet.playTogether(scaleXAnim, scaleYAnim);
        }
        animSet.start();
    }

}
