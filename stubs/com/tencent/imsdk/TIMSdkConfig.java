// Stand-in for the Tencent IM SDK (imsdk 4.x): com.tencent.imsdk.TIMSdkConfig.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int mSdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        mSdkAppId = sdkAppId;
    }

    public int getSdkAppId() {
        return mSdkAppId;
    }
}
