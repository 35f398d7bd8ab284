// Stand-in for AMap's 3D map SDK class com.amap.api.maps.CameraUpdate: a change of the camera's
// target, zoom or both.
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
