// Stand-in for AMap's search SDK class com.amap.api.services.route.DrivePath: a driving route.
package com.amap.api.services.route;

public class DrivePath extends Path {
    DrivePath(float distance) {
        super(distance);
    }
}
