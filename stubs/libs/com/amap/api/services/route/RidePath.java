// Stand-in for AMap's search SDK class com.amap.api.services.route.RidePath: a riding route.
package com.amap.api.services.route;

public class RidePath extends Path {
    RidePath(float distance) {
        super(distance);
    }
}
