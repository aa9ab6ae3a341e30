/*
 * Turns a successful answer's body into a decoded image on the network thread. An answer that is
 * not an image goes to onError instead of onResponse.
 */
package com.valratia.http.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

import okhttp3.Response;

/**
 * Hands the answer's body to onResponse as a decoded image.
 */
public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        // The stream must be read to the end here, because RequestCall closes the body right after
        // this returns.
        Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
        // decodeStream gives null for data it cannot decode, and throwing sends that case to
        // onError.
        if (bitmap == null) {
            throw new IOException("the answer is not an image");
        }
        return bitmap;
    }
}
