/*
 * Static helpers that start Glide requests for an ImageView or a View background, taking the Glide
 * request manager from the view's or the given context. Most apply defaultOptions, with the app's
 * failure picture as both placeholder and error image; the circle helpers use circleCropTransform
 * and no placeholder. The FIT_XY helpers change the view's scale type before loading.
 */
package com.valratia.user.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dingapp.andriod.z20.R;
import com.valratia.callback.ChooseCallback;

/**
 * Loads pictures into views through Glide, with the app's default and failure pictures.
 */
public class GlideUtils {

    private GlideUtils() {
    }

    /**
     * A new RequestOptions for each call, so no request shares options another has changed.
     */
    private static RequestOptions defaultOptions() {
        return new RequestOptions().placeholder(R.drawable.default_list_fail).error(R.drawable.default_list_fail);
    }

    /** The picture at url in the view, keeping the view's scale type. */
    public static void displayNativeWithUrl(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(defaultOptions()).into(imageView);
    }

    /** The picture at url stretched over the whole view. */
    public static void displayNativeWithFitXY(ImageView imageView, String url) {
        // The scale type stays FIT_XY on the view after this call, for any later picture too.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(imageView.getContext()).load(url).apply(defaultOptions()).into(imageView);
    }

    /** As displayNativeWithFitXY(imageView, url), with the given placeholder and failure pictures. */
    public static void displayNativeWithFitXY(ImageView imageView, String url, int placeholderId, int errorId) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(imageView.getContext()).load(url)
                .apply(new RequestOptions().placeholder(placeholderId).error(errorId))
                .into(imageView);
    }

    /**
     * Loads the picture at url as a Bitmap, shows it in the view and hands it to the callback. The
     * callback is not called when the picture cannot be loaded.
     */
    public static void displayNativeWithBitmap(ImageView imageView, String url, final ChooseCallback callback) {
        Glide.with(imageView.getContext()).asBitmap().load(url).apply(defaultOptions())
                .into(new ImageViewTarget<Bitmap>(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        getView().setImageBitmap(resource);
                        // Glide also calls setResource with null when the request is cleared; the
                        // check keeps the callback to real bitmaps.
                        if (callback != null && resource != null) {
                            callback.myXuanZeResult(resource);
                        }
                    }
                });
    }

    /** The picture at url cropped to a circle. */
    public static void displayCircleImg(ImageView imageView, String url) {
        Glide.with(imageView.getContext()).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** The picture at uri (a local picture or video frame) cropped to a circle. */
    public static void displayCircleImg(ImageView imageView, Uri uri) {
        Glide.with(imageView.getContext()).load(uri).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    /** The picture at url as the view's background; the background stays when it cannot be loaded. */
    public static void LoadImgToBackground(Context context, String url, final View view) {
        // A CustomTarget made without a size loads the picture at its original size.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                view.setBackground(new BitmapDrawable(view.getResources(), resource));
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
