package com.valratia.view.photopickup;

import java.io.Serializable;

/**
 * Extra settings for the picture picker, passed through the intent by
 * {@link com.valratia.view.photopickup.intent.PhotoPickerIntent#setImageConfig}. No caller sets
 * any, so it carries none.
 */
public class ImageConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
