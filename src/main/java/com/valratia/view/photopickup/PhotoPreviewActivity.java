package com.valratia.view.photopickup;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Preview of device pictures ({@link Image}, under "extra_photos") opened by
 * PhotoPreviewIntent(Context): the user can delete pictures, and the ones left come back as
 * ArrayList&lt;Image&gt; under "preview_result". Entries with the path "000000" are the callers'
 * "add" placeholder and are neither shown nor returned.
 */
public class PhotoPreviewActivity extends PhotoPreviewBaseActivity {
    private static final String ADD_PLACEHOLDER_PATH = "000000";

    private final ArrayList<Image> mImages = new ArrayList<>();

    @SuppressWarnings("unchecked")
    @Override
    protected ArrayList<SelectImageBean> loadPhotos() {
        ArrayList<Image> images = (ArrayList<Image>) getIntent().getSerializableExtra(EXTRA_PHOTOS);
        ArrayList<SelectImageBean> beans = new ArrayList<>();
        if (images != null) {
            for (Image image : images) {
                if (image == null || ADD_PLACEHOLDER_PATH.equals(image.getPath())) {
                    continue;
                }
                mImages.add(image);
                SelectImageBean bean = new SelectImageBean();
                bean.setName(image.getName());
                bean.setPath(image.getPath());
                beans.add(bean);
            }
        }
        return beans;
    }

    @Override
    protected void onPhotoRemoved(int position) {
        mImages.remove(position);
    }

    @Override
    protected void putResult(Intent result) {
        result.putExtra(EXTRA_RESULT, mImages);
    }
}
