/*
 * Stateless bitmap helpers. decodeFile guards decoding, WaterMask draws a copy with a tiled mark,
 * drawWXMiniBitmap fills a fixed frame by centre-cropping, and createBitmapThumbnail shrinks a
 * bitmap to at most 150 px. Input bitmaps are drawn from but not changed; only
 * createBitmapThumbnail recycles one, and only on request.
 */
package com.valratia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmaps for sharing and uploads: decoding, the watermark on certificate photos, the 5:4 cover
 * of a mini program share and small share thumbnails.
 */
public class BitmapUtils {
    /** Longest side of a share thumbnail, in pixels. */
    private static final int THUMB_SIZE = 150;

    private BitmapUtils() {
    }

    /** The file decoded with the options (null for defaults); null when it cannot be read. */
    public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
        if (path == null) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A copy of src with the watermark tiled over the whole picture, the watermark scaled to a
     * third of the picture's width. Null when either bitmap is null.
     */
    public static Bitmap WaterMask(Context context, Bitmap src, Bitmap watermark) {
        if (src == null || watermark == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);
        // The mark is a third of the picture's width and keeps its own ratio: a 900x1200 photo and
        // a 300x100 mark give a 300x100 mark.
        int markWidth = Math.max(1, width / 3);
        // Multiplying before dividing keeps integer precision; the max(1, …) guards stop a zero
        // width from dividing by zero or making an empty bitmap.
        int markHeight = Math.max(1, watermark.getHeight() * markWidth / Math.max(1, watermark.getWidth()));
        Bitmap mark = Bitmap.createScaledBitmap(watermark, markWidth, markHeight, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Rows step by twice the mark height, so every other band is marked: with a height of 100,
        // rows start at 0, 200 and 400. Within a row the marks touch edge to edge, and the canvas
        // clips marks at the right and bottom edges.
        for (int y = 0; y < height; y += markHeight * 2) {
            for (int x = 0; x < width; x += markWidth) {
                canvas.drawBitmap(mark, x, y, paint);
            }
        }
        return result;
    }

    /**
     * The bitmap centre-cropped into a white frame of width x height, as a mini program cover
     * (callers pass a 5:4 frame).
     */
    public static Bitmap drawWXMiniBitmap(Bitmap bitmap, int width, int height) {
        int w = Math.max(1, width);
        int h = Math.max(1, height);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        // A missing or empty bitmap gives the plain white frame, never null.
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return result;
        }
        // The larger scale makes the picture cover the whole frame and cuts the overflow evenly: a
        // 1000x1000 picture in a 500x400 frame gives scale 0.5 and a 1000x800 source window
        // starting at top 100.
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float srcW = w / scale;
        float srcH = h / scale;
        int left = (int) ((bitmap.getWidth() - srcW) / 2);
        int top = (int) ((bitmap.getHeight() - srcH) / 2);
        Rect src = new Rect(left, top, (int) (left + srcW), (int) (top + srcH));
        canvas.drawBitmap(bitmap, src, new RectF(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }

    /**
     * A thumbnail whose longest side is at most 150 px, keeping the ratio; the source is
     * recycled when needRecycle is true.
     */
    public static Bitmap createBitmapThumbnail(Bitmap bitmap, boolean needRecycle) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // min(1, …) never enlarges: a 100x80 bitmap keeps its size, and a 600x300 one becomes
        // 150x75.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        int newWidth = Math.max(1, Math.round(width * scale));
        int newHeight = Math.max(1, Math.round(height * scale));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
        // createScaledBitmap can return the same object when the size is unchanged, and recycling
        // it then would also recycle the returned thumbnail.
        if (needRecycle && thumb != bitmap) {
            bitmap.recycle();
        }
        return thumb;
    }
}
