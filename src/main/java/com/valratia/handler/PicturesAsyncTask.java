/*
 * Prepares picture uploads in the background. doInBackground walks the images in order and calls
 * encode on each, skipping any that return null, and onPostExecute hands the finished list to the
 * callback on the main thread. encode first reads only the bounds to pick a power-of-two sample
 * size, then decodes at that size and applies the optional scale. It finally compresses the result
 * to JPEG and base64-encodes it. A null image list gives an empty list rather than an error.
 */
package com.valratia.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;

import com.valratia.bean.UploadPicsRequestBean;
import com.valratia.core.util.LoggerUtil;
import com.valratia.view.photopickup.Image;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns local pictures into upload entries off the main thread: each picture is read, scaled,
 * compressed to JPEG and base64-encoded. The callback gets the List&lt;UploadPicsRequestBean&gt;,
 * in the order of the pictures given; pictures that can't be read are left out.
 */
public class PicturesAsyncTask extends AsyncTask<Void, Void, List<UploadPicsRequestBean>> {
    private static final String TAG = "PicturesAsyncTask";
    /**
     * Pictures whose longest side is at least twice this are read at a power-of-two reduction,
     * so the longest side ends below twice this.
     */
    private static final int MAX_SIDE = 1280;
    private static final int JPEG_QUALITY = 80;

    private final ArrayList<Image> mImages;
    /**
     * 1.0, or any value not above 0, leaves the decoded size unchanged.
     */
    private final double mScale;
    private MyBaseCallBack mCallBack;

    public PicturesAsyncTask(Context context, ArrayList<Image> images) {
        this(context, images, 1.0);
    }

    /**
     * @param context the calling page (the work needs no context)
     * @param scale factor for the width and height of each picture, e.g. 0.5 halves both
     */
    public PicturesAsyncTask(Context context, ArrayList<Image> images, double scale) {
        this.mImages = images;
        this.mScale = scale;
    }

    public void setCallBack(MyBaseCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected List<UploadPicsRequestBean> doInBackground(Void... voids) {
        List<UploadPicsRequestBean> list = new ArrayList<>();
        // A null image list still reaches the callback, as an empty list.
        if (mImages == null) {
            return list;
        }
        for (Image image : mImages) {
            String base64 = encode(image.getPath());
            if (base64 == null) {
                LoggerUtil.d(TAG, "picture not readable: " + image.getPath());
                continue;
            }
            UploadPicsRequestBean bean = new UploadPicsRequestBean();
            bean.setBase64(base64);
            list.add(bean);
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<UploadPicsRequestBean> list) {
        if (mCallBack != null) {
            mCallBack.callBack(list);
        }
    }

    private String encode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        // Bounds-only decoding allocates no pixels, and a zero or negative size means the file is
        // missing or not an image.
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving would still leave the longest side at or
        // above MAX_SIDE. For a 5000-pixel side, 5000/2=2500 is at least 1280, but 5000/4=1250 is
        // not, so inSampleSize stops at 2 and the decode is about 2500 pixels.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // The scale applies after sampling, so 0.5 on that 2500-pixel picture gives 1250. Math.max
        // keeps each side at least 1 pixel.
        if (mScale > 0 && mScale != 1.0) {
            int width = Math.max(1, (int) (bitmap.getWidth() * mScale));
            int height = Math.max(1, (int) (bitmap.getHeight() * mScale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            // createScaledBitmap can return the very same bitmap, which must not be recycled
            // before it is used.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        // Frees the pixels before the next picture is decoded.
        bitmap.recycle();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
