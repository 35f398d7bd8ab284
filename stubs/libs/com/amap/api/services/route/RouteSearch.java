// Stand-in for AMap's search SDK class com.amap.api.services.route.RouteSearch: route planning. A
// drive or ride route is the two-point path from start to end (its straight-line distance),
// answered on the main thread with code 1000; walk and bus answer with an empty result.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;

import java.util.List;

public class RouteSearch {
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        final FromAndTo ft = query.fromAndTo;
        final DriveRouteResult result = new DriveRouteResult(ft.from, ft.to, new DrivePath(distance(ft)));
        Place.post(new Runnable() {
            @Override
            public void run() {
                // Every call reports code 1000. AMap reports failures, such as no network, with
                // other codes.
                listener.onDriveRouteSearched(result, 1000);
            }
        });
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        final FromAndTo ft = query.fromAndTo;
        final RideRouteResult result = new RideRouteResult(ft.from, ft.to, new RidePath(distance(ft)));
        Place.post(new Runnable() {
            @Override
            public void run() {
                listener.onRideRouteSearched(result, 1000);
            }
        });
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        Place.post(new Runnable() {
            @Override
            public void run() {
                listener.onWalkRouteSearched(new WalkRouteResult(), 1000);
            }
        });
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        Place.post(new Runnable() {
            @Override
            public void run() {
                listener.onBusRouteSearched(new BusRouteResult(), 1000);
            }
        });
    }

    private static float distance(FromAndTo ft) {
        return Place.distance(ft.from.getLatitude(), ft.from.getLongitude(), ft.to.getLatitude(), ft.to.getLongitude());
    }

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        /** Plates only matter to traffic restrictions, which the stand-in has none of. */
        public void setPlateProvince(String province) {
        }

        public void setPlateNumber(String number) {
        }
    }

    public static class DriveRouteQuery {
        final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            // Mode, waypoints, avoid polygons and avoid road are dropped here, while AMap's
            // planner routes by them.
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo, int mode) {
            // The riding mode is dropped here; AMap's planner uses it.
            this.fromAndTo = fromAndTo;
        }
    }

    public static class WalkRouteQuery {
        public WalkRouteQuery(FromAndTo fromAndTo, int mode) {
        }
    }

    public static class BusRouteQuery {
        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
        }
    }

    /** A lorry's route query; the stand-in has no lorry routing, and nothing sends one. */
    public static class TruckRouteQuery {
        public TruckRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, int truckSize) {
        }

        public void setTruckAxis(float axis) {
        }

        public void setTruckHeight(float height) {
        }

        public void setTruckWidth(float width) {
        }

        public void setTruckLoad(float load) {
        }

        public void setTruckWeight(float weight) {
        }
    }
}
