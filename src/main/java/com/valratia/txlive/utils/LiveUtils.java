/*
 * Maps a stored filter index to its lookup-table image, decoding the drawable at its stored size
 * each time it is called. Nothing is cached.
 */
package com.valratia.txlive.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dingapp.andriod.z20.R;

/**
 * Helpers for the anchor's push screen.
 */
public class LiveUtils {

    /**
     * Filter images in the order of the beauty panel's filter list (TCBeautyDialogFragment),
     * whose position is the stored filter index. Index 0 is the original picture: no filter.
     */
    private static final int[] FILTER_IDS = {
            0,
            R.drawable.biaozhun,
            R.drawable.yinghong,
            R.drawable.yunshang,
            R.drawable.chunzhen,
            R.drawable.bailan,
            R.drawable.yuanqi,
            R.drawable.chaotuo,
            R.drawable.xiangfen,
            R.drawable.langman,
            R.drawable.qingxin,
            R.drawable.weimei,
            R.drawable.fennen,
            R.drawable.huaijiu,
            R.drawable.landiao,
            R.drawable.qingliang,
            R.drawable.rixi,
    };

    /**
     * The filter image for the pusher's setFilter, or null for the original picture (index 0)
     * and for an index outside the list.
     */
    public static Bitmap getFilterBitmap(Resources resources, int index) {
        // The list holds 17 entries. Index 3 decodes yunshang and index 16 decodes rixi, while 0,
        // negative indexes and 17 or above return null.
        if (index <= 0 || index >= FILTER_IDS.length) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Filter images are colour lookup tables: their pixels must not be scaled.
        options.inScaled = false;
        // A fresh Bitmap is decoded on every call, so callers that switch filters often decode
        // each time.
        return BitmapFactory.decodeResource(resources, FILTER_IDS[index], options);
    }
}
