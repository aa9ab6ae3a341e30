// Stand-in for the Umeng share SDK's share request (com.umeng.socialize.ShareAction). No share
// platform can be reached here, so share() answers the way the SDK does when the user backs out:
// onStart, then onCancel, posted to the main thread. Only a test may change that answer
// (setAnswerForTest). The last request is kept in LAST for tests to read.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    /** What share() answers: cancelled unless a test says otherwise. */
    public enum Answer {
        CANCEL,
        RESULT,
        ERROR
    }

    private static volatile Answer sAnswer = Answer.CANCEL;

    /** The last request that was shared. */
    public static volatile ShareAction LAST;

    private final Activity mActivity;
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mText;
    private Object mMedia;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public static void setAnswerForTest(Answer answer) {
        sAnswer = answer == null ? Answer.CANCEL : answer;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mMedia = web;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return mPlatform;
    }

    public String getText() {
        return mText;
    }

    public Object getMedia() {
        return mMedia;
    }

    public void share() {
        LAST = this;
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        final Answer answer = sAnswer;
        // Without a listener the request is only recorded in LAST and nothing opens, whereas the
        // SDK would still launch the chosen platform.
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (answer == Answer.RESULT) {
                    listener.onResult(platform);
                } else if (answer == Answer.ERROR) {
                    listener.onError(platform, new Throwable("share failed"));
                } else {
                    listener.onCancel(platform);
                }
            }
        });
    }
}
