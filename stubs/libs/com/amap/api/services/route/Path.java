// Stand-in for AMap's search SDK class com.amap.api.services.route.Path: a route's length.
package com.amap.api.services.route;

public class Path {
    private final float distance;

    Path(float distance) {
        this.distance = distance;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }
}
