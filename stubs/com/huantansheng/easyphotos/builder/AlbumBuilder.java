// Stand-in for EasyPhotos' album request (com.huantansheng.easyphotos.builder.AlbumBuilder): keeps
// the settings. There is no album to pick from here, so start() answers as when the user backs
// out of the album: the fragment's onActivityResult gets RESULT_CANCELED with no data, posted to
// the main thread.
package com.huantansheng.easyphotos.builder;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class AlbumBuilder {

    private final Fragment mFragment;
    private final boolean mShowCamera;
    private final ImageEngine mImageEngine;
    private String mFileProviderAuthority;
    private int mCount = 1;
    private String[] mFilter;

    public AlbumBuilder(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        mFragment = fragment;
        mShowCamera = isShowCamera;
        mImageEngine = imageEngine;
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        mFileProviderAuthority = fileProviderAuthority;
        return this;
    }

    public AlbumBuilder setCount(int selectorMaxCount) {
        mCount = selectorMaxCount;
        return this;
    }

    public AlbumBuilder filter(String... types) {
        mFilter = types;
        return this;
    }

    /**
     * Count, filter, camera flag, image engine and file-provider authority are kept but never
     * read. If the fragment is no longer added, nothing is delivered.
     */
    @SuppressWarnings("deprecation")
    public void start(final int requestCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mFragment.isAdded()) {
                    mFragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null);
                }
            }
        });
    }
}
