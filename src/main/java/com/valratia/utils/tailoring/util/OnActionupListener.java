/*
 * CropImageView calls it on each finger lift, even without a drag, whenever the frame is
 * non-empty.
 */
package com.valratia.utils.tailoring.util;

import android.graphics.Bitmap;

/**
 * Told when the user lifts the finger after moving the crop frame, with the picture inside it.
 */
public interface OnActionupListener {
    void onActionUp(Bitmap bitmap);
}
