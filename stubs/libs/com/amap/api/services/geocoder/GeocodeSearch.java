// Stand-in for AMap's search SDK class com.amap.api.services.geocoder.GeocodeSearch: geocoding
// (address to point) and reverse geocoding (point to the nearest place's address) on the stand-in's
// place list, answered on the main thread with code 1000.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.Place;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
    /** Coordinates in the map's own system. */
    public static final String AMAP = "amap";

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** The nearest place gives the address; it is also the area of interest when within the query's radius. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        double lat = query.point.getLatitude();
        double lng = query.point.getLongitude();
        Place p = Place.nearest(lat, lng);
        RegeocodeAddress address = null;
        if (p != null) {
            List<AoiItem> aois = new ArrayList<>();
            if (Place.distance(lat, lng, p.lat, p.lng) <= query.radius) {
                aois.add(new AoiItem(p.name));
            }
            List<RegeocodeRoad> roads = new ArrayList<>();
            roads.add(new RegeocodeRoad(p.road));
            address = new RegeocodeAddress(Place.CITY, p.district, aois, roads, new StreetNumber(p.number));
        }
        final RegeocodeResult result = new RegeocodeResult(address);
        Place.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }

    /** Every place of the city whose name or address contains the given address. */
    public void getFromLocationNameAsyn(GeocodeQuery query) {
        List<GeocodeAddress> list = new ArrayList<>();
        if (Place.inCity(query.city)) {
            for (Place p : Place.all()) {
                if (p.name.contains(query.address) || p.address().contains(query.address)) {
                    list.add(new GeocodeAddress(p.point()));
                }
            }
        }
        final GeocodeResult result = new GeocodeResult(list);
        Place.post(new Runnable() {
            @Override
            public void run() {
                listener.onGeocodeSearched(result, 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
