/*
 * Fires one vibration at the device's default strength through the system Vibrator service.
 */
package com.valratia.utils;

import android.app.Activity;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * A short vibration, as feedback for a long press.
 */
public class VibratorUtil {

    private VibratorUtil() {
    }

    /** Vibrates for the milliseconds; nothing on a device without a vibrator. */
    public static void Vibrate(Activity activity, long milliseconds) {
        // createOneShot needs API 26 and rejects a duration that is not positive, so milliseconds
        // must be above zero.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
