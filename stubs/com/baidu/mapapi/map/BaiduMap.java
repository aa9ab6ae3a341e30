// Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap). It draws no
// tiles; it keeps the camera state and the location marker data, and a camera move tells the
// status listener start, change and finish on the main thread, as the SDK does after an animation.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

public class BaiduMap {

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    /** Reason code for a camera move started by the app. */
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnMapStatusChangeListener mStatusListener;
    private MapStatus mStatus = new MapStatus.Builder().build();
    private boolean mMyLocationEnabled;
    private MyLocationData mLocationData;

    BaiduMap() {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        mStatusListener = listener;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    /**
     * Only stored; nothing is drawn, where the SDK shows the location marker from this data.
     */
    public void setMyLocationData(MyLocationData data) {
        mLocationData = data;
    }

    public void animateMapStatus(final MapStatusUpdate update) {
        if (update == null || update.status == null) {
            return;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener l = mStatusListener;
                if (l != null) {
                    l.onMapStatusChangeStart(mStatus);
                    l.onMapStatusChangeStart(mStatus, REASON_DEVELOPER_ANIMATION);
                }
                mStatus = update.status;
                if (l != null) {
                    // One change call per move; the SDK reports several as an animation runs.
                    l.onMapStatusChange(mStatus);
                    l.onMapStatusChangeFinish(mStatus);
                }
            }
        });
    }
}
