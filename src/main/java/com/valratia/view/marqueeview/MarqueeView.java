/*
 * A ViewFlipper that turns through a fixed set of rows. setAdapter builds every row view at once
 * and wires its tap to the item listener with the row's index. start begins flipping only when
 * there are two rows or more. The in and out animations are set in the constructor, so every flip
 * slides the old row up and the new one in from below.
 */
package com.valratia.view.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

/**
 * Shows the rows of a {@link BaseMarqueeAdapter} one at a time, each sliding up out of view as the
 * next slides in, every flip interval (3 s unless set). A tap reports the row shown.
 */
public class MarqueeView extends ViewFlipper {
    private static final int ANIM_DURATION = 500;

    private BaseMarqueeAdapter mAdapter;
    private OnItemClickListener mOnItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // Enters from one own height below into its place.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1,
                TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(ANIM_DURATION);
        // Leaves from its place to one own height above, so both rows move up together.
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(ANIM_DURATION);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    /**
     * Replaces the rows with the adapter's.
     */
    public void setAdapter(BaseMarqueeAdapter adapter) {
        mAdapter = adapter;
        // Flipping is stopped and old rows are removed; the caller must call start again for the
        // new rows to turn.
        stopFlipping();
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Captured per row so a tap reports that row's own index.
            final int position = i;
            final View view = adapter.getView(i, getContext(), this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, view);
                    }
                }
            });
            addView(view);
        }
    }

    /**
     * Starts turning the rows (when there is more than one).
     */
    public void start() {
        // With one row or none there is nothing to turn to, so flipping is stopped.
        if (mAdapter != null && mAdapter.getCount() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }
}
