// Stand-in for the EasyPhotos album picker's entry point (com.huantansheng.easyphotos.EasyPhotos).
// The album hands back its picks as an ArrayList of Photo in the extra "keyOfEasyPhotosResult".
package com.huantansheng.easyphotos;

import androidx.fragment.app.Fragment;

import com.huantansheng.easyphotos.builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {

    public static AlbumBuilder createAlbum(Fragment fragment, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(fragment, isShowCamera, imageEngine);
    }
}
