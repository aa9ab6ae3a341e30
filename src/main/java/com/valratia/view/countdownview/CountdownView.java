/*
 * Keeps an absolute end time on the elapsed-realtime clock and works out the remainder again on
 * every tick, so the display does not drift when ticks run late. start sets the end time and runs
 * a tick at once. Each tick reposts itself on the main-looper handler until the remainder reaches
 * zero; then it clears the running flag and calls the end listener. Stopping and detaching only
 * cancel the posted tick. Reattaching resumes a countdown that is still marked running, catching
 * up from the end time.
 */
package com.valratia.view.countdownview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * Counts down a given time and shows what remains as "HH:MM:SS", with the days in front
 * ("2天 03:04:05") when there are any. At zero it calls its {@link OnCountdownEndListener}.
 */
public class CountdownView extends AppCompatTextView {
    private static final long INTERVAL = 1000;

    /**
     * Posted ticks run on the UI thread; the first tick that start runs directly runs on the
     * caller's thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Measured on SystemClock.elapsedRealtime, which keeps counting through deep sleep and ignores
     * wall-clock changes.
     */
    private long mEndAt;
    private long mRemainTime;
    private boolean mRunning;
    private OnCountdownEndListener mOnCountdownEndListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mRemainTime = Math.max(0, mEndAt - SystemClock.elapsedRealtime());
            showTime(mRemainTime);
            if (mRemainTime <= 0) {
                mRunning = false;
                if (mOnCountdownEndListener != null) {
                    mOnCountdownEndListener.onEnd(CountdownView.this);
                }
                return;
            }
            // Waits only until the remainder's next whole-second boundary, so the shown seconds
            // change on time: with 2300 ms left, the next tick comes after 300 ms, when 2000 ms
            // remain. At an exact multiple of a second it waits a full second.
            long delay = mRemainTime % INTERVAL;
            mHandler.postDelayed(this, delay == 0 ? INTERVAL : delay);
        }
    };

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (getText() == null || getText().length() == 0) {
            showTime(0);
        }
    }

    /**
     * Starts counting down millisecond ms from now (replacing any countdown running). A time of
     * zero or less shows 00:00:00 and ends at once.
     */
    public void start(long millisecond) {
        // Drops any pending tick so that two tick chains never run at once.
        mHandler.removeCallbacks(mTick);
        mRemainTime = Math.max(0, millisecond);
        mEndAt = SystemClock.elapsedRealtime() + mRemainTime;
        mRunning = true;
        mTick.run();
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    /**
     * The milliseconds still to count down.
     */
    public long getRemainTime() {
        if (mRunning) {
            // Refreshes the value from the end time, because mRemainTime is only updated when a
            // tick runs.
            mRemainTime = Math.max(0, mEndAt - SystemClock.elapsedRealtime());
        }
        return mRemainTime;
    }

    public void setOnCountdownEndListener(OnCountdownEndListener onCountdownEndListener) {
        mOnCountdownEndListener = onCountdownEndListener;
    }

    private void showTime(long ms) {
        // Rounds up to whole seconds, so 1 ms left still shows 00:00:01 and 00:00:00 appears only
        // at zero. For example, 90061000 ms gives 90061 s, which is 1 day and 01:01:01.
        long totalSeconds = (ms + 999) / 1000;
        long days = totalSeconds / 86400;
        long hours = (totalSeconds % 86400) / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        String hms = String.format(Locale.getDefault(), "%02d:%02d:%02d", hours, minutes, seconds);
        setText(days > 0 ? days + "天 " + hms : hms);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending tick but leaves mRunning set, so onAttachedToWindow can resume the
        // countdown.
        mHandler.removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            mTick.run();
        }
    }

    public interface OnCountdownEndListener {
        void onEnd(CountdownView cv);
    }
}
