/*
 * Turns a bitmap into JPEG bytes for WeChat sharing, optionally keeping them under a kilobyte cap
 * by lowering the quality and then halving the dimensions.
 */
package com.valratia.seller.pay.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Picture bytes for WeChat share messages.
 */
public class Util {

    private Util() {
    }

    /**
     * The bitmap as JPEG bytes. With limit true they are at most maxKb kilobytes (128 for a mini
     * program cover, 32 for a thumbnail): the quality is lowered first, then the size halved,
     * until they fit. The bitmap itself is left as it is, since callers keep showing or reusing it.
     */
    public static byte[] bitmapBytes(Bitmap bitmap, int maxKb, boolean limit) {
        int maxBytes = maxKb * 1024;
        Bitmap current = bitmap;
        // Each pass restarts at quality 100 for the current size; e.g. a 1000x800 bitmap still
        // over 128 KB at quality 10 is retried at 500x400, again from quality 100.
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            if (!limit) {
                return out.toByteArray();
            }
            while (out.size() > maxBytes && quality > 10) {
                quality -= 10;
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // A side of 1 pixel cannot be halved further, so the bytes are returned even if they
            // are over the cap; scaled copies are recycled, never the caller's bitmap.
            if (out.size() <= maxBytes || current.getWidth() <= 1 || current.getHeight() <= 1) {
                if (current != bitmap) {
                    current.recycle();
                }
                return out.toByteArray();
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2),
                    Math.max(1, current.getHeight() / 2), true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
        }
    }
}
