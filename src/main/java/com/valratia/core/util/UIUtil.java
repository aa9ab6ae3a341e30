/*
 * Shows toasts through one private show method that decides the thread, and hides the soft
 * keyboard. The public toast forms differ only in context, text source and length. All of them end
 * in show, which makes the Toast directly when already on the main thread and otherwise posts it
 * to a Handler bound to the main looper.
 */
package com.valratia.core.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.dingapp.andriod.z20.R;
import com.valratia.core.app.AppContext;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Toasts and the soft keyboard. Toasts may be asked for from any thread; they are shown on the
 * main thread.
 */
public class UIUtil {
    /**
     * Created lazily on the first toast requested off the main thread, then reused.
     */
    private static Handler sMainHandler;

    public static void showToast(String msg) {
        show(AppContext.getAppContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        Context context = AppContext.getAppContext();
        show(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String msg) {
        // Passes the given context's application context, or AppContext when the context is null.
        show(context == null ? AppContext.getAppContext() : context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void showToastLong(String msg) {
        show(AppContext.getAppContext(), msg, Toast.LENGTH_LONG);
    }

    /**
     * Tells a failed request apart: no connection (or a timeout) shows the network text, anything
     * else the general failure text.
     */
    public static void showErrorToast(Exception e) {
        if (e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException) {
            showToast(R.string.NetWorkException);
        } else {
            showToast(R.string.OtherException);
        }
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Falls back to the decor view, so a window token is always available to hide the keyboard
        // with.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
            return;
        }
        // The class lock keeps two background threads from each creating a handler; the post below
        // runs outside the lock.
        synchronized (UIUtil.class) {
            if (sMainHandler == null) {
                sMainHandler = new Handler(Looper.getMainLooper());
            }
        }
        // The runnable captures context, msg and duration, so the toast shows later with the
        // values given now.
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, duration).show();
            }
        });
    }
}
