// Stand-in for AMap's search SDK class com.amap.api.services.route.Path: a route's length and travel time.
package com.amap.api.services.route;

public class Path {
    private final float distance;
    private final long duration;

    Path(float distance, float speed) {
        this.distance = distance;
        this.duration = Math.round(distance / speed);
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }
}
