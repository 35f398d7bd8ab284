// Stand-in for AMap's search SDK class com.amap.api.services.route.DriveRouteResult: the driving routes found.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.Collections;
import java.util.List;

public class DriveRouteResult extends RouteResult {
    private final List<DrivePath> paths;

    DriveRouteResult(LatLonPoint start, LatLonPoint target, DrivePath path) {
        super(start, target);
        this.paths = Collections.singletonList(path);
    }

    public List<DrivePath> getPaths() {
        return paths;
    }
}
