package com.mirorix.pigeonpost.framework.utils.amap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.RidePath;
import com.mirorix.pigeonpost.framework.utils.DatabaseUtils;
import com.mirorix.pigeonpost.framework.utils.DensityUtils;
import com.mirorix.pigeonpost.ui.home.bean.ParkBean;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 地图工具类(缩放级别、中心点、路线、屏幕中心marker)
 */
public class AMapUtils {

    /**
     * The route last drawn on each map. Drawing a new route removes it, so a route searched again
     * after a change of address replaces the old one.
     */
    private static final Map<AMap, RouteOverlay> routes = new WeakHashMap<>();

    /**
     * The zoom level that shows both points: 17 for up to 500 m between them, one level less for
     * each doubling of the distance (e.g. 3 km gives 14).
     */
    public static int byDistanceGetZoom(LatLng start, LatLng end) {
        float[] distance = new float[1];
        Location.distanceBetween(start.latitude, start.longitude, end.latitude, end.longitude, distance);
        int zoom = 17;
        for (float shown = 500; distance[0] > shown && zoom > 3; shown *= 2) {
            zoom--;
        }
        return zoom;
    }

    /**
     * 两点的中心点
     */
    public static LatLng centralPoint(double lat1, double lng1, double lat2, double lng2) {
        return new LatLng((lat1 + lat2) / 2, (lng1 + lng2) / 2);
    }

    /**
     * Draws the driving route from (fLat, fLng) to (tLat, tLng) (no park), the start marker showing
     * startText/startType (e.g. "30分钟后", "取件") and the end marker endText/endType.
     */
    public static void addRoute(Context context, AMap amap, double fLat, double fLng, double tLat, double tLng,
                                final String startText, final String startType, final String endText, final String endType) {
        addRoute(context, amap, null, fLat, fLng, tLat, tLng, new AMapRouteUtils.OnSearchResultListener() {
            @Override
            public void onSearchResult(DrivingRouteOverlay routeOverLay, DrivePath mDrivePath) {
                routeOverLay.setStartMarkerText(startText, startType);
                routeOverLay.setEndMarkerText(endText, endType);
            }

            @Override
            public void onSearchResult(RideRouteOverlay routeOverLay, RidePath mRidePath) {
                // A route without a park is driven.
            }
        });
    }

    /**
     * Searches and draws the route for the park's vehicle: a riding route for a two-wheeler (a park
     * named 电动车, 摩托车 or 自行车), else a driving route. The listener gets the overlay and path.
     */
    public static void addRoute(Context context, final AMap amap, String parkId, double fLat, double fLng,
                                double tLat, double tLng, final AMapRouteUtils.OnSearchResultListener listener) {
        AMapRouteUtils routeUtils = new AMapRouteUtils(context, amap, fLat, fLng, tLat, tLng);
        routeUtils.setOnSearchResultListener(new AMapRouteUtils.OnSearchResultListener() {
            @Override
            public void onSearchResult(DrivingRouteOverlay routeOverLay, DrivePath mDrivePath) {
                replaceRoute(amap, routeOverLay);
                listener.onSearchResult(routeOverLay, mDrivePath);
            }

            @Override
            public void onSearchResult(RideRouteOverlay routeOverLay, RidePath mRidePath) {
                replaceRoute(amap, routeOverLay);
                listener.onSearchResult(routeOverLay, mRidePath);
            }
        });
        ParkBean park = DatabaseUtils.getInstance().getPark(parkId);
        String parkName = park == null ? "" : String.valueOf(park.getParkName());
        if (parkName.contains("电动") || parkName.contains("摩托") || parkName.contains("自行")) {
            routeUtils.rideRouteQuery();
        } else {
            routeUtils.driveRouteQuery();
        }
    }

    private static void replaceRoute(AMap amap, RouteOverlay route) {
        RouteOverlay old = routes.put(amap, route);
        if (old != null && old != route) {
            old.removeFromMap();
        }
    }

    /**
     * Adds a marker fixed to the screen point of the camera's target, its icon iconSize dp square,
     * whose info window shows the snippet (none for "").
     */
    public static void addMarkerInScreen(Context context, AMap amap, String snippet, int iconRes, int iconSize) {
        int size = DensityUtils.dip2px(context, iconSize);
        Bitmap icon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(), iconRes), size, size, true);
        Marker marker = amap.addMarker(new MarkerOptions().anchor(0.5f, 1f).snippet(snippet)
                .icon(BitmapDescriptorFactory.fromBitmap(icon)));
        Point point = amap.getProjection().toScreenLocation(amap.getCameraPosition().target);
        marker.setPositionByPixels(point.x, point.y);
        if (!TextUtils.isEmpty(snippet)) {
            marker.showInfoWindow();
        }
    }
}
