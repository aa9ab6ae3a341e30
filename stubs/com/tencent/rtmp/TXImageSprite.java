// Stand-in for the Tencent LiteAV SDK's com.tencent.rtmp.TXImageSprite (seek-bar thumbnails from a
// WebVTT sprite sheet). It keeps the URLs it is given; no sprite is downloaded, so there is no
// thumbnail.
package com.tencent.rtmp;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

public class TXImageSprite {
    private String mVttUrl;
    private List<String> mImageUrls;

    public TXImageSprite(Context context) {
    }

    public void setVTTUrlAndImageUrls(String vttUrl, List<String> imageUrls) {
        mVttUrl = vttUrl;
        mImageUrls = imageUrls;
    }

    public Bitmap getThumbnail(float time) {
        return null;
    }

    public void release() {
        mVttUrl = null;
        mImageUrls = null;
    }
}
