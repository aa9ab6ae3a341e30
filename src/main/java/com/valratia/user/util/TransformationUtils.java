/*
 * Glide calls setResource with the loaded bitmap. The bitmap is shown at once and, when the view
 * already has a width, the view's layout height is set from the bitmap's aspect ratio.
 */
package com.valratia.user.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * A Glide target that shows the bitmap at the view's width and sets the view's height so the
 * picture keeps its proportions.
 */
public class TransformationUtils extends ImageViewTarget<Bitmap> {

    public TransformationUtils(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        ImageView view = getView();
        view.setImageBitmap(resource);
        if (resource == null || resource.getWidth() == 0) {
            return;
        }
        int viewWidth = view.getWidth();
        // Before the first layout the width is 0, so the height is left as it is.
        if (viewWidth <= 0) {
            return;
        }
        // Example: a 300x200 bitmap in a 900 px wide view gives scale 3.0 and a height of 600.
        float scale = (float) viewWidth / resource.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.height = Math.round(resource.getHeight() * scale);
            view.setLayoutParams(params);
        }
    }
}
