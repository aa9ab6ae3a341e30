// Stand-in for Glide 4's BitmapTransformation (com.bumptech.glide.load.resource.bitmap.BitmapTransformation).
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public abstract class BitmapTransformation implements Transformation<Bitmap> {
}
