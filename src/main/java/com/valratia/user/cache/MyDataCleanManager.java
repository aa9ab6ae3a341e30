/*
 * Measures and empties the app's internal cache directory and, only while external storage is
 * mounted, its external cache directory as well. Both public entry points walk the directory trees
 * recursively. Sizes are summed in bytes and then formatted as KB, MB or GB with two decimals.
 */
package com.valratia.user.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache folders (internal and external): their total size and clearing them.
 */
public class MyDataCleanManager {

    /**
     * Private constructor, because the class only offers static helpers.
     */
    private MyDataCleanManager() {
    }

    /** The size of both cache folders, e.g. "0KB", "12.50KB", "3.20MB". */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while storage is mounted; otherwise it is left out
        // instead of being read.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /** Deletes everything inside both cache folders; the folders themselves stay. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static void deleteContents(File dir) {
        // getExternalCacheDir can return null, so a null or non-directory argument does nothing.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        // listFiles returns null on an I/O error, in which case the folder is left untouched.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A subfolder is emptied first because File.delete removes a directory only when it is
            // empty.
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // The boolean result of delete is ignored, so a file that cannot be removed stays in
            // place without any error.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file counts with its byte length; a directory counts with the sum of all its
        // descendants.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // A null result from listFiles, for example on a permission error, makes that folder count
        // as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static String getFormatSize(long bytes) {
        double kiloByte = bytes / 1024d;
        // Anything under 1024 bytes reports as 0KB; for example, 900 bytes gives 0.88, which is
        // below 1.
        if (kiloByte < 1) {
            return "0KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // For example, 12800 bytes / 1024 = 12.5, which rounds half-up at two places to
            // 12.50KB.
            return BigDecimal.valueOf(kiloByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return BigDecimal.valueOf(megaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
        }
        // Reached only from 1024^3 bytes upward; for example, 1610612736 bytes gives 1.50GB.
        return BigDecimal.valueOf(gigaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
    }
}
