/*
 * Riding-mode route overlay: the start and end points go to RouteOverlay, which turns them into
 * map coordinates and draws them once addToMap() is called.
 */
package com.mirorix.pigeonpost.framework.utils.amap;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RidePath;

/**
 * 骑行路线图层
 */
public class RideRouteOverlay extends RouteOverlay {

    public RideRouteOverlay(Context context, AMap amap, RidePath path, LatLonPoint start, LatLonPoint end) {
        super(amap, start, end);
    }
}
