/*
 * Feeds the picture list to PhotoPreviewBaseActivity and keeps mBeans in step with its deletions,
 * so the result holds exactly what is left. loadPhotos fills mBeans from the intent extra,
 * onPhotoRemoved drops the same index, and putResult hands the remaining list back.
 */
package com.valratia.view.photopickup;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Preview of pictures on the server or the device ({@link SelectImageBean}, under "extra_photos")
 * opened by PhotoPreviewIntent(Context, boolean): the user can delete pictures, and the ones left
 * come back as ArrayList&lt;SelectImageBean&gt; under "preview_result".
 */
public class PhotoPreviewNewActivity extends PhotoPreviewBaseActivity {
    private final ArrayList<SelectImageBean> mBeans = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected ArrayList<SelectImageBean> loadPhotos() {
        ArrayList<SelectImageBean> beans = (ArrayList<SelectImageBean>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        if (beans != null) {
            mBeans.addAll(beans);
        }
        // A copy is returned, so the base class and mBeans hold separate lists; every removal must
        // reach mBeans through onPhotoRemoved at the same index.
        return new ArrayList<>(mBeans);
    }

    @Override
    protected void onPhotoRemoved(int position) {
        // position must match the copy handed out by loadPhotos; an index outside mBeans throws
        // IndexOutOfBoundsException.
        mBeans.remove(position);
    }

    @Override
    protected void putResult(Intent result) {
        result.putExtra(EXTRA_RESULT, mBeans);
    }
}
