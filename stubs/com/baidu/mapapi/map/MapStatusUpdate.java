// Stand-in for the Baidu map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
