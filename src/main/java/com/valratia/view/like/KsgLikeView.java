/*
 * A FrameLayout that animates like icons. addLikeImage collects drawable ids. Each addFavor adds a
 * new ImageView of a random one at the bottom centre, runs rise, sideways drift and fade together
 * for DURATION, then removes the view.
 */
package com.valratia.view.like;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Live "like" hearts: each {@link #addFavor()} sends one of the pictures given with
 * {@link #addLikeImage} floating up from the bottom, drifting and fading out.
 */
public class KsgLikeView extends FrameLayout {
    /**
     * Milliseconds each heart takes to rise and fade.
     */
    private static final long DURATION = 2500;

    private final List<Integer> mLikeRes = new ArrayList<>();
    private final Random mRandom = new Random();

    public KsgLikeView(Context context) {
        super(context);
    }

    public KsgLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KsgLikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addLikeImage(int resId) {
        mLikeRes.add(resId);
    }

    /**
     * Sends one heart up.
     */
    public void addFavor() {
        // Without any picture there is nothing to send.
        if (mLikeRes.isEmpty()) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(mLikeRes.get(mRandom.nextInt(mLikeRes.size())));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL);
        addView(heart, lp);
        // Before layout the size is 0, so a fixed 600 px height and 200 px width are used instead.
        float height = getHeight() > 0 ? getHeight() : 600;
        // Drift is spread evenly from half the width to the left to half to the right: with width
        // 400 and nextFloat 0.75, the heart ends 100 px to the right.
        float drift = (mRandom.nextFloat() - 0.5f) * (getWidth() > 0 ? getWidth() : 200);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", 0, -height * 0.9f),
                ObjectAnimator.ofFloat(heart, "translationX", 0, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Each heart removes itself when done, so finished hearts don't pile up in the
                // layout.
                removeView(heart);
            }
        });
        set.start();
    }
}
