// Stand-in for Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate: a change of the map's status.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;      // NaN: keep the zoom
    private final LatLngBounds bounds;

    MapStatusUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    MapStatus applyTo(MapStatus s) {
        if (bounds != null) {
            // the zoom at which the bounds fill about four 256px tiles (a phone screen); zoom z shows 360/2^z degrees per tile
            double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude,
                    bounds.northeast.longitude - bounds.southwest.longitude);
            float z = span <= 0 ? 21 : (float) (Math.log(4 * 360 / span) / Math.log(2));
            return new MapStatus(bounds.getCenter(), Math.max(3, Math.min(21, z)));
        }
        return new MapStatus(target != null ? target : s.target, Float.isNaN(zoom) ? s.zoom : Math.max(3, Math.min(21, zoom)));
    }
}
