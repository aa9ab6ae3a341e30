/*
 * Waits for network work by running the main looper in rounds until three rounds in a row find no
 * running OkHttp call and nothing queued on the main looper, or until ten seconds pass.
 */
package com.valratia.http;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** Runs the main looper until no request is in flight and no answer waits to be delivered. */
public final class NetworkIdler {
    private NetworkIdler() {
    }

    public static void idle() {
        long deadline = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = OkHttpUtils.getClient().dispatcher().runningCallsCount() > 0
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            // Any busy round resets the count, so a call started by a delivered answer is waited
            // for too.
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
