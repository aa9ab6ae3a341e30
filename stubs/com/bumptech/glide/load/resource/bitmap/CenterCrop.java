// Stand-in for Glide 4's CenterCrop (com.bumptech.glide.load.resource.bitmap.CenterCrop). The
// stand-in knows no target size, so it leaves the bitmap as decoded; the ImageView's scale type
// does the cropping.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public class CenterCrop extends BitmapTransformation {

    @Override
    public Bitmap transform(Bitmap resource) {
        return resource;
    }
}
