/*
 * Builds a drawable from an asset picture. The stream is decoded to a bitmap, and its nine-patch
 * chunk, when present and valid, picks a NinePatchDrawable over a plain BitmapDrawable; both
 * report the caller's padding.
 */
package com.valratia.user.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drawables made from pictures in the assets.
 */
public class NinePatchTool {

    private NinePatchTool() {
    }

    /**
     * The asset picture at path as a drawable with the horizontal and vertical padding in pixels.
     * A compiled nine-patch keeps its stretch areas; any other picture is drawn as it is. Null
     * when the asset cannot be read.
     */
    public static Drawable decodeDrawablePadFromAsset(Context context, String path, int padHorizontal, int padVertical) {
        Bitmap bitmap;
        // try-with-resources closes the asset stream even when decoding throws; a missing asset
        // surfaces as IOException and gives null.
        try (InputStream in = context.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // decodeStream returns null for data it cannot decode, which also ends in null here.
        if (bitmap == null) {
            return null;
        }
        // Left equals right and top equals bottom: (8, 4) gives Rect(8, 4, 8, 4).
        Rect padding = new Rect(padHorizontal, padVertical, padHorizontal, padVertical);
        // getNinePatchChunk is null for a bitmap without a compiled chunk, and isNinePatchChunk
        // rejects a malformed one.
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk != null && NinePatch.isNinePatchChunk(chunk)) {
            return new NinePatchDrawable(context.getResources(), bitmap, chunk, padding, path);
        }
        // BitmapDrawable takes no padding argument, so this subclass overrides getPadding to
        // report the same Rect and returns true to say padding is set.
        return new BitmapDrawable(context.getResources(), bitmap) {
            @Override
            public boolean getPadding(Rect outPadding) {
                outPadding.set(padding);
                return true;
            }
        };
    }
}
