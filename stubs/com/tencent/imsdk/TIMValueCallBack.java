// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMValueCallBack.
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
