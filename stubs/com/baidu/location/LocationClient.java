// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient). start() posts
// one fix to the registered listeners on the main thread, as the SDK does; with no positioning
// here that fix is the SDK's "no fix" (a new BDLocation: coordinates 4.9E-324), unless a test
// has set one with setStandInLocation. stop() drops fixes not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile BDLocation sStandInLocation;

    private final Context mContext;
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;

    public LocationClient(Context context) {
        mContext = context;
    }

    /** For tests: the fix every client reports from now on; null for "no fix". */
    public static void setStandInLocation(BDLocation location) {
        sStandInLocation = location;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Stored but never read here; the SDK applies these options, such as address and POI lookup,
     * to the fixes it reports.
     */
    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mStarted = true;
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mStarted) {
                    return;
                }
                BDLocation fix = sStandInLocation != null ? sStandInLocation : new BDLocation();
                for (BDAbstractLocationListener l : new ArrayList<>(mListeners)) {
                    l.onReceiveLocation(fix);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacksAndMessages(null);
    }
}
