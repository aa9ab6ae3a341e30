/*
 * Adapts the banner's ImageLoader to Glide: displayImage chooses the Glide load overload that fits
 * each entry's runtime type, with one default picture used as both placeholder and failure image.
 */
package com.valratia.user.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dingapp.andriod.z20.R;
import com.valratia.view.banner.loader.ImageLoader;

import java.io.File;

/**
 * Loads the banner pages through Glide: an entry may be a URL or path (String), a Uri, a File or
 * a drawable id (Integer).
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        RequestOptions options = new RequestOptions().placeholder(R.drawable.default_list_fail)
                .error(R.drawable.default_list_fail);
        // Checked in this order; anything else, a String URL included, is passed as text through
        // String.valueOf, and a null entry stays null rather than becoming the text "null".
        if (path instanceof Integer) {
            Glide.with(context).load((Integer) path).apply(options).into(imageView);
        } else if (path instanceof Uri) {
            Glide.with(context).load((Uri) path).apply(options).into(imageView);
        } else if (path instanceof File) {
            Glide.with(context).load((File) path).apply(options).into(imageView);
        } else {
            Glide.with(context).load(path == null ? null : String.valueOf(path)).apply(options).into(imageView);
        }
    }
}
