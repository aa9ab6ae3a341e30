/*
 * A static Glide wrapper for putting one picture into an ImageView.
 */
package com.valratia.view.photopickup.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows a picture (a file path or URL) in an ImageView through Glide.
 */
public class BGAImage {

    private BGAImage() {
    }

    /**
     * Shows the picture at path, with placeholderResId while it loads or when it fails; size (px)
     * is the size the picture is shown at.
     */
    public static void display(ImageView imageView, int placeholderResId, String path, int size) {
        // The request is tied to the view's context. The path string may be a file path or a URL,
        // and the same resource shows both while loading and after a failed load.
        Glide.with(imageView.getContext()).load(path)
                .apply(new RequestOptions().placeholder(placeholderResId).error(placeholderResId))
                .into(imageView);
    }
}
