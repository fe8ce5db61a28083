// Stand-in for Baidu map SDK's com.baidu.mapapi.search.route.DrivingRouteLine: one driving route.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

public class DrivingRouteLine {
    private final int distance, duration;
    private final RouteNode starting, terminal;

    DrivingRouteLine(int distance, int duration, RouteNode starting, RouteNode terminal) {
        this.distance = distance;
        this.duration = duration;
        this.starting = starting;
        this.terminal = terminal;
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
}
