// Stand-in for EasyPhotos' picture loader contract (com.huantansheng.easyphotos.engine.ImageEngine),
// which the app implements with Glide.
package com.huantansheng.easyphotos.engine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadPhoto(Context context, Uri uri, ImageView imageView);

    void loadGifAsBitmap(Context context, Uri gifUri, ImageView imageView);

    void loadGif(Context context, Uri gifUri, ImageView imageView);

    Bitmap getCacheBitmap(Context context, Uri uri, int width, int height) throws Exception;
}
