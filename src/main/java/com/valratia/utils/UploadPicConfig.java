/*
 * Turns a UCrop result into an uploaded picture address: it checks the cropped file and the
 * connection, sends the file through HgdApi, and reads the reply's items list. The fragment's wait
 * dialog brackets only the request itself: it is shown after every check has passed and hidden
 * first in both callbacks, so each early return leaves it untouched.
 */
package com.valratia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valratia.AppConstants;
import com.valratia.bean.UploadPicsBean;
import com.valratia.core.app.BaseFragment;
import com.valratia.core.util.UIUtil;
import com.valratia.http.callback.StringCallback;
import com.valratia.net.HgdApi;
import com.yalantis.ucrop.UCrop;

import org.json.JSONObject;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * Uploads the picture a crop produced and hands back its address on the server.
 */
public class UploadPicConfig {

    /**
     * Called only on success, and the address passed is never empty.
     */
    public interface OnUploadListener {
        /** The uploaded picture's address. */
        void onUpload(String picUrl);
    }

    /**
     * Takes the cropped file from UCrop's result data, uploads it (the fragment's wait dialog is
     * shown meanwhile) and calls the listener with the first returned path. Failures show a toast
     * and do not call the listener.
     */
    public void handleCropResult(final BaseFragment fragment, Activity activity, Intent data,
                                 final OnUploadListener listener) {
        // A null result intent and a missing output Uri both count as a failed crop.
        Uri output = data == null ? null : UCrop.getOutput(data);
        if (output == null || output.getPath() == null) {
            UIUtil.showToast(activity, "裁剪图片失败");
            return;
        }
        File file = new File(output.getPath());
        if (!file.exists()) {
            UIUtil.showToast(activity, "裁剪图片失败");
            return;
        }
        // Checked before the wait dialog is shown, so no dialog is left open without a request
        // behind it.
        if (!TDvice.hasInternet()) {
            UIUtil.showToast(activity, AppConstants.NetNotice);
            return;
        }
        fragment.showWaitDialog();
        HgdApi.getRequestInstance().requestDataPicFile(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                fragment.hideWaitDialog();
                UIUtil.showToast("上传图片失败,请重试");
            }

            @Override
            public void onResponse(String response, int id) {
                fragment.hideWaitDialog();
                String picUrl = null;
                String message = null;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // On success the address is the path of the first item; an empty or missing
                    // list leaves picUrl null and ends in the generic toast.
                    if (jsonObject.optBoolean("success")) {
                        List<UploadPicsBean> list = new Gson().fromJson(jsonObject.getString("items"),
                                new TypeToken<List<UploadPicsBean>>() {
                                }.getType());
                        if (list != null && !list.isEmpty()) {
                            picUrl = list.get(0).getPath();
                        }
                    } else {
                        // The server's message, when it has one, replaces the generic failure
                        // toast.
                        message = jsonObject.optString("message");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(picUrl)) {
                    listener.onUpload(picUrl);
                } else {
                    UIUtil.showToast(TextUtils.isEmpty(message) ? "上传图片失败,请重试" : message);
                }
            }
        }, file, AppConstants.upload_video);
    }
}
