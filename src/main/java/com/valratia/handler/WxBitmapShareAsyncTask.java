/*
 * Builds a single WeChat share thumbnail in the background and passes it to a MyBaseCallBack on
 * the main thread.
 */
package com.valratia.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valratia.utils.BitmapUtils;

/**
 * Makes the WeChat share thumbnail from a loaded picture off the main thread; the callback gets
 * the Bitmap.
 */
public class WxBitmapShareAsyncTask extends AsyncTask<Void, Void, Bitmap> {
    private final Bitmap mBitmap;
    private MyBaseCallBack mCallBack;

    /**
     * @param context the calling page (the work needs no context)
     */
    public WxBitmapShareAsyncTask(Context context, Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setCallBack(MyBaseCallBack callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // This is the same call, with the same argument, that gives WxBitmapAsyncTask its share
        // image, so both tasks produce the same thumbnail.
        return BitmapUtils.createBitmapThumbnail(mBitmap, false);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // With no callback set, the thumbnail is made and then discarded.
        if (mCallBack != null) {
            mCallBack.callBack(bitmap);
        }
    }
}
