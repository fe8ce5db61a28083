// Stand-in for Baidu map SDK's com.baidu.mapapi.search.route.DrivingRouteLine: one driving route, one step per leg
// between the points it passes.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DrivingRouteLine {
    private final int distance, duration;
    private final RouteNode starting, terminal;
    private final List<DrivingStep> steps = new ArrayList<>();

    DrivingRouteLine(int distance, int duration, List<LatLng> points) {
        this.distance = distance;
        this.duration = duration;
        this.starting = RouteNode.location(points.get(0));
        this.terminal = RouteNode.location(points.get(points.size() - 1));
        // Each step is a straight leg holding only its two end points; Baidu's steps follow the
        // roads with many way points.
        for (int i = 1; i < points.size(); i++) steps.add(new DrivingStep(Arrays.asList(points.get(i - 1), points.get(i))));
    }

    /** Metres. */
    public int getDistance() {
        return distance;
    }

    /** Seconds. */
    public int getDuration() {
        return duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }

    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }
}
