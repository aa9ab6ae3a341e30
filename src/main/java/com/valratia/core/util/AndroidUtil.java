/*
 * Static helpers that read device state through the application context: whether a network is
 * connected, and the full text of an asset file.
 */
package com.valratia.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.valratia.core.app.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Device helpers: network state and the text of files under assets.
 */
public class AndroidUtil {

    /**
     * False when the connectivity service is unavailable or there is no active network; an active
     * network that is not yet connected also gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The whole text (UTF-8) of an asset file, or null when it can't be read.
     */
    public static String getAssetsContents(String fileName) {
        // try-with-resources closes the asset stream on every path, and any failure, whether a
        // missing file or a bad read, ends in the catch with null.
        try (InputStream in = AppContext.getAppContext().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies in 4096-byte chunks until read returns -1, so a file of any size is read
            // whole.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            LoggerUtil.e("AndroidUtil", "asset not readable: " + fileName);
            return null;
        }
    }
}
