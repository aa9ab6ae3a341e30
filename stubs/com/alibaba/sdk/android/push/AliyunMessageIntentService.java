// Stand-in for the Aliyun push SDK's message service base
// (com.alibaba.sdk.android.push.AliyunMessageIntentService): the callbacks the SDK calls when a
// notification or message arrives or is acted on. Nothing arrives here, so nothing calls them
// but a test.
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

@SuppressWarnings("deprecation")
public abstract class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    /**
     * Empty, so no callback below ever runs; the SDK's base reads the intent here and calls the
     * matching callback.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
    }

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onMessage(Context context, CPushMessage cPushMessage);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary,
                                                        Map<String, String> extraMap, int openType,
                                                        String openActivity, String openUrl);
}
