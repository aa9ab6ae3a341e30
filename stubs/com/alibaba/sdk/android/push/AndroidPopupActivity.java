// Stand-in for the Aliyun push SDK's vendor-channel landing screen
// (com.alibaba.sdk.android.push.AndroidPopupActivity): when opened from a notification it hands
// the notification's title, summary and extras (Intent extras "title", "summary", and the rest)
// to onSysNoticeOpened, as the SDK does after decoding them.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public abstract class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent() == null ? null : getIntent().getExtras();
        if (extras == null) {
            return;
        }
        Map<String, String> extraMap = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!"title".equals(key) && !"summary".equals(key)) {
                Object v = extras.get(key);
                extraMap.put(key, v == null ? null : String.valueOf(v));
            }
        }
        onSysNoticeOpened(extras.getString("title"), extras.getString("summary"), extraMap);
    }

    protected abstract void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap);
}
