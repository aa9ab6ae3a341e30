// Stand-in for the Aliyun push SDK's service (com.alibaba.sdk.android.push.CloudPushService): keeps
// the account the app binds and answers each call with success on the main thread, as the SDK
// answers once its channel is up. No push ever arrives here.
package com.alibaba.sdk.android.push;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class CloudPushService {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A new random id per process; the SDK's device id stays the same across app launches.
     */
    private final String mDeviceId = UUID.randomUUID().toString().replace("-", "");
    private volatile String mAccount;

    public void bindAccount(String account, CommonCallback callback) {
        mAccount = account;
        succeed(callback, "bind account " + account);
    }

    public void unbindAccount(CommonCallback callback) {
        mAccount = null;
        succeed(callback, "unbind account");
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    /** The account bound now, or null. */
    public String getBoundAccount() {
        return mAccount;
    }

    private void succeed(final CommonCallback callback, final String response) {
        if (callback == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(response);
            }
        });
    }
}
