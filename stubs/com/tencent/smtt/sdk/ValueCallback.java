// Stand-in for the Tencent X5 web SDK's ValueCallback (com.tencent.smtt.sdk.ValueCallback), the
// same contract as the system one.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
