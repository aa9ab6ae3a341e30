/*
 * A rectangle given by left, top, width and height as boxed Floats.
 */
package com.valratia.bean;

import java.io.Serializable;

/**
 * Parsed with Gson from the server's answer; field names are the JSON keys.
 */
public class LocationPointBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Any of the four may be null when its key is missing, and no unit is fixed here.
     */
    private Float height;

    private Float left;

    private Float top;

    private Float width;

    public Float getHeight() {
        return height;
    }

    public Float getLeft() {
        return left;
    }

    public Float getTop() {
        return top;
    }

    public Float getWidth() {
        return width;
    }
}
