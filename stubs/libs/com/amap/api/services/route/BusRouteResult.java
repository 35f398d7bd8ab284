// Stand-in for AMap's search SDK class com.amap.api.services.route.BusRouteResult (nothing reads one).
package com.amap.api.services.route;

public class BusRouteResult {
}
