/*
 * Debounces keyword changes. optionSearch stores the latest keyword and re-posts one shared
 * Runnable on a Handler bound to the given looper. The listener is therefore called on that looper
 * 500 ms after the last call.
 */
package com.valratia.user.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Search as you type: each keyword restarts a short wait, and only the keyword still current
 * when the wait ends is handed to the listener, on the given looper. Typing quickly therefore
 * gives one search for the final text.
 */
public class OptionSearch {
    /** The wait after the last change, in milliseconds. */
    private static final long DELAY = 500;

    private final Handler mHandler;
    private IFinishListener mListener;
    /**
     * Holds only the latest keyword; the runnable reads it when it fires, not when it was posted.
     */
    private String mStrKeyWord;

    public interface IFinishListener {
        void getKeyword(String keyword);
    }

    private final Runnable mSearchRunnable = new Runnable() {
        @Override
        public void run() {
            // If no listener is set when the wait ends, that search is dropped, not kept for
            // later.
            if (mListener != null) {
                mListener.getKeyword(mStrKeyWord);
            }
        }
    };

    public OptionSearch(Looper looper) {
        mHandler = new Handler(looper);
    }

    public void setListener(IFinishListener listener) {
        mListener = listener;
    }

    public void optionSearch(String keyword) {
        mStrKeyWord = keyword;
        // Removing the pending run before posting is what lets only the last call fire: calls at
        // 0, 300 and 600 ms give one search at 1100 ms.
        mHandler.removeCallbacks(mSearchRunnable);
        mHandler.postDelayed(mSearchRunnable, DELAY);
    }
}
