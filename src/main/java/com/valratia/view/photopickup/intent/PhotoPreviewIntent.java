/*
 * Builds the Intent for one of three preview screens, picked by which constructor is called, and
 * stores the photos, start position and page limit as extras.
 */
package com.valratia.view.photopickup.intent;

import android.content.Context;
import android.content.Intent;

import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.PhotoPreviewActivity;
import com.valratia.view.photopickup.PhotoPreviewNewActivity;
import com.valratia.view.photopickup.PhotoPreviewSaveActivity;
import com.valratia.view.photopickup.SelectImageBean;

import java.util.ArrayList;

/**
 * Customize IntentBuilder, Encapsulating {@link Intent} methods.
 */
public class PhotoPreviewIntent extends Intent {


    public PhotoPreviewIntent(Context packageContext) {
        super(packageContext, PhotoPreviewActivity.class);
    }

    /**
     * The boolean values are never read; only the number of arguments picks the target activity.
     */
    public PhotoPreviewIntent(Context packageContext,boolean boolFlag) {
        super(packageContext, PhotoPreviewNewActivity.class);
    }

    /**
     * Selects PhotoPreviewSaveActivity, which casts its photos extra to a list of SelectImageBean,
     * so pair this constructor with setPhotoImagesSave or setPhotoImagesNew.
     */
    public PhotoPreviewIntent(Context packageContext,boolean boolFlag,boolean boolFlag1) {
        super(packageContext, PhotoPreviewSaveActivity.class);
    }

    public void setPhotoImages(ArrayList<Image> photos){
        // Uses the same key as the SelectImageBean setters, so a later call replaces an earlier
        // one.
        this.putExtra("extra_photos",photos);
    }

    public void setCurrentItem(int currentIndex){
        this.putExtra("extra_current_item",currentIndex);
    }


    public void setCurrentItemSave(int currentIndex){
        // Uses the activity's own constant, whose value matches the literal key in setCurrentItem.
        this.putExtra(PhotoPreviewSaveActivity.EXTRA_CURRENT_ITEM,currentIndex);
    }

    public void setPhotoImagesNew(ArrayList<SelectImageBean> photos){
        this.putExtra("extra_photos",photos);
    }


    public void setPhotoImagesSave(ArrayList<SelectImageBean> photos){
        this.putExtra(PhotoPreviewSaveActivity.EXTRA_PHOTOS,photos);
    }



    public void setOffscreenPageLimit(int intLimit) {
        // PhotoPreviewSaveActivity reads this key and falls back to 5 when it is not set.
        this.putExtra("page_limit",intLimit);
    }

}
