/*
 * Fetches an image over HTTP on a background thread and writes it to the public pictures folder
 * under a time-based name. It then asks the media scanner to index the file. doInBackground
 * returns true only when every step worked and turns any exception into false. onPostExecute, on
 * the main thread, shows the outcome and passes the Boolean to the callback. All tasks share one
 * OkHttpClient.
 */
package com.valratia.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.valratia.core.app.AppContext;
import com.valratia.core.util.LoggerUtil;
import com.valratia.core.util.UIUtil;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a picture and saves it to the pictures folder, where the gallery finds it. Shows
 * whether it was saved; the callback then gets a Boolean (true when saved).
 */
public class DownloadPicAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "DownloadPicAsyncTask";
    private static OkHttpClient sClient;

    private final String mStrUrl;
    private MyBaseCallBack mCallBack;

    /**
     * @param activity the calling page (the work needs no activity; it may be null)
     * @param url      address of the picture
     */
    public DownloadPicAsyncTask(Activity activity, String url) {
        this.mStrUrl = url;
    }

    public void setCallBack(MyBaseCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Created lazily and synchronized, so tasks running at the same time share one client and its
     * connection pool.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            Request request = new Request.Builder().url(mStrUrl).build();
            // try-with-resources closes the response on every return path.
            try (Response response = getClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return false;
                }
                byte[] bytes = response.body().bytes();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                // Creates the folder if it is missing, and fails only when it is absent and can't
                // be made.
                if (!dir.exists() && !dir.mkdirs()) {
                    return false;
                }
                // The millisecond timestamp keeps names apart. The extension is always .jpg,
                // whatever the server sent.
                File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    out.write(bytes);
                }
                // Without this broadcast, the gallery may not show the new file until its next
                // scan.
                Intent scan = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                AppContext.getAppContext().sendBroadcast(scan);
                return true;
            }
        } catch (Exception e) {
            LoggerUtil.e(TAG, "download failed: " + e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        UIUtil.showToast(saved ? "保存成功" : "保存失败");
        if (mCallBack != null) {
            mCallBack.callBack(saved);
        }
    }
}
