/*
 * Sends the current version name and platform to the version check, parses the reply into an
 * AppUpdateData, and then either shows a toast, does nothing, or shows the update dialog. The
 * isManual flag travels from requestData through both callbacks and only decides whether the
 * no-update and network-error toasts appear. Toasts go through the context given to the
 * constructor, while the dialog needs the Activity passed to requestData.
 */
package com.valratia.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.valratia.AppConstants;
import com.valratia.callback.CommonCallBack;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.valratia.user.db.orm.AppUpdateData;
import com.valratia.user.dialog.UpdateSoftwareDialog;

import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;

/**
 * Asks the server whether a newer version of the app exists and, when it does, shows the update
 * dialog; confirming opens the download address in the browser. A manual check (from settings)
 * also says when the app is up to date or the check failed; the automatic check at start is
 * silent then.
 */
public class UpdateAppUtil {
    /** Path of the version check; the answer's data is an AppUpdateData. */
    public static final String CHECK_VERSION = "/api/v4/app/checkVersion";

    /**
     * Used for toasts and for starting the browser; since it need not be an Activity, the browser
     * intent below adds FLAG_ACTIVITY_NEW_TASK.
     */
    private final Context mContext;

    public UpdateAppUtil(Context context) {
        mContext = context;
    }

    public void requestData(final Activity activity, final boolean isManual) {
        HashMap<String, String> params = new HashMap<>();
        params.put("versionName", TDvice.getVersionName());
        params.put("appType", AppConstants.PLATFORM);
        // The reply arrives through this callback; onError covers transport failures, while a
        // reply whose success is false still reaches parseData.
        HgdApi.getRequestInstance().requestData(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isManual) {
                    UIUtil.showToast(mContext, AppConstants.NetNotice);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                parseData(activity, response, isManual);
            }
        }, params, CHECK_VERSION, "normal");
    }

    /**
     * updateData stays null when success is false, when data is missing or JSON null, or when
     * parsing throws; every one of these is then handled as no update.
     */
    private void parseData(Activity activity, String response, boolean isManual) {
        AppUpdateData updateData = null;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optBoolean("success") && jsonObject.has("data") && !jsonObject.isNull("data")) {
                updateData = new Gson().fromJson(jsonObject.getString("data"), AppUpdateData.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only an isHasUpdate of exactly 1 leads to the dialog; 0 or any other value counts as up
        // to date, and on a manual check shows the fixed toast.
        if (updateData == null || updateData.getIsHasUpdate() != 1) {
            if (isManual) {
                UIUtil.showToast(mContext, "当前已是最新版本");
            }
            return;
        }
        // The dialog is attached to the activity's window, so it is skipped when the activity is
        // missing or already closing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final String downloadUrl = updateData.getDownloadURL();
        UpdateSoftwareDialog dialog = new UpdateSoftwareDialog(activity, updateData);
        // An isForce of 1 stops Back from dismissing the dialog; touches outside never dismiss it.
        dialog.setCancelable(updateData.getIsForce() != 1);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCallBack(new CommonCallBack() {
            @Override
            public void callBack(int type) {
                // The callback's type is ignored, so any confirmation opens the address, and an
                // empty address does nothing.
                if (TextUtils.isEmpty(downloadUrl)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Catches a failure to start the view intent, for example when no installed app
                // can open the address.
                try {
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
}
