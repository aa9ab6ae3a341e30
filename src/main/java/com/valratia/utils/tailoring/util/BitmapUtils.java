/*
 * Static helpers around BitmapFactory and Bitmap.compress for the crop screen: pathToBitmap loads
 * a size-limited bitmap, saveImage writes a lossless PNG, and compress shrinks an existing file in
 * place. compress reads the file through pathToBitmap, so a very large picture is first sampled
 * down toward 2048 px before its quality is lowered.
 */
package com.valratia.utils.tailoring.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reading, shrinking and writing the pictures of the crop screen.
 */
public class BitmapUtils {
    /** Longest side of a picture read for cropping, in pixels. */
    private static final int MAX_SIDE = 2048;

    private BitmapUtils() {
    }

    /** Writes the bitmap as PNG to path, making its folder; false when it cannot be written. */
    public static boolean saveImage(String path, Bitmap bitmap) {
        // An existing file at path is overwritten; the quality of 100 makes no difference to a
        // PNG, which is lossless.
        if (path == null || bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Rewrites the picture file at path as a JPEG of at most maxSizeMb megabytes, lowering the
     * quality step by step; a file already within the size is left alone.
     */
    public static void compress(String path, int maxSizeMb) {
        if (path == null) {
            return;
        }
        File file = new File(path);
        // Example: a maxSizeMb of 2 gives 2097152 bytes; a file of that size or smaller, or a path
        // that is not a file, returns at once.
        long maxBytes = maxSizeMb * 1024L * 1024L;
        if (!file.isFile() || file.length() <= maxBytes) {
            return;
        }
        Bitmap bitmap = pathToBitmap(path);
        if (bitmap == null) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality steps through 90, 80 and so on down to 10 at the lowest; the result is written
        // even if quality 10 is still over the limit.
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The JPEG bytes replace the file at the same path, whatever its extension.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.writeTo(fos);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The picture at path, scaled down by a power of two to at most 2048 px a side; null if unreadable. */
    public static Bitmap pathToBitmap(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sampleSize = 1;
        // The same halving as in Luban, but down to 2048: a 5000 px side gives 5000, 2500 and then
        // 1250, so sampleSize is 4; when the bounds decode fails, the sizes are not positive and
        // sampleSize stays 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
