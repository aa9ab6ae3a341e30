/*
 * Binds every handler to the main looper, whatever thread creates it, so handleMessage runs on the
 * UI thread.
 */
package com.valratia.handler;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler on the main looper that pages subclass to receive the results HgdApi and their own
 * code send as messages. Pages call removeCallbacksAndMessages(null) when they close, so nothing
 * queued reaches a closed page.
 */
public class HandlerSafe extends Handler {

    public HandlerSafe() {
        super(Looper.getMainLooper());
    }
}
