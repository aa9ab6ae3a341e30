// Stand-in for the Baidu map SDK's map view (com.baidu.mapapi.map.MapView): an empty FrameLayout
// (no tiles, logo or controls) with a BaiduMap controller. A view added with MapViewLayoutParams
// is placed at its anchor point with the alignment given (left/right/centre, top/bottom/centre).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap();
    private final Map<View, MapViewLayoutParams> mAnchors = new HashMap<>();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    public void showZoomControls(boolean show) {
    }

    public void showScaleControl(boolean show) {
    }

    /**
     * Empty here; the SDK's MapView resumes, pauses and frees its map rendering in these three.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (params instanceof MapViewLayoutParams) {
            mAnchors.put(child, (MapViewLayoutParams) params);
            params = new LayoutParams(params.width, params.height);
        }
        super.addView(child, params);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<View, MapViewLayoutParams> e : mAnchors.entrySet()) {
            View child = e.getKey();
            MapViewLayoutParams p = e.getValue();
            // layoutMode is never read: the view always goes at point, where the SDK in mapMode
            // places it at a LatLng position.
            if (child.getParent() != this || p.point == null) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int l = p.point.x;
            if ((p.alignX & MapViewLayoutParams.ALIGN_RIGHT) != 0) {
                l -= w;
            } else if ((p.alignX & MapViewLayoutParams.ALIGN_LEFT) == 0) {
                l -= w / 2;
            }
            int t = p.point.y;
            if ((p.alignY & MapViewLayoutParams.ALIGN_BOTTOM) != 0) {
                t -= h;
            } else if ((p.alignY & MapViewLayoutParams.ALIGN_TOP) == 0) {
                t -= h / 2;
            }
            child.layout(l, t, l + w, t + h);
        }
    }
}
