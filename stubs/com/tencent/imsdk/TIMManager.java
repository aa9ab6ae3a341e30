// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMManager. Holds the signed-in user and the
// message listeners in memory; callbacks come on the main thread, as from the SDK. There is no IM
// server: receiveNewMessage is the stand-in's network side, through which a message from someone
// else (or a server notice) reaches the listeners.
package com.tencent.imsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TIMManager {
    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> mListeners = new ArrayList<>();
    private TIMSdkConfig mConfig;
    private String mLoginUser;
    private TIMUserProfile mSelfProfile;

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public boolean init(Context context, TIMSdkConfig config) {
        mConfig = config;
        return true;
    }

    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        if (mConfig == null) {
            post(callBack, 6013, "sdk not initialized");
            return;
        }
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(userSig)) {
            post(callBack, 6017, "invalid identifier or userSig");
            return;
        }
        // Any non-empty userSig signs the user in here, while the SDK checks it with the IM
        // server. The self profile also starts with the identifier as its nickname and an empty
        // face URL.
        mLoginUser = identifier;
        mSelfProfile = new TIMUserProfile(identifier, identifier, "");
        post(callBack, 0, null);
    }

    public void logout(TIMCallBack callBack) {
        mLoginUser = null;
        mSelfProfile = null;
        post(callBack, 0, null);
    }

    public String getLoginUser() {
        return mLoginUser;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        mListeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }

    /**
     * Stand-in only: the network side. Delivers a message sent by {@code sender} in the
     * conversation (type, peer) to the message listeners, on the main thread.
     */
    public void receiveNewMessage(TIMConversationType type, String peer, String sender, TIMMessage msg) {
        msg.setSender(sender);
        msg.setConversation(new TIMConversation(type, peer));
        final List<TIMMessage> msgs = Collections.singletonList(msg);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                for (TIMMessageListener listener : new ArrayList<>(mListeners)) {
                    listener.onNewMessages(msgs);
                }
            }
        });
    }

    TIMUserProfile getSelfProfile() {
        return mSelfProfile;
    }

    /**
     * Calls back on the main thread: onSuccess for code 0, else onError(code, desc).
     */
    void post(final TIMCallBack callBack, final int code, final String desc) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callBack.onSuccess();
                } else {
                    callBack.onError(code, desc);
                }
            }
        });
    }

    <T> void postValue(final TIMValueCallBack<T> callBack, final int code, final String desc, final T value) {
        if (callBack == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    callBack.onSuccess(value);
                } else {
                    callBack.onError(code, desc);
                }
            }
        });
    }
}
