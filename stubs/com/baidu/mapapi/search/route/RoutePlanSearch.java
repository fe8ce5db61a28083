// Stand-in for Baidu map SDK's com.baidu.mapapi.search.route.RoutePlanSearch: a driving route is the straight line
// from the start through the pass-by points to the end times a road factor, driven at an average speed; points
// missing or outside China have no route. Answers on the main thread.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.Place;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    static final double ROAD_FACTOR = 1.3;
    static final double SPEED = 30 / 3.6; // metres per second

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed) throw new IllegalStateException("RoutePlanSearch is destroyed, please call newInstance() first.");
        List<LatLng> points = new ArrayList<>();
        List<PlanNode> nodes = new ArrayList<>(option.passBy);
        nodes.add(0, option.from);
        nodes.add(option.to);
        boolean routable = true;
        for (PlanNode n : nodes) {
            points.add(n == null ? null : n.location);
            routable &= inChina(points.get(points.size() - 1));
        }
        DrivingRouteLine line = null;
        if (routable) {
            double metres = 0;
            for (int i = 1; i < points.size(); i++) metres += Place.distance(points.get(i - 1), points.get(i));
            metres *= ROAD_FACTOR;
            line = new DrivingRouteLine((int) Math.round(metres), (int) Math.round(metres / SPEED), points);
        }
        final DrivingRouteResult result = new DrivingRouteResult(line);
        handler.post(() -> {
            if (listener != null) listener.onGetDrivingRouteResult(result);
        });
        return true;
    }

    private static boolean inChina(LatLng p) {
        return p != null && p.latitude > 3.8 && p.latitude < 53.6 && p.longitude > 73.5 && p.longitude < 135.1;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
