// Stand-in for AMap's search SDK class com.amap.api.services.route.DistanceItem: one measured distance.
package com.amap.api.services.route;

public class DistanceItem {
    private final float distance;

    DistanceItem(float distance) {
        this.distance = distance;
    }

    /** Metres. */
    public float getDistance() {
        return distance;
    }
}
