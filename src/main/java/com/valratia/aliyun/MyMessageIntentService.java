/*
 * Receives callbacks from the push SDK's message service; each callback other than
 * notification-open only writes a log line. When a notification is opened, its title, summary and
 * JSON extras are copied into a new PushInfoBean. The app's running state then decides how the
 * bean is delivered. If the app is not started, the fields go out as extras on a launch intent. If
 * it is in the background, its task is moved forward and a broadcast is sent. Otherwise the bean
 * is kept in AppContext and a broadcast is sent. json2map parses the extras and sendData builds
 * the broadcast.
 */
package com.valratia.aliyun;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valratia.bean.PushInfoBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.util.LoggerUtil;
import com.valratia.utils.SystemUtils;

import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MyMessageIntentService extends AliyunMessageIntentService {
    private static final String TAG = "MyMessageIntentService";

    /**
     * Only logs; no PushInfoBean is built for a received notification until it is opened.
     */
    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        LoggerUtil.i(TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        LoggerUtil.i(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extra) {
        LoggerUtil.i(TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extra);

        // A random UUID becomes the message id, so opening the same notification twice gives two
        // beans with different ids.
        PushInfoBean pushInfoBean = new PushInfoBean();
        pushInfoBean.setMessageid(UUID.randomUUID().toString());
        pushInfoBean.setTitle(title);
        pushInfoBean.setContent(summary);
        // With null extras every jump field stays null, userRole included. sendData then returns
        // early, and the launch bundle carries the text "null" for each field, since "" + null
        // gives "null".
        if (extra != null) {
            // json2map returns null on malformed JSON, which ends up the same as having no extras.
            Map<String, Object> map = json2map(extra);
            if (map != null) {
                // Each value is cast to String, so these keys must arrive as JSON strings; Gson
                // reads an untyped number as a Double, and the cast would then throw. userRole has
                // no default and stays null when absent.
                pushInfoBean.setUserRole((String) map.get("userRole"));
                // Absent keys get defaults: msgType "system", turnType "No", and an empty string
                // for the other fields.
                pushInfoBean.setMsgType(map.containsKey("msgType") ? (String) map.get("msgType") : "system");
                pushInfoBean.setTurnType(map.containsKey("turnType") ? (String) map.get("turnType") : "No");
                pushInfoBean.setTurnUrl(map.containsKey("turnUrl") ? (String) map.get("turnUrl") : "");
                pushInfoBean.setMsgTitle(map.containsKey("title") ? (String) map.get("title") : "");
                pushInfoBean.setArticleId(map.containsKey("articleId") ? (String) map.get("articleId") : "");
                pushInfoBean.setStatus(map.containsKey("status") ? (String) map.get("status") : "");
                pushInfoBean.setUrlParams(map.containsKey("urlParams") ? (String) map.get("urlParams") : "");
            }
        }
        // getAppStatus is called again for each branch test. The next log calls 3 "not started"
        // and the later one calls 2 "background"; any other value falls to the foreground branch.
        LoggerUtil.d(TAG, "NotificationReceiver onReceive");

        // 判断app进程状态
        if (3 == SystemUtils.getAppStatus(context, "com.dingapp.andriod.z20")) {
            LoggerUtil.d(TAG, "程序未启动");
            // 获取app对应的启动意图
            Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("com.dingapp.andriod.z20");
            // Starting an activity from a non-activity context needs NEW_TASK, and
            // RESET_TASK_IF_NEEDED is added alongside it.
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            Bundle bundle = new Bundle();
            // The user role travels under the key "message", and KILL is set true for the launched
            // activity to read.
            bundle.putBoolean("KILL", true);
            bundle.putString("message", "" + pushInfoBean.getUserRole());
            bundle.putString("msgType", "" + pushInfoBean.getMsgType());
            bundle.putString("turnType", "" + pushInfoBean.getTurnType());
            bundle.putString("turnUrl", "" + pushInfoBean.getTurnUrl());
            bundle.putString("msgTitle", "" + pushInfoBean.getMsgTitle());
            bundle.putString("articleId", "" + pushInfoBean.getArticleId());
            bundle.putString("status", "" + pushInfoBean.getStatus());
            bundle.putString("urlParams", "" + pushInfoBean.getUrlParams());
            intent2.putExtras(bundle);
            context.startActivity(intent2);
        } else if (2 == SystemUtils.getAppStatus(context, "com.dingapp.andriod.z20")) {
            LoggerUtil.d(TAG, "程序在后台运行");
            try {
                ActivityManager activityManager = (ActivityManager) context
                        .getSystemService(Context.ACTIVITY_SERVICE);
                // Scans up to 100 running tasks for one whose top activity is in this app's
                // package, moves it to the front, broadcasts and returns. If there is no match or
                // the scan throws, the broadcast is still sent without moving a task.
                List<ActivityManager.RunningTaskInfo> appTask = activityManager.getRunningTasks(100);
                for (ActivityManager.RunningTaskInfo runningTaskInfo : appTask) {
                    /**找到本应用所在的任务栈并将其移到前台*/
                    if (runningTaskInfo.topActivity.getPackageName().equals(context.getPackageName())) {
                        activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                        sendData(context, pushInfoBean);
                        return;
                    }
                }
            } catch (Exception e) {
            }
            sendData(context, pushInfoBean);
        } else {
            LoggerUtil.d(TAG, "程序在前台运行");
            // Only on this branch is the bean also stored on AppContext.getInstance() before the
            // broadcast.
            AppContext.getInstance().setPushInfoBean(pushInfoBean);
            sendData(context, pushInfoBean);
        }

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extra) {
        LoggerUtil.i(TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extra);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        LoggerUtil.i(TAG, "onNotificationRemoved ： " + messageId);
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        LoggerUtil.i(TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }

    /**
     * Parses a JSON object into a map and returns null on malformed JSON. Nested objects, arrays
     * and numbers come back as Gson's own map, list and Double values, not strings.
     */
    public static Map<String, Object> json2map(String jsonString) {
        Map<String, Object> map = null;
        try {
            map = (Map<String, Object>) new Gson().fromJson(jsonString, new TypeToken<Map<String, Object>>() {
            }.getType());
        } catch (JsonSyntaxException e) {

        }
        return map;
    }

    /**
     * Returns without sending when the bean is null or its user role is empty. The broadcast
     * reuses the launch bundle's keys, with the role again under "message". msgType, turnType,
     * turnUrl and msgTitle are put in as they are and may be null; the last three are turned into
     * strings first.
     */
    private void sendData(Context context, PushInfoBean pushInfoBean) {

        if (pushInfoBean == null
                || TextUtils.isEmpty(pushInfoBean.getUserRole())
                )
            return;

        LoggerUtil.d(TAG, "sendData");
        Intent broadcastIntent = new Intent("com.valratia.action.MESSAGE");
        broadcastIntent.putExtra("message", pushInfoBean.getUserRole());
        broadcastIntent.putExtra("msgType", pushInfoBean.getMsgType());
        broadcastIntent.putExtra("turnType", pushInfoBean.getTurnType());
        broadcastIntent.putExtra("turnUrl", pushInfoBean.getTurnUrl());
        broadcastIntent.putExtra("msgTitle", pushInfoBean.getMsgTitle());
        broadcastIntent.putExtra("articleId", "" + pushInfoBean.getArticleId());
        broadcastIntent.putExtra("status", "" + pushInfoBean.getStatus());
        broadcastIntent.putExtra("urlParams", "" + pushInfoBean.getUrlParams());
        // Both branches send the same broadcast; a "personal" role, compared ignoring case, only
        // adds a log line.
        if (pushInfoBean.getUserRole().equalsIgnoreCase("personal")) {
            LoggerUtil.d(TAG, "sendBroadcast");
            context.sendBroadcast(broadcastIntent);
        } else {
            context.sendBroadcast(broadcastIntent);
        }
    }

}
