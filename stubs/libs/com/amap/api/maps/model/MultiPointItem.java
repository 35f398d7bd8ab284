// Stand-in for AMap's 3D map SDK class com.amap.api.maps.model.MultiPointItem: one point of a point overlay.
package com.amap.api.maps.model;

public class MultiPointItem {
    private final LatLng latLng;

    public MultiPointItem(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
