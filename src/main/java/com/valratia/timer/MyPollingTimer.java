/*
 * Wraps Android's CountDownTimer and forwards its two events to one callback: every tick goes to
 * onTick with the time left, and the natural end goes to stop. The timer posts these events on the
 * thread that created it, so create it on the thread that should handle them. The Context argument
 * is accepted but not stored.
 */
package com.valratia.timer;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * A countdown that calls back every interval (onTick) and once when the time is up (stop).
 * start() begins it again from the full time; cancel() ends it without calling stop.
 */
public class MyPollingTimer extends CountDownTimer {

    public interface MyTimeCallBack {
        void onTick(long millisUntilFinished);

        void stop();
    }

    /**
     * May be null, in which case the timer still runs but its ticks and its end are dropped.
     */
    private final MyTimeCallBack mCallBack;

    /**
     * @param context           the calling page (the timer needs no context)
     * @param millisInFuture    total time in ms
     * @param countDownInterval time between ticks in ms
     */
    public MyPollingTimer(Context context, long millisInFuture, long countDownInterval, MyTimeCallBack callBack) {
        // The total time and the interval go straight to CountDownTimer. For example, 60000 and
        // 1000 give roughly one onTick per second and then stop after a minute.
        super(millisInFuture, countDownInterval);
        this.mCallBack = callBack;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mCallBack != null) {
            mCallBack.onTick(millisUntilFinished);
        }
    }

    @Override
    public void onFinish() {
        // Runs only when the full time runs out. cancel() skips it, so stop is never called for a
        // cancelled timer.
        if (mCallBack != null) {
            mCallBack.stop();
        }
    }
}
