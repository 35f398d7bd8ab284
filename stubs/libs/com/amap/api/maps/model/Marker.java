// Stand-in for AMap's 3D map SDK class com.amap.api.maps.model.Marker: a marker on the stand-in map,
// with an info window that the map's adapter makes.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

public class Marker {
    private final AMap map;
    private MarkerOptions options;
    private View infoWindow;
    private boolean removed;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public void setTitle(String title) {
        options.title = title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void setSnippet(String snippet) {
        options.snippet = snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
    }

    /** Pins the marker to a screen point; the stand-in map is not drawn, so nothing moves. */
    public void setPositionByPixels(int x, int y) {
    }

    public void showInfoWindow() {
        if (!removed) {
            infoWindow = map.showInfoWindow(this, infoWindow);
        }
    }

    public void remove() {
        removed = true;
        map.remove(this);
        map.hideInfoWindow(infoWindow, null);
    }
}
