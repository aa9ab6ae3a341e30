/*
 * An Application subclass that stores itself in a static field in onCreate, so any code reaches
 * app-wide state through getInstance. It holds the last location as strings with the time it was
 * stored, the screen width, the list of open StubActivity pages and a pending push notification.
 * Nothing is persisted, so all of it is lost when the process ends.
 */
package com.valratia.core.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valratia.bean.PushInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application: the app-wide context, the open page activities, the last known location and a
 * pending push notification.
 */
public class AppContext extends Application {
    /** A stored location older than this is no longer used. */
    private static final long LOC_VALID_MILLIS = 10 * 60 * 1000L;

    /**
     * Null until onCreate runs, so code running before that gets null from getInstance.
     */
    private static AppContext sInstance;

    /** Every open StubActivity, oldest first. */
    public static List<Activity> stubActivityList = new ArrayList<>();

    private String latitude;
    private String longitude;
    private long locTime;
    private int widthPixels;
    private PushInfoBean pushInfoBean;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static AppContext getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * Store the time together with the coordinates; isLocInvalid measures it against
     * System.currentTimeMillis.
     */
    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }

    /**
     * locTime starts at 0, so the location counts as invalid before setLocTime; a value stored
     * 660000 ms ago is invalid, one stored 540000 ms ago is not.
     */
    public boolean isLocInvalid() {
        return System.currentTimeMillis() - locTime > LOC_VALID_MILLIS;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public PushInfoBean getPushInfoBean() {
        return pushInfoBean;
    }

    public void setPushInfoBean(PushInfoBean pushInfoBean) {
        this.pushInfoBean = pushInfoBean;
    }
}
