// Stand-in for the Baidu map SDK's overlay view placement (com.baidu.mapapi.map.MapViewLayoutParams):
// a size plus the point (in map-view pixels) the view is anchored at.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.ViewGroup;

public final class MapViewLayoutParams extends ViewGroup.LayoutParams {

    public enum ELayoutMode {
        mapMode,
        absoluteMode
    }

    public static final int ALIGN_LEFT = 1;
    public static final int ALIGN_RIGHT = 2;
    public static final int ALIGN_CENTER_HORIZONTAL = 4;
    public static final int ALIGN_TOP = 8;
    public static final int ALIGN_BOTTOM = 16;
    public static final int ALIGN_CENTER_VERTICAL = 32;

    public final ELayoutMode layoutMode;
    public final Point point;
    public final int alignX;
    public final int alignY;

    MapViewLayoutParams(int width, int height, ELayoutMode mode, Point point, int alignX, int alignY) {
        super(width, height);
        this.layoutMode = mode;
        this.point = point;
        this.alignX = alignX;
        this.alignY = alignY;
    }

    public static final class Builder {
        private int width = WRAP_CONTENT;
        private int height = WRAP_CONTENT;
        private ELayoutMode mode = ELayoutMode.absoluteMode;
        private Point point = new Point();
        private int alignX = ALIGN_CENTER_HORIZONTAL;
        private int alignY = ALIGN_BOTTOM;

        public Builder layoutMode(ELayoutMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * There is no position(LatLng) here, so mapMode has nothing to anchor to; the SDK's
         * Builder takes one for that mode.
         */
        public Builder point(Point point) {
            this.point = point;
            return this;
        }

        public Builder align(int alignX, int alignY) {
            this.alignX = alignX;
            this.alignY = alignY;
            return this;
        }

        public MapViewLayoutParams build() {
            return new MapViewLayoutParams(width, height, mode, point, alignX, alignY);
        }
    }
}
