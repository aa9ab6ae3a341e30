/*
 * Holds the activity and one listener. pay posts a runnable to the main looper, so the outcome
 * always arrives later on the main thread, even when pay itself is called there. The runnable
 * reports onCancel only when a listener is set and the activity is still running. Otherwise it
 * reports nothing.
 */
package com.valratia.user.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Alipay payment of a server-signed order. The Alipay SDK is not part of this build, so no
 * payment can be made: every pay() ends unpaid, reported on the main thread as onCancel() (the
 * answer Alipay gives for a failed or abandoned payment). It never reports onSuccess().
 */
public class MyAlipayOperate {
    private final Activity mActivity;
    /**
     * Read when the posted runnable runs, not when pay is called. A listener set between those two
     * moments still hears the result.
     */
    private OnAlipayListener mListener;

    public interface OnAlipayListener {
        /** The payment went through. */
        void onSuccess();

        /** The payment failed or the user left it: unpaid. */
        void onCancel();

        /** The outcome is not known yet; the server must be asked. */
        void onWait();
    }

    public MyAlipayOperate(Activity activity) {
        mActivity = activity;
    }

    public void setListener(OnAlipayListener listener) {
        mListener = listener;
    }

    /** Starts paying the order described by orderInfo; the listener hears the outcome. */
    public void pay(String orderInfo) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null && mActivity != null && !mActivity.isFinishing()) {
                    mListener.onCancel();
                }
            }
        });
    }
}
