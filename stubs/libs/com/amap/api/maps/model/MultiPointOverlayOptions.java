// Stand-in for AMap's 3D map SDK class com.amap.api.maps.model.MultiPointOverlayOptions: how a point overlay looks.
package com.amap.api.maps.model;

public class MultiPointOverlayOptions {
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 0.5f;

    public MultiPointOverlayOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MultiPointOverlayOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }
}
