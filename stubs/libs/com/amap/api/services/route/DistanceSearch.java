// Stand-in for AMap's search SDK class com.amap.api.services.route.DistanceSearch: the distance from
// each origin to the destination (straight line), answered on the main thread with code 1000.
package com.amap.api.services.route;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;

import java.util.ArrayList;
import java.util.List;

public class DistanceSearch {
    private OnDistanceSearchListener listener;

    public DistanceSearch(Context context) {
    }

    public void setDistanceSearchListener(OnDistanceSearchListener listener) {
        this.listener = listener;
    }

    public void calculateRouteDistanceAsyn(DistanceQuery query) {
        List<DistanceItem> items = new ArrayList<>();
        LatLonPoint to = query.destination;
        for (LatLonPoint from : query.origins) {
            items.add(new DistanceItem(Place.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude())));
        }
        final DistanceResult result = new DistanceResult(items);
        Place.post(new Runnable() {
            @Override
            public void run() {
                listener.onDistanceSearched(result, 1000);
            }
        });
    }

    public interface OnDistanceSearchListener {
        void onDistanceSearched(DistanceResult result, int errorCode);
    }

    public static class DistanceQuery {
        List<LatLonPoint> origins = new ArrayList<>();
        LatLonPoint destination;

        public void setOrigins(List<LatLonPoint> origins) {
            this.origins = origins;
        }

        public void setDestination(LatLonPoint destination) {
            this.destination = destination;
        }

        /** The measuring mode (1 = driving); every mode measures the straight line here. */
        public void setType(int type) {
        }
    }
}
