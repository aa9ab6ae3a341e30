// Stand-in for Glide 4's RequestManager (com.bumptech.glide.RequestManager): starts a request for
// a model, decoded as a Drawable or, after asBitmap(), as a Bitmap.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public class RequestManager {

    private final Context mContext;

    RequestManager(Context context) {
        mContext = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(mContext, Bitmap.class);
    }

    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(mContext, Drawable.class);
    }

    public RequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }

    public RequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    public RequestBuilder<Drawable> load(File file) {
        return asDrawable().load(file);
    }

    public RequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }
}
