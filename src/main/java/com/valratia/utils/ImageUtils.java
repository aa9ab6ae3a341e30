/*
 * Decodes base64 picture text to a bitmap and writes bitmaps to storage. saveImage passes the
 * result of webData2bitmap to save2AlbumPath under a timestamped name. Both save methods announce
 * the written file to the media scanner by broadcast. save2AlbumPath falls back to app-specific
 * folders when the public album folder cannot be made.
 */
package com.valratia.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Saving pictures to the album and decoding the base64 pictures that web pages and the server
 * send ("data:image/png;base64,..." or bare base64).
 */
public class ImageUtils {
    private static final String ALBUM_DIR = "Valratia";

    private ImageUtils() {
    }

    /** The bitmap in a base64 text, with or without a "data:...;base64," prefix; null if unreadable. */
    public static Bitmap webData2bitmap(String data) {
        if (data == null) {
            return null;
        }
        String base64 = data;
        int comma = data.indexOf(',');
        // Only a "data:" prefix is stripped; bare base64 never contains a comma, so it is decoded
        // whole.
        if (data.startsWith("data:") && comma >= 0) {
            base64 = data.substring(comma + 1);
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, while valid base64
            // that is not a picture makes decodeByteArray return null instead.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Saves a base64 picture to the album as a timestamped PNG; nothing when it cannot be read. */
    public static void saveImage(Context context, String base64) {
        Bitmap bitmap = webData2bitmap(base64);
        if (bitmap == null) {
            return;
        }
        // Millisecond timestamps keep repeated saves from overwriting each other, unless two saves
        // fall in the same millisecond.
        save2AlbumPath(context, bitmap, "IMG_" + System.currentTimeMillis() + ".png");
    }

    /**
     * Writes the bitmap as PNG under the album folder with the name and asks the media scanner to
     * index it. Returns "FilePath" (the absolute path) and "FileName"; both are empty when the
     * file could not be written.
     */
    public static HashMap<String, String> save2AlbumPath(Context context, Bitmap bitmap, String fileName) {
        HashMap<String, String> map = new HashMap<>();
        // Both keys are present even on failure, so callers can test for an empty FilePath.
        map.put("FilePath", "");
        map.put("FileName", "");
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
        // Fallbacks are the app's external pictures folder, then its internal files folder.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        File file = new File(dir, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A write failure, such as missing storage permission, returns the map with empty
            // values and sends no broadcast.
            return map;
        }
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so that
        // galleries list it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        map.put("FilePath", file.getAbsolutePath());
        map.put("FileName", fileName);
        return map;
    }

    /**
     * Writes the bitmap as JPEG with the quality (0 to 100) to the path, making its folder, and
     * asks the media scanner to index it.
     */
    public static void saveBackgroundImage(Context context, String path, Bitmap bitmap, int quality) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // The mkdirs result is not checked; if the folder is still missing, opening the stream
        // throws IOException to the caller.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Unlike save2AlbumPath, a failure here propagates as IOException, and the scan broadcast
        // is then skipped.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
