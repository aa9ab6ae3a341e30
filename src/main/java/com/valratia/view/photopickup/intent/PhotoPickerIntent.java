/*
 * Builds the Intent that opens PhotoPickerActivity, with each setter storing one option as an
 * extra under a fixed string key.
 */
package com.valratia.view.photopickup.intent;

import android.content.Context;
import android.content.Intent;

import com.valratia.view.photopickup.Image;
import com.valratia.view.photopickup.ImageConfig;
import com.valratia.view.photopickup.PhotoPickerActivity;
import com.valratia.view.photopickup.SelectModel;

import java.util.ArrayList;

/**
 * Customize IntentBuilder, Encapsulating {@link Intent} methods.
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context packageContext) {
        super(packageContext, PhotoPickerActivity.class);
    }

    public void setShowCamera(boolean showCamera){
        this.putExtra("show_camera", showCamera);
    }

    public void setMaxTotal(int maxNum){
        this.putExtra("max_select_count", maxNum);
    }

    public void setSelectModel(SelectModel model){
        // The model's toString must be a decimal number, or parseInt throws NumberFormatException.
        this.putExtra("select_count_mode",Integer.parseInt(model.toString()));
    }

    public void setSelectedImages(ArrayList<Image> images){
        // ArrayList of Image is written through the Serializable or Parcelable overload of
        // putExtra.
        this.putExtra("default_result",images);
    }
    public void setImageConfig(ImageConfig imageConfig){
        this.putExtra("image_config",imageConfig);
    }

}
