/*
 * Progress holder with a done flag and a percent value. Both can be set so progress can be stored
 * and read back; done starts as false and percent as null.
 */
package com.valratia.seller.bean;

import java.io.Serializable;

/**
 * Values a screen fills in and passes on (to the server or another screen).
 */
public class UploadVideoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean done;

    /**
     * Nothing here fixes the scale, so whether 50 or 0.5 means half is up to the code that sets
     * it.
     */
    private Double percent;

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public Double getPercent() {
        return percent;
    }

    public void setPercent(Double percent) {
        this.percent = percent;
    }
}
