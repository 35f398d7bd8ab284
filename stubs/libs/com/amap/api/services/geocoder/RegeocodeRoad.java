// Stand-in for AMap's search SDK class com.amap.api.services.geocoder.RegeocodeRoad: a road near a point.
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
    private final String name;

    RegeocodeRoad(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
