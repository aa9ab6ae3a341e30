/*
 * Adapts EasyPhotos' ImageEngine callbacks to Glide requests. Three methods load into an ImageView
 * asynchronously, while getCacheBitmap blocks until a bitmap of the requested size is ready. The
 * single instance comes from getInstance.
 */
package com.valratia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The picture loader EasyPhotos' album uses, backed by Glide. One shared instance.
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine sInstance;

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        if (sInstance == null) {
            // Checked again inside the lock, so two threads that both saw null do not both create
            // an instance.
            synchronized (GlideEngine.class) {
                if (sInstance == null) {
                    sInstance = new GlideEngine();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void loadPhoto(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    @Override
    public void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView) {
        // asBitmap decodes only the first frame, so the GIF shows as a still picture.
        Glide.with(context).asBitmap().load(gifUri).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri gifUri, ImageView imageView) {
        Glide.with(context).load(gifUri).into(imageView);
    }

    @Override
    public Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // get() blocks until the load ends, so this must run off the main thread; a failed load
        // comes back as a thrown exception.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }
}
