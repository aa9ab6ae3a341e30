/*
 * Handles a notification opened through a vendor push channel, which reaches this popup activity
 * as onSysNoticeOpened. The title, summary and extra map are copied into a PushInfoBean, which is
 * stored in AppContext. The app's launch activity is then started with the fields as bundle
 * extras, and this activity finishes. Unlike the message service, the app's running state is not
 * checked and no broadcast is sent on this path.
 */
package com.valratia.aliyun;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.valratia.bean.PushInfoBean;
import com.valratia.core.app.AppContext;
import com.valratia.core.util.LoggerUtil;

import java.util.Map;
import java.util.UUID;

public class ThirdPushPopupActivity extends AndroidPopupActivity {

    final String TAG = "ThirdPushPopupActivity";
    /**
     * The activity itself serves as the context for the launch intent.
     */
    private Context context = this;
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        LoggerUtil.d(TAG, "Receive ThirdPush notification, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);

        PushInfoBean pushInfoBean = new PushInfoBean();
        // A random UUID becomes the message id, as in the message service.
        pushInfoBean.setMessageid(UUID.randomUUID().toString());
        pushInfoBean.setTitle(title);
        pushInfoBean.setContent(summary);

        // extraMap is already string-valued, so no JSON parsing or casts are needed. Missing keys
        // default to "system" for msgType, "No" for turnType and an empty string elsewhere;
        // urlParams is not read here.
        if (extraMap != null) {
            //获取跳转参数
            pushInfoBean.setUserRole(extraMap.get("userRole"));
            pushInfoBean.setMsgType(extraMap.containsKey("msgType") ? extraMap.get("msgType") : "system");
            pushInfoBean.setTurnType(extraMap.containsKey("turnType") ? extraMap.get("turnType") : "No");
            pushInfoBean.setTurnUrl(extraMap.containsKey("turnUrl") ? extraMap.get("turnUrl") : "");
            pushInfoBean.setMsgTitle(extraMap.containsKey("title") ? extraMap.get("title") : "");
            pushInfoBean.setArticleId(extraMap.containsKey("articleId") ? extraMap.get("articleId") : "");
            pushInfoBean.setStatus(extraMap.containsKey("status") ? extraMap.get("status") : "");
        }

        // With a null extraMap every bundle value below becomes the text "null". CLEAR_TOP is
        // added to whatever flags the launch intent already has.
        Intent intent2 = context.getPackageManager().getLaunchIntentForPackage("com.dingapp.andriod.z20");
        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putBoolean("KILL", true);
        bundle.putString("message", "" + pushInfoBean.getUserRole());
        bundle.putString("msgType", "" + pushInfoBean.getMsgType());
        bundle.putString("turnType", "" + pushInfoBean.getTurnType());
        bundle.putString("turnUrl", "" + pushInfoBean.getTurnUrl());
        bundle.putString("msgTitle", "" + pushInfoBean.getMsgTitle());
        bundle.putString("articleId", "" + pushInfoBean.getArticleId());
        bundle.putString("status", "" + pushInfoBean.getStatus());
        // The bean is stored in AppContext on every open here, whereas the message service stores
        // it only when the app is in the foreground.
        AppContext.getInstance().setPushInfoBean(pushInfoBean);
        intent2.putExtras(bundle);
        context.startActivity(intent2);
        // finish closes this popup once the app's launch activity has been started.
        finish();
    }

    /**
     * Returns early when the bean or its user role is empty. The broadcast built here has no
     * "message" or "urlParams" extra, and both role branches send it the same way.
     */
    private void sendData(Context context, PushInfoBean pushInfoBean) {

        if (pushInfoBean == null
                || TextUtils.isEmpty(pushInfoBean.getUserRole())
                )
            return;

        Intent broadcastIntent = new Intent("com.valratia.action.MESSAGE");
        broadcastIntent.putExtra("msgType", pushInfoBean.getMsgType());
        broadcastIntent.putExtra("turnType", pushInfoBean.getTurnType());
        broadcastIntent.putExtra("turnUrl", pushInfoBean.getTurnUrl());
        broadcastIntent.putExtra("msgTitle", pushInfoBean.getMsgTitle());
        broadcastIntent.putExtra("articleId", "" + pushInfoBean.getArticleId());
        broadcastIntent.putExtra("status", "" + pushInfoBean.getStatus());

        if (pushInfoBean.getUserRole().equalsIgnoreCase("personal")) {

            context.sendBroadcast(broadcastIntent);
        }
        else {

            context.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Same parsing as the message service: malformed JSON yields null.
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
}
