/*
 * Logs the user out in a fixed order. It sends a logout request and ignores the answer, but only
 * when a non-empty session id exists. It then deletes the stored member rows and resets
 * AppConstants.member. Finally it starts LauncherActivity in a fresh task and finishes every
 * activity in AppContext.stubActivityList as well as the calling one.
 */
package com.valratia.user.util;

import android.app.Activity;
import android.content.Intent;

import com.valratia.AppConstants;
import com.valratia.core.app.AppContext;
import com.valratia.core.app.LauncherActivity;
import com.valratia.core.db.dao.MemberDao;
import com.valratia.core.db.orm.Member;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Ends the session: tells the server, removes the stored member, and replaces every open page
 * with the program's start, which (no session now) opens the login page. The saved phone, account and role stay, so login is prefilled and the next
 * login opens the same role's main screen.
 */
public class LogoutUtils {

    private LogoutUtils() {
    }

    public static void logout(Activity activity) {
        // Without a session id there is nothing for the server to end, so the request is skipped,
        // but the local data is still cleared below.
        if (AppConstants.member != null && AppConstants.member.getSessionId() != null
                && AppConstants.member.getSessionId().length() > 0) {
            // The answer does not matter: the session ends here either way.
            HgdApi.getRequestInstance().requestData(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                }
            }, new HashMap<String, String>(), AppConstants.logout, "normal");
        }
        // Local data is cleared before any navigation, so the launcher started below finds no
        // member.
        new MemberDao().deleteAll();
        AppConstants.member = new Member();

        // A null activity still logs out locally; only the page reset is skipped.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LauncherActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the launcher as the root of a fresh task,
        // clearing the activities of the old task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        // The loop runs over a copy, so it does not depend on stubActivityList staying unchanged
        // while pages finish.
        List<Activity> openPages = new ArrayList<>(AppContext.stubActivityList);
        for (Activity page : openPages) {
            if (!page.isFinishing()) {
                page.finish();
            }
        }
        // The caller is finished whether or not it was in the list; isFinishing keeps it from
        // being finished twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }
}
