// Stand-in for the Aliyun push SDK's factory (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory).
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {

    private static final CloudPushService sService = new CloudPushService();

    /**
     * No init(Context) is needed here, unlike the SDK.
     */
    public static CloudPushService getCloudPushService() {
        return sService;
    }
}
