// Stand-in for AMap's 3D map SDK class com.amap.api.maps.Projection: between points on the earth and
// on the screen, in the web Mercator projection (256-pixel world at zoom 0) around the camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public Point toScreenLocation(LatLng latLng) {
        CameraPosition camera = map.getCameraPosition();
        double size = 256 * Math.pow(2, camera.zoom);
        Point centre = map.centre();
        centre.offset((int) Math.round((x(latLng) - x(camera.target)) * size),
                (int) Math.round((y(latLng) - y(camera.target)) * size));
        return centre;
    }

    public LatLng fromScreenLocation(Point point) {
        CameraPosition camera = map.getCameraPosition();
        double size = 256 * Math.pow(2, camera.zoom);
        Point centre = map.centre();
        double x = x(camera.target) + (point.x - centre.x) / size;
        double y = y(camera.target) + (point.y - centre.y) / size;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    /** Fractions of the world's width and height, from the west and north edges. */
    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double sin = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
