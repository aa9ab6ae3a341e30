/*
 * Builds, off the main thread, the two images a WeChat share needs from one picture, and passes
 * them to one callback. The work runs in doInBackground. onPostExecute then passes the pair to the
 * callback. The array's slot order is the link between the two steps.
 */
package com.valratia.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.valratia.utils.BitmapUtils;

/**
 * Makes the two WeChat share images from a loaded picture off the main thread: the thumbnail for a
 * web-page share and the 5:4 cover of a mini-program card.
 */
public class WxBitmapAsyncTask extends AsyncTask<Void, Void, Bitmap[]> {

    /**
     * Gets the share thumbnail and the mini-program cover, on the main thread.
     */
    public interface AsyncTaskCallback {
        void onAsync(Bitmap shareBitmap, Bitmap miniBitmap);
    }

    /**
     * The picture is read in the background, so it must stay unrecycled until the task has
     * finished.
     */
    private final Bitmap mBitmap;
    private AsyncTaskCallback mCallBack;

    /**
     * @param context the calling page (the work needs no context)
     */
    public WxBitmapAsyncTask(Context context, Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    public void setCallBack(AsyncTaskCallback callBack) {
        this.mCallBack = callBack;
    }

    @Override
    protected Bitmap[] doInBackground(Void... voids) {
        // The width passed is five quarters of the picture's height. A 400 px tall picture gives a
        // 500 x 400 cover. Integer arithmetic truncates, so a height of 401 gives 2005 / 4 = 501.
        Bitmap mini = BitmapUtils.drawWXMiniBitmap(mBitmap, mBitmap.getHeight() * 5 / 4, mBitmap.getHeight());
        Bitmap share = BitmapUtils.createBitmapThumbnail(mBitmap, false);
        // Slot 0 holds the share thumbnail and slot 1 the cover, the order onPostExecute reads
        // them back in.
        return new Bitmap[]{share, mini};
    }

    @Override
    protected void onPostExecute(Bitmap[] bitmaps) {
        // Set the callback before execute; otherwise both images are made and then dropped.
        if (mCallBack != null) {
            mCallBack.onAsync(bitmaps[0], bitmaps[1]);
        }
    }
}
