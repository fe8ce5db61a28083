/*
 * Turns one driving route into map overlay options: a start marker, an end marker and a single
 * polyline through the route's points. Callers set the route with setData before the inherited
 * addToMap reads getOverlayOptions. Without data it yields null, which addToMap treats as nothing
 * to draw.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.taltanix.daijia.consumer.fyjiaogecheclient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 驾车路线：起点、终点和路线折线（百度地图示例 overlayutil）
 */
public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        mRouteLine = routeLine;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        // A null result makes OverlayManager.addToMap return without adding anything.
        if (mRouteLine == null) {
            return null;
        }
        // getStarting and getTerminal must be non-null once a route is set, since their locations
        // are read directly.
        LatLng start = mRouteLine.getStarting().getLocation();
        LatLng end = mRouteLine.getTerminal().getLocation();
        List<OverlayOptions> options = new ArrayList<>();
        // Both markers use zIndex 10 so they sit above overlays drawn at a lower zIndex.
        options.add(new MarkerOptions().position(start).icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_start)).zIndex(10));
        options.add(new MarkerOptions().position(end).icon(BitmapDescriptorFactory.fromResource(R.mipmap.freight_end)).zIndex(10));
        // Arrays.asList returns a fixed-size list; wrapping it in ArrayList is what lets addAll
        // and add grow it below.
        List<LatLng> points = new ArrayList<>(Arrays.asList(start));
        // Steps or their waypoint lists may be null and are skipped. With two steps of 3 and 2
        // waypoints the polyline gets 1 + 3 + 2 + 1 = 7 points.
        if (mRouteLine.getAllStep() != null) {
            for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
                if (step.getWayPoints() != null) {
                    points.addAll(step.getWayPoints());
                }
            }
        }
        // The end point is appended last, so the line always runs from start to end even when no
        // step has waypoints.
        points.add(end);
        options.add(new PolylineOptions().points(points));
        return options;
    }
}
