// Stand-in for the Glide 4 image loader (com.bumptech.glide.Glide): hands out RequestManagers that
// load local pictures (files, content/file URIs, resources) straight away and show the
// placeholder/error picture for anything else, as nothing is fetched over the network.
package com.bumptech.glide;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

public class Glide {

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Fragment fragment) {
        return new RequestManager(fragment.getContext());
    }

    public static RequestManager with(View view) {
        return new RequestManager(view.getContext());
    }
}
