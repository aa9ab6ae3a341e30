/*
 * Abstract hook that puts a page's image into a view: subclasses implement displayImage, and
 * createImageView supplies a default view.
 */
package com.valratia.view.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Shows one banner image: {@link com.valratia.view.banner.Banner} makes an ImageView per page with
 * {@link #createImageView} and asks {@link #displayImage} to load the page's image entry (such as
 * a URL) into it.
 */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        // Scales the image to fill the view and crops the overflow, so pages show no empty bars.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
