// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent): keeps the events the
// app reports in memory instead of sending them anywhere.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Every event and page reported so far, in order, e.g. "event:add_cart" or "pageStart:首页". */
    public static final List<String> RECORDED = new ArrayList<>();

    public static void onEvent(Context context, String eventId) {
        record("event:" + eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        record("eventValue:" + eventId + " " + map + " " + value);
    }

    public static void onPageStart(String viewName) {
        record("pageStart:" + viewName);
    }

    public static void onPageEnd(String viewName) {
        record("pageEnd:" + viewName);
    }

    private static void record(String entry) {
        synchronized (RECORDED) {
            RECORDED.add(entry);
        }
    }
}
