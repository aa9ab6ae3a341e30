/*
 * Compresses a bitmap into bytes no larger than MAX_THUMB_BYTES. It first steps the quality down
 * in tens and, if the result is still too large, halves the bitmap and starts again at full
 * quality. The boolean overload always uses JPEG and recycles the caller's bitmap only after the
 * format overload has returned.
 */
package com.valratia.user.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Thumbnail bytes for WeChat share messages, which accept at most 32 KB.
 */
public class ImageUtils {
    private static final int MAX_THUMB_BYTES = 32 * 1024;

    private ImageUtils() {
    }

    /**
     * The bitmap as JPEG bytes of at most 32 KB (lower quality first, then smaller sizes); the
     * bitmap is recycled afterwards when needRecycle is true.
     */
    public static byte[] getCompressBitmap(Bitmap bitmap, boolean needRecycle) {
        byte[] bytes = getCompressBitmap(bitmap, Bitmap.CompressFormat.JPEG);
        if (needRecycle) {
            bitmap.recycle();
        }
        return bytes;
    }

    /** The bitmap in the format, at most 32 KB (lower quality first, then smaller sizes). */
    public static byte[] getCompressBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            current.compress(format, quality, out);
            // Quality runs 100, 90, … 10, so there are at most nine retries per size; reset clears
            // the stream so each pass measures only its own output.
            while (out.size() > MAX_THUMB_BYTES && quality > 10) {
                quality -= 10;
                out.reset();
                current.compress(format, quality, out);
            }
            // A side of 1 pixel stops the halving, so a picture that never fits still returns its
            // smallest attempt instead of looping; those bytes can then be over the limit.
            if (out.size() <= MAX_THUMB_BYTES || current.getWidth() <= 1 || current.getHeight() <= 1) {
                return out.toByteArray();
            }
            // Example: 800x600 becomes 400x300, then 200x150; Math.max keeps a halved side of 1
            // from becoming 0.
            current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                    Math.max(1, current.getHeight() / 2), true);
        }
    }
}
