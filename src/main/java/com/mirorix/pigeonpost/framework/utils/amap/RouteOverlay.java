package com.mirorix.pigeonpost.framework.utils.amap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.mirorix.pigeonpost.R;

/**
 * 路线图层: the route's line from start to end, with the pickup marker at the start and the
 * delivery marker at the end, each able to show a text in its info window.
 */
public class RouteOverlay {

    private AMap mAMap;
    private LatLng mStart;
    private LatLng mEnd;
    private Polyline polyline;
    private Marker startMarker;
    private Marker endMarker;

    RouteOverlay(AMap amap, LatLonPoint start, LatLonPoint end) {
        this.mAMap = amap;
        this.mStart = new LatLng(start.getLatitude(), start.getLongitude());
        this.mEnd = new LatLng(end.getLatitude(), end.getLongitude());
    }

    public void addToMap() {
        polyline = mAMap.addPolyline(new PolylineOptions().add(mStart, mEnd));
        startMarker = mAMap.addMarker(new MarkerOptions().position(mStart)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_send)));
        endMarker = mAMap.addMarker(new MarkerOptions().position(mEnd)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_marker_receiving)));
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            startMarker.remove();
            endMarker.remove();
        }
    }

    /**
     * The start marker's info window shows the title (e.g. "15分钟后") and the snippet (e.g. "取件").
     */
    public void setStartMarkerText(String title, String snippet) {
        showText(startMarker, title, snippet);
    }

    public void setEndMarkerText(String title, String snippet) {
        showText(endMarker, title, snippet);
    }

    private void showText(Marker marker, String title, String snippet) {
        marker.setTitle(title);
        marker.setSnippet(snippet);
        marker.showInfoWindow();
    }
}
