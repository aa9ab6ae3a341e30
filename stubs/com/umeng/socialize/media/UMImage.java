// Stand-in for the Umeng share SDK's image media (com.umeng.socialize.media.UMImage): keeps the
// bitmap or web address, thumbnail and compress style it is given.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {

    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    /**
     * Only stored: nothing is compressed here, while the SDK compresses images by this style.
     */
    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final Bitmap mBitmap;
    private final String mUrl;
    private UMImage mThumb;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
        mUrl = null;
    }

    public UMImage(Context context, String url) {
        mBitmap = null;
        mUrl = url;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public String toUrl() {
        return mUrl;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    public UMImage getThumbImage() {
        return mThumb;
    }
}
