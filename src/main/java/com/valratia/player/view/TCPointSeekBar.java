/*
 * Draws a track, its filled part, the points and a thumb, and maps between 0..max and pixels
 * through xOf and progressAt, with the track inset by the thumb radius at both ends. A touch that
 * starts within a thumb radius of a point is held as a possible point tap; it turns into a normal
 * drag once the finger moves further than that radius, and it reaches the point listener only if
 * lifted first. Progress set from code notifies with fromUser false, touches with true.
 */
package com.valratia.player.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Seek bar (0..max, max 100) that also draws marked points on its track. Dragging reports like
 * android.widget.SeekBar; a tap on a point reports the point instead of seeking.
 */
public class TCPointSeekBar extends View {
    /**
     * Never changed in this class, so progress always stays in 0..100.
     */
    private int mMax = 100;
    private int mProgress;
    /**
     * Own list; setPointList copies the entries, so later edits to the caller's list are not
     * drawn.
     */
    private final List<PointParams> mPointList = new ArrayList<>();
    private OnSeekBarChangeListener mListener;
    private OnSeekBarPointClickListener mPointClickListener;

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The thumb radius also sets the inset at both track ends, the touch reach around each point
     * and the minimum height.
     */
    private final float mThumbRadius;
    private final float mTrackHeight;
    /**
     * True between startTracking and stopTracking; only then do moves and the lift change
     * progress.
     */
    private boolean mIsTracking;
    /**
     * The point under the finger at down, or null once the touch is a drag.
     */
    private PointParams mDownPoint;

    /**
     * One mark on the track: its position (0..max) and its colour.
     */
    public static class PointParams {
        /**
         * Used as given, without clamping to 0..max.
         */
        int progress;
        int color;

        public PointParams(int progress, int color) {
            this.progress = progress;
            this.color = color;
        }
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(TCPointSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(TCPointSeekBar seekBar);

        void onStopTrackingTouch(TCPointSeekBar seekBar);
    }

    public interface OnSeekBarPointClickListener {
        /**
         * @param view     this seek bar
         * @param progress the tapped point's position (0..max)
         */
        void onSeekBarPointClick(View view, int progress);
    }

    public TCPointSeekBar(Context context) {
        this(context, null);
    }

    public TCPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mThumbRadius = 7 * density;
        mTrackHeight = 2 * density;
        mBackgroundPaint.setColor(Color.parseColor("#66FFFFFF"));
        mProgressPaint.setColor(Color.WHITE);
        mThumbPaint.setColor(Color.WHITE);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mListener = listener;
    }

    public void setOnPointClickListener(OnSeekBarPointClickListener listener) {
        mPointClickListener = listener;
    }

    public int getMax() {
        return mMax;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Reports fromUser false, so listeners can tell updates from code apart from drags.
     */
    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    public void setPointList(List<PointParams> pointList) {
        mPointList.clear();
        if (pointList != null) {
            mPointList.addAll(pointList);
        }
        invalidate();
    }

    private void setProgress(int progress, boolean fromUser) {
        // Clamped to 0..max; an unchanged value gives no redraw and no callback, so several moves
        // within one step notify once.
        progress = Math.max(0, Math.min(mMax, progress));
        if (progress != mProgress) {
            mProgress = progress;
            invalidate();
            if (mListener != null) {
                mListener.onProgressChanged(this, mProgress, fromUser);
            }
        }
    }

    private float trackWidth() {
        // Distance between the thumb centres at the two ends; 0 for a view narrower than the
        // thumb.
        return Math.max(0, getWidth() - 2 * mThumbRadius);
    }

    private float xOf(int progress) {
        // Example: width 300 px with radius 21 gives a track of 258, so progress 50 sits at 21 +
        // 129 = 150.
        return mThumbRadius + trackWidth() * progress / mMax;
    }

    private int progressAt(float x) {
        float width = trackWidth();
        // With no track yet the current progress is kept rather than dividing by zero.
        if (width <= 0) {
            return mProgress;
        }
        // Not clamped here; setProgress clamps, so a finger past either end pins the value to 0 or
        // max. Example: x 150 on the bar above gives round(129 / 258 * 100) = 50.
        return Math.round((x - mThumbRadius) / width * mMax);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Tall enough for the thumb plus padding unless the parent sets the height; the width
        // follows the parent.
        int height = resolveSize((int) (2 * mThumbRadius + getPaddingTop() + getPaddingBottom()), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        float top = cy - mTrackHeight / 2;
        float bottom = cy + mTrackHeight / 2;
        // Drawn as background, filled part, points, then thumb, so the thumb covers a point at the
        // same place.
        canvas.drawRect(mThumbRadius, top, getWidth() - mThumbRadius, bottom, mBackgroundPaint);
        canvas.drawRect(mThumbRadius, top, xOf(mProgress), bottom, mProgressPaint);
        for (PointParams point : mPointList) {
            mPointPaint.setColor(point.color);
            // Each point is a dot with a radius of 1.5 track heights.
            canvas.drawCircle(xOf(point.progress), cy, mTrackHeight * 1.5f, mPointPaint);
        }
        canvas.drawCircle(xOf(mProgress), cy, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false so the touch goes on to the parent.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down on a point does not move the thumb yet, since the touch may still be a
                // tap.
                mDownPoint = pointAt(event.getX());
                if (mDownPoint == null) {
                    startTracking(event.getX());
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDownPoint != null && Math.abs(event.getX() - xOf(mDownPoint.progress)) > mThumbRadius) {
                    // The finger left the point: this is a drag after all.
                    mDownPoint = null;
                }
                if (mDownPoint == null) {
                    // A drag that began on a point starts tracking at its first move off the
                    // point, so onStartTrackingTouch fires then.
                    if (!mIsTracking) {
                        startTracking(event.getX());
                    } else {
                        setProgress(progressAt(event.getX()), true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A lift still on the point is a tap: the point is reported and the progress is
                // left alone.
                if (mDownPoint != null) {
                    if (mPointClickListener != null) {
                        mPointClickListener.onSeekBarPointClick(this, mDownPoint.progress);
                    }
                    mDownPoint = null;
                } else if (mIsTracking) {
                    // The lift position is applied before stopTracking so onStopTrackingTouch
                    // reads the final progress.
                    setProgress(progressAt(event.getX()), true);
                    stopTracking();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends tracking without applying the last position, so progress stays where
                // the last move left it.
                mDownPoint = null;
                if (mIsTracking) {
                    stopTracking();
                }
                return true;
            default:
                return true;
        }
    }

    private PointParams pointAt(float x) {
        for (PointParams point : mPointList) {
            if (Math.abs(x - xOf(point.progress)) <= mThumbRadius) {
                return point;
            }
        }
        return null;
    }

    private void startTracking(float x) {
        mIsTracking = true;
        if (getParent() != null) {
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (mListener != null) {
            mListener.onStartTrackingTouch(this);
        }
        setProgress(progressAt(x), true);
    }

    private void stopTracking() {
        mIsTracking = false;
        if (mListener != null) {
            mListener.onStopTrackingTouch(this);
        }
    }
}
